/*
 * Drives a resend-code countdown on a button: each tick disables it and shows the remaining
 * seconds, and finishing restores its text, color and clickability.
 */
package com.cylerel.wallet.project;

import android.os.CountDownTimer;
import android.widget.Button;

import com.BaseApplication;
import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;

public class TimeCount extends CountDownTimer {

	/**
	 * Only the three-argument constructor sets btn, and both callbacks dereference it.
	 */
	Button btn;
	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public TimeCount(long millisInFuture, long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn=btn;
	}

	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setClickable(true);
		btn.setTextColor(BaseApplication.instance.getResources().getColor(R.color.font6));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division drops the fraction, so 59500 ms left shows 59.
		btn.setText(millisUntilFinished / 1000 + "秒后重发");
		btn.setTextColor(BaseApplication.instance.getResources().getColor(R.color.font_unclick));
		L.i("---onTick---millisUntilFinished="+millisUntilFinished / 1000);
	}
}
