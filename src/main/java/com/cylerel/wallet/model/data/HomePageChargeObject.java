/*
 * Holds display values for one charge entry: a Drawable plus six strings, each read and written
 * through plain getters and setters with no checks or derived values. It extends ProBean, so an
 * instance can be passed wherever that base type is expected, and every field stays null until its
 * setter is called.
 */
package com.cylerel.wallet.model.data;

import android.graphics.drawable.Drawable;

import com.lormetec.base.module.http.bean.ProBean;

public class HomePageChargeObject extends ProBean{
	/**
	 * Unlike the other fields, this holds an Android Drawable rather than text, so the object
	 * carries a loaded graphic alongside its strings.
	 */
	private Drawable buyColor;
	private String priceOriginal;
	private String buyDesc;
	private String chargeDate;
	private String chargeDecimal;
	private String chargeDesc;
	private String chargeGlobalDesc;

	public Drawable getBuyColor() {
		return buyColor;
	}

	public String getBuyDesc() {
		return buyDesc;
	}
	public String getChargeDate() {
		return chargeDate;
	}
	public String getChargeDecimal() {
		return chargeDecimal;
	}
	public String getChargeDesc() {
		return chargeDesc;
	}
	public String getChargeGlobalDesc() {
		return chargeGlobalDesc;
	}
	public String getPriceOriginal() {
		return priceOriginal;
	}
	public void setBuyColor(Drawable buyColor) {
		this.buyColor = buyColor;
	}
	public void setBuyDesc(String buyDesc) {
		this.buyDesc = buyDesc;
	}
	public void setChargeDate(String chargeDate) {
		this.chargeDate = chargeDate;
	}
	public void setChargeDecimal(String chargeDecimal) {
		this.chargeDecimal = chargeDecimal;
	}
	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}
	public void setChargeGlobalDesc(String chargeGlobalDesc) {
		this.chargeGlobalDesc = chargeGlobalDesc;
	}
	public void setPriceOriginal(String priceOriginal) {
		this.priceOriginal = priceOriginal;
	}
}
