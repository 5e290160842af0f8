/*
 * The answer to the pay-password status check. BankDetailActivity shows a lock notice at times 5
 * with result "error" or at times 10, and otherwise opens the password window.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;

/**
 * security/checkPayPasswordStatus: data.times counts failed pay-password attempts, data.result is "error" while locked.
 */
public class CheckPayStatus extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * BankDetailActivity compares this with exact values (5, 10), not ranges.
         */
        private int times;
        private String result;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
