/*
 * Response bean holding a certified name and identity number as strings in a nested Serializable
 * DataEntity reached through getData().
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * security/alreadyCertification: the certified name and ID number.
 */
public class NameAuthen extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String name;
        /**
         * Upper-case field name, matched by getIDcard and setIDcard; held as text, so any leading
         * zeros or letters survive unchanged.
         */
        private String IDcard;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIDcard() {
            return IDcard;
        }

        public void setIDcard(String IDcard) {
            this.IDcard = IDcard;
        }
    }
}
