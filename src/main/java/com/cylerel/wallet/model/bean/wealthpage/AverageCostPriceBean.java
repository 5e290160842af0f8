/*
 * Response bean carrying one price in a nested Serializable DataEntity reached through getData().
 */
package com.cylerel.wallet.model.bean.wealthpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * gop/findAvgCostPriceByUserId: the user's average buy price.
 */
public class AverageCostPriceBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A string rather than a number, so callers that compute with it must parse it and handle
         * null or text that is not a number.
         */
        private String userAvgCostPrice;

        public String getUserAvgCostPrice() {
            return userAvgCostPrice;
        }

        public void setUserAvgCostPrice(String userAvgCostPrice) {
            this.userAvgCostPrice = userAvgCostPrice;
        }
    }
}
