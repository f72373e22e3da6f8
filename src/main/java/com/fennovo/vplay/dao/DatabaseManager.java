/*
 * Keeps the process-wide open helper for vplay_db and two greenDAO sessions, one over the writable
 * database and one over the readable one, with identity caching off. init stores the context and
 * opens both sessions eagerly. The getters rebuild the helper or a session whenever close or a
 * failed init left it null.
 */
package com.fennovo.vplay.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fennovo.vplay.AppLog;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseManager
{
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private Context context;
    private UpgradeOpenHelper openHelper;
    private DaoSession readableSession;
    private DaoSession writableSession;

    private DatabaseManager()
    {

    }

    /**
     * The nested holder defers building the instance that getInstance returns until its first
     * call, relying on class initialisation for thread safety.
     */
    private static class SingletonHolder
    {
        private static DatabaseManager instance = new DatabaseManager();
    }

    public static DatabaseManager getInstance()
    {
        return SingletonHolder.instance;
    }

    public void init(Context context)
    {
        // Turns off the migration library's debug logging before any upgrade can run.
        MigrationHelper.DEBUG = false;
        this.context = context;
        
        try
        {
            openHelper = new UpgradeOpenHelper(context, "vplay_db", null);
            writableSession = new DaoMaster(getWritableDatabase()).newSession(IdentityScopeType.None);
            readableSession = new DaoMaster(getReadableDatabase()).newSession(IdentityScopeType.None);
        }
        catch (Exception e)
        {
            AppLog.log(e.toString());
            // On failure, whatever was opened is released, and the getters retry lazily on their
            // next call.
            close();
        }
    }

    public DaoSession getReadableDaoSession()
    {
        if (null == readableSession)
        {
            DaoMaster master = new DaoMaster(getReadableDatabase());
            readableSession = master.newSession(IdentityScopeType.None);
        }
        else
        {
            // Reusing the session, each fetch clears its identity scope, so no entity cached
            // before this call is handed back.
            readableSession.clearIdentityScope();
        }
        return readableSession;
    }

    public SQLiteDatabase getReadableDatabase()
    {
        if (null == openHelper)
        {
            openHelper = new UpgradeOpenHelper(context, "vplay_db", null);
        }
        return openHelper.getReadableDatabase();
    }

    public DaoSession getWritableDaoSession()
    {
        if (null == writableSession)
        {
            DaoMaster master = new DaoMaster(getWritableDatabase());
            writableSession = master.newSession(IdentityScopeType.None);
        }
        else{
            writableSession.clearIdentityScope();
        }
        return writableSession;
    }

    public SQLiteDatabase getWritableDatabase()
    {
        if (null == openHelper)
        {
            openHelper = new UpgradeOpenHelper(context, "vplay_db", null);
        }
        return openHelper.getWritableDatabase();
    }

    public void close()
    {
        // Sessions are dropped along with the helper, so the next getter builds fresh sessions
        // over a reopened database.
        if (null != readableSession)
        {
            readableSession.clearIdentityScope();
            readableSession = null;
        }

        if (null != writableSession)
        {
            writableSession.clearIdentityScope();
            writableSession = null;
        }

        if (null != openHelper)
        {
            openHelper.close();
            openHelper = null;
        }

    }
}
