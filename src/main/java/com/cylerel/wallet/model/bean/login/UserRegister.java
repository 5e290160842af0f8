/*
 * Holds a lock count, set to zero at construction, next to a nested DataEntity carrying one token
 * string read and written through accessors.
 */
package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

public class UserRegister extends BaseBean {

    /*锁定次数*/
    private int lockTimes = 0;
    /**
     * This stays null until setData runs, so readers of getData().getGopToken() must check it
     * first.
     */
    private DataEntity data;

    public int getLockTimes() {
        return lockTimes;
    }

    public void setLockTimes(int lockTimes) {
        this.lockTimes = lockTimes;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String gopToken;

        public void setGopToken(String gopToken) {
            this.gopToken = gopToken;
        }

        public String getGopToken() {
            return gopToken;
        }
    }
}
