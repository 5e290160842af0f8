/*
 * Fragment counterpart of OrderBaseActivity: after the parent's initView it binds the same three
 * order header views, looking them up inside mContentView, and overrides callHtmlPhone to open the
 * dialer with the same fixed number.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;

/**
 * 订单详情 Fragment 的基类
 */
public class OrderBaseFragment extends BaseFragment {
    public ImageView order_head_icon;
    public TextView order_head_text;
    public ImageView order_head_moneyType;

    public void orderAssignViews() {
        // Views are searched in mContentView, so it must already be set when initView runs.
        order_head_icon = (ImageView) mContentView.findViewById(R.id.order_head_icon);
        order_head_text = (TextView) mContentView.findViewById(R.id.order_head_text);
        order_head_moneyType = (ImageView) mContentView.findViewById(R.id.order_head_moneyType);
    }

    @Override
    public void initView() {
        super.initView();
        orderAssignViews();
    }

    @Override
    public void callHtmlPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + "400-000-0000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
