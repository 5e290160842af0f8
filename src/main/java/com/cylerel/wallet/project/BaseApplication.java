/*
 * Sets up app-wide state when the process starts. onCreate registers this application with
 * ProHelper, creates a shared request builder and two OkHttp clients, starts the logger L, and
 * then installs a Umeng push handler. Every field is static, so screens read the clients, builder
 * and push agent straight from the class once onCreate has run. Incoming notifications overwrite
 * umeng_msg and umeng_title, bump CylerelApplication's counter and flag, and send a local
 * broadcast. As the ProCommon implementation, it supplies the shared empty, loading, error and
 * list-footer layout ids and empty lifecycle hooks.
 */
package com.cylerel.wallet.project;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.lormetec.base.ProHelper;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.utils.SPUtils;
import com.squareup.okhttp.OkHttpClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.a.a;
import com.zhy.http.okhttp.OkHttpClientManager;
import com.zhy.http.okhttp.request.OkHttpRequest;

/**
 * FileName: BaseApplication<br>
 * Description: 应用程序的一些信息 <br>
 */
public abstract class BaseApplication extends Application implements ProCommon {
    /**
     * Taken from OkHttpClientManager's singleton, so it is the same client instance that manager
     * hands out.
     */
    public static OkHttpClient client;

    /**
     * Separate client built with default settings, independent of the manager's client.
     */
    public static OkHttpClient client2;

    /**
     * Null until onCreate assigns this instance.
     */
    public static BaseApplication application = null;

    //url的builder
    public static OkHttpRequest.Builder builder;

    //友盟的启动统计
    public static PushAgent mPushAgent;

    /**
     * Read once in initUMneg and not updated again anywhere in this class.
     */
    public static String device_token;
    /**
     * Each incoming message overwrites these; umeng_title is set only by the notification
     * callback, not by custom messages.
     */
    public static String umeng_msg,umeng_title;

    /**
     * ProActivity.init calls mPushAgent.onAppStart, so this must finish before any ProActivity is
     * created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that initUMneg, which passes application to PushAgent.getInstance,
        // gets a non-null instance.
        application = this;

        //初始化 ProHelper
        ProHelper.with(this);

        builder = new OkHttpRequest.Builder();
        // The concrete subclass decides whether logging is on.
        L.init(isLogOpen(), this);
        //初始化OkHttp
        client = OkHttpClientManager.getInstance().getOkHttpClient();
        client2 = new OkHttpClient();

        if (isLogOpen()) {
        }

        // Runs last, after the clients and the logger exist.
        initUMneg();
    }

    //友盟
    public void initUMneg() {
        mPushAgent = PushAgent.getInstance(application);
        device_token = UmengRegistrar.getRegistrationId(this);

        // The handler set here replaces the agent's default handling for both custom and
        // notification messages.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final a msg) {
                // The Handler binds to the looper of the thread that delivers the message, so the
                // Toast and the click tracking run on that thread's queue.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // 自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.n, Toast.LENGTH_LONG).show();
                        L.e("BaseApplication:的消息--" + msg.n);
                        umeng_msg = msg.n;
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, a msg) {
                // The super call keeps the library's normal notification display; the lines after
                // it only record the message.
                super.dealWithNotificationMessage(context, msg);
                umeng_msg = msg.n;
                umeng_title = msg.h;
                L.i("------baseTest---BaseApplication----notify------" + umeng_msg);
                // Falls back to an empty string when no phone number is stored under
                // Constants.user_phone.
                String username = (String) SPUtils.get(context, Constants.user_phone, "");
                com.cylerel.wallet.firstmodule.message.PushMessage message = new com.cylerel.wallet.firstmodule.message.PushMessage();
                message.setUserPhone(username);
                message.setTitle(umeng_title);
                message.setContent(umeng_msg);
                // Incremented once per notification; nothing in this class resets it.
                CylerelApplication.count++;
                CylerelApplication.have_message = true;
                sendMsgBroadcast();
            }
        });
    }


    /**
     * Broadcasts an implicit intent that carries only an action and no extras, so receivers learn
     * that a message arrived but must read the static fields to get its contents.
     */
    protected void sendMsgBroadcast() {
        Intent intent = new Intent();
        //设置了要发送的广播名称
        intent.setAction("com.umeng.message.MessageReceiver");
        sendBroadcast(intent);
    }
    /**
     * Read twice in onCreate, once for L.init and once for the empty check.
     */
    public abstract boolean isLogOpen();

    // 以下方法实现了接口  ProCommon 的方法
    @Override
    public void onCreate(ProActivity activity, Bundle savedInstanceState) {

    }

    /**
     * These ids fill the loading, empty and error children of the ViewAnimator that ProActivity
     * and ProFragment build.
     */
    @Override
    public int fragmentEmptyLayout() {
        return R.layout.fragment_empty;
    }

    @Override
    public int fragmentLoadingLayout() {
        return R.layout.fragment_loading;
    }

    @Override
    public int fragmentErrorLayout() {
        return R.layout.fragment_error;
    }

    @Override
    public int listFragmentFooterLayout() {
        return R.layout.view_listfooter;
    }

    /**
     * The remaining lifecycle hooks are empty here; ProActivity calls each one after its own super
     * call.
     */
    @Override
    public void onRestart(ProActivity activity) {

    }

    @Override
    public void onStart(ProActivity activity) {

    }

    @Override
    public void onResume(ProActivity activity) {

    }

    @Override
    public void onPause(ProActivity activity) {

    }

    @Override
    public void onStop(ProActivity activity) {

    }

    @Override
    public void onDestroy(ProActivity activity) {

    }
}
