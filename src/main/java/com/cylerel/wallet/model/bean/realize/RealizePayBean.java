/*
 * Response bean carrying one withdraw code in a nested Serializable DataEntity reached through
 * getData().
 */
package com.cylerel.wallet.model.bean.realize;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * gopWithdraw/prepare: code of the withdraw order, handed to the market authorisation page.
 */
public class RealizePayBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null when never set; a caller should check it before passing it on, since this class
         * does no checking.
         */
        private String withdrawCode;

        public String getWithdrawCode() {
            return withdrawCode;
        }

        public void setWithdrawCode(String withdrawCode) {
            this.withdrawCode = withdrawCode;
        }
    }
}
