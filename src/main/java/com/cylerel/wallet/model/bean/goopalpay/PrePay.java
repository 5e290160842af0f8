/*
 * Holds the prepay payload on GoopalPay_BaseBean as one DataEntity of twenty String fields. These
 * cover the version, merchant and app identifiers and names, the user id and two balances, and the
 * paired order fields ordrTotalAmt with ordrAmt and ordrTotalGopNum with ordrGopNum. The rest are
 * marketTactics, a consNo and merchant order number, gop price and cost price, a gop token, a
 * remark and an app icon URL. Every value passes through setters and getters untouched, so no
 * balance check, price arithmetic or token handling happens in the bean.
 */
package com.cylerel.wallet.model.bean.goopalpay;

public class PrePay extends GoopalPay_BaseBean {

    /**
     * Null until setData is called, so any reader of prepay values must check getData first.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String version;
        private String mercId;
        private String appId;
        private String appName;
        private String userId;
        /**
         * usrGopBal and usrCnyBal are separate strings. The bean neither converts between them nor
         * compares them with the order amounts.
         */
        private String usrGopBal;
        private String usrCnyBal;
        /**
         * ordrTotalAmt and ordrAmt are stored independently. Nothing here derives one from the
         * other or from marketTactics, so a caller that shows both must set both.
         */
        private String ordrTotalAmt;
        private String ordrAmt;
        private String marketTactics;
        /**
         * The gop count pair mirrors the amount pair: ordrTotalGopNum and ordrGopNum are
         * independent strings with no computed link.
         */
        private String ordrTotalGopNum;
        private String ordrGopNum;
        private String mercName;
        private String consNo;
        private String mercOrdrNo;
        private String gopPrice;
        /**
         * Kept as a plain String for the life of this object and returned as is by getGopToken;
         * nothing here clears or masks it.
         */
        private String gopToken;
        private String remark;
      /**
       * gopCostPrice sits next to gopPrice, and this class defines no relation between them.
       */
      private String gopCostPrice;
        /**
         * Held as text only; the bean neither loads nor validates it.
         */
        private String appIconUrl;

        public String getAppIconUrl() {
            return appIconUrl;
        }

        public void setAppIconUrl(String appIconUrl) {
            this.appIconUrl = appIconUrl;
        }

        public String getGopCostPrice() {
            return gopCostPrice;
        }

        public void setGopCostPrice(String gopCostPrice) {
            this.gopCostPrice = gopCostPrice;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setMercId(String mercId) {
            this.mercId = mercId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsrGopBal(String usrGopBal) {
            this.usrGopBal = usrGopBal;
        }

        public void setUsrCnyBal(String usrCnyBal) {
            this.usrCnyBal = usrCnyBal;
        }

        public void setOrdrTotalAmt(String ordrTotalAmt) {
            this.ordrTotalAmt = ordrTotalAmt;
        }

        public void setOrdrAmt(String ordrAmt) {
            this.ordrAmt = ordrAmt;
        }

        public void setMarketTactics(String marketTactics) {
            this.marketTactics = marketTactics;
        }

        public void setOrdrTotalGopNum(String ordrTotalGopNum) {
            this.ordrTotalGopNum = ordrTotalGopNum;
        }

        public void setOrdrGopNum(String ordrGopNum) {
            this.ordrGopNum = ordrGopNum;
        }

        public void setMercName(String mercName) {
            this.mercName = mercName;
        }

        public void setConsNo(String consNo) {
            this.consNo = consNo;
        }

        public void setMercOrdrNo(String mercOrdrNo) {
            this.mercOrdrNo = mercOrdrNo;
        }

        public void setGopPrice(String gopPrice) {
            this.gopPrice = gopPrice;
        }

        public void setGopToken(String gopToken) {
            this.gopToken = gopToken;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVersion() {
            return version;
        }

        public String getMercId() {
            return mercId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsrGopBal() {
            return usrGopBal;
        }

        public String getUsrCnyBal() {
            return usrCnyBal;
        }

        public String getOrdrTotalAmt() {
            return ordrTotalAmt;
        }

        public String getOrdrAmt() {
            return ordrAmt;
        }

        public String getMarketTactics() {
            return marketTactics;
        }

        public String getOrdrTotalGopNum() {
            return ordrTotalGopNum;
        }

        public String getOrdrGopNum() {
            return ordrGopNum;
        }

        public String getMercName() {
            return mercName;
        }

        public String getConsNo() {
            return consNo;
        }

        public String getMercOrdrNo() {
            return mercOrdrNo;
        }

        public String getGopPrice() {
            return gopPrice;
        }

        public String getGopToken() {
            return gopToken;
        }

        public String getRemark() {
            return remark;
        }
    }
}
