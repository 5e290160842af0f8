/*
 * Carries the id of the repayment order just created, read as getData().getOrderId(); data stays
 * null until set.
 */
package com.cylerel.wallet.model.bean.credit;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * gop/paycredit/confirm: id of the repayment order just created.
 */
public class CreditConformBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * An int defaults to 0 when never set, so 0 cannot be told apart from a missing order id.
         */
        private int orderId;

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }
    }
}
