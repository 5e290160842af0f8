/*
 * Response bean for one withdraw order: getData() gives a Serializable DataEntity with its status
 * code and description, the target bank and card, four timestamps kept as strings, and four double
 * amounts. The class only stores values; no amount is computed or checked here, and nothing ties
 * the fields together beyond being filled side by side.
 */
package com.cylerel.wallet.model.bean.realize;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * gop/withdraw/query: one withdraw (realize) order.
 */
public class RealizeOrderBean extends BaseBean {
    /**
     * Null until setData runs, so a caller reads the order only after checking it.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Status stays a raw string; statusDesc beside it holds text for the same state, and
         * neither is checked against a fixed set here.
         */
        private String status;
        private String statusDesc;
        private String bankName;
        private String bankCardNo;
        /**
         * The four times are unparsed strings; any that was never set stays null, so a caller can
         * show only those present.
         */
        private String createTime;
        private String updateTime;
        private String pendingTime;
        private String passTime;
        /**
         * Named getMoney in the response, so its accessors are getGetMoney / setGetMoney.
         */
        private double getMoney;
        /**
         * Amounts are doubles defaulting to 0.0 when unset, so a missing value cannot be told
         * apart from a real zero.
         */
        private double gopNum;
        private double gopPrice;
        /**
         * Stored as given; no relation to getMoney, gopNum or gopPrice is enforced here.
         */
        private double marketFeeMoney;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getPendingTime() {
            return pendingTime;
        }

        public void setPendingTime(String pendingTime) {
            this.pendingTime = pendingTime;
        }

        public String getPassTime() {
            return passTime;
        }

        public void setPassTime(String passTime) {
            this.passTime = passTime;
        }

        public double getGetMoney() {
            return getMoney;
        }

        public void setGetMoney(double getMoney) {
            this.getMoney = getMoney;
        }

        public double getGopNum() {
            return gopNum;
        }

        public void setGopNum(double gopNum) {
            this.gopNum = gopNum;
        }

        public double getGopPrice() {
            return gopPrice;
        }

        public void setGopPrice(double gopPrice) {
            this.gopPrice = gopPrice;
        }

        public double getMarketFeeMoney() {
            return marketFeeMoney;
        }

        public void setMarketFeeMoney(double marketFeeMoney) {
            this.marketFeeMoney = marketFeeMoney;
        }
    }
}
