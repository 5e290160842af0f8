/*
 * Screen where the user types a wallet address and confirms it. What confirming does depends on
 * mode, which initView reads from the intent. In mode 0 the screen returns result code 403. In the
 * submit mode it fetches the user's wallet list and adds the address as the default wallet, unless
 * the list already holds it. The screen finishes right after the first request is sent, so both
 * callbacks run after finish has been called. All requests share the inherited params map.
 */
package com.cylerel.wallet.minemodule.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.utils.log.LogUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.transfergop.WalletAddress;
import com.cylerel.wallet.model.bean.firstpage.transfergop.WalletAddress.DataEntity.WalletListEntity;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletAddActivity extends
        TitleBarActivity {

    private TextView titleText;
    private Button actionButton;
    private TextView confirmView;
    EditText addressInput;
    /**
     * This is replaced with the server's list on each successful fetch and is used only for the
     * duplicate check.
     */
    List<WalletListEntity> walletList = new ArrayList<WalletListEntity>();
    /**
     * The mode is 0 when no extras or no address-mode key were passed, since getInt defaults to 0.
     */
    int mode;

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.top_title);
        actionButton = (Button) findViewById(R.id.title_btn_right);
        addressInput = (EditText) findViewById(R.id.address_input_edittext);
        confirmView = (TextView) findViewById(R.id.address_input_confirm);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_goptransfers_add_address;
    }

    @Override
    public void initData() {

        confirmView.setOnClickListener(new WalletAddressConfirmListener(this));

    }

    @Override
    public void initView() {
        // readMode needs only the intent, so it can run before the views are bound. titleText and
        // actionButton are bound here from the title bar ids.
        readMode();
        bindViews();
        titleText.setText("我的钱包");
        actionButton.setVisibility(View.GONE);
    }

    public void onclick(View view) {
        switch (view.getId()){
            case R.id.page_back:
                finish();
                break;
        }
    }

    private void readMode() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            mode = 0;
        } else {
            mode = bundle.getInt(IntentKeys.KEY_ADDRESS_MODE);
        }
    }

    final void finishWithAddress(String address) {
        if (mode == 0) {
            // 403 is set without any result data, so the typed address is not passed back in this
            // mode.
            setResult(403);
        } else if (mode == IntentKeys.ADDRESS_MODE_SUBMIT) {
            LogUtils.log(initTag() + "--钱包地址---" + address);
            submitAddress(address);
        }
        // For any mode value other than the two above, confirming only closes the screen.
        finish();
    }

    /*
    标签：钱包地址提交
     */
    private void submitAddress(final String walletAddress) {
        // The first request sends only the token. The callback carries the address to the second
        // request.
        params.clear();
        String gopToken = GuorenUtils.getGopToken();
        params.put("gopToken", gopToken);
        httpRequest(ApiPath.WALLET_ADDRESS, params, new WalletAddressCallback(this, walletAddress));
    }

    /** Confirm button: hands the typed address on as the mode says. */
    static class WalletAddressConfirmListener implements View.OnClickListener {
        private final WalletAddActivity activity;

        WalletAddressConfirmListener(WalletAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The address is trimmed, so surrounding spaces do not count in the duplicate check.
            activity.finishWithAddress(activity.addressInput.getText().toString().trim());
        }
    }

    /** Answer of the wallet list: the address is added as the default wallet unless the list holds it already. */
    class WalletAddressCallback extends RequestResult<WalletAddress> {
        private final String address;

        WalletAddressCallback(WalletAddActivity activity, String address) {
            this.address = address;
        }

        @Override
        public void onResponse(WalletAddress response) {
            super.onResponse(response);
            if (response.getStatus() != 200) {
                return;
            }
            // The list is cleared before adding, so repeated fetches do not pile up entries.
            walletList.clear();
            walletList.addAll(response.getData().getWalletList());
            for (WalletListEntity wallet : walletList) {
                // The comparison is exact and case-sensitive. A match ends the callback without
                // sending the add request.
                if (wallet.getAddress().equals(address)) {
                    return;
                }
            }
            params.clear();
            params.put("gopToken", GuorenUtils.getGopToken());
            params.put("address", address);
            params.put("defaultWallet", true);
            httpRequest(GuorenHttp.wallet_add, params, new RequestResult<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    super.onResponse(response);
                    if (response.getStatus() == 200) {
                        ToastUtils.showShort(activity, "添加成功");
                    }
                }
            });
        }
    }
}
