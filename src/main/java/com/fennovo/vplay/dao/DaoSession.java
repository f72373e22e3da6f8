/*
 * Holds the ConfigEntityDao for one database handle. It is built from a cloned copy of the
 * DaoMaster configuration, so each session gets its own identity scope.
 */
package com.fennovo.vplay.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configDaoConfig;

    private final ConfigEntityDao configEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session rather than shared
        // through the master's map.
        configDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configDaoConfig.initIdentityScope(type);

        configEntityDao = new ConfigEntityDao(configDaoConfig, this);

        registerDao(ConfigEntity.class, configEntityDao);
    }
    
    public void clearIdentityScope() {
        configDaoConfig.clearIdentityScope();
    }

    public ConfigEntityDao getConfigEntityDao() {
        return configEntityDao;
    }

}
