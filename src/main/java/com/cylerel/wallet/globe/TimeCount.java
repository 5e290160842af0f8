/*
 * A countdown that drives a resend button. Each tick disables the button and shows the whole
 * seconds left, and finish enables it again with retry text and the other colour. The callbacks
 * use the button set by the three-argument constructor.
 */
package com.cylerel.wallet.globe;

import android.os.CountDownTimer;
import android.widget.Button;

import com.cylerel.wallet.project.BaseApplication;

public class TimeCount extends CountDownTimer {

    Button btn;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
    }

    @Override
    public void onFinish() {
        btn.setText("重新验证");
        btn.setClickable(true);
        btn.setTextColor(BaseApplication.application.getResources().getColor(2131427368));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is disabled on every tick, not just once, so it stays locked for the whole
        // run.
        btn.setClickable(false);
        // Integer division rounds down: 59,400 ms left shows 59, and the last tick before finish
        // can show 0.
        btn.setText(millisUntilFinished / 1000 + "秒后重发");
        btn.setTextColor(BaseApplication.application.getResources().getColor(2131427367));
    }
}
