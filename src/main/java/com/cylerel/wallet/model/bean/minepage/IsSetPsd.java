/*
 * Response bean with one boolean in a nested Serializable DataEntity reached through getData().
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * security/isPasswordSetting: whether a login password exists.
 */
public class IsSetPsd extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Primitive, so it stays false if never set, which reads the same as no password.
         */
        private boolean isPasswordSetting;

        /**
         * The getter carries the is-prefix twice because the field itself starts with is; callers
         * use this exact name.
         */
        public boolean isIsPasswordSetting() {
            return isPasswordSetting;
        }

        public void setIsPasswordSetting(boolean isPasswordSetting) {
            this.isPasswordSetting = isPasswordSetting;
        }
    }
}
