/*
 * Base activity for order detail screens that binds the shared title bar and the order header
 * views in initView, after the parent's initView, so subclasses can use the public view fields
 * once initialisation has run. It also supplies the title bar layout and a helper that opens the
 * phone dialer with a fixed support number.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.BaseActionbarActivity;

/**
 * 订单详情的基类
 */
public class OrderBaseActivity extends BaseActionbarActivity {
    public ImageView order_head_icon;
    public TextView order_head_text;
    public ImageView order_head_moneyType;

    /**
     * 如果其他详情 log 和 moneyType 的 view id 和此一致，可以调用此方法
     */
    public void orderAssignViews() {
        // Each lookup returns null when the current layout lacks that id, so subclasses with other
        // header ids must bind their own views.
        order_head_icon = (ImageView) findViewById(R.id.order_head_icon);
        order_head_text = (TextView) findViewById(R.id.order_head_text);
        order_head_moneyType = (ImageView) findViewById(R.id.order_head_moneyType);
    }

    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) findViewById(R.id.title_ib_left);
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar;
    }

    public ImageButton titleIbLeft;
    public TextView tvUserTitle;
    public Button titleBtnRight;

    @Override
    public void initView() {
        super.initView();
        actionBarAssignViews();
        orderAssignViews();
    }

    public void callHtmlPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + "400-000-0000"));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
