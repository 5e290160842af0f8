/*
 * Exposes three methods to page JavaScript through the WebView bridge: a page can report an
 * expired session, which clears the stored user info and shows a re-login toast, or it can read
 * the token or the session id.
 */
package com.cylerel.wallet.web;

import android.webkit.JavascriptInterface;

import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * <p>Title: 前端页面调原生js 交互接口</p>
 * <p>Description: 介绍： 前端页面调原生js 交互接口</p>
 */

public class AppJsInterface {


    /**
     * token过期 账号信息过期 需要重新登录
     */
    @JavascriptInterface
    public void appTokenDisable() {
        ProjectPresenter.getInstance().clearUserInfo();
        ToastUtils.showLong("账号信息已过期, 请重新登录");
    }

    @JavascriptInterface
    public String getAppToken() {
        return GuorenUtils.getGopToken();
    }

    /**
     * 供前端调用本地方法,获取sessionId
     */
    @JavascriptInterface
    public String getAppSessionId() {
        return GuorenUtils.getSessionId();
    }

}
