/*
 * Response bean carrying the bank name and card type for one card number inside a nested
 * Serializable DataEntity reached through getData().
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * common/checkBankCard: bank and card type of a card number.
 */
public class BankType extends BaseBean {
    /**
     * Null until setData runs; read it only after checking.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private String bankName;
        /**
         * Kept as a plain string, null when the answer lacks it.
         */
        private String cardType;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }
    }
}
