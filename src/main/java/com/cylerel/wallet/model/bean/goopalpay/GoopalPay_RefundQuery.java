/*
 * Describes one refund as queried back, extending BaseBean. Its DataEntity repeats most of the
 * payment query's fields: app logo and name, gop, order and pay amounts, currency, status, and the
 * pay, merchant and gop order numbers. It adds refundOrderNo, refundAmount and refundTime. The two
 * query types share no code, so a field added to one does not appear on the other. All thirteen
 * fields are Strings, stored and returned unchanged.
 */
package com.cylerel.wallet.model.bean.goopalpay;

import com.cylerel.wallet.model.bean.BaseBean;

public class GoopalPay_RefundQuery extends BaseBean {

    private DataEntity data;

    /**
     * Null until set, so callers reading refund fields must check getData first.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String status;
        private String gopOrderNo;
        private String refundOrderNo;
        private String merOrderNo;
        private String payOrderNo;
        /**
         * Nothing here ties refundAmount to orderAmount or payAmount; how they relate rests
         * entirely on whoever sets them.
         */
        private String refundAmount;
        private String appLogo;
        private String appName;
        private String gopAmount;
        private String currency;
        private String orderAmount;
        private String payAmount;
        /**
         * Unlike the payment query, there is no tradeTime or extraContent field; refundTime is the
         * only time kept, and it is raw text.
         */
        private String refundTime;

        public String getGopAmount() {
            return gopAmount;
        }

        public void setGopAmount(String gopAmount) {
            this.gopAmount = gopAmount;
        }

        public void setAppLogo(String appLogo) {
            this.appLogo = appLogo;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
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

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public void setPayOrderNo(String payOrderNo) {
            this.payOrderNo = payOrderNo;
        }

        public void setRefundOrderNo(String refundOrderNo) {
            this.refundOrderNo = refundOrderNo;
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

        public String getRefundAmount() {
            return refundAmount;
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

        public String getPayAmount() {
            return payAmount;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public String getRefundOrderNo() {
            return refundOrderNo;
        }

        public String getMerOrderNo() {
            return merOrderNo;
        }

        public String getGopOrderNo() {
            return gopOrderNo;
        }
    }
}
