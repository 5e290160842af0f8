/*
 * Runs a two-step check held in firstCode: a long enough first drawing is kept, and the next
 * drawing must equal it before anything is stored and leave() routes onward. The redraw button
 * clears that state and starts over. The back key goes through the same leave() without storing a
 * gesture.
 */
package com.cylerel.wallet.psd.gesture;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.business.GuorenBusinessUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.globe.OnlyArgumnetEvent;
import com.cylerel.wallet.project.BaseActivity;
import com.cylerel.wallet.psd.gesture.UI.GestureContentView;
import com.cylerel.wallet.psd.gesture.UI.GestureDrawline;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * Sets the gesture password: the gesture is drawn (at least 4 points), drawn again to confirm,
 * then stored with GuorenBusinessUtils.setGesturePsd and the lock switched on.
 * <p>
 * Extra "skip_address": 1 = after login, it goes on to HomeActivity (back skips the setting);
 * 2 = from the gesture settings or the login-password reset, it closes and posts
 * OnlyArgumnetEvent(true) so the settings read the stored state again.
 */
public class SetGestureActivity extends BaseActivity {

    public static final String SKIP_ADDRESS = "skip_address";
    /**
     * Only this value of the extra sends the screen on to HomeActivity; 2, 0 or any other value
     * takes the event-posting branch of leave().
     */
    public static final int SKIP_FROM_LOGIN = 1;

    /**
     * Compared with the length of the code string, so a code of three characters fails and leaves
     * firstCode untouched.
     */
    private static final int MIN_POINTS = 4;

    private TextView tipView;
    private Button resetButton;
    private GestureContentView gestureContentView;
    /** The first drawing, waiting for its confirmation; null while the first is drawn. */
    private String firstCode;

    @Override
    public int layoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    public void initView() {
        super.initView();
        tipView = (TextView) findViewById(R.id.tv_gesture_validate);
        // The layout's forget-password button is reused as the redraw button, hidden until a first
        // drawing has been kept.
        resetButton = (Button) findViewById(R.id.gesture_forget_psd);
        TextView userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        userPhoneView.setText(GuorenUtils.getMaskPhone((String) SPUtils.get(context, Constants.user_phone, "")));
        resetButton.setText("重新绘制");
        resetButton.setVisibility(View.GONE);
        resetButton.setOnClickListener(this);
        tipView.setText("请绘制手势密码");

        RelativeLayout gestureContainer = (RelativeLayout) findViewById(R.id.gesture_container);
        // The view does not verify here and has an empty password, so every finished drawing
        // arrives through onGestureCodeInput and the two check callbacks stay empty.
        gestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureEventListener() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                onGestureDrawn(inputCode);
            }

            @Override
            public void onCheckedSuccess() {
            }

            @Override
            public void onCheckedFail() {
            }
        });
        gestureContentView.setParentView(gestureContainer);
    }

    private void onGestureDrawn(String inputCode) {
        // A drawing that is too short is rejected at either step without changing firstCode.
        if (inputCode == null || inputCode.length() < MIN_POINTS) {
            tipView.setText(Html.fromHtml("<font color='#FFffff'>最少连接4个点, 请重新输入</font>"));
            gestureContentView.clearGestureDelayed(1000);
            return;
        }
        if (firstCode == null) {
            firstCode = inputCode;
            tipView.setText("请再次绘制手势密码");
            resetButton.setVisibility(View.VISIBLE);
            // The short delay lets the accepted first drawing show briefly before the grid clears
            // for the confirmation.
            gestureContentView.clearGestureDelayed(500);
        } else if (firstCode.equals(inputCode)) {
            // Wiped at once rather than after a delay, because the screen finishes in leave()
            // right after.
            gestureContentView.clearGesture();
            GuorenBusinessUtils.setGesturePsd(inputCode);
            GuorenBusinessUtils.setGestureToggle(true);
            ToastUtils.showShort(context, "手势密码设置成功");
            leave();
        } else {
            // On a mismatch firstCode is kept, so the next drawing is compared with the first one
            // again; only the redraw button starts over.
            tipView.setText(Html.fromHtml("<font color='#FFffff'>与上次绘制不一致，请重新绘制</font>"));
            tipView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            // The longer delay keeps the wrong drawing visible while the shake animation plays.
            gestureContentView.clearGestureDelayed(1300);
        }
    }

    /**
     * Goes where the screen was opened for, whether a gesture was stored or not.
     */
    private void leave() {
        if (getIntent().getIntExtra(SKIP_ADDRESS, 0) == SKIP_FROM_LOGIN) {
            intent2Activity(context, HomeActivity.class);
        } else {
            ProHelper.eventPost(new OnlyArgumnetEvent(true));
        }
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.gesture_forget_psd) {
            // start again with the first drawing
            firstCode = null;
            resetButton.setVisibility(View.GONE);
            tipView.setText("请绘制手势密码");
            // Cleared at once, so the next drawing starts on an empty grid and counts as a new
            // first drawing.
            gestureContentView.clearGesture();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves the same way the finished path does, so after login it still opens
            // HomeActivity, with no gesture stored.
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
