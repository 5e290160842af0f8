/*
 * Carries the id of the consume order created for a recharge, read as
 * getData().getConsumeOrderId(); data stays null until set.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;

/**
 * Created consume order of a phone / data / Q-coin recharge.
 */
public class PhoneRecharge extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * An int defaults to 0 when never set, so 0 cannot be told apart from an absent order id.
         */
        private int consumeOrderId;

        public int getConsumeOrderId() {
            return consumeOrderId;
        }

        public void setConsumeOrderId(int consumeOrderId) {
            this.consumeOrderId = consumeOrderId;
        }
    }
}
