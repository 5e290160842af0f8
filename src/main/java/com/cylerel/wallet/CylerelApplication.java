/*
 * Sets up the app process when it starts. onCreate saves the version code on a first run, then
 * starts push, social sharing, the local database session, analytics, the X5 web core, the
 * help-desk chat client and the payment SDK, in that order. initUmengPush registers two push
 * handlers. Notification payloads are parsed as JSON to get a message type. Account-type messages
 * are cached, counted and announced by broadcast. Notification clicks go through
 * isAppInForeground, the stored token, the gesture-password toggle and dispatchMessage to reach a
 * screen, or leave the type in pendingMsgType. Counters, totals and the database session are
 * static, so any class can read them once onCreate has run.
 */
package com.cylerel.wallet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.beecloud.BeeCloud;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.config.UrlConfig;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.cylerel.wallet.firstmodule.message.MsgFileCache;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.message.MsgCenterBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.SharedConstant;
import com.cylerel.wallet.model.db.DBManager;
import com.cylerel.wallet.model.event.first.BonusMsgEvent;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.psd.gesture.GesturePsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.OpenOtherApp;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;
import com.cylerel.wallet.wxapi.WeChatConfig;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

public class CylerelApplication extends BaseApplication{
    /**
     * Static totals held as two-decimal strings, starting at 0.00. Nothing in this class changes
     * them.
     */
    public static String totalBalance = "0.00";
    public static String totalIncome = "0.00";
    public static int accountMsgCount = 0;
    public static int otherMsgCount = 0;
    /**
     * Goes up by one for each account-type notification received. This class never resets it.
     */
    public static int unreadMsgCount = 0;
    public static boolean messageReceived = false;
    /**
     * Set by initDaoSession during onCreate, so getDaoSession2 returns null before then.
     */
    private static DaoSession daoSession;
    /**
     * An Application's onCreate runs on the main thread, so this Handler posts to the main looper.
     * Custom-message handling uses it to show its toast there.
     */
    private Handler mainHandler;
    /**
     * Holds a message type that was stored instead of dispatched, because the gesture password was
     * involved. An empty string means nothing is waiting.
     */
    public static String pendingMsgType= "";

    /**
     * Always returns false, so the isLoggedIn branch in initUmengPush is never taken.
     */
    @Override
    public boolean isLoggedIn(){
        return false;
    }

    /**
     * Reads the preference stored under UrlConfig.APP_LINE_KEY, using the current offlineUrl as
     * the default. It writes the result back into offlineUrl before returning it.
     */
    @Override
    public String getSessionId() {
        offlineUrl=(String)SPUtils.get(this, UrlConfig.APP_LINE_KEY,offlineUrl);
        return offlineUrl;
    }
    /**
     * Writes to the same preference key that getSessionId reads, so the next getSessionId call
     * returns this value.
     */
    @Override
    public void setSessionId(String sessionId) {
        SPUtils.put(this,UrlConfig.APP_LINE_KEY,sessionId);
    }
    @Override
    public boolean isDebug(){
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler();
        // 获取整型数据
        int oldCode =  (int)SPUtils.get(this, "VERSIONCODE", 0);
        // The code is stored only while the saved value is still the default 0. Later launches
        // never overwrite the first recorded version code.
        if (oldCode == 0) {  // 如果版本号为0，表示是第一次运行本程序。
            SPUtils.put(this,"VERSIONCODE", AppUtils.getVersionCode());
        }
        initUmengPush();
        com.squareup.a.f.a(this);
        initSocialPlatforms();
        initDaoSession();
        L.i(getAppTag() + "----UMENG_CHANNEL---"+AppUtils.getAppMetaData(this,"UMENG_CHANNEL"));
        // The analytics channel comes from the UMENG_CHANNEL manifest meta-data, the same value
        // logged just above.
        GrowingIO.startWithConfiguration(this, new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(AppUtils.getAppMetaData(this,"UMENG_CHANNEL")));

        // Passed to initX5Environment below. Only the view-init result is logged, and core-init
        // completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调
                Log.e("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        final QbSdk.PreInitCallback cb1 = cb;
        // The listener is registered before initX5Environment runs, so it is in place for the
        // whole initialisation.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("app", "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), cb1);
        initChatClient();

        initBeeCloud();
    }

    private void initBeeCloud() {
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
    }

    /**
     * Asks the screen manager to pop its activities with null as the target, then kills this
     * process by its own pid. No code after this call runs.
     */
    public static void exitApp() {
        ProScreenManager.getInstance().popActivitiesAbove(null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initDaoSession() {
        DBManager dbManager = DBManager.getInstance(this);
        daoSession = dbManager.getDaoSession();
    }
    public static DaoSession getDaoSession2() {
        return daoSession;
    }

    public static String getAppTag(){
        return "CylerelApplication";
    }

    /**
     * Enables the push agent and registers two handlers: one for incoming messages and one for
     * notification clicks. Both store the message into the inherited token field before acting on
     * it.
     */
    public void initUmengPush(){
        pushAgent = PushAgent.getInstance(ProHelper.getInstance());
        pushAgent.enable();
        if(isLoggedIn()){
            com.umeng.a.c.b(false);
        }
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final com.umeng.message.a.a_2 msg) {
                // Click tracking and the toast run through mainHandler so that they happen on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 统计自定义消息的点击
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast toast = Toast.makeText(context, msg.u,Toast.LENGTH_LONG);
                        if( toast instanceof Toast){
                            VdsAgent.showToast(toast);
                        }else{
                            toast.show();
                        }
                        L.e("BaseApplication:的消息--"+msg.u);
                        // Stores the same field that the toast showed into the inherited token,
                        // replacing any earlier value.
                        token=msg.u;
                    }
                });
            }
            /**
             * 通知消息的回调方法
             * */
            @Override
            public void dealWithNotificationMessage(Context context, com.umeng.message.a.a_2 msg) {
                // The superclass handling runs first. Then the stored payload is parsed for a
                // type, and a null or empty type skips caching and counting.
                super.dealWithNotificationMessage(context, msg);
                token=msg.u;
                serverUrl=msg.o;
                String msgType= parseMsgType(token);
                L.i("---BaseApplication--notify---"+token+"---umeng_title:"+serverUrl+"----"+msgType);
                if(!TextUtils.isEmpty(msgType)){
                    // Scans the account type list in order. On the first match, the message is
                    // cached under the stored user phone, unreadMsgCount rises by one and a
                    // broadcast is sent. The break stops the count from rising twice if a type
                    // appears twice in the list.
                    for (int j = 0; j < BusinessConstant.msg_account_type.length; j++) {
                        if(msgType.equals(BusinessConstant.msg_account_type[j])){
                            String phone = (String) SPUtils.get(Constants.user_phone, "");
                            MsgFileCache msgFileCache = new MsgFileCache();
                            msgFileCache.initCacheDir(phone);
                            msgFileCache.exportToJsonFile();
                            msgFileCache.addMessage(serverUrl, token);
                            unreadMsgCount++;
                            sendMessageBroadcast();
                            break;
                        }
                    }

                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);
        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, com.umeng.message.a.a_2 uMessage) {
                super.openActivity(context, uMessage);
            }
            @Override
            public void dealWithCustomAction(Context context, com.umeng.message.a.a_2 msg) {
                    Intent intent = new Intent();
                    // NEW_TASK is required because these activities are started from the
                    // application context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    token=msg.u;
                    String msgType= parseMsgType(token);
                    L.i("--isBackground--"+isAppInForeground(ProHelper.getInstance()));
                    if(TextUtils.isEmpty(GuorenUtils.getGopToken())){
                        if(!isAppInForeground(ProHelper.getInstance())){
                            intent.setClass(context, SplashActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        if(TextUtils.isEmpty(msgType)){
                            intent.setClass(context, HomeActivity.class);
                            startActivity(intent);
                        }else{
                            if(!isAppInForeground(ProHelper.getInstance())){
                                // With the gesture-password toggle on, the app is brought forward
                                // by package and the type is only stored. With the toggle off, the
                                // type is dispatched right after the app opens.
                                if(GuorenBusinessUtils.getGesturePsdToggle()){
                                    pendingMsgType=msgType;
                                    OpenOtherApp.openPackage(context,getPackageName());
                                }else{
                                    OpenOtherApp.openPackage(context,getPackageName());
                                    dispatchMessage(context, intent, msgType);
                                }
                            }else{
                                // In the foreground, a type that arrives while GesturePsdActivity
                                // is the current screen is stored instead of being opened over it.
                                if(ProHelper.getScreenHelper().currentActivity().getClass().equals(GesturePsdActivity.class)){
                                    pendingMsgType=msgType;
                                }else{
                                    dispatchMessage(context, intent, msgType);
                                }
                            }
                        }
                    }
            }
        };
        pushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Returns true only when the top activity of the most recent task has exactly this app's
     * package. A null or empty package name counts as background.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; an empty list counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
            return false;
        }
        String runningActivity = runningTaskInfos.get(0).topActivity.getPackageName();
        if(TextUtils.isEmpty(runningActivity)){
            return false;
        }else if(runningActivity.equals(context.getPackageName())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Parses the text as JSON into MsgCenterBean and returns its msg_type. A null bean or any
     * exception during parsing returns null, which callers treat the same as an empty type.
     */
    private static String parseMsgType(String text) {
        try {
            MsgCenterBean bean = GsonUtil.json2Bean(text, MsgCenterBean.class);
            return bean == null ? null : bean.msg_type;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The broadcast carries only an action and no extras, so a receiver learns only that a message
     * arrived. It must read counts such as unreadMsgCount itself.
     */
    protected void sendMessageBroadcast() {
        Intent in = new Intent();
        in.setAction("com.umeng.message.MessageReceiver");
        sendBroadcast(in);
    }

    /**
     * Registers the WeChat and QQ/Qzone keys with the sharing SDK.
     */
    private void initSocialPlatforms(){
        PlatformConfig.setWeixin(WeChatConfig.getWeChatAppId(), "YOUR_WECHAT_APP_SECRET");
//                微信 appid appsecret
        PlatformConfig.setQQZone(SharedConstant.Appkey_Qq, SharedConstant.Appsecret_Qq);
// QQ和Qzone appid appkey
    }

    /**
     * msgType must not be null, because equals is called on it directly. Account types open
     * XTListActivity. Other types are compared with msg_other_type entries 0 to 4 in turn, and any
     * unmatched type falls back to popping back to HomeActivity.
     */
    public void dispatchMessage(Context context, Intent intent, String msgType) {
        L.i(getAppTag() + "----msg_type--" + msgType);
        boolean isAccountMsg = false;
        for (int i = 0; i < BusinessConstant.msg_account_type.length; i++) {
            if(msgType.equals(BusinessConstant.msg_account_type[i])) {
                isAccountMsg = true;
                intent.setClass(context, XTListActivity.class);
                startActivity(intent);
                break;
            }
        }
        if (!isAccountMsg) {
            L.i(getAppTag() + "----isAccountMsg--" + isAccountMsg);
                    if (msgType.equals(BusinessConstant.msg_other_type[0])) {
                        //打开APP首页
                        L.i(getAppTag() + "----msg_type--" + msgType + "---" + BusinessConstant.msg_other_type[0]);
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);

                    } else if (msgType.equals(BusinessConstant.msg_other_type[1])) {
                        L.i(getAppTag() + "----msg_type--" + msgType + "---" + BusinessConstant.msg_other_type[1]);
                        Bundle bundle = new Bundle();
                        bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                        // The token is appended after an ampersand, so URL_ACTIVITY_INDEX is
                        // assumed to already contain a query part.
                        bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX+"&gopToken="+GuorenUtils.getGopToken());
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (msgType.equals(BusinessConstant.msg_other_type[2])) {
                        //打开APP首页
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    }else if (msgType.equals(BusinessConstant.msg_other_type[3])) {
                        // Unlike entry 1, this page gets only a page code and no URL in the
                        // bundle.
                        Bundle bundle = new Bundle();
                        bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_EXPERIENCE_GOP);
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if (msgType.equals(BusinessConstant.msg_other_type[4])) {
                        //打开红包列表
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                        // The bonus event is posted after the stack has been popped back to
                        // HomeActivity.
                        ProHelper.eventPost(new BonusMsgEvent(true));
                    } else {
                        L.i(getAppTag() + "----msg_type--" + msgType + "---other");
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                    }
        }
    }

    /**
     * The chat UI setup and the debug-mode change run only when ChatClient init reports success.
     */
    private void initChatClient(){
        ChatClient.Options options = new ChatClient.Options();
        // 使用app的key初始化
        options.setAppkey("YOUR_EASEMOB_APP_KEY");
        // 租户的id
        options.setTenantId("YOUR_TENANT_ID");

        if (ChatClient.getInstance().init(this, options)) {
            UIProvider.getInstance().init(this);
            ChatClient.getInstance().setDebugMode(false);
        }
    }
}
