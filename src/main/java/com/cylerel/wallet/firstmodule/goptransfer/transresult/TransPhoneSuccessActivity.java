/*
 * Shows the result of a successful transfer to a phone number. The intent gives the origin page
 * and, only for the transfer page, the transfer id. initData requests the transfer detail, whose
 * callback stores amount, time, serial number, phone, note and personId and then calls
 * refreshViews. From the transfer page, refreshViews fills the screen and chains a contact
 * request, whose callback shows the contact's name, remark and photo. The remark row opens
 * RemarkNameActivity, and its result updates the remark text; done, title back and system back all
 * unwind to HomeActivity and post UpdateData(true).
 */
package com.cylerel.wallet.firstmodule.goptransfer.transresult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.AppManager;
import com.lormetec.base.ProHelper;
import com.lormetec.base.util.log.LogUtil;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 手机号转果仁成功
 */
public class TransPhoneSuccessActivity extends TitleBarActivity {

    private TextView amountText, addressText,  dateText, orderNoText,
            noteText;
    CircleImageView avatarImage;
    TextView remarkText,remarkHint,typeText;
    LinearLayout remarkRow;
    Button doneButton;

    /**
     * transferOutId keeps 10 unless the intent comes from the transfer page. personId is 0 until
     * the detail reply sets it.
     */
    int  transferOutId = 10,personId=0;//转账流水号
    /**
     * address holds the recipient phone, not a wallet address. transPhoneLog is only written to
     * the log.
     */
    String address = "",orderNo,contactName,note="",time="",transPhoneLog="";

    double amount=1;
    /**
     * Starts at 0, which is also what Bundle.getInt gives for a missing key, so both cases behave
     * the same in refreshViews.
     */
    int fromPage=0;

    @Override
    public int layoutId() {
        return R.layout.activity_trans_phone_success;
    }

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.remark_row_trans_phone_success:
                // The remark page gets personId as it is at tap time, which is still 0 if the
                // detail reply has not arrived. Request code 1 is not checked when the result
                // comes back.
                Intent intent = new Intent(activity, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.done_button_trans_phone_success:
                AppManager.getInstance().backTo(HomeActivity.class);
                AppManager.post(new UpdateData(true));
                break;
            case R.id.back_btn_title_bar:
                AppManager.getInstance().backTo(HomeActivity.class);
                AppManager.post(new UpdateData(true));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the stack is unwound to HomeActivity, as with
        // the done and title back buttons.
        super.onBackPressed();
        AppManager.getInstance().backTo(HomeActivity.class);
        AppManager.post(new UpdateData(true));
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
        // Binding before reading extras is safe in either order here, since neither step uses what
        // the other sets.
        bindViews();
        readIntentExtras();
    }


    private void bindViews() {
        amountText = (TextView) findViewById(R.id.amount_text_trans_phone_success);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image_trans_phone_success);
        remarkText = (TextView) findViewById(R.id.remark_text_trans_phone_success);
        typeText = (TextView) findViewById(R.id.type_text_trans_phone_success);
        dateText = (TextView) findViewById(R.id.date_text_trans_phone_success);
        orderNoText = (TextView) findViewById(R.id.order_no_text_trans_phone_success);
        addressText = (TextView) findViewById(R.id.address_text_trans_phone_success);
        noteText = (TextView) findViewById(R.id.note_text_trans_phone_success);
        remarkRow = (LinearLayout) findViewById(R.id.remark_row_trans_phone_success);
        doneButton = (Button) findViewById(R.id.done_button_trans_phone_success);
        remarkHint= (TextView) findViewById(R.id.remark_hint_trans_phone_success);
    }


//    刷新界面
final void refreshViews() {
    // Only the title bar is set for every origin. The transfer texts and the contact request
    // happen only when fromPage is the transfer page, so other origins keep the layout texts.
    tvUserTitle.setText("转果仁");
    titleBtnRight.setVisibility(View.GONE);
    titleIbLeft.setVisibility(View.GONE);
    if (fromPage==Constants.PAGE_TRANSFER){
        // The amount goes through getNumStr2 here, while the other result screens format amounts
        // with getNumStr.
        amountText.setText("-"+GuorenUtils.getNumStr2(amount));
        LogUtil.d(initTag()+"--transPhone--"+transPhoneLog);
        dateText.setText(time);
        orderNoText.setText(orderNo);
        addressText.setText(address);
        noteText.setText(note);

        // The contact lookup must follow the detail reply, because personId is set there.
        requestPersonDetail();

    }
}

    /**
     * 读取上个页面传递过来的值
     */
    private void readIntentExtras() {
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getInt(Constants.KEY_PAGE_FROM);
            // The transfer id is read only for the transfer page; from other pages the default 10
            // is requested.
            if(fromPage== Constants.PAGE_TRANSFER){
                transferOutId = bundle.getInt(Constants.KEY_TRANSFER_OUT_ID);//转账流水id
            }
        }
    }

    /**
     * 获取转账详细信息
     */
    private void requestTransferDetail() {
        // Emptied first because the contact request fills the same params map.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        LogUtil.d(initTag()+";--transferOutId"+transferOutId);
        httpRequest(ApiUrls.TRANSFER_OUT_DETAIL, params, new TransPhoneDetailCallback(this));
    }
    /**
     * 获取联系人详情
     */
    private void requestPersonDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);//联系人id

        httpRequest(ApiUrls.PERSON_DETAIL, params, new TransPhonePersonCallback(this));
    }

    /**
     *  备注名页面返回的结果
    @param resultCode  上个页面返回的结果码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with RESULT_REMARK shows the returned remark and hides the hint placeholder,
        // whatever the request code.
        if (resultCode==Constants.RESULT_REMARK) {//直接给联系人添加名字
            remarkText.setText(data.getExtras().getString("remark"));
            remarkHint.setVisibility(View.GONE);
        }
    }

    /**
     * transfer/query: the transfer's amount, time, serial number, phone and note, then refreshViews.
     */
    static class TransPhoneDetailCallback extends RequestResult<TransferQuery> {
        final TransPhoneSuccessActivity activity;

        TransPhoneDetailCallback(TransPhoneSuccessActivity activity) {
            // activity.super() supplies the enclosing instance that the inner RequestResult class
            // needs, tying this static callback to the activity.
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferQuery bean) {
            super.onResponse(bean);
            // On a failed or empty reply nothing is stored and refreshViews never runs, so the
            // screen keeps its layout texts.
            if (bean.getStatus() != 200 || bean.getData() == null || bean.getData().getTransferOut() == null) {
                return;
            }
            TransferQuery.DataEntity.TransferOutEntity transfer = bean.getData().getTransferOut();
            activity.amount = transfer.getGopNum();
            activity.time = transfer.getCreateTime();
            activity.orderNo = transfer.getSerialNum();
            // The phone number is stored in address, which refreshViews shows unmasked.
            activity.address = transfer.getPhone();
            activity.note = transfer.getTransContent();
            activity.personId = transfer.getPersonId();
            activity.refreshViews();
        }
    }

    /**
     * contact/info: the contact's name (remark, else nick), its remark row, and photo.
     */
    static class TransPhonePersonCallback extends RequestResult<ContactsInfo> {
        final TransPhoneSuccessActivity activity;

        TransPhonePersonCallback(TransPhoneSuccessActivity activity) {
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
            // Remark wins over nick. An empty or null remark falls back to nick, so a contact with
            // only a nick shows the nick.
            activity.contactName = TextUtils.isEmpty(contact.getRemark()) ? contact.getNick() : contact.getRemark();
            // If both remark and nick are empty, the type label keeps its layout text.
            if (!TextUtils.isEmpty(activity.contactName)) {
                activity.typeText.setText(activity.contactName);
            }
            // The remark text is set only when a remark exists; otherwise its hint stays visible.
            if (!TextUtils.isEmpty(contact.getRemark())) {
                activity.remarkText.setText(contact.getRemark());
                activity.remarkHint.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(contact.getPhoto())) {
                // An empty photo keeps the layout image; a non-empty one is loaded through the
                // Picasso helper into the round avatar.
                ProHelper.getPicassoHelper().load(contact.getPhoto()).into(activity.avatarImage);
            }
        }
    }
}
