package com.cylerel.wallet.model.business;

import android.graphics.drawable.Drawable;

import com.lormetec.base.module.http.bean.ProBean;

/**
 * Holds display values for one charge entry on top of ProBean: six strings and one Drawable. Each
 * field is set and read only through its plain getter and setter, with no checks, defaults or
 * conversion, so every value stays null until its setter runs.
 */
public class HomePageChargeObject extends ProBean {
    private String chargeDecimal;//充值债权的匹配率
    private String buyDesc;
    private String chargeGlobalDesc;//充值债权的收益率
    private String chargeDesc;
    private String priceOriginal;//债权的原价
    private String chargeDate;//到期日
    /**
     * Stores a Drawable object, not a color number; getBuyColor hands back the same reference that
     * setBuyColor stored.
     */
    private Drawable buyColor;

    public String getChargeDecimal() {
        return chargeDecimal;
    }

    public void setChargeDecimal(String chargeDecimal) {
        this.chargeDecimal = chargeDecimal;
    }

    public String getBuyDesc() {
        return buyDesc;
    }

    public void setBuyDesc(String buyDesc) {
        this.buyDesc = buyDesc;
    }

    public String getChargeGlobalDesc() {
        return chargeGlobalDesc;
    }

    public void setChargeGlobalDesc(String chargeGlobalDesc) {
        this.chargeGlobalDesc = chargeGlobalDesc;
    }

    public String getChargeDesc() {
        return chargeDesc;
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    public String getPriceOriginal() {
        return priceOriginal;
    }

    public void setPriceOriginal(String priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public Drawable getBuyColor() {
        return buyColor;
    }

    public void setBuyColor(Drawable buyColor) {
        this.buyColor = buyColor;
    }
}
