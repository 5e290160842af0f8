/*
 * Holds the device/checkupdate reply as a DataEntity with three public flags and a public list of
 * description lines, all read without accessors. The flags read false and desc reads null until
 * set.
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * device/checkupdate; the fields of data are read directly.
 */
public class UpdateBean extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        public boolean whetherUpdate;
        public boolean display;
        public boolean whetherForceUpdate;
        public List<String> desc;
    }
}
