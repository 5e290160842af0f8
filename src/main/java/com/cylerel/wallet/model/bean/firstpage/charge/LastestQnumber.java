/*
 * Wraps the recent QQ-number reply: data holds a DataEntity whose only content is qqList, one
 * string per number. Both data and qqList are null until set, so each needs a check before
 * iterating.
 */
package com.cylerel.wallet.model.bean.firstpage.charge;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * consume/product/qBiRecharge/lastest: recently recharged QQ numbers.
 */
public class LastestQnumber extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private List<String> qqList;

        public List<String> getQqList() {
            return qqList;
        }

        public void setQqList(List<String> qqList) {
            this.qqList = qqList;
        }
    }
}
