/*
 * Holds the subset of the sent phone numbers that are registered, as DataEntity.phoneExistList;
 * the list stays null until set.
 */
package com.cylerel.wallet.model.bean.contactspage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * login/batCheckPhoneExist: which of the sent phones are registered.
 */
public class PhoneExistBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Checking a contact against this list with contains relies on String.equals, so the
         * number must be written exactly as it appears here; a single extra space or prefix counts
         * as a miss.
         */
        private List<String> phoneExistList;

        public List<String> getPhoneExistList() {
            return phoneExistList;
        }

        public void setPhoneExistList(List<String> phoneExistList) {
            this.phoneExistList = phoneExistList;
        }
    }
}
