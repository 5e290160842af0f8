/*
 * Holds a price reply built on GoopalPay_BaseBean rather than BaseBean; its DataEntity keeps
 * gopPrice, amount, gopNum and increment, all as strings.
 */
package com.cylerel.wallet.model.bean.goopalpay;

public class GoopalPayPrice extends GoopalPay_BaseBean {

    private DataEntity data;
    private boolean showInApp;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Because every field is a String, no rounding or number parsing happens here. A caller doing
     * arithmetic must parse each value and handle null or non-numeric text itself.
     */
    public static class DataEntity {

        private String gopPrice;
        private String amount;
        private String gopNum;
        private String increment;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGopPrice() {
            return gopPrice;
        }

        public void setGopPrice(String gopPrice) {
            this.gopPrice = gopPrice;
        }

        public String getGopNum() {
            return gopNum;
        }

        public void setGopNum(String gopNum) {
            this.gopNum = gopNum;
        }

        public String getIncrement() {
            return increment;
        }

        public void setIncrement(String increment) {
            this.increment = increment;
        }
    }
}
