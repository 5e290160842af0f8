/*
 * Holds the getSourcekey reply as a DataEntity with two strings: the random id in result and the
 * server time in systemTime.
 */
package com.cylerel.wallet.model.bean.login;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * gop/users/app/getSourcekey: a Base64 random id and the server time it goes with.
 */
public class RandomID extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Base64 text as received; nothing here decodes it.
         */
        private String result;
        /**
         * Server time kept as a String; nothing here parses it or compares it with the device
         * clock.
         */
        private String systemTime;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }
    }
}
