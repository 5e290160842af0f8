/*
 * Models a response whose DataBean carries payment bounds (minPayMoney, maxPayMoney), remaining
 * amounts and counts, monthly card limits, free-use counts, market fee settings, a GOP price and a
 * validity time. The data is only stored and returned, and no field is checked against or derived
 * from another. A rule such as minPayMoney not exceeding maxPayMoney must therefore be kept by
 * whoever reads it.
 */
package com.cylerel.wallet.model.bean.credit;

import com.cylerel.wallet.model.bean.BaseBean;

public class CreditMoneyCheckBean extends BaseBean {

    /**
     * flag : true
     * data : {"maxPayMoney":3000,"validMoney":0,"minPayMoney":100,"validGop":0,"validTimes":3,"cardMonthLimitMoney":5000,"cardMonthLimitTimes":1}
     * code : 0
     * msg : success
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * maxPayMoney : 3000
         * validMoney : 0
         * minPayMoney : 100
         * validGop : 0
         * validTimes : 3
         * cardMonthLimitMoney : 5000
         * cardMonthLimitTimes : 1
         */

        private double gopPrice;
        private double maxPayMoney;
        private double validMoney;
        private double totalValidMoney;
        private double minPayMoney;
        private double validGop;
        /**
         * Counts are int and money values are double, so validTimes 3 and cardMonthLimitTimes 1
         * from the sample are held exactly, while an amount such as 3000 becomes 3000.0.
         */
        private int validTimes;
        private double cardMonthLimitMoney;
        private int cardMonthLimitTimes;
        private int freeTimesLimit;
        private int freeTimes;
        /**
         * marketFeeRate and marketFeeMin are stored side by side, and no code here combines them
         * into a fee.
         */
        private double marketFeeRate;
        private double marketFeeMin;

        /**
         * validTime and isValidTime are two separate fields sharing the setter name setValidTime:
         * the String overload sets validTime and the boolean overload sets isValidTime.
         */
        private String validTime;
        private boolean isValidTime;

        public double getGopPrice() {
            return gopPrice;
        }

        public void setGopPrice(double gopPrice) {
            this.gopPrice = gopPrice;
        }

        public int getCardMonthLimitTimes() {
            return cardMonthLimitTimes;
        }

        public void setCardMonthLimitTimes(int cardMonthLimitTimes) {
            this.cardMonthLimitTimes = cardMonthLimitTimes;
        }

        /**
         * Reads the boolean isValidTime, whereas getValidTime returns the String validTime.
         */
        public boolean isValidTime() {
            return isValidTime;
        }

        public void setValidTime(boolean validTime) {
            isValidTime = validTime;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public double getValidMoney() {
            return validMoney;
        }

        public void setValidMoney(double validMoney) {
            this.validMoney = validMoney;
        }

        public double getTotalValidMoney() {
            return totalValidMoney;
        }

        public void setTotalValidMoney(double totalValidMoney) {
            this.totalValidMoney = totalValidMoney;
        }

        public double getMinPayMoney() {
            return minPayMoney;
        }

        public void setMinPayMoney(double minPayMoney) {
            this.minPayMoney = minPayMoney;
        }

        public double getMaxPayMoney() {
            return maxPayMoney;
        }

        public void setMaxPayMoney(double maxPayMoney) {
            this.maxPayMoney = maxPayMoney;
        }

        public double getValidGop() {
            return validGop;
        }

        public void setValidGop(double validGop) {
            this.validGop = validGop;
        }

        public int getValidTimes() {
            return validTimes;
        }

        public void setValidTimes(int validTimes) {
            this.validTimes = validTimes;
        }

        public double getCardMonthLimitMoney() {
            return cardMonthLimitMoney;
        }

        public void setCardMonthLimitMoney(double cardMonthLimitMoney) {
            this.cardMonthLimitMoney = cardMonthLimitMoney;
        }

        public int getFreeTimesLimit() {
            return freeTimesLimit;
        }

        public void setFreeTimesLimit(int freeTimesLimit) {
            this.freeTimesLimit = freeTimesLimit;
        }

        public int getFreeTimes() {
            return freeTimes;
        }

        public void setFreeTimes(int freeTimes) {
            this.freeTimes = freeTimes;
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
    }
}
