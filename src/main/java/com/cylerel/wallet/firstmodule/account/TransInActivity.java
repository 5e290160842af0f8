/*
 * Shows the detail of a completed incoming transfer and the person who sent it. initView reads the
 * transfer id from the intent extras and sets up the header; initData then asks for the transfer
 * detail. Its callback fills the amount, note and time and only then requests the sender's profile
 * by the returned personId, so the two requests run in that order. Tapping the remark row opens
 * RemarkNameActivity for that person, and a returned remark replaces the shown one.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.model.bean.TransferInQuery;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.constants.IntentKeys;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 转入成功
 */
public class TransInActivity extends OrderBaseActivity {

    TextView remarkArrow;
    TextView remarkText;
    private TextView amountText;
    TextView nameText;
    private TextView sourceNameText;
    private TextView createTimeView;
    CircleImageView avatarView;
    LinearLayout remarkRow;
    TextView detailText;
    /**
     * Sent as transferInId; it stays 0 when the launching intent carries no extras.
     */
    private int transInId;
    /**
     * These fields are filled by TransInDetailCallback before showAmount and requestPersonInfo
     * read them; personId stays 0 until then, which is also what the remark row passes if tapped
     * earlier.
     */
    String sourceName;
    String createTime;
    double amount;
    int personId;

    private void initViews() {
        amountText = (TextView) findViewById(R.id.amount);
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        remarkText = (TextView) findViewById(R.id.monitor_remark_text);
        nameText = (TextView) findViewById(R.id.name);
        sourceNameText = (TextView) findViewById(R.id.source_name);
        createTimeView = (TextView) findViewById(R.id.create_time);
        remarkRow = (LinearLayout) findViewById(R.id.monitor_remark_layout);
        detailText = (TextView) findViewById(R.id.monitor_name_text);
        remarkArrow = (TextView) findViewById(R.id.monitor_remark_arrow);

        tvUserTitle.setText("账单详情");
        titleBtnRight.setVisibility(View.GONE);

        //设置账单状态
        order_head_moneyType.setVisibility(View.VISIBLE);
        //转入
        order_head_moneyType.setImageResource(R.drawable.zhuan_ru_ts);
        //  订单状态
        order_head_icon.setImageResource(R.drawable.duihao);
        //  交易类型
        order_head_text.setText("转入成功");

    }

    private void readIntent() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            transInId = bundle.getInt(IntentKeys.TRANSFER_IN_ID);
        }
    }

    /**
     * 展示金额
     */
    final void showAmount() {
        // The plus sign marks money coming in; getNumStr formats the amount.
        amountText.setText("+" + GuorenUtils.getNumStr(amount));
        sourceNameText.setText(sourceName);
        createTimeView.setText(createTime);
    }

    /**
     * 用户详细信息
     */
    final void requestPersonInfo() {
        // Cleared because the same map still holds the detail request's transferInId.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);
        httpRequest(ApiPath.PERSON_INFO, params, new PersonInfoCallback(this));
    }

    private void requestDetail() {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferInId", transInId);
        httpRequest(ApiPath.TRANSFER_IN_DETAIL, params, new TransInDetailCallback(this));
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_trans_in;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. The new remark is read from the "remark" extra, and the
        // arrow is hidden because the row now holds a value.
        if (IntentKeys.REMARK_RESULT_CODE == resultCode) {
            String remark = data.getExtras().getString("remark");
            remarkText.setText(remark);
            remarkArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // readIntent runs before initData, so transInId is set by the time requestDetail sends it.
        readIntent();
        initViews();
    }

    @Override
    public void initData() {
        super.initData();
        requestDetail();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.monitor_remark_layout:
                Intent intent = new Intent(context, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                // The person's id goes to the remark screen under "personId", and its answer comes
                // back through onActivityResult.
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public boolean responseState() {
        return true;
    }

    /**
     * The transfer-in: its amount, note and time, then the sender's contact record by its
     * personId.
     */
    static class TransInDetailCallback extends RequestResult<TransferInQuery> {
        private final TransInActivity activity;

        TransInDetailCallback(TransInActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(TransferInQuery bean) {
            super.onResponse(bean);
            // A non-200 answer leaves the fields empty and requests no profile.
            if (bean.getStatus() == 200) {
                TransferInQuery.DataEntity.TransferInEntity transferIn = bean.getData().getTransferIn();
                activity.amount = transferIn.getGopNum();
                activity.sourceName = transferIn.getTransContent();
                activity.createTime = transferIn.getTransferTime();
                activity.personId = transferIn.getPersonId();
                activity.showAmount();
                // The profile request needs the personId taken from this response, so it is sent
                // from here.
                activity.requestPersonInfo();
            }
        }
    }

    /**
     * The sender as a contact: nickname (or the unnamed placeholder), masked phone or address,
     * photo, and the remark when one is set (the row then needs no arrow).
     */
    static class PersonInfoCallback extends RequestResult<ContactsInfo> {
        private final TransInActivity activity;

        PersonInfoCallback(TransInActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onResponse(ContactsInfo bean) {
            super.onResponse(bean);
            if (bean.getStatus() != 200) {
                return;
            }
            ContactsInfo.DataEntity person = bean.getData();
            // An empty nickname falls back to a placeholder label.
            activity.nameText.setText(TextUtils.isEmpty(person.getNick()) ? "未命名用户" : person.getNick());
            // A phone number is preferred over an address; with neither, the detail line keeps its
            // layout text.
            if (!TextUtils.isEmpty(person.getPhone())) {
                activity.detailText.setText(GuorenUtils.getMaskPhone(person.getPhone()));
            } else if (!TextUtils.isEmpty(person.getAddress())) {
                activity.detailText.setText(GuorenUtils.getMaskAddress(person.getAddress()));
            }
            // The photo is loaded only for a non-empty URL; otherwise the avatar view keeps its
            // layout image.
            if (!TextUtils.isEmpty(person.getPhoto())) {
                ProHelper.getPicassoHelper().load(person.getPhoto()).into(activity.avatarView);
            }
            // A set remark hides the arrow, the same as a remark returned through
            // onActivityResult.
            if (!TextUtils.isEmpty(person.getRemark())) {
                activity.remarkText.setText(person.getRemark());
                activity.remarkArrow.setVisibility(View.GONE);
            }
        }
    }
}
