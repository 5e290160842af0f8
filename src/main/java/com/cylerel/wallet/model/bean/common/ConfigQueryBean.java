/*
 * Carries configuration values from a BaseBean response in a DataEntity with one rate as a double
 * and two values as Strings, each behind a getter and setter.
 */
package com.cylerel.wallet.model.bean.common;

import com.cylerel.wallet.model.bean.BaseBean;

public class ConfigQueryBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * A primitive double, so an absent rate reads 0.0, while v3RegisterExpGops and value stay
         * null when absent.
         */
        private double v3NewUserBonusRate;
        private String v3RegisterExpGops;
        private String value;

        public double getV3NewUserBonusRate() {
            return v3NewUserBonusRate;
        }

        public void setV3NewUserBonusRate(double v3NewUserBonusRate) {
            this.v3NewUserBonusRate = v3NewUserBonusRate;
        }

        public String getV3RegisterExpGops() {
            return v3RegisterExpGops;
        }

        public void setV3RegisterExpGops(String v3RegisterExpGops) {
            this.v3RegisterExpGops = v3RegisterExpGops;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
