/*
 * Describes the response of a transfer-in query: the BaseBean envelope carries a DataEntity with
 * the sender's nick and phone, plus a TransferInEntity holding the transfer record. Every type
 * here is a plain holder with private fields and getter/setter pairs; nothing is derived or
 * checked. A caller reaches a record through getData().getTransferIn(), and either step returns
 * null when that field was never set.
 */
package com.cylerel.wallet.model.bean;

public class TransferInQuery extends BaseBean {


    /**
     * data : {"nick":"H","transferIn":{"serialNum":"S2018081615191869","transferTime":"2018-08-16 15:19:18","transContent":"H转入3枚GOP","transferUserId":48,"id":1121,"personId":15,"gopNum":3,"userId":63,"status":"create"}}
     * flag : true
     * code : 0
     * msg : success
     */

    private DataEntity data;


    /**
     * Stores the reference as given, so later changes to that DataEntity are seen through getData.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }


    public static class DataEntity {
        /**
         * nick : H
         * transferIn : {"serialNum":"S2018081615191869","transferTime":"2018-08-16 15:19:18","transContent":"H转入3枚GOP","transferUserId":48,"id":1121,"personId":15,"gopNum":3,"userId":63,"status":"create"}
         */

        private String nick;
        /**
         * phone is absent from the sample above but has the same String getter and setter pair as
         * nick.
         */
        private String phone;
        private TransferInEntity transferIn;

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTransferIn(TransferInEntity transferIn) {
            this.transferIn = transferIn;
        }

        public String getNick() {
            return nick;
        }

        public String getPhone() {
            return phone;
        }

        public TransferInEntity getTransferIn() {
            return transferIn;
        }

        /**
         * Numeric ids are int and the amount is double, so a missing id reads as 0 and a missing
         * amount as 0.0 rather than null.
         */
        public static class TransferInEntity {
            /**
             * serialNum : S2018081615191869
             * transferTime : 2018-08-16 15:19:18
             * transContent : H转入3枚GOP
             * transferUserId : 48
             * id : 1121
             * personId : 15
             * gopNum : 3.0
             * userId : 63
             * status : create
             * type : person
             */

            private String serialNum;
            private String transferTime;
            private String transContent;
            private int transferUserId;
            private int id;
            private int personId;
            /**
             * Held as double so fractional amounts are kept; getGopNum returns the value exactly
             * as set, with no rounding.
             */
            private double gopNum;
            private int userId;
            private String status;
            /**
             * type appears in the sample as person; transferAddress has no sample value and stays
             * null unless set.
             */
            private String type;
            private String transferAddress;


            public String getTransferAddress() {
                return transferAddress;
            }

            public void setTransferAddress(String transferAddress) {
                this.transferAddress = transferAddress;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setSerialNum(String serialNum) {
                this.serialNum = serialNum;
            }

            public void setTransferTime(String transferTime) {
                this.transferTime = transferTime;
            }

            public void setTransContent(String transContent) {
                this.transContent = transContent;
            }

            public void setPersonId(int personId) {
                this.personId = personId;
            }

            public void setTransferUserId(int transferUserId) {
                this.transferUserId = transferUserId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setGopNum(double gopNum) {
                this.gopNum = gopNum;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSerialNum() {
                return serialNum;
            }

            public String getTransferTime() {
                return transferTime;
            }

            public String getTransContent() {
                return transContent;
            }

            public int getPersonId() {
                return personId;
            }

            public int getTransferUserId() {
                return transferUserId;
            }

            public int getId() {
                return id;
            }

            public double getGopNum() {
                return gopNum;
            }

            public int getUserId() {
                return userId;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
