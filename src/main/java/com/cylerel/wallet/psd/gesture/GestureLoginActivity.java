/*
 * Runs the gesture unlock screen. initView reads the saved phone, loads the avatar from the
 * profile JSON cached under that phone, shows the masked number and builds a GestureLockView
 * inside the container. Each finished gesture goes to GestureLockListener, which checks its length
 * with isValidGesture, counts attempts in retryCount and compares it with
 * GuorenBusinessUtils.getGesturePsd(), opening HomeActivity on a match. The listener reads
 * tipText, gestureView and retryCount straight from this activity, so bindViews must run before
 * initGestureView. The login button leaves for LoginAlreadyActivity instead.
 */
package com.cylerel.wallet.psd.gesture;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.logandregi.login.LoginAlreadyActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.UserInfo;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.psd.gesture.UI.GestureContentView;
import com.cylerel.wallet.psd.gesture.UI.GestureDrawline;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.project.L;
import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 手势密码登陆界面
 */
public class GestureLoginActivity extends BaseActivity implements View.OnClickListener {

    /**头像*/
    private CircleImageView avatarImage;
    /**登陆手机号*/
    private TextView phoneText;
    /**提示文字*/
    TextView tipText;
    /**底部登陆*/
    private Button loginButton;

    /**手势密码容器*/
    private RelativeLayout gestureContainer;
    /**手势密码view*/
    GestureLockView gestureView;
    /**验证手势失败次数*/
    int retryCount;

    private void bindViews() {
        loginButton = (Button) findViewById(R.id.bt_login);
        avatarImage = (CircleImageView) findViewById(R.id.iv_avatar);
        gestureContainer = (RelativeLayout) findViewById(R.id.rl_gesture_container);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    /**判断手势密码是否合法*/
    final boolean isValidGesture(String gesturePassword){
        // Null or empty input fails, and so does anything under four characters: "123" is rejected
        // and "1234" passes.
        return !TextUtils.isEmpty(gesturePassword) && gesturePassword.length() >= 4;
    }

    private void initGestureView(){
        // Rebuilding the view also restarts the attempt count that the listener stops at 100.
        retryCount = 0;
        // The stored gesture is compared in GestureLockListener.onGestureCodeInput, whose
        // onCheckedSuccess and onCheckedFail do nothing.
        gestureView = new GestureLockView(this, false,"",
                new GestureLockListener(this));
        // gestureContainer must already be bound by bindViews at this point.
        gestureView.setParentView(gestureContainer);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        loginButton.setOnClickListener(this);
        tipText.setText("");

        String phone = (String) SPUtils.get(activity, Constants.user_phone, "");
        // The profile JSON is stored with the phone number itself as its key.
        String json= (String) SPUtils.get(activity,phone,"");
        L.i(initTag()+"----"+json);
        // With no cached profile the default avatar from the layout stays.
        if (!TextUtils.isEmpty(json)){
            UserInfo userInfo= GsonUtil.json2Bean(json, UserInfo.class);
            String photoPath=userInfo.getData().getPhoto();
           L.i(initTag()+"---头像--"+photoPath);
            // Only a non-null, non-empty photo path is handed to Picasso.
            if (photoPath!=null&&!photoPath.equals("")){
                ProHelper.getPicassoHelper().load(photoPath).into(avatarImage);
            };
        }


        String mobile=(String)SPUtils.get(this,Constants.user_phone,"");
        // The phone is read again from the same key and shown masked.
        phoneText.setText(GuorenUtils.getMaskPhone(mobile));
        // Comes last so tipText is already bound when a gesture arrives.
        initGestureView();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login:
                // Gives up on the gesture and switches to the password login, closing this screen.
                startActivity(new Intent(this,LoginAlreadyActivity.class));
                finish();
                break;
        }
    }

    /** The 3x3 gesture lock of this screen (the built GestureContentView). */
    static class GestureLockView extends GestureContentView {
        GestureLockView(Context context, boolean isVerify, String passWord, GestureLockListener listener) {
            super(context, isVerify, passWord, listener);
        }
    }

    /** A drawn gesture of four points or more that matches the stored one opens Home; any other is told and wiped, up to 100. */
    static class GestureLockListener implements GestureDrawline.GestureEventListener {
        /**
         * Kept so the callback can reach the screen's tip text, gesture view and counter.
         */
        private final GestureLoginActivity activity;

        GestureLockListener(GestureLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGestureCodeInput(String inputCode) {
            // A short gesture gets a tip and is wiped after 1000 ms, and it is not counted toward
            // retryCount.
            if (!activity.isValidGesture(inputCode)) {
                activity.tipText.setText(Html.fromHtml("<font color='#FFffff'>最少连接4个点, 请重新输入</font>"));
                activity.gestureView.clearGestureDelayed(1000);
                return;
            }
            // As on the gesture lock screen, gestures past 100 failures are no longer checked.
            if (activity.retryCount >= 100) {
                return;
            }
            // Only well-formed gestures are counted. After the 100th counted attempt, each later
            // gesture is dropped with no tip and no wipe.
            activity.retryCount++;
            // On a match the drawing is cleared, Home opens and this screen finishes, so it is not
            // left on the back stack.
            if (inputCode.equals(GuorenBusinessUtils.getGesturePsd())) {
                activity.gestureView.clearGesture();
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
            } else {
                activity.tipText.setText(Html.fromHtml("<font color='#FFffff'>手势密码错误，请重新输入</font>"));
                // A wrong gesture stays visible for 1300 ms before it is wiped, and retryCount
                // keeps its value.
                activity.gestureView.clearGestureDelayed(1300);
            }
        }

        @Override
        public void onCheckedSuccess() {
        }

        @Override
        public void onCheckedFail() {
        }
    }
}
