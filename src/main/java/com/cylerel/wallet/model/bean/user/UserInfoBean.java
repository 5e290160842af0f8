/*
 * Holds a user's profile, addresses, wallet flag, WeChat binding flags and gesture settings in a
 * Serializable DataEntity. Here data starts as a new DataEntity, and every string field starts as
 * an empty string. Readers therefore get empty text rather than null unless a setter is passed
 * null. The booleans start false.
 */
package com.cylerel.wallet.model.bean.user;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;

public class UserInfoBean extends BaseBean {

    /**
     * Because this is set at construction, getData returns non-null unless setData(null) is
     * called.
     */
    private DataEntity data = new DataEntity();

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * The empty defaults mean an unset value and a real empty value look the same to callers.
         */
        private String phone = "";
        private String realname = "";
        private String nickname = "";
        private String photo = "";
        private String internalGopAddress = "";
        private String marketGopAddress = "";
        /**
         * The getter for this flag is isHasWallet, and the setter is setHasWallet.
         */
        private boolean hasWallet = false;
        private String usertag = "";
        /**
         * The getters getIsBindWxMp and getIsBindWxOpen pair with the setters setBindWxMp and
         * setBindWxOpen. A name-based mapper therefore sees different property names for reading
         * and for writing these two flags.
         */
        private boolean isBindWxMp = false;
        private boolean isBindWxOpen = false;



        public boolean getIsBindWxMp() {
            return isBindWxMp;
        }

        public void setBindWxMp(boolean bindWxMp) {
            isBindWxMp = bindWxMp;
        }
        public boolean getIsBindWxOpen() {
            return isBindWxOpen;
        }

        public void setBindWxOpen(boolean bindWxOpen) {
            isBindWxOpen = bindWxOpen;
        }

        /**
         * These fields are declared after methods but are still set at construction, so
         * gestureToggle starts false and gesturePsd starts empty.
         */
        private boolean gestureToggle = false;
        /**
         * An unset gesture value and an empty one are both the empty string here.
         */
        private String gesturePsd = "";

        public boolean isGestureToggle() {
            return gestureToggle;
        }

        public void setGestureToggle(boolean gestureToggle) {
            this.gestureToggle = gestureToggle;
        }

        public String getGesturePsd() {
            return gesturePsd;
        }

        public void setGesturePsd(String gesturePsd) {
            this.gesturePsd = gesturePsd;
        }

        public String getUsertag() {
            return usertag;
        }

        public void setUsertag(String usertag) {
            this.usertag = usertag;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setInternalGopAddress(String internalGopAddress) {
            this.internalGopAddress = internalGopAddress;
        }

        public void setMarketGopAddress(String marketGopAddress) {
            this.marketGopAddress = marketGopAddress;
        }

        public void setHasWallet(boolean hasWallet) {
            this.hasWallet = hasWallet;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getInternalGopAddress() {
            return internalGopAddress;
        }

        public String getMarketGopAddress() {
            return marketGopAddress;
        }

        public boolean isHasWallet() {
            return hasWallet;
        }



    }
}
