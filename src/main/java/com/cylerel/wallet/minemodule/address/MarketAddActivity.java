/*
 * Address-book screen for entering a market address. initView binds the views, fills the site
 * title, description and input hint, and reads an optional trans_add_marketAddress extra into
 * marketAddress. initData then attaches the confirm listener. goToTransfer opens TransfersActivity
 * with the market transfer type and the given address, then closes this screen.
 */
package com.cylerel.wallet.minemodule.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 * 地址书-果仁市场
 */
public class MarketAddActivity extends TitleBarActivity {
    EditText addressInput;
    private TextView confirmView;
    String marketAddress;

    private void bindViews() {
        addressInput = (EditText) findViewById(R.id.address_input_edittext);
        confirmView = (TextView) findViewById(R.id.address_input_confirm);
        TextView tvSiteInfo, tvSiteDesc;
        tvSiteInfo = (TextView) findViewById(R.id.site_info_title);
        tvSiteDesc = (TextView) findViewById(R.id.site_info_desc);

        tvSiteInfo.setText("www.market.example");
        tvSiteDesc.setText("获取果仁市场地址");
        addressInput.setHint("输入果仁市场地址");
    }

    @Override
    public int layoutId() {
        return R.layout.activity_goptransfers_add_address;
    }

    @Override
    public void initData() {

        // This uses confirmView, so it depends on bindViews having already run in initView.
        confirmView.setOnClickListener(new MarketAddressConfirmListener(this));
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        loadMarketAddress();
        tvUserTitle.setText("果仁市场");
        titleBtnRight.setVisibility(View.GONE);
    }

    public void onclick(View view) {
        // Every view routed to this method closes the screen, whatever its id.
        finish();
    }

    private void loadMarketAddress() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            marketAddress = bundle.getString("trans_add_marketAddress");
    }

    final void goToTransfer(String address) {
        Intent intent = new Intent(activity, TransfersActivity.class);
        // The inherited bundle is reused, so it is cleared first and carries only the two transfer
        // extras.
        bundle.clear();
        bundle.putInt(IntentKeys.KEY_TRANSFER_TYPE, IntentKeys.TRANSFER_TYPE_MARKET);
        bundle.putString(IntentKeys.KEY_TRANSFER_ADDRESS, address);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

}
