package com.cylerel.wallet.model.db.user;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.UserInfo;
import com.cylerel.wallet.UserInfoDao;

import java.util.List;

/**
 * Reads and writes the per-login user cache (table USER_INFO) through the application's session.
 */
public class UserDaoService {
    private static UserDaoService instance;

    private UserDaoService() {
    }

    public static synchronized UserDaoService getInstance() {
        if (instance == null) {
            instance = new UserDaoService();
        }
        return instance;
    }

    private UserInfoDao getDao() {
        return CylerelApplication.getDaoSession2().getUserInfoDao();
    }

    public long insertUser(UserInfo userInfo) {
        return getDao().insert(userInfo);
    }

    public void updateUser(UserInfo userInfo) {
        getDao().update(userInfo);
    }

    /**
     * The row stored for this token (the newest one if several were inserted), or null.
     */
    public UserInfo searchUserByToken(String token) {
        List<UserInfo> users = getDao().queryBuilder()
                .where(UserInfoDao.Properties.Token.eq(token))
                .orderDesc(UserInfoDao.Properties.Id)
                .limit(1)
                .list();
        return users.isEmpty() ? null : users.get(0);
    }
}
