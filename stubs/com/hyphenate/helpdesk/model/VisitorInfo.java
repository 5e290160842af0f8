// Stand-in for the EaseMob (Hyphenate) helpdesk SDK's VisitorInfo (not served by any registry): the visitor details the code sets.
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private String nickName;
    private String phone;

    VisitorInfo(String nickName) {
        this.nickName = nickName;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getPhone() {
        return phone;
    }
}
