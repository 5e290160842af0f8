/*
 * Response for a single contact: BaseBean's status fields plus one DataEntity holding the
 * contact's address, type, ids, names, phone, photo, remark and whether it is a system user.
 */
package com.cylerel.wallet.model.bean.contacts;

import com.cylerel.wallet.model.bean.BaseBean;

public class ContactsInfo extends BaseBean {
    /**
     * Unlike UserInfo, this field has no default, so getData returns null until data is assigned.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity is a plain getter-and-setter bean. It is not Serializable, so it cannot be put
     * into a Bundle as a Serializable.
     */
    public static class DataEntity {

        private String address;
        private String contactType;
        /**
         * Both ids are 0 when the source did not set them, and the string fields stay null.
         */
        private int gopUserId;
        private int id;
        private String nick;
        private String phone;
        private String photo;
        private String realName;
        private String remark;
        /**
         * This is set to false explicitly, which is also the Java default for a boolean field.
         */
        private boolean systemUser = false;

        public String getAddress() {
            return address;
        }

        public String getContactType() {
            return contactType;
        }

        public int getGopUserId() {
            return gopUserId;
        }

        public int getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRealName() {
            return realName;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isSystemUser() {
            return systemUser;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setContactType(String contactType) {
            this.contactType = contactType;
        }

        public void setGopUserId(int gopUserId) {
            this.gopUserId = gopUserId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSystemUser(boolean systemUser) {
            this.systemUser = systemUser;
        }
    }
}
