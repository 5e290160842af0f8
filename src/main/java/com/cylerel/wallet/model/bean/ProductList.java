/*
 * Holds the products of one product type as DataEntity.productList, a list of ProductListEntity
 * rows, each with an id, a description, a price and extra data. There is no logic here, and both
 * data and the list stay null until set.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * consume/product/list: products of one product type.
 */
public class ProductList extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * List is only an interface, so the actual list instance must itself be serializable for
         * DataEntity to pass through Java serialization.
         */
        private List<ProductListEntity> productList;

        public List<ProductListEntity> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListEntity> productList) {
            this.productList = productList;
        }

        public static class ProductListEntity implements Serializable {
            private int id;
            private String productDesc;
            /**
             * The price is text, not a number, so computing with it needs parsing first.
             */
            private String price;
            /**
             * JSON text, e.g. {"num":"10","price":"10"}.
             */
            private String extraContent;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            /**
             * Returns the raw text without parsing it. In the documented example, num and price
             * are themselves quoted strings ("10"), so reading them as numbers takes a JSON parse
             * followed by a number parse.
             */
            public String getExtraContent() {
                return extraContent;
            }

            public void setExtraContent(String extraContent) {
                this.extraContent = extraContent;
            }
        }
    }
}
