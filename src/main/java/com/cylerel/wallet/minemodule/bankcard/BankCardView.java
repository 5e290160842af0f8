/*
 * A card tile that inflates view_bank_card into this RelativeLayout and keeps its child views in
 * public fields. setBankName and setBankCardNum write straight into those children, so inflateView
 * must have run first.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.cylerel.wallet.R;

/**
 * 自定义bankcard_item的控件
 */
public class BankCardView extends RelativeLayout {

	/**
	 * Public so that list code can style the tile's children directly; these fields stay null
	 * until inflateView runs.
	 */
	public RelativeLayout bgLayout;
	public ImageView iconView;
	public TextView typeText, nameText, numText;

	View rootView;

	private void bindChildViews() {
		bgLayout = (RelativeLayout) rootView.findViewById(R.id.bankcard_bg);
		iconView = (ImageView) rootView.findViewById(R.id.bankcard_icon);
		nameText = (TextView) rootView.findViewById(R.id.bank_name);
		typeText = (TextView) rootView.findViewById(R.id.bankcard_type);
		numText = (TextView) rootView.findViewById(R.id.bankcard_num);
	}

	public BankCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// In the layout-editor preview nothing is inflated, so the child fields stay null there.
		if (!isInEditMode()) {
			inflateView();
		}
	}

	public BankCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			inflateView();
		}
	}

	public BankCardView(Context context) {
		super(context);
		if (!isInEditMode()) {
			inflateView();
		}
	}

	private void inflateView() {
		// Inflates using ProHelper's app-wide context rather than the constructor's context.
		// Because this view is passed as the root, View.inflate returns this view, so
		// rootView.findViewById searches the inflated children.
		rootView = View.inflate(ProHelper.getInstance(), R.layout.view_bank_card, this);
		bindChildViews();
	}

	public void setBankCardBg(String bgUrl) {

	}

	public void setBankName(String bankName) {
		nameText.setText(bankName);
	}

	public void setBankIcon(String iconUrl) {
	}

	public void setBankCardNum(String cardNum) {
		numText.setText(cardNum);
	}
}
