/*
 * Shows a centered, non-cancelable notice with a title, up to three lines of message text and one
 * button. Callers set the text, title and button label through the setDialogText overloads before
 * the view is created, and onCreateView then fills the views from those fields. Pressing the
 * button dismisses the dialog, pops the current activity when its class is WXEntryActivity, and
 * then runs the optional DialogFragmentClickImpl.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.graphics.Color;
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

import com.lormetec.base.ProHelper;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

public class MultStyleDialog extends ProDialogFragment implements View.OnClickListener {

    /**
     * Defaults used when no setter is called: an empty message, plus the button label and title
     * shown here.
     */
    String content = "", btntext = "知道了", title = "温馨提示";
    int color1 = -1;
    int startIndex = -1;
    int endIndex = -1;
    float size = 16;
    /**
     * True hides the title view; it is read once, in onCreateView.
     */
    boolean hintTitle = false;

    Button dialog_button1_ok;
    TextView dialog_title, dialog_content1, dialog_content2, dialog_content3;
    DialogFragmentClickImpl mClickImpl;
    private int gravity = Gravity.CENTER;
    /**
     * When set, these lines take precedence over content for the three text views.
     */
    String[] contents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_mult_style, container, false);
        assginViews(view);

        dialog_button1_ok.setOnClickListener(this);
        // An array set through setDialogText(String, String[], String) must hold at least three
        // entries, because contents[0] to contents[2] are read directly below. Without an array,
        // the single message is shown in the first line.
        if (contents == null) {
            contents = new String[]{content, "", ""};
        }
        // These two calls store the fields' current values back into the same fields, so title,
        // contents, btntext and content stay unchanged.
        setDialogText(title, contents, btntext);
        setTipsTextColor(content,color1,startIndex,endIndex);
        dialog_content1.setText(contents[0]);
        dialog_content2.setText(contents[1]);
        dialog_content3.setText(contents[2]);
        dialog_button1_ok.setText(btntext);
        dialog_title.setText(title);
        dialog_title.setVisibility(hintTitle ? View.GONE : View.VISIBLE);
        return view;
    }

    private void assginViews(View view) {
        dialog_content1 = (TextView) view.findViewById(R.id.dialog_content1);
        dialog_content2 = (TextView) view.findViewById(R.id.dialog_content2);
        dialog_content3 = (TextView) view.findViewById(R.id.dialog_content3);
        dialog_title = (TextView) view.findViewById(R.id.dialog_button1_title);
        dialog_button1_ok = (Button) view.findViewById(R.id.dialog_button1_ok);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismisses first, so the dialog is gone before any activity is popped or the callback
        // runs.
        this.dismiss();
        if (ProHelper.getScreenHelper().currentActivity().getClass().getSimpleName().equals("WXEntryActivity")) {
            ProHelper.getScreenHelper().popActivity(ProHelper.getScreenHelper().currentActivity());
        }
        if (mClickImpl != null) {
            mClickImpl.doOkClick();
        }

    }

    /**
     * 设置dialog宽度为：屏幕宽的4/5；高度沿用当前值
     */
    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a display 1080 pixels wide gives a dialog width of 864. Integer division
        // truncates, so a width of 1081 also gives 864.
        getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5, getDialog().getWindow().getAttributes().height);

    }

    /**
     * Keeps the current title, and setDialogText(msg) below also keeps the current button label.
     * Once a String[] has been set, the String overloads no longer change the three lines, because
     * contents is then not null.
     */
    public void setDialogText(String msg, String btn) {
        setDialogText(title, msg, btn);
    }

    public void setDialogText(String msg) {
        setDialogText(title, msg, btntext);
    }

    /**
     * Only stores the values. msg also replaces content, so it overrides any message set earlier
     * through setDialogText.
     */
    public void setTipsTextColor(String msg,int color,int start,int end){
        this.color1 = color;
        this.startIndex = start;
        this.endIndex = end;
        this.content = msg;
    }

    public void setDialogText(String title_tips1, String msg, String btn) {
        this.content = msg;
        this.btntext = btn;
        this.title = title_tips1;
    }

    public void setDialogText(String title_tips1, String[] msg, String btn) {
        this.contents = msg;
        this.btntext = btn;
        this.title = title_tips1;
    }

    public void setContentGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDialogContentTextSize(float size) {
        this.size = size;
    }

    /**
     * 隐藏标题，默认是显示的
     *
     * @param hint 为true时隐藏，默认是false
     */
    public void hintTitle(boolean hint) {
        this.hintTitle = hint;
    }

    public interface DialogFragmentClickImpl {
        void doOkClick();
    }

    public void setOkButtonClickListener(DialogFragmentClickImpl dialogFragmentClickImpl) {
        this.mClickImpl = dialogFragmentClickImpl;

    }

}
