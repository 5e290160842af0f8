package com.cylerel.wallet.model.bean.goopalpay;

/**
 * Envelope of the GoopalPay responses (status and msg), kept apart from BaseBean.
 */
public class GoopalPay_BaseBean {
    private int status;
    private String msg;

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
