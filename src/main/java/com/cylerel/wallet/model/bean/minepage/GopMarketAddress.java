/*
 * Response bean holding the user's market address in a nested Serializable DataEntity reached
 * through getData().
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * user/gopMarketAddress: the user's market address, "" when none.
 */
public class GopMarketAddress extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null when never set; an emptiness check that treats null and empty alike covers both
         * no-address cases.
         */
        private String gopMarketAddress;

        public String getGopMarketAddress() {
            return gopMarketAddress;
        }

        public void setGopMarketAddress(String gopMarketAddress) {
            this.gopMarketAddress = gopMarketAddress;
        }
    }
}
