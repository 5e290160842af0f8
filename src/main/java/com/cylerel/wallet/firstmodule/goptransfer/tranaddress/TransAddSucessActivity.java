/*
 * Shows the details of a completed outgoing transfer to an address. readIntent takes the transfer
 * id from the launching intent, and requestTransferDetail sends it to transfer_query.
 * SuccessTransferQueryCallback copies the returned transfer into the activity's package-private
 * fields and calls updateView. updateView fills the amount, fee, time, serial number and memo,
 * then chooses the target's avatar, name and address from the type string. For the two contact
 * types it also shows the contact row and sends contact_info, whose callback overwrites the name,
 * avatar and address with the contact's own.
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
import com.cylerel.wallet.firstmodule.goptransfer.TransGoingActivity;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransAddSucessActivity extends TitleBarActivity {
    /**
     * Type codes matched against statusValue in updateView: index 0 ME_WALLET, 1 GOP_MARKET, 2
     * WALLET_CONTACT, 3 GOP_CONTACT, 4 NEW.
     */
    String[] statusNames = {"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};
    /**
     * Defaults to ME_WALLET until SuccessTransferQueryCallback assigns the transfer's type.
     */
    String statusValue = statusNames[0];

    private TextView amountText;//转帐金额
    private TextView feeText;//手续费
    CircleImageView avatarImage;//头像
    TextView nameText;//名字
    TextView addressText;//地址
    private TextView timeText;//时间
    private TextView hashText;//hash值，独一无二的标识
    private TextView remarkText;//备注
    private TextView memoText;//memostr

    LinearLayout contactLayout;//联系人时显示，否则GONE

    private int transferOutId;

    //成功状态
    String address;
    double amount;
    double fee;
    String hash;
    String memo;
    String remark;
    String time;
    /**
     * Filled from the transfer response, then sent by requestContactInfo and passed on to
     * RemarkNameActivity.
     */
    int personId;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        requestTransferDetail();
    }

    @Override
    public void initView() {
        super.initView();
        // Title and the hidden right button are set once here, before any data arrives.
        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        readIntent();
        bindViews();
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.transaddress_sucess_amount);
        feeText = (TextView) findViewById(R.id.transaddress_sucess_fee);
        avatarImage = (CircleImageView) findViewById(R.id.transaddress_sucess_image);
        nameText = (TextView) findViewById(R.id.transaddress_sucess_name);
        addressText = (TextView) findViewById(R.id.transaddress_sucess_address);
        timeText = (TextView) findViewById(R.id.transaddress_sucess_time);
        hashText = (TextView) findViewById(R.id.transaddress_sucess_id);
        remarkText = (TextView) findViewById(R.id.transaddress_sucess_remark);
        memoText = (TextView) findViewById(R.id.transaddress_sucess_memo);
        contactLayout = (LinearLayout) findViewById(R.id.transaddress_sucess_memo_contact);
    }

    private void requestTransferDetail() {
        // params is shared by both requests; clearing it keeps personId from an earlier contact
        // request out of this query.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        httpRequest(GuorenHttp.transfer_query, params, new SuccessTransferQueryCallback(this));
    }

    private void requestContactInfo() {
        // Clearing drops transferOutId so the contact query carries only the token and personId.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);
        httpRequest(GuorenHttp.contact_info, params, new SuccessContactInfoCallback(this));
    }

    /**
     * Called by SuccessTransferQueryCallback after every field is copied. Avatar indices into
     * Constants.transfer_item do not follow statusNames order: ME_WALLET uses 1, GOP_MARKET 2,
     * GOP_CONTACT 3 and WALLET_CONTACT 4, while NEW uses address_no_photo. A statusValue matching
     * none of the five changes only the common texts.
     */
    final void updateView() {
        amountText.setText("-" + GuorenUtils.getNumStr(amount));
        feeText.setText("手续费 " + GuorenUtils.getNumStr2(fee));
        timeText.setText(time);
        hashText.setText(hash);
        // remark and memo go to separate views; memo holds the transfer's content text.
        remarkText.setText(remark);
        memoText.setText(memo);
        if (statusValue.equals(statusNames[0])) {//我的钱包
            avatarImage.setImageResource(Constants.transfer_item[1]);
            nameText.setText("我的钱包");
            contactLayout.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (statusValue.equals(statusNames[1])) {//果仁市场
            avatarImage.setImageResource(Constants.transfer_item[2]);
            nameText.setText("果仁市场");
            contactLayout.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (statusValue.equals(statusNames[4])) {//新目标
            avatarImage.setImageResource(Constants.address_no_photo);
            nameText.setText("新目标");
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (statusValue.equals(statusNames[2])) {//钱包联系人
            avatarImage.setImageResource(Constants.transfer_item[4]);
            nameText.setText("钱包联系人");
            contactLayout.setVisibility(View.VISIBLE);
            requestContactInfo();
        } else if (statusValue.equals(statusNames[3])) {//果仁宝联系人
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
        // remark replaces the shown name.
        if (resultCode == Constants.remarkCode) {
            String newRemark = data.getExtras().getString("remark");
            nameText.setText(newRemark);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_transaddress_sucess;
    }

    /**
     * Handles the title back button and the contact row; any other view id is ignored.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.top_tv_left://返回按钮
                finish();
                break;
            case R.id.transaddress_sucess_memo_contact://名字、头像联系人
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * transfer/query: the transfer's type, target, amount, fee, serial number, note and time, then
     * updateView.
     */
    static class SuccessTransferQueryCallback extends RequestResult<TransferQuery> {
        final TransAddSucessActivity activity;

        SuccessTransferQueryCallback(TransAddSucessActivity activity) {
            // Qualified superclass constructor call: RequestResult is an inner class, so it needs
            // an enclosing instance, and this binds it to the given activity because a static
            // nested class has none of its own.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferQuery bean) {
            // super.onResponse runs before the status check, so it sees failed responses too.
            super.onResponse(bean);
            // A status other than 200, or missing data or transferOut, leaves the views as the
            // layout set them and sends no contact request.
            if (bean.getStatus() != 200 || bean.getData() == null || bean.getData().getTransferOut() == null) {
                return;
            }
            TransferQuery.DataEntity.TransferOutEntity transfer = bean.getData().getTransferOut();
            // The type string becomes statusValue and selects the updateView branch.
            activity.statusValue = transfer.getType();
            activity.address = transfer.getAddress();
            activity.amount = transfer.getGopNum();
            activity.fee = transfer.getServiceFee();
            activity.hash = transfer.getSerialNum();
            activity.memo = transfer.getTransContent();
            activity.time = transfer.getCreateTime();
            // personId is assigned before updateView because the contact branches send it through
            // requestContactInfo.
            activity.personId = transfer.getPersonId();
            activity.updateView();
        }
    }

    /**
     * contact/info: the contact's remark (else nick), photo, and masked phone (else address).
     */
    static class SuccessContactInfoCallback extends RequestResult<ContactsInfo> {
        final TransAddSucessActivity activity;

        SuccessContactInfoCallback(TransAddSucessActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ContactsInfo bean) {
            super.onResponse(bean);
            // Any status other than 200, or missing data, keeps the generic contact label and
            // icon.
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            TransGoingActivity.showContact(bean.getData(), activity.nameText, activity.avatarImage, activity.addressText);
        }
    }
}
