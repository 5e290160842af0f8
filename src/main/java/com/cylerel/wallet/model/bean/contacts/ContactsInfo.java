package com.cylerel.wallet.model.bean.contacts;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * contact/info: one contact of the user.
 */
public class ContactsInfo extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private int id;
        private int gopUserId;
        /**
         * GOP_CONTACT or WALLET_CONTACT.
         */
        private String contactType;
        private String nick;
        private String remark;
        private String realName;
        private String phone;
        private String address;
        private String photo;
        private boolean systemUser;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGopUserId() {
            return gopUserId;
        }

        public void setGopUserId(int gopUserId) {
            this.gopUserId = gopUserId;
        }

        public String getContactType() {
            return contactType;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public boolean isSystemUser() {
            return systemUser;
        }

        public void setSystemUser(boolean systemUser) {
            this.systemUser = systemUser;
        }
    }
}
