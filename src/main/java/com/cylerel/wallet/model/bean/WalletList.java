/*
 * Holds the user's external wallets as DataEntity.walletList, each row an int id and a text
 * address; there is no logic, and data and the list stay null until set.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * wallet/list: the user's own external wallets (only the first is shown).
 */
public class WalletList extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Reading the first wallet needs a non-null, non-empty list, since get(0) on an empty list
         * throws IndexOutOfBoundsException.
         */
        private List<WalletListEntity> walletList;

        public List<WalletListEntity> getWalletList() {
            return walletList;
        }

        public void setWalletList(List<WalletListEntity> walletList) {
            this.walletList = walletList;
        }

        public static class WalletListEntity implements Serializable {
            private int id;
            private String address;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
