package com.cylerel.wallet.model.bean;

import java.io.Serializable;

/**
 * Envelope shared by every response: status (200 success, 300 token expired, other codes carry
 * their reason in msg) and msg. ask is the top-level sell price of market/price/sell/comp, read
 * as a field.
 */
public class BaseBean implements Serializable {
    private int status;
    private String msg;
    public double ask;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
