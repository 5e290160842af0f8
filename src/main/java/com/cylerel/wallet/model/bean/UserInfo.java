/*
 * User profile response: BaseBean's status fields plus a DataEntity of profile and gesture
 * settings. Every field has a non-null default. A reader therefore gets empty strings and false,
 * not null, for values the response left out, unless a setter or a deserializer writes null.
 */
package com.cylerel.wallet.model.bean;

import java.io.Serializable;

public class UserInfo extends BaseBean {

    /**
     * This starts as an empty DataEntity, so getData is non-null unless setData(null) is called.
     */
    private DataEntity data = new DataEntity();

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity is Serializable, so the profile data can be put into a Bundle or an Intent extra
     * on its own.
     */
    public static class DataEntity implements Serializable {

        private String phone = "";
        private String realname = "";
        private String nickname = "";
        private String photo = "";
        private String internalGopAddress = "";
        private String marketGopAddress = "";
        /**
         * hasWallet and gestureToggle stay false when absent. Their getters use the is prefix,
         * which bean-style mappers read as these properties.
         */
        private boolean hasWallet = false;
        private String usertag ="";
        private boolean gestureToggle=false;
        private String gesturePsd="";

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
