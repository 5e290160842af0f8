/*
 * Holds one page of bills. DataEntity.list carries ListEntity rows, each with the order id and
 * code behind the bill, a type from BusinessConstant.account_type, a status, a time, a
 * description, a GOP amount, a money amount and an optional ExtraEntity. ExtraEntity gathers the
 * detail fields: transfer directions, a name and a photo, a product description, a list of payment
 * records, and an app logo and name. There is no logic here; every object field stays null until
 * set, so readers must check each level before going deeper.
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * bill/list: one page of the user's bills, newest first.
 */
public class AccountBean extends BaseBean {
    /**
     * This stays null until set; the page of rows is reached as getData().getList().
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
         * An empty list marks a page with no bills, while null means the list was never set.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {
            /**
             * Id of the order behind the bill, used by the detail queries.
             */
            private int businessId;
            /**
             * The order code is text, kept separately from the numeric businessId; businessId
             * stays 0 when never set.
             */
            private String orderCode;
            /**
             * One of BusinessConstant.account_type.
             */
            private String type;
            /**
             * The status is free text and this class fixes no set of values, so comparisons must
             * match the response strings exactly.
             */
            private String status;
            /**
             * The time is kept as the text received. Sorting these strings follows time order only
             * when the format is fixed-width and lists the most significant part first.
             */
            private String businessTime;
            private String businessDesc;
            /**
             * Both amounts are doubles that default to 0.0, so a bill lacking one reads as zero
             * rather than absent. In floating point, sums such as 0.1 + 0.2 give
             * 0.30000000000000004 unless rounded for display.
             */
            private double gopNumber;
            private double money;
            /**
             * This is null when the bill carries no extra details, so check it before reading the
             * transfer, product, record or app fields.
             */
            private ExtraEntity extra;

            public int getBusinessId() {
                return businessId;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBusinessTime() {
                return businessTime;
            }

            public void setBusinessTime(String businessTime) {
                this.businessTime = businessTime;
            }

            public String getBusinessDesc() {
                return businessDesc;
            }

            public void setBusinessDesc(String businessDesc) {
                this.businessDesc = businessDesc;
            }

            public double getGopNumber() {
                return gopNumber;
            }

            public void setGopNumber(double gopNumber) {
                this.gopNumber = gopNumber;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public ExtraEntity getExtra() {
                return extra;
            }

            public void setExtra(ExtraEntity extra) {
                this.extra = extra;
            }

            /**
             * Nothing in this class ties a field to a bill type, so for any given bill each of
             * these fields may be null.
             */
            public static class ExtraEntity implements Serializable {
                /**
                 * The two transfer direction fields are free text, with no fixed set of values
                 * here.
                 */
                private String transferOutType;
                private String transferInType;
                private String name;
                private String photo;
                /**
                 * The product is a further nested object holding only productDesc, so reading it
                 * takes getExtra().getProduct().getProductDesc(), with a null check at each step.
                 */
                private ProductEntity product;
                /**
                 * Holds the payment records of the bill, each with a pay type, a money part and a
                 * GOP part; the list may be null or empty.
                 */
                private List<RecordListEntity> recordList;
                /**
                 * The app logo and app name are plain text; no image loading happens here.
                 */
                private String appLogo;
                private String appName;

                public String getTransferOutType() {
                    return transferOutType;
                }

                public void setTransferOutType(String transferOutType) {
                    this.transferOutType = transferOutType;
                }

                public String getTransferInType() {
                    return transferInType;
                }

                public void setTransferInType(String transferInType) {
                    this.transferInType = transferInType;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public ProductEntity getProduct() {
                    return product;
                }

                public void setProduct(ProductEntity product) {
                    this.product = product;
                }

                public List<RecordListEntity> getRecordList() {
                    return recordList;
                }

                public void setRecordList(List<RecordListEntity> recordList) {
                    this.recordList = recordList;
                }

                public String getAppLogo() {
                    return appLogo;
                }

                public void setAppLogo(String appLogo) {
                    this.appLogo = appLogo;
                }

                public String getAppName() {
                    return appName;
                }

                public void setAppName(String appName) {
                    this.appName = appName;
                }

                public static class ProductEntity implements Serializable {
                    private String productDesc;

                    public String getProductDesc() {
                        return productDesc;
                    }

                    public void setProductDesc(String productDesc) {
                        this.productDesc = productDesc;
                    }
                }

                /**
                 * payMoney and payGop are independent doubles. Nothing here checks that the
                 * records add up to the row's money or gopNumber; for example, records of 3.0 and
                 * 2.0 are never compared with a money of 5.0.
                 */
                public static class RecordListEntity implements Serializable {
                    private String payType;
                    private double payMoney;
                    private double payGop;

                    public String getPayType() {
                        return payType;
                    }

                    public void setPayType(String payType) {
                        this.payType = payType;
                    }

                    public double getPayMoney() {
                        return payMoney;
                    }

                    public void setPayMoney(double payMoney) {
                        this.payMoney = payMoney;
                    }

                    public double getPayGop() {
                        return payGop;
                    }

                    public void setPayGop(double payGop) {
                        this.payGop = payGop;
                    }
                }
            }
        }
    }
}
