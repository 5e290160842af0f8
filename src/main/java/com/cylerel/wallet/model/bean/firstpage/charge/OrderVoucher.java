/*
 * Models a voucher listing whose payload sorts vouchers into three separate lists: available,
 * disable and expire. Each list holds its own nested entity type. The three types declare the same
 * seven fields with the same getters and setters, but none extends another or shares an interface,
 * so code that handles all three must treat each type separately or copy values between them.
 * Nothing here moves a voucher between lists or checks its dates; the bean only stores what is
 * set.
 */
package com.cylerel.wallet.model.bean.firstpage.charge;

import com.cylerel.wallet.model.bean.BaseBean;

import java.util.List;

public class OrderVoucher extends BaseBean {

    /**
     * Null until setData runs; getData hands back the same reference it was given.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Each list is stored by reference, with no copy, so later changes to a list passed into a
     * setter show through the matching getter. A list that is never set stays null rather than
     * empty.
     */
    public static class DataEntity {
        private List<AvailableEntity> available;
        private List<DisableEntity> disable;
        private List<ExpireEntity> expire;

        public void setAvailable(List<AvailableEntity> available) {
            this.available = available;
        }

        public void setDisable(List<DisableEntity> disable) {
            this.disable = disable;
        }

        public void setExpire(List<ExpireEntity> expire) {
            this.expire = expire;
        }

        public List<AvailableEntity> getAvailable() {
            return available;
        }

        public List<DisableEntity> getDisable() {
            return disable;
        }

        public List<ExpireEntity> getExpire() {
            return expire;
        }

        /**
         * Entry type for the available list; when unset, its int fields default to 0 and its
         * strings to null.
         */
        public static class AvailableEntity {

            /**
             * Defaults to 0 when unset, so this bean alone cannot tell a 0 id apart from a missing
             * one.
             */
            private int id;
            private String voucherName;
            private String voucherType;
            private String currencyType;
            /**
             * Start and end times are kept as raw strings. No parsing, format check or ordering
             * between them happens in this class, so comparing them needs a conversion by the
             * caller.
             */
            private String startTime;
            private String endTime;
            /**
             * Stored as an int, so an amount here has no fractional part; a value such as 12.5
             * cannot be held.
             */
            private int voucherAmount;

            public void setId(int id) {
                this.id = id;
            }

            public void setVoucherName(String voucherName) {
                this.voucherName = voucherName;
            }

            public void setVoucherType(String voucherType) {
                this.voucherType = voucherType;
            }

            public void setCurrencyType(String currencyType) {
                this.currencyType = currencyType;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setVoucherAmount(int voucherAmount) {
                this.voucherAmount = voucherAmount;
            }

            public int getId() {
                return id;
            }

            public String getVoucherName() {
                return voucherName;
            }

            public String getVoucherType() {
                return voucherType;
            }

            public String getCurrencyType() {
                return currencyType;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getVoucherAmount() {
                return voucherAmount;
            }
        }

        /**
         * Entry type for the disable list, with fields identical to AvailableEntity. A change to
         * one type's fields is not reflected in the other two and must be repeated by hand.
         */
        public static class DisableEntity {

            private int id;
            private String voucherName;
            private String voucherType;
            private String currencyType;
            private String startTime;
            private String endTime;
            private int voucherAmount;

            public void setId(int id) {
                this.id = id;
            }

            public void setVoucherName(String voucherName) {
                this.voucherName = voucherName;
            }

            public void setVoucherType(String voucherType) {
                this.voucherType = voucherType;
            }

            public void setCurrencyType(String currencyType) {
                this.currencyType = currencyType;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setVoucherAmount(int voucherAmount) {
                this.voucherAmount = voucherAmount;
            }

            public int getId() {
                return id;
            }

            public String getVoucherName() {
                return voucherName;
            }

            public String getVoucherType() {
                return voucherType;
            }

            public String getCurrencyType() {
                return currencyType;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getVoucherAmount() {
                return voucherAmount;
            }
        }

        /**
         * Entry type for the expire list, again with the same seven fields. An instance cannot be
         * put in the available or disable list, because the generic list types differ.
         */
        public static class ExpireEntity {

            private int id;
            private String voucherName;
            private String voucherType;
            private String currencyType;
            private String startTime;
            private String endTime;
            private int voucherAmount;

            public void setId(int id) {
                this.id = id;
            }

            public void setVoucherName(String voucherName) {
                this.voucherName = voucherName;
            }

            public void setVoucherType(String voucherType) {
                this.voucherType = voucherType;
            }

            public void setCurrencyType(String currencyType) {
                this.currencyType = currencyType;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setVoucherAmount(int voucherAmount) {
                this.voucherAmount = voucherAmount;
            }

            public int getId() {
                return id;
            }

            public String getVoucherName() {
                return voucherName;
            }

            public String getVoucherType() {
                return voucherType;
            }

            public String getCurrencyType() {
                return currencyType;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getVoucherAmount() {
                return voucherAmount;
            }
        }
    }
}
