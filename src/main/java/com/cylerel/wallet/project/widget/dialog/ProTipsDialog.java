/*
 * Single-button notice whose message is held in the title field, shown at four fifths of the
 * screen width. Setters store the message, button text, gravity and an optional highlight range,
 * and onCreateView applies them once to the dialog_button1 layout. The back key is swallowed and
 * the dialog is not cancelable, so the button is the only way out. Tapping it dismisses the dialog
 * and, when the current screen is WXEntryActivity, also pops that screen.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

public class ProTipsDialog extends ProDialogFragment implements View.OnClickListener {
    TextView dialog_content;
    /**
     * Text shown in dialog_content; set through setDialogText or setTipsTextColor.
     */
    String title = "";
    String btntext="知道了";
    Button dialog_button1_ok;
    int contentGravity=Gravity.CENTER;
    /**
     * -1 here means unset; see the check in onCreateView.
     */
    int color1 = -1;
    int startIndex = -1;
    int endIndex = -1;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_button1, container, false);
        assginViews(rootView);
        dialog_button1_ok.setOnClickListener(this);
        setDialogText(title,btntext);
        setTipsTextColor(title, color1, startIndex, endIndex);
        setContentGravity(contentGravity);
        dialog_content.setGravity(contentGravity);
        dialog_content.setText(title);
        dialog_button1_ok.setText(btntext);
        // The span is applied only when color, start and end are all set and endIndex is within
        // title; otherwise the plain text set just above stays.
        if (title.length() >= endIndex && color1 != -1 && startIndex != -1 && endIndex != -1) {
            dialog_content.setText(BaseTextUtils.changeTextColor(title, color1, startIndex, endIndex));
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK keeps the back key from closing the dialog, on top of
                // setCancelable(false).
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //do nothing
                    return true;
                } else {
                    return false;
                }
            }
        });
        return rootView;
    }

    public void setTipsTextColor(String title, int color1, int startIndex, int endIndex) {
        this.color1 = color1;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.title = title;
    }

    private void assginViews(View rootView) {
        dialog_content = (TextView) rootView.findViewById(R.id.dialog_content);
        dialog_button1_ok = (Button) rootView.findViewById(R.id.dialog_button1_ok);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
            dismiss();
            // Compares the simple class name of the top activity, so when this notice was shown
            // over WXEntryActivity that screen is closed along with the dialog.
            if (ProHelper.getScreenHelper().currentActivity().getClass().getSimpleName().equals("WXEntryActivity")) {
                ProHelper.getScreenHelper().popActivity(ProHelper.getScreenHelper().currentActivity());
            }

    }


    public void setDialogText(String title,String btntext){
        this.title=title;
        this.btntext=btntext;
    }
    /**
     * Changes the message but keeps the current button text.
     */
    public void setDialogText(String title){
        setDialogText(title,this.btntext);
    }
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }
    @Override
    public void onStart() {
        super.onStart();//调整dialog背景大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5,
                getDialog().getWindow().getAttributes().height);

    }

}
