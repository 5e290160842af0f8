/*
 * A payment-method row built by inflating item_pay_select into this layout, with setters for its
 * icon, title and description and a way to hide its bottom divider. Each constructor skips
 * inflation in the layout editor, so there the view fields stay null and the setters cannot be
 * used.
 */
package com.cylerel.wallet.project.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;

/**
 * 支付方式选择的Item
 */
public class PayItemView extends RelativeLayout {

    View view;

    private ImageView paySelectIv;
    private TextView paySelectTitle;
    private TextView paySelectDesc;
    private TextView pay_select_line;

    private void assignViews() {
        paySelectIv = (ImageView) findViewById(R.id.pay_select_iv);
        paySelectTitle = (TextView) findViewById(R.id.pay_select_title);
        paySelectDesc = (TextView) findViewById(R.id.pay_select_desc);
        pay_select_line = (TextView) findViewById(R.id.pay_select_line);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init();
        }
    }

    public PayItemView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public void init() {
        // Inflates with the application context instead of the view's own, and attaches the layout
        // to this view as parent before the children are looked up.
        view = View.inflate(CylerelApplication.instance, R.layout.item_pay_select, this);
        assignViews();
    }

    public void setTitle(String title) {
        paySelectTitle.setText(title);
    }

    public void setDesc(String desc) {
        paySelectDesc.setText(desc);
    }

    public void setItemIcon(int id) {
        // The resource is set as the background, so it fills the image view's bounds rather than
        // being used as its source image.
        paySelectIv.setBackgroundResource(id);
    }
    public void hideBottomLine() {
        // GONE also frees the divider's space in the row.
        pay_select_line.setVisibility(View.GONE);
    }
}
