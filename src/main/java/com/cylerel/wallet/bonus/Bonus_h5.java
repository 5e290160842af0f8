/*
 * Shows the dividend page in a platform WebView inside a pager fragment. The page is loaded from
 * initData and again whenever a MoneyFragUpdateData event with a true message arrives. loadPage
 * sets the cache, mixed-content, DOM storage and JavaScript options and installs BonusWebClient.
 * That client sends invite links to a native invite screen, sends purchase links to the buy screen
 * and reloads any other URL in place. It also manages webShowError: the flag is cleared in
 * onPageStarted, set in onReceivedError and checked in onPageFinished, so a failed load leaves the
 * error view up instead of switching to content.
 */
package com.cylerel.wallet.bonus;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.MoneyFragUpdateData;
import com.cylerel.wallet.project.ShareFunction;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.d;

import java.util.HashMap;

public class Bonus_h5 extends ViewpagerFragment implements View.OnClickListener {

    RelativeLayout titleBarLayout;
    public View rootView;
    public String nickname;

    public d image3;
    public d image7;
    /**
     * Built from the app icon in initData, next to the two invite images.
     */
    public d imageBonus;

    private UMShareAPI shareApi;

    public WebView webview;
    public TextView tvUserTitle;
    public ImageButton titleIbLeft;
    public ImageButton titleBtnRight;

    public String zhengfu30;

    public ClipboardManager myClipboard;
    public ShareFunction shareFunction;

    /**
     * Set once in initWebView and appended to each dividend URL after "&".
     */
    String appQuery;

    public boolean webShowError = false;

    private void initWebView() {
        webview = (WebView) mContentView.findViewById(R.id.webview_money);

        appQuery = "appOrigin=android&appUserTag=" + SPUtils.get(context, "userTag", "");
    }

    /**
     * Registers the fragment on the event bus so the onEvent handlers are called.
     */
    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.frag_money;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    /**
     * Must run before the title views are used; initView calls it first.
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
        // Must run before initData, because loadPage there needs webview and appQuery.
        initWebView();
        tvUserTitle.setText("果仁分红");
        titleBtnRight.setVisibility(View.GONE);
        titleIbLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        titleBtnRight.setOnClickListener(this);

        String url = WebConstants.URL_BONUS + "token=" + GuorenUtils.getGopToken();
        L.i(initTag() + "----showPage---url=" + url + "&" + appQuery);
        // Loads right away; shareFunction and rootView are set up after this call has started.
        loadPage(url + "&" + appQuery);

        shareFunction = new ShareFunction(webview);
        rootView = context.findViewById(android.R.id.content);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        image3 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou3));
        image7 = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.yaoyou7));
        imageBonus = new d(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
    }

    /**
     * Builds the same invite-screen intent that BonusWebClient builds for invite links: the
     * activity index URL with the current gopToken.
     */
    private void openInvitePage() {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
        bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开网页
     */
    @SuppressWarnings("deprecation")
    private void loadPage(String url) {
        // Offline means neither check is true, and then only the error view is shown.
        if (ProConstants.isWifiConnected() | ProConstants.isMobileConnected()) {
            if (webview == null) {
                L.e("webview==null");
            } else {
                // LOAD_DEFAULT lets the WebView use its cache when the cache is still valid.
                webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

                L.i(initTag() + "----showPage---");
                webview.loadUrl(url);

                // Mixed-content mode exists only from API 21; on older devices the call is
                // skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }

                webview.getSettings().setDomStorageEnabled(true);
                // A new client is installed on each load.
                webview.setWebViewClient(new BonusWebClient());
                webview.getSettings().setJavaScriptEnabled(true);
            }
        } else {
            showError();
        }
    }

    /**
     * Reads the stored user JSON itself. The nickname falls back to the fixed default when the
     * info or the nickname is empty. zhengfu30 comes from the key phone + "annualized7Return", or
     * "10.00" when that value is null or empty. The share API kept here receives activity results.
     */
    void initUserShare() {
        //分享
        String userInfo = (String) SPUtils.get(context, "userinfo", "");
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

        shareApi = UMShareAPI.get(context);
    }

    /**
     * Returns true only when the WebView is on the dividend page or the auth page. Otherwise it
     * returns false, after stepping back in history when there is a URL; with no WebView or no URL
     * it also returns false.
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
            }
        } else {
            L.i(initTag() + "---webview==null");
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ib_title_share_left:
                // Stays put on the dividend page and steps back anywhere else.
                if (webview.getUrl() != null && !webview.getUrl().contains(WebConstants.URL_BONUS)) {
                    webview.goBack(); // goBack()表示返回WebView的上一页面
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the dividend page with a fresh token and the same appQuery.
     */
    public void onEvent(MoneyFragUpdateData event) {
        if (event.getMsg()) {
            //刷新分红页
            String url = WebConstants.URL_BONUS + "token=" + GuorenUtils.getGopToken();
            loadPage(url + "&" + appQuery);
        }
    }

    /**
     * Only switches to the loading view; the page is not reloaded here.
     */
    public void onEvent(DrawStopEvent event) {
        if (event.getMsg()) {
            showLoading();
        }
    }

    /**
     * Handles navigation and load state for every page loaded in webview.
     */
    class BonusWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i(initTag() + "---shouldOverrideUrlLoading--" + url);

            // The first matching substring wins, so an invite URL that also has "purchase.html" in
            // it opens the invite screen.
            if (url.contains("invite-index")) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "点击H5“立即邀请好友”次数");
                com.umeng.a.c.a(context, "2", map);

                //立即邀请好友 跳转
                Intent intent = new Intent(Bonus_h5.this.context, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                intent.putExtras(bundle);
                Bonus_h5.this.context.startActivity(intent);
            } else if (url.contains("purchase.html")) {
                // Purchase links always open the buy screen; there is no count or date check in
                // this class.
                intent2Activity(context, BuyGuorenActivity.class);
            } else {
                view.loadUrl(url);
            }
            // Returning true keeps the WebView from navigating on its own; the last branch loads
            // the URL itself.
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            webShowError = true;
            L.i(initTag() + "----onReceivedError---");
            showError();
        }

        /**
         * A certificate error cancels the load, so that page is never shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared at each page start, including in-page navigations, so only an error during
            // this load keeps the error view.
            webShowError = false;

            L.i(initTag() + "---onPageStarted---" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished still fires after an error; the flag makes sure showContent does not
            // hide the error view.
            if (!webShowError) {
                L.i(initTag() + "---onPageFinished--->>>" + url);
                showContent();
            }
        }
    }
}
