/*
 * Carries one public double bid, read and written directly without accessors.
 */
package com.cylerel.wallet.model.bean.base;

public class BuyGopPrice {
    public double bid;
}
