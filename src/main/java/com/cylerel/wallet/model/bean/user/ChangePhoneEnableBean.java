/*
 * Response bean holding one time string in a nested Serializable DataEntity reached through
 * getData().
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * user/requestChangePhoneEnable; requestTime is set when a change is already pending (status 500030).
 */
public class ChangePhoneEnableBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null on a plain answer, so a caller can test it for null to learn whether an earlier
         * request is still open.
         */
        private String requestTime;

        public String getRequestTime() {
            return requestTime;
        }

        public void setRequestTime(String requestTime) {
            this.requestTime = requestTime;
        }
    }
}
