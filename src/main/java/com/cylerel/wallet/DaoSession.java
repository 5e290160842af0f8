/*
 * Gives each caller its own view of the two DAOs. It copies the master's shared configs so
 * identity caches stay per session, builds one DAO per table and registers each by entity class.
 * Registration lets the base session's generic insert, load and delete calls find the right DAO.
 */
package com.cylerel.wallet;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig orderInfo2DaoConfig;

    private final UserInfoDao userInfoDao;
    private final OrderInfo2Dao orderInfo2Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope and clearIdentityScope act only on this session's
        // cache, not on the master's template config or on other sessions.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        orderInfo2DaoConfig = daoConfigMap.get(OrderInfo2Dao.class).clone();
        orderInfo2DaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        orderInfo2Dao = new OrderInfo2Dao(orderInfo2DaoConfig, this);

        registerDao(UserInfo.class, userInfoDao);
        registerDao(OrderInfo2.class, orderInfo2Dao);
    }
    
    public void clear() {
        // Empties the identity caches only; database rows are untouched, and later loads build
        // fresh objects from them.
        userInfoDaoConfig.clearIdentityScope();
        orderInfo2DaoConfig.clearIdentityScope();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public OrderInfo2Dao getOrderInfo2Dao() {
        return orderInfo2Dao;
    }

}
