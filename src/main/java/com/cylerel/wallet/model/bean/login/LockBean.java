/*
 * Holds one integer lock count, which defaults to zero, behind a getter and setter pair.
 */
package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

public class LockBean  extends BaseBean{
    private int lockTimes;

    public int getLockTimes() {
        return lockTimes;
    }

    public void setLockTimes(int lockTimes) {
        this.lockTimes = lockTimes;
    }
}
