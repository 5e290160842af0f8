/*
 * Hosts in-app web pages in a single WebView, picking the start URL and title from an integer page
 * code in the launch intent and appending a shared query string to most URLs. Every navigation
 * inside the page passes through shouldOverrideUrlLoading, where URL substrings either open native
 * screens, dial, return a result or start sharing, or else load the URL in place. The JS bridge is
 * attached only while the target host is one of the app's own hosts. initView must build
 * commonParams before initData builds the page URLs. The asynchronous config request later
 * replaces the default bonusRate and registerGopMoney that shareContent passes on.
 */
package com.cylerel.wallet.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.MobileRechargeActivity;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.common.ConfigQueryBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.realize.RealizeConstant;
import com.cylerel.wallet.model.event.first.BonusMsgEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.ShareFunction;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.a.c;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.d;

import java.util.HashMap;

public class WebViewActivity extends BaseActionbarActivity {

    public WebView webview;
    /**
     * Both are created in initData and handed to shareFunction.doShare; they are null until
     * initData has run.
     */
    public d image7, image3;
    public View rootView;
    private ImageButton closeButton;
    public RelativeLayout title_bar;
    public String nickname;
    public ShareFunction shareFunction;
    /**
     * Set by onReceivedError and cleared by each onPageStarted, so onPageFinished skips
     * showContent only for the load that failed.
     */
    public boolean webShowError = false;
    public TextView tvUserTitle;
    public ImageButton titleBtnRight, titleIbLeft;
    private UMShareAPI umShareApi;
    /**
     * Page code read from the KEY_WEBVIEW extra; it stays 0 when there are no extras. It chooses
     * the start URL, decides whether off-host links go to an external browser, and picks the back
     * behaviour.
     */
    int pageType;
    /**
     * bonusRate and registerGopMoney keep these defaults until the config response in
     * loadShareConfig overwrites them; shareContent uses whatever values are current.
     */
    private String commonParams, bonusRate = "12", registerGopMoney = "8888";
    private Bundle intentExtras;
    /**
     * Forwarded unchanged to BuyGuorenActivity by handleBuyGopUrl; defaults to 0 when the extra is
     * absent.
     */
    private double buyNum = 0;
    /**
     * When non-null, goBackOrFinish opens HomeActivity instead of finishing on the non-history
     * pages.
     */
    String msgType;
    /**
     * Starts as "", but readIntentExtras sets it to null when the extra is missing, which is why
     * handleBuyGopUrl tests it with TextUtils.isEmpty.
     */
    private String pageTag = "";

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_share;
    }

    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) findViewById(R.id.ib_title_share_left);
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (ImageButton) findViewById(R.id.ib_title_share_right);
        closeButton = (ImageButton) findViewById(R.id.ib_title_share_close);
        // Hidden at start; onclick still finishes the activity if this button is pressed.
        closeButton.setVisibility(View.GONE);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar_layout_share);
    }

    private void initWebView() {
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public int layoutId() {
        return R.layout.frag_webview;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        initWebView();
        actionBarAssignViews();
        readIntentExtras();
        titleBtnRight.setVisibility(View.GONE);
        // initData's showPageForType appends this string to most URLs, so it must be built before
        // initData runs. With a stored userTag of "abc" it reads
        // "appOrigin=android&appUserTag=abc". A missing tag leaves "appUserTag=" with nothing
        // after it.
        commonParams = "appOrigin=" + "android" + "&appUserTag=" + SPUtils.get(context, "userTag", "");
    }

    private void readIntentExtras() {
        intentExtras = getIntent().getExtras();
        // With no extras, pageType, msgType, buyNum and pageTag all keep their field defaults.
        if (intentExtras != null) {
            pageType = intentExtras.getInt(WebConstants.KEY_WEBVIEW);
            msgType = intentExtras.getString("msg_type");
            buyNum = intentExtras.getDouble("buyNum", 0);
            L.i("---buyNum----" + buyNum);
            // Bundle.getString gives null for a missing key, overwriting the "" default.
            pageTag = intentExtras.getString("page_tag");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The request returns later, so the page below starts loading with the default share
        // values.
        loadShareConfig();
        showPageForType();
        // Built only after showPage has started the load; the invite branch in
        // shouldOverrideUrlLoading and onclick both read shareFunction.ifshow.
        shareFunction = new ShareFunction(webview);
        rootView = findViewById(android.R.id.content);
        image3 = new d(this, BitmapFactory.decodeResource(getResources(), R.drawable.yaoyou3));
        image7 = new d(this, BitmapFactory.decodeResource(getResources(), R.drawable.yaoyou7));
    }

    private void showPageForType() {
        if (pageType == WebConstants.PAGE_CODE_ABOUT_US) {//关于我们
            tvUserTitle.setText(getString(R.string.about_us));
            showPage(WebConstants.URL_ABOUT_US + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_AGREEMENT) {//果仁协议
            tvUserTitle.setText(getString(R.string.gop_agreement));
            showPage(WebConstants.URL_AGREEMENT + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_FIND_BANNER) {//发现
            // getExtras() is non-null here because pageType could only match this code if it was
            // read from the extras.
            String bannerUrl = getIntent().getExtras().getString(WebConstants.KEY_BUNDLE_URL) + "?" + commonParams;
            tvUserTitle.setText(getString(R.string.func_find));
            L.i(initTag() + "---bannerUrl---" + bannerUrl);
            showPage(bannerUrl);
        } else if (pageType == WebConstants.PAGE_CODE_INVITE_FRIENDS) {//邀请好友
            String url = getIntent().getExtras().getString(WebConstants.KEY_BUNDLE_URL) + "&" + commonParams;
            L.i(initTag() + url);
            titleBtnRight.setVisibility(View.VISIBLE);
            tvUserTitle.setText(getString(R.string.invite_friends));
            showPage(url);
        } else if (pageType == WebConstants.PAGE_CODE_MY_COUPON) {//我的优惠券
            tvUserTitle.setText(getString(R.string.my_coupon));
            showPage(getIntent().getExtras().getString(WebConstants.KEY_BUNDLE_URL) + "&" + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_SELECT_COUPON) {//选择优惠券
            tvUserTitle.setText(getString(R.string.select_coupon));
            showPage(getIntent().getExtras().getString(WebConstants.KEY_BUNDLE_URL) + "&" + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_ADD_BANKCARD) {//添加银行卡
            tvUserTitle.setText(getString(R.string.add_bankcard));
            showPage(WebConstants.URL_BANKCARD + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_REALIZE_RULE) {//兑换规则
            tvUserTitle.setText(getString(R.string.realize_rule));
            showPage(WebConstants.URL_RULE_DETAIL + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_EXPERIENCE_GOP) {//果仁体验
            tvUserTitle.setText(getString(R.string.experience_gop));
            String experienceUrl = WebConstants.URL_EXPERIENCE + "gopToken=" + GuorenUtils.getGopToken() + "&" + commonParams;
            L.i(initTag() + experienceUrl);
            showPage(experienceUrl);
        } else if (pageType == WebConstants.PAGE_CODE_GOP_MARKET) {//果仁兑换市场
            tvUserTitle.setText(getString(R.string.gop_market));
            // A missing extra becomes the literal text "null" in the query through string
            // concatenation.
            String withdrawCode = intentExtras.getString("withdrawCode");
            String gopPrice = intentExtras.getString("gopPrice");
            String gopNum = intentExtras.getString("gopNum");
            String isFree = intentExtras.getString("isFree");
            String money = intentExtras.getString("money");
            showPage(WebConstants.URL_MARKET_AUTH + "withdrawCode=" + withdrawCode + "&gopPrice=" + gopPrice + "&gopNum=" + gopNum
                    + "&money=" + money + "&isFree=" + isFree + "&" + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_GIFT_EXCHANGE) {//礼品兑换
            tvUserTitle.setText(getString(R.string.webview_title_change));
            // Builds its own parameter string with a source value taken from the app's meta-data
            // instead of using commonParams; the token is appended directly after
            // URL_GIFT_EXCHANGE.
            String url = "appOrigin=android&source=" + AppUtils.getAppMetaData(this, "UMENG_CHANNEL") + "&appUserTag=" + SPUtils.get(context, "userTag", "");
            showPage(WebConstants.URL_GIFT_EXCHANGE + GuorenUtils.getGopToken() + "&" + url);
        } else if (pageType == WebConstants.PAGE_CODE_CREDITCARD_AGREEMENT) {//信用卡借款
            tvUserTitle.setText(getString(R.string.webview_title_payment));
            showPage(WebConstants.URL_CREDITCARD_AGREEMENT + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_CREDITCARD_PROMO) {//信用卡优惠
            tvUserTitle.setText(getString(R.string.reditcard_payment_func));
            showPage(WebConstants.URL_CREDITCARD_PROMO + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_BONUS) {//分红宝
            tvUserTitle.setText("分红宝");
            // The "#/gopbonus" fragment goes after the query, so the server sees the parameters
            // and the page's client-side route reads the fragment.
            String url = WebConstants.URL_HOME + "gopToken=" + GuorenUtils.getGopToken() + "&" + commonParams + "#/gopbonus";
            showPage(url);
        } else if (pageType == WebConstants.PAGE_CODE_GOP_PRICE) {//果仁价格
            tvUserTitle.setText("钱包");
            showPage(WebConstants.URL_PRICE + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_NOTICE) {//果仁公告
            tvUserTitle.setText("果仁公告");
            showPage(WebConstants.URL_NOTICE + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_NEWS) {//果仁新闻
            tvUserTitle.setText("果仁新闻");
            showPage(WebConstants.URL_NEWS + commonParams);
        } else if (pageType == WebConstants.PAGE_CODE_CUSTOM_URL) {//标题和地址由调用方传入
            tvUserTitle.setText(getIntent().getExtras().getString("webTitle"));
            // Title and URL come from the caller unchanged, with no commonParams added.
            showPage(getIntent().getExtras().getString(WebConstants.KEY_BUNDLE_URL));
        }
    }

    public void showPage(String url) {
        L.i(initTag() + "--showPage--" + url);
        // The non-short-circuit | evaluates both connectivity checks; with neither connected
        // nothing loads and showError runs.
        if (ProConstants.isWifiConnected() | ProConstants.isMobileConnected()) {
            if (webview == null) {
                L.e("webview==null");
            } else {
                webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                WebChromeClient client = new WebChromeClient();
                if (!(webview instanceof WebView)) {
                    webview.setWebChromeClient(client);
                } else {
                    VdsAgent.setWebChromeClient(webview, client);
                }
                webview.loadUrl(url);
                // These settings, the client below, JavaScript and the bridge are all applied
                // within this one call after loadUrl is issued.
                webview.getSettings().setDomStorageEnabled(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        L.i(initTag() + "---shouldOverrideUrlLoading--" + url);
                        // On the price and news pages, links to hosts outside isAppPage open in an
                        // external ACTION_VIEW handler instead of this WebView.
                        if ((pageType == WebConstants.PAGE_CODE_GOP_PRICE || pageType
                                == WebConstants.PAGE_CODE_NEWS) && !isAppPage(url)) {//外部链接用浏览器打开
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            // Sends a map whose "type" entry is the invite string to c.a, then
                            // opens sharing unless the share panel is already showing; the URL
                            // itself is not loaded.
                            if (url.contains("guorenbaohaoyouyaoqing")) {
                                HashMap<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("type", getString(R.string.realize_invite_click_times));
                                c.a(context, "2", paramsMap);
                                if (!shareFunction.ifshow) {
                                    shareContent();
                                }

                            } else if (url.contains("app-support-answer")) {
                                tvUserTitle.setText(getString(R.string.questions_detail_in_support_center));
                                view.loadUrl(url);
                            } else if (url.contains("goHomePage")) {
                                // Clears every activity above HomeActivity and posts
                                // UpdateData(true); this screen is among those removed and the URL
                                // is not loaded.
                                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                                ProHelper.eventPost(new UpdateData(true));
                            } else if (url.contains("experience-gop.html")) {
                                tvUserTitle.setText(getString(R.string.experience_gop));
                                titleBtnRight.setVisibility(View.VISIBLE);
                                view.loadUrl(url);
                            } else if (url.contains("coupon.html")) {
                                // The title changes only when the current title is the gift
                                // exchange title; otherwise it is kept.
                                if (tvUserTitle.getText().toString().trim().equals(getString(R.string.webview_title_change))) {
                                    tvUserTitle.setText(getString(R.string.my_coupon));
                                }
                                view.loadUrl(url);
                            } else if (handleTelUrl(url)) {
                            } else if (useMyVoucher(url)) {
                            } else if (handleServiceUrl(url)) {
                            } else if (handleFeedbackUrl(url)) {
                            } else if (handleWithdrawUrl(url)) {
                            } else if (handleExperienceUrl(url)) {
                            } else if (handleBuyGopUrl(url)) {
                            }
                            else {
                                // The bridge is set or removed before the load so its presence
                                // matches the host of the page about to open.
                                setJsBridge(view, url);
                                view.loadUrl(url);
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        webShowError = false;
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        // Skipped after an error so the error view from showError is not replaced
                        // by the content view.
                        if (!webShowError) {
                            L.i(initTag() + "---onPageFinished---" + url);
                            // URL_MARKET_AUTH is matched as a substring, so any URL that includes
                            // the full base plus its query also counts.
                            if (url.contains(WebConstants.URL_MARKET_AUTH)) {
                                HashMap<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("type", getString(R.string.realize_authorize_click_times));
                                c.a(context, "1", paramsMap);
                            } else if (url.contains("auth/gp-auth-detail.html")) {
                                HashMap<String, String> paramsMap = new HashMap<>();
                                paramsMap.put("type", getString(R.string.realize_order_click_times));
                                c.a(context, "1", paramsMap);
                            }
                            showContent();
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        webShowError = true;
                        L.i(initTag() + "----onReceivedError---");
                        showError();
                    }
                });
                // Decides the bridge for the initial URL; later loads are re-decided in
                // shouldOverrideUrlLoading's fallback branch.
                webview.getSettings().setJavaScriptEnabled(true);
                //js接口, 仅供本应用的页面
                setJsBridge(webview, url);
            }
        } else {
            showError();
        }
    }

    /**
     * Dispatches by view id to the three title-bar buttons.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_share_left:
                goBackOrFinish();
                break;
            case R.id.ib_title_share_close:
                finish();
                break;
            case R.id.ib_title_share_right:
                if (!shareFunction.ifshow) {
                    shareContent();
                }
                break;
        }
    }

    private void goBackOrFinish() {
        // These page codes navigate freely inside the WebView, so back walks history first and
        // finishes only when there is none left.
        if (pageType == WebConstants.PAGE_CODE_BONUS || pageType == WebConstants.PAGE_CODE_NOTICE || pageType == WebConstants.PAGE_CODE_NEWS || pageType == WebConstants.PAGE_CODE_GOP_PRICE || pageType == WebConstants.PAGE_CODE_CUSTOM_URL) {
            L.i("cangoback----" + webview.canGoBack());
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        } else {
            // getUrl() is null before any page loads, hence the null check. The listed detail
            // pages step back one page; for them goBack is called without checking canGoBack.
            if (webview.getUrl() != null && (webview.getUrl().contains("coupon-detail") || webview.getUrl().contains("auth/gp-auth-detail") || webview
                    .getUrl().contains("/invite-poster.html") || webview.getUrl().contains("invite-detail.html"))) {
                webview.goBack();
            } else if (msgType != null) {
                // A msg_type extra means the screen is left through HomeActivity rather than by
                // finishing.
                intent2Activity(context, HomeActivity.class);
            } else {
                finish();
            }
        }

    }

    void shareContent() {
        //友盟分享url
        String nickname = (String) SPUtils.get(this, "userinfo", "");
        // The stored "userinfo" JSON supplies the nickname; an empty store or an empty nickname
        // falls back to the guo_xiao_meng string.
        if (nickname.equals("")) {
            this.nickname = getString(R.string.guo_xiao_meng);
        } else {
            this.nickname = GsonUtil.json2Bean(nickname, UserInfoBean.class).getData().getNickname();
            if (this.nickname.equals("")) {
                this.nickname = getString(R.string.guo_xiao_meng);
            }
        }
        // The share link adds the stored userTag as uid, then commonParams, e.g. URL_APP_REGISTER
        // + "uid=abc&appOrigin=android&appUserTag=abc".
        String umUrl = WebConstants.URL_APP_REGISTER + "uid=" + SPUtils.get(context, "userTag", "") + "&" + commonParams;
        L.i(initTag() + umUrl);
        // Kept in a field so onActivityResult can forward results to it.
        umShareApi = UMShareAPI.get(this);

        boolean isGetGOP = false;
        // isGetGOP is true only while the title is the gift exchange title.
        if (tvUserTitle.getText().toString().trim().equals(getString(R.string.webview_title_change))) {
            isGetGOP = true;
        }
        shareFunction.doShare(this, rootView, image3, image7, umUrl, umShareApi, this.nickname, isGetGOP, bonusRate, registerGopMoney);
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /** The app's JS bridge goes to pages on its own hosts only; any other page loses it. */
    public static void setJsBridge(WebView view, String url) {
        // Re-adding under the same name installs a fresh AppJsInterface each time; removal covers
        // pages that reach a foreign host after an app page.
        if (isAppPage(url)) {
            view.addJavascriptInterface(new AppJsInterface(), "appJsObj");
        } else {
            view.removeJavascriptInterface("appJsObj");
        }
    }

    /** A page on the app's own web, activity or CMS host. */
    private static boolean isAppPage(String url) {
        // A URL counts as an app page when its host matches any of these four bases.
        return isTrustedHost(url, UrlUtils.getCurrentWebUrl2()) || isTrustedHost(url, UrlUtils.getCurrentWebUrl())
                || isTrustedHost(url, UrlUtils.getCurrentCmsUrl()) || isTrustedHost(url, "www.wallet.example");
    }

    private static boolean isTrustedHost(String url, String base) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(base.contains("://") ? base : "http://" + base).getHost();
        // URLs with no host, such as "tel:" links, never match.
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    /** 拨号连接 ***/
    private boolean handleTelUrl(String url) {
        // A prefix test on "tel", so any URL starting with those letters opens the dialer.
        if (url.startsWith("tel")) {
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            return true;
        }
        return false;
    }

    /**
     *客服热线
     */
    private boolean handleServiceUrl(String url) {
        if (url.contains("kefurexian")) {
            // ACTION_DIAL only fills in the dialer and leaves the call to the user.
            Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            return true;
        }
        return false;
    }

    /**
     *使用优惠券
     */
    public boolean useMyVoucher(String url) {
        if (url.contains("phonecharge.html?cardid")) {

            // Everything after the first "=" becomes the id: ".../phonecharge.html?cardid=42"
            // gives "42", while "?cardid=42&x=1" gives "42&x=1".
            String voucherId = url.substring(url.indexOf("=") + 1, url.length());// 获得url中的cardid
            L.i(initTag() + "--voucherId:  " + voucherId);
            intent2Activity(context, MobileRechargeActivity.class, "home_charge_fragemnt", 6, "voucherId", voucherId);
            return true;
        }
        else if (url.contains("order.html?cardid")) {

            String voucherId = url.substring(url.indexOf("=") + 1, url.length());
            L.i(initTag() + "--voucherId:  " + voucherId);

            Intent intent = new Intent();
            intent.putExtra("voucherId", voucherId);
            // Returns result code 2 with the voucherId to whoever started this screen for a
            // result, then closes.
            setResult(2, intent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    /*
    * 意见反馈
    * */
    private boolean handleFeedbackUrl(String url) {
        if (url.contains("yijianfankui")) {
            // Opens SettingActivity with SETTINGPAGE_KEY set to 0.
            intent2Activity(this, SettingActivity.class, "SETTINGPAGE_KEY", 0);
            return true;
        } else {
            return false;
        }
    }

    private boolean handleExperienceUrl(String url) {
        if (url.contains("toExperience")) {
            intent2Activity(this, CreditcardListActivity.class);
            return true;
        } else {
            return false;
        }
    }

    private boolean handleWithdrawUrl(String url) {
        if (url.contains("/cash.html")) {
            finish();
            return true;
        } else if (url.contains("info.html?from=wx_info")) {
            if (url.contains("type=GOP_WITHDRAW")) {
                try {
                    // A missing count reads as -1, so zero, negative or absent counts all store
                    // the current month.
                    int freeTime = (int) SPUtils.get(RealizeConstant.freeTimes, -1);
                    if (freeTime <= 0) {
                        SPUtils.put(RealizeConstant.realizeFreeMonth, DateUtils.getCurrentMonth());
                    }
                    // Both searches start at index 10, past any scheme. For
                    // "...info.html?from=wx_info&id=123&type=GOP_WITHDRAW" start points just after
                    // "id=" and end at "&type", giving "123". A missing "&type" or a non-numeric
                    // id throws inside the try, yet the URL is still reported as handled.
                    int start = url.indexOf("id=", 10) + 3;
                    int end = url.indexOf("&type", 10);
                    String orderId = url.substring(start, end);
                    L.i(initTag() + "---start--" + start + "---end---" + end + "--orderId---" + orderId);
                    Intent intent = new Intent(context, AccountDetailActivity.class);
                    intent.putExtra("type", "GOP_WITHDRAW");
                    intent.putExtra("orderId", Integer.parseInt(orderId));
                    intent.putExtra("page_tag", "account_process_enter");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    private boolean handleBuyGopUrl(String url) {
        if (url.contains("goBuyGop.app")) {
            // When opened from BuyGuorenActivity this screen just closes back to it; otherwise it
            // starts BuyGuorenActivity with buyNum and pageTag and closes.
            if (!TextUtils.isEmpty(pageTag) && pageTag.equals("FROM_BuyGuoRenActivity")) {
                finish();
            } else {
                Intent intent = new Intent(this, BuyGuorenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("buyNum", buyNum);
                bundle.putString("page_tag", pageTag);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            return true;
        }
        else if (url.contains("mine.html#/support-feedback")) {
            // Opens WebViewActivity2 on its support-center page code.
            intent2Activity(this, WebViewActivity2.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_SUPPORT_CENTER);
            return true;
        }
        else return false;
    }

    private boolean handleBonusUrl(String url) {
        // Posts BonusMsgEvent(true) and closes this screen when the URL contains "bonus.html".
        if (url.contains("bonus.html")) {
            ProHelper.eventPost(new BonusMsgEvent(true));
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // umShareApi stays null until shareContent has run, so results are forwarded only after a
        // share was started.
        if (umShareApi != null)
            umShareApi.onActivityResult(requestCode, resultCode, data);
    }

    private void loadShareConfig() {
        // Both config keys come back in one response; until it arrives, shares use the field
        // defaults.
        new CommonHttp(initTag()).queryConfigMulti("v3NewUserBonusRate,v3RegisterExpGops", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                applyConfig((ConfigQueryBean) baseBean);
            }

            @Override
            public void onResponse(Object object) {
                applyConfig((ConfigQueryBean) object);
            }

            // Both onResponse overloads cast their argument to ConfigQueryBean and come here.
            public void applyConfig(ConfigQueryBean data) {
                super.onResponse(data);
                if (data != null && data.getData() != null) {
                    double rate = data.getData().getV3NewUserBonusRate();
                    // When the string from GuorenUtils.getNumStr2Up parses back to exactly rate,
                    // the percentage is cut to an int, e.g. 0.5 gives "50". Otherwise the double
                    // is kept, e.g. 0.125 gives "12.5".
                    if (Double.valueOf(GuorenUtils.getNumStr2Up(rate)) == rate) {
                        bonusRate = "" + (int) (100 * rate);
                    } else {
                        bonusRate = "" + 100 * rate;
                    }
                    // The value is a JSON array whose "money" entries are summed as ints, e.g.
                    // [{"money":"5000"},{"money":"3888"}] gives "8888".
                    JSONArray jsonArray = JSON.parseArray(data.getData().getV3RegisterExpGops());
                    int toSend = 0;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        toSend += Integer.valueOf(jsonArray.getJSONObject(i).get("money").toString());
                    }
                    registerGopMoney = "" + toSend;
                }
            }
        });
    }

}
