/*
 * Runs the payment page for a GOP deposit order that is already created. The order code and amount
 * come from the launching intent. initData starts two requests. The market price request fills the
 * price and GOP count. The bank-list request, on first load, chains into the pay-switch request,
 * which chooses between bank-card payment and the Alipay/WeChat items. The priceLoaded and
 * switchesLoaded flags let whichever of the two finishes second call showContent. The bank-card
 * path runs in this order: pick a card, get an SMS code, type it on the custom keyboard, check the
 * pay-password status, enter and verify the password, then submit the order with card id, password
 * and code. Alipay goes through BCPay and WeChat through PayPlugin. Successful paths open
 * AccountDetailActivity with the same order code.
 */
package com.cylerel.wallet.firstmodule.gopbuy;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.OrderInfo;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.gopbuy.BankPaySmsBean;
import com.cylerel.wallet.model.bean.gopbuy.CheckPayBean;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.user.BankListBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.event.first.gopbuy.GopBuyAddBankEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.model.http.common.CommonHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.gopbuy.GopBuyHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TimeCount;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.project.widget.dialog.banklist.BankListDialog;
import com.cylerel.wallet.project.widget.dialog.payloading.PayLoadingDialog;
import com.cylerel.wallet.project.widget.view.PayItemView;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.KeyboardUtil;
import com.cylerel.wallet.wxapi.WeChatConfig;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 存入GOP 填写相关信息提交订单
 */

public class GopBuyPayActivity extends TitleBarActivity implements View.OnClickListener, BankListDialog.BankDialogClickImpl{
    /**
     * Container for the third-party pay items. It is shown when at least one pay switch is ON, and
     * hidden again when checkOrderPayChannel falls back to bank-card payment.
     */
    @InjectView(R.id.gop_buy_type)
    LinearLayout gop_buy_type;
    private TextView gopCountView, nowPriceView, payMoneyView, cardNameView, cardBindNumView;
    private EditText codeEditText;
    private Button codeButton, payButton, noBankCardButton;
    private ImageView cardImageView;
    private TimeCount timeCount;
    private LinearLayout haveBankCardLayout;
    PayItemView bankPayItem, wxPayItem, aliPayItem;
    /**
     * Id of the card currently shown. It is sent with both the SMS-code request and the final pay
     * request, so the code and the payment refer to the same card.
     */
    private int cardId;
    /**
     * Created by showPsdDialog and null until then; onActivityResult checks it to avoid opening a
     * second password dialog.
     */
    private CustomizePsdDiaog psdDialog;
    private GopBuyHttp gopBuyHttp;
    /**
     * orderCode comes from the intent and identifies the order in every request here; pageTag is
     * forwarded unchanged to AccountDetailActivity.
     */
    private String orderCode, pageTag;
    private PayLoadingDialog payLoadingDialog;
    private MyDialog myDialog = new MyDialog(this);
    /**
     * isCardSelected is set only by showBankCard. isCodeValid is set true only by the code watcher
     * and is never reset afterwards. payDisabled is recomputed on every text change. passwordSet
     * records that the password dialog has been reached.
     */
    boolean payDisabled = true, passwordSet = false,isCardSelected=false,isCodeValid=false;
    /**
     * Filled from the WeChat order response and handed to PayPlugin as the payment token.
     */
    private String tokenId = "";
    private IWXAPI wxApi;
    /**
     * Card id delivered by GopBuyAddBankEvent; after the list reloads, loadBankList selects the
     * savings card with this id.
     */
    private long selectedCardId;
    /**
     * Decides what noBankCardButton does: open the card list when true, open AddBankCardActivity
     * when false.
     */
    private boolean hasBankCard;
    /**
     * Market bid price per GOP, only stored when greater than zero, used as the divisor for the
     * GOP count.
     */
    double bidPrice;
    RelativeLayout selectBankCardLayout;
    KeyboardUtil keyboardUtil;
    KeyboardView keyboardView;
    LinearLayout keyboardLayout;
    ScrollView scrollView;

    @Override
    public int layoutId() {
        return R.layout.activity_gop_buy_pay;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    /**
     * bindViews must run before readIntentExtras and before the KeyboardUtil is built, because
     * both use the bound views.
     */
    @Override
    public void initView() {
        super.initView();
        bindViews();
        tvUserTitle.setText("存入GOP");
        titleBtnRight.setVisibility(View.GONE);
        readIntentExtras();
        bankPayItem.setTitle("银行卡支付");
        bankPayItem.setDesc("选择银行卡进行安全支付");
        bankPayItem.setItemIcon(R.drawable.pay_yhk_icon);
        aliPayItem.setTitle("支付宝");
        aliPayItem.setDesc("支付宝安全支付");
        aliPayItem.setItemIcon(R.drawable.pay_zfb_icon);
        aliPayItem.hideBottomLine();
        // Kept so the WeChat click can check that the app is installed and supported before
        // requesting a WeChat order.
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
      
        // The SMS code is typed on an in-layout KeyboardView instead of the system keyboard;
        // KeyboardUtil ties that view to codeEditText.
        keyboardUtil = new KeyboardUtil(activity, codeEditText, keyboardView,keyboardLayout);
        // On touch-down the system input method is suppressed and the custom keyboard is shown if
        // it is hidden. Returning false leaves the touch unconsumed, so the EditText still gets
        // its normal handling such as cursor placement.
        codeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.i(initTag() + "---onTouch---");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        keyboardUtil.hideSoftInputMethod();
                        if (keyboardLayout.getVisibility() != View.VISIBLE) {
                            keyboardUtil.showKeyboard();
                            // The 300 ms delay gives the newly shown keyboard layout time to be
                            // measured before the ScrollView scrolls to the bottom, keeping the
                            // code field and keyboard in view.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                    L.i(initTag() + "---sclloview---滑动");
                                    codeEditText.setFocusable(true);
                                    codeEditText.setFocusableInTouchMode(true);
                                    codeEditText.requestFocus();
                                }
                            }, 300L);
                        }
                        L.i("TouchACTION_DOWN111");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        L.i("TouchACTION_MOVE");
                        break;
                    case MotionEvent.ACTION_UP:
                        L.i("TouchACTION_UP");
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        gopBuyHttp = new GopBuyHttp(initTag());
        loadGopPrice();
        loadBankList(false);
    }
    private void bindViews() {
        gopCountView = (TextView) findViewById(R.id.getGop_count);
        nowPriceView = (TextView) findViewById(R.id.now_price);
        payMoneyView = (TextView) findViewById(R.id.pay_money);
        codeButton = (Button) findViewById(R.id.btn_forget_code);
        payButton = (Button) findViewById(R.id.btn_gop_buy_pay);
        codeEditText = (EditText) findViewById(R.id.et_forget_code);
        // The watcher is a field initialised with the activity object, so it already exists when
        // bindViews attaches it here.
        codeEditText.addTextChangedListener(codeTextWatcher);
        cardImageView = (ImageView) findViewById(R.id.card_img);
        cardNameView = (TextView) findViewById(R.id.card_name);
        noBankCardButton = (Button) findViewById(R.id.buy_no_bankCard_layout);
        haveBankCardLayout = (LinearLayout) findViewById(R.id.buy_have_bankcard_layout);
        cardBindNumView = (TextView) findViewById(R.id.card_bind_num);
        wxPayItem = (PayItemView) findViewById(R.id.pay_wx_item);
        bankPayItem = (PayItemView) findViewById(R.id.pay_bank_item);
        aliPayItem = (PayItemView) findViewById(R.id.pay_BC_ali_item);
        selectBankCardLayout = (RelativeLayout) findViewById(R.id.select_bankCard_layout);
        keyboardLayout = (LinearLayout) findViewById(R.id.ll_keyboard_view);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        scrollView = (ScrollView) findViewById(R.id.gop_buy_sv);

 
        // Tapping this hint row hides the custom keyboard through the tv_hint_keyboardview case in
        // onClick.
        TextView tv_hint_view = (TextView) findViewById(R.id.tv_hint_keyboardview);
        
        bankPayItem.setOnClickListener(this);
        wxPayItem.setOnClickListener(this);
        aliPayItem.setOnClickListener(this);
        titleIbLeft.setOnClickListener(this);
        selectBankCardLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        noBankCardButton.setOnClickListener(this);
        tv_hint_view.setOnClickListener(this);
    }
    /**
     * 读取意图数据
     */
    private void readIntentExtras() {
        // "payMoney" must be a numeric string: Double.valueOf throws on null or non-numeric text,
        // and the displayed value is parsed back later for the GOP count and the payment amounts.
        Bundle bundle = getIntent().getExtras();
        payMoneyView.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr2Down(Double.valueOf(bundle.getString("payMoney")))));
        // A missing page_tag becomes an empty string, so pageTag is never null when it is stored
        // or forwarded.
        if (bundle.getString("page_tag") != null) {
            pageTag = bundle.getString("page_tag");
        } else {
            pageTag = "";
        }
        orderCode = bundle.getString("orderCode");
        // Stores the current order id, and a mapping from this order code to its page tag, in
        // shared preferences for later lookup by order code.
        SPUtils.put("gopbuy_orderid", orderCode);
        SPUtils.put("" + orderCode, pageTag);
    }
    /**
     * Completion flags for the two parallel loads; each handler checks the other flag so
     * showContent runs once both have arrived.
     */
    private boolean switchesLoaded = false;
    private boolean priceLoaded = false;

    private void loadPaySwitches() {
        // Only called after the bank lists are filled, so refreshBankCardState inside this
        // callback sees the current card lists.
        gopBuyHttp.checkPay(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleCheckPay((CheckPayBean) bean);
            }

            @Override
            public void onResponse(Object response) {
                handleCheckPay((CheckPayBean) response);
            }

            // Both onResponse overloads funnel here. With status 200 and both switches not "ON",
            // only bank-card payment is offered. Otherwise the third-party list is shown, with
            // each item made visible by its own switch.
            public void handleCheckPay(CheckPayBean response) {
                super.onResponse(response);
                switchesLoaded = true;
                if (response.getStatus() == 200) {
                    if (!response.getData().getAlipaySwitch().equals("ON") && !response.getData().getWeChatPaySwitch().equals("ON")) {
                        refreshBankCardState();
                        payButton.setVisibility(View.VISIBLE);
                    } else {
                        gop_buy_type.setVisibility(View.VISIBLE);
                       
                        if (response.getData().getAlipaySwitch().equals("ON")) {
                            aliPayItem.setVisibility(View.VISIBLE);
                            aliPayItem.setDesc(response.getData().getAlipayText());
                            // The server's single-payment limit replaces the 20000 default.
                            // Integer.valueOf throws if the text is not a plain integer.
                            alipayLimit = Integer.valueOf(response.getData().getAlipaySingleLimitMoney());
                        } else {
                            aliPayItem.setVisibility(View.GONE);
                            // With Alipay hidden, WeChat is the last visible item in the list, so
                            // its divider line is removed.
                            if (response.getData().getWeChatPaySwitch().equals("ON")) {
                                wxPayItem.hideBottomLine();
                            }
                        }
                        if (response.getData().getWeChatPaySwitch().equals("ON")) {
                            wxPayItem.setVisibility(View.VISIBLE);
                        } else {
                            wxPayItem.setVisibility(View.GONE);
                        }
                    }
                } else {
                    //显示银行卡支付
                    refreshBankCardState();
                    payButton.setVisibility(View.VISIBLE);
                }
                // Content appears only when the price has also loaded; otherwise handlePrice shows
                // it when it arrives.
                if (priceLoaded) {
                    showContent();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                switchesLoaded = true;
                if (priceLoaded) {
                    showContent();
                }
                refreshBankCardState();
                payButton.setVisibility(View.VISIBLE);

            }

        });
    }
    private void loadGopPrice() {
        GopPriceHttp gopPriceHttp = new GopPriceHttp(initTag());
        gopPriceHttp.getGuoMarketBuyPrice(initTag(), new StringCallback() {
            @Override
            public void onResponse(Object response) {
                handlePrice((String) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                L.i(initTag() + "--onError--" + call.request() + "---" + e);
                showError();
            }

            // A parse exception is swallowed and leaves buyGopPrice null. A null result or a
            // non-positive bid shows the response error, and priceLoaded stays false.
            public void handlePrice(String response) {
                BuyGopPrice buyGopPrice = null;
                try {
                    buyGopPrice = GsonUtil.json2Bean(response, BuyGopPrice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (buyGopPrice == null || buyGopPrice.bid <= 0) {
                    showResponseError();
                } else {
                    bidPrice = buyGopPrice.bid;
                    if (bidPrice <= 0) {
                        showResponseError();
                    } else {
                        // switchesLoaded is checked before priceLoaded is set. If the switch
                        // response arrives later, it sees priceLoaded true and calls showContent
                        // itself.
                        if (switchesLoaded) {
                            showContent();
                        }
                        priceLoaded = true;
                        nowPriceView.setText(GuorenUtils.getNumStr3Down(bidPrice) + "元");
                        // GOP count = displayed amount ÷ bid, divided at scale 10 and then
                        // formatted. For example, an amount of 100 with a bid of 4 gives 25. The
                        // amount is parsed back from payMoneyView, so that text must stay numeric.
                        gopCountView.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr3Down(GuorenUtils.BigDecimaleDiv(Double.valueOf(payMoneyView.getText().toString().trim()), bidPrice, 10))));
                    }
                }
            }
        });
    }
    //银行列表
    BankListBean bankList = new BankListBean();
    /**
     * The three lists are cleared and refilled in place by handleBankList. refreshBankCardState
     * and showBankCard read them, and only supportSavingsCards can be chosen for payment.
     */
    private List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavingsCards = new ArrayList<BankListBean.DataEntity.SupportSavingsDepositCardEntity>();
    private List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsCards = new ArrayList<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity>();
    private List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCards = new ArrayList<BankListBean.DataEntity.SupportCreditCardEntity>();

    /**
     * With isLoadForSelect false, this is the initial load: success chains into loadPaySwitches
     * and failure shows the page error. With true, it is a reload after a card was added: it
     * selects the card with selectedCardId, and failures only show a toast or the default error
     * handling.
     */
    private void loadBankList(final boolean isLoadForSelect) {
        BankHttp bankHttp = new BankHttp(initTag());
        bankHttp.queryBankList("buyin", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleBankList((BankListBean) baseBean);
            }

            @Override
            public void onResponse(Object response) {
                handleBankList((BankListBean) response);
            }

            public void handleBankList(BankListBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    // The whole response data is kept for the list dialog, which receives it as a
                    // Serializable argument.
                    bankList.setData(response.getData());
                    List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavs = response.getData().getSupportSavingsDepositCard();
                    List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavs = response.getData().getNotSupportSavingsDepositCard();
                    List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCards = response.getData().getSupportCreditCard();
                    // Each list is cleared even when the response omits it, so stale cards from an
                    // earlier load never remain.
                    GopBuyPayActivity.this.supportSavingsCards.clear();
                    if (supportSavs != null) {
                        GopBuyPayActivity.this.supportSavingsCards.addAll(supportSavs);
                    }
                    GopBuyPayActivity.this.notSupportSavingsCards.clear();
                    if (notSupportSavs != null) {
                        GopBuyPayActivity.this.notSupportSavingsCards.addAll(notSupportSavs);
                    }
                    GopBuyPayActivity.this.supportCreditCards.clear();
                    if (supportCreditCards != null) {
                        GopBuyPayActivity.this.supportCreditCards.addAll(supportCreditCards);
                    }
                    if (!isLoadForSelect) {
                        loadPaySwitches();
                    } else {
                        // Falls back to index 0 when no card matches selectedCardId. If ids
                        // repeat, the last match wins. For example, cards with ids [7, 9] and
                        // selectedCardId 9 give position 1.
                        int position = 0;
                        for (int i = 0; i < GopBuyPayActivity.this.supportSavingsCards.size(); i++) {
                            if (GopBuyPayActivity.this.supportSavingsCards.get(i).getId() == GopBuyPayActivity.this.selectedCardId) {
                                position = i;
                            }
                        }
                        // An empty savings list goes through refreshBankCardState, which shows
                        // either the add-card button or the "选择银行卡" button, depending on the other
                        // two lists.
                        if (GopBuyPayActivity.this.supportSavingsCards.isEmpty()) {
                            refreshBankCardState();
                        } else {
                        hasBankCard = true;
                        GopBuyPayActivity.this.haveBankCardLayout.setVisibility(View.VISIBLE);
                        GopBuyPayActivity.this.noBankCardButton.setVisibility(View.GONE);
                        showBankCard(GopBuyPayActivity.this.supportSavingsCards, position, true);
                        }

                    }
                } else {
                    if (!isLoadForSelect) {
                        showError();
                    } else {
                        ToastUtils.showShort(GopBuyPayActivity.this, response.getMsg());
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (!isLoadForSelect) {
                    showError();
                } else {
                    super.onError(call, e);
                }
            }
        });
    }
    /**
     * Index into supportSavingsCards of the shown card. It is passed to the list dialog so the
     * dialog can mark the current card.
     */
    int bankPosition = 0;
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the shared base-class handling and this
        // screen's routing.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_hint_keyboardview:
                keyboardUtil.hideKeyboard();
                break;
            
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_forget_code:
                L.i(initTag() + "---获取验证码isCardSelected=" + isCardSelected);
                // The SMS code is bound to a card on the server side, so a card must be shown
                // before a code can be requested.
                if (isCardSelected) {
                    getPhoneCode();
                } else {
                    ToastUtils.showLong(this, "请选择银行卡");
                }
                break;
            case R.id.buy_no_bankCard_layout:
                // hasBankCard is true when the user owns cards but none is a supported savings
                // card; the button then reads "选择银行卡" and opens the list. Otherwise the user is
                // sent to add a card, with tag 3.
                if (hasBankCard) {
                    showBankListDialog();
                } else {
                    intent2Activity(this, AddBankCardActivity.class, "addbank_psd_tag", 3);
                }
                break;
            case R.id.btn_gop_buy_pay:
                // Pay needs a shown card and a code that passed the watcher. The length is checked
                // again here, and only 4 or 6 characters lead to the password-status check.
                if (isCardSelected && isCodeValid) {
                    String code = codeEditText.getText().toString().trim();
                    if (code.length() == 4 | code.length() == 6) {
                        checkPsdStatus();
                    } else {
                        ToastUtils.showLong(this, "验证码输入不正确");
                    }
                }
                break;
            case R.id.pay_bank_item:
                checkOrderPayChannel();
                break;
            case R.id.pay_wx_item:
                // WeChat pay is only requested when the WeChat app is installed and supported;
                // otherwise the tap does nothing here.
                if (AppUtils.isWXAppInstalledAndSupported(context, wxApi)) {
                    payByWeixin();
                }
                break;
            case R.id.pay_BC_ali_item:
                // Compares the limit with the displayed amount. For example, with the default
                // limit of 20000, an amount of 25000 shows the limit toast instead of starting
                // Alipay.
                if (alipayLimit < Double.valueOf(payMoneyView.getText().toString().trim())) {
                    ToastUtils.showShort(this, "支付宝支付单笔金额上限为" + alipayLimit + "元");
                } else {
                    payByAlipay();
                }
                break;
            case R.id.select_bankCard_layout:
                //跳转到银行列表

                showBankListDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server which channel the order is already tied to. If it is the WeChat or Alipay
     * channel (payChannel[1] or [2]), a toast explains this and bank payment is not offered. Any
     * other value, including empty, switches the page to bank-card mode. A non-200 status changes
     * nothing beyond the base handling.
     */
    private void checkOrderPayChannel() {
        gopBuyHttp.queryBuyGopOrder(orderCode, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleOrderChannel((OrderInfo) baseBean);
            }

            @Override
            public void onResponse(Object response) {
                handleOrderChannel((OrderInfo) response);
            }

            public void handleOrderChannel(OrderInfo response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    String payChannel = response.getData().getBuyinOrder().getPayChannel();
                    if (!TextUtils.isEmpty(payChannel) && payChannel.equals(GopBuyHttp.payChannel[1])) {
                        ToastUtils.showLong(getString(R.string.buy_gop_payType_wx));
                    } else if (!TextUtils.isEmpty(payChannel) && payChannel.equals(GopBuyHttp.payChannel[2])) {
                        ToastUtils.showLong(getString(R.string.buy_gop_payType_alipay));
                    } else {
                        refreshBankCardState();
                        gop_buy_type.setVisibility(View.GONE);
                        payButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The dialog receives the serialized bank list and the current position, and reports a choice
     * back through doListItemClick, since this activity is registered as its listener.
     */
    private void showBankListDialog() {
        BankListDialog bankListDialog = new BankListDialog();
        bankListDialog.setBankListDialogClickListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("select_bankcard_key", "gopbuy_selectbank_value");
        bundle.putSerializable("bankList", bankList);
        bundle.putInt("bankPosition", bankPosition);
        bankListDialog.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        DialogFragment dialogFragment = bankListDialog;
        String tag = initTag();
        if(!(dialogFragment instanceof DialogFragment)){
            dialogFragment.show(manager, tag);
        }else {
            VdsAgent.showDialogFragment(dialogFragment, manager, tag);
        }
    }

    /**
     * Sends location data tied to the order after a successful bank payment. Both callbacks are
     * empty, so its result never affects the page.
     */
    private void reportLocation() {
        CommonHttp.getInstance().postLocationInfo(orderCode, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bullentinBean) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    //验证码输入监听
    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence given before each change; afterTextChanged tests the length of
            // this stored sequence.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (previousText.length() == 6 || previousText.length() == 4) {
                isCodeValid = true;
                // For example, with a card selected and smsSent true, a 6-character code gives
                // payDisabled false and enables the button. Before any SMS succeeds, the button
                // stays disabled.
                payDisabled = !isCardSelected || !smsSent;
            } else {
                payDisabled = true;
            }
            payButton.setEnabled(!payDisabled);
        }
    };
    protected CharSequence previousText;
    /**
     * Alipay single-payment cap in yuan, replaced by the server's value when the Alipay switch is
     * ON.
     */
    private int alipayLimit = 20000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the custom keyboard if it is open and only finishes on a second press.
        // False is returned for every key, so the event is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
            } else {
                finish();
            }
        }
        return false;
    }


    /**
     * Set true after the first successful SMS request and never reset here; the text watcher
     * requires it before enabling pay.
     */
    boolean smsSent = false;
    /**
     * The button is greyed before the request and restored on failure or error. On success, a
     * 60-second countdown with 1-second ticks runs on the button, and savedCardId records which
     * card the code was sent for.
     */
    public void getPhoneCode() {
        codeButton.setTextColor(getResources().getColor(R.color.font_unclick));
        gopBuyHttp.getPhoneCodeForGopBuy(orderCode, cardId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleSmsResult((BankPaySmsBean) baseBean);
            }

            @Override
            public void onResponse(Object response) {
                handleSmsResult((BankPaySmsBean) response);
            }

            public void handleSmsResult(BankPaySmsBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    timeCount = new TimeCount(60000, 1000, codeButton);
                    timeCount.start();
                    smsSent = true;
                    savedCardId = cardId;
                } else {
                    codeButton.setTextColor(getResources().getColor(R.color.font6));
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                super.onError(call, error);
                codeButton.setTextColor(getResources().getColor(R.color.font6));
            }

        });
    }

    /**
     * 检测支付密码状态
     */
    private void checkPsdStatus() {
        // Routes on the password-status response. Lock counts of 5 (with result "error") or 10
        // show lock dialogs. Status 311 means no pay password is set and opens SetPayPsdActivity
        // for result. Status 300 clears the stored user info. Any other 200 opens the password
        // dialog.
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean payBean) {
                handlePsdStatus((CheckPayStatus) payBean);
            }

            @Override
            public void onResponse(Object response) {
                handlePsdStatus((CheckPayStatus) response);
            }

            public void handlePsdStatus(CheckPayStatus response) {
                if (response.getStatus() == 200) {
                    if (response.getData().getTimes() == 5 && response.getData().getResult().equals("error")) {
                        myDialog.showLockDialog();
                    } else if (response.getData().getTimes() == 10) {
                        myDialog.showLock10Dialog();
                    } else {
                        showPsdDialog();
                        passwordSet = true;
                    }
                } else if (response.getStatus() == 311) {
                    //311  未设置支付密码
                    Intent intent = new Intent(GopBuyPayActivity.this, SetPayPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 2);
                    intent.putExtras(bundle);
                    // Request code 0 is matched in onActivityResult, which opens the password
                    // dialog once the set-password page returns.
                    startActivityForResult(intent, 0);
                } else if (response.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                } else {
                    ToastUtils.showLong(context, response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 0 with result code 0, the password dialog is opened only if none was created
        // before, so returning twice does not stack dialogs.
        if(requestCode == 0 && resultCode == 0) {
            if(psdDialog == null) {
                showPsdDialog();
            }
            passwordSet = true;
        }
    }

    /**
     * Three outcomes: no cards of any kind shows the add-card button. Savings cards show the first
     * one (index 0). Cards exist but none is a supported savings card shows the "选择银行卡" button.
     * For example, zero savings cards and one credit card gives the third case with hasBankCard
     * true.
     */
    private void refreshBankCardState() {
        if (supportSavingsCards.size() == 0 && notSupportSavingsCards.size() == 0 && supportCreditCards.size() == 0) {
            haveBankCardLayout.setVisibility(View.GONE);
            noBankCardButton.setVisibility(View.VISIBLE);
            hasBankCard = false;
        } else {
            hasBankCard = true;
            if (supportSavingsCards.size() != 0) {
                haveBankCardLayout.setVisibility(View.VISIBLE);
                noBankCardButton.setVisibility(View.GONE);
                showBankCard(supportSavingsCards, 0, true);
            } else {
                haveBankCardLayout.setVisibility(View.GONE);
                noBankCardButton.setVisibility(View.VISIBLE);
                noBankCardButton.setText("选择银行卡");
            }
        }
    }

    @Override
    public void doListItemClick(int position) {
         // A choice from the list dialog is always a user change, so firstlyShow is false and the
         // pay button is re-evaluated.
         bankPosition = position;
        showBankCard(supportSavingsCards, bankPosition, false);
    }

    /**
     * Card id of the last successful SMS request, 0 until one succeeds. Switching to a different
     * card disables pay until a new code is requested.
     */
    int savedCardId;

    /**
     * Shows the card at position and makes it the payment card. The card number must have at least
     * 4 characters, or substring throws; for example, "6222001234567890" shows as "(7890)". When
     * firstlyShow is true, the pay button's state is left to the text watcher.
     */
    private void showBankCard(List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> CARD, int position, boolean firstlyShow) {
        String cardName = CARD.get(position).getBankName();
        cardImageView.setImageResource(BankUtils.setBankCardIcon(cardName));
        String number = CARD.get(position).getCardNo();
        number = number.substring(number.length() - 4, number.length());
        cardNameView.setText(cardName + " 储蓄卡 (" +number + ")");
        cardBindNumView.setText(CARD.get(position).getLimitNotify());
        if (!firstlyShow) {
            if (savedCardId != CARD.get(position).getId()) {
                payButton.setEnabled(false);
            } else {
                payButton.setEnabled(true);
            }
        }
        cardId = CARD.get(position).getId();
        isCardSelected = true;
        bankPosition = position;
    }
    private void showPsdDialog() {
        // The button is disabled while the password dialog is open; the dialog also receives the
        // button.
        payButton.setEnabled(false);
        psdDialog = new CustomizePsdDiaog(this, payButton, 12);
        CustomizePsdDiaog customizePsdDiaog = psdDialog;
        FragmentManager supportFragmentManager = getFragmentManager();
        String tag = initTag();
        if(!(customizePsdDiaog instanceof DialogFragment)){
            customizePsdDiaog.show(supportFragmentManager, tag);
        }else {
            VdsAgent.showDialogFragment(customizePsdDiaog, supportFragmentManager, tag);
        }
        // Completing the password in the dialog starts server-side verification; the order is only
        // submitted after that succeeds.
        psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
            @Override
            public void finish(String myPwd) {
                verifyPayPassword(myPwd);
            }
        });
    }

    /**
     * Status 200 closes the password dialog, shows the loading dialog and submits the order, so
     * payLoadingDialog exists before submitPayOrder's callbacks use it. Status 310 with lock
     * counts of 10 or 5 shows lock dialogs, and other counts show the message in the dialog.
     * Status 300 clears user info. Other statuses clear the typed password and show the message.
     */
    private void verifyPayPassword(final String myPwd) {
        PayPsdHttp.getInstance().requestCheckPayPsdStatus(myPwd, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean payBean) {
                handleLockResult((LockBean) payBean);
            }

            @Override
            public void onResponse(Object response) {
                handleLockResult((LockBean) response);
            }

            public void handleLockResult(LockBean response) {
                if (response.getStatus() == 200) {
                    psdDialog.dismiss();

                    payLoadingDialog = new PayLoadingDialog();
                    PayLoadingDialog payLoadingDialog1 = payLoadingDialog;
                    FragmentManager fragmentManager = getFragmentManager();
                    String tag1 = initTag();
                    if(!(payLoadingDialog1 instanceof DialogFragment)){
                        payLoadingDialog1.show(fragmentManager, tag1);
                    }else {
                        VdsAgent.showDialogFragment(payLoadingDialog1, fragmentManager, tag1);
                    }
                    submitPayOrder(myPwd);
                } else if (response.getStatus() == 310) {
                    if (response.getLockTimes() == 10) {
                        psdDialog.dismiss();
                        myDialog.showLock10Dialog();
                    } else if (response.getLockTimes() == 5) {
                        psdDialog.dismiss();
                        myDialog.showLockDialog();
                    } else {
                        psdDialog.getPaypsdResult().setText(response.getMsg().toString());
                    }
                } else if (response.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                } else {
                    psdDialog.getMyPassword().clearPassword();
                    psdDialog.getPaypsdResult().setText(response.getMsg().toString());
                }
            }
        });
    }

    /**
     * The server prepares the order for Alipay first. Only on status 200 is the BCPay request
     * built, with the order code as the bill number, and the result arrives in payCallback.
     */
    private void payByAlipay() {
        gopBuyHttp.alipay(orderCode, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean.getStatus() == 200) {
                    BCPay.PayParams payParams = new BCPay.PayParams();
                    payParams.channelType = BCReqParams.BCChannelTypes.BC_ALI_APP;
                    payParams.billTitle = "存入GOP";
                    // 四舍五入到分，避免浮点误差少算一分
                    payParams.billTotalFee = (int) Math.round(Double.valueOf(payMoneyView.getText().toString()) * 100);
                    payParams.billNum = orderCode;
                    BCPay.getInstance(GopBuyPayActivity.this).reqPaymentAsync(payParams, payCallback);
                }
            }
        });
    }
    /**
     * A "CANCEL" result finishes this page. Any other result string, not only success, opens the
     * account detail page for this order, which shows its final state.
     */
    BCCallback payCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult result = (BCPayResult) bcResult;
            String rs = result.getResult();
            if (rs.equals("CANCEL")) {
                L.i("alipay_result---用户取消支付");
                finish();
            } else {
                L.i("alipay_result---" + rs);
                Intent intent = new Intent(context, AccountDetailActivity.class);
                intent.putExtra("type", BusinessConstant.account_type[2]);
                intent.putExtra("gopNumber", 0.00);
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("page_tag", pageTag);
                startActivity(intent);
            }
        }
    };

    /**
     * The server returns a payment token for the order, which is passed with the WeChat app id to
     * PayPlugin. If PAY_INFO or its result is missing, nothing happens and no message is shown.
     * The plugin is not started once the activity is finishing.
     */
    private void payByWeixin() {
        gopBuyHttp.weixinPay(orderCode, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleWeixinOrder((OrderInfo) baseBean);
            }

            @Override
            public void onResponse(Object response) {
                handleWeixinOrder((OrderInfo) response);
            }

            public void handleWeixinOrder(OrderInfo response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    if (response.getData().getPAY_INFO() != null && response.getData().getPAY_INFO().getResult() != null) {
                        tokenId = response.getData().getPAY_INFO().getResult().getToken_id();
                        RequestMsg requestMsg = new RequestMsg();
                        requestMsg.setTokenId(tokenId);
                        requestMsg.setTradeType(MainApplication.WX_APP_TYPE);
                        requestMsg.setAppId(WeChatConfig.appId);
                        if (!isFinishing()) {
                            PayPlugin.unifiedAppPay(activity, requestMsg);
                        }
                    }

                } else {
                    ToastUtils.showShort(context, response.getMsg());
                }


            }
        });

    }

    private void submitPayOrder(String myPwd) {
        // Recreates the request helper if it is missing, so the submit does not depend on initData
        // having run.
        if (gopBuyHttp == null) {
            gopBuyHttp = new GopBuyHttp(initTag());
        }
        String code = codeEditText.getText().toString();
        // Sends the card, password and SMS code together. The code is read without trimming,
        // unlike the length check in onClick.
        gopBuyHttp.payBuyGopOrder(orderCode, cardId, myPwd, code, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                if (baseBean != null) {
                    if (baseBean.getStatus() == 200) {
                        // After a successful payment, the loading dialog shows success, the
                        // account detail page opens for this order, and the location report is
                        // sent.
                        payLoadingDialog.paySuccess();
                        Intent intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("type", BusinessConstant.account_type[2]);
                        intent.putExtra("gopNumber", 0.00);
                        intent.putExtra("orderCode", orderCode);
                        intent.putExtra("page_tag", pageTag);
                        startActivity(intent);
                        reportLocation();
                    } else {
                        payLoadingDialog.payFailure();
                        ToastUtils.showLong(context, baseBean.getMsg());
                    }
                } else {
                    payLoadingDialog.payFailure();
                    ToastUtils.showLong(context, getString(R.string.buypay_wait_desc));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                payLoadingDialog.payFailure();
            }

        });
    }
    @Override
    public boolean isOpenEventBus() {
        return true;
    }
    /**
     * An added or updated card reloads the list in select mode, so the new card becomes the shown
     * and selected card.
     */
    public void onEvent(GopBuyAddBankEvent event) {
        L.i(initTag() + "----event--" + event.isBankUpdate());
        if (event.isBankUpdate()) {
            selectedCardId=event.getCardId();
            loadBankList(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down anywhere on the page, the custom keyboard is hidden unless the touch
        // is on the keyboard, the card row or the pay button. The event is always passed on to
        // super, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (isShouldHideFloat(ev)) {
                keyboardUtil.hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with each view's window rectangle (left, top, width, height). For
     * example, a keyboard at top 1200 and height 600 contains y 1500, so the result is false. The
     * bounds are strict, so touches exactly on an edge count as outside.
     */
    public boolean isShouldHideFloat(MotionEvent event) {
        int[] leftTopLoc = { 0, 0 };
        keyboardLayout.getLocationInWindow(leftTopLoc);

        int left = leftTopLoc[0];
        int top = leftTopLoc[1];
        int bottom = top + keyboardLayout.getHeight();
        int right = left + keyboardLayout.getWidth();

        int[] leftTopLoc1 = { 0, 0 };
        haveBankCardLayout.getLocationInWindow(leftTopLoc1);
        int left1 = leftTopLoc1[0];
        int top1 = leftTopLoc1[1];
        int bottom1 = top1 + haveBankCardLayout.getHeight();
        int right1 = left1 + haveBankCardLayout.getWidth();

        int[] leftTopLoc2 = { 0, 0 };
        payButton.getLocationInWindow(leftTopLoc2);
        int left2 = leftTopLoc2[0];
        int top2 = leftTopLoc2[1];
        int bottom2 = top2 + payButton.getHeight();
        int right2 = left2 + payButton.getWidth();

        if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
            // 点击位置在键盘区域内，不隐藏
            return false;
        } else if (event.getX() > left1 && event.getX() < right1 && event.getY() > top1 && event.getY() < bottom1) {
            return false;
        } else if (event.getX() > left2 && event.getX() < right2 && event.getY() > top2 && event.getY() < bottom2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS countdown started in getPhoneCode. timeCount stays null when no code
        // request has succeeded.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
