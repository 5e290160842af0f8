/*
 * Holds user settings kept on the device: a flag for whether each red dot shows, a gesture lock
 * switch with its password, and a first-payment flag. A new instance starts with every red dot
 * shown except redPoint_initWx, the gesture lock off, and isFirstPay true.
 */
package com.cylerel.wallet.model.bean.common;

import com.lormetec.base.module.http.bean.ProBean;

/**
 * @Description: APP本地保存用户信息
 */

public class LocalUserInfo extends ProBean {
    //相对应的红点 是否显示
    private boolean redPoint_mine = true, redPoint_safeCenter = true, redPoint_cards = true, redPoint_wx = true;
    /**
     * These two are public, and redPoint_initWx has no accessor, so it is read and written through
     * the field only.
     */
    public boolean redPoint_initWx = false, redPoint_find = true;

    //手势密码 开关 和 密码
    private boolean gestureToggle = false;
    private String gesturePsd = "";
    private boolean isFirstPay = true;

    public boolean isRedPoint_find() {
        return redPoint_find;
    }

    public void setRedPoint_find(boolean redPoint_find) {
        this.redPoint_find = redPoint_find;
    }

    public void setRedPoint_wx(boolean redPoint_wx) {
        this.redPoint_wx = redPoint_wx;
    }

    /**
     * Named get rather than is, unlike the other red-dot getters, so callers must look it up as
     * getRedPoint_wx.
     */
    public boolean getRedPoint_wx() {
        return this.redPoint_wx;
    }

    public boolean isRedPoint_cards() {
        return redPoint_cards;
    }

    public void setRedPoint_cards(boolean redPoint_cards) {
        this.redPoint_cards = redPoint_cards;
    }

    public boolean isRedPoint_mine() {
        return redPoint_mine;
    }

    public void setRedPoint_mine(boolean redPoint_mine) {
        this.redPoint_mine = redPoint_mine;
    }

    public boolean isRedPoint_safeCenter() {
        return redPoint_safeCenter;
    }

    public void setRedPoint_safeCenter(boolean redPoint_safeCenter) {
        this.redPoint_safeCenter = redPoint_safeCenter;
    }

    public boolean isGestureToggle() {
        return gestureToggle;
    }

    public void setGestureToggle(boolean gestureToggle) {
        this.gestureToggle = gestureToggle;
    }

    public String getGesturePsd() {
        return gesturePsd;
    }

    public void setGesturePsd(String gesturePsd) {
        this.gesturePsd = gesturePsd;
    }

    public boolean isFirstPay() {
        return isFirstPay;
    }

    /**
     * The setter is named setIsFirstPay, while the getter is isFirstPay.
     */
    public void setIsFirstPay(boolean firstPay) {
        isFirstPay = firstPay;
    }
}
