/*
 * Plain row holder for a letter-indexed contact list, carrying an id, a name, a phone, an address
 * and the letter the row is grouped under.
 */
package com.cylerel.wallet.model.bean.contactspage;

/**
 * A contact row of the letter-indexed contact lists; built locally.
 */
public class SortModel {
    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * Unlike ContactJavaBean.DataEntry, this class neither extends BaseBean nor implements
     * Serializable, so as it stands it cannot pass through Java serialization.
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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
