/*
 * Shows a transfer that is still in progress. The intent extras give the origin page and transfer
 * id, requestTransferDetail sends the detail request, and refreshViews fills the texts and sends a
 * contact lookup for contact and new targets. The fields start with placeholder values, so with no
 * extras the default transferOutId 10 is requested. The confirm button always unwinds to
 * HomeActivity and posts UpdateData(true). Back does the same unless the screen came from the bill
 * list, where it only finishes.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transresult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.AppManager;
import com.lormetec.base.util.log.LogUtil;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.constant.AvatarResources;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.net.ApiUrls;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class TransGoingActivity extends TitleBarActivity {
    Button confirmButton;//确定按钮

    private TextView amountText, feeText, timeText, orderNoText,
            statusText;
    TextView typeText, addressText;
    ImageView avatarImage;

    String[] sourceTypes = {
            "ME_WALLET",
            "GOP_MARKET",
            "WALLET_CONTACT",
            "GOP_CONTACT",
            "NEW"};
    /**
     * fromPage stays -1 only without extras; a bundle lacking the key gives 0. personId starts at
     * 0 and is what requestPersonDetail sends.
     */
    int fromPage = -1, personId;
    String sourceType = sourceTypes[0], address = "", remark = "", orderNo = "",
            nickname = "未命名地址", photo = "", status = "", time = "2016-1-4 10:10";
    double amount = 100, fee = 0.01;
    /**
     * Sent by requestTransferDetail. The 10 is kept only when the intent has no extras at all.
     */
    int transferOutId = 10;


    @Override
    public boolean activityState() {
        return false;
    }

    /**
     * 监听手机的返回键
     */
    @Override
    public void onBackPressed() {
        // The base back handling runs first. The extra finish, or the unwind to HomeActivity,
        // follows it, matching the title-bar back button in onclick.
        super.onBackPressed();
        if (fromPage==Constants.PAGE_BILL_LIST) {
        	finish();
        }else{
        	AppManager.getInstance().backTo(HomeActivity.class);
        	AppManager.post(new UpdateData(true));
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestTransferDetail();
    }

    @Override
    public void initView() {
        // 查找控件
        super.initView();
        readIntentExtras();
        bindViews();
    }

    public void onclick(View view) {
        switch (view.getId()) {
            // Confirm unwinds to HomeActivity whatever page opened this screen. refreshViews hides
            // the button for the bill list.
            case R.id.confirm_button_trans_going:
                AppManager.getInstance().backTo(HomeActivity.class);
                AppManager.post(new UpdateData(true));
                break;
            case R.id.back_btn_title_bar:
            if (fromPage==Constants.PAGE_BILL_LIST) {
            	finish();
            }else{
            	AppManager.getInstance().backTo(HomeActivity.class);
            	AppManager.post(new UpdateData(true));
            }
            break;
        }
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_trans_going;
    }
    /**
     * 绑定每一个控件
     */
    private void bindViews() {
        amountText = (TextView) findViewById(R.id.amount_text_trans_going);
        feeText = (TextView) findViewById(R.id.fee_text_trans_going);
        avatarImage = (ImageView) findViewById(R.id.avatar_image_trans_going);
        typeText = (TextView) findViewById(R.id.type_text_trans_going);
        addressText = (TextView) findViewById(R.id.address_text_trans_going);
        timeText = (TextView) findViewById(R.id.time_text_trans_going);
        orderNoText = (TextView) findViewById(R.id.order_no_text_trans_going);
        statusText = (TextView) findViewById(R.id.status_text_trans_going);
        confirmButton = (Button) findViewById(R.id.confirm_button_trans_going);
    }

    /**
     * 读取传递过来的参数封装的数据
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromPage = bundle.getInt(Constants.KEY_PAGE_FROM);
            transferOutId = bundle.getInt(Constants.KEY_TRANSFER_OUT_ID);//交易流水号
            // Nick and photo are read only for the contact transfer page. Otherwise the defaults
            // 未命名地址 and an empty photo stay.
            if (fromPage == Constants.PAGE_CONTACT_TRANSFER) {
                nickname = bundle.getString("nick");//联系人昵称
                photo = bundle.getString("photo");//联系人头像
            }
        }

    }

    /**
     * 请求转账详情
     */
    private void requestTransferDetail() {
        // Emptied first because requestPersonDetail fills the same params map.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("transferOutId", transferOutId);
        LogUtil.d(initTag() + ";--transferOutId" + transferOutId);
        httpRequest(ApiUrls.TRANSFER_OUT_DETAIL, params, new TransGoingDetailCallback(this));
    }

    /**
     * 刷新视图
     */
    final void refreshViews() {
        // The title defaults to 转果仁 and is replaced only for the bill list, so any other origin,
        // including -1 or 0, keeps it.
        tvUserTitle.setText("转果仁");
        if (fromPage==Constants.PAGE_BILL_LIST) {
            tvUserTitle.setText("账单详情");
        }
        titleBtnRight.setVisibility(View.GONE);
        // The left title icon is hidden here and shown again at the end only for the bill list.
        titleIbLeft.setVisibility(View.GONE);

        amountText.setText("-" + GuorenUtils.getNumStr(amount));
        feeText.setText("手续费 " + GuorenUtils.getNumStr2(fee));
        // The masked address is written for every type. The wallet and market branches write it
        // again, and the other types keep this value here.
        addressText.setText(GuorenUtils.getMaskAddress(address));
        timeText.setText(time);
        orderNoText.setText(orderNo);
        statusText.setText(status);
        // The default avatar is set first, so a sourceType matching no branch still shows a known
        // image.
        avatarImage.setImageResource(AvatarResources.DEFAULT_AVATAR);
        if (sourceType.equals(sourceTypes[0])) { // 自己钱包地址
            avatarImage.setImageResource(AvatarResources.AVATARS[1]);
            typeText.setText("我的钱包");
            addressText.setText(GuorenUtils.getMaskAddress(address));
        }else if(sourceType.equals(sourceTypes[1])){ // 果仁市场
            avatarImage.setImageResource(AvatarResources.AVATARS[2]);
            typeText.setText("果仁市场");
            addressText.setText(GuorenUtils.getMaskAddress(address));
        } else if (sourceType.equals(sourceTypes[4])) {
            avatarImage.setImageResource(AvatarResources.AVATARS[0]);
            requestPersonDetail();
        } else if (sourceType.equals(sourceTypes[3])) {
            avatarImage.setImageResource(AvatarResources.GOP_AVATAR);
            typeText.setText("果仁宝联系人");
            // Two texts are set in a row, so only the second, 未命名用户, stays on the label.
            typeText.setText("未命名用户");
            requestPersonDetail();
        } else if (sourceType.equals(sourceTypes[2])) { //联系人地址
            avatarImage.setImageResource(AvatarResources.AVATARS[4]);
            typeText.setText("钱包联系人");
            // As in the branch above, only the later text 未命名地址 stays on the label.
            typeText.setText("未命名地址");
            requestPersonDetail();
        }
        // From the bill list the confirm button is removed and the back icon restored, leaving
        // title-bar back as the exit.
        if (fromPage==Constants.PAGE_BILL_LIST) {//从账单列表进来的，不显示按钮
            confirmButton.setVisibility(View.GONE);
            titleIbLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取联系人详情
     */
    private void requestPersonDetail() {
        // Clearing removes the transferOutId key from the detail request. personId is whatever the
        // field holds at this point, 0 if never set.
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("personId", personId);//联系人id
        httpRequest(ApiUrls.PERSON_DETAIL, params, new TransGoingPersonCallback(this));

    }
}
