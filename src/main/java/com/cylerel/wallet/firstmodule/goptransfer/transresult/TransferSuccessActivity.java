/*
 * Shows the bill details of a successful outgoing transfer. The intent supplies only the transfer
 * id, and initData requests the transfer detail. Its callback stores type, address, amount, fee,
 * serial number, update and create times, note and personId, then calls refreshViews. refreshViews
 * fills the texts and picks the avatar, label, remark row and address by sourceType; for the two
 * contact types it sends a contact request whose callback replaces the label, photo and address
 * line. The remark row opens RemarkNameActivity, and a RESULT_REMARK reply puts the new remark
 * straight into the type label.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transresult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.constant.AvatarResources;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.lormetec.base.ProHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransferSuccessActivity extends TitleBarActivity {

    private TextView amountText, feeText, orderNoText, payTimeText, noteText, transTimeText;
    TextView typeText, addressText;
    CircleImageView avatarImage;
    TextView remarkHint;
    LinearLayout remarkRow;

    /**
     * 0 when there are no extras or the key is missing, since getInt defaults to 0.
     */
    private int  transferOutId;//转账流水号
    String address,orderNo,payTime,note,createTime;
    double amount,fee;
    int personId;
    /**
     * Order matters: refreshViews tests sourceType against fixed indexes 0 to 4.
     */
    String[] sourceTypes = {
            "ME_WALLET",
            "GOP_MARKET",
            "WALLET_CONTACT",
            "GOP_CONTACT",
            "NEW"};

    /**
     * Replaced by the server's type before refreshViews reads it.
     */
    String sourceType = sourceTypes[0];
    @Override
    public int layoutId() {
        return R.layout.activity_transfer_success;
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.remark_row_transfer_success:
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                // personId is passed as it is at tap time, so tapping before the detail reply
                // sends 0.
                startActivityForResult(intent, 1);
                break;
            case R.id.back_btn_title_bar:
                // Back only finishes this screen. Unlike the phone success screen, it does not
                // unwind to HomeActivity.
                finish();
                break;
        }
    }

    @Override
    public boolean responseState() {
        return true;
    }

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
        // The title is fixed here because this screen's title does not depend on the origin page.
        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);
        readIntentExtras();
        bindViews();
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.amount_text_transfer_success);
        feeText = (TextView) findViewById(R.id.fee_text_transfer_success);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image_transfer_success);
        typeText = (TextView) findViewById(R.id.type_text_transfer_success);
        addressText = (TextView) findViewById(R.id.address_text_transfer_success);
        orderNoText = (TextView) findViewById(R.id.order_no_text_transfer_success);
        payTimeText = (TextView) findViewById(R.id.pay_time_text_transfer_success);
        noteText = (TextView) findViewById(R.id.note_text_transfer_success);
        transTimeText = (TextView) findViewById(R.id.trans_time_text_transfer_success);
        remarkRow = (LinearLayout) findViewById(R.id.remark_row_transfer_success);
        remarkHint= (TextView) findViewById(R.id.remark_hint_transfer_success);

    }

    // 刷新界面
    final void refreshViews() {
        amountText.setText("-"+ GuorenUtils.getNumStr(amount));
        // The fee is written for every type, and the Gop contact branch below overwrites it.
        feeText.setText("手续费 "+GuorenUtils.getNumStr2(fee));
        orderNoText.setText(orderNo);
        payTimeText.setText(payTime);
        noteText.setText(note);
        transTimeText.setText(createTime);
        // A type matching none of the branches leaves the avatar, label, remark row and address as
        // the layout has them.
        if (sourceType.equals(sourceTypes[0])){
            avatarImage.setImageResource(AvatarResources.AVATARS[1]);
            typeText.setText("我的钱包");
            // The remark row is hidden for own wallet and market targets and shown only for the
            // two contact types. A new target leaves it as the layout sets it.
            remarkRow.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (sourceType.equals(sourceTypes[1])){ // 果仁市场
            avatarImage.setImageResource(AvatarResources.AVATARS[2]);
            typeText.setText("果仁市场");
            remarkRow.setVisibility(View.GONE);
            addressText.setText(GuorenUtils.getMaskAddress(address));
        }else if(sourceType.equals(sourceTypes[4])){
            avatarImage.setImageResource(AvatarResources.DEFAULT_AVATAR);
            typeText.setText("新目标");
            // A new target always shows the masked address here, never a phone, unlike the
            // failed-transfer screen.
            addressText.setText(GuorenUtils.getMaskAddress(address));
        }else if (sourceType.equals(sourceTypes[2])) { // 联系人地址
            avatarImage.setImageResource(AvatarResources.AVATARS[4]);
            typeText.setText("钱包联系人");
            remarkRow.setVisibility(View.VISIBLE);
            // The address line is left to the contact callback, which builds it from the contact's
            // phone or address.
            requestPersonDetail();
        }else if (sourceType.equals(sourceTypes[3])) {// 联系人（果仁联系人）
            avatarImage.setImageResource(AvatarResources.GOP_AVATAR);
            typeText.setText("果仁宝联系人");
            remarkRow.setVisibility(View.VISIBLE);
            // This overrides the fee line written above, so a Gop contact transfer always reads as
            // free, whatever serviceFee the reply held.
            feeText.setText("免手续费");
            requestPersonDetail();
        }
    }
    /**
     * 读取上一个页面传递过来的参数
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            transferOutId = bundle.getInt(Constants.KEY_TRANSFER_OUT_ID);//转果仁宝流水id
        }
    }


    private void requestTransferDetail() {
        // Emptied first because the contact request fills this same params map.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        httpRequest(ApiUrls.TRANSFER_OUT_DETAIL, params, new TransferSuccessDetailCallback(this));

    }
    /**
     * 获取联系人详情
     */
    private void requestPersonDetail() {
        // Clearing removes transferOutId. personId was set by the detail callback just before
        // refreshViews ran.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);//联系人id

        httpRequest(ApiUrls.PERSON_DETAIL, params, new TransferSuccessPersonCallback(this));
    }

    /**
     * 成功添加备注的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned remark goes into the type label, where the contact callback also shows the
        // name, and the hint is hidden. Any request code is accepted.
        if (resultCode == Constants.RESULT_REMARK) {//直接给联系人添加名字
            typeText.setText(data.getExtras().getString("remark"));
            remarkHint.setVisibility(View.GONE);
        }
    }

    /**
     * transfer/query: the transfer's type, target, amount, fee, serial number, times and note, then
     * refreshViews.
     */
    static class TransferSuccessDetailCallback extends RequestResult<TransferQuery> {
        final TransferSuccessActivity activity;

        TransferSuccessDetailCallback(TransferSuccessActivity activity) {
            // activity.super() provides the enclosing instance that the inner RequestResult class
            // needs.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferQuery bean) {
            super.onResponse(bean);
            // A failed or empty reply stores nothing and skips refreshViews, leaving the layout
            // texts and sending no contact request.
            if (bean.getStatus() != 200 || bean.getData() == null || bean.getData().getTransferOut() == null) {
                return;
            }
            TransferQuery.DataEntity.TransferOutEntity transfer = bean.getData().getTransferOut();
            activity.sourceType = transfer.getType();
            activity.address = transfer.getAddress();
            activity.amount = transfer.getGopNum();
            activity.fee = transfer.getServiceFee();
            activity.orderNo = transfer.getSerialNum();
            // The pay time is the record's update time, and the transaction time is its create
            // time.
            activity.payTime = transfer.getUpdateTime();
            activity.createTime = transfer.getCreateTime();
            activity.note = transfer.getTransContent();
            // Set before refreshViews so the contact request it may send carries this id.
            activity.personId = transfer.getPersonId();
            activity.refreshViews();
        }
    }

    /**
     * contact/info: the contact's name (a remark hides the remark hint), photo, and masked phone
     * (else address).
     */
    static class TransferSuccessPersonCallback extends RequestResult<ContactsInfo> {
        final TransferSuccessActivity activity;

        TransferSuccessPersonCallback(TransferSuccessActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ContactsInfo bean) {
            super.onResponse(bean);
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            ContactsInfo.DataEntity contact = bean.getData();
            // Remark outranks nick. Only a remark hides the remark hint, so a contact known by
            // nick alone keeps the hint showing.
            if (!TextUtils.isEmpty(contact.getRemark())) {
                activity.typeText.setText(contact.getRemark());
                activity.remarkHint.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(contact.getNick())) {
                activity.typeText.setText(contact.getNick());
            }
            if (!TextUtils.isEmpty(contact.getPhoto())) {
                ProHelper.getPicassoHelper().load(contact.getPhoto()).into(activity.avatarImage);
            }
            // A non-empty phone is shown masked; otherwise the masked wallet address is shown. For
            // example, an empty phone with an address set gives the masked address.
            activity.addressText.setText(TextUtils.isEmpty(contact.getPhone())
                    ? GuorenUtils.getMaskAddress(contact.getAddress()) : GuorenUtils.getMaskPhone(contact.getPhone()));
        }
    }
}
