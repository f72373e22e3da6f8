/*
 * Root of the greenDAO schema, at version 1, with ConfigEntityDao as its only registered DAO.
 * Creating and dropping tables is delegated to ConfigEntityDao, the open helper creates tables on
 * a fresh database, and each DaoMaster built over an open database hands out DaoSession objects
 * that draw on its DAO configuration map.
 */
package com.fennovo.vplay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
 
    //版本号
    private static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ConfigEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ConfigEntityDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Opening a database whose stored version is below SCHEMA_VERSION makes the platform
            // call onUpgrade, which UpgradeOpenHelper overrides.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
 
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that DaoSession later clones from daoConfigMap; a DAO
        // not registered here would be absent from every session.
        registerDaoClass(ConfigEntityDao.class);
    }

    public DaoSession newSession() {
        // The default session uses the Session identity scope, which caches entities by key;
        // DatabaseManager asks for None instead.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
