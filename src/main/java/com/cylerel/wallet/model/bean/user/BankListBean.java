/*
 * Response bean for a user's cards grouped into three lists: supported savings cards, unsupported
 * savings cards and supported credit cards, all reached through getData(). Each list has its own
 * element type, but all three extend CardEntity, so code that only needs id, bank, number, type
 * and limitNotify can treat them alike. Only supported savings cards add the withdrawCard marker.
 * Nothing here moves a card between lists or checks that a card appears in only one.
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * bankcard/list: the user's cards split by whether the requested action (buyin / withdraw) supports them.
 */
public class BankListBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Each list is null when never set and may be empty, and the three are independent of one
         * another.
         */
        private List<SupportSavingsDepositCardEntity> supportSavingsDepositCard;
        private List<NotSupportSavingsDepositCardEntity> notSupportSavingsDepositCard;
        /**
         * Credit cards come in one list only; this bean has no list of unsupported credit cards.
         */
        private List<SupportCreditCardEntity> supportCreditCard;

        public List<SupportSavingsDepositCardEntity> getSupportSavingsDepositCard() {
            return supportSavingsDepositCard;
        }

        public void setSupportSavingsDepositCard(List<SupportSavingsDepositCardEntity> supportSavingsDepositCard) {
            this.supportSavingsDepositCard = supportSavingsDepositCard;
        }

        public List<NotSupportSavingsDepositCardEntity> getNotSupportSavingsDepositCard() {
            return notSupportSavingsDepositCard;
        }

        public void setNotSupportSavingsDepositCard(List<NotSupportSavingsDepositCardEntity> notSupportSavingsDepositCard) {
            this.notSupportSavingsDepositCard = notSupportSavingsDepositCard;
        }

        public List<SupportCreditCardEntity> getSupportCreditCard() {
            return supportCreditCard;
        }

        public void setSupportCreditCard(List<SupportCreditCardEntity> supportCreditCard) {
            this.supportCreditCard = supportCreditCard;
        }

        /** A card of the three lists, which all carry these fields. */
        public static class CardEntity implements Serializable {
            /**
             * An int id, zero when never set.
             */
            private int id;
            private String bankName;
            private String cardNo;
            private String cardType;
            /**
             * Kept as received and null when never set.
             */
            private String limitNotify;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getLimitNotify() {
                return limitNotify;
            }

            public void setLimitNotify(String limitNotify) {
                this.limitNotify = limitNotify;
            }
        }

        /**
         * The only subclass that adds a field; code holding a plain CardEntity must cast to reach
         * withdrawCard.
         */
        public static class SupportSavingsDepositCardEntity extends CardEntity {
            /**
             * WITHDRAW_CARD or NOT_WITHDRAW_CARD.
             */
            private String withdrawCard;

            public String getWithdrawCard() {
                return withdrawCard;
            }

            public void setWithdrawCard(String withdrawCard) {
                this.withdrawCard = withdrawCard;
            }
        }

        /**
         * Adds nothing to CardEntity; the distinct type only marks which list an element came
         * from.
         */
        public static class NotSupportSavingsDepositCardEntity extends CardEntity {
        }

        /**
         * Likewise adds nothing to CardEntity.
         */
        public static class SupportCreditCardEntity extends CardEntity {
        }
    }
}
