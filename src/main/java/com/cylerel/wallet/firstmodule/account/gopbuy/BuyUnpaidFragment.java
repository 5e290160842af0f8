/*
 * Shows a buy-in order that is still waiting for payment and lets the user go and pay it. initData
 * reads the OrderInfo passed in the arguments and shows the stored money, creation time and order
 * code. It keeps the money and order id in fields and asks GopPriceHttp for the current market
 * price. When that reply arrives, the price callback shows the price and the number of coins the
 * order money would buy at it. The pay button hands the kept money and id to GopBuyPayActivity
 * with the count_to_pay tag, and the phone label calls callHtmlPhone.
 */
package com.cylerel.wallet.firstmodule.account.gopbuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.OrderBaseFragment;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.gopbuy.WxPayCreate;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.gopbuy.GopBuyHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 待支付
 */

public class BuyUnpaidFragment extends OrderBaseFragment implements View.OnClickListener {

    private TextView payMoneyView;
    private TextView gopCountView;
    private TextView nowPriceView;
    private TextView createTimeView;
    private TextView orderCodeView;
    /**
     * Copied from the order in initData and sent as a string extra by the pay button; it stays 0.0
     * if no arguments arrived.
     */
    double orderMoney;
    /**
     * Order id taken from the buy-in order; used both by the pay button and by closeOrder.
     */
    private int orderId;
    WxPayCreate.DataEntity.WEIXINOPENPAYEntity wxPayEntity = new WxPayCreate.DataEntity.WEIXINOPENPAYEntity();
    /**
     * Kept in a field so the price reply can compute the coin count from the same order that
     * initData displayed.
     */
    private OrderInfo.DataEntity.BuyinOrderEntity buyinOrder;

    @Override
    public int layoutId() {
        return  R.layout.fragment_buy_unpaid_progress;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        order_head_icon.setImageResource(R.drawable.zd_jinxz);
        order_head_text.setText("待支付");
    }

    private void bindViews() {
        payMoneyView = (TextView) mContentView.findViewById(R.id.pay_money);
        gopCountView = (TextView) mContentView.findViewById(R.id.getGop_count);
        nowPriceView = (TextView) mContentView.findViewById(R.id.now_price);
        orderCodeView = (TextView) mContentView.findViewById(R.id.orderCode);
        createTimeView = (TextView) mContentView.findViewById(R.id.createTime);
        ((TextView)mContentView.findViewById(R.id.tv_phone_number)).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_buy_unpaid_goPay).setOnClickListener(this);

    }


    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            OrderInfo order =(OrderInfo) arguments.getSerializable("dataBean");
            buyinOrder = order.getData().getBuyinOrder();
            payMoneyView.setText(GuorenUtils.getNumStr2Down(buyinOrder.getOrderMoney()));
            createTimeView.setText(buyinOrder.getCreateTime());
            orderCodeView.setText(buyinOrder.getOrderCode());
            // The price reply reads buyinOrder rather than the orderMoney field, so it does not
            // depend on the two assignments that follow.
            getNowPrice();
            orderMoney = buyinOrder.getOrderMoney();
            orderId = buyinOrder.getId();
        } else {
            showError();
        }
    }


    public void getNowPrice(){
        GopPriceHttp gopPriceHttp = new GopPriceHttp(initTag());
        // The same initTag value is given both to the http helper and to the request itself.
        gopPriceHttp.getGuoMarketBuyPrice(initTag(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure uses showError, while an empty or unusable reply below uses
                // showResponseError.
                L.i(initTag() + "--onError--"+call.request()+"---"+e);
                showError();
            }

            @Override
            public void onResponse(String response) {
                handlePriceResponse(response);
            }

            public void handlePriceResponse(String response) {
                // This local orderMoney shadows the field of the same name; it is reloaded from
                // buyinOrder before use.
                double orderMoney=0;
                double bidPrice = 0.00;

                if (TextUtils.isEmpty(response)){
                    showResponseError();
                }else {
                    BuyGopPrice buyGopPrice ;
                    // Any parse failure becomes a bid of 0.00, which then falls into the bidPrice
                    // <= 0 branch and shows a response error.
                    try{
                        buyGopPrice = GsonUtil.json2Bean(response, BuyGopPrice.class);
                    }catch (Exception e){
                        buyGopPrice = new BuyGopPrice();
                        buyGopPrice.bid = 0.00;
                        e.printStackTrace();
                    }

                    bidPrice = buyGopPrice.bid;
                    // A zero or negative bid counts as no price, which also keeps the division
                    // below from running with a zero divisor.
                    if (bidPrice <= 0){
                        showResponseError();
                    }else{
                        showContent();
                        nowPriceView.setText(GuorenUtils.getNumStr3Down(bidPrice));
                        orderMoney =  buyinOrder.getOrderMoney();
                        // The coin count is order money divided by the bid; for example, 100.00 at
                        // a bid of 2.5 gives 40, which is then formatted like the price.
                        double gopCount = GuorenUtils.BigDecimaleDiv(orderMoney, bidPrice,10);
                        gopCountView.setText(GuorenUtils.getNumStr3Down(gopCount));
                    }
                }
            }
        });
    }

    /**
     * Sends the orderId stored by initData, so it depends on initData having run with arguments;
     * the base callback's onResponse is still called before the status is read.
     */
    public void closeOrder(){
        GopBuyHttp gopBuyHttp = new GopBuyHttp(initTag());
        gopBuyHttp.closeBuyInOrder(orderId,new RequestResultCallBack<BaseBean>(){
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200){

                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_buy_unpaid_goPay:
                // count_to_pay is the tag that BuySuccessFragment and PayFailFragment map to a
                // return to AccountListActivity. payMoney is built from the double by string
                // concatenation, so 100 is sent as "100.0", and pay_type is sent empty.
                Intent intent = new Intent(context, GopBuyPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("page_tag","count_to_pay");
                bundle.putString("payMoney",orderMoney+"");
                bundle.putInt("orderId",orderId);
                bundle.putString("pay_type","");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_phone_number:
                callHtmlPhone();
                break;
        }
    }

}
