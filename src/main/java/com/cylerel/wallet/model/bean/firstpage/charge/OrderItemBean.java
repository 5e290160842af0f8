package com.cylerel.wallet.model.bean.firstpage.charge;

/**
 * One name / value row of an order detail list; built locally, not parsed.
 */
public class OrderItemBean {
    private String itemName;
    private String itemContent;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
