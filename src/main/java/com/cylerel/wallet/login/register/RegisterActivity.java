/*
 * Hosts the registration screen and picks, from an intent extra read at start-up, either a
 * bind-phone fragment or a plain registration fragment. It also colours the status bar, clears
 * activities above the splash screen on Back, and passes every touch event to listeners that
 * callers register and unregister.
 */
package com.cylerel.wallet.login.register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lormetec.base.ProHelper;
import com.lormetec.base.widget.systembar.StatusBarUtil;
import com.cylerel.wallet.R;
import com.cylerel.wallet.login.splash.SplashActivity;
import com.cylerel.wallet.project.BaseActivity;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {
    /**
     * Starts empty so the comparison below never sees null; a missing extra or any value besides
     * BIND_PHONE leads to RegisterFragment.
     */
    String registerMode = "";
    private ArrayList<MyOnTouchListener> touchListeners = new ArrayList<>(10);
    @Override
    public void initView() {
        super.initView();
        initFragment();
    }

    private void initFragment(){
        Intent intent = getIntent();
        if (intent.getStringExtra("REGISTER_PHONE_KEY") != null) {
            registerMode = intent.getStringExtra("REGISTER_PHONE_KEY");
        }
        if (registerMode.equals("BIND_PHONE")) {
            commitFragment(new WXBindFragment(), "WXBindFragment");
        } else {
            commitFragment(new RegisterFragment(), "RegisterFragment");
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void toggleTranslucent() {
        StatusBarUtil.setColor(RegisterActivity.this, getResources().getColor(R.color.first_head_bg), 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            ProHelper.getScreenHelper().popActivitiesAbove(SplashActivity.class);
        }
        // Returns false for every key, so no key press is reported as handled here.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event before normal dispatch, and null entries are skipped;
        // nothing a listener does changes the value returned.
        for (MyOnTouchListener l : touchListeners) {
            if (l != null) {
                l.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener l) {
        touchListeners.add(l);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener l) {
        touchListeners.remove(l);
    }
}
