/*
 * Shows the details of a completed incoming transfer, built from a TransferInQuery passed in the
 * fragment arguments under "dataBean". initView reads the "page_tag" argument and binds the views,
 * then initData creates the OrderService and fills the screen, so initView must run first or the
 * view fields are still null. The transfer type decides how the sender is shown. Two fixed wallet
 * types get a built-in label and icon. Any other type resolves a contact, either from JSON cached
 * on the local order or from a network request whose result is written back to that order. Tapping
 * the set-nick row opens RemarkNameActivity, and onActivityResult applies the returned remark to
 * the sender name.
 */
package com.cylerel.wallet.firstmodule.account.transferin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.OrderInfo2;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.minemodule.contactsmodule.detail.RemarkNameActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.TransferInQuery;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.db.order.OrderService;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

/**
 * 转入详情
 */
public class TransInFragment extends OrderBaseFragment implements View.OnClickListener {

    /**
     * Transfer values copied out of the query by showTransferIn; each keeps null or 0 when the
     * query lacks it, and showAmountAndTime then shows that default.
     */
    private String transferTime;
    private double amount;
    private int reserved;
    private String transContent;
    /**
     * Sender's person id, used for the contact request and passed to RemarkNameActivity; stays 0
     * when the transfer carries none.
     */
    private int personId;
    private TextView moneyText;
    private CircleImageView iconView;
    private TextView fromNameText;
    private TextView fromDescText;
    private TextView timeText;
    private TextView descText;
    private LinearLayout setNickLayout;
    private TextView systemUserLabel;
    private TextView authenText;
    private String pageTag;
    /**
     * Local order for this transfer, set by loadContactFromOrder; when none is found, the response
     * handler creates one so the fetched contact JSON has somewhere to be stored.
     */
    public OrderInfo2 order;
    private TransferInQuery transferInQuery;
    private OrderService orderService;

    @Override
    public int layoutId() {
        return R.layout.fragment_trans_in;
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
        // Created before showTransferIn runs, because the contact path reads and updates orders
        // through it.
        orderService = new OrderService();

        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            // With no arguments or no bean under "dataBean", nothing is filled and only the fixed
            // header from bindViews is shown.
            transferInQuery = (TransferInQuery) dataBundle.getSerializable("dataBean");
            if (transferInQuery != null){
                showTransferIn();
            }
        }

        // The click listener is attached even when no transfer data was supplied.
        setNickLayout.setOnClickListener(this);
    }

    private void readPageTag() {
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            pageTag = dataBundle.getString("page_tag");
        }
    }

    private void bindViews() {
        // mContentView and the order_head_* views are not declared here, so they come from
        // OrderBaseFragment; the ids belong to fragment_trans_in.
        moneyText = (TextView) mContentView.findViewById(R.id.transIn_money);
        iconView = (CircleImageView) mContentView.findViewById(R.id.transIn_from_icon);
        fromNameText = (TextView) mContentView.findViewById(R.id.transIn_from_name);
        fromDescText = (TextView) mContentView.findViewById(R.id.transIn_from_desc);
        timeText = (TextView) mContentView.findViewById(R.id.transIn_time);
        descText = (TextView) mContentView.findViewById(R.id.transIn_desc);
        setNickLayout = (LinearLayout) mContentView.findViewById(R.id.transIn_set_nick);
        systemUserLabel = (TextView) mContentView.findViewById(R.id.tv_gf);
        authenText = (TextView) mContentView.findViewById(R.id.tv_anthen);

        // The header is always set to the success state, because this screen only describes
        // completed incoming transfers.
        order_head_moneyType.setVisibility(View.VISIBLE);
        order_head_moneyType.setImageResource(R.drawable.mgr_grbs);
        order_head_icon.setImageResource(R.drawable.zd_chengg);
        order_head_text.setText("转入成功");
    }

    private void showTransferIn(){
        L.i(initTag() + "----setContent----");
        // Only values that are present are copied, so a null time or content, or a personId of 0,
        // leaves the field at its previous value.
        if (transferInQuery.getData().getTransferIn() != null) {
            amount = transferInQuery.getData().getTransferIn().getGopNum();
            if (transferInQuery.getData().getTransferIn().getTransferTime() != null) {
                transferTime = transferInQuery.getData().getTransferIn().getTransferTime();
            }
            if (transferInQuery.getData().getTransferIn().getTransContent() != null) {
                transContent = transferInQuery.getData().getTransferIn().getTransContent();
            }
            if (transferInQuery.getData().getTransferIn().getPersonId() != 0) {
                personId = transferInQuery.getData().getTransferIn().getPersonId();
            }
        }

        // The type's string form selects the sender display; a missing transferIn gives an empty
        // tag, so neither wallet branch matches and the contact branch is skipped too.
        String tag = transferInQuery.getData().getTransferIn() != null
                ? transferInQuery.getData().getTransferIn().getType().toString() : "";
        // Own-wallet and market transfers need no contact lookup, so the set-nick row is hidden
        // and the masked source address is shown.
        if ("ME_WALLET".equals(tag)){
            setNickLayout.setVisibility(View.GONE);
            fromNameText.setText("我的钱包");
            iconView.setImageResource(ResourcesConstants.transfer_item3[1]);
            fromDescText.setText(GuorenUtils.getMaskAddress(transferInQuery.getData().getTransferIn().getTransferAddress().toString().trim()));
        }else if("GOP_MARKET".equals(tag)){
            setNickLayout.setVisibility(View.GONE);
            fromNameText.setText("碧谷网");
            iconView.setImageResource(ResourcesConstants.transfer_item3[2]);
            fromDescText.setText(GuorenUtils.getMaskAddress(transferInQuery.getData().getTransferIn().getTransferAddress().toString().trim()));
        }else if (transferInQuery.getData().getTransferIn() != null){
            L.i(initTag() + "----getUserInfo----");
            loadContactFromOrder();
        }

        // Amount, time and content are filled on every path, right away, without waiting for any
        // asynchronous contact result.
        showAmountAndTime();
    }
    /**
     * Prefers contact JSON cached on the local order, which avoids a request; a missing order,
     * null JSON or an empty string all fall back to fetchContactInfo.
     */
    private void loadContactFromOrder() {
        order = orderService.searchByOrderId(transferInQuery.getData().getTransferIn().getId());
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
                // Only a status of 200 with message "success" and non-null data updates the screen
                // and the cache; any other response changes nothing here.
                if (response.getStatus() == 200
                        && response.getMsg().equals("success")) {
                    if (response.getData() != null) {
                        applyContactInfo(response);
                        // If no local order was found, a new OrderInfo2 is created so the contact
                        // JSON can still be handed to updateOrder.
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
     * Picks the sender name in priority order: remark, then nick, then a placeholder chosen by
     * contact type. For example, an empty remark, a non-empty nick, type GOP_CONTACT and a
     * non-empty realName show the nick as the name, keep the set-nick row visible, and show the
     * real name in full-width parentheses.
     */
    private void applyContactInfo(ContactsInfo contactsInfo) {
        if (contactsInfo.getData().getRemark() != null && !contactsInfo.getData().getRemark().equals("")) {
            fromNameText.setText(contactsInfo.getData().getRemark());
            L.i("------------gone-----------");
            // A remark means the contact already has a custom name, so the row that opens
            // RemarkNameActivity and the verification label are both hidden.
            setNickLayout.setVisibility(View.GONE);
            authenText.setVisibility(View.GONE);
        } else if (contactsInfo.getData().getNick() != null && !contactsInfo.getData().getNick().equals("")) {
            fromNameText.setText(contactsInfo.getData().getNick());
            setNickLayout.setVisibility(View.VISIBLE);
            // Only GOP_CONTACT shows the verification label, holding the real name in parentheses
            // or a fixed unverified marker when the real name is blank.
            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                authenText.setVisibility(View.VISIBLE);
                if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                    authenText.setText("（" + contactsInfo.getData().getRealName() + "）");
                } else {
                    authenText.setText("（未认证）");
                }
            }

            // A system user overrides the nick branch: the description gives way to the tv_gf
            // label, and the verification text and set-nick row are hidden.
            if (contactsInfo.getData().isSystemUser()){
                fromDescText.setVisibility(View.GONE);
                systemUserLabel.setVisibility(View.VISIBLE);

                authenText.setVisibility(View.GONE);
                setNickLayout.setVisibility(View.GONE);
            }

        } else {
            // Without a remark or a nick, the set-nick row stays visible so the user can name the
            // contact; types other than the two checked keep the current name text.
            setNickLayout.setVisibility(View.VISIBLE);
            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                authenText.setVisibility(View.VISIBLE);
                fromNameText.setText("未命名用户");
                if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                    authenText.setText("（" + contactsInfo.getData().getRealName() + "）");
                } else {
                    authenText.setText("（未认证）");
                }
            } else if (contactsInfo.getData().getContactType().equals("WALLET_CONTACT")) {
                fromNameText.setText("未命名地址");
            }
        }

        // A non-null but blank photo leaves the icon unchanged; only a null photo falls back to a
        // drawable chosen by contact type, and an unmatched type keeps the current icon.
        if (contactsInfo.getData().getPhoto() != null) {
            if (!contactsInfo.getData().getPhoto().toString().trim().equals("")) {
                ProHelper.getPicassoHelper().load(contactsInfo.getData().getPhoto().toString().trim()).into(iconView);
            }
        } else {
            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                iconView.setImageResource(R.drawable.he_icon);
            } else if (contactsInfo.getData().getContactType().equals("WALLET_CONTACT")) {
                iconView.setImageResource(ResourcesConstants.transfer_item3[4]);
            }else if (contactsInfo.getData().getContactType().equals("ME_WALLET")) {
                iconView.setImageResource(ResourcesConstants.transfer_item3[1]);
            }else if (contactsInfo.getData().getContactType().equals("GOP_MARKET")) {
                iconView.setImageResource(ResourcesConstants.transfer_item3[2]);
            }
        }
        // Phone takes precedence over address on the description line, and both are masked by
        // GuorenUtils; for a system user the text is still set, though the view was hidden above.
        if (contactsInfo.getData().getPhone() != null
                && !contactsInfo.getData().getPhone().toString().trim().equals("")) {
            fromDescText.setText(GuorenUtils.getMaskPhone(contactsInfo.getData().getPhone().toString().trim()));
        } else if (contactsInfo.getData().getAddress() != null
                && !contactsInfo.getData().getAddress().toString().trim().equals("")) {
            fromDescText.setText(GuorenUtils.getMaskAddress(contactsInfo.getData().getAddress().toString().trim()));
        }
    }

    private void showAmountAndTime() {
        // The incoming amount is formatted with getNumStr3Down and given a plus sign.
        moneyText.setText("+" + GuorenUtils.getNumStr3Down(amount));
        timeText.setText(transferTime);
        descText.setText(transContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one used in onClick; a remark result replaces the name and
        // hides the label and set-nick row, as the remark branch of applyContactInfo does.
        if (requestCode == 1 && resultCode == Constants.RESULT_REMARK){
            fromNameText.setText(data.getExtras().getString("remark"));
            L.i("------------gone-----------" + data.getExtras().getString("remark"));
            authenText.setVisibility(View.GONE);
            setNickLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.transIn_set_nick:
                Intent intent = new Intent(context, RemarkNameActivity.class);
                Bundle bundle = new Bundle();
                // The sender's personId travels to the remark screen under the "personId" extra.
                bundle.putInt("personId", personId);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 1);
                break;

        }
    }
}
