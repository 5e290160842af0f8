/*
 * Holds one flag from login/checkPhoneRelatedWxAccount inside a DataEntity. data is null until
 * set, and related is a primitive boolean that reads false until set.
 */
package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * login/checkPhoneRelatedWxAccount: whether the phone is already bound to a WeChat account.
 */
public class CheckRelatedWx extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * False until set, so it only says the phone is bound once data itself has been checked
         * for null.
         */
        private boolean related;

        public boolean isRelated() {
            return related;
        }

        public void setRelated(boolean related) {
            this.related = related;
        }
    }
}
