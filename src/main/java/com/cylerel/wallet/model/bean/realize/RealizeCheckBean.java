/*
 * Carries withdrawal limits, fee settings and a price in a Serializable DataEntity reached through
 * data, which is null until set. Every amount is a double, so an absent value reads as 0.0 and
 * cannot be told apart from a real zero. No method computes anything: the fee rate, minimum fee,
 * fixed fee and price are only stored, and callers combine them.
 */
package com.cylerel.wallet.model.bean.realize;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * 兑现(提现)校验的Bean对象
 */
public class RealizeCheckBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Its fields are all primitives or String, so it serializes without extra setup.
     */
    public static class DataEntity implements Serializable {
        private String validTime;//	有效期
        /**
         * This boolean sits beside the validTime text. Its accessors are isIsValidTime and
         * setIsValidTime, and any name-based mapper derives the property name from them.
         */
        private boolean isValidTime;
        private double validGop; // 	可提GOP数量
        /**
         * The amounts below are doubles, so sums and comparisons built on them carry binary
         * rounding; compare with care near limits such as withdrawMinMoney or dayLimitMoney.
         */
        private double validMoney; // 	可提服务费
        private double withdrawMinMoney; // 	提现最少GOP
        private double gopFee; // 	一次提现手续币改服务费
        private double marketFeeMin; // 	市场最少手续费
        /**
         * The rate and the minimum fee are stored separately; the shown code never combines them
         * into a final fee.
         */
        private double marketFeeRate; // 	市场手续费比例
        private double dayLimitMoney; // 	单日最高提现
        private double gopPrice; // 	GOP价格
        /**
         * This is the only public field, so it can be written directly as well as through
         * setFreeTimes; as an int it defaults to 0.
         */
        public int freeTimes; // 	免费提现次数

        public double getValidMoney() {
            return validMoney;
        }

        public void setValidMoney(double validMoney) {
            this.validMoney = validMoney;
        }

        public int getFreeTimes() {
            return freeTimes;
        }

        public void setFreeTimes(int freeTimes) {
            this.freeTimes = freeTimes;
        }

        public double getGopPrice() {
            return gopPrice;
        }

        public void setGopPrice(double gopPrice) {
            this.gopPrice = gopPrice;
        }

        public double getDayLimitMoney() {
            return dayLimitMoney;
        }

        public void setDayLimitMoney(double dayLimitMoney) {
            this.dayLimitMoney = dayLimitMoney;
        }

        public double getMarketFeeRate() {
            return marketFeeRate;
        }

        public void setMarketFeeRate(double marketFeeRate) {
            this.marketFeeRate = marketFeeRate;
        }

        public double getMarketFeeMin() {
            return marketFeeMin;
        }

        public void setMarketFeeMin(double marketFeeMin) {
            this.marketFeeMin = marketFeeMin;
        }

        public double getGopFee() {
            return gopFee;
        }

        public void setGopFee(double gopFee) {
            this.gopFee = gopFee;
        }

        public double getWithdrawMinMoney() {
            return withdrawMinMoney;
        }

        public void setWithdrawMinMoney(double withdrawMinMoney) {
            this.withdrawMinMoney = withdrawMinMoney;
        }

        public double getValidGop() {
            return validGop;
        }

        public void setValidGop(double validGop) {
            this.validGop = validGop;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public boolean isIsValidTime() {
            return isValidTime;
        }

        public void setIsValidTime(boolean isValidTime) {
            this.isValidTime = isValidTime;
        }


    }

}
