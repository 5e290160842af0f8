/*
 * Response bean for a list of bound bank cards: getData() gives a Serializable DataEntity whose
 * list holds one ListEntity per card. Each card carries its id, bank, number, type, phone,
 * creation time, withdraw marker and two support flags. Nothing here filters or sorts the entries,
 * so the order is the order received.
 */
package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * gop/buy/bankCardList: the cards bound by the user.
 */
public class SearchBankBean extends BaseBean {
    /**
     * Null until setData runs; the list inside can be null as well, so both need checking.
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
         * Null when never set and possibly empty; callers should handle both before indexing.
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
             * Card id as an int, zero when never set.
             */
            private int id;
            private String bankName;
            /**
             * Kept as received; no masking or formatting is applied in this class.
             */
            private String cardNo;
            private String cardType;
            private String bankPhone;
            /**
             * Time kept as an unparsed string, null when never set.
             */
            private String createTime;
            /**
             * WITHDRAW_CARD or NOT_WITHDRAW_CARD.
             */
            private String withdrawCard;
            /**
             * Both flags are primitives defaulting to false, so a card whose answer omits them
             * reads as supporting neither paying nor withdrawal.
             */
            private boolean supportPay;
            private boolean supportWithdraw;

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

            public String getBankPhone() {
                return bankPhone;
            }

            public void setBankPhone(String bankPhone) {
                this.bankPhone = bankPhone;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getWithdrawCard() {
                return withdrawCard;
            }

            public void setWithdrawCard(String withdrawCard) {
                this.withdrawCard = withdrawCard;
            }

            public boolean isSupportPay() {
                return supportPay;
            }

            public void setSupportPay(boolean supportPay) {
                this.supportPay = supportPay;
            }

            public boolean isSupportWithdraw() {
                return supportWithdraw;
            }

            public void setSupportWithdraw(boolean supportWithdraw) {
                this.supportWithdraw = supportWithdraw;
            }
        }
    }
}
