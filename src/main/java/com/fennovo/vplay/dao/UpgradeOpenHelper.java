package com.fennovo.vplay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void a(g.b.a.a.a_2 db, int oldVersion, int newVersion) {
        // Runs for any version change; the version numbers are not consulted, and ConfigEntityDao
        // is the only DAO passed.
        c.b.b.a.a.a_2.a(db, new UpgradeListener(this), ConfigEntityDao.class);
    }
}
