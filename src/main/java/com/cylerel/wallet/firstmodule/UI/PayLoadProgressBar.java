/*
 * Shows a payment-in-progress view with a spinning image and a rotating tip text until the payment
 * result arrives. startProgress starts the spin and an 18-second countdown that ticks every second
 * and starts itself again when it ends, so the tips keep changing until it is stopped.
 * showPaySuccess, showPayFailure and cancelProgress each cancel that timer, so startProgress must
 * run first. The success and failure methods replace the spinner with an animated result image.
 */
package com.cylerel.wallet.firstmodule.UI;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.GuorenUtils;

public class PayLoadProgressBar extends LinearLayout {

    private ImageView progressView;
    private TextView progressText;
    private TextView tipsText;
    private ImageView resultImage;
    private PayCountDownTimer countDownTimer;
    private AnimationDrawable resultAnim;
    private View popView;


    public PayLoadProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    public PayLoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PayLoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates with a null root and adds the result to this layout, so findViewById below
        // searches the newly added tree.
        View view = inflater.inflate(R.layout.layout_progressbar_payload, null);

        addView(view);

        progressView = (ImageView) findViewById(R.id.payProgress);
        progressText = (TextView) findViewById(R.id.tv_progressbar);
        resultImage = (ImageView) findViewById(R.id.iv_pay_result);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        //随机显示更新文案
        tipsText.setText(GuorenUtils.updateRandomText[(int) (1 + 7 * Math.random())]);
    }

    /**
     * Keeps the popup view so that the close button inside it can be shown after 15 seconds.
     */
    public void startProgress(View view) {
        popView = view;
        //动画
        progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pay_progressbar_circle));
        //计时器
        countDownTimer = new PayCountDownTimer(18000, 1000);
        L.i("timeCount");
        countDownTimer.start();
    }

    public void showPaySuccess() {
        progressView.clearAnimation();
        progressView.setVisibility(GONE);
        countDownTimer.cancel();

        progressText.setText("支付成功");
        resultImage.setVisibility(VISIBLE);
        resultImage.setBackgroundResource(R.drawable.payresult_anim_suc);
        // The result image's background is a frame animation, so it is cast and started after
        // setBackgroundResource.
        resultAnim = (AnimationDrawable) resultImage.getBackground();
        resultAnim.start();

    }

    public void showPayFailure() {
        progressView.clearAnimation();
        progressView.setVisibility(GONE);
        countDownTimer.cancel();
        progressText.setText("交易失败");
        resultImage.setVisibility(VISIBLE);
        resultImage.setBackgroundResource(R.drawable.payresult_anim_fail);
        resultAnim = (AnimationDrawable) resultImage.getBackground();
        resultAnim.start();
    }
    public void cancelProgress() {
        countDownTimer.cancel();
    }

    class PayCountDownTimer extends CountDownTimer {

        //millisInFuture 表示以毫秒为单位 倒计时的总数 ，如30000的话，则表示30秒
        //countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //在倒计时完成时被调用，重新开始计时
        @Override
        public void onFinish() {
            L.i("time-finish");
            // Starts the same countdown again, so the timer runs until one of the cancel paths
            // stops it.
            countDownTimer.start();
        }


        //在倒计时时被调用，millisUntilFinished 表示 剩下的毫秒数
        @Override
        public void onTick(long millisUntilFinished) {
            L.i("millisUntilFinished---" + millisUntilFinished);
            // Turns the remaining time into whole seconds elapsed. For example, 14999 ms left
            // gives 18 - 14 = 4.
            int millis = 18 - (int) (millisUntilFinished / 1000);
            L.i("millis---" + millis);
            // At 3, 9 and 12 seconds a random tip appears, at 6 a fixed in-progress message, and
            // at 15 the message says the user may go back, along with the popup's close button.
            if (millis == 3 || millis == 9 || millis == 12) {
                //随机显示更新文案
                tipsText.setText(GuorenUtils.updateRandomText[(int) (1 + 7 * Math.random())]);
            } else if (millis == 6) {
                L.i("millis==6---");
                tipsText.setText("支付进行中，请稍后");
            } else if (millis == 15) {
                tipsText.setText("支付进行中，可返回等待付款结果");
                //显示关闭按钮
                if (popView != null) {
                    Button button = (Button) popView.findViewById(R.id.close_pop);
                    button.setVisibility(VISIBLE);
                }
            }

        }
    }
}
