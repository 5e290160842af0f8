/*
 * Holds the contacts response as a TreeMap from group letter to lists of DataEntry rows. Because
 * the map keeps its keys in String natural order, iterating it yields the groups sorted by key.
 * Each DataEntry carries the contact's id, several name fields, a phone, an address and a picture,
 * plus a sortLetters slot the app fills when it flattens the map into one list. There is no logic
 * here, and the map stays null until set.
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * contact/person: the contacts grouped by initial letter ("Other" holds the rest).
 */
public class ContactJavaBean extends BaseBean {
    /**
     * String order compares character codes, so "Other" does not sort last. Keys A, O, Other, P
     * and Z come out in exactly that order, and any lowercase key would follow all uppercase ones.
     */
    private TreeMap<String,List<DataEntry>> data;

    public TreeMap<String,List<DataEntry>> getData() {
        return data;
    }

    public void setData(TreeMap<String,List<DataEntry>> data) {
        this.data = data;
    }

    public static class DataEntry implements Serializable {
        private int id;
        private String name;
        /**
         * Four name fields sit side by side (name, contactPersonName, gopUserNick, realName). Any
         * of them may be null, and which one is displayed is up to the reader.
         */
        private String contactPersonName;
        private String gopUserNick;
        private String realName;
        private String phone;
        private String address;
        /**
         * The picture is text; no image loading happens here.
         */
        private String picture;
        /**
         * Group letter, set by the app when the map is flattened.
         */
        private String sortLetters;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactPersonName() {
            return contactPersonName;
        }

        public void setContactPersonName(String contactPersonName) {
            this.contactPersonName = contactPersonName;
        }

        public String getGopUserNick() {
            return gopUserNick;
        }

        public void setGopUserNick(String gopUserNick) {
            this.gopUserNick = gopUserNick;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * This value is not read from the map entry itself. After flattening it holds the key of
         * the list the entry came from, so an entry from the "O" list gets "O" and one from
         * "Other" gets "Other".
         */
        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }
}
