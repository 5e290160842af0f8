/*
 * Response bean whose single flag sits in a nested Serializable DataEntity, reached as
 * getData().isWhetherConsistent().
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * user/whetherPhonesConsistent: whether the bank phone is the user's own phone.
 */
public class BankPhonesConsistent extends BaseBean {
    /**
     * Null until setData is called, so callers check it before reading the flag.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A primitive, so it reads false whenever it was never set; an absent answer and a
         * negative one look alike.
         */
        private boolean whetherConsistent;

        public boolean isWhetherConsistent() {
            return whetherConsistent;
        }

        public void setWhetherConsistent(boolean whetherConsistent) {
            this.whetherConsistent = whetherConsistent;
        }
    }
}
