/*
 * Shows the detail page for one order. Order id, kind, entry page and display hints are read from
 * the launching Intent. The page then either replays a cached JSON response from the local order
 * store or queries the server, and passes the parsed bean to a result fragment chosen by order
 * kind and status. init must run before initView, because initView, showDetailByType and both back
 * handlers branch on the type and pageTag fields that init fills. A server response that passes
 * the checks is cached through saveOrderLocally, so a later visit can skip the request. Back
 * navigation either finishes with an optional result 101 or pops the screen stack to the page
 * implied by pageTag and posts a refresh event.
 */
package com.cylerel.wallet.firstmodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.screen.ProScreenManager;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.OrderInfo2;
import com.cylerel.wallet.firstmodule.account.goopalpay_result.GoopalPay_RefundFragment;
import com.cylerel.wallet.firstmodule.account.goopalpay_result.GoopalPay_SuccessFragment;
import com.cylerel.wallet.firstmodule.account.gopbuy.BuyCloseFragment;
import com.cylerel.wallet.firstmodule.account.gopbuy.BuyFailFragment;
import com.cylerel.wallet.firstmodule.account.gopbuy.BuyPaidFragment;
import com.cylerel.wallet.firstmodule.account.gopbuy.BuySuccessFragment;
import com.cylerel.wallet.firstmodule.account.gopbuy.BuyUnpaidFragment;
import com.cylerel.wallet.firstmodule.account.pay_result.PayCloseFragment;
import com.cylerel.wallet.firstmodule.account.pay_result.PayFailFragment;
import com.cylerel.wallet.firstmodule.account.pay_result.PayProgressFragment;
import com.cylerel.wallet.firstmodule.account.pay_result.PaySuccessFragment;
import com.cylerel.wallet.firstmodule.account.pay_result.PayUnpaidFragment;
import com.cylerel.wallet.firstmodule.account.realize.RealizeFailFragment;
import com.cylerel.wallet.firstmodule.account.realize.RealizeProcessFragment;
import com.cylerel.wallet.firstmodule.account.realize.RealizeSuccessFragment;
import com.cylerel.wallet.firstmodule.account.refund.RefundGopFragment;
import com.cylerel.wallet.firstmodule.account.refund.RefundRmbFragment;
import com.cylerel.wallet.firstmodule.account.transferin.TransInFragment;
import com.cylerel.wallet.firstmodule.account.transferout.TransAddFailFragment;
import com.cylerel.wallet.firstmodule.account.transferout.TransGoingFragment;
import com.cylerel.wallet.firstmodule.account.transferout.TransferSuccessFragment;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.credit.fragment.CreditFailFragment;
import com.cylerel.wallet.firstmodule.credit.fragment.CreditProcessFragment;
import com.cylerel.wallet.firstmodule.credit.fragment.CreditSuccessFragment;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.bean.TransferInQuery;
import com.cylerel.wallet.model.bean.credit.CreditOrderBean;
import com.cylerel.wallet.model.bean.firstpage.refund.RefundGop;
import com.cylerel.wallet.model.bean.firstpage.refund.RefundRmb;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.bean.goopalpay.GoopalPay_Query;
import com.cylerel.wallet.model.bean.goopalpay.GoopalPay_RefundQuery;
import com.cylerel.wallet.model.bean.realize.RealizeOrderBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.db.order.OrderService;
import com.cylerel.wallet.model.event.first.AccountListEvent;
import com.cylerel.wallet.model.event.first.UpdateData;
import com.cylerel.wallet.model.http.account.AccountHttp;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.Calendar;

import okhttp3.Call;

/**
 * 账单详情
 */

public class AccountDetailActivity extends OrderBaseActivity {

    /**
     * 0 means the Intent carried no id; initView then fetches only by orderCode, and only for
     * account_type[2].
     */
    private int orderId;
    /**
     * Matched against the BusinessConstant.account_type entries to choose the response bean and
     * result fragment; it also decides whether a response is cached.
     */
    private String type;
    /**
     * Names the page that opened this one; "account_list_enter" means back just finishes, and any
     * other value pops the screen stack instead.
     */
    private String pageTag;
    /**
     * status comes from the Intent, not from the response; refundStatus is set only by
     * showRefundResult and is read by the back handlers for the result-101 rule.
     */
    String status, refundStatus;//当前订单状态
    /**
     * Passed on only to TransGoingFragment, the in-progress transfer screen.
     */
    int transferPageKey;
    /**
     * Defaults to -1 when the extra is absent; showBuyResult treats -1 as missing, 0 as unpaid and
     * anything else as paid.
     */
    private double gopNumber;
    /**
     * Defaults to 0; a nonzero value makes refunds parse as RefundRmb and allows result 101 on
     * back.
     */
    int money;//rmb
    /**
     * Filled from the Intent only for account_type[2]; otherwise it stays "" and is still passed
     * to the query.
     */
    private String orderCode = "";
    // 转账头像昵称
    String photo = "", nick = "";

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int fragmentLoadingLayout() {
        L.i(initTag() + "----type---" + type);
        return super.fragmentLoadingLayout();
    }

    /**
     * Created in initView; saveOrderLocally uses it, which works because requestOrderDetail is
     * only started from initView after this assignment.
     */
    OrderService orderService;

    @Override
    public void init() {
        // Every extra is read here, before super.init, so later steps can rely on these fields.
        orderId = getIntent().getIntExtra("orderId", 0);
        type = getIntent().getStringExtra("type");
        pageTag = getIntent().getStringExtra("page_tag");
        gopNumber = getIntent().getDoubleExtra("gopNumber",-1);
        money = getIntent().getIntExtra("money",0);
        status = getIntent().getStringExtra("status");
        nick = getIntent().getStringExtra("nick");
        photo = getIntent().getStringExtra("photo");
        transferPageKey = getIntent().getIntExtra(Constants.transfer_page_key,0);

        // type is dereferenced here without a check, so callers must always pass a "type" extra.
        if (type.equals(BusinessConstant.account_type[2]))
            orderCode = getIntent().getStringExtra("orderCode");
        super.init();
        L.i(initTag() + "----page_tag---" + pageTag + "--type--" + type + "---status--" + status);
    }

    /**
     * Prefers the locally cached response for orderId and falls back to a network request when
     * there is no cached row or the cached one is unusable.
     */
    @Override
    public void initView() {
        super.initView();
        orderService = new OrderService();
        L.i(initTag()+"---orderId---"+orderId );
        if (orderId != 0){
            final OrderInfo2 orderInfo = orderService.searchByOrderId(orderId);
            if (orderInfo != null){
                // Touching the row with the current time on each view keeps its timestamp as the
                // last time it was opened.
                orderInfo.setTime(Calendar.getInstance().getTimeInMillis());
                orderService.updateOrder(orderInfo);
                BaseBean base = GsonUtil.json2Bean(orderInfo.getContentJson() ,BaseBean.class);

                // A cached entry is reused only if its JSON parses to a BaseBean with status 200;
                // for example, a stored body with status 300 or broken JSON triggers a fresh
                // request instead.
                if (base == null || base.getStatus() != 200)
                    requestOrderDetail();
                else {
                    // In the cache path the fragment is shown before showContent; the network path
                    // does the reverse.
                    showDetailByType(orderInfo.getContentJson());
                    showContent();
                }

            }else
                requestOrderDetail();

        }else {
            // With no orderId, only account_type[2] with a non-empty orderCode loads anything;
            // every other case leaves the page without detail content.
            if (type.equals(BusinessConstant.account_type[2]) && !TextUtils.isEmpty(orderCode))
                requestOrderDetail();
        }

        // In the cache path this runs after showDetailByType, so its title is the one that stays;
        // a network response that arrives later sets its own title for the types that have one.
        initTitle();

    }


    // 账单详情的标题
    private void initTitle() {
        tvUserTitle.setText(getString(R.string.account_detail));
        titleBtnRight.setVisibility(View.GONE);
        // Only the account-list entry keeps the left back icon; every other entry hides it, and
        // they rely on the system back handling in onBackPressed.
        if (pageTag.equals("account_list_enter")){
            titleIbLeft.setVisibility(View.VISIBLE);
        }else {
            // For account_type[3] the title tells the two recharge pages apart by pageTag; the two
            // "qbi" tags get qb_charge and every other tag gets mobile_recharge.
            if (type.equals(BusinessConstant.account_type[3]))
                if (pageTag.equals("qcoin_to_pay") || pageTag.equals("count_to_pay_qbi"))
                    tvUserTitle.setText(getString(R.string.qb_charge));
                else
                    tvUserTitle.setText(getString(R.string.mobile_recharge));
            titleIbLeft.setVisibility(View.GONE);
        }
    }

    /**
     * Queries the order by type, id and code, checks the reply, caches it, and hands it to
     * showDetailByType on success.
     */
    private void requestOrderDetail() {
        new AccountHttp(initTag()).queryGopOrderById(type,orderId,orderCode, new StringCallback() {
            @Override
            public void onResponse(String response) {
                L.i(initTag() + "----response---" + response);
                if (TextUtils.isEmpty(response))
                    showResponseError();
                else {
                    // RealizeOrderBean is used here only as an envelope to read status, data and
                    // msg; the type-specific parse happens later in showDetailByType.
                    RealizeOrderBean realizeOrderBean = GsonUtil.json2Bean(response,RealizeOrderBean.class);
                    if (realizeOrderBean == null)
                        showResponseError();
                    else if (realizeOrderBean.getStatus() != 200 && realizeOrderBean.getData() == null){
                        // Status 300 clears the stored user info and toasts the server message,
                        // and shows no error view.
                        if (realizeOrderBean.getStatus() == 300){
                            ProjectPresenter.getInstance().clearUserInfo();
                            ToastUtils.showLong(realizeOrderBean.getMsg());
                        }
                        else
                            showResponseError();
                    }else {
                        // Cached before display, so the stored copy exists even if the rendering
                        // that follows fails.
                        saveOrderLocally(response);
                        showContent();
                        showDetailByType(response);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                L.i(initTag() + "---request---" + call + "---Exception--" + e);
                // Transport failure uses showError, while a bad or empty body uses
                // showResponseError.
                showError();
            }
        });
    }

    /**
     * Picks one result path per account_type index; a type that matches none of the nine entries
     * shows no fragment.
     */
    private void showDetailByType(String response) {
        L.i(initTag() + "---type---" + type);
        if (type.equals(BusinessConstant.account_type[0])) {

            L.i(initTag() + "---page_tag---" + pageTag);
            // The title becomes the generic detail title only when entered from the account list;
            // otherwise it names the flow.
            tvUserTitle.setText("account_list_enter".equals(pageTag) ? getString(R.string.account_detail) :
                                getString(R.string.gop_transfer));
            showTransferOutResult(response);
        }
         else if (type.equals(BusinessConstant.account_type[1])) {
            showTransferInResult(response);
        } else if (type.equals(BusinessConstant.account_type[2])) {
            showBuyResult(response);
            tvUserTitle.setText("account_list_enter".equals(pageTag) ? getString(R.string.account_detail) :
                    getString(R.string.buy_guoren));
        } else if (type.equals(BusinessConstant.account_type[3])) {
            showPayResult(response);
        } else if (type.equals(BusinessConstant.account_type[4])) {
            showRefundResult(response);
        } else if (type.equals(BusinessConstant.account_type[5])){
            showGoopalPayResult(response);
        }else if (type.equals(BusinessConstant.account_type[6])){
            showGoopalRefundResult(response);
        }else if (type.equals(BusinessConstant.account_type[7])) { // 变现
            showRealizeResult(response);
            tvUserTitle.setText("account_list_enter".equals(pageTag) ? getString(R.string.account_detail) :
                    getString(R.string.realize_guoren));
        }else if (type.equals(BusinessConstant.account_type[8])){ // 还款
            showCreditResult(response);
            tvUserTitle.setText("account_list_enter".equals(pageTag) ? getString(R.string.account_detail) :
                    getString(R.string.credit_payment));
        }
    }

    /**
     * 转账
     */
    private void showTransferOutResult(String response) {
        // FAILURE and SUCCESS get dedicated fragments; any other status, including null, counts as
        // still in progress.
        TransferQuery transferQuery = GsonUtil.json2Bean(response, TransferQuery.class);
        String status = transferQuery.getData().getTransferOut().getStatus();
         if ("FAILURE".equals(status))// 转账失败
         {
             intent2FragmentWithTagResponse(new TransAddFailFragment(), transferQuery);
         }
        else if ("SUCCESS".equals(status))
         {
             intent2FragmentWithTagResponse(new TransferSuccessFragment(), transferQuery);
         }
        else // 转账进行
        {
            // Built by hand instead of through intent2FragmentWithTagResponse, because this
            // fragment also needs nick, photo and transferPageKey besides the tag and bean.
            BaseFragment fragment = new TransGoingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("page_tag", pageTag);
            bundle.putSerializable("dataBean", transferQuery);
            bundle.putString("nick", nick);
            bundle.putString("photo", photo);
            bundle.putInt(Constants.transfer_page_key, transferPageKey);
            fragment.setArguments(bundle);
            intent2Fragment(R.id.pro_fl, fragment);
        }
    }

    /**
     * 转入：成功时展示详情，否则按来源页面返回
     */
    private void showTransferInResult(String response){
        L.i(initTag()+"---intentTransferInAccount---result="+response );
        TransferInQuery transferQuery = GsonUtil.json2Bean(response, TransferInQuery.class);
        String status = transferQuery.getData().getTransferIn().getStatus();
        L.i(initTag()+"---intentTransferInAccount---status="+status );
        // Only SUCCESS shows a detail page; any other status sends the user back to the page
        // implied by pageTag, and unknown tags fall back to the transfer-failure fragment.
        if (status.equals("SUCCESS"))
            intent2FragmentWithTagResponse(new TransInFragment(),transferQuery);
        else if (pageTag.equals("count_to_pay")) {
            ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
            ProHelper.eventPost(new AccountListEvent(true));
        }else if (pageTag.equals("order_to_buy")) {
            // The flag is set before popping back to PhonePayActivity, so that screen can read it
            // when it is shown again.
            Constants.isToBuyGop = true;
            ProHelper.getScreenHelper().popActivitiesAbove(PhonePayActivity.class);
        }else if (pageTag.equals("account_process_enter")) {
            ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
            ProHelper.eventPost(new UpdateData(true));
        }else {
            // The same body is reparsed as TransferQuery, because TransAddFailFragment is given
            // that bean type on the transfer-out path.
            TransferQuery transferQuery1 = GsonUtil.json2Bean(response, TransferQuery.class);
            intent2FragmentWithTagResponse(new TransAddFailFragment(), transferQuery1);
        }

    }

    /**
     * 购买果仁
     */
    private void showBuyResult(String response) {
        OrderInfo orderInfo = GsonUtil.json2Bean(response, OrderInfo.class);
        String status = orderInfo.getData().getBuyinOrder().getStatus();
        L.i("--status--buy----" + status);
        if (status.equals("FAILURE")){
            intent2FragmentWithTagResponse(new BuyFailFragment(), orderInfo);
        }else if (status.equals("SUCCESS")){
            intent2FragmentWithTagResponse(new BuySuccessFragment(), orderInfo);
        }else if (status.equals("CLOSE")){
            intent2FragmentWithTagResponse(new BuyCloseFragment(), orderInfo);
        }
        else if (status.equals("PROCESSING")) {
            // PROCESSING depends on the Intent's gopNumber: with -1 (extra absent) an error is
            // shown, 0 gives the unpaid screen, and for example 12.5 gives the paid screen.
            if (gopNumber != -1) {
                if (gopNumber == 0) {
                    intent2FragmentWithTagResponse(new BuyUnpaidFragment(), orderInfo);
                }else {
                    intent2FragmentWithTagResponse(new BuyPaidFragment(), orderInfo);
                }
            } else {
                showResponseError();
            }
        }
        else{
            // Any status not named above is shown as paid.
            intent2FragmentWithTagResponse(new BuyPaidFragment(), orderInfo);
        }
    }

    /**
     * 消费
     */
    private void showPayResult(String response) {
        ConsumeOrderQuery consumeOrderQuery = GsonUtil.json2Bean(response, ConsumeOrderQuery.class);
        String status = consumeOrderQuery.getData().getConsumeOrder().getStatus();
        if (status.equals("FAILURE"))// 支付失败
            intent2FragmentWithTagResponse(new PayFailFragment(), consumeOrderQuery);
        else if (status.equals("SUCCESS")) {// 支付进行中 , 支付成功
            // A successful payment shows the success screen only from the account list; every
            // other entry shows the progress screen.
            if (pageTag.equals("account_list_enter")) {

                intent2FragmentWithTagResponse(new PaySuccessFragment(), consumeOrderQuery);
            } else {
                intent2FragmentWithTagResponse(new PayProgressFragment(), consumeOrderQuery);
            }
        }
        else if (status.equals("CLOSE")) // 支付关闭
            intent2FragmentWithTagResponse(new PayCloseFragment(), consumeOrderQuery);
        else if (status.equals("PROCESSING")) {// 未支付 , 支付中
            // PROCESSING with at least one record shows progress; a null or empty record list is
            // treated as not yet paid. Statuses not named here show no fragment.
            if (consumeOrderQuery.getData().getRecordList() != null && consumeOrderQuery.getData().getRecordList().size() != 0)
                intent2FragmentWithTagResponse(new PayProgressFragment(), consumeOrderQuery);
            else
                intent2FragmentWithTagResponse(new PayUnpaidFragment(), consumeOrderQuery);
        }
    }

    /**
     * 退款：有人民币金额时按人民币退款展示，否则按果仁退款展示
     */
    private void showRefundResult(String response) {
        // The Intent's money picks the bean: for example, money 100 parses RefundRmb, and money 0
        // parses RefundGop.
        if (money != 0) {
            RefundRmb refundRmb = GsonUtil.json2Bean(response, RefundRmb.class);
            intent2FragmentWithTagResponse(new RefundRmbFragment(), refundRmb);
            // refundStatus is taken after the fragment is attached; it feeds the result-101 check
            // on back.
            refundStatus = refundRmb.getData().getStatus();
        }else {
            RefundGop refundGop = GsonUtil.json2Bean(response, RefundGop.class);
            intent2FragmentWithTagResponse(new RefundGopFragment(), refundGop);
            refundStatus = refundGop.getData().getStatus();
        }
    }

    /**
     * 国仁宝支付
     */
    private void showGoopalPayResult(String response) {
        GoopalPay_Query goopalPay_query = GsonUtil.json2Bean(response,GoopalPay_Query.class);
        // The response status is not checked; this type always gets the success fragment.
        intent2FragmentWithTagResponse(new GoopalPay_SuccessFragment() ,goopalPay_query);
    }

    /**
     * 国仁宝支付退款
     */
    private void showGoopalRefundResult(String response) {
        GoopalPay_RefundQuery goopalPay_refundQuery = GsonUtil.json2Bean(response,GoopalPay_RefundQuery.class);
        intent2FragmentWithTagResponse(new GoopalPay_RefundFragment() ,goopalPay_refundQuery);
    }

    // 变现
    private void showRealizeResult(String response) {
        RealizeOrderBean realizeOrderBean = GsonUtil.json2Bean(response,RealizeOrderBean.class);
        String status = realizeOrderBean.getData().getStatus();
        // Failure, risk-reject and bad statuses share the failure screen, and processing and both
        // risk-pending or risk-pass states share the progress screen; any other status shows
        // nothing.
        if ("FAILURE".equals(status) || "RISK_REJECT".equals(status) || "BAD".equals(status))
            intent2FragmentWithTagResponse(new RealizeFailFragment(), realizeOrderBean);
        else if ("SUCCESS".equals(status))
            intent2FragmentWithTagResponse(new RealizeSuccessFragment(), realizeOrderBean);
        else if ("PROCESSING".equals(status) || "RISK_PENDING".equals(status) || "RISK_PASS".equals(status))
            intent2FragmentWithTagResponse(new RealizeProcessFragment(), realizeOrderBean);

    }

    // 可信额度还款
    private void showCreditResult(String response) {
        CreditOrderBean creditOrderBean = GsonUtil.json2Bean(response,CreditOrderBean.class);
        String status = creditOrderBean.getData().getStatus();
        // Same grouping as the realize flow; statuses outside the three groups show no fragment.
        if ("SUCCESS".equals(status)) {
            intent2FragmentWithTagResponse(new CreditSuccessFragment(), creditOrderBean);
        }
        else if ("PROCESSING".equals(status) || "RISK_PASS".equals(status) || "RISK_PENDING".equals(status)) {
            intent2FragmentWithTagResponse(new CreditProcessFragment(), creditOrderBean);
        }
        else if ("FAILURE".equals(status) || "RISK_REJECT".equals(status) || "BAD".equals(status)){
            intent2FragmentWithTagResponse(new CreditFailFragment(), creditOrderBean);
        }
    }

    /**
     * Places the fragment in R.id.pro_fl and passes the current pageTag with the bean, so every
     * result fragment knows its entry page.
     */
    public void intent2FragmentWithTagResponse(BaseFragment baseFragment , Serializable serializable) {
        intent2FragmentWithTagDataBean(R.id.pro_fl, baseFragment, pageTag, serializable);
    }


    /**
     * Handles only the title back icon, which initTitle makes visible just for the account-list
     * entry.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left: // 账单列表进入
                L.i(initTag() + "---page_tag---" + pageTag);

                if (pageTag.equals("account_list_enter")) {
                    // Result 101 is set only for an RMB refund (account_type[4], money nonzero)
                    // opened with Intent status PROCESSING, once the loaded refund status is known
                    // and no longer PROCESSING; for example, Intent PROCESSING with refund SUCCESS
                    // sets 101.
                    if (type.equals(BusinessConstant.account_type[4]) && money != 0 && status.equals("PROCESSING") && refundStatus != null && !refundStatus.equals("PROCESSING"))
                        setResult(101);
                    finish();
                }else {
                    // Unlike onBackPressed, there is no order_to_buy branch here, so that tag
                    // takes the home route.
                    if (pageTag.equals("count_to_pay")) {
                        ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                        ProHelper.eventPost(new AccountListEvent(true));
                    }
                    else {
                        ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                        ProHelper.eventPost(new UpdateData(true));
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        L.i(initTag() + "---page_tag---" + pageTag);
        if (pageTag.equals("account_list_enter")){
            // Same result-101 rule as the title back button. setResult runs before
            // super.onBackPressed() and the explicit finish().
            if (type.equals(BusinessConstant.account_type[4]) && money != 0 && status.equals("PROCESSING") && refundStatus != null && !refundStatus.equals("PROCESSING"))
                setResult(101);
            super.onBackPressed();
            finish();
        }else {
            // The default back handling runs first, then the stack is popped to the page implied
            // by pageTag and the matching refresh event is posted.
            super.onBackPressed();

            if (pageTag.equals("count_to_pay")) {
                ProScreenManager.getInstance().popActivitiesAbove(AccountListActivity.class);
                ProHelper.eventPost(new AccountListEvent(true));
            } else if (pageTag.equals("order_to_buy")) {
                // Sets the same flag as the transfer-in path before returning to PhonePayActivity.
                Constants.isToBuyGop = true;
                ProHelper.getScreenHelper().popActivitiesAbove(PhonePayActivity.class);
            } else {
                ProHelper.getScreenHelper().popActivitiesAbove(HomeActivity.class);
                ProHelper.eventPost(new UpdateData(true));
            }
        }
    }

    /**
     * Forwards request code 1 to TransInFragment and code 2 to TransferSuccessFragment, each found
     * by its simple class name as tag; other codes only go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag()+"---onActivityResult---requestCode="+requestCode );
        if (requestCode == 1)
            getSupportFragmentManager().findFragmentByTag(TransInFragment.class.getSimpleName()).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2)
            getSupportFragmentManager().findFragmentByTag(TransferSuccessFragment.class.getSimpleName()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caching uses the Intent's status, not the response's; for example, a transfer-out opened
     * with PROCESSING is not stored even when the server now reports SUCCESS.
     */
    private void saveOrderLocally(String response) {
        // 仅缓存转入、退款订单及已结束状态的订单
            if (type.equals(BusinessConstant.account_type[1]) ||
                type.equals(BusinessConstant.account_type[4]) ||
                (status != null && (status.equals("SUCCESS") || status.equals("CLOSE") || status.equals("FAILURE")))) {

                // Each call inserts a new row keyed by orderId with the current token, type,
                // Intent status, raw response and the current time, which initView later reads
                // through searchByOrderId.
                OrderInfo2 orderInfo2 = new OrderInfo2(null, orderId, GuorenUtils.getGopToken(), type, status,
                        response, "", Calendar.getInstance().getTimeInMillis());
                orderService.insertOrder(orderInfo2);
            }
    }
}
