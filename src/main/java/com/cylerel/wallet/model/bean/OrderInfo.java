/*
 * Holds one buy-in order response. OrderInfo wraps a DataEntity that pairs the order record
 * (BuyinOrderEntity) with a payment block (PAYINFOEntity, then ResultEntity, then token_id). The
 * classes are plain holders with no logic. Callers reach order fields through data, then
 * buyinOrder, and the pay token through data, then PAY_INFO, then result, then token_id. Every
 * link in both chains stays null until it is set. The nested types implement Serializable so the
 * whole DataEntity graph can go through Java serialization.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;

/**
 * One buy-in order (gop/buy/queryBuyinOrder, gop/buy/createBuyinOrder); PAY_INFO carries the WeChat pay token of gop/buy/weixinPay/app.
 */
public class OrderInfo extends BaseBean {
    /**
     * Every path to the order or to the token starts here, so check this for null before going
     * deeper.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private BuyinOrderEntity buyinOrder;
        /**
         * The field keeps the upper-case, underscored key name, which is why its accessors read
         * getPAY_INFO and setPAY_INFO rather than a camel-case form.
         */
        private PAYINFOEntity PAY_INFO;

        public BuyinOrderEntity getBuyinOrder() {
            return buyinOrder;
        }

        public void setBuyinOrder(BuyinOrderEntity buyinOrder) {
            this.buyinOrder = buyinOrder;
        }

        public PAYINFOEntity getPAY_INFO() {
            return PAY_INFO;
        }

        public void setPAY_INFO(PAYINFOEntity PAY_INFO) {
            this.PAY_INFO = PAY_INFO;
        }

        /**
         * The money, price and count fields are doubles, so any arithmetic on them is binary
         * floating point: 0.1 + 0.2 yields 0.30000000000000004, and a displayed amount needs
         * rounding to a fixed number of places.
         */
        public static class BuyinOrderEntity implements Serializable {
            /**
             * An int defaults to 0 when never set, so an id of 0 cannot be told apart from a
             * missing id.
             */
            private int id;
            private String orderCode;
            /**
             * PROCESSING, HAS_PAID, SUCCESS, FAILURE or CLOSE.
             */
            private String status;
            /**
             * The pay channel is free text; this class fixes no set of values, so comparisons must
             * match the response strings exactly.
             */
            private String payChannel;
            private double orderMoney;
            private double price;
            private double gopNum;
            private double payMoney;
            /**
             * The time fields keep the text as received, with no parsing or time zone handling
             * here; comparing them depends on the format the response uses.
             */
            private String createTime;
            private String updateTime;
            private String payTime;
            private String payResult;
            private String serialNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPayChannel() {
                return payChannel;
            }

            public void setPayChannel(String payChannel) {
                this.payChannel = payChannel;
            }

            public double getOrderMoney() {
                return orderMoney;
            }

            public void setOrderMoney(double orderMoney) {
                this.orderMoney = orderMoney;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getGopNum() {
                return gopNum;
            }

            public void setGopNum(double gopNum) {
                this.gopNum = gopNum;
            }

            public double getPayMoney() {
                return payMoney;
            }

            public void setPayMoney(double payMoney) {
                this.payMoney = payMoney;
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

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getPayResult() {
                return payResult;
            }

            public void setPayResult(String payResult) {
                this.payResult = payResult;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }
        }

        /**
         * This is the wrapper level between PAY_INFO and token_id. Because result is null until
         * set, reading the token means checking getPAY_INFO(), then getResult(), then
         * getToken_id() in turn.
         */
        public static class PAYINFOEntity implements Serializable {
            private ResultEntity result;

            public ResultEntity getResult() {
                return result;
            }

            public void setResult(ResultEntity result) {
                this.result = result;
            }

            public static class ResultEntity implements Serializable {
                /**
                 * The underscored name carries into the accessors getToken_id and setToken_id.
                 */
                private String token_id;

                public String getToken_id() {
                    return token_id;
                }

                public void setToken_id(String token_id) {
                    this.token_id = token_id;
                }
            }
        }
    }
}
