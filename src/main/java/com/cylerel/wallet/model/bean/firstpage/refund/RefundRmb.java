/*
 * Holds an RMB refund to a bank card. A DataEntity carries the order fields, and under extra sit a
 * ProductEntity with a description and a BankcardEntity with bank name, card number and card type.
 * Data runs down three levels, from data to extra to product or bankcard, and each level is null
 * until set, so a reader checks each step. Amounts and ids are primitives and read 0 until set.
 */
package com.cylerel.wallet.model.bean.firstpage.refund;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * refund/query for an RMB refund to a bank card.
 */
public class RefundRmb extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Numeric order key, held apart from the text orderCode.
         */
        private int orderId;
        /**
         * Status as text; no set of values is fixed in this class.
         */
        private String status;
        /**
         * A double, so decimal amounts are held only approximately: for example 0.1 plus 0.2 gives
         * 0.30000000000000004.
         */
        private double payMoney;
        private String createTime;
        /**
         * Second time field beside createTime; both are text and neither is parsed here.
         */
        private String updateTime;
        private String orderCode;
        /**
         * Null until set; product and bankcard sit one level further down.
         */
        private ExtraEntity extra;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public ExtraEntity getExtra() {
            return extra;
        }

        public void setExtra(ExtraEntity extra) {
            this.extra = extra;
        }

        public static class ExtraEntity implements Serializable {
            private ProductEntity product;
            private BankcardEntity bankcard;

            public ProductEntity getProduct() {
                return product;
            }

            public void setProduct(ProductEntity product) {
                this.product = product;
            }

            public BankcardEntity getBankcard() {
                return bankcard;
            }

            public void setBankcard(BankcardEntity bankcard) {
                this.bankcard = bankcard;
            }

            public static class ProductEntity implements Serializable {
                /**
                 * Description text only; the product has no other field here.
                 */
                private String productDesc;

                public String getProductDesc() {
                    return productDesc;
                }

                public void setProductDesc(String productDesc) {
                    this.productDesc = productDesc;
                }
            }

            public static class BankcardEntity implements Serializable {
                private String bankName;
                /**
                 * Card number stored as a String, which keeps any leading zeros and any length
                 * beyond the range of a long.
                 */
                private String cardNo;
                /**
                 * Card type as text; nothing here limits its values.
                 */
                private String cardType;

                public String getBankName() {
                    return bankName;
                }

                public void setBankName(String bankName) {
                    this.bankName = bankName;
                }

                public String getCardNo() {
                    return cardNo;
                }

                public void setCardNo(String cardNo) {
                    this.cardNo = cardNo;
                }

                public String getCardType() {
                    return cardType;
                }

                public void setCardType(String cardType) {
                    this.cardType = cardType;
                }
            }
        }
    }
}
