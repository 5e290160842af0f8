package com.cylerel.wallet.firstmodule.message;

/**
 * One received push notification: the phone of the user it arrived for, its title and its text.
 */
public class PushMessage {

    private String userPhone;
    private String title;
    private String content;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
