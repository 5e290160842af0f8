package com.cylerel.wallet.model.bean;

public class ContactsInfo extends BaseBean {
    /**
     * data is null until setData is called. UserInfo, by contrast, starts with an empty entity.
     */
    private ContactsInfo$DataEntity data;

    public ContactsInfo$DataEntity getData() {
        return data;
    }

    public void setData(ContactsInfo$DataEntity data) {
        this.data = data;
    }

}
