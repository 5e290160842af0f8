/*
 * Fetches the current user's profile over HTTP and, on status 200, stores it in a local user
 * database keyed by token and in shared preferences keyed by phone number, carrying gesture
 * settings over from the copy stored before. It then sets the analytics user and, on the shared
 * HTTP executor, registers a push alias for the user tag. While the device token is empty, that
 * registration retries every 3 seconds through a Timer. getInstance creates one instance on first
 * call, holding the application context.
 */
package com.cylerel.wallet.login;

import android.content.Context;
import android.text.TextUtils;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.cylerel.wallet.UserInfo;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.db.user.UserDaoService;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.umeng.message.UmengRegistrar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//个人信息管理

public class UserInfoManager{
    private static String requestTag="RequestUserInfo";
    /**
     * Static, so each new UserInfoManager replaces the context for all of them.
     */
    static Context appContext;
    private Timer retryTimer;
    /**
     * Holds the latest scheduled retry so that a successful registration can cancel it.
     */
    private TimerTask retryTask;
    UserHttp userHttp = new UserHttp(requestTag);
    static UserInfoManager instance=null;

    public static UserInfoManager getInstance(Context context) {
        if(instance==null){
            instance=new UserInfoManager(context);
        }
        return instance;
    }

    public UserInfoManager(Context context) {
        // Storing the application context avoids holding on to the caller's context.
        this.appContext = context.getApplicationContext();
    }

    public void fetchUserInfo() {

        userHttp.requestUserInfo(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean result) {
                UserInfoBean userInfo = (UserInfoBean) result;
                handleUserInfo(userInfo);
            }

            @Override
            public void onResponse(Object result) {
                UserInfoBean userInfo = (UserInfoBean) result;
                handleUserInfo(userInfo);
            }
            // Responses whose status is not 200 are ignored, leaving both the database and
            // preferences unchanged.
            public void handleUserInfo(final UserInfoBean userInfo) {
                super.onResponse(userInfo);
                if (200 == userInfo.getStatus()) {
                    // A row already stored for the current token is updated; otherwise a new row
                    // is inserted.
                    UserInfo user = UserDaoService.getInstance().searchUserByToken(GuorenUtils.getGopToken());
                    if (user == null) {
                        UserInfo userBean = new UserInfo(null, GuorenUtils.getGopToken(), GsonUtil.toJson(userInfo), "", "", "");
                        UserDaoService.getInstance().insertUser(userBean);
                    } else {
                        user.setUserInfo(GsonUtil.toJson(userInfo));
                        UserDaoService.getInstance().updateUser(user);
                    }
                    //如果sp中保存了用户手势，重新赋值给userInfo并保存到本地
                    String user_phone = (String) SPUtils.get(appContext, Constants.user_phone, "");
                    String phone = (String) SPUtils.get(appContext, user_phone, "");

                    if (!phone.equals("")) {
                        UserInfoBean userInfoBean = GsonUtil.json2Bean(phone, UserInfoBean.class);
                        String gesturePsd = userInfoBean.getData().getGesturePsd();
                        boolean gestureToggle = userInfoBean.getData().isGestureToggle();
                        userInfo.getData().setGesturePsd(gesturePsd);
                        userInfo.getData().setGestureToggle(gestureToggle);
                    }
                    //保存手机号到sp中
                    SPUtils.put(appContext, Constants.user_phone, userInfo.getData().getPhone());
                    //保存用户个人信息到sp中
                    String userSpInfo = GsonUtil.toJson(userInfo);
                    L.i(initTag()+"--userInfo--");
                    // Reads back the phone just saved, so the new profile lands under the new
                    // phone's key.
                    SPUtils.put(appContext, (String) SPUtils.get(appContext, Constants.user_phone, ""), userSpInfo);
                    L.i(initTag()+"---userInfo--sp--");
                    final String usertag = userInfo.getData().getUsertag();

                    //此处执行设置GrowingIO埋点userid，username
                    if (!TextUtils.isEmpty(usertag)) {
                        L.i("----usertag----" + usertag);
                        SPUtils.put(appContext, "userTag", usertag);
                        setGrowingUser(usertag, userInfo.getData().getNickname());
                        // Alias registration runs off the callback thread and may block until its
                        // retries succeed.
                        ProHelper.getThreadPoolHelper().getHttpExecutorService().execute(new Runnable() {
                            @Override
                            public void run() {
                                setUserTag(usertag, userInfo.getData().getNickname());
                            }
                        });
                    }
                }
            }
        });

    }

    public void setUserTag(String userTag, String nickname) {
        try {
            if (!TextUtils.isEmpty(BaseApplication.deviceToken)) {
                L.i("setTag----userTag--" + userTag + "--BaseApplication.device_token--" + BaseApplication.deviceToken);
                ProHelper.getInstance();
                // The alias uses the user tag with the fixed type "GOP_USER".
                BaseApplication.pushAgent.setExclusiveAlias(userTag,"GOP_USER");
                ProHelper.getInstance();
                BaseApplication.pushAgent.getTagManager().a();
                ProHelper.getInstance();
                List list=BaseApplication.pushAgent.getTagManager().b();
                L.i("----tagList--"+list);
                // An empty or null list cancels any pending retry.
                if (list==null||list.size()==0){
                    if (this.retryTask != null) {
                        this.retryTask.cancel();
                    }
                    if (retryTimer != null) {
                        retryTimer.cancel();
                    }
                }
            } else {
                // With no device token yet, the call is retried after 3000 ms; each retry cancels
                // its own timer, reads the token again and calls this method, repeating until the
                // token is non-empty.
                final Timer timer = new Timer();
                retryTask = new TimerTask() {

                    @Override
                    public void run() {
                        timer.cancel();
                        BaseApplication.deviceToken = UmengRegistrar.getRegistrationId(appContext);
                        setUserTag(userTag, nickname);
                    }
                };
                retryTimer = timer;
                retryTimer.schedule(retryTask, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets two user-level values on the GrowingIO instance, user_id and user_name, with the given
     * user tag and nickname.
     */
    public void setGrowingUser(String userId,String userName){
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("user_id", userId);
        growingIO.setCS2("user_name", userName);
    }
}
