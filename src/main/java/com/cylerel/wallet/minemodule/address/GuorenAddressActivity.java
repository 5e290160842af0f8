/*
 * Shows the user's GOP address, received in the "sendGopAddress" extra, and can copy it to the
 * clipboard. The left title button finishes the screen, and the right one is hidden.
 */
package com.cylerel.wallet.minemodule.address;

import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.project.TitleBarActivity;

/**
 * 我的果仁宝地址界面
 */
public class GuorenAddressActivity extends TitleBarActivity {
    private TextView addressText;


    @Override
    public int layoutId() {
        return R.layout.activity_guoren_address;
    }

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText("我的果仁宝地址");
        titleBtnRight.setVisibility(View.GONE);
        titleIbLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        addressText=(TextView)findViewById(R.id.guoren_address);

    }

    @Override
    public void initData() {
        super.initData();
        String sendGopAddress=getIntent().getStringExtra("sendGopAddress");
        L.i(initTag());
        L.i("----address----"+sendGopAddress);
        // A null or empty extra leaves the text view with its layout text.
        if(!TextUtils.isEmpty(sendGopAddress)){
            addressText.setText(sendGopAddress);
        }
    }
    public void onclick(View v){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The copied value is whatever the text view shows, trimmed, so without an address the
        // layout text is copied instead.
        clipboardManager.setText(addressText.getText().toString().trim());
        ToastUtils.showShort(GuorenAddressActivity.this,"复制成功");
    }

}
