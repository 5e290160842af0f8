/*
 * Shows a bottom-anchored, non-cancelable dialog in which a custom keyboard fills a MyPassword
 * field. Once the field reaches its maximum length, the entered password is handed to the
 * TransferGuoren listener set through setOnPasswordFinishListener. The close button dismisses the
 * dialog, and the forget-password button opens UpdateMethodActivity with paypsd_value as an extra.
 * A button passed in at construction is re-enabled when the dialog is destroyed, so callers can
 * keep it disabled while the dialog is open.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdateMethodActivity;
import com.cylerel.wallet.project.MyPassword;
import com.cylerel.wallet.utils.PsdKeyboardUtil;

public class CustomizePsdDiaog extends ProDialogFragment implements View.OnClickListener {
    private Button closePop;
    private MyPassword paypsdInput;
    private Button btnForgetPsw;
    public TransferGuoren transferGuoren;
    private TextView paypsdResult;
    private PsdKeyboardUtil psdKeyboardUtil;
    private KeyboardView keyboard_view;
    private Button transBtn = null;
    private Activity activity;
    /**
     * Mode passed on to the forget-password screen; the value 15 also hides the forget-password
     * button.
     */
    public int paypsd_value;

    /**
     * Used when the framework recreates the fragment: activity then falls back to getActivity() in
     * onCreateView, transBtn stays null and paypsd_value is 0.
     */
    public CustomizePsdDiaog() {}
    public CustomizePsdDiaog(Activity activity, int paypsd_value) {
        this.activity = activity;
        this.paypsd_value = paypsd_value;
    }

    public CustomizePsdDiaog(Activity activity, Button transBtn, int paypsd_value) {
        this.activity = activity;
        this.transBtn = transBtn;
        this.paypsd_value = paypsd_value;
    }

    private void assignViews(View view) {
        closePop = (Button) view.findViewById(R.id.close_pop);
        paypsdInput = (MyPassword) view.findViewById(R.id.mp_transfer);
        btnForgetPsw = (Button) view.findViewById(R.id.btn_forget_psw);
        paypsdResult = (TextView) view.findViewById(R.id.paypsd_result);
        keyboard_view = (KeyboardView) view.findViewById(R.id.keyboard_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window at the bottom and stretches it to the full display width, with the
        // height wrapping its content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置显示的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        //设置dialog的动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View view = inflater.inflate(R.layout.dialog_customize_psd, container, false);
        assignViews(view);

        //该类型下不显示忘记密码
        if (paypsd_value == 15){
            btnForgetPsw.setVisibility(View.GONE);
        }

        //初始化键盘
        if (activity == null) activity = getActivity();
        psdKeyboardUtil = new PsdKeyboardUtil(activity, paypsdInput, keyboard_view);

        closePop.setOnClickListener(this);
        btnForgetPsw.setOnClickListener(this);
        paypsdInput.setOnPasswordChangedListener(new MyPassword.OnPasswordChangedListener() {
            @Override
            public void onChanged(String str) {

            }

            @Override
            public void onMaxLength(String maxLength) {
                Log.i(initTag(), maxLength);
                transferGuoren.finish(maxLength);
            }
        });

        return view;
    }

    public void setOnPasswordFinishListener(TransferGuoren transferGuoren) {
        this.transferGuoren = transferGuoren;
    }

    /**
     * Both getters return null until onCreateView has inflated the layout.
     */
    public TextView getPaypsdResult() {
        return paypsdResult;
    }

    public MyPassword getMyPassword() {
        return paypsdInput;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-enables the caller's button on every destroy, whether the dialog closed through
        // close_pop or in any other way.
        if (transBtn != null) transBtn.setEnabled(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.close_pop:
                this.dismiss();
                break;

            case R.id.btn_forget_psw:
                intent2Activity(activity, UpdateMethodActivity.class, "forget_paypsd_key", paypsd_value);
                break;
        }
    }

    public interface TransferGuoren {
        void finish(String password);
    }
}
