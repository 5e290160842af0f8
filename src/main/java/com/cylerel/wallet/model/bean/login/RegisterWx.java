/*
 * Holds a lock count next to a nested DataEntity that carries a single token string. The int lock
 * count defaults to 0. The data field is null until set, so getData needs a null check before the
 * token is read.
 */
package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

public class RegisterWx extends BaseBean {
    /*锁定次数*/
    private int lockTimes;
    private RegisterWx.DataEntity data;

    public int getLockTimes() {
        return lockTimes;
    }

    public void setLockTimes(int lockTimes) {
        this.lockTimes = lockTimes;
    }
    public void setData(RegisterWx.DataEntity data) {
        this.data = data;
    }

    public RegisterWx.DataEntity getData() {
        return data;
    }
    public static class DataEntity {
        /**
         * The token is stored as given, with no checks; it stays null until setGopToken is called.
         */
        private String gopToken;

        public void setGopToken(String gopToken) {
            this.gopToken = gopToken;
        }

        public String getGopToken() {
            return gopToken;
        }
    }
}
