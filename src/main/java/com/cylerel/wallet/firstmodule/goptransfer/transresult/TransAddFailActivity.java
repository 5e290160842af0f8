/*
 * Shows the details of a failed outgoing transfer. initView reads the transfer id and origin page
 * from the intent extras and binds the views, and initData asks the server for the transfer
 * detail. TransAddFailDetailCallback copies the reply into the activity's fields and calls
 * refreshViews, which fills the screen; for the two contact types it also sends a second request
 * whose callback fills in the contact. Both requests share the inherited params map, and the
 * contact request can only follow the detail reply because personId comes from that reply. The
 * title-bar back button returns home when the screen was reached from the transfer flow, and
 * otherwise just closes it.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transresult;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormetec.base.AppManager;
import com.lormetec.base.util.log.LogUtil;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.AvatarResources;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.firstmodule.goptransfer.TransGoingActivity;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TransAddFailActivity extends TitleBarActivity {

    private TextView amountText, feeText, dateText, orderNoText, statusText;
    TextView typeText, addressText, extraText;
    CircleImageView avatarImage;
    TextView hintText;

    /**
     * Transfer target types as the server names them. refreshViews matches sourceType against
     * fixed indexes of this array, so reordering it changes which branch each type takes.
     */
    String[] sourceTypes = {
            "ME_WALLET",
            "GOP_MARKET",
            "WALLET_CONTACT",
            "GOP_CONTACT",
            "NEW"};
    /**
     * Filled from the detail reply and 0 until then, which is why requestPersonDetail is only sent
     * from refreshViews.
     */
    int personId;// 联系人id
    String address;// 地址
    double amount;//  金额
    double fee ;//   手续费
    String orderNo; // 订单编号
    /**
     * Starts as the own-wallet type, but the detail callback overwrites it with the server's type
     * before refreshViews reads it.
     */
    String sourceType = sourceTypes[0];// 转账类型
    String phone; // 手机号码
    String dateTime;//  转账日期
    String remark;

    /**
     * Stays -1 only when the intent has no extras. If there are extras but no page key,
     * Bundle.getInt yields 0, which also counts as not coming from the transfer flow.
     */
    int fromPage = -1; //上个页面传递过来的值
    private int transferOutId;//转账Id



    @Override
    public int layoutId() {
        return R.layout.activity_trans_add_fail;
    }

    /**
     * Dial opens the dialer. Back from the transfer flow unwinds the stack to HomeActivity and
     * posts an UpdateData(true) event; back from any other page only finishes this screen.
     */
    public void onclick(View view){
            switch (view.getId()){
                case R.id.call_cs_btn_trans_add_fail:
                    dialServiceNumber();
                    break;
                case R.id.back_btn_title_bar:
                    if(fromPage==Constants.PAGE_TRANSFER){
                        AppManager.getInstance().backTo(HomeActivity.class);
                        AppManager.post(new UpdateData(true));
                    }else{
                        finish();
                    }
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
        // Nothing on screen is filled from the intent itself; this detail request is the only
        // source of the shown values.
        requestTransferDetail();
    }

    @Override
    public void initView() {
        super.initView();
        readIntentExtras();
        bindViews();
    }

    private void bindViews() {
        amountText = (TextView) findViewById(R.id.amount_text_trans_fail);
        feeText = (TextView) findViewById(R.id.fee_text_trans_fail);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image_trans_fail);
        typeText = (TextView) findViewById(R.id.type_text_trans_fail);
        addressText = (TextView) findViewById(R.id.address_text_trans_fail);
        extraText = (TextView) findViewById(R.id.extra_text_trans_fail);
        dateText = (TextView) findViewById(R.id.date_trans_fail);
        orderNoText = (TextView) findViewById(R.id.order_no_trans_fail);
        statusText = (TextView) findViewById(R.id.status_trans_fail);
        hintText = (TextView) findViewById(R.id.hint_trans_fail);
    }

    //    刷新界面
    final void refreshViews() {
        // Writes every text view, then picks the avatar, type label and target line by sourceType.
        // A type matching none of the five leaves those three as the layout has them.
        titleBtnRight.setVisibility(View.GONE);
        if (fromPage==Constants.PAGE_TRANSFER){
            tvUserTitle.setText("转果仁");
        }else {
            tvUserTitle.setText("账单详情");
        }
        // The amount is always shown as outgoing, with a minus sign in front.
        amountText.setText("-" + GuorenUtils.getNumStr(amount));
        // This is an exact comparison, so only a fee of exactly 0.0 shows the free-fee label. For
        // example, 0.0 gives 免手续费, while 0.01 gives 手续费 followed by getNumStr2's text.
        if (fee == 0) {
            feeText.setText("免手续费");
        } else {
            feeText.setText("手续费 " + GuorenUtils.getNumStr2(fee));
        }
        dateText.setText(dateTime);
        orderNoText.setText(orderNo);
        statusText.setText(remark);
        if (sourceType.equals(sourceTypes[0])) {
            avatarImage.setImageResource(AvatarResources.AVATARS[1]);
            typeText.setText("我的钱包");
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (sourceType.equals(sourceTypes[1])) { // 果仁市场
            avatarImage.setImageResource(AvatarResources.AVATARS[2]);
            typeText.setText("果仁市场");
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (sourceType.equals(sourceTypes[4])) { // 新目标
            avatarImage.setImageResource(AvatarResources.AVATARS[0]);
            typeText.setText("新目标");
            // For a new target the phone wins. A non-empty phone is shown masked, and an empty one
            // falls back to the masked wallet address.
            if (!phone.equals("")) {// 手机号码
                addressText.setText(GuorenUtils.getMaskPhone(phone));
            } else { //钱包地址
                addressText.setText(GuorenUtils.getMaskAddress(address));
            }
        } else if (sourceType.equals(sourceTypes[2])) { // 联系人地址
            avatarImage.setImageResource(AvatarResources.AVATARS[4]);
            typeText.setText("钱包联系人");
            // The target line is left to the person callback, which fills it from the contact
            // record rather than from the transfer.
            requestPersonDetail();
        } else if (sourceType.equals(sourceTypes[3])) { // 联系人（果仁联系人）
            avatarImage.setImageResource(AvatarResources.GOP_AVATAR);
            typeText.setText("果仁宝联系人");
            requestPersonDetail();
        }
    }

    /**
     * 读取传递过来的值
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, so a transfer id of 0 is requested when the
            // caller passed none.
            transferOutId = bundle.getInt(Constants.KEY_TRANSFER_OUT_ID);
            fromPage= bundle.getInt(Constants.KEY_PAGE_FROM);
        }
        LogUtil.d(initTag() + "----pageFromTag---" + fromPage);
    }

    /**
     * 请求转账详情
     */
    private void requestTransferDetail() {
        // params is shared by both requests, so it is emptied first to keep the other request's
        // keys out of this one.
        params.clear();//每次请求数据.先清空
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);//转账Id
        httpRequest(ApiUrls.TRANSFER_OUT_DETAIL, params, new TransAddFailDetailCallback(this));
    }
    /**
     * 获取联系人详情
     */
    private void requestPersonDetail() {
        // Clearing drops the transferOutId key left by the detail request, so only the token and
        // personId are sent.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);//联系人id

        httpRequest(ApiUrls.PERSON_DETAIL, params, new TransAddFailPersonCallback(this));
    }

    /**
     * 顾客服务
     */
    private void dialServiceNumber() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * transfer/query: the transfer's type, target, amount, fee, serial number, date and failure
     * message, then refreshViews.
     */
    static class TransAddFailDetailCallback extends RequestResult<TransferQuery> {
        final TransAddFailActivity activity;

        TransAddFailDetailCallback(TransAddFailActivity activity) {
            // RequestResult is an inner class and needs an enclosing instance. activity.super()
            // binds it to this activity, so the nested class can stay static while still reaching
            // the activity.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferQuery bean) {
            super.onResponse(bean);
            // A non-200 status, or missing data or transferOut, ends the callback with nothing
            // stored. refreshViews then never runs, so the layout texts stay and no contact
            // request is made.
            if (bean.getStatus() != 200 || bean.getData() == null || bean.getData().getTransferOut() == null) {
                return;
            }
            TransferQuery.DataEntity.TransferOutEntity transfer = bean.getData().getTransferOut();
            activity.sourceType = transfer.getType();
            activity.address = transfer.getAddress();
            activity.phone = transfer.getPhone();
            activity.amount = transfer.getGopNum();
            activity.fee = transfer.getServiceFee();
            activity.orderNo = transfer.getSerialNum();
            activity.dateTime = transfer.getCreateTime();
            activity.remark = transfer.getFailureMsg();
            // personId must be set before refreshViews, because refreshViews may send the contact
            // request with it straight away.
            activity.personId = transfer.getPersonId();
            activity.refreshViews();
        }
    }

    /**
     * contact/info: the contact's remark (else nick), photo, and masked phone (else address).
     */
    static class TransAddFailPersonCallback extends RequestResult<ContactsInfo> {
        final TransAddFailActivity activity;

        TransAddFailPersonCallback(TransAddFailActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ContactsInfo bean) {
            super.onResponse(bean);
            // On a failed reply, the type label and avatar chosen in refreshViews stay as they
            // are.
            if (bean.getStatus() != 200 || bean.getData() == null) {
                return;
            }
            TransGoingActivity.showContact(bean.getData(), activity.typeText, activity.avatarImage, activity.addressText);
        }
    }
}
