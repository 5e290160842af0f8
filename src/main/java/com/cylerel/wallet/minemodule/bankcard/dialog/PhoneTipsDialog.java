/*
 * Tip dialog for the bank phone field, with no title and a transparent background. Back and
 * outside taps are disabled, so the close button, whose click calls dismiss, is the only way to
 * close it.
 */
package com.cylerel.wallet.minemodule.bankcard.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.lormetec.base.widget.dialog.ProDialogFragment;

public class PhoneTipsDialog extends ProDialogFragment implements View.OnClickListener{

    private Button closeButton;
    private TextView titleView, messageView;
    String hintText = "银行预留的手机号码";

    public PhoneTipsDialog() {
        super();
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.dialog_upload_upload_text);
        messageView = (TextView) v.findViewById(R.id.dialog_cancel_confirm);
        closeButton = (Button) v.findViewById(R.id.dialog_upload_confirm_button);
    }

    @Override
    public void onClick(View v) {
        // Only closeButton is registered with this listener, so no other id arrives here.
        switch (v.getId()){
            case R.id.dialog_upload_confirm_button:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested here, before the view is returned and set as the dialog's content, because
        // window features cannot be added after that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//为了去掉标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));//透明背景
        // With both calls turned off, back and outside taps do nothing.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View v = inflater.inflate(R.layout.dialog_phone_tips, container, false);
        bindViews(v);

        closeButton.setOnClickListener(this);
        return v;
    }

}
