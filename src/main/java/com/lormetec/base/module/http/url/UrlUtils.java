package com.lormetec.base.module.http.url;

import android.text.TextUtils;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.utils.SPUtils;

/**
 * Base URLs of the servers the app talks to. A custom base URL stored under UrlConfig.APP_CUSTOM
 * (debug URL dialog) is used for every server. Otherwise debug builds use the server of the
 * chosen environment (UrlConfig.APP_ONLINE / APP_OFFLINE / APP_DEV) and release builds the online
 * one. The API, web and market URLs end with "/"; the CMS URL does not (callers append "/cms/...").
 */
public class UrlUtils {

    // API server
    private static final String URL_ONLINE = "https://endpoint.wallet.example/";
    private static final String URL_OFFLINE = "http://test-endpoint.wallet.example/";
    private static final String URL_DEV = "http://dev.wallet.example/";

    // H5 pages
    private static final String WEB_URL_ONLINE = "https://www.wallet.example/h5/";
    private static final String WEB_URL_OFFLINE = "http://test-endpoint.wallet.example/h5/";
    private static final String WEB_URL_DEV = "http://dev.wallet.example/h5/";

    // H5 activity pages
    private static final String WEB_URL2_ONLINE = "https://www.wallet.example/activity/";
    private static final String WEB_URL2_OFFLINE = "http://test-endpoint.wallet.example/activity/";
    private static final String WEB_URL2_DEV = "http://dev.wallet.example/activity/";

    // CMS (no trailing slash)
    private static final String CMS_URL_ONLINE = "https://cms.wallet.example";
    private static final String CMS_URL_OFFLINE = "http://test-cms.wallet.example";
    private static final String CMS_URL_DEV = "http://dev-cms.wallet.example";

    // market server
    private static final String MARKET_URL_ONLINE = "https://www.market.example/";
    private static final String MARKET_URL_OFFLINE = "http://market-test.example/";

    public static String getCurrentUrl() {
        return choose(URL_ONLINE, URL_OFFLINE, URL_DEV);
    }

    public static String getCurrentWebUrl() {
        return choose(WEB_URL_ONLINE, WEB_URL_OFFLINE, WEB_URL_DEV);
    }

    public static String getCurrentWebUrl2() {
        return choose(WEB_URL2_ONLINE, WEB_URL2_OFFLINE, WEB_URL2_DEV);
    }

    public static String getCurrentCmsUrl() {
        String custom = getCustomUrl();
        if (!TextUtils.isEmpty(custom)) {
            return custom.endsWith("/") ? custom.substring(0, custom.length() - 1) : custom;
        }
        return choose(CMS_URL_ONLINE, CMS_URL_OFFLINE, CMS_URL_DEV);
    }

    public static String getCurrentMarketUrl() {
        return choose(MARKET_URL_ONLINE, MARKET_URL_OFFLINE, MARKET_URL_OFFLINE);
    }

    /** The stored custom base URL, or "" when none is stored. */
    private static String getCustomUrl() {
        BaseApplication app = ProHelper.getInstance();
        if (app == null) {
            return "";
        }
        return (String) SPUtils.get(app, UrlConfig.APP_CUSTOM, "");
    }

    private static String choose(String online, String offline, String dev) {
        String custom = getCustomUrl();
        if (!TextUtils.isEmpty(custom)) {
            return custom;
        }
        BaseApplication app = ProHelper.getInstance();
        if (app != null && app.isDebugMode()) {
            String environment = app.getAppUrlEnvironment();
            if (UrlConfig.APP_ONLINE.equals(environment)) {
                return online;
            } else if (UrlConfig.APP_DEV.equals(environment)) {
                return dev;
            } else {
                return offline;
            }
        }
        return online;
    }
}
