package com.cylerel.wallet.psd.gesture;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.psd.gesture.UI.GestureContentView;
import com.cylerel.wallet.psd.gesture.UI.GestureDrawline;
import com.cylerel.wallet.psd.gesture.fragment.GestureLoginFragment;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * The gesture lock screen. Opened from Splash, from the return-from-background check of the base
 * activities and for push messages, it shows GestureLoginFragment, which unlocks the app (it reads
 * SP "PAGE_FROM" and CylerelApplication.pendingMsgType itself). The back key leaves the app, so
 * the lock cannot be passed by.
 * <p>
 * With extra "gesture_psd_key" = 2 (modify, from the gesture settings) it checks the current
 * gesture instead and then opens SetGestureActivity to draw the new one; back just closes it.
 */
public class GesturePsdActivity extends BaseActivity {

    public static final String GESTURE_PSD_KEY = "gesture_psd_key";
    public static final int GESTURE_PSD_MODIFY = 2;

    private TextView validateTipView;
    private GestureContentView gestureContentView;

    private boolean isModify() {
        return getIntent().getIntExtra(GESTURE_PSD_KEY, 0) == GESTURE_PSD_MODIFY;
    }

    @Override
    public int layoutId() {
        return isModify() ? R.layout.activity_gesture : super.layoutId();
    }

    @Override
    public void initView() {
        super.initView();
        if (isModify()) {
            setupModifyView();
        } else {
            commitFragment(new GestureLoginFragment(), "GestureLoginFragment");
        }
    }

    /**
     * Modify mode: the current gesture must be drawn before a new one can be set.
     */
    private void setupModifyView() {
        findViewById(R.id.gesture_forget_psd).setVisibility(View.GONE);
        TextView userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        userPhoneView.setText(GuorenUtils.getMaskPhone((String) SPUtils.get(context, Constants.user_phone, "")));
        validateTipView = (TextView) findViewById(R.id.tv_gesture_validate);
        validateTipView.setText("请绘制原手势密码");
        RelativeLayout gestureContainer = (RelativeLayout) findViewById(R.id.gesture_container);
        gestureContentView = new GestureContentView(this, true, GuorenBusinessUtils.getGesturePsd(),
                new GestureDrawline.GestureEventListener() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                    }

                    @Override
                    public void onCheckedSuccess() {
                        gestureContentView.clearGesture();
                        intent2Activity(context, SetGestureActivity.class, SetGestureActivity.SKIP_ADDRESS, 2);
                        finish();
                    }

                    @Override
                    public void onCheckedFail() {
                        validateTipView.setText(Html.fromHtml("<font color='#FFffff'>手势密码错误，请重新输入</font>"));
                        validateTipView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                        gestureContentView.clearGestureDelayed(1300);
                    }
                });
        gestureContentView.setParentView(gestureContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !isModify()) {
            // Leaving the lock closes the app instead of showing the screen under it.
            ProHelper.getScreenHelper().popActivitiesAbove(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
