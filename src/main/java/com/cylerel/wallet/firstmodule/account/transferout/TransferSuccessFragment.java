/*
 * Shows the result screen of an outgoing transfer, built from a TransferQuery passed under
 * "dataBean". initView reads "page_tag" and binds the views. initData then creates the
 * OrderService, and bindData copies the transfer-out fields before showDetails renders them by
 * transfer type. For the two contact types, a lookup by personId fills in the name, icon,
 * real-name label and description, and the reply is saved as JSON into the order record. The
 * set-nickname button opens RemarkNameActivity, whose result updates the name, and the finish
 * button returns to HomeActivity.
 */
package com.cylerel.wallet.firstmodule.account.transferout;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.OrderInfo2;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.db.order.OrderService;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class TransferSuccessFragment extends BaseFragment
        implements View.OnClickListener {
    //  头部基本信息
    private TextView moneyText;//转账金额
    private TextView chargeText;//手续费
    //    标签部分
    private de.hdodenhof.circleimageview.CircleImageView targetIcon;//标签头像
    private TextView targetNameText;//标签名称
    private TextView targetDescText;//标签信息
    //    详情
    private TextView submitDateText;//划出日期
    private TextView expectDateText;//划入日期
    private TextView serialNumText;//交易单号
    private TextView transDescText;//转账附言
    private Button setNickButton;
    private TextView verifiedText;

    private double gopNum;
    private String transContent;
    private String createDate;
    private String updateDate;
    private double serviceFee;
    private String serialNum;
    private int extraId;
    private String counterpartAddress;

    private Button finishButton;

    /**
     * These type codes are used by index in showDetails and applyContactInfo. Index 2
     * (WALLET_CONTACT) and index 3 (GOP_CONTACT) trigger the contact lookup.
     */
    private String[] typeNames = new String[]{"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};
    private String type = typeNames[0];//            转账类型
    private int personId;
    private OrderService orderService;

    /**
     * Needs pageTag, so readArguments has to run first, as initView does. Otherwise pageTag is
     * null and the finish button is never forced visible.
     */
    private void bindViews() {
        moneyText = (TextView) mContentView.findViewById(R.id.tranadd_success_money);
        chargeText = (TextView) mContentView.findViewById(R.id.tranadd_success_charge);

        targetIcon = (de.hdodenhof.circleimageview.CircleImageView) mContentView.findViewById(R.id.trans_target_tag_icon);
        targetNameText = (TextView) mContentView.findViewById(R.id.trans_target_tag_name);
        targetDescText = (TextView) mContentView.findViewById(R.id.trans_target_tag_desc);

        submitDateText = (TextView) mContentView.findViewById(R.id.tranadd_success_submit_date);
        expectDateText = (TextView) mContentView.findViewById(R.id.tranadd_success_expect_date);
        serialNumText = (TextView) mContentView.findViewById(R.id.tranadd_success_serial_num);
        transDescText = (TextView) mContentView.findViewById(R.id.tranadd_success_trans_desc);

        setNickButton = (Button) mContentView.findViewById(R.id.tranadd_success_set_nick);
        verifiedText = (TextView) mContentView.findViewById(R.id.trans_succ_anthen);

        finishButton = (Button) mContentView.findViewById(R.id.trans_succ_finish);
        // Only "account_process_enter" makes the finish button visible here. Any other tag leaves
        // the visibility the layout declares.
        if("account_process_enter".equals(pageTag)){
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_trans_add_sucess;
    }

    @Override
    public void initView() {
        super.initView();
        readArguments();
        bindViews();
    }

    private String pageTag;
    private void readArguments(){
        Bundle bundle = getArguments();
        if(bundle != null){
            pageTag = bundle.getString("page_tag");
        }
    }

    private TransferQuery transferQuery;
    @Override
    public void initData() {
        super.initData();
        orderService = new OrderService();
        Bundle bundle = getArguments();
        if(bundle != null) {
            transferQuery = (TransferQuery) bundle.getSerializable("dataBean");
            L.i(initTag() + "---mTransferQuery=" + transferQuery);
            if (transferQuery != null) {
                bindData();
            }
        }
        setNickButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Nothing is shown unless both data and transfer-out are present. The description source is
     * chosen in order: a non-empty phone is masked; otherwise an empty address becomes the
     * deleted-address text; otherwise the raw address is used. Empty create or update times leave
     * the date fields null, and the gap is only logged.
     */
    private void bindData() {
        if (transferQuery.getData() != null && transferQuery.getData().getTransferOut() != null) {
            if(!TextUtils.isEmpty(transferQuery.getData().getTransferOut().getType())){
                type = transferQuery.getData().getTransferOut().getType();
            }

            if(!TextUtils.isEmpty(transferQuery.getData().getTransferOut().getPhone())){
                counterpartAddress = GuorenUtils.getMaskPhone(transferQuery.getData().getTransferOut().getPhone());
            }else if(TextUtils.isEmpty(transferQuery.getData().getTransferOut().getAddress())){
                counterpartAddress = "改地址已删除";
            }else{
                counterpartAddress = transferQuery.getData().getTransferOut().getAddress();
            }
            gopNum = transferQuery.getData().getTransferOut().getGopNum();
            transContent= transferQuery.getData().getTransferOut().getTransContent();
            if(!TextUtils.isEmpty(transferQuery.getData().getTransferOut().getCreateTime())){
                createDate = DateUtils.getDateAwaySeconds(transferQuery.getData().getTransferOut().getCreateTime());
            }else {
                L.e(initTag()+"---submit_date--null");
            }
            if(!TextUtils.isEmpty(transferQuery.getData().getTransferOut().getUpdateTime())){
                updateDate = DateUtils.getDateAwaySeconds(transferQuery.getData().getTransferOut().getUpdateTime());
            }else {
                L.e(initTag()+"---submit_date--null");
            }
            personId = transferQuery.getData().getTransferOut().getPersonId();
            serviceFee = transferQuery.getData().getTransferOut().getServiceFee();
            serialNum = transferQuery.getData().getTransferOut().getSerialNum();
            showDetails();
        }
    }

    /**
     * ME_WALLET and GOP_MARKET hide the nickname button. The two contact types show it and then
     * start the lookup, while NEW leaves its visibility unchanged. A type that matches no branch
     * leaves the icon and name unset.
     */
    private void showDetails(){
        moneyText.setText("-"+ GuorenUtils.getNumStr3Up(gopNum));
        chargeText.setText("手续费 "+GuorenUtils.getNumStr2(serviceFee));

        submitDateText.setText(createDate);
        expectDateText.setText(updateDate);
        serialNumText.setText(serialNum);
        transDescText.setText(transContent);

        if(type.equals(typeNames[0])){
            targetIcon.setImageResource(ResourcesConstants.transfer_item3[1]);
            targetNameText.setText("我的钱包");
            setNickButton.setVisibility(View.GONE);
            targetDescText.setText(GuorenUtils.getMaskAddress(counterpartAddress));
        }else if(type.equals(typeNames[1])){
            targetIcon.setImageResource(ResourcesConstants.transfer_item3[2]);
            targetNameText.setText("碧谷网");
            setNickButton.setVisibility(View.GONE);
            targetDescText.setText(GuorenUtils.getMaskAddress(counterpartAddress));
        }else if(type.equals(typeNames[4])){
            targetIcon.setImageResource(R.drawable.zgr_qblxr);
            targetNameText.setText("新目标");
            targetDescText.setText(GuorenUtils.getMaskAddress(counterpartAddress));
        }else if(type.equals(typeNames[2])){
            targetIcon.setImageResource(ResourcesConstants.transfer_item3[4]);
            targetNameText.setText("钱包联系人");
            setNickButton.setVisibility(View.VISIBLE);
            loadContact();
        } else if(type.equals(typeNames[3])){
            targetIcon.setImageResource(R.drawable.he_icon);
            targetNameText.setText("云贝联系人");
            setNickButton.setVisibility(View.VISIBLE);
            // This replaces the formatted fee written at the top of showDetails with the fee-free
            // text, so for GOP_CONTACT the later write is what shows.
            chargeText.setText("免手续费");
            loadContact();
        }
    }
    private void loadContact(){
        requestContactInfo();
    }

    private void requestContactInfo(){
        // Both onResponse overloads funnel into the inner applyContactInfo. A null reply shows the
        // generic request error. A 200 "success" reply with data updates the views and saves the
        // reply. Any other status shows the server's msg as a toast.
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
                if(response == null){
                    ToastUtils.showLong(context, getResources().getString(R.string.request_error));
                }else if (response.getStatus() == 200 && response.getMsg().equals("success")) {
                    if (response.getData() != null) {
                        // The qualifier is required because the anonymous class has its own
                        // applyContactInfo with the same parameter type. An unqualified call would
                        // recurse into itself instead of reaching the fragment's view update.
                        TransferSuccessFragment.this.applyContactInfo(response);
//                       存储记录
                        if(order == null){order = new OrderInfo2();}
                        order.setPersonJson(GsonUtil.toJson(response));
                        orderService.updateOrder(order);
                    }
                } else {
                    ToastUtils.showShort(context, response.getMsg());
                }
            }
            @Override
            public void onError(Call call, Exception error) {
                showError();
            }
        });
    }
    /**
     * Assumes response.getData() is non-null, which the caller checks. The name comes from the
     * remark, then the nick, then a type-based fallback. For example, a GOP_CONTACT with an empty
     * remark, nick "abc" and no real name shows "abc" with the label "（未认证）". The same contact
     * with a remark shows the remark and hides both the label and the nickname button.
     */
    private void applyContactInfo(ContactsInfo response) {
        if (!TextUtils.isEmpty(response.getData().getRemark())) {
            targetNameText.setText(response.getData().getRemark());
            verifiedText.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(response.getData().getNick())) {
            targetNameText.setText(response.getData().getNick());
//        实名认证标签
            if(type.equals(typeNames[3])){
                verifiedText.setVisibility(View.VISIBLE);
                if (response.getData().getRealName()!=null && !response.getData().getRealName().equals("")) {
                    verifiedText.setText("（" + response.getData().getRealName() + "）");
                }else{
                    verifiedText.setText("（未认证）");
                }
            }
        } else{
            if(type.equals(typeNames[3])){
                targetNameText.setText("未命名用户");
                verifiedText.setVisibility(View.VISIBLE);
                if (response.getData().getRealName()!=null && !response.getData().getRealName().equals("")) {
                    verifiedText.setText("（" + response.getData().getRealName() + "）");
                }else{
                    verifiedText.setText("（未认证）");
                }
            }else{
                targetNameText.setText("未命名地址");
            }
        }
//            头像
        if (!TextUtils.isEmpty(response.getData().getPhoto())) {
            if (!response.getData().getPhoto().toString().trim().equals("")) {
                ProHelper.getPicassoHelper().load(response.getData().getPhoto().toString().trim()).into(targetIcon);
            }
        }

//            地址||电话
        if (response.getData().getPhone() != null && !response.getData().getPhone().toString().trim().equals("")) {
            targetDescText.setText(GuorenUtils.getMaskPhone(response.getData().getPhone().toString().trim()));
        } else if (response.getData().getAddress() != null && !response.getData().getAddress().toString().trim().equals("")) {
            targetDescText.setText(GuorenUtils.getMaskAddress(response.getData().getAddress().toString().trim()));
        }
        if (response.getData().getRemark()!=null && !response.getData().getRemark().equals("")) {
            setNickButton.setVisibility(View.GONE);
        }
        // A system user also hides the nickname button, even when no remark exists.
        if(response.getData().isSystemUser()){
            setNickButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 matches the one used when starting RemarkNameActivity in onClick. On
        // RESULT_REMARK the returned "remark" becomes the name, and both the label and the button
        // are hidden. This is the same state applyContactInfo produces for a contact with a
        // remark.
        if (requestCode == 2) {
            if (resultCode == Constants.RESULT_REMARK) {
                L.i("------------gone-----------" + data.getExtras().getString("remark"));
                targetNameText.setText(data.getExtras().getString("remark"));
                verifiedText.setVisibility(View.GONE);
                setNickButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * This is the order record the contact reply is saved into. It can be assigned from outside
     * and is created on demand when null.
     */
    public OrderInfo2 order;
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The set-nickname button passes personId under "personId" and starts RemarkNameActivity
        // from the host activity with request code 2. The finish button pops back to HomeActivity
        // and posts UpdateData(true).
        switch (v.getId()){
            case R.id.tranadd_success_set_nick:
                Intent temp = new Intent(getActivity(),
                        RemarkNameActivity.class);
                Bundle params = new Bundle();
                params.putInt("personId", personId);
                temp.putExtras(params);
                getActivity().startActivityForResult(temp, 2);
                break;
            case R.id.trans_succ_finish:
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
        }
    }
}
