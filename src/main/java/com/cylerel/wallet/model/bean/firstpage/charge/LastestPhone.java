/*
 * Wraps the recent-phone reply: data holds a DataEntity whose only content is phoneList, one
 * string per number. Both data and phoneList are null until set, so each needs a check before the
 * list is iterated.
 */
package com.cylerel.wallet.model.bean.firstpage.charge;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * consume/product/phoneRecharge/lastest: recently recharged phone numbers.
 */
public class LastestPhone extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private List<String> phoneList;

        public List<String> getPhoneList() {
            return phoneList;
        }

        public void setPhoneList(List<String> phoneList) {
            this.phoneList = phoneList;
        }
    }
}
