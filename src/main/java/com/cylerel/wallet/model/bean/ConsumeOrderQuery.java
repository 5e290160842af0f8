/*
 * Response of the order lookup: data groups the order itself, its product, its payment records,
 * the trade result, an extra block holding the paying bank card, and the voucher. Every part is a
 * plain holder filled from the response. Nothing here computes or checks values, so any part the
 * response leaves out stays null, and any numeric field left out reads as 0.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * consume/order/query: a recharge order with its product, payment records, trade result, paying card and the voucher it used.
 */
public class ConsumeOrderQuery extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Serializable, like every nested holder, because serializing the bean walks into each of them
     * and into each list element.
     */
    public static class DataEntity implements Serializable {
        private ConsumeOrderEntity consumeOrder;
        private ProductEntity product;
        /**
         * Payment records, newest first; empty until the order is paid.
         */
        private List<RecordListEntity> recordList;
        /**
         * extra only wraps the bank card, and trade holds the trade result and number.
         */
        private TradeEntity trade;
        private ExtraEntity extra;
        /**
         * Voucher used by the order, null when none; read as a field.
         */
        public BillVoucherEntity billVoucher;

        public ConsumeOrderEntity getConsumeOrder() {
            return consumeOrder;
        }

        public void setConsumeOrder(ConsumeOrderEntity consumeOrder) {
            this.consumeOrder = consumeOrder;
        }

        public ProductEntity getProduct() {
            return product;
        }

        public void setProduct(ProductEntity product) {
            this.product = product;
        }

        /**
         * Returned as held, so a caller that edits the list edits this bean; with newest first,
         * index 0 is the latest payment.
         */
        public List<RecordListEntity> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListEntity> recordList) {
            this.recordList = recordList;
        }

        public TradeEntity getTrade() {
            return trade;
        }

        public void setTrade(TradeEntity trade) {
            this.trade = trade;
        }

        public ExtraEntity getExtra() {
            return extra;
        }

        public void setExtra(ExtraEntity extra) {
            this.extra = extra;
        }

        /**
         * The order row: identifiers, money, the product link, the recharge target and timestamps.
         */
        public static class ConsumeOrderEntity implements Serializable {
            /**
             * A numeric id, while orderCode is the text code of the same order.
             */
            private int id;
            /**
             * Order status as text; no values are fixed here.
             */
            private String status;
            private String orderCode;
            /**
             * Money amounts are doubles, e.g. 50.0; a field missing from the answer reads as 0.0.
             */
            private double orderMoney;
            private double gopPrice;
            /**
             * An int here, while ConsumeInfo's product entries carry productId as a string, so
             * matching the two needs a conversion, e.g. Integer.parseInt("12") == 12.
             */
            private int productId;
            /**
             * SHOUJICHONGZHIKA, SHOUJILIULIANG or QBICHONGZHI.
             */
            private String productType;
            /**
             * JSON text holding the recharged "phone" (or QQ number).
             */
            private String extraContent;
            /**
             * Timestamps are kept as text exactly as received; nothing here parses them.
             */
            private String createTime;
            private String updateTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public double getOrderMoney() {
                return orderMoney;
            }

            public void setOrderMoney(double orderMoney) {
                this.orderMoney = orderMoney;
            }

            public double getGopPrice() {
                return gopPrice;
            }

            public void setGopPrice(double gopPrice) {
                this.gopPrice = gopPrice;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getProductType() {
                return productType;
            }

            public void setProductType(String productType) {
                this.productType = productType;
            }

            public String getExtraContent() {
                return extraContent;
            }

            public void setExtraContent(String extraContent) {
                this.extraContent = extraContent;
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
        }

        /**
         * The product as stored with the order: its description and its own extraContent text.
         */
        public static class ProductEntity implements Serializable {
            private String productDesc;
            private String extraContent;

            public String getProductDesc() {
                return productDesc;
            }

            public void setProductDesc(String productDesc) {
                this.productDesc = productDesc;
            }

            public String getExtraContent() {
                return extraContent;
            }

            public void setExtraContent(String extraContent) {
                this.extraContent = extraContent;
            }
        }

        /**
         * One payment attempt: its status, pay type, the two amounts, trade number and result
         * text.
         */
        public static class RecordListEntity implements Serializable {
            private String tradeStatus;
            private String payType;
            /**
             * payGop and payMoney are separate doubles; nothing here relates one to the other.
             */
            private double payGop;
            private double payMoney;
            private String tradeNo;
            private String payResult;

            public String getTradeStatus() {
                return tradeStatus;
            }

            public void setTradeStatus(String tradeStatus) {
                this.tradeStatus = tradeStatus;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public double getPayGop() {
                return payGop;
            }

            public void setPayGop(double payGop) {
                this.payGop = payGop;
            }

            public double getPayMoney() {
                return payMoney;
            }

            public void setPayMoney(double payMoney) {
                this.payMoney = payMoney;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public String getPayResult() {
                return payResult;
            }

            public void setPayResult(String payResult) {
                this.payResult = payResult;
            }
        }

        /**
         * The outcome of the trade: result text and the trade number.
         */
        public static class TradeEntity implements Serializable {
            /**
             * Result text of the trade; nothing here maps it to a status code.
             */
            private String result;
            private String tradeNo;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }
        }

        /**
         * Holds only the paying card; data.extra stays null when the answer has no extra block.
         */
        public static class ExtraEntity implements Serializable {
            private BankcardEntity bankcard;

            public BankcardEntity getBankcard() {
                return bankcard;
            }

            public void setBankcard(BankcardEntity bankcard) {
                this.bankcard = bankcard;
            }

            /**
             * The card used for payment: bank name, number and type, all as text.
             */
            public static class BankcardEntity implements Serializable {
                private String bankName;
                /**
                 * The card number as text; a screen that shows only its end must cut it, e.g. the
                 * last four of "6222021234567890" are "7890".
                 */
                private String cardNo;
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

        /**
         * Public fields with no getters or setters, read directly, like billVoucher itself.
         */
        public static class BillVoucherEntity implements Serializable {
            public String voucherName;
            /**
             * An int, so this field cannot hold a fractional voucher amount.
             */
            public int voucherAmount;
        }
    }
}
