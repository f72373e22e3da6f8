package com.fennovo.vplay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DaoMaster extends g.b.a.b_2 {
 
    //版本号
    private static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(g.b.a.a.a_2 db, boolean ifNotExists) {
        // Every table must be listed here and in dropAllTables; ENTITY_CONFIG is the only one.
        ConfigEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(g.b.a.a.a_2 db, boolean ifExists) {
        ConfigEntityDao.dropTable(db, ifExists);
    }

    public static abstract class DevOpenHelper extends g.b.a.a.b_2 {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Every helper opens the database at SCHEMA_VERSION, and a change to it triggers the
            // upgrade path.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(g.b.a.a.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false leaves out IF NOT EXISTS, so this fails if the table already exists.
            createAllTables(db, false);
        }
    }
 
    public DaoMaster(SQLiteDatabase db) {
        this(new g.b.a.a.d_2(db));
    }

    public DaoMaster(g.b.a.a.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(ConfigEntityDao.class);
    }

    public DaoSession a(g.b.a.b.d_2 type) {
        return new DaoSession(a, type, c);
    }

}
