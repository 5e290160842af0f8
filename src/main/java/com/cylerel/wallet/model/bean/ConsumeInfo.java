/*
 * Response of the product-list lookup: BaseBean carries status and msg, and data carries the
 * carrier name and two product lists. Recharge and data-flow entries share id, description, price,
 * sell price and canUse, and the flow entries add a flow field; every value is a string except
 * canUse.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * consume/product/getValidList: the carrier of a phone and the recharge / data products it can buy.
 */
public class ConsumeInfo extends BaseBean {
    /**
     * No code here sets it apart from setData, so a response without data leaves it null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The nested classes implement Serializable themselves because serializing the bean walks into
     * data, and a non-serializable member would make that throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {
        private String carrier;
        private List<RechargeGoodsListEntity> rechargeGoodsList;
        private List<FlowsGoodsListEntity> flowsGoodsList;

        /**
         * The phone's carrier, as text taken from the response.
         */
        public String getCarrier() {
            return carrier;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        /**
         * The lists are returned as held, not copied, so a caller that edits them edits this bean.
         */
        public List<RechargeGoodsListEntity> getRechargeGoodsList() {
            return rechargeGoodsList;
        }

        public void setRechargeGoodsList(List<RechargeGoodsListEntity> rechargeGoodsList) {
            this.rechargeGoodsList = rechargeGoodsList;
        }

        public List<FlowsGoodsListEntity> getFlowsGoodsList() {
            return flowsGoodsList;
        }

        public void setFlowsGoodsList(List<FlowsGoodsListEntity> flowsGoodsList) {
            this.flowsGoodsList = flowsGoodsList;
        }

        public static class RechargeGoodsListEntity implements Serializable {
            private String productId;
            private String productDesc;
            /**
             * Prices are kept as strings, so any arithmetic needs them parsed first, e.g.
             * Double.parseDouble("9.8").
             */
            private String price;
            private String sellPrice;
            /**
             * A Java boolean, so an entry whose canUse was never set reads as false.
             */
            private boolean canUse;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductDesc() {
                return productDesc;
            }

            public void setProductDesc(String productDesc) {
                this.productDesc = productDesc;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public boolean isCanUse() {
                return canUse;
            }

            public void setCanUse(boolean canUse) {
                this.canUse = canUse;
            }
        }

        /**
         * The same fields as a recharge entry plus flow.
         */
        public static class FlowsGoodsListEntity implements Serializable {
            private String productId;
            private String productDesc;
            private String price;
            private String sellPrice;
            /**
             * Text as received; nothing here parses it.
             */
            private String flow;
            private boolean canUse;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductDesc() {
                return productDesc;
            }

            public void setProductDesc(String productDesc) {
                this.productDesc = productDesc;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getFlow() {
                return flow;
            }

            public void setFlow(String flow) {
                this.flow = flow;
            }

            public boolean isCanUse() {
                return canUse;
            }

            public void setCanUse(boolean canUse) {
                this.canUse = canUse;
            }
        }
    }
}
