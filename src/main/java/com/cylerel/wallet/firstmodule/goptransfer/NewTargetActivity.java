/*
 * Lets the user type a transfer target and opens TransfersActivity for it. The target is either an
 * 11-character mobile number or an address that starts with "GOP". Submitting classifies the input
 * into targetType, then sends check_new_address from the HTTP executor. A status-200 answer stores
 * the target's nick, photo and phone in the activity fields, and openTransfers then packs them
 * into the intent. targetAddress and targetType are set by submit, the answer fields by the task,
 * and openTransfers reads all of them, so these steps must run in that order. A text watcher keeps
 * the submit button enabled only while the trimmed input is non-empty.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerel.wallet.R;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.model.bean.firstpage.transfergop.NewTargetAddress;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.ThreadPoolManager;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ToastUtils;

/**
 * 页面功能：转果仁到新的目标页
 */

public class NewTargetActivity extends TitleBarActivity {
    EditText addressEdit;   // 目标地址输入框
    Button clearButton, submitButton;

    // 最后提交给转账页面的几个信息
    String targetNick = "";
    String targetPhoto = "";
    String targetAddress = "";
    int targetType = 0; // 0为无效输入，1为手机号，2为地址格式

    String guorenPhone = "";   // 输入手机号时对应的果仁手机号
    boolean addressValid = true;    // 地址格式是否正确
    /**
     * The watcher keeps a reference to this activity so that it can reach submitButton on every
     * text change.
     */
    EditTextWatcher addressWatcher = new TargetAddressWatcher(NewTargetActivity.this, addressValid, addressEdit);

    private void submit() {
        // The text is trimmed, and targetType is reset to 0 before classifying. A type left over
        // from an earlier submit never carries over, and an invalid entry stops here without
        // sending any request.
        targetAddress = addressEdit.getText().toString().trim();
        targetType = 0;
        checkInputType();
        L.i(initTag() + "--新目标type：" + targetType);
        if (targetType != 0) {
            queryTarget();
        }
    }

    // 判断输入框的内容类型：手机or地址
    private void checkInputType() {
        // Length is checked first. Any 11-character input takes the phone branch and never the
        // address branch, so "GOP" followed by eight characters is checked as a phone number.
        if (targetAddress.length() == 11) {   // 判断为手机
            if (!CheckUtils.isMobileNO(targetAddress)) {
                ToastUtils.showShort(activity, "手机号格式不正确");
            } else {
                targetType = 1;    // 手机号
            }
        } else if (targetAddress.startsWith("GOP")) {   // 判断为果仁地址格式
            targetType = 2;
        } else {    // 输入非法
            ToastUtils.showShort(activity, "地址格式不正确");
        }
    }

    // 把地址交给服务器去查询，在网络异步线程里处理查询结果
    private void queryTarget() {
        // params is the request map inherited from the base class. Clearing it drops keys left
        // from any earlier request before this query's token and address go in.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("address", targetAddress);
        // AddressCheckTask sends the query from the HTTP executor; its answer comes back on the UI
        // thread.
        ThreadPoolManager.getInstance().getHttpExecutorService()
                .execute(new AddressCheckTask(NewTargetActivity.this));  // 交由网络线程处理
    }

    final void openTransfers() {
        // 设置跳转页面的Activity、参数
        Intent intent = new Intent(activity, TransfersActivity.class);
        Bundle bundle = new Bundle();
        bundle.clear();
        // Type 1 sends the phone page key, and adds the "guoren_phone" extra only when the server
        // returned a phone. Type 2 sends the address page key. Target, nick and photo are sent in
        // both cases. Type 0 never reaches this method, because queryTarget is skipped for it.
        if (targetType == 1) { // 转果仁至手机号，做特殊参数处理
            bundle.putInt(Constants.transfer_page_key, Constants.trans_target_phone_value);
            if (!guorenPhone.equals("")) {    // 手机号对应的果仁地址存在时
                bundle.putString("guoren_phone", guorenPhone);
            }
        } else if (targetType == 2) {   // 转果仁至钱包地址
            bundle.putInt(Constants.transfer_page_key, Constants.trans_target_address_value);
        }
        bundle.putString("target_photo", targetPhoto);
        bundle.putString("target_nick", targetNick);
        bundle.putString("target", targetAddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void bindViews() {
        addressEdit = (EditText) findViewById(R.id.transfer_target_address_et);
        clearButton = (Button) findViewById(R.id.transfer_target_clear_btn);
        submitButton = (Button) findViewById(R.id.transfer_target_submit_btn);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText("转到新目标"); // 页面标题
        titleBtnRight.setVisibility(View.GONE);   // 右半部分全都不需要
        addressEdit.addTextChangedListener(addressWatcher);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_new_target;
    }

    /**
     * Clearing the field also fires the watcher, so the submit button is disabled again along with
     * the text.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.transfer_target_clear_btn:
                addressEdit.setText("");
                break;
            case R.id.transfer_target_submit_btn:   //  提交按钮
                submit();
                break;
            case R.id.ib_main_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Enables the submit button while the address field holds something.
     */
    static class TargetAddressWatcher extends EditTextWatcher {
        final NewTargetActivity activity;

        TargetAddressWatcher(NewTargetActivity activity, boolean addressValid, EditText editText) {
            super(addressValid, editText);
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled by any non-whitespace character, so "  " keeps it disabled.
            // The format is not checked here; submit does that.
            activity.submitButton.setEnabled(editable.toString().trim().length() > 0);
        }
    }

    /**
     * Sends the target query (transfer/validate) with the page's params; its answer names the target
     * (nick, photo, the phone of an app user), and then the transfer page opens.
     */
    static class AddressCheckTask implements Runnable {
        final NewTargetActivity activity;

        AddressCheckTask(NewTargetActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The request reads the params map that queryTarget filled. When the status is not 200
            // or the data is null, nothing further happens and the user stays on this page.
            activity.httpRequest(GuorenHttp.check_new_address, activity.params,
                    activity.new RequestResult<NewTargetAddress>() {
                        @Override
                        public void onResponse(NewTargetAddress bean) {
                            super.onResponse(bean);
                            if (bean.getStatus() == 200 && bean.getData() != null) {
                                activity.targetNick = bean.getData().getNick();
                                activity.targetPhoto = bean.getData().getPhoto();
                                // A null phone is stored as "", so the equals check in
                                // openTransfers leaves out the "guoren_phone" extra.
                                activity.guorenPhone = bean.getData().getPhone() == null ? "" : bean.getData().getPhone();
                                activity.openTransfers();
                            }
                        }
                    });
        }
    }
}
