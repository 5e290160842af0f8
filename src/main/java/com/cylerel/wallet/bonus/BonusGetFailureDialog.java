/*
 * Shows a failure message in a one-button dialog. onCreateView builds the title-less layout and
 * fills it with the text given to the constructor, and a click on the button closes the dialog.
 */
package com.cylerel.wallet.bonus;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

/**
 * 领取红利失败的dialog: the reason given by BonusFragment and one button that closes it.
 */
public class BonusGetFailureDialog extends ProDialogFragment implements View.OnClickListener {

    private Button knowButton;
    private String message;
    private TextView messageText;

    public BonusGetFailureDialog() {

    }

    public BonusGetFailureDialog(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background (color 0) lets the layout's own background show instead
        // of the platform dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_button1, container, false);
        messageText = (TextView) view.findViewById(R.id.dialog_content);
        knowButton = (Button) view.findViewById(R.id.dialog_button1_ok);
        knowButton.setOnClickListener(this);
        // message is still null after the no-argument constructor; setText then leaves the content
        // text empty.
        messageText.setText(message);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the dialog closes.
        VdsAgent.onClick(this, v);
        dismiss();
    }
}
