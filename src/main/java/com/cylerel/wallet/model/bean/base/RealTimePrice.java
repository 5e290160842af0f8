/*
 * Holds a single latest price as a double that starts at 0; its setter takes an int, widened to
 * double when stored.
 */
package com.cylerel.wallet.model.bean.base;

import com.lormetec.base.module.http.bean.ProBean;

public class RealTimePrice extends ProBean {
    private double newPrice = 0;

    public void setNewPrice(int newPrice) {
        this.newPrice = newPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }
}
