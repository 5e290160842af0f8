/*
 * Shows the result of a transfer sent to a phone number. readIntent records which page launched it
 * and, only for the phone-target page, the transfer id; requestTransferDetail then queries
 * transfer_query with that id. updateView sets the title and, only on the phone-target page, fills
 * the amount, time, phone number, remark and status, then sends a contact_info request by
 * personId. Both back paths lead to HomeActivity.
 */
package com.cylerel.wallet.firstmodule.goptransfer.tranphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransPhoneSuccessActivity extends TitleBarActivity {
    String extraInfo;
    private TextView amountText;//转帐金额
    CircleImageView avatarImage;//头像
    TextView nameText;//名字
    TextView phoneText;//手机号
    private TextView timeText;//时间
    private TextView phoneNumberText;//手机号
    private TextView feeText;//手续费
    private TextView statusText;//说明
    LinearLayout contactLayout;//联系人信息布局


    /**
     * Launch page code from the intent; updateView fills the details only when it equals
     * Constants.trans_target_phone_value.
     */
    int transferPage = 0;
    /**
     * Keeps 10 unless the intent names the phone-target page, and then 10 is the id
     * requestTransferDetail sends.
     */
    int transferOutId = 10;
    String transferPhoneLog = "";

    //共同的参数
    String remark = "";
    double amount = 1;
    String status = "";
    String time = "2016-1-4 10:10";
    String memo = "";
    String hash = "";
    int personId = 0;
    String phoneNumber;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        requestTransferDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are bound before the intent is read; neither step uses the other's result.
        bindViews();
        readIntent();
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.transphone_success_amount);
        avatarImage = (CircleImageView) findViewById(R.id.transphone_success_image);
        nameText = (TextView) findViewById(R.id.transphone_success_name);
        phoneText = (TextView) findViewById(R.id.transphone_success_phone);
        timeText = (TextView) findViewById(R.id.transphone_success_time);
        phoneNumberText = (TextView) findViewById(R.id.transphone_success_id);
        feeText = (TextView) findViewById(R.id.transphone_success_remark);
        statusText = (TextView) findViewById(R.id.transphone_success_statusText);
        contactLayout = (LinearLayout) findViewById(R.id.transphone_success_memo_contact);
    }

    private void readIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transferPage = extras.getInt(Constants.transfer_page_key);
            // For any other page the extras' transfer id is not read.
            if (transferPage == Constants.trans_target_phone_value) {
                transferOutId = extras.getInt(Constants.transferOutId);
            }
        }
    }

    private void requestTransferDetail() {
        // Clearing keeps personId from an earlier contact request out of the transfer query.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        L.i(initTag() + ";--transferOutId" + transferOutId);
        httpRequest(GuorenHttp.transfer_query, params, new PhoneTransferQueryCallback(this));
    }

    final void updateView() {
        tvUserTitle.setText("转果仁");
        titleBtnRight.setVisibility(View.GONE);
        if (transferPage == Constants.trans_target_phone_value) {
            amountText.setText("-" + GuorenUtils.getNumStr2(amount));
            L.i(initTag() + "--transPhone--" + transferPhoneLog);
            timeText.setText(time);
            phoneNumberText.setText(phoneNumber);//手机号
            // feeText is bound to the transphone_success_remark view, so it shows remark rather
            // than a fee.
            feeText.setText(remark);
            statusText.setText(status);
            // Sent on every phone-page updateView with personId as it stands, which is 0 unless
            // assigned.
            requestContactInfo();
        }
    }

    private void requestContactInfo() {
        // Clearing drops transferOutId so only the token and personId are sent.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);
        httpRequest(GuorenHttp.contact_info, params, new PhoneContactInfoCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; the returned remark replaces the shown name.
        if (resultCode == Constants.remarkCode) {
            String newRemark = data.getExtras().getString("remark");
            nameText.setText(newRemark);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_transphone_success;
    }

    @Override
    public void onBackPressed() {//硬件的back
        // super.onBackPressed finishes this activity by default, and HomeActivity is then opened
        // through intent2Activity.
        super.onBackPressed();
        intent2Activity(activity, HomeActivity.class);
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.top_tv_left://返回按钮
                // The title back button opens HomeActivity instead of calling finish.
                intent2Activity(activity, HomeActivity.class);
                break;
            case R.id.transphone_success_memo_contact://名字、头像联系人
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
