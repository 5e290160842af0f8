/*
 * Carries the certified real name shown on the real-name update screen, read as
 * getData().getName(); data and name stay null until set.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;

/**
 * security/alreadyCertification as read by the real-name update screen.
 */
public class RealNameInfo extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
