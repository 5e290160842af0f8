/*
 * Hosts the dividend web page in an X5 WebView inside a pager fragment and turns links the page
 * tries to open into native actions. initView finds the title bar and WebView and builds the
 * appQuery suffix, and initData creates the HTTP helper, the share helper and the images. In this
 * class the page is loaded only when a MoneyFragUpdateData event with a true message arrives; that
 * handler calls loadPage with the dividend URL, the token and appQuery. loadPage installs a client
 * whose shouldOverrideUrlLoading matches URL substrings to open the invite screen, choose between
 * the buy and dividend screens, request dividend data or share a lucky bag, and reloads any other
 * URL in place. The webShowError flag decides whether a finished page switches the fragment to its
 * content view.
 */
package com.cylerel.wallet.bonus;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.bonus.BonusInBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.MoneyFragUpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bonus.BonusHttp;
import com.cylerel.wallet.project.ShareFunction;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.AppJsInterface;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.d;

import java.util.HashMap;

import okhttp3.Call;

public class BonusX5 extends ViewpagerFragment implements View.OnClickListener {

    RelativeLayout titleBarLayout;

    private BonusHttp bonusHttp;

    public View rootView;
    public String nickname;

    public d image3;
    public d image7;

    private UMShareAPI shareApi;

    public WebView webview;
    public TextView tvUserTitle;
    public ImageButton titleIbLeft;
    public ImageButton titleBtnRight;

    public String zhengfu30;

    /**
     * Stored user JSON, re-read at the start of every loadPage; the lucky-bag branch and
     * initUserShare parse it, and an empty value means no user info is stored.
     */
    private String userInfo;

    public ClipboardManager myClipboard;
    public ShareFunction shareFunction;

    /**
     * Replaced each time a lucky-bag link is handled, so it always matches the most recent
     * luckyBagDocMark.
     */
    private d luckyBagImage;
    /**
     * Set once in initWebView, so the user tag in it is the one stored when the view was built,
     * not one stored later.
     */
    String appQuery;

    /**
     * Cleared just before each loadPage load and set by onReceivedError; onPageFinished only shows
     * content while it is false.
     */
    public boolean webShowError = false;

    private void initWebView() {
        webview = (WebView) mContentView.findViewById(R.id.forum_context);

        // With a stored tag "abc" this becomes "appOrigin=android&appUserTag=abc", which onEvent
        // appends to the dividend URL after "&".
        appQuery = "appOrigin=android&appUserTag=" + SPUtils.get(context, "userTag", "");
    }

    /**
     * Returning true registers the fragment on the event bus, which is how the two onEvent
     * handlers below get called.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.frag_bonus_x5;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    /**
     * Has to run before any title view is used; initView calls it first, and initData and onClick
     * rely on the views it assigns.
     */
    public void actionBarAssignViews() {

        tvUserTitle = (TextView) mContentView.findViewById(R.id.tv_user_title);
        titleBtnRight = (ImageButton) mContentView.findViewById(R.id.ib_title_share_right);
        titleIbLeft = (ImageButton) mContentView.findViewById(R.id.ib_title_share_left);
        titleBarLayout = (RelativeLayout) mContentView.findViewById(R.id.title_bar_layout);
    }

    @Override
    public void initView() {
        this.actionBarAssignViews();

        // Finds the WebView and builds appQuery before any event can call loadPage, which needs
        // both.
        initWebView();
        tvUserTitle.setText("果仁分红");
        titleBtnRight.setVisibility(View.GONE);

        titleIbLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // requestBonusIn uses this helper, so a bonus-invite link must not arrive before initData
        // has run.
        bonusHttp = new BonusHttp(initTag());

        titleBtnRight.setOnClickListener(this);

        shareFunction = new ShareFunction(webview);
        // The activity's content root; the lucky-bag branch passes it to the share helper as the
        // view to show the share UI over.
        rootView = context.findViewById(android.R.id.content);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        image3 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou3));
        image7 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou7));
    }

    /**
     * 打开网页
     */
    @SuppressWarnings("deprecation")
    private void loadPage(String url) {
        // Re-read on each load so the lucky-bag nickname follows the user who is signed in now.
        userInfo = (String) SPUtils.get(context, "userinfo", "");
        // The single "|" evaluates both connectivity checks, but the result is the same as "||";
        // when neither is connected the error view is shown and the WebView is left alone.
        if (ProConstants.isWifiConnected() | ProConstants.isMobileConnected()) {
            if (webview == null) {
                L.e("webview==null");
            } else {
                // Turns the cache off, so every refresh fetches the page from the server.
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

                L.i(initTag() + "----showPage---");
                // Reset before loading so an error from an earlier load cannot stop onPageFinished
                // from showing content.
                webShowError = false;
                webview.loadUrl(url);
                webview.getSettings().setDomStorageEnabled(true);
                webview.getSettings().setJavaScriptEnabled(true);
                // A new client replaces the old one on every loadPage call.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        L.i(BonusX5.this.initTag() + "---shouldOverrideUrlLoading--" + url);

                        // Checks run in order and the first matching substring wins; for example,
                        // a URL with both "invite-index" and "purchase.html" in it opens the
                        // invite screen.
                        if (url.contains("invite-index")) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "点击H5“立即邀请好友”次数");
                            com.umeng.a.c.a(context, "2", map);

                            //立即邀请好友 跳转
                            Intent intent = new Intent(context, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                            // The invite page URL is the activity index URL plus the current
                            // gopToken.
                            bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                            intent.putExtras(bundle);
                            BonusX5.this.context.startActivity(intent);
                        } else if (url.contains("purchase.html")) {
                            openBuyOrBonusPage();
                        } else if (url.contains("bonus-invite.app")) {
                            // Nothing opens here; the share setup only happens later, in the HTTP
                            // callback, if the response allows it.
                            requestBonusIn();
                        } else if (url.contains("bonus-luckybag.app")) {
                            L.i("USERINFO2-------" + userInfo);
                            // Nickname fallback: with no stored user info it uses the fixed
                            // default; otherwise it uses the JSON nickname, and if that is empty
                            // it uses the masked phone from the same JSON.
                            if (userInfo.equals("")) {
                                nickname = "果小萌";
                            } else {
                                nickname = GsonUtil.json2Bean(userInfo, UserInfoBean.class).getData().getNickname();
                                if (nickname.equals("")) {
                                    nickname = GuorenUtils.getMaskPhone(GsonUtil.json2Bean(userInfo, UserInfoBean.class).getData().getPhone());
                                }
                            }
                            // Defaults used when the link leaves a parameter out: doc mark 0,
                            // empty mark and count "N".
                            int luckyBagDocMark = 0;
                            String luckyBagMark = "";
                            String luckyBagNum = "N";
                            // Takes everything from "?" on, so the first piece keeps the "?". The
                            // "contains" checks still match it; for
                            // "...?luckyBagDocMark=2&luckyBagMark=ab&luckyBagNum=3" this gives
                            // docMark 2, mark "ab" and num "3".
                            String parameterStr = url.substring(url.indexOf("?"));
                            String[] spStr = parameterStr.split("\\&");
                            for (int i = 0; i < spStr.length; i++) {
                                if (spStr[i].contains("luckyBagDocMark")) {
                                    String temp = spStr[i].substring(spStr[i].indexOf("=") + 1);
                                    L.i("luckyBagDocMark=" + temp);
                                    luckyBagDocMark = Integer.parseInt(temp);
                                } else if (spStr[i].contains("luckyBagMark")) {
                                    luckyBagMark = spStr[i].substring(spStr[i].indexOf("=") + 1);
                                } else if (spStr[i].contains("luckyBagNum")) {
                                    luckyBagNum = spStr[i].substring(spStr[i].indexOf("=") + 1);
                                }
                            }
                            // With mark "ab" and doc mark 2 this appends
                            // "bonusLuckybag-index.html?luckyBagMark=ab&luckyBagDocMark=2" to the
                            // current web base URL.
                            final String shareUrl = UrlUtils.getCurrentWebUrl() + "bonusLuckybag-index.html?luckyBagMark=" + luckyBagMark + "&luckyBagDocMark=" + luckyBagDocMark;
                            // Doc marks 1 to 3 each pick their own drawable; any other value,
                            // including the default 0, uses fd_4_5.
                            if (luckyBagDocMark == 1) {
                                luckyBagImage = new d(BonusX5.this.context, BitmapFactory.decodeResource(BonusX5.this.context.getResources(), R.drawable.fd_1));
                            } else if (luckyBagDocMark == 2) {
                                luckyBagImage = new d(BonusX5.this.context, BitmapFactory.decodeResource(BonusX5.this.context.getResources(), R.drawable.fd_2));
                            } else if (luckyBagDocMark == 3) {
                                luckyBagImage = new d(BonusX5.this.context, BitmapFactory.decodeResource(BonusX5.this.context.getResources(), R.drawable.fd_3));
                            } else {
                                luckyBagImage = new d(BonusX5.this.context, BitmapFactory.decodeResource(BonusX5.this.context.getResources(), R.drawable.fd_4_5));
                            }
                            L.i("shareUrl---" + shareUrl);
                            shareFunction.luckybagShare(context, rootView, luckyBagImage, shareUrl, nickname, luckyBagDocMark, luckyBagNum);
                        } else {
                            // Any other URL gets the JS bridge attached and is loaded in this same
                            // view.
                            WebViewActivity.setJsBridge(view, url);
                            view.loadUrl(url);
                        }
                        // Returning true means the WebView never navigates on its own, so each
                        // branch above must handle the URL itself.
                        return true;

                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                        return super.shouldInterceptRequest(webView, request);
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        webShowError = true;
                        L.i(initTag() + "----onReceivedError---");
                        // Setting the flag first keeps the error view up when onPageFinished fires
                        // after this error.
                        showError();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        if (!webShowError) {
                            L.i(initTag() + "---onPageFinished--->>>" + url);
                            showContent();
                        }
                    }
                });
                webview.getSettings().setJavaScriptEnabled(true);
                // Exposes AppJsInterface to page scripts as "appJsObj"; it is added again on every
                // loadPage call.
                webview.addJavascriptInterface(new AppJsInterface(), "appJsObj");
            }
        } else {
            showError();
        }
    }

    /**
     * Chooses between the dividend web screen and the buy screen from a stored date and a
     * remaining count. With no stored date it opens only when the count is exactly 3. With a
     * stored date it opens only if that date is not today and the count is above 0. Example: count
     * 3 and no date opens it and stores today with count 2; the same day the buy screen opens; on
     * a later day it opens again and stores count 1.
     */
    private void openBuyOrBonusPage() {
        int sp_times = (int) SPUtils.get(getActivity(), "year_month_day_times", 0);
        String sp_date = (String) SPUtils.get(getActivity(), "year_month_day", "");
        boolean isOpen = false;
        L.i(initTag() + "---SpYearMonthDay=" + sp_date + "---SpTimes=" + sp_times);
        if (TextUtils.isEmpty(sp_date)) {
            if (sp_times == 3) {
                isOpen = true;
            }
        } else {
            // DateIsCurrentDay returning 0 is taken to mean the stored date is today.
            boolean isToday = DateUtils.DateIsCurrentDay(sp_date) == 0;
            L.i(initTag() + "---isToday=" + isToday);
            // 不是今天打开过且还有剩余次数时才打开分红页
            isOpen = !isToday && sp_times > 0;
        }

        if (isOpen) {
            intent2Fragment(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_BONUS);
            // Both values are saved only when the dividend screen opens, so taking the buy path
            // never uses up the count.
            SPUtils.put(getActivity(), "year_month_day", DateUtils.getCurrentDateString());
            SPUtils.put(getActivity(), "year_month_day_times", sp_times - 1);
        } else {
            intent2Fragment(context, BuyGuorenActivity.class, "page_tag", "bonus_to_buy");
        }
    }

    /**
     * Returns true when there is no WebView, when it has no URL, or when it is on the dividend
     * page or the auth page. Otherwise it steps back one page in the WebView's history and returns
     * false.
     */
    public boolean getPageUrl() {
        if (webview != null) {
            L.i(initTag() + "---onBackPressed---" + webview.getUrl());
            if (webview.getUrl() != null) {
                if (webview.getUrl().contains(WebConstants.URL_BONUS)
                        || webview.getUrl().contains("open.weixin.qq.com")) {//如果是分红页或者分享的授权页
                    return true;
                }
                webview.goBack();
            } else {
                L.i(initTag() + "---webview.getUrl()==null");
                return true;
            }
        } else {
            L.i(initTag() + "---webview==null");
            return true;
        }

        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ib_title_share_left:
                // Steps back only when the current page is not the dividend page itself.
                if (webview.getUrl() != null && !webview.getUrl().contains(WebConstants.URL_BONUS)) {
                    webview.goBack(); // goBack()表示返回WebView的上一页面
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes results to the share API, which exists only after initUserShare has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The only place in this class that loads the page; the loading view stays until
     * onPageFinished or onReceivedError replaces it.
     */
    public void onEvent(MoneyFragUpdateData event) {
        if (event.getMsg()) {
            //刷新分红页
            showLoading();
            String url = WebConstants.URL_BONUS + "token=" + GuorenUtils.getGopToken();
            loadPage(url + "&" + appQuery);
        }
    }

    /**
     * Blanking the page stops the dividend content; initView must have set webview before this
     * event arrives.
     */
    public void onEvent(DrawStopEvent event) {
        if (event.getMsg()) {
            //结束分红页
            webview.loadUrl("about:blank");

        }
    }


    /**
     * Sets the share fields: nickname, with the fixed default when info or nickname is empty; a
     * register URL that is built and logged only; and zhengfu30. For stored phone P, zhengfu30
     * comes from the key P + "annualized7Return", or "10.00" when that value is null or empty.
     */
    void initUserShare(String share_money) {
        //分享
        if (userInfo.equals("")) {
            nickname = "果小萌";
        } else {
            nickname = GsonUtil.json2Bean(userInfo, UserInfoBean.class).getData().getNickname();
            if (nickname.equals("")) {
                nickname = "果小萌";
            }
        }

        String shareUrl = WebConstants.URL_APP_REGISTER + "uid=" + SPUtils.get(context, "userTag", "") + "&" + appQuery;
        L.i(initTag() + shareUrl);

        if (SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", "") == null || "".equals(SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", ""))) {
            zhengfu30 = "10.00";
        } else {
            zhengfu30 = (String) SPUtils.get(context, SPUtils.get(context, Constants.user_phone, "") + "annualized7Return", "");
        }

        // The share API kept here is what onActivityResult forwards results to.
        shareApi = UMShareAPI.get(context);
    }

    /**
     * Both onResponse overloads cast to BonusInBean and go to handleBonusIn, which sets up sharing
     * only for status 200, non-null data and a data status other than "0".
     */
    private void requestBonusIn() {
        bonusHttp.BonusIn(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                BonusInBean bonusInBean = (BonusInBean) bean;
                handleBonusIn(bonusInBean);
            }

            @Override
            public void onResponse(Object bean) {
                BonusInBean bonusInBean = (BonusInBean) bean;
                handleBonusIn(bonusInBean);
            }

            public void handleBonusIn(BonusInBean bean) {
                // Runs the base callback's handling before this class's checks.
                super.onResponse(bean);
                if (bean.getStatus() == 200) {
                    if (bean.getData() != null) {
                        if (!bean.getData().status.equals("0")) {
                            // totalMoney is parsed as a double, formatted by getNumStr2 and given
                            // the currency suffix.
                            initUserShare(GuorenUtils.getNumStr2(Double.parseDouble(bean.getData().totalRecord.totalMoney)) + "元");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
}
