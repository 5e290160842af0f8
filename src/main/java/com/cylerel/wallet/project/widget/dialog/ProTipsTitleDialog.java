/*
 * Notice with a title, content that can carry a coloured span, and one button, sized to four
 * fifths of the screen width. Callers set title, content, button text, gravity, size, title
 * visibility, highlight range and an optional callback before showing. onCreateView copies these
 * into the dialog_button1_title layout once. Tapping the button dismisses the dialog, pops
 * WXEntryActivity if that is the current screen, then calls doOkClick when a callback was set.
 */
package com.cylerel.wallet.project.widget.dialog;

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
import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

public class ProTipsTitleDialog extends ProDialogFragment implements View.OnClickListener {
    TextView dialog_content;
    TextView dialog_title;
    String content = "";
    String btntext = "知道了";
    String title = "温馨提示";
    Button dialog_button1_ok;
    /**
     * -1 in these three means no highlight; -1 is also white as an ARGB int, so white cannot be
     * chosen.
     */
    int color1 = -1;
    int startIndex = -1;
    int endIndex = -1;
    DialogFragmentClickImpl mClickImpl;
    /**
     * Content size in sp.
     */
    float size = 16;

    boolean hintTitle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Not cancelable by the back key or an outside touch, so a user can close it only through
        // the button.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_button1_title, container, false);
        assginViews(rootView);
        dialog_button1_ok.setOnClickListener(this);
        setDialogText(title, content, btntext);
        setTipsTextColor(content, color1, startIndex, endIndex);
        dialog_content.setText(content);
        dialog_content.setTextSize(size);
        dialog_button1_ok.setText(btntext);
        dialog_title.setText(title);
        // gravity is declared further down in the class and defaults to Gravity.CENTER.
        dialog_content.setGravity(gravity);
        dialog_title.setVisibility(hintTitle ? View.GONE : View.VISIBLE);
        // For example, content of length 6 with range 0..6 gets the span, while range 0..7 fails
        // the length test and the plain content stays.
        if (content.length() >= endIndex && color1 != -1 && startIndex != -1 && endIndex != -1) {
            dialog_content.setText(BaseTextUtils.changeTextColor(content, color1, startIndex, endIndex));
        }

        return rootView;
    }

    private void assginViews(View rootView) {
        dialog_content = (TextView) rootView.findViewById(R.id.dialog_button1_content);
        dialog_title = (TextView) rootView.findViewById(R.id.dialog_button1_title);
        dialog_button1_ok = (Button) rootView.findViewById(R.id.dialog_button1_ok);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dismiss();
        if (ProHelper.getScreenHelper().currentActivity().getClass().getSimpleName().equals("WXEntryActivity")) {
            ProHelper.getScreenHelper()
                    .popActivity(ProHelper.getScreenHelper().currentActivity());
        }
        // The callback is optional and runs after dismiss and any activity pop.
        if (mClickImpl!=null){
            mClickImpl.doOkClick();
        }

    }

    @Override
    public void onStart() {
        super.onStart();//调整dialog背景大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5,
                getDialog().getWindow().getAttributes().height);

    }

    /**
     * Sets content and button text but keeps the title; the one-argument form below also keeps the
     * button text.
     */
    public void setDialogText(String content, String btntext) {
        setDialogText(title, content, btntext);
    }

    public void setDialogText(String content) {
        setDialogText(title, content, btntext);
    }

    public void setTipsTextColor(String content, int color1, int startIndex, int endIndex) {
        this.color1 = color1;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.content = content;
    }

    public void setDialogText(String title, String content, String btntext) {
        this.content = content;
        this.btntext = btntext;
        this.title = title;
    }


    private int gravity = Gravity.CENTER;

    public void setContentGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDialogContentTextSize(float size) {
        this.size = size;
    }

    /**
     * true hides the title with GONE, so it takes no space.
     */
    public void hintTitle(boolean hint) {
        this.hintTitle = hint;
    }

    public void setOkButtonClickListener(DialogFragmentClickImpl OkButtonClickListener) {
        mClickImpl = OkButtonClickListener;
    }

    public interface DialogFragmentClickImpl {
        void doOkClick();
    }

}
