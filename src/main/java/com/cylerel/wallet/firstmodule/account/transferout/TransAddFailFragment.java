/*
 * Shows the details of a failed outgoing transfer, built from a TransferQuery in the fragment
 * arguments under "dataBean". initView reads "page_tag" and binds the views, hiding the finish
 * button for the "account_process_enter" tag. initData then creates the OrderService and calls
 * showTransferOut, which copies the transfer fields into this fragment's state before showDetails
 * renders them. The recipient display is chosen by transferType from the five strings in
 * transferTypes. The two contact types resolve details from JSON cached on the local order, or
 * else from a network request whose result is saved back. The finish button returns to
 * HomeActivity and posts an UpdateData event, and the phone text calls callHtmlPhone.
 */
package com.cylerel.wallet.firstmodule.account.transferout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.OrderInfo2;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.db.order.OrderService;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

/**
 * 转出--->转账失败详情
 */
public class TransAddFailFragment extends BaseFragment implements View.OnClickListener {

    private TextView moneyText;
    private TextView chargeText;
    private CircleImageView iconView;
    private TextView nameText;
    private TextView descText;
    private TextView reasonText;
    private TextView dateText;
    private TextView serialNumText;
    private TextView transDescText;
    private TextView authenText;
    private TextView phoneText;
    private Button finishButton;
    private String pageTag;
    public OrderInfo2 order;
    private TransferQuery transferQuery;
    private OrderService orderService;


    /**
     * Transfer values copied by showTransferOut and read by showDetails; those not assigned keep
     * null or 0.
     */
    private double gopNum;
    private String transContent;
    private String phone;
    private String submitDate;
    private String address;
    private String serialNum;
    private int personId;
    private int reservedId;
    private double serviceFee;
    /**
     * Known type strings; showDetails compares against them by index, in the order ME_WALLET,
     * GOP_MARKET, WALLET_CONTACT, GOP_CONTACT, NEW.
     */
    String[] transferTypes = {"ME_WALLET", "GOP_MARKET", "WALLET_CONTACT", "GOP_CONTACT", "NEW"};
    /**
     * Defaults to ME_WALLET, so a transfer with a null type is shown as the user's own wallet.
     */
    private String transferType = transferTypes[0];


    @Override
    public int layoutId() {
        return R.layout.fragment_trans_add_fail;
    }

    @Override
    public void initView() {
        super.initView();
        readPageTag();
        bindViews();
    }

    @Override
    public void initData() {
        super.initData();
        // Created before showTransferOut, because the contact path reads and updates orders
        // through it.
        orderService = new OrderService();

        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            transferQuery = (TransferQuery) dataBundle.getSerializable("dataBean");
            if (transferQuery != null){
                showTransferOut();
            }
        }

        phoneText.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    private void readPageTag() {
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            pageTag = dataBundle.getString("page_tag");
        }
    }

    private void bindViews() {
        moneyText = (TextView) mContentView.findViewById(R.id.transadd_fail_money);
        chargeText = (TextView) mContentView.findViewById(R.id.transadd_fail_charge);
        iconView = (CircleImageView) mContentView.findViewById(R.id.transadd_fail_tag_icon);
        nameText = (TextView) mContentView.findViewById(R.id.transadd_fail_tag_name);
        descText = (TextView) mContentView.findViewById(R.id.transadd_fail_tag_desc);
        reasonText = (TextView) mContentView.findViewById(R.id.tranadd_fail_reason);
        dateText = (TextView) mContentView.findViewById(R.id.tranadd_fail_date);
        serialNumText = (TextView) mContentView.findViewById(R.id.transing_serial_num);
        transDescText = (TextView) mContentView.findViewById(R.id.transing_trans_desc);
        authenText = (TextView) mContentView.findViewById(R.id.trans_fail_anthen);
        phoneText = (TextView) mContentView.findViewById(R.id.grb_phone);
        finishButton = (Button) mContentView.findViewById(R.id.trans_fail_finish);

        // pageTag must already be read here, which is why initView calls readPageTag before
        // bindViews.
        if ("account_process_enter".equals(pageTag)) {
            finishButton.setVisibility(View.GONE);
        }
    }

    private void showTransferOut() {
        // With no data or no transferOut, nothing is filled and every view keeps its layout
        // default, including the failure reason.
        if (transferQuery.getData() != null){
            if (transferQuery.getData().getTransferOut() != null){
                if (transferQuery.getData().getTransferOut().getType() != null){
                    transferType = transferQuery.getData().getTransferOut().getType();
                }
                // A null or empty address is replaced by a fixed placeholder message, so the
                // masked description has text to show.
                if (!TextUtils.isEmpty(transferQuery.getData().getTransferOut().getAddress())){
                    address = transferQuery.getData().getTransferOut().getAddress();
                }else{
                    L.e(initTag() + "---transAddress--null");
                    address = "改地址已删除";
                }
                // A null phone leaves phone null, which makes showDetails fall back to the address
                // for a NEW target.
                if (transferQuery.getData().getTransferOut().getPhone() != null){
                    phone = transferQuery.getData().getTransferOut().getPhone();
                }else{
                    L.e(initTag() + "---transAddress--null");
                }
                gopNum = transferQuery.getData().getTransferOut().getGopNum();
                transContent = transferQuery.getData().getTransferOut().getTransContent();
                if (transferQuery.getData().getTransferOut().getCreateTime() != null){
                    // The creation time is converted by DateUtils.getDateAwaySeconds; when it is
                    // null, submitDate stays null and the date view shows no text.
                    submitDate = DateUtils.getDateAwaySeconds(transferQuery.getData().getTransferOut().getCreateTime());
                }else {
                    L.e(initTag() + "---submit_date--null");
                }
                personId = transferQuery.getData().getTransferOut().getPersonId();
                serviceFee = transferQuery.getData().getTransferOut().getServiceFee();
                serialNum = transferQuery.getData().getTransferOut().getSerialNum();

                // showDetails runs before the failure reason is set, and for contact types it may
                // start an asynchronous request.
                showDetails();
                String failureMsg = transferQuery.getData().getTransferOut().getFailureMsg();
                // A null message becomes an empty string so the contains and trim calls below
                // cannot throw.
                if (failureMsg == null){
                    failureMsg = "";
                }
                // A message containing a fixed low-level failure phrase is replaced by a generic
                // busy-system text; any other message is shown trimmed.
                if (failureMsg.contains("底层转账失败")){
                    reasonText.setText("系统繁忙，请稍后再试");
                }else{
                    reasonText.setText(failureMsg.trim());
                }
            }
        }
    }

    private void showDetails() {
        // The outgoing amount uses getNumStr3Up with a minus sign, while the incoming screen uses
        // the Down variant with a plus.
        moneyText.setText("-" + GuorenUtils.getNumStr3Up(gopNum));
        // Only an exact zero fee shows the fee-free label; any other value is formatted with
        // getNumStr2 after a fixed prefix.
        if (serviceFee == 0) {
            chargeText.setText("免手续费");
        } else {
            chargeText.setText("手续费 " + GuorenUtils.getNumStr2(serviceFee));
        }
        dateText.setText(submitDate);
        serialNumText.setText(serialNum);
        transDescText.setText(transContent);

        // Types are tested in index order 0, 1, 4, 2, 3; an unmatched type leaves the icon, name
        // and description at their layout defaults.
        if (transferType.equals(transferTypes[0])) {
            iconView.setImageResource(ResourcesConstants.transfer_item3[1]);
            nameText.setText("我的钱包");
            descText.setText(GuorenUtils.getMaskAddress(address));
        } else if (transferType.equals(transferTypes[1])) {
            iconView.setImageResource(ResourcesConstants.transfer_item3[2]);
            nameText.setText("碧谷网");
            descText.setText(GuorenUtils.getMaskAddress(address));
        } else if (transferType.equals(transferTypes[4])) {
            iconView.setImageResource(ResourcesConstants.transfer_item3[0]);
            nameText.setText("新目标");
            // For a NEW target the masked phone is preferred, and the masked address is used when
            // the phone is null or empty.
            if (!TextUtils.isEmpty(phone)) {
                descText.setText(GuorenUtils.getMaskPhone(phone));
            } else {
                descText.setText(GuorenUtils.getMaskAddress(address));
            }
        }else if (transferType.equals(transferTypes[2])) {
            // Contact types first get a generic icon and label, which applyContactInfo may later
            // replace with the contact's own name and photo.
            iconView.setImageResource(ResourcesConstants.transfer_item3[4]);
            nameText.setText("钱包联系人");
            loadContactFromOrder();
        } else if (transferType.equals(transferTypes[3])) {
            iconView.setImageResource(R.drawable.he_icon);
            nameText.setText("果仁宝联系人");
            loadContactFromOrder();
        }
    }

    /**
     * Prefers contact JSON cached on the local order, found by the transfer id; a missing order,
     * null JSON or an empty string falls back to fetchContactInfo.
     */
    private void loadContactFromOrder() {
        order = orderService.searchByOrderId(transferQuery.getData().getTransferOut().getId());
        if (order != null && order.getContactJson() != null && !order.getContactJson().equals("")) {
            ContactsInfo contactsInfo = GsonUtil.json2Bean(order.getContactJson(),
                    ContactsInfo.class);
            applyContactInfo(contactsInfo);
        } else {
            fetchContactInfo();
        }
    }

    private void fetchContactInfo() {
        // Both onResponse overloads cast the result to ContactsInfo and share one handler.
        new ContactsHttp(initTag()).getContactInfo(personId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean result) {
                handleContactResponse((ContactsInfo) result);
            }

            @Override
            public void onResponse(Object response) {
                handleContactResponse((ContactsInfo) response);
            }

            public void handleContactResponse(ContactsInfo response) {
                super.onResponse(response);
                // Only a status of 200, a message of "success" and non-null data update the view
                // and the cached order; anything else is ignored.
                if (response.getStatus() == 200
                        && response.getMsg().equals("success")) {
                    if (response.getData() != null) {
                        applyContactInfo(response);
                        // Without a local order a new OrderInfo2 is created so the contact JSON
                        // can still be passed to updateOrder.
                        if (order == null) {
                            order = new OrderInfo2();
                        }
                        order.setContactJson(GsonUtil.toJson(response));
                        orderService.updateOrder(order);
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * Name priority is remark, then nick, then a type placeholder. This version has no set-nick
     * row and no system-user handling, and it never picks a drawable by contact type.
     */
    private void applyContactInfo(ContactsInfo contactsInfo) {
        if (contactsInfo.getData().getRemark() != null && !contactsInfo.getData().getRemark().equals("")) {
            nameText.setText(contactsInfo.getData().getRemark());
            authenText.setVisibility(View.GONE);
        } else if (contactsInfo.getData().getNick() != null && !contactsInfo.getData().getNick().equals("")) {
            nameText.setText(contactsInfo.getData().getNick());
            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                authenText.setVisibility(View.VISIBLE);
                if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                    authenText.setText("（" + contactsInfo.getData().getRealName() + "）");
                } else {
                    authenText.setText("（未认证）");
                }
            }
        } else {
            // With neither a remark nor a nick, GOP_CONTACT shows a placeholder name plus the
            // verification label, and WALLET_CONTACT shows a placeholder address name.
            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                authenText.setVisibility(View.VISIBLE);
                nameText.setText("未命名用户");
                if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                    authenText.setText("（" + contactsInfo.getData().getRealName() + "）");
                } else {
                    authenText.setText("（未认证）");
                }
            } else if (contactsInfo.getData().getContactType().equals("WALLET_CONTACT")) {
                nameText.setText("未命名地址");
            }
        }

        // A null or blank photo keeps the icon that showDetails chose for the contact type.
        if (contactsInfo.getData().getPhoto() != null && !contactsInfo.getData().getPhoto().toString().trim().equals("")) {
            ProHelper.getPicassoHelper().load(contactsInfo.getData().getPhoto().toString().trim()).into(iconView);
        }
        // Phone takes precedence over address; if both are blank, the description stays empty,
        // because showDetails sets none for contact types.
        if (contactsInfo.getData().getPhone() != null && !contactsInfo.getData().getPhone().toString().trim().equals("")) {
            descText.setText(GuorenUtils.getMaskPhone(contactsInfo.getData().getPhone().toString().trim()));
        } else if (contactsInfo.getData().getAddress() != null && !contactsInfo.getData().getAddress().toString().trim().equals("")) {
            descText.setText(GuorenUtils.getMaskAddress(contactsInfo.getData().getAddress().toString().trim()));
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.trans_fail_finish:
                // Closes the activities above HomeActivity and posts UpdateData(true) through
                // ProHelper.eventPost.
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
                break;
            case R.id.grb_phone:
                callHtmlPhone();
                break;
        }
    }
}
