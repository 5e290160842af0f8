/*
 * Holds one BaseBean response whose payload is a nested DataEntity of numeric figures. Values go
 * in only through setters and come out unchanged through getters. No validation, rounding or
 * conversion happens here, so any formatting or arithmetic on these figures is done by the code
 * that reads them.
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

public class MyGuorenNum extends BaseBean {

    /**
     * Stays null until setData is called, so getData can return null and callers must check it
     * before reading DataEntity fields.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The explicit 0 is the same default a double field gets anyway, so gopNum reads 0.0 when
         * never set, just like the other fields.
         */
        private double gopNum = 0;
        private double expGopNum;
        /**
         * The only integer field in DataEntity; every other figure is a double and can hold
         * fractions.
         */
        private int v3NewUserBonusLastDays;
        private double v3BonusRate;
        private double v3AnnualRevenue;
        private double expGopMoney;
        private double earningsGopNum;

        public double getExpGopMoney() {
            return expGopMoney;
        }

        public void setExpGopMoney(double expGopMoney) {
            this.expGopMoney = expGopMoney;
        }

        public double getEarningsGopNum() {
            return earningsGopNum;
        }

        public void setEarningsGopNum(double earningsGopNum) {
            this.earningsGopNum = earningsGopNum;
        }

        public void setGopNum(double gopNum) {
            this.gopNum = gopNum;
        }

        public double getGopNum() {
            return gopNum;
        }

        public double getExpGopNum() {
            return expGopNum;
        }

        public void setExpGopNum(double expGopNum) {
            this.expGopNum = expGopNum;
        }

        public int getV3NewUserBonusLastDays() {
            return v3NewUserBonusLastDays;
        }

        public void setV3NewUserBonusLastDays(int v3NewUserBonusLastDays) {
            this.v3NewUserBonusLastDays = v3NewUserBonusLastDays;
        }

        public double getV3BonusRate() {
            return v3BonusRate;
        }

        public void setV3BonusRate(double v3BonusRate) {
            this.v3BonusRate = v3BonusRate;
        }

        public double getV3AnnualRevenue() {
            return v3AnnualRevenue;
        }

        public void setV3AnnualRevenue(double v3AnnualRevenue) {
            this.v3AnnualRevenue = v3AnnualRevenue;
        }
    }
}
