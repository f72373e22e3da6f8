/*
 * Lets the migration helper drop and recreate every table in the schema by forwarding both
 * callbacks to DaoMaster, which delegates them to ConfigEntityDao.
 */
package com.fennovo.vplay.dao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

class UpgradeListener implements  MigrationHelper.ReCreateAllTableListener{
    final UpgradeOpenHelper owner;

    UpgradeListener(UpgradeOpenHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCreateAllTables(Database db, boolean ifNotExists) {
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(Database db, boolean ifExists) {
        DaoMaster.dropAllTables(db, ifExists);
    }
}
