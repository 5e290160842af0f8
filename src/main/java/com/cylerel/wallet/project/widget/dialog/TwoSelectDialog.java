/*
 * Builds a two-button choice dialog whose title, button labels, tips, bottom text, colours, sizes
 * and gravity are stored by setters and applied only once, in onCreateView, so every setter must
 * be called before the view is created. The OK and NO buttons go through onClick to
 * doPositiveClick or doNegativeClick of the listener set with setSelectButtonClick. Neither branch
 * dismisses, so that listener decides when the dialog closes. Back presses and outside touches
 * cannot cancel the dialog. onStart centres the window and sets its width to four fifths of the
 * screen width.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;

public class TwoSelectDialog extends ProDialogFragment implements
        OnClickListener {
    public Context context;

    TextView dialog_button2_title;
    Button dialog_button2_ok, dialog_button2_no;
    TextView dialog_button2_tips;
    private TextView dialog_button2_content_bottom;

    TextView dialog_button2_first_content;
    String tips, bootomContent, btnnoText, btnokText, titleText,firstContent;


    /**
     * Colour fields use -1 to mean "not set": while a field holds -1, onCreateView keeps the
     * layout's own colour, so the int -1 (opaque white) can never be applied as a colour.
     */
    int titleColor = -1;
    int btnOkColor = -1;
    int btnNoColor = -1;
    int dialog_button2_content_bottom_color = -1;
    /**
     * Character range for partial title colouring; both values stay -1 unless setTipsTextColor is
     * called, and in that case titleColor covers the whole title.
     */
    int startIndex = -1;
    int endIndex = -1;
    /**
     * These sizes are in sp because they are applied with COMPLEX_UNIT_SP: the title defaults to
     * 14 and each button to 16.
     */
    int titleTextSize=14;
    int OkTextSize=16;
    int NoTextSize=16;

    /**
     * The same gravity goes both through setContentGravity and straight onto the title TextView in
     * onCreateView.
     */
    int contentGravity=Gravity.CENTER;
    TwoSelectDialog.DialogFragmentClickImpl clickImpl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With both ways of cancelling turned off, the dialog closes only when code responding to
        // a button click dismisses it.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);

        View root = inflater.inflate(R.layout.dialog_button2, container, false);
        assginViews(root);
        setDialogText(titleText, btnokText, btnnoText);

        // The bottom-text and tips views keep their layout visibility unless non-empty text was
        // stored for them.
        if (!TextUtils.isEmpty(bootomContent)) {
            dialog_button2_content_bottom.setVisibility(View.VISIBLE);
            dialog_button2_content_bottom.setText(bootomContent);
        }
        dialog_button2_ok.setText(btnokText);
        dialog_button2_no.setText(btnnoText);

        if (!TextUtils.isEmpty(tips)) {
            dialog_button2_tips.setVisibility(View.VISIBLE);
            dialog_button2_tips.setText(tips);
        }
        setContentGravity(contentGravity);
        dialog_button2_title.setGravity(contentGravity);
        dialog_button2_ok.setOnClickListener(this);
        dialog_button2_no.setOnClickListener(this);

        //title及btn字体颜色
        if (titleColor != -1) {
            // The range is used only when both indexes were set and endIndex does not pass the
            // title length. For a 10-character title, a range of 3 to 8 goes to
            // BaseTextUtils.changeTextColor, while 3 to 12 falls back to colouring the whole
            // title.
            if (titleText.length() >= endIndex && startIndex != -1 && endIndex != -1) {
                dialog_button2_title.setText(BaseTextUtils.changeTextColor(titleText, titleColor, startIndex, endIndex));
            } else {
                dialog_button2_title.setTextColor(titleColor);
                dialog_button2_title.setText(titleText);
            }
        }else {
            dialog_button2_title.setText(titleText);
        }
        if (btnOkColor != -1) {
            dialog_button2_ok.setTextColor(btnOkColor);
        }
        if (btnNoColor != -1) {
            dialog_button2_no.setTextColor(btnNoColor);
        }
        if (dialog_button2_content_bottom_color != -1) {
            dialog_button2_content_bottom.setTextColor(dialog_button2_content_bottom_color);
        }
        // A title containing the receiving-bank-card phrase gets a fixed 16sp size and shows
        // firstContent; any other title uses titleTextSize and hides the first-content view.
        if (titleText.contains("收款银行卡")){
            dialog_button2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            dialog_button2_first_content.setVisibility(View.VISIBLE);
            dialog_button2_first_content.setText(firstContent);
        }else {
            dialog_button2_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
            dialog_button2_first_content.setVisibility(View.GONE);
        }

        dialog_button2_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP,OkTextSize);
        dialog_button2_no.setTextSize(TypedValue.COMPLEX_UNIT_SP,NoTextSize);

        return root;
    }

    /***
     * titlt字体颜色
     * @param color
     */
    public void setTitleTextColor(int color) {
        this.titleColor = color;
    }

    /**
     * title字体大小
     * @param size
     */
    public void setTitleTextSize(int size) {
        this.titleTextSize = size;
    }

    /**
     * 可以设置title提示中部分字体颜色
     * @param color
     * @param startI
     * @param endI
     */
    public void setTipsTextColor(int color, int startI, int endI) {
        // Sets the same titleColor that setTitleTextColor sets, and also stores the range that
        // onCreateView checks.
        this.titleColor = color;
        this.startIndex = startI;
        this.endIndex = endI;
    }

    /**
     * 设置btnok字体大小
     * @param size
     */
    public void setBtnOkTextSize(int size) {
        this.OkTextSize = size;
    }

    /**
     * 设置btnok字体颜色
     * @param color
     */
    public void setBtnOkTextColor(int color) {
        this.btnOkColor = color;
    }

    /**
     * 设置btnNo字体颜色
     * @param color
     */
    public void setBtnNoTextColor(int color) {
        this.btnNoColor = color;
    }

    /**
     * 设置btnNo字体大小
     * @param size
     */
    public void setBtnNoTextSize(int size) {
        this.NoTextSize = size;
    }

    private void assginViews(View root) {
        dialog_button2_title = (TextView) root.findViewById(R.id.dialog_button2_title);
        dialog_button2_ok = (Button) root.findViewById(R.id.dialog_button2_ok);
        dialog_button2_no = (Button) root.findViewById(R.id.dialog_button2_no);
        dialog_button2_tips = (TextView) root.findViewById(R.id.dialog_button2_tips);
        dialog_button2_first_content = (TextView) root.findViewById(R.id.dialog_button2_first_content);
        dialog_button2_content_bottom = (TextView) root.findViewById(R.id.dialog_button2_content_bottom);
    }

    /**
     * Replaces only the title and the button labels; tips and firstContent keep any values set
     * earlier.
     */
    public void setDialogText(String title, String btnok, String btnno) {
        this.titleText = title;
        this.btnokText = btnok;
        this.btnnoText = btnno;
    }

    public void setDialogText(String tips,String title, String btnok, String btnno) {
        this.tips=tips;
        this.titleText = title;
        this.btnokText = btnok;
        this.btnnoText = btnno;
    }

    /**
     * The only overload that stores firstContent, which appears only when the title contains the
     * receiving-bank-card phrase.
     */
    public void setDialogText(String tips,String title,String firstContent, String btnok, String btnno) {
        this.titleText = title;
        this.btnokText = btnok;
        this.btnnoText = btnno;
        this.tips = tips;
        this.firstContent=firstContent;
    }

    public void setDialogTextBottom(String bottom) {
        this.bootomContent = bottom;
    }
    public void setDialogTextBottomColor(int bottomColor) {
        this.dialog_button2_content_bottom_color = bottomColor;
    }
    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Chooses the callback by button id; clickImpl is used directly, so setSelectButtonClick
        // must be called before either button can be clicked.
        switch (v.getId()) {
            case R.id.dialog_button2_ok:
                clickImpl.doPositiveClick();
                break;
            case R.id.dialog_button2_no:
                clickImpl.doNegativeClick();
                break;
        }
    }

    public interface DialogFragmentClickImpl {
        public void doNegativeClick();

        public void doPositiveClick();
    }

    public void setSelectButtonClick(TwoSelectDialog.DialogFragmentClickImpl clickimpl) {
        this.clickImpl = clickimpl;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing works as in the single-button dialog: a 1080-pixel-wide screen gives an 864-pixel
        // window with its height unchanged, and the window is then centred.
        this.getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5, this.getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    public void setContentGravity(int gravity) {
        this.contentGravity=gravity;
    }
}
