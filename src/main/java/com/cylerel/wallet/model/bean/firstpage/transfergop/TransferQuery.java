/*
 * Holds one outgoing transfer from transfer/query: a DataEntity whose transferOut is a
 * TransferOutEntity with ids, status, target, amounts, times and a failure message. Every member
 * is plain data behind a getter and setter. Ints and doubles read 0 until set, while strings and
 * transferOut read null. No value here is derived from another, so any total of gopNum and
 * serviceFee has to be computed by the reader.
 */
package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * transfer/query: one outgoing transfer.
 */
public class TransferQuery extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null until set; every transfer field is reached through it.
         */
        private TransferOutEntity transferOut;

        public TransferOutEntity getTransferOut() {
            return transferOut;
        }

        public void setTransferOut(TransferOutEntity transferOut) {
            this.transferOut = transferOut;
        }

        public static class TransferOutEntity implements Serializable {
            /**
             * Numeric transfer key, separate from the text serialNum.
             */
            private int id;
            /**
             * Status as text; the values it takes are not fixed here, and failureMsg is kept apart
             * from it.
             */
            private String status;
            private String type;
            /**
             * Target address and phone are separate strings, and either can be null on its own.
             */
            private String address;
            private String phone;
            /**
             * Amounts are doubles, so they are held only approximately: a serviceFee of 0.2 added
             * to a gopNum of 0.1 gives 0.30000000000000004.
             */
            private double gopNum;
            private double serviceFee;
            private String transContent;
            private String serialNum;
            /**
             * createTime and updateTime are text and are not parsed here.
             */
            private String createTime;
            private String updateTime;
            /**
             * An int, so it reads 0 until set.
             */
            private int personId;
            /**
             * Reason text for a failed transfer; null until set.
             */
            private String failureMsg;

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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public double getGopNum() {
                return gopNum;
            }

            public void setGopNum(double gopNum) {
                this.gopNum = gopNum;
            }

            public double getServiceFee() {
                return serviceFee;
            }

            public void setServiceFee(double serviceFee) {
                this.serviceFee = serviceFee;
            }

            public String getTransContent() {
                return transContent;
            }

            public void setTransContent(String transContent) {
                this.transContent = transContent;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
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

            public int getPersonId() {
                return personId;
            }

            public void setPersonId(int personId) {
                this.personId = personId;
            }

            public String getFailureMsg() {
                return failureMsg;
            }

            public void setFailureMsg(String failureMsg) {
                this.failureMsg = failureMsg;
            }
        }
    }
}
