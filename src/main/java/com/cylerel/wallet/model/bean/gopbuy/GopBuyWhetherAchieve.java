/*
 * Holds two flags from user/check/accuPurchaseOfToday inside a DataEntity: one for the daily buy
 * limit and one for the holding limit. Both are primitive booleans and read false until set.
 */
package com.cylerel.wallet.model.bean.gopbuy;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * user/check/accuPurchaseOfToday: daily buy limit and holding limit reached.
 */
public class GopBuyWhetherAchieve extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private boolean whetherAchieve;
        /**
         * Kept apart from whetherAchieve; nothing here ties the two, so both can be true at once
         * and each is read on its own.
         */
        private boolean whetherReachUpperLimit;

        public boolean isWhetherAchieve() {
            return whetherAchieve;
        }

        public void setWhetherAchieve(boolean whetherAchieve) {
            this.whetherAchieve = whetherAchieve;
        }

        public boolean isWhetherReachUpperLimit() {
            return whetherReachUpperLimit;
        }

        public void setWhetherReachUpperLimit(boolean whetherReachUpperLimit) {
            this.whetherReachUpperLimit = whetherReachUpperLimit;
        }
    }
}
