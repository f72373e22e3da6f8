/*
 * Opens the app database. When the stored schema version is older than SCHEMA_VERSION, it migrates
 * ENTITY_CONFIG through MigrationHelper, which uses UpgradeListener to drop and recreate the
 * tables.
 */
package com.fennovo.vplay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new UpgradeListener(this), ConfigEntityDao.class);
    }
}
