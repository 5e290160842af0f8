/*
 * Shows a web page in a WebView under a title bar, loading the support center when the page-code
 * extra asks for it. Links the page opens are routed in the WebViewClient: pages on app hosts stay
 * in the view, phone links open the dialer, marked links start customer chat or the settings
 * screen, and other links go to an external app. Chat runs through the chat client: register when
 * never logged in, then log in, then open the chat screen with the user's phone and a robot
 * greeting fetched at startup. Back steps from answer pages toward the support main page before
 * closing.
 */
package com.cylerel.wallet.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.setting.SettingActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.other.KeFuRobotBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * <p>Title:访问网页的View </p>
 * <p>Description: 介绍：访问网页的View</>
 */
public class WebViewActivity2 extends BaseActionbarActivity {

    /** 返回按钮 **/
    public ImageButton ib_title_share_left;
    /** 标题 **/
    public TextView tv_user_title;
    /** 右侧按钮、关闭按钮 **/
    public ImageButton ib_title_share_right, ib_title_share_close;

    public WebView webview;
    /**
     * Set when a load fails and cleared when the next load starts, so onPageFinished, which still
     * fires after an error, does not replace the error view with content.
     */
    public boolean webShowError = false;

    /**
     * Stays 0 when the activity starts without extras; 0 matches no page code, so the WebView is
     * left without a URL.
     */
    private int pageKey;
    private Bundle intentExtras;
    /**
     * Query appended to the support URL; for example, a stored userTag of u1 gives
     * appOrigin=android&appUserTag=u1.
     */
    private String appParams;
    /**
     * Handed to the chat screen; it stays empty until loadRobotGreeting receives a non-empty
     * greeting.
     */
    private String robotGreeting = "";

    /*****************
     ****Initialize ActionBar
     *****************/
    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar_share;
    }

    public void actionBarAssignViews() {
        tv_user_title = (TextView) findViewById(R.id.tv_user_title);
        ib_title_share_left = (ImageButton) findViewById(R.id.ib_title_share_left);
        ib_title_share_right = (ImageButton) findViewById(R.id.ib_title_share_right);
        ib_title_share_close = (ImageButton) findViewById(R.id.ib_title_share_close);
        // The right button is never made visible in this class; the close button is shown only
        // while the user is backing out of an answer page.
        ib_title_share_right.setVisibility(View.GONE);
        ib_title_share_close.setVisibility(View.GONE);
    }

    /*****************
     ****Initialize Webview
     *****************/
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

        // Built before initData, which appends it to the support URL; when no userTag is stored,
        // SPUtils returns the empty default and the result ends in appUserTag= with no value.
        appParams = "appOrigin=android&appUserTag=" + SPUtils.get(context, "userTag", "");
    }

    // 接受传递过来的参数，决定该页面是哪个url
    private void readIntentExtras() {
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            pageKey = intentExtras.getInt(WebConstants.KEY_WEBVIEW);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The greeting request is started before the page loads and completes asynchronously, so
        // the chat screen gets whatever greeting has arrived by the time it opens.
        loadRobotGreeting();
        showSupportCenter();
    }

    /*****************
     ****分页面显示内容
     *****************/

    private void showSupportCenter() {
        // Only the support-center code loads a page; any other page code leaves the WebView
        // without a URL.
        if (pageKey == WebConstants.PAGE_CODE_SUPPORT_CENTER) {
            tv_user_title.setText(getString(R.string.support_center));
            // URL_SUPPORT already contains '?from=android', so the app parameters are joined with
            // '&' and the '#/app-support-main' route goes last, after the query.
            showPage(WebConstants.URL_SUPPORT + "&" + appParams + "#/app-support-main");
        }
    }

    /**
     * 加载网页
     *
     * @param url
     */
    public void showPage(final String url) {
        L.i(initTag() + "--showPage--" + url);
        // The non-short-circuit '|' evaluates both checks; when neither network is connected, the
        // error view is shown and nothing is loaded.
        if (ProConstants.isWifiConnected() | ProConstants.isMobileConnected()) {
            if (webview == null) {
                L.e("webview==null");
            } else {
                // Settings, client and JavaScript bridge are applied to the same WebView on every
                // call, after loadUrl is called; each new client replaces the previous one.
                webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webview.loadUrl(url);
                webview.getSettings().setDomStorageEnabled(true);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        L.i(initTag() + "---shouldOverrideUrlLoading--" + url);
                        // The method always returns true, so the WebView never follows a link on
                        // its own and each accepted link is reloaded with view.loadUrl. For
                        // example, a link on the support host containing app-support-answer
                        // retitles the bar to the question detail and loads in place.
                        if (url.contains("app-support-answer") && isAppPage(url)) {
                            tv_user_title.setText(getString(R.string.questions_detail_in_support_center));
                            view.loadUrl(url);

                        } else {
                            // The three handlers are tried in order, and evaluation stops at the
                            // first one that claims the URL; each returns true only after starting
                            // its own action.
                            if (dialPhoneLink(url) || handleKefuLink(url) || handleFeedbackLink(url)) {
                                //nothing to do
                            } else if (isAppPage(url)) {
                                // Any other page on the support or home host stays in the WebView;
                                // URLs on other hosts, or with no host, go to an external app.
                                view.loadUrl(url);

                            } else {
                                openExternalLink(url);
                            }
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        webShowError = false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Arriving back on the main support route restores its title and hides the
                        // close button, matching what goBack does.
                        if (url != null && url.contains("app-support-main")) {
                            tv_user_title.setText(getString(R.string.support_center));
                            ib_title_share_close.setVisibility(View.GONE);
                        }
                        if (!webShowError) {
                            L.i(initTag() + "---onPageFinished---" + url);
                            showContent();
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        webShowError = true;
                        L.i(initTag() + "----onReceivedError---");
                        showError();
                    }
                });

                WebSettings mWebSettings = webview.getSettings();
                mWebSettings.setJavaScriptEnabled(true);
                // Pages reach AppJsInterface under the name appJsObj; JavaScript is enabled just
                // before this so pages can call the bridge.
                webview.addJavascriptInterface(new AppJsInterface(), "appJsObj");
            }

        } else {
            showError();
        }
    }

    /*****************
     ****处理点击事件
     *****************/
    public void onclick(View v) {
        // The left button takes the same path as the hardware back key, while the close button
        // leaves the activity whatever the history holds.
        switch (v.getId()) {
            case R.id.ib_title_share_left:
                goBack();
                break;
            case R.id.ib_title_share_close:
                finish();
                break;
        }
    }

    private void goBack() {
        // Only answer pages step back in history; from any other page, including the main support
        // page, back closes the activity.
        if (webview.getUrl() != null && webview.getUrl().contains("app-support-answer")) {
            ib_title_share_close.setVisibility(View.VISIBLE);
            L.i(initTag() + "----goBack之前---webview.getOriginalUrl()==" + webview.getOriginalUrl() + "区别webview.getUrl()==" + webview.getUrl());
            webview.goBack();
            L.i(initTag() + "----goBack之后webview.getOriginalUrl()==" + webview.getOriginalUrl() + "区别webview.getUrl()==" + webview.getUrl());
            // Checks the URL after goBack; when it is the main support route, the title and close
            // button go back to their main-page state.
            if (webview.getOriginalUrl().contains("app-support-main")) {
                tv_user_title.setText(getString(R.string.support_center));
                ib_title_share_close.setVisibility(View.GONE);

            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 是否是本应用的网页（与 appJsObj 接口共用）
     */
    private boolean isAppPage(String url) {
        // Hosts are compared case-insensitively against those of URL_SUPPORT and URL_HOME; a URL
        // without a host, such as tel:123, gives null and does not count as an app page.
        String host = Uri.parse(url).getHost();
        return host != null
                && (host.equalsIgnoreCase(Uri.parse(WebConstants.URL_SUPPORT).getHost())
                || host.equalsIgnoreCase(Uri.parse(WebConstants.URL_HOME).getHost()));
    }

    /**
     * 用系统浏览器打开其他网页
     */
    private void openExternalLink(String url) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // URL's scheme; it is logged here so the activity does not crash.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            L.e("no activity for " + url);
        }
    }

    /**
     * 是否是拨打电话的链接
     *
     * @param url
     * @return
     */
    private boolean dialPhoneLink(String url) {
        boolean dialPhone = false;
        // Matches by prefix only; ACTION_DIAL opens the dialer with the number filled in and does
        // not place the call.
        if (url.startsWith("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            dialPhone = true;
        }
        return dialPhone;
    }

    /**
     * 是否是客服入口链接
     *
     * @param url
     * @return
     */
    private boolean handleKefuLink(String url) {
        boolean isHandled = false;
        // Returns true whenever the marker is present, even if chat fails later; the progress bar
        // shown here is dismissed by openChatPage or by the error paths of registration and login.
        if (url.contains("kefurexian")) {
            showProgrsssBar();


            // A client that has logged in before goes straight to the chat screen; otherwise
            // registration runs first, then login.
            if (ChatClient.getInstance().isLoggedInBefore()) {
                L.i("----已登录----");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openChatPage();
                    }
                });

            } else {
                L.i("----去注册----");
                registerChatAccount();
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 是否是问题反馈的链接
     *
     * @param url
     * @return
     */
    private boolean handleFeedbackLink(String url) {
        boolean isHandled = false;
        if (url.contains("yijianfankui")) {
            intent2Activity(this, SettingActivity.class, "SETTINGPAGE_KEY", 0);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * 注册环信账号
     */
    private void registerChatAccount() {
        // The stored userTag is used as the chat account name for both registration and the login
        // that follows it.
        final String userTag = SPUtils.get(context, "userTag", "").toString();
        ChatClient.getInstance().createAccount(userTag, "YOUR_CHAT_PASSWORD", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                L.i("----注册成功, 去登陆----");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginChat(userTag, "YOUR_CHAT_PASSWORD");
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code treats 203 as an account that already exists and logs in with
                        // the same credentials; any other error ends the flow with a busy message.
                        if (code == 203) {
                            L.i("----用户已存在,去登陆----");
                            loginChat(userTag, "YOUR_CHAT_PASSWORD");
                        } else {
                            dismissProgressBar();
                            ToastUtils.showShort(WebViewActivity2.this, "在线客服繁忙，请致电400-000-0000");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }


    /**
     * 登录环信账号
     */
    private void loginChat(String userName, String password) {
        // Each callback posts its work to the UI thread before touching views or starting an
        // activity.
        ChatClient.getInstance().login(userName, password, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                L.i("----登录成功----");
                WebViewActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openChatPage();
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                L.i("----登录失败----" + "code=" + code + "---error=" + error);
                WebViewActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        ToastUtils.showShort(WebViewActivity2.this, "在线客服繁忙，请致电400-000-0000");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 进入聊天页面
     */
    private void openChatPage() {
        L.i("----进入页面----");

        // The user's phone is read from the JSON stored under userinfo and attached to the chat
        // visitor info.
        UserInfoBean userInfo = GsonUtil.json2Bean((String) SPUtils.get("userinfo", ""), UserInfoBean.class);

        // robotGreeting is passed as it stands, so it is empty if the greeting request has not
        // returned yet or returned no text.
        startActivity(new IntentBuilder(WebViewActivity2.this)
                .setServiceIMNumber("YOUR_IM_SERVICE_NUMBER")
                .setVisitorInfo(ContentFactory.createVisitorInfo(null).phone(userInfo.getData().getPhone()))
                .setShowUserNick(true)
                .setRobotGreeting(robotGreeting)
                .build());
        L.i("----进入成功----");
        // Ends the progress shown in handleKefuLink once the chat screen has been started.
        dismissProgressBar();
    }

    /**
     * 获取机器人问候
     */
    private void loadRobotGreeting() {
        BaseHttp requestHttp = new BaseHttp(initTag());
        String requestUrl = "http://kefu.easemob.com/v1/Tenants/YOUR_TENANT_ID/robots/visitor/greetings/app";
        // Both onResponse overloads cast the response to KeFuRobotBean and share one handler.
        requestHttp.requestServerDataGet(requestUrl, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleRobotBean((KeFuRobotBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleRobotBean((KeFuRobotBean) response);
            }

            public void handleRobotBean(KeFuRobotBean bean) {
                // A null bean or an empty greeting leaves the previous value, so a failed fetch
                // keeps the empty default.
                if (null != bean && !TextUtils.isEmpty(bean.getGreetingText())) {
                    robotGreeting = bean.getGreetingText();
                }
            }
        });
    }
}
