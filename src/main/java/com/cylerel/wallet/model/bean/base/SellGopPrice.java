/*
 * Carries one public double ask, accessed directly without getters or setters.
 */
package com.cylerel.wallet.model.bean.base;

public class SellGopPrice {
    public double ask;
}
