/*
 * Holds what transfer/validate returns for a phone or address as one flat DataEntity. It has a
 * type string, a numeric wallet id, and several name fields beside a photo and a phone. Each field
 * is plain data behind a getter and setter; walletId reads 0 until set and every string reads
 * null.
 */
package com.cylerel.wallet.model.bean.firstpage.transfergop;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

/**
 * transfer/validate: what a phone or address resolves to (type, wallet id, the person and the saved remark).
 */
public class NewTargetAddress extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Type as text; nothing here restricts its values.
         */
        private String type;
        /**
         * An int, so until set it reads 0, which cannot be told apart from a zero that was
         * actually stored.
         */
        private int walletId;
        /**
         * Four separate name strings start here: nick, gopUserNick, contactPersonName and
         * realName. None falls back to another, and any of them can be null on its own.
         */
        private String nick;
        private String gopUserNick;
        private String contactPersonName;
        private String realName;
        /**
         * Photo reference as text, stored as received.
         */
        private String photo;
        /**
         * Phone as a String, which keeps any leading zeros or plus sign.
         */
        private String phone;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWalletId() {
            return walletId;
        }

        public void setWalletId(int walletId) {
            this.walletId = walletId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getGopUserNick() {
            return gopUserNick;
        }

        public void setGopUserNick(String gopUserNick) {
            this.gopUserNick = gopUserNick;
        }

        public String getContactPersonName() {
            return contactPersonName;
        }

        public void setContactPersonName(String contactPersonName) {
            this.contactPersonName = contactPersonName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
