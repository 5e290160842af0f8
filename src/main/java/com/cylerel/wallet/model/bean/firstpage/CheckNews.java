/*
 * Tells whether news appeared since a given time through DataEntity.hasnew, read as
 * getData().isHasnew().
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * CMS checknews: whether news appeared since the given time.
 */
public class CheckNews extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A boolean defaults to false, so a missing flag reads as "no news"; its getter follows
         * the is-prefix convention for booleans.
         */
        private boolean hasnew;

        public boolean isHasnew() {
            return hasnew;
        }

        public void setHasnew(boolean hasnew) {
            this.hasnew = hasnew;
        }
    }
}
