/*
 * Describes one payment order as queried back. Unlike the price, detail and prepay beans, it
 * extends BaseBean rather than GoopalPay_BaseBean. Its DataEntity carries the paying app's logo
 * and name, several amounts, a currency, a status, three order numbers, the trade time and free
 * extra content. All twelve fields are Strings with plain accessors, so the bean does no parsing,
 * unit handling or cross-checking between amounts.
 */
package com.cylerel.wallet.model.bean.goopalpay;

import com.cylerel.wallet.model.bean.BaseBean;

public class GoopalPay_Query extends BaseBean {

    private DataEntity data;

    /**
     * Replaces the whole payload. getData returns that same object, so edits made to it are seen
     * by every holder of this bean.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String appLogo;
        private String appName;
        /**
         * payAmount, orderAmount and gopAmount are separate strings; no sum or difference between
         * them is computed or enforced here.
         */
        private String payAmount;
        private String currency;
        private String status;
        private String orderAmount;
        /**
         * Three order numbers are kept apart: payOrderNo, merOrderNo and gopOrderNo. A lookup must
         * pick the one that matches the key it has.
         */
        private String payOrderNo;
        private String merOrderNo;
        private String gopOrderNo;
        private String gopAmount;
        /**
         * Kept as text in whatever format was set, so any ordering by time must parse it first.
         */
        private String tradeTime;
        private String extraContent;

        public String getExtraContent() {
            return extraContent;
        }

        public void setExtraContent(String extraContent) {
            this.extraContent = extraContent;
        }

        public String getGopAmount() {
            return gopAmount;
        }

        public void setGopAmount(String gopAmount) {
            this.gopAmount = gopAmount;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setPayOrderNo(String payOrderNo) {
            this.payOrderNo = payOrderNo;
        }

        public void setMerOrderNo(String merOrderNo) {
            this.merOrderNo = merOrderNo;
        }

        public void setGopOrderNo(String gopOrderNo) {
            this.gopOrderNo = gopOrderNo;
        }

        public String getAppLogo() {
            return appLogo;
        }

        public String getAppName() {
            return appName;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getStatus() {
            return status;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public String getMerOrderNo() {
            return merOrderNo;
        }

        public String getGopOrderNo() {
            return gopOrderNo;
        }
    }
}
