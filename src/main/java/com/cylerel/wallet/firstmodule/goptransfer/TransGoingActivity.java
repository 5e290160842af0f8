/*
 * Shows the outcome page of one outgoing transfer. initView reads the page type and transferOutId
 * from the intent extras and binds the views. initData then queries transfer_query with that id,
 * so initView must run before it. TransferQueryCallback copies the transfer into fields and calls
 * refreshView, which fills the common rows and chooses the target row by the transfer type string.
 * For the three contact-like types it also asks contact_info for personId, and showContact draws
 * that answer. The remark row opens RemarkNameActivity, and the name that comes back replaces the
 * shown one.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.globe.GuorenHttp;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.lormetec.base.ProHelper;

public class TransGoingActivity extends TitleBarActivity {

    int pageType = -1;  // 页面类型码

    // 通用
    private TextView amountText, feeText, dateText, expectedText, memoText, noteText;
    TextView addressText;

    // 果仁宝用户时才需要的
    int personId;   // 根据此id，点击跳转“联系人备注”页面

    ImageView avatarImage;    // 果仁宝用户 头像
    LinearLayout remarkLayout;  // 备注区域-果仁宝用户
    TextView nameText;   // 用户姓名

    @Override
    public void initData() {
        super.initData();

        requestTransferDetail();
    }

    @Override
    public boolean activityState() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        readIntentExtras();
        bindViews();
    }

    @Override
    public int layoutId() {
        return R.layout.trans_sucess;
    }

    // 根据intent传递过来的信息，确定要显示界面的哪个部分
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, which replaces the defaults of -1 for
            // pageType and 10 for transferOutId.
            pageType = bundle.getInt(Constants.transfer_page_key);
            transferOutId = bundle.getInt(Constants.transferOutId);
            // Only the wallet-address page type carries "nick" and "photo". For every other type,
            // nickName and photoUrl keep their field defaults.
            if (pageType == Constants.trans_target_address_value) {
                // 如果转到钱包地址，则intent里应该有nick，photo
                nickName = bundle.getString("nick");
                photoUrl = bundle.getString("photo");
            }
        }
    }

    /**
     * 根据转账订单号，查询转账订单详情
     */
    private void requestTransferDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        L.i(initTag() + ";--transferOutId" + transferOutId);
        httpRequest(GuorenHttp.transfer_query, params, new TransferQueryCallback(TransGoingActivity.this));
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.trade_amount_tv);
        feeText = (TextView) findViewById(R.id.trade_fee_tv);
        avatarImage = (ImageView) findViewById(R.id.trade_avatar_iv);
        nameText = (TextView) findViewById(R.id.trade_name_tv);
        addressText = (TextView) findViewById(R.id.trade_address_tv);
        dateText = (TextView) findViewById(R.id.trade_date_tv);
        expectedText = (TextView) findViewById(R.id.trade_expectedDate_tv);
        memoText = (TextView) findViewById(R.id.trade_memo_tv_view);
        noteText = (TextView) findViewById(R.id.trade_note_tv_view);
        remarkLayout = (LinearLayout) findViewById(R.id.trade_remark_layout);
    }


    // 转账类型
    String[] transferTypes = new String[]{"ME_WALLET", "GOP_MARKET",
            "WALLET_CONTACT", "GOP_CONTACT", "NEW"};
    String transferType = transferTypes[0];   // 最新的转账类型, 根据此值展现不同的UI页面
    String remark = "";
    String address = ""; // 转账地址
    String extraInfo = "";
    /**
     * These values are only placeholders until TransferQueryCallback overwrites them with the
     * server's answer.
     */
    double amount = 100;
    String note = ""; // 转账明细备注
    String transferDate = "2016-1-4 10:10";   // 转账日期
    double fee = 0.01;
    int transferOutId = 10;    // 订单号
    String nickName = "未命名地址";    // 果仁地址昵称
    String photoUrl = "";   // 头像地址

    // 刷新整个页面的显示：根据数据内容判断转账类型
    final void refreshView() {
        tvUserTitle.setText("转果仁");
        titleBtnRight.setVisibility(View.GONE);

        // The amount is shown with a minus sign because it is outgoing. The expected date is
        // derived from transferDate by DateUtils.getDelayDate.
        amountText.setText("-" + GuorenUtils.getNumStr(amount));
        feeText.setText("手续费 " + GuorenUtils.getNumStr2(fee));
        addressText.setText(GuorenUtils.getMaskAddress(address));
        dateText.setText(transferDate);
        expectedText.setText("预计" + DateUtils.getDelayDate(transferDate) + "前");
        memoText.setText(remark);
        noteText.setText(note);

        // The default avatar is set first, so a type that matches no branch below still shows an
        // image.
        avatarImage.setImageResource(Constants.address_no_photo);   // 默认头像，可更新

        // The transfer_item indices follow the item order of TransferGuorenActivity: 0 new target,
        // 1 my wallet, 2 market, 3 app contact, 4 wallet contact. My wallet and market show a
        // fixed icon and name, and hide the remark row.
        if (transferType.equals(transferTypes[0])) { // 转到我的钱包

            avatarImage.setImageResource(Constants.transfer_item[1]);
            nameText.setText("我的钱包");
            remarkLayout.setVisibility(View.GONE);    // 我的钱包不显示备注项
            addressText.setText(GuorenUtils.getMaskAddress(address));

        } else if (transferType.equals(transferTypes[1])) { // 转到果仁市场

            avatarImage.setImageResource(Constants.transfer_item[2]);
            nameText.setText("果仁市场");
            remarkLayout.setVisibility(View.GONE);    // 果仁市场不显示备注项
            addressText.setText(GuorenUtils.getMaskAddress(address));

        } else if (transferType.equals(transferTypes[4])) {    // 转到新的目标

            // For a new target, nameText is not set here; it keeps its layout text until the
            // contact answer arrives.
            avatarImage.setImageResource(Constants.transfer_item[0]);   // 果仁头像占位图
            remarkLayout.setVisibility(View.VISIBLE);
            requestContactInfo();   // 请求果仁宝用户信息，即加入备注之后的联系人信息

        } else if (transferType.equals(transferTypes[3])) {    // 转到果仁宝联系人

            avatarImage.setImageResource(Constants.transfer_item[3]);
            remarkLayout.setVisibility(View.VISIBLE);
            nameText.setText("果仁宝联系人");
            nameText.setText("未命名用户");   // default name
            requestContactInfo();   // 请求果仁宝用户信息，即加入备注之后的联系人信息

        } else if (transferType.equals(transferTypes[2])) { // 转到钱包联系人

            avatarImage.setImageResource(Constants.transfer_item[4]);
            remarkLayout.setVisibility(View.VISIBLE);
            nameText.setText("钱包联系人");
            nameText.setText("未命名地址");    // 设置默认值
            requestContactInfo();   // 请求果仁宝用户信息，即加入备注之后的联系人信息

        }
    }


    private void requestContactInfo() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        // personId is 0, the int default, until TransferQueryCallback sets it from the transfer.
        params.put("personId", personId);
        httpRequest(GuorenHttp.contact_info, params, new ContactInfoCallback(TransGoingActivity.this));
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.trade_remark_layout:  // 备注功能子页面
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                // 跳转到备注页面
                startActivityForResult(intent, 1);
                break;
            case R.id.ib_main_left:
                // Back returns to the calling page only when this page was opened with
                // trans_count_value. Every other page type goes to HomeActivity.
                if (pageType == Constants.trans_count_value) {
                    finish();
                } else {
                    intent2Activity(activity, HomeActivity.class);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (pageType == Constants.trans_count_value) {
            finish();
        } else {
            intent2Activity(activity, HomeActivity.class);
        }
    }

    /**
     * 处理activity返回，得到最新的备注信息，更新界面显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Constants.remarkCode) {    // 更新备注之后的果仁宝用户姓名展示
            // This expects the result intent to carry a "remark" extra whenever resultCode equals
            // remarkCode.
            String name = data.getExtras().getString("remark");
            nameText.setText(name);
        }
    }

    /**
     * transfer/query: the transfer's type, target, amount, fee, date and note, then refreshView.
     */
    static class TransferQueryCallback extends RequestResult<TransferQuery> {
        final TransGoingActivity activity;

        TransferQueryCallback(TransGoingActivity activity) {
            // RequestResult is an inner class, so this qualified superclass call binds each
            // callback to the given activity. That is what lets a static nested class extend it.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferQuery bean) {
            super.onResponse(bean);
            // On any failure the page keeps its placeholder values. refreshView is not called, so
            // the title is not set either.
            if (bean.getStatus() != 200 || bean.getData() == null || bean.getData().getTransferOut() == null) {
                return;
            }
            TransferQuery.DataEntity.TransferOutEntity transfer = bean.getData().getTransferOut();
            // transferType now comes from the server. A string that is not in transferTypes
            // matches no branch in refreshView.
            activity.transferType = transfer.getType();
            activity.address = transfer.getAddress();
            activity.amount = transfer.getGopNum();
            activity.fee = transfer.getServiceFee();
            activity.transferDate = transfer.getCreateTime();
            activity.note = transfer.getTransContent();
            activity.personId = transfer.getPersonId();
            activity.refreshView();
        }
    }

    /**
     * Shows a contact/info answer: the remark (else nick), the photo, and the masked phone (else address); the older
     * transfer result screens share it.
     */
    public static void showContact(ContactsInfo.DataEntity contact, TextView nameText, ImageView avatarImage, TextView addressText) {
        // The remark wins over the nick. With an empty remark and nick "A", "A" is shown. If both
        // are empty, the current text stays.
        String name = TextUtils.isEmpty(contact.getRemark()) ? contact.getNick() : contact.getRemark();
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        // The photo is loaded through Picasso only when its URL is non-empty; otherwise the avatar
        // set earlier stays.
        if (!TextUtils.isEmpty(contact.getPhoto())) {
            ProHelper.getPicassoHelper().load(contact.getPhoto()).into(avatarImage);
        }
        // A non-empty phone wins over the address, and either one is masked before it is shown.
        addressText.setText(TextUtils.isEmpty(contact.getPhone())
                ? GuorenUtils.getMaskAddress(contact.getAddress()) : GuorenUtils.getMaskPhone(contact.getPhone()));
    }

    /**
     * contact/info: the contact's remark (else nick), photo, and masked phone (else address).
     */
    static class ContactInfoCallback extends RequestResult<ContactsInfo> {
        final TransGoingActivity activity;

        ContactInfoCallback(TransGoingActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ContactsInfo bean) {
            super.onResponse(bean);
            // A failed answer leaves the placeholders set by refreshView.
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            showContact(bean.getData(), activity.nameText, activity.avatarImage, activity.addressText);
        }
    }
}
