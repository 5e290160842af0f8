package com.cylerel.wallet.model.bean.minepage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * bankcard/checkAdded: whether the card is already bound; read as a field.
 */
public class QueryBankCard extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        public boolean added;
    }
}
