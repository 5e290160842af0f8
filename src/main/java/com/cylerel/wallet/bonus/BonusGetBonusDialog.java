/*
 * Bottom-anchored, full-screen dialog that tells the user how many red packets were received and
 * their value. It uses the number and value passed to the two-argument constructor. onStart sizes
 * the window, and onCreateView configures it, inflates the layout and builds a partly colored
 * message. Both buttons close the dialog, and the buy button first opens BuyGuorenActivity. Back
 * presses and outside touches are disabled, so the buttons are the only way out.
 */
package com.cylerel.wallet.bonus;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.gopbuy.BuyGuorenActivity;

/**
 * 两个按钮的dialog
 */
public class BonusGetBonusDialog extends ProDialogFragment implements View.OnClickListener {

    private Button buyButton;
    private Button knowButton;
    private String bonusNumber;
    private String bonusValue;
    private TextView contentText;

    /**
     * Leaves both strings null; onCreateView reads bonusNumber.length(), so only the two-argument
     * constructor gives a usable dialog.
     */
    public BonusGetBonusDialog() {

    }

    public BonusGetBonusDialog(String bonusNumber, String bonusValue) {
        this.bonusNumber = bonusNumber;
        this.bonusValue = bonusValue;
    }

    /**
     * Runs after the view exists and stretches the window to the display's full pixel width and
     * height, pinned to the bottom, so the transparent window background lets the layout define
     * the visible area.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
        DisplayMetrics metric = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog content is set, which is why this is
        // the first step.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);//按对话框以外的地方不起作用。按返回键也不起作用
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View view = inflater.inflate(R.layout.dialog_button4, container, false);
        bindViews(view);
        buyButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        // The number's length decides the colored range: for bonusNumber "12" the range is 0 to 3,
        // which reaches one position past the number into the resource text that follows.
        int numberLength=bonusNumber.length();
        String  dialogBonus=bonusNumber+getResources().getString(R.string.bonus_dialog_gabout)+bonusValue+getResources().getString(R.string.bonus_dialog_yuanabout);
        contentText.setText(BaseTextUtils.changeTextColor(dialogBonus, getResources().getColor(R.color.bonus_detail_1), 0, numberLength + 1));
        return view;
    }

    private void bindViews(View view) {
        buyButton = (Button) view.findViewById(R.id.bonus_buygop_btn);
        knowButton = (Button) view.findViewById(R.id.bonus_know_btn);
        contentText= (TextView) view.findViewById(R.id.bonus_get_content);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the VdsAgent instrumentation before the buttons are dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bonus_buygop_btn:
                intent2Activity(getActivity(), BuyGuorenActivity.class);
                dismiss();
                break;
            case R.id.bonus_know_btn:
                dismiss();
                break;
        }
    }

}
