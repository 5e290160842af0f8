/*
 * Shows an outgoing transfer that is still in progress, built from a TransferQuery passed in the
 * fragment arguments under "dataBean". initView reads the arguments and binds the views, and
 * initData then fills them. bindData copies the transfer-out fields into this fragment's fields,
 * and showDetails writes them to the screen, choosing the icon and label by transfer type. For the
 * contact and new-target types it also fetches the counterpart by personId and overwrites the
 * name, icon and description when the reply arrives. The finish button returns to HomeActivity.
 */
package com.cylerel.wallet.firstmodule.account.transferout;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import okhttp3.Call;

public class TransGoingFragment extends BaseFragment implements View.OnClickListener {
    //  头部基本信息
    private TextView moneyText;//转账金额
    private TextView chargeText;//手续费
//    标签部分
    private ImageView stateIcon;//标签头像
    private TextView stateNameText;//标签名称
    private TextView stateDescText;//标签信息
//    详情
    private TextView submitDateText;//划出日期
    private TextView serialNumText;//交易单号
    private TextView transDescText;//转账附言
    Button finishButton;

    /**
     * Transfer type codes that are compared with getType(). showDetails refers to them by index: 0
     * ME_WALLET, 1 GOP_MARKET, 2 WALLET_CONTACT, 3 GOP_CONTACT and 4 NEW. Reordering the array
     * changes which branch each type takes.
     */
    String [] typeNames = new String[]{"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};

    @Override
    public int layoutId() {
        return R.layout.fragment_trans_going;
    }

    private void bindViews() {
        moneyText = (TextView) mContentView.findViewById(R.id.transing_money);
        chargeText = (TextView) mContentView.findViewById(R.id.transing_charge);

        stateIcon = (ImageView) mContentView.findViewById(R.id.trans_state_tag_icon);
        stateNameText = (TextView) mContentView.findViewById(R.id.trans_state_tag_name);
        stateDescText = (TextView) mContentView.findViewById(R.id.trans_state_tag_desc);

        submitDateText = (TextView) mContentView.findViewById(R.id.transing_submit_date);
        serialNumText = (TextView) mContentView.findViewById(R.id.transing_serial_num);
        transDescText = (TextView) mContentView.findViewById(R.id.transing_trans_desc);

        finishButton = (Button) mContentView.findViewById(R.id.trans_finish);
    }

    @Override
    public void initView() {
        super.initView();
        readArguments();
        bindViews();
    }

    //    传递参数
    private int pageType;
    private String pageTag;
    /**
     * With no arguments, every field keeps its initializer. Android's Bundle.getInt returns 0 for
     * a missing key, so an absent page key gives pageType 0. The nick and photo are read only when
     * pageType is 4.
     */
    private void readArguments(){
        Bundle bundle = getArguments();
        if(bundle != null){
            pageType = bundle.getInt(Constants.transfer_page_key);
            transferOutId = bundle.getInt("transferOutId");
            if(pageType == 4){
                counterpartName = bundle.getString("nick");
                photoUrl = bundle.getString("photo");
            }
        }
    }

    private TransferQuery transferQuery;
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if(bundle != null) {
            pageTag = bundle.getString("page_tag");
            // Only "account_list_enter" hides the finish button.
            finishButton.setVisibility("account_list_enter".equals(pageTag)? View.GONE:View.VISIBLE);
            transferQuery = (TransferQuery) bundle.getSerializable("dataBean");
            if (transferQuery != null) {
                bindData();
            }
        }
        finishButton.setOnClickListener(this);
    }

    /**
     * Copies the transfer-out record into the fields and then calls showDetails. A null type keeps
     * "ME_WALLET" and a null address becomes the deleted-address text. A null create time keeps
     * the preset date string. A null data object is only logged, and a null transfer-out does
     * nothing, so in both cases no view is filled.
     */
    private void bindData() {
        if (transferQuery.getData() != null) {
            if (transferQuery.getData().getTransferOut() != null) {
                showContent();
                if(transferQuery.getData().getTransferOut().getType() != null){
                    type = transferQuery.getData().getTransferOut().getType();
                }
                if(transferQuery.getData().getTransferOut().getAddress() != null){
                    address = transferQuery.getData().getTransferOut().getAddress();
                }else{
                    address = "改地址已删除";
                }
                gopNum = transferQuery.getData().getTransferOut().getGopNum();
                transContent= transferQuery.getData().getTransferOut().getTransContent();
                if(transferQuery.getData().getTransferOut().getCreateTime() != null){
                    createDate = DateUtils.getDateAwaySeconds(transferQuery.getData().getTransferOut().getCreateTime());
                }
                serviceFee = transferQuery.getData().getTransferOut().getServiceFee();
                serialNum = transferQuery.getData().getTransferOut().getSerialNum();
                personId = transferQuery.getData().getTransferOut().getPersonId();
                showDetails();
            }
        } else {
            L.e(initTag()+":查询转账订单:data数据为空");
        }
    }

    /**
     * These are the values used when bindData finds nothing for a field. They are set at
     * construction, so anything read from the arguments or the query replaces them.
     */
    String type = typeNames[0];//            转账类型
    String address = "";//            标签
    String desc = "";
    String serialNum = "";
    double gopNum = 100;
    String transContent = "";
    String createDate = "2016-1-4 10:10";
    double serviceFee = 0.01;
    int transferOutId = 10;
    String counterpartName = "未命名地址";
    String photoUrl = "";
    int personId;

    private void showDetails(){
        // Prefixes a minus sign to the formatted amount, so gopNum 100 shows as "-" followed by
        // GuorenUtils.getNumStr3Up(100).
        moneyText.setText("-"+ GuorenUtils.getNumStr3Up(gopNum));
        chargeText.setText("手续费 "+GuorenUtils.getNumStr2(serviceFee));

        stateDescText.setText(GuorenUtils.getMaskAddress(address));
        submitDateText.setText(createDate);
        serialNumText.setText(serialNum);
        transDescText.setText(transContent);

        // The generic contact icon is set first, so a type that matches no branch still shows an
        // icon, together with the masked address set above.
        stateIcon.setImageResource(R.drawable.zgr_qblxr);
        if(type.equals(typeNames[0])){
            stateIcon.setImageResource(ResourcesConstants.transfer_item3[1]);
            stateNameText.setText("我的钱包");
            stateDescText.setText(GuorenUtils.getMaskAddress(address));
        }else if(type.equals(typeNames[1])){
            stateIcon.setImageResource(ResourcesConstants.transfer_item3[2]);
            stateNameText.setText("碧谷网");
            stateDescText.setText(GuorenUtils.getMaskAddress(address));
        }else if(type.equals(typeNames[4])){
            stateIcon.setImageResource(ResourcesConstants.transfer_item3[0]);
            loadContactInfo();
        }else if(type.equals(typeNames[3])){
            // The name is written twice in a row, so "未命名用户" is what shows until loadContactInfo
            // replaces it with the contact's remark or nick.
            stateIcon.setImageResource(R.drawable.he_icon);
            stateNameText.setText("云贝联系人");
//            头像昵称
            stateNameText.setText("未命名用户");
            loadContactInfo();
        }else if(type.equals(typeNames[2])){
            stateIcon.setImageResource(ResourcesConstants.transfer_item3[4]);
            stateNameText.setText("钱包联系人");
//            头像昵称
            stateNameText.setText("未命名地址");
            loadContactInfo();
        }
    }

    /**
     * Both onResponse overloads cast the reply to ContactsInfo and pass it to applyContactInfo, so
     * either delivery path updates the views the same way.
     */
    private void loadContactInfo() {
        new ContactsHttp(initTag()).getContactInfo(personId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                applyContactInfo((ContactsInfo) response);
            }

            @Override
            public void onResponse(Object response) {
                applyContactInfo((ContactsInfo) response);
            }

            public void applyContactInfo(ContactsInfo response) {
                super.onResponse(response);
                // A contact counts as found only on status 200 with msg "success"; any other reply
                // shows the contact-missing toast and leaves the earlier labels. For the name, a
                // remark takes precedence over the nick. For the description, a masked phone takes
                // precedence over a masked address. Blank values leave the current text in place.
                if (response.getStatus() == 200 && response.getMsg().equals("success")) {
                    if (response.getData() != null) {
                        if (response.getData().getRemark()!=null && !response.getData().getRemark().equals("")) {
                            stateNameText.setText(response.getData().getRemark());
                        }else if(response.getData().getNick()!=null && !response.getData().getNick().equals("")){
                            stateNameText.setText(response.getData().getNick());
                        }
                        if (response.getData().getPhoto() != null && !response.getData().getPhoto().toString().trim().equals("")) {
                            ProHelper.getPicassoHelper().load(response.getData().getPhoto().toString().trim()).into(stateIcon);
                        }
                        if (response.getData().getPhone() != null && !response.getData().getPhone().toString().trim().equals("")) {
                            stateDescText.setText(GuorenUtils.getMaskPhone(response.getData().getPhone().toString().trim()));
                        } else if (response.getData().getAddress() != null && !response.getData().getAddress().toString().trim().equals("")) {
                            stateDescText.setText(GuorenUtils.getMaskAddress(response.getData().getAddress().toString().trim()));
                        }
                    }
                } else {
                    ToastUtils.showShort(context, "联系人不存在");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the finish button is handled. It pops every activity above HomeActivity and posts
        // UpdateData(true) through ProHelper.eventPost.
        switch (v.getId()){
            case R.id.trans_finish:
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
        }
    }
}
