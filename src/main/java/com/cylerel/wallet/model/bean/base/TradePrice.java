/*
 * Holds the best buy and best sell prices as doubles behind getter and setter pairs.
 */
package com.cylerel.wallet.model.bean.base;

import com.lormetec.base.module.http.bean.ProBean;

public class TradePrice extends ProBean {
    /**
     * 最优买价
     */
    private double optimumBuyPrice;
    /**
     * 最优卖价
     */
    private double optimumSellPrice;

    /**
     * Takes an int, widened to double on store, while setOptimumSellPrice takes a double.
     */
    public void setOptimumBuyPrice(int optimumBuyPrice) {
        this.optimumBuyPrice = optimumBuyPrice;
    }

    public void setOptimumSellPrice(double optimumSellPrice) {
        this.optimumSellPrice = optimumSellPrice;
    }

    public double getOptimumBuyPrice() {
        return optimumBuyPrice;
    }

    public double getOptimumSellPrice() {
        return optimumSellPrice;
    }
}
