/*
 * Holds the latest transfer targets as a list of TransferOutListEntity rows inside a DataEntity.
 * Each row pairs a type string with contact details (name, phone, address, photo) and two numeric
 * ids. The list keeps the order it was given, since nothing here sorts or filters it. Both data
 * and transferOutList are null until set.
 */
package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * transfer/recent: the latest transfer targets.
 */
public class RecentTransferRecords extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Rows in the order they were set; duplicates are kept, as nothing here checks for them.
         */
        private List<TransferOutListEntity> transferOutList;

        public List<TransferOutListEntity> getTransferOutList() {
            return transferOutList;
        }

        public void setTransferOutList(List<TransferOutListEntity> transferOutList) {
            this.transferOutList = transferOutList;
        }

        public static class TransferOutListEntity implements Serializable {
            /**
             * One of BusinessConstant.transfer_type.
             */
            private String type;
            private String name;
            /**
             * Phone and address are separate strings, and each can be null on its own.
             */
            private String phone;
            private String address;
            /**
             * Photo reference as text.
             */
            private String photo;
            /**
             * personId and walletId are ints, so each reads 0 until set, which cannot be told
             * apart from a stored zero.
             */
            private int personId;
            private int walletId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getPersonId() {
                return personId;
            }

            public void setPersonId(int personId) {
                this.personId = personId;
            }

            public int getWalletId() {
                return walletId;
            }

            public void setWalletId(int walletId) {
                this.walletId = walletId;
            }
        }
    }
}
