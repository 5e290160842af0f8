/*
 * Bottom-anchored, full-screen share dialog that shows the text passed to its constructor. The
 * back key can cancel it, but outside touches cannot. Tapping the share layout closes it. Tapping
 * the invite button hands the same text to the ShareClickListener set with setShareClickListener
 * and leaves the dialog open, so the caller decides what happens next.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

/**
 * 分享dialog
 */
public class BonusShareDialog extends ProDialogFragment implements View.OnClickListener {
    private LinearLayout shareLayout;
    private Button inviteButton;
    private String shareContent;
    private TextView moneyText;
    /**
     * Must be set before the invite button is tapped, since onClick calls it without a null check.
     */
    private ShareClickListener shareClickListener;

    /**
     * Leaves shareContent null, so the money text shows nothing and the listener receives null.
     */
    public BonusShareDialog() {

    }

    public BonusShareDialog(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * The window is stretched to the full display size and pinned to the bottom, so the
     * transparent background lets the layout decide what is visible.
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
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Unlike the two-button dialogs in this package, back presses close this one, while
        // outside touches still do not.
        getDialog().setCancelable(true);//按返回键可关闭
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
        View view = inflater.inflate(R.layout.dialog_bonus_share, container, false);
        bindViews(view);
        inviteButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moneyText.setText(shareContent);
        return view;
    }

    private void bindViews(View view) {
        inviteButton = ((Button) view.findViewById(R.id.bonus_invite_now));
        moneyText = (TextView) view.findViewById(R.id.bonus_share_money);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_share);
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Receives the dialog's shareContent unchanged when the invite button is tapped.
     */
    public interface ShareClickListener {
        void doShareClick(String shareContent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_dialog_share:
                dismiss();
                break;
            case R.id.bonus_invite_now:
                // The dialog is not dismissed here; closing it after sharing is left to the
                // listener or to the share layout tap.
                shareClickListener.doShareClick(shareContent);
                break;
        }
    }
}
