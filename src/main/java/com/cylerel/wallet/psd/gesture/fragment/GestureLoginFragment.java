/*
 * Unlocks the app with a gesture pattern. initView reads the stored page origin, the masked phone
 * and the avatar from preferences, then builds a GestureContentView whose listener checks each
 * drawn code against the value from GuorenBusinessUtils.getGesturePsd(). On a match, a delayed
 * task opens the page for CylerelApplication.pendingMsgType through intentPageByMsgType, or
 * HomeActivity, and finishes the host activity. The forget button turns the gesture off, clears
 * the stored gopToken and sends the user to RegisterActivity.
 */
package com.cylerel.wallet.psd.gesture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.IntentHelper;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.message.XTListActivity;
import com.cylerel.wallet.login.register.RegisterActivity;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.login.LoginTextEvent;
import com.cylerel.wallet.psd.gesture.UI.GestureContentView;
import com.cylerel.wallet.psd.gesture.UI.GestureDrawline;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebViewActivity;
import com.cylerel.wallet.web.WebConstants;

import de.hdodenhof.circleimageview.CircleImageView;

public class GestureLoginFragment extends BaseFragment implements View.OnClickListener {

    private Button forgetPsdButton;
    private CircleImageView avatarView;

    private TextView userPhoneView;
    private TextView validateTipView;
    private RelativeLayout gestureContainer;// 手势容器

    private GestureContentView gestureContentView;// 手势View
    /**
     * Reset to 0 in setupGestureView and raised on every pattern that passes the length check and
     * is compared, whether it matches or not.
     */
    private int failedAttemptCount;
    /**
     * Loaded from the "PAGE_FROM" preference in initView and read after a successful unlock to
     * decide whether HomeActivity must be started.
     */
    String pageFrom = "";

    @Override
    public int layoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected void initView() {
        super.initView();
        pageFrom = (String) SPUtils.get(getActivity(),"PAGE_FROM","");
        L.i(initTag()+"---eventData--" + pageFrom);
        bindViews();
        forgetPsdButton.setOnClickListener(this);
        validateTipView.setText("");
        // Two-step lookup: the stored user phone is used as the preference key under which the
        // user info JSON was saved.
        String userInfo = (String) SPUtils.get(getActivity(), (String) SPUtils.get(getActivity(), Constants.user_phone, ""), "");
        L.i(initTag()+"----"+userInfo);
        if (!TextUtils.isEmpty(userInfo)) {
            UserInfoBean userInfoBean = GsonUtil.json2Bean(userInfo, UserInfoBean.class);
            String photo = userInfoBean.getData().getPhoto();
            L.i(initTag()+"---头像--"+photo);
            // With no photo URL the avatar keeps its layout image, and the default_icon error
            // drawable is only used when a load fails.
            if (photo != null && !photo.equals("")) {
                ProHelper.getPicassoHelper().load(photo).
                        error(R.drawable.default_icon).into(avatarView);
            }
        }

        String user_phone = (String) SPUtils.get(getActivity(), Constants.user_phone, "");
        userPhoneView.setText(GuorenUtils.getMaskPhone(user_phone));


        setupGestureView();
    }

    /**
     * bind Views
     */
    private void bindViews() {
        forgetPsdButton = (Button) mContentView.findViewById(R.id.gesture_forget_psd);
        avatarView = (CircleImageView) mContentView.findViewById(R.id.img_round);
        gestureContainer = (RelativeLayout) mContentView.findViewById(R.id.gesture_container);

        userPhoneView = (TextView) mContentView.findViewById(R.id.tv_user_phone);
        validateTipView = (TextView) mContentView.findViewById(R.id.tv_gesture_validate);
    }

    /**
     * 初始化手势
     */
    private void setupGestureView() {
        // Creating the view resets the attempt count, so a rebuilt gesture view starts from zero.
        failedAttemptCount = 0;
        gestureContentView = new GestureContentView(getActivity(), false, "", new GestureDrawline.GestureEventListener() {

            @Override
            public void onCheckedSuccess() {
            }

            @Override
            public void onGestureCodeInput(String inputCode) {
                L.i(initTag()+"------inputCode---");
                // A pattern shorter than four characters is rejected before it counts as an
                // attempt, so it never raises failedAttemptCount.
                if (!isValidGesture(inputCode)) {
                    validateTipView.setText(Html.fromHtml("<font color='#FFffff'>最少连接4个点, 请重新输入</font>"));
                    gestureContentView.clearGestureDelayed(1000);
                    return;
                }
                // Once 100 compared attempts have been counted, this branch is skipped and later
                // patterns get no check and no message.
                if (failedAttemptCount < 100) {
                    // validate for the gesture
                    failedAttemptCount++;

                    String gesturePsd = GuorenBusinessUtils.getGesturePsd();
                    // An empty stored pattern means none was set, so the user is told and nothing
                    // is compared.
                    if (gesturePsd.equals("")) {
                        ToastUtils.showShort(getActivity(),"您还没有设置手势密码!");
                        gestureContentView.clearGestureDelayed(1000);
                        return;
                    }
                    if (inputCode.equals(gesturePsd)) {
                        gestureContentView.clearGesture();// clear the gesture
                        // Success waits 800 ms on the fragment's handler before navigating. The
                        // pattern has already been cleared at this point.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // A pending message type takes priority over the normal return to
                                // the home page.
                                if (!TextUtils.isEmpty(CylerelApplication.pendingMsgType)) {
                                    intentPageByMsgType(CylerelApplication.pendingMsgType);
                                    getActivity().finish();
                                } else {
                                    // When PAGE_FROM is "PAGE_FROM_HOME", no new HomeActivity is
                                    // started. The host activity is only finished and the flag is
                                    // reset to "" so later unlocks do not reuse it.
                                    if (!pageFrom.equals("PAGE_FROM_HOME")){
                                        startActivity(new Intent(getActivity(), HomeActivity.class));
                                    }
                                    ProHelper.getScreenHelper().getActivitiesFromStack();
                                    getActivity().finish();
                                    SPUtils.put(getActivity(),"PAGE_FROM","");

                                }
                                // Cleared in both branches so the same message page is not opened
                                // again on the next unlock.
                                CylerelApplication.pendingMsgType = "";

                            }
                        }, 800);
                    } else {
                        // On a wrong pattern the tip shakes and the pattern is cleared after 1300,
                        // longer than the 1000 used for the short-pattern case.
                        validateTipView.setText(Html.fromHtml("<font color='#FFffff'>手势密码错误，请重新输入</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        validateTipView.startAnimation(shakeAnimation);
                        gestureContentView.clearGestureDelayed(1300);
                    }
                }
            }

            @Override
            public void onCheckedFail() {

            }
        });
        // 设置手势解锁显示到哪个布局里面
        gestureContentView.setParentView(gestureContainer);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.gesture_forget_psd://忘记手势密码
                // Forgetting the pattern turns the gesture lock off and empties the stored
                // gopToken before the user goes to RegisterActivity in fast-login mode.
                GuorenBusinessUtils.setGestureToggle(false);
                SPUtils.put(context, Constants.gopToken, "");
                intent2Fragment(context, RegisterActivity.class, "REGISTER_PHONE_KEY", "LOGIN_FAST_VALUE");

                // The posted LoginTextEvent carries buttonVisible = true for whichever subscriber
                // updates the login screen.
                LoginTextEvent event = new LoginTextEvent();
                event.setbuttonVisible(true);
                ProHelper.eventPost(event);
                // Activities stacked above SplashActivity are popped after RegisterActivity has
                // been started.
                ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);

                break;
        }
    }

    /**
     * 检查手势密码是否合法
     */
    private boolean isValidGesture(String inputCode) {
        // Only length is checked. For example, "123" is rejected and "1235" passes. Null and empty
        // input fail through isEmpty.
        return !TextUtils.isEmpty(inputCode) && inputCode.length() >= 4;
    }

    /**
     * Opens the page that belongs to the given message type.
     */
    public void intentPageByMsgType(String msgType) {

        boolean state = false;
        // Any match in msg_account_type opens the message list, and the flag stops the
        // msg_other_type checks from also running.
        for (int i = 0; i < BusinessConstant.msg_account_type.length; i++) {
            if (msgType.equals(BusinessConstant.msg_account_type[i])) {
                IntentHelper.intent2Activity(context, XTListActivity.class);
                state = true;
                break;
            }
        }
        if (!state) {
            if (msgType.equals(BusinessConstant.msg_other_type[0])) {
                IntentHelper.intent2Activity(context, HomeActivity.class);
            } else if (msgType.equals(BusinessConstant.msg_other_type[1])) {
                Bundle bundle = new Bundle();
                bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_INVITE_FRIENDS);
                bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_ACTIVITY_INDEX + "&gopToken=" + GuorenUtils.getGopToken());
                IntentHelper.startActivity(context, WebViewActivity.class, bundle);

            } else if (msgType.equals(BusinessConstant.msg_other_type[2])) {
                IntentHelper.intent2Activity(context, HomeActivity.class);
            } else if (msgType.equals(BusinessConstant.msg_other_type[3])) {
                // Index 3 opens the experience web page with only a page code and no URL in the
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_EXPERIENCE_GOP);
                IntentHelper.startActivity(context, WebViewActivity.class, bundle);

            } else {
                IntentHelper.intent2Activity(context, HomeActivity.class);
            }

        }
    }
}
