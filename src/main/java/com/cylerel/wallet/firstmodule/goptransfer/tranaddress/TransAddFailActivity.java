/*
 * Shows the details of a failed outgoing transfer to an address. readIntent takes the transfer id
 * from the launching intent, and requestTransferDetail sends it to transfer_query. updateView
 * renders the amount, fee, time, hash and memo from the activity's fields, then picks the target's
 * avatar, name and address from the type string. For the two contact types it also shows the
 * contact row and sends a contact_info request by personId. Both requests share the inherited
 * params map, so each clears it first.
 */
package com.cylerel.wallet.firstmodule.goptransfer.tranaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransAddFailActivity extends TitleBarActivity {

    private TextView amountText;//转帐金额
    private TextView feeText;//手续费
    CircleImageView avatarImage;//头像
    TextView nameText;//名字
    TextView addressText;//地址
    TextView extraText;
    private TextView timeText;//时间
    private TextView hashText;//hash值，独一无二的标识
    private TextView memoText;//备注

    LinearLayout contactLayout;//联系人时显示，否则GONE

    private int transferOutId;
    /**
     * Type codes that status is matched against in updateView: index 0 ME_WALLET, 1 GOP_MARKET, 2
     * WALLET_CONTACT, 3 GOP_CONTACT, 4 NEW.
     */
    String[] statusNames = {"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};
    /**
     * Starts as ME_WALLET, so until another type is assigned updateView renders the my-wallet
     * branch.
     */
    String status = statusNames[0];

    String address;
    String hash;
    double amount;
    String memo;//备注
    String time;
    double fee;//手续费
    /**
     * Read only in the NEW branch, where a non-empty phone is shown masked in place of the
     * address.
     */
    String phone;
    int personId;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    protected void initData() {
        // If the intent had no extras, transferOutId is still 0 and that is the id this query
        // sends.
        super.initData();
        requestTransferDetail();
    }

    @Override
    protected void initView() {
        super.initView();
        readIntent();
        bindViews();
    }


    private void bindViews() {
        amountText = (TextView) findViewById(R.id.transaddress_fail_amount);
        feeText = (TextView) findViewById(R.id.transaddress_fail_fee);
        avatarImage = (CircleImageView) findViewById(R.id.transaddress_fail_image);
        nameText = (TextView) findViewById(R.id.transaddress_fail_name);
        addressText = (TextView) findViewById(R.id.transaddress_fail_address);
        extraText = (TextView) findViewById(R.id.transaddress_fail_extra);
        timeText = (TextView) findViewById(R.id.transaddress_fail_time);
        hashText = (TextView) findViewById(R.id.transaddress_fail_id);
        memoText = (TextView) findViewById(R.id.transaddress_fail_remark);
        contactLayout = (LinearLayout) findViewById(R.id.transaddress_fail_remark_contact);
    }

    private void requestTransferDetail() {
        // params is shared with requestContactInfo; clearing it keeps an earlier personId out of
        // the transfer query.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        httpRequest(GuorenHttp.transfer_query, params, new FailTransferQueryCallback(this));
    }

    private void requestContactInfo() {
        // Clearing drops transferOutId so the contact query carries only the token and personId.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);
        httpRequest(GuorenHttp.contact_info, params, new FailContactInfoCallback(this));
    }


    /**
     * Avatar indices into Constants.transfer_item do not follow statusNames order: ME_WALLET uses
     * 1, GOP_MARKET 2, GOP_CONTACT 3, WALLET_CONTACT 4 and NEW 0. A status matching none of the
     * five changes only the common texts.
     */
    final void updateView() {
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("账单详情");
        amountText.setText("-" + GuorenUtils.getNumStr(amount));
        feeText.setText("手续费 " + GuorenUtils.getNumStr2(fee));
        timeText.setText(time);
        hashText.setText(hash);
        memoText.setText(memo);
        if (status.equals(statusNames[0])) {//我的钱包
            avatarImage.setImageResource(Constants.transfer_item[1]);
            nameText.setText("我的钱包");
            contactLayout.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (status.equals(statusNames[1])) {//果仁市场
            avatarImage.setImageResource(Constants.transfer_item[2]);
            nameText.setText("果仁市场");
            contactLayout.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (status.equals(statusNames[4])) {//新目标
            avatarImage.setImageResource(Constants.transfer_item[0]);
            nameText.setText("新目标");
            if(!phone.equals("")){
                addressText.setText(GuorenUtils.getMaskPhone(phone));
            }else{
                addressText.setText(GuorenUtils.getMaskAddress(address));
            }
        } else if (status.equals(statusNames[2])) {//钱包联系人
            avatarImage.setImageResource(Constants.transfer_item[4]);
            nameText.setText("钱包联系人");
            contactLayout.setVisibility(View.VISIBLE);
            // The generic label and icon stay until the contact request answers, so personId must
            // already hold the transfer's contact when updateView runs.
            requestContactInfo();
        } else if (status.equals(statusNames[3])) {//果仁宝联系人
            avatarImage.setImageResource(Constants.transfer_item[3]);
            nameText.setText("果仁宝联系人");
            contactLayout.setVisibility(View.VISIBLE);
            requestContactInfo();
        }
    }

    private void readIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transferOutId = extras.getInt(Constants.transferOutId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not the request code 1 sent from onclick; the returned
        // remark replaces the shown name, not the memo.
        if (resultCode == Constants.remarkCode) {
            String newRemark = data.getExtras().getString("remark");
            nameText.setText(newRemark);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_transaddress_fail;
    }

    /**
     * Handles the title back button and the contact row; any other view id is ignored.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.top_tv_left://返回按钮
                finish();
                break;
            case R.id.transaddress_fail_remark_contact://名字、头像联系人
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
