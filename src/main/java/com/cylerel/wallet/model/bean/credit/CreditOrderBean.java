/*
 * Models a credit order response: the BaseBean envelope plus a DataBean describing one order with
 * its status, card, market code, timestamps, amounts, fee and price. Every field sits behind a
 * getter and setter with no logic, so values come back exactly as set, and nothing checks that the
 * fee and amounts agree. Timestamps are kept as Strings, so any ordering or formatting is left to
 * the caller.
 */
package com.cylerel.wallet.model.bean.credit;

import com.cylerel.wallet.model.bean.BaseBean;

public class CreditOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String status;
        /**
         * bankCardId is an int, so an absent id reads 0, while String fields such as status and
         * orderCode stay null when absent.
         */
        private int bankCardId;
        private String marketCode;
        private String cardType;
        /**
         * createTime, updateTime, pendingTime and passTime are plain Strings, so comparing them
         * gives text order, which matches time order only when their format sorts that way.
         */
        private String createTime;
        private String updateTime;
        private String pendingTime;
        private String passTime;
        private String orderCode;
        /**
         * getMoney is a field here, so its getter is getGetMoney and its setter is setGetMoney.
         */
        private double getMoney;
        private double gopFee;
        private double gopNum;
        /**
         * marketFeeMoney and marketFeeRate are stored independently, and nothing in this class
         * computes one from the other, so a rate of 0.01 on 1000 does not fill in 10 here.
         */
        private double marketFeeMoney;
        private double marketFeeRate;
        /**
         * bankCardNo and bankName are kept as given, with no masking or formatting applied in this
         * class.
         */
        private String bankCardNo;
        /**
         * statusDesc is separate from status, and setting one does not change the other.
         */
        private String statusDesc;
        private String bankName;
        private double gopPrice;

        public String getStatus() {
            return status;
        }

        public double getMarketFeeMoney() {
            return marketFeeMoney;
        }

        public void setMarketFeeMoney(double marketFeeMoney) {
            this.marketFeeMoney = marketFeeMoney;
        }

        public double getMarketFeeRate() {
            return marketFeeRate;
        }

        public void setMarketFeeRate(double marketFeeRate) {
            this.marketFeeRate = marketFeeRate;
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

        public int getBankCardId() {
            return bankCardId;
        }

        public void setBankCardId(int bankCardId) {
            this.bankCardId = bankCardId;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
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

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public double getGetMoney() {
            return getMoney;
        }

        public void setGetMoney(double getMoney) {
            this.getMoney = getMoney;
        }

        public double getGopFee() {
            return gopFee;
        }

        public void setGopFee(double gopFee) {
            this.gopFee = gopFee;
        }

        public double getGopNum() {
            return gopNum;
        }

        public void setGopNum(double gopNum) {
            this.gopNum = gopNum;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public double getGopPrice() {
            return gopPrice;
        }

        public void setGopPrice(double gopPrice) {
            this.gopPrice = gopPrice;
        }
    }
}
