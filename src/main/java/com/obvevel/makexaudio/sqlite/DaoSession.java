/*
 * Binds the FlagBean and User DAOs to one database connection and registers each under its entity
 * class, so the base session's generic methods can find them. The constructor clones each shared
 * DaoConfig before giving it an identity scope. This keeps the session's cache of loaded entities
 * separate from other sessions built from the same config map.
 */
package com.obvevel.makexaudio.sqlite;

import com.obvevel.makexaudio.baen.FlagBean;
import com.obvevel.makexaudio.baen.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig flagBeanDaoConfig;
    private final DaoConfig userDaoConfig;

    private final FlagBeanDao flagBeanDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The map must contain an entry for FlagBeanDao and UserDao; a missing entry makes get
        // return null and clone throw.
        flagBeanDaoConfig = daoConfigMap.get(FlagBeanDao.class).clone();
        flagBeanDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        flagBeanDao = new FlagBeanDao(flagBeanDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        registerDao(FlagBean.class, flagBeanDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Empties both identity caches, so later loads build fresh objects from the database instead
     * of returning cached ones.
     */
    public void clear() {
        flagBeanDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public FlagBeanDao getFlagBeanDao() {
        return flagBeanDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
