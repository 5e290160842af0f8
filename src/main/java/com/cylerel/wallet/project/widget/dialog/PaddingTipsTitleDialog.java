/*
 * Shows a centred notice with a title and content that can carry a coloured span. Callers set
 * text, highlight range, text size and title visibility through the setters before showing.
 * onCreateView reads those fields once to fill the layout, so later setter calls do not change a
 * dialog already on screen.
 */
package com.cylerel.wallet.project.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.cylerel.wallet.R;

public class PaddingTipsTitleDialog extends ProDialogFragment {
    TextView dialog_content;
    TextView dialog_title;
    String content = "";
    String title = "温馨提示";
    /**
     * -1 in color1, startIndex and endIndex means no highlight. Because -1 is also opaque white as
     * an ARGB int, white cannot be used as the highlight colour.
     */
    int color1 = -1;
    int startIndex = -1;
    int endIndex = -1;
    DialogFragmentClickImpl mClickImpl;
    /**
     * Content size in sp, the unit TextView.setTextSize(float) uses.
     */
    float size = 14;

    boolean hintTitle = false;


    public interface DialogFragmentClickImpl {
        void doOkClick();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Unlike the other notice dialogs, this one can be closed by the back key or by a touch
        // outside it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        View rootView = inflater.inflate(R.layout.dialog_no_btn1_title, container, false);
        assginViews(rootView);
        setDialogText(title,content);
        setTipsTextColor(content, color1, startIndex, endIndex);
        dialog_content.setText(content);
        dialog_content.setTextSize(size);
        dialog_title.setText(title);
        dialog_title.setVisibility(hintTitle?View.GONE:View.VISIBLE);
        // The span is applied only when all three values are set and endIndex fits in content. For
        // example, a 10-character content with range 2..5 passes, while endIndex 12 leaves the
        // plain text set above.
        if (content.length() >= endIndex && color1 != -1 && startIndex != -1 && endIndex != -1) {
            dialog_content.setText(BaseTextUtils.changeTextColor(content, color1, startIndex, endIndex));
        }

        return rootView;
    }
    private void assginViews(View rootView) {
        dialog_content = (TextView) rootView.findViewById(R.id.dialog_no_btn1_content);
        dialog_title = (TextView) rootView.findViewById(R.id.dialog_no_btn1_title);

    }

    @Override
    public void onStart() {
        super.onStart();//调整dialog背景大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width is four fifths of the display, e.g. 1080 px gives 864. The height passed is the
        // window's current one, so only the width changes.
        getDialog().getWindow().setLayout(dm.widthPixels * 4 / 5,
                getDialog().getWindow().getAttributes().height);

    }

    /**
     * Replaces only the content; the title keeps its current value.
     */
    public void setDialogText(String content){
        setDialogText(title,content);
    }

    public void setTipsTextColor(String content, int color1, int startIndex, int endIndex) {
        this.color1 = color1;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.content = content;
    }

    public void setDialogText(String title,String content){
        this.content=content;
        this.title=title;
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

}
