package com.fennovo.vplay.dao;

import java.util.Map;

public class DaoSession extends g.b.a.c_2 {

    private final g.b.a.c.a_2 configDaoConfig;

    private final ConfigEntityDao configEntityDao;

    public DaoSession(g.b.a.a.a_2 db, g.b.a.b.d_2 type,
                      Map<Class<? extends g.b.a.a_2<?, ?>>, g.b.a.c.a_2> daoConfigMap) {
        super(db);

        // If the map lacks ConfigEntityDao.class, this line throws NullPointerException.
        configDaoConfig = daoConfigMap.get(ConfigEntityDao.class).clone();
        configDaoConfig.a(type);

        configEntityDao = new ConfigEntityDao(configDaoConfig, this);

        a(ConfigEntity.class, configEntityDao);
    }
    
    public void clearIdentityScope() {
        configDaoConfig.a();
    }

    public ConfigEntityDao getConfigEntityDao() {
        return configEntityDao;
    }

}
