package com.cylerel.wallet.model.bean;

public class UserInfo extends BaseBean {

    /**
     * Starts with an empty entity, so getData returns null only after setData(null).
     */
    private UserInfo$DataEntity data = new UserInfo$DataEntity();

    public UserInfo$DataEntity getData() {
        return data;
    }

    public void setData(UserInfo$DataEntity data) {
        this.data = data;
    }

}
