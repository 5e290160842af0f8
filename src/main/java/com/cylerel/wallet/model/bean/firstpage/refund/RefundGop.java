/*
 * Holds a GOP refund record as a DataEntity of order fields, plus a nested BillVoucherEntity that
 * carries only a voucher name. Every member is plain data behind a getter and setter. orderId and
 * payGop read 0 until set, while the strings and billVoucher read null.
 */
package com.cylerel.wallet.model.bean.firstpage.refund;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * refund/query for a GOP refund.
 */
public class RefundGop extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Numeric order key, held apart from the text orderCode and serialNum.
         */
        private int orderId;
        /**
         * Status kept as text; no set of values is fixed in this class.
         */
        private String status;
        /**
         * A double, so decimal amounts such as 0.1 are held only approximately; sums built from it
         * can drift in the last digits.
         */
        private double payGop;
        /**
         * Time kept as text; nothing here parses it.
         */
        private String createTime;
        private String orderDesc;
        private String orderCode;
        private String serialNum;
        /**
         * Null until set, so getVoucherName() can only be reached after a check.
         */
        private BillVoucherEntity billVoucher;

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

        public double getPayGop() {
            return payGop;
        }

        public void setPayGop(double payGop) {
            this.payGop = payGop;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderDesc() {
            return orderDesc;
        }

        public void setOrderDesc(String orderDesc) {
            this.orderDesc = orderDesc;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSerialNum() {
            return serialNum;
        }

        public void setSerialNum(String serialNum) {
            this.serialNum = serialNum;
        }

        public BillVoucherEntity getBillVoucher() {
            return billVoucher;
        }

        public void setBillVoucher(BillVoucherEntity billVoucher) {
            this.billVoucher = billVoucher;
        }

        public static class BillVoucherEntity implements Serializable {
            private String voucherName;

            public String getVoucherName() {
                return voucherName;
            }

            public void setVoucherName(String voucherName) {
                this.voucherName = voucherName;
            }
        }
    }
}
