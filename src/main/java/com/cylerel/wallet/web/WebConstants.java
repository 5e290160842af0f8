/*
 * Holds the intent keys, numeric page codes and web addresses used to open and load in-app web
 * pages. Each address joins a base URL from UrlUtils or GuoMarketHttp with a page path. Because
 * the fields are static final, this happens once, when the class is first initialized, so a base
 * URL that changes later is not reflected here. Since the class extends ProConstants, that class's
 * static members can also be reached through it.
 */
package com.cylerel.wallet.web;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.http.GuoMarketHttp;

/**	
 * <p>Title:Webview常量  </p>
 * <p>Description: 介绍： Webviewaction和http 常量</p>
 */
public class WebConstants extends ProConstants {

    /**********************
     * Activity 传递参数
     **********************/
    public static final String KEY_BUNDLE_URL = "BUNDLE_URL_KEY";
    public static final String KEY_BUNDLE_TITLE = "BUNDLE_TITLE_KEY";


    /**
     * Page codes, together with the second group further down, are all distinct multiples of four,
     * so a single int extra selects one page; in WebViewActivity2 only PAGE_CODE_SUPPORT_CENTER
     * selects a page.
     */
    public static final int PAGE_CODE_INVITE_FRIENDS = 68;

    /** 帮助中心 **/
    public static final int PAGE_CODE_SUPPORT_CENTER = 76;

    public static final int PAGE_CODE_GOP_MARKET = 80;
    public static final int PAGE_CODE_GIFT_EXCHANGE = 84;
    public static final int PAGE_CODE_CREDITCARD_AGREEMENT = 88;
    public static final int PAGE_CODE_CREDITCARD_PROMO = 92;
    public static final int PAGE_CODE_CUSTOM_URL = 100;
    public static final int PAGE_CODE_BONUS = 104;
    public static final int PAGE_CODE_NOTICE = 108;

    public static final int PAGE_CODE_NEWS = 112;


    /**
     * Extra key under which the caller passes a page code; WebViewActivity2 reads it with getInt,
     * so a missing extra gives 0, which matches no code here.
     */
    public static final String KEY_WEBVIEW = "WEBVIEW_KEY";


    /******************
     * 网页 url
     ******************/

    public static final String URL_PRICE = UrlUtils.getCurrentWebUrl() + "home.html#/price?";
    /** 关于我们 **/
    public static final String URL_ABOUT_US = UrlUtils.getCurrentWebUrl() + "home.html#/mine/about-us?";
    /**
     * Like most addresses here it ends with '?', so a caller appends its query string directly,
     * e.g. URL_AGREEMENT + "a=1" gives agreement2.html?a=1 under the current web base.
     */
    public static final String URL_AGREEMENT = UrlUtils.getCurrentWebUrl() + "agreement2.html?";
    /**
     * Already carries a fixed query, so any extra parameters must be joined with '&' rather than
     * '?'.
     */
    public static final String URL_DISCOVERY = UrlUtils.getCurrentWebUrl() + "discovery.html?from=discoveryandroidapp";
    /** 优惠券 **/
    public static final String URL_COUPON = UrlUtils.getCurrentWebUrl() + "coupon.html?";

    /** 绑卡 **/
    public static final String URL_BANKCARD = UrlUtils.getCurrentWebUrl() + "bankcard.html?";
    /** 规则详情 **/
    public static final String URL_RULE_DETAIL = UrlUtils.getCurrentWebUrl() + "rule-datil.html?";

    /** 体验Go+ **/
    public static final String URL_EXPERIENCE = UrlUtils.getCurrentWebUrl() + "experience-gop.html?";

    /** 活动首页 **/
    public static final String URL_ACTIVITY_INDEX = UrlUtils.getCurrentWebUrl2() + "activity-index.html?openFrom=app";
    /** 注册页 **/
    public static final String URL_APP_REGISTER = UrlUtils.getCurrentWebUrl2() + "app-register.html?";
    /** 邀请有奖URL **/
    public static final String URL_INVITE_BONUS = UrlUtils.getCurrentWebUrl() + "invite-bonus-index.html?lf=bonusApp";

    /**
     * WebViewActivity2 appends '&', its app parameters and the '#/app-support-main' route to this
     * address, and also uses its host to decide which links stay inside the WebView.
     */
    public static final String URL_SUPPORT = UrlUtils.getCurrentWebUrl2() + "app-supportnew.html?from=android";

    /** Go+市场授权URL **/
    public static final String URL_MARKET_AUTH = GuoMarketHttp.getCurrentWebMarketUrl() + "auth/gp-authorization-new.html?";


    /** 礼品兑换URL **/
    public static final String URL_GIFT_EXCHANGE = UrlUtils.getCurrentWebUrl() + "gift-exchange.html?appOrigin=android&token=";

    /** 信用卡协议 **/
    public static final String URL_CREDITCARD_AGREEMENT = UrlUtils.getCurrentWebUrl2() + "creditcard-agreement.html?";

    /** 信用卡推广页 **/
    public static final String URL_CREDITCARD_PROMO = UrlUtils.getCurrentWebUrl2() + "creditCard-propaganda.html?";
    // CMS

    public static final String URL_CMS = UrlUtils.getCurrentCmsUrl();
    /** 发现页Banner **/
    public static final String URL_CMS_DISCOVERY_BANNER = UrlUtils.getCurrentCmsUrl() + "/cms/api/getOrderDocList?categoryName=" + "goopalDiscoveryBanner";
    /**
     * Ends with 'time=', so the caller has to append the time value for the request to be
     * complete.
     */
    public static final String URL_CMS_CHECK_NEWS = UrlUtils.getCurrentCmsUrl() + "/cms/api/checknews?time=";


    public static final String URL_BONUS = UrlUtils.getCurrentWebUrl() + "bonus.html?";
    /**
     * CMS list requests choose their list through the categoryName parameter; this one and the
     * discovery banner request differ only in that value.
     */
    public static final String URL_CMS_APP_INDEX = UrlUtils.getCurrentCmsUrl() + "/cms/api/getOrderDocList?categoryName=" + "appIndexList";


    /**
     * Second group of page codes from the same multiple-of-four sequence; PARAM_28 to PARAM_44
     * fill gaps in it and are named only by their values.
     */
    public static final int PAGE_CODE_FIND_BANNER = 4;
    /**
     * A bare path with no base URL or query; a caller has to combine it with a base before it can
     * be loaded.
     */
    public static final String PATH_CASH = "/cash.html";
    /**
     * Its host, together with that of URL_SUPPORT, is what WebViewActivity2 treats as an app page
     * that may load inside the WebView.
     */
    public static final String URL_HOME = UrlUtils.getCurrentWebUrl() + "home.html?";
    /**
     * Hash-routed pages: the part after '#' selects the view inside home.html, and the trailing
     * '?' begins that route's own query.
     */
    public static final String URL_NOTICE = UrlUtils.getCurrentWebUrl() + "home.html#/discovery/notice?";
    public static final String URL_NEWS = UrlUtils.getCurrentWebUrl() + "home.html#/discovery/news?";
    public static final int PAGE_CODE_GOP_PRICE = 8;
    public static final int PAGE_CODE_ABOUT_US = 24;
    public static final int PAGE_CODE_AGREEMENT = 20;
    public static final int PARAM_28 = 28;
    public static final int PARAM_32 = 32;
    public static final int PARAM_40 = 40;
    public static final int PARAM_44 = 44;
    public static final int PAGE_CODE_MY_COUPON = 48;
    public static final int PAGE_CODE_SELECT_COUPON = 52;
    public static final int PAGE_CODE_ADD_BANKCARD = 56;
    public static final int PAGE_CODE_REALIZE_RULE = 60;
    public static final int PAGE_CODE_EXPERIENCE_GOP = 64;


    /** 发现页面 带模板 **/
    public static final String PATH_DISCOVERY_TEMP_1 = "/discovery-temp-1";
    /**
     * The discovery template paths start with a slash, unlike the market auth detail path below,
     * which is relative and has none.
     */
    public static final String PATH_DISCOVERY_TEMP_2 = "/discovery-temp-2";
    /** Go+市场授权详情页面 **/
    public static final String PATH_MARKET_AUTH_DETAIL = "auth/gp-auth-detail.html";
}
