/*
 * A two-button confirmation dialog. The caller sets its texts, colors, sizes and click listener
 * before showing it, and onCreateView applies them. The title view displays the
 * SpannableStringBuilder from setMessage, while the plain title text only picks the layout
 * variant. A title containing "收款银行卡" gets a 16 sp title and a visible first-content line; any
 * other title gets the configured size and hides that line. An optional tips line appears when
 * tips text is non-empty. onStart sizes the window to four fifths of the screen width, and clicks
 * on either button go to the DialogActionListener.
 */
package com.cylerel.wallet.firstmodule.realize.mvp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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

public class FreeChargeTipsDialog extends ProDialogFragment implements View.OnClickListener {

    TextView titleView;
    TextView tipsView;
    TextView firstContentView;
    Button okButton;
    Button noButton;
    /**
     * All three sizes are applied in sp units; the constructor starts them at 18, 16 and 16.
     */
    int titleTextSize, okTextSize, noTextSize;
    /**
     * 提示内容的字符窜
     **/
    String titleText, firstContentText;
    /**
     * 通道费提示文本
     **/
    String tipsText;
    /**
     * 同意或继续按钮的字符传
     **/
    String okText;
    /**
     * 不同意或取消按钮的字符窜
     **/
    String noText;
    SpannableStringBuilder message;
    /**
     * 内容字体颜色,同意按钮字体颜色,不同意按钮字体颜色,通道费提示字体颜色
     **/
    int titleColor = -1, okColor = -1, noColor = -1, tipsColor;
    /**
     * These flags, not the -1 defaults, decide whether a color is applied, since -1 is itself a
     * valid ARGB color (opaque white).
     */
    private boolean titleColorSet, okColorSet, noColorSet;
    public Context context;
    DialogActionListener listener;

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        this.titleColorSet = true;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setOkTextSize(int okTextSize) {
        this.okTextSize = okTextSize;
    }

    public void setOkColor(int okColor) {
        this.okColor = okColor;
        this.okColorSet = true;
    }

    public void setNoColor(int noColor) {
        this.noColor = noColor;
        this.noColorSet = true;
    }

    public void setNoTextSize(int noTextSize) {
        this.noTextSize = noTextSize;
    }

    /**
     * Tips color has no flag: it is applied whenever tips text shows, and its default of 0 is a
     * fully transparent ARGB color.
     */
    public void setTipsColor(int tipsColor) {
        this.tipsColor = tipsColor;
    }

    public FreeChargeTipsDialog() {
        titleTextSize = 18;
        okTextSize = 16;
        noTextSize = 16;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 makes the window background fully transparent, so only the inflated layout is
        // drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_button2, container, false);
        bindViews(view);
        setTexts(titleText, okText, noText);
        setMessage(message);
        // The title shows message, not titleText, so a null message leaves the title empty.
        titleView.setText(message);
        okButton.setText(okText);
        noButton.setText(noText);
        // When the tips text is empty, the tips view keeps whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(tipsText)){
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tipsText);
            tipsView.setTextColor(tipsColor);
        }
        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        if (titleColorSet) {
            titleView.setTextColor(titleColor);
        }
        if (okColorSet) {
            okButton.setTextColor(okColor);
        }
        if (noColorSet) {
            noButton.setTextColor(noColor);
        }
        // titleText must be non-null by now, or contains throws NullPointerException, so set it
        // through setTexts or setAllTexts before showing.
        if (titleText.contains("收款银行卡")) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            firstContentView.setVisibility(View.VISIBLE);
            firstContentView.setText(firstContentText);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            firstContentView.setVisibility(View.GONE);
        }
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, okTextSize);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, noTextSize);
        return view;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_button2_title);
        okButton = (Button) view.findViewById(R.id.dialog_button2_ok);
        noButton = (Button) view.findViewById(R.id.dialog_button2_no);
        tipsView = (TextView) view.findViewById(R.id.dialog_button2_tips);
        firstContentView = (TextView) view.findViewById(R.id.dialog_button2_first_content);
    }

    /**
     * 设置标题和按钮文本
     */
    public void setTexts(String title, String yes, String no) {
        titleText = title;
        okText = yes;
        noText = no;
    }

    /**
     * 设置所有的字符串
     *
     * @param firstText 通道费支付提示字符串
     * @param secondText  内容字体
     * @param threText  收款银行卡
     * @param fouText   确认按钮文本
     * @param fiveText  取消
     */
    public void setAllTexts(String firstText, String secondText, String threText, String fouText, String fiveText) {
        // secondText becomes titleText, which only selects the layout variant in onCreateView; the
        // visible title still comes from setMessage.
        titleText = secondText;
        okText = fouText;
        noText = fiveText;
        tipsText = firstText;
        firstContentText = threText;
    }

    /**
     * 设置标题文本字符串
     */
    public void setMessage(SpannableStringBuilder spannableStringBuilder) {
        message = spannableStringBuilder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent before dispatch. The listener must be set first, because a
        // null listener throws on either button.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dialog_button2_no:
                listener.onNoClick();
                break;
            case R.id.dialog_button2_ok:
                listener.onOkClick();
                break;
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public interface DialogActionListener {

        void onOkClick();

        void onNoClick();

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is four fifths of the screen width in integer pixels, e.g. 1080 * 4 / 5 = 864. The
        // window's current height attribute is kept.
        getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }
}
