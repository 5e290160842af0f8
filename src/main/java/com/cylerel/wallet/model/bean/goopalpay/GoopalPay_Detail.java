/*
 * Carries the details of one payment result on the GoopalPay_BaseBean base: a consNo reference, a
 * status, the actual gop price and amount, a fail reason and a marketArticle text. Every field is
 * a String that is set and read as is, and status values are not mapped to meanings anywhere in
 * this class.
 */
package com.cylerel.wallet.model.bean.goopalpay;

public class GoopalPay_Detail extends GoopalPay_BaseBean {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String consNo;
        /**
         * status and failReason are independent fields. Nothing here clears failReason when status
         * changes, so each keeps whatever was last set.
         */
        private String status;
        /**
         * Price and amount stay text, so their precision is whatever the stored string holds.
         */
        private String actualGopPrice;
        private String actualGopAmount;
        private String failReason;
        private String marketArticle;
      public String getMarketArticle() {
            return marketArticle;
        }

        public void setMarketArticle(String marketArticle) {
            this.marketArticle = marketArticle;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public void setConsNo(String consNo) {
            this.consNo = consNo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setActualGopPrice(String actualGopPrice) {
            this.actualGopPrice = actualGopPrice;
        }

        public void setActualGopAmount(String actualGopAmount) {
            this.actualGopAmount = actualGopAmount;
        }

        public String getConsNo() {
            return consNo;
        }

        public String getStatus() {
            return status;
        }

        public String getActualGopPrice() {
            return actualGopPrice;
        }

        public String getActualGopAmount() {
            return actualGopAmount;
        }
    }
}
