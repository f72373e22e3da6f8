/*
 * A key/value settings store on ENTITY_CONFIG, using sessions from the DatabaseManager singleton:
 * lookups go through the readable session and saves through the writable one. Blank or
 * whitespace-only keys are ignored by both methods.
 */
package com.fennovo.vplay.dao;

import android.text.TextUtils;

import org.greenrobot.greendao.query.QueryBuilder;

public class ConfigStore
{
    public static ConfigEntity findByKey(String key)
    {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim()))
        {
            return null;
        }

        DaoSession session = DatabaseManager.getInstance().getReadableDaoSession();
        QueryBuilder<ConfigEntity> queryBuilder = session.getConfigEntityDao().queryBuilder();

        queryBuilder.where(ConfigEntityDao.Properties.bindKey.eq(key));
        // unique() returns null when no row matches and throws if several rows share the key.
        // saveConfig keeps keys distinct by updating an existing row rather than inserting
        // another.
        return queryBuilder.unique();
    }

    public static void saveConfig(String key, String content)
    {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim()))
        {
            return;
        }
        // Non-empty content is trimmed; null stays null and is stored as SQL NULL.
        if (!TextUtils.isEmpty(content))
        {
            content = content.trim();
        }

        DaoSession session = DatabaseManager.getInstance().getWritableDaoSession();
        ConfigEntityDao dao = session.getConfigEntityDao();

        ConfigEntity entity = ConfigStore.findByKey(key);
        boolean existed = true;
        if (null == entity)
        {
            existed = false;
            entity = new ConfigEntity();
        }

        entity.setBindKey(key);
        entity.setContent(content);

        // A found entity keeps its id, so the update targets that row. A new entity has a null id
        // and receives one through updateKeyAfterInsert.
        if (existed)
        {
            dao.updateInTx(new ConfigEntity[]{entity});
        }
        else
        {
            dao.insertInTx(new ConfigEntity[]{entity});
        }
    }
}
