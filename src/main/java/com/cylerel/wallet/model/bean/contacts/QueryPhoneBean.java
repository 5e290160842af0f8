/*
 * Holds a list of phone numbers stored as passed; its field is phones, but its accessors are
 * setPhone and getPhone.
 */
package com.cylerel.wallet.model.bean.contacts;

import com.lormetec.base.module.http.bean.ProBean;

import java.util.List;

/**
 * @Description: 查询通讯录数据
 */

public class QueryPhoneBean extends ProBean{
    private List<String> phones;

    public void setPhone(List<String> phones) {
        this.phones = phones;
    }

    public List<String> getPhone() {
        return this.phones;
    }
}
