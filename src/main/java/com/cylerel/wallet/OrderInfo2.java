package com.cylerel.wallet;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local cache of a finished bill detail (greenDAO entity, table ORDER_INFO2): the detail response
 * (contentJson) and the contact-info response of its counterpart (contactJson), keyed by the
 * server's order id. time is when the row was last shown, in milliseconds.
 */
@Entity
public class OrderInfo2 {
    @Id(autoincrement = true)
    private Long id;
    private int orderId;
    /** gopToken of the login that stored the row. */
    private String gopToken;
    /** One of BusinessConstant.account_type. */
    private String type;
    private String status;
    private String contentJson;
    private String contactJson;
    private long time;

    public OrderInfo2(Long id, int orderId, String gopToken, String type, String status,
            String contentJson, String contactJson, long time) {
        this.id = id;
        this.orderId = orderId;
        this.gopToken = gopToken;
        this.type = type;
        this.status = status;
        this.contentJson = contentJson;
        this.contactJson = contactJson;
        this.time = time;
    }

    public OrderInfo2() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getGopToken() {
        return this.gopToken;
    }

    public void setGopToken(String gopToken) {
        this.gopToken = gopToken;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContentJson() {
        return this.contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getContactJson() {
        return this.contactJson;
    }

    public void setContactJson(String contactJson) {
        this.contactJson = contactJson;
    }

    /**
     * The counterpart's contact-info JSON of a transfer; stored in the contactJson column.
     */
    public void setPersonJson(String personJson) {
        this.contactJson = personJson;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
