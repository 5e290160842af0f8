/*
 * Response bean carrying one card id in a nested Serializable DataEntity reached through
 * getData().
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * bankcard/add/nocode: id of the card just bound.
 */
public class AddBankBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * A long, zero until set, so a zero cannot be told apart from a missing id.
         */
        private long cardId;

        public long getCardId() {
            return cardId;
        }

        public void setCardId(long cardId) {
            this.cardId = cardId;
        }
    }
}
