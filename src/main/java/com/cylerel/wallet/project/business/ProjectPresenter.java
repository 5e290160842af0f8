/*
 * Logs the user out locally: clearUserInfo wipes the stored login flag, token, session id and user
 * profile, removes the push alias and tags when a device token exists, and clears the GrowingIO
 * user id. The push cleanup always ends by queuing message 0 on the shared handler, whose callback
 * posts an event that re-shows the login button and pops every activity above SplashActivity. One
 * lazily created instance is reached through getInstance.
 */
package com.cylerel.wallet.project.business;

import android.os.Handler;
import android.os.Message;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.login.LoginTextEvent;

public class ProjectPresenter {

    static ProjectPresenter presenter;


    public ProjectPresenter() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so its handler
     * is bound to the looper of the thread that first calls this.
     */
    public static ProjectPresenter getInstance(){
        if(presenter ==  null){
            presenter = new ProjectPresenter();
        }
        return presenter;
    }

    public void clearUserInfo(){
        SPUtils.put("is_logined", false);
        SPUtils.put(Constants.gopToken, "");
        SPUtils.put(Constants.sessionId, "");
        SPUtils.put("userinfo", "");
        cleanTag();
        GrowingIO.getInstance().setCS1("user_id", null);
    }


    /**
     * Both paths end in message 0: without a device token it is sent at once, otherwise the
     * finally block sends it even when a push call throws, so the login screen is always restored.
     */
    private void cleanTag() {
        if(BaseApplication.deviceToken == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        try {
            L.i("清除alias/tag");
            String oldAlias = (String) SPUtils.get("userTag", "");
            ProHelper.getInstance().pushAgent.deleteAlias(oldAlias, "GOP_USER");
            L.i("setTag----removeResult----userTag--" + oldAlias);
            ProHelper.getInstance().pushAgent.getTagManager().a();
            L.i("---tagList--" + ProHelper.getInstance().pushAgent.getTagManager().b());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            handler.sendEmptyMessage(0);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LoginTextEvent textEvent = new LoginTextEvent();
                    textEvent.setbuttonVisible(true);
                    ProHelper.eventPost(textEvent);
                    ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);
                    break;

                default:
                    break;
            }

        }
    };

}
