package com;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lormetec.base.ProHelper;
import com.lormetec.base.R;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.module.http.HttpClient;
import com.lormetec.base.module.screen.ProViewCommon;
import com.lormetec.base.utils.GsonUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Base application of the framework. ProHelper.getInstance() returns it once onCreate has run.
 * It holds the process-wide state the screens share (push agent, device token, the last push
 * message, request headers), supplies the state layouts of ProActivity/ProFragment and keeps the
 * URL environment, which the subclass stores through getSessionId/setSessionId.
 */
public abstract class BaseApplication extends Application implements ProViewCommon {

    /** The running application (all three name the same object). */
    public static BaseApplication instance;
    public static BaseApplication application;
    public static Context appContext;

    /** Umeng push agent; appAgent and mPushAgent are older names of the same agent. */
    public static PushAgent pushAgent;
    public static PushAgent mPushAgent;
    public static PushAgent appAgent;

    /** Umeng registration id of this device, null until the push SDK has one. */
    public static String deviceToken;
    public static String device_token;

    /** Body (JSON) and title of the last push message received. */
    public static String token;
    public static String serverUrl;

    /** Red dot on the mine tab. */
    public static boolean showMineRedPoint = false;

    /** Headers sent with every request (httpHeaders is the same map). */
    public static Map<String, String> headers = new LinkedHashMap<>();
    public static Map<String, String> httpHeaders = headers;
    /** Client for the requests sent outside httpRequest (with httpHeaders). */
    public static HttpClient httpClient = new HttpClient();

    /**
     * Environment used when none has been stored yet (see getSessionId in the subclass, which
     * stores the chosen environment under UrlConfig.APP_LINE_KEY).
     */
    public String offlineUrl = UrlConfig.APP_OFFLINE;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        appContext = getApplicationContext();
        // Everything below (and the screens) reach the application through ProHelper.
        ProHelper.with(this);

        pushAgent = PushAgent.getInstance(this);
        mPushAgent = pushAgent;
        appAgent = pushAgent;
        deviceToken = UmengRegistrar.getRegistrationId(this);
        device_token = deviceToken;
    }

    public abstract boolean isLoggedIn();

    public abstract String getSessionId();

    public abstract void setSessionId(String sessionId);

    public abstract boolean isDebug();

    /** Debug builds show the environment switcher and may use the test/dev servers. */
    public boolean isDebugMode() {
        return isDebug();
    }

    /** One of UrlConfig.APP_ONLINE / APP_OFFLINE / APP_DEV. */
    public String getAppUrlEnvironment() {
        return getSessionId();
    }

    public void setAppUrlEnvironment(String environment) {
        setSessionId(environment);
    }

    public String appUrlEnvironment() {
        return getAppUrlEnvironment();
    }

    /** POSTs params as a JSON body to url with the common headers. */
    public static void httpRequest(String url, Map<String, Object> params, Callback callback) {
        OkHttpUtils.postString()
                .url(url)
                .content(GsonUtil.toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(headers)
                .build()
                .execute(callback);
    }

    // ProViewCommon: lifecycle hooks every ProActivity forwards here.
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    // ProViewCommon: state layouts (children 0, 2, 3, 4 of the state ViewAnimator).
    @Override
    public int fragmentLoadingLayout() {
        return R.layout.fragment_loading;
    }

    @Override
    public int fragmentEmptyLayout() {
        return R.layout.fragment_empty;
    }

    @Override
    public int fragmentErrorLayout() {
        return R.layout.fragment_error;
    }

    /** No separate layout exists for a server error; it looks like the network error. */
    @Override
    public int fragmentReponseErrorLayout() {
        return R.layout.fragment_error;
    }

    @Override
    public int listFragmentFooterLayout() {
        return R.layout.view_listfooter;
    }
}
