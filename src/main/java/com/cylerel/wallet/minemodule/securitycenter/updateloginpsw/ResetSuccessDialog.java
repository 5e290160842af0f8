/*
 * Non-cancelable dialog shown after a password reset that counts down and then returns the user to
 * the security center. onStart starts a TimeCount built with 3000 and 1000. Its ticks write the
 * remaining whole seconds, and its finish posts a SecurityPageEvent chosen by type, dismisses the
 * dialog and pops the activities above SecurityActivity. Pausing the dialog dismisses it and
 * finishes its host activity.
 */
package com.cylerel.wallet.minemodule.securitycenter.updateloginpsw;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.project.TimeCount;

/**
 * --------------------------------------------
 * <p>
 * 重置密码成功dialog
 * <p>
 * --------------------------------------------
 */

public class ResetSuccessDialog extends ProDialogFragment {
    int type = 0;
    TextView intentTimeView;

    TimeCount countDownTimer;

    public ResetSuccessDialog(int type){
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside taps are blocked, so the countdown or a pause is the only way
        // out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_resetpwd_success, container, false);
        intentTimeView = (TextView) view.findViewById(R.id.intentTime);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        startCountDown();
    }

    private void startCountDown()
    {
        countDownTimer = new TimeCount(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the time, so 2999 ms left shows as 2秒后自动跳转.
                intentTimeView.setText((millisUntilFinished / 1000) + "秒后自动跳转");
            }

            @Override
            public void onFinish() {
                // Type 1 posts the security_item entry at index 2 and type 2 the one at index 3;
                // any other type posts no event but still dismisses and pops.
                if (type == 1){
                    ProHelper.eventPost(new SecurityPageEvent(ProHelper.getInstance().getResources().getStringArray(R.array.security_item)[2]));
                } else if (type == 2){
                    ProHelper.eventPost(new SecurityPageEvent(ProHelper.getInstance().getResources().getStringArray(R.array.security_item)[3]));
                }
                dismiss();
                ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();dismiss();
        getActivity().finish();
    }
}
