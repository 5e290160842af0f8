package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

/**
 * login/app/wxlogin: the WeChat account's unionId, and the token when that account is already
 * bound to a phone (empty when it is not, then the phone binding follows). lockTimes as in
 * UserRegister (status 312).
 */
public class LoginWx extends BaseBean {
    private int lockTimes;
    private DataEntity data;

    public int getLockTimes() {
        return lockTimes;
    }

    public void setLockTimes(int lockTimes) {
        this.lockTimes = lockTimes;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String gopToken;
        private String unionId;

        public String getGopToken() {
            return gopToken;
        }

        public void setGopToken(String gopToken) {
            this.gopToken = gopToken;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
