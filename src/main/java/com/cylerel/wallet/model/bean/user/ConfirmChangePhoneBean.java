/*
 * Response bean carrying one authCode string in a nested Serializable DataEntity reached through
 * getData().
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * user/confirmChangePhone: the authCode that submitChangePhone needs.
 */
public class ConfirmChangePhoneBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Must be kept between the confirm and submit steps, because the later call needs it; null
         * if never set.
         */
        private String authCode;

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }
    }
}
