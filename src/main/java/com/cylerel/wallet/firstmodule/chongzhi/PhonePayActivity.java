/*
 * Runs the payment screen for a phone or Q coin recharge order that is paid in gop, with an
 * optional voucher. initData loads the usable vouchers when allowed and then the gop sell price,
 * and together these set gopNeeded. Tapping pay disables the button and starts a chain:
 * requestGopBonus, then createConsumeOrder when no order id came in the intent, then
 * checkPayPsdStatus, the PayWindow password dialog, verifyPayPsd, payConsumeOrder and finally
 * pollOrderStatus, which opens AccountDetailActivity. Each network result arrives in a
 * RequestResultCallBack whose two onResponse overloads both cast to one bean type and call one
 * handler. Fields such as consumeOrderId, voucherId, voucherAmount, gopNeeded, payCompleted and
 * payWindowShown carry state between these steps and the lifecycle methods.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.dialog.ProDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.PayLoadProgressBar;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdateMethodActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.ConsumeOrderQuery;
import com.cylerel.wallet.model.bean.PhoneRecharge;
import com.cylerel.wallet.model.bean.firstpage.MyGuorenNum;
import com.cylerel.wallet.model.bean.firstpage.charge.OrderVoucher;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.gop.GopNumHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.model.http.recharge.RechargeHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.MyPassword;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.PsdKeyboardUtil;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class PhonePayActivity extends TitleBarActivity {

    private TextView priceDesText, psdResultText, gopCountText, toPayText, couponsText, couponsPayText;
    private Button phonePayButton, closePopButton, forgetPswButton;
    /**
     * The keyboard, password field, progress bar and the other dialog widgets belong to
     * PayWindow's layout. They stay null until its onCreateView binds them through
     * bindPayPsdViews.
     */
    private KeyboardView keyboardView;
    private PsdKeyboardUtil keyboardUtil;
    private MyPassword passwordInput;
    private PayLoadProgressBar progressBar;
    private RechargeHttp rechargeHttp;
    private PayWindow payWindow;
    private String phone, payPsd, realPrice, pageTag;
    /**
     * consumeOrderId stays 0 until an order exists. A non-zero value read from the intent makes
     * requestGopBonus skip order creation and go straight to the password check.
     */
    private int productId, consumeOrderId = 0;
    /**
     * gopNum is the balance returned to requestGopBonus. gopNeeded is set by loadSellPrice from
     * realPrice minus voucherAmount, divided by gopPrice, or 0 when the voucher covers the whole
     * price.
     */
    private double gopNum, gopPrice, gopNeeded;
    RelativeLayout rlPsd;
    private RelativeLayout couponsPayLayout, selectCouponsLayout;
    /**
     * voucherId 0 is what consumeOrderPay sends when no voucher applies. voucherAmount starts at
     * 0, so a price loaded before any voucher is chosen is charged in full.
     */
    private int voucherId = 0, voucherAmount;
    private List<OrderVoucher.DataEntity.AvailableEntity> vouchers;
    /**
     * Set only after consumeOrderPay succeeds. It stops the back key from closing PayWindow, makes
     * the close button return home, and lets onRestart reload again.
     */
    private boolean payCompleted = false;//=true交易支付后的状态

    /**
     * Built during field initialisation with this activity, and used to show the lock dialogs
     * after password checks.
     */
    private MyDialog myDialog = new MyDialog(this);
    private View payPsdView;//输入密码窗口view
    /**
     * These hold the most recent one-shot status poll so that onDestroy can cancel it.
     */
    private TimerTask pollTask;
    private Timer pollTimer;

    @Override
    public int layoutId() {
        return R.layout.activity_phone_pay;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        // bindViews must run before readIntentExtras, because that method writes into toPayText
        // and priceDesText.
        super.initView();
        bindViews();
        tvUserTitle.setText(getString(R.string.order_detail));
        titleBtnRight.setVisibility(View.GONE);
        readIntentExtras();
        // This single RechargeHttp instance serves the voucher query, order creation, payment and
        // status polling.
        rechargeHttp = new RechargeHttp(initTag());
    }

    @Override
    public void initData() {
        super.initData();
        //Q币充值时不查询优惠券
        if (pageTag.equals("qcoin_to_pay") ||
                pageTag.equals("count_to_pay_qbi")) {
            couponsPayLayout.setVisibility(View.GONE);
            selectCouponsLayout.setVisibility(View.GONE);

            loadSellPrice();
        } else {
            // Vouchers are only queried when the recharged phone matches the phone stored for the
            // logged-in user. For any other number the voucher label explains the restriction, and
            // the price loads with voucherAmount still 0.
            String userPhone = (String) SPUtils.get(context, Constants.user_phone, "");

            if (phone.equals(userPhone)) {
                loadUsableVouchers();
            } else {
                couponsText.setText(getString(R.string.coupons_use_just_youPhone));
                couponsPayLayout.setVisibility(View.GONE);

                loadSellPrice();
            }
        }
    }

    //查询优惠券
    private void loadUsableVouchers() {
        // Both overloads route to handleVoucherList, so the response is handled whichever one the
        // callback base class invokes.
        rechargeHttp.getUsableVoucherList(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleVoucherList((OrderVoucher) response);
            }

            @Override
            public void onResponse(Object response) {
                handleVoucherList((OrderVoucher) response);
            }

            public void handleVoucherList(OrderVoucher response) {
                super.onResponse(response);
                // loadSellPrice runs after either branch. That way gopNeeded is always computed
                // with whatever voucher amount this handler has just set.
                if (response.getStatus() == 200) {
                    // A missing or empty available list means no voucher, and voucherId 0 is sent
                    // with the payment.
                    if (response.getData().getAvailable() == null || response.getData().getAvailable().size() == 0) {
                        voucherId = 0;
                        couponsText.setText(getString(R.string.no_coupons_toUse));
                        couponsText.setTextColor(getResources().getColor(R.color.font10));
                        couponsText.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupons_bg_gray));
                        couponsPayLayout.setVisibility(View.GONE);
                    } else {
                        couponsPayLayout.setVisibility(View.VISIBLE);
                        couponsText.setTextColor(getResources().getColor(R.color.font6));
                        couponsText.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupons_bg_blue));
                        // The first available voucher is preselected. The user can switch to
                        // another one through the coupon web page, which is handled in
                        // onActivityResult.
                        vouchers = response.getData().getAvailable();
                        voucherAmount = vouchers.get(0).getVoucherAmount();
                        voucherId = vouchers.get(0).getId();
                        couponsText.setText(buildVoucherLabel(vouchers.get(0).getVoucherName(), voucherAmount));

                        // The amount left to pay is clamped at zero. For example, with realPrice
                        // "30" and a voucher of 50, 30 <= 50, so "0.00" is shown instead of a
                        // negative remainder.
                        if (Double.valueOf(realPrice) <= voucherAmount) {
                            couponsPayText.setText("0.00");
                        } else {
                            L.i("toPay_price---" + realPrice + "--maxVoucher--" + voucherAmount);
                            couponsPayText.setText(GuorenUtils.getNumStr2(GuorenUtils.BigDecimaleSub(Double.valueOf(realPrice), voucherAmount)));
                        }
                    }
                    loadSellPrice();
                } else {
                    loadSellPrice();
                }
            }
        });
    }

    //优惠券名称和金额的显示文本
    private SpannableStringBuilder buildVoucherLabel(String name, int voucherAmount) {
        // name + " | " is name.length() + 3 characters long, so the span from length+3 to length+4
        // covers exactly the ￥ sign and draws the blue_rmb image in its place. For name "ABC" the
        // text is "ABC | ￥10" and the span covers index 6.
        SpannableStringBuilder voucherNameStr = new SpannableStringBuilder(name + " | " + "￥" + voucherAmount);
        Drawable d = getResources().getDrawable(R.drawable.blue_rmb);
        // The bounds must be set before the drawable is wrapped in an ImageSpan, since the span
        // draws the drawable at its bounds.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        voucherNameStr.setSpan(imageSpan, name.length() + 3, name.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return voucherNameStr;
    }

    private void bindViews() {
        priceDesText = (TextView) findViewById(R.id.price_des);
        toPayText = (TextView) findViewById(R.id.to_pay);
        couponsText = (TextView) findViewById(R.id.select_coupons_text);
        couponsPayText = (TextView) findViewById(R.id.coupons_pay);
        couponsPayLayout = (RelativeLayout) findViewById(R.id.coupons_pay_layout);
        gopCountText = (TextView) findViewById(R.id.pay_gop_count);
        selectCouponsLayout = (RelativeLayout) findViewById(R.id.select_coupons_layout);
        phonePayButton = (Button) findViewById(R.id.btn_phone_pay);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The extras come from the launching screen. page_tag defaults to an empty string, so the
        // equals checks in initData and pollOrderStatus always have a string to compare.
        realPrice = bundle.getString("real_price_select");
        toPayText.setText(realPrice);
        productId = bundle.getInt("productId");
        priceDesText.setText(bundle.getString("productDesc"));
        phone = bundle.getString("phone");
        // getInt returns 0 when the extra is absent, which means requestGopBonus will create a new
        // order.
        consumeOrderId = bundle.getInt("consumeOrderId");
        pageTag = bundle.getString("page_tag", "");
    }

    //查询果仁数量,判断是否足够支付
    private void requestGopBonus() {
        // Both overloads route to handleGopNum. Each failing path in this callback re-enables the
        // pay button that onclick disabled.
        GopNumHttp.getInstance().requestGopNumAddBonus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleGopNum((MyGuorenNum) response);
            }

            @Override
            public void onResponse(Object response) {
                handleGopNum((MyGuorenNum) response);
            }

            public void handleGopNum(MyGuorenNum response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    gopNum = response.getData().getGopNum();
                    //判断果仁数量和要支付要果仁数量的关系
                    if (Double.valueOf(GuorenUtils.getNumStr3Up(gopNeeded)) <= Double.valueOf(GuorenUtils.getNumStr3Down(gopNum))) {
                        // A non-zero consumeOrderId means an order already exists, so only the
                        // password check remains.
                        if (consumeOrderId != 0) {
                            checkPayPsdStatus();
                        } else {
                            createConsumeOrder();
                        }
                    } else {
                        showGopShortageDialog();
                        phonePayButton.setEnabled(true);
                    }
                } else {
                    ToastUtils.showShort(PhonePayActivity.this, response.getMsg());
                    phonePayButton.setEnabled(true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                phonePayButton.setEnabled(true);
            }
        });
    }

    //查询果仁价格
    private void loadSellPrice() {
        // PageFirstLoading(false) runs before the request. The callback then switches the page to
        // showContent, showResponseError or showError.
        PageFirstLoading(false);
        GopPriceHttp gopPriceHttp = new GopPriceHttp(initTag());
        gopPriceHttp.getGuoMarketSellPrice(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onError(Call call, Exception e) {
                L.i(initTag() + "--onError--" + call.request() + "---" + e);
                showError();
            }

            @Override
            public void onResponse(BaseBean response) {
                // The ask price is used as the exchange rate. A price of 0 or less is treated as a
                // bad response, since the price is the divisor below.
                gopPrice = response.ask;

                if (gopPrice > 0) {
                    showContent();
                    // This is the same clamp as the voucher label: when the voucher covers
                    // realPrice, no gop is needed. Otherwise the remainder after the voucher is
                    // divided by gopPrice at scale 10 and shown through getNumStr3Up.
                    if (Double.valueOf(realPrice) <= voucherAmount) {
                        gopNeeded = 0;
                        gopCountText.setText("0.000");
                    } else {
                        gopNeeded = GuorenUtils.BigDecimaleDiv(GuorenUtils.BigDecimaleSub(Double.valueOf(realPrice), voucherAmount), gopPrice, 10);
                        gopCountText.setText(GuorenUtils.getNumStr3Up(gopNeeded));
                    }
                } else {
                    showResponseError();
                }
            }
        });
    }

    /**
     * Queries the order and reads the trade status of its first record. FAILURE or SUCCESS shows
     * that result on the progress bar and, after 500 ms, opens AccountDetailActivity and finishes
     * this screen. Any other status schedules another query 2000 ms later.
     */
    private void pollOrderStatus() {
        rechargeHttp.getConsumeOrderInfo(consumeOrderId, new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean response) {
                handleOrderStatus((ConsumeOrderQuery) response);
            }

            @Override
            public void onResponse(Object response) {
                handleOrderStatus((ConsumeOrderQuery) response);
            }

            public void handleOrderStatus(ConsumeOrderQuery response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {

                    final Handler handler = new Handler();
                    // Only the first record in the list is read, and its trade status decides the
                    // next step.
                    String status = response.getData().getRecordList().get(0).getTradeStatus();
                    L.i("phonecharge_status---" + status);

                    // Only the two count tags and the Q coin tag pass through unchanged. Every
                    // other tag, including an empty one, is replaced with account_process_enter
                    // before it goes to the detail screen.
                    if (!pageTag.equals("count_to_pay") &&
                            !pageTag.equals("count_to_pay_qbi") &&
                            !pageTag.equals("qcoin_to_pay"))
                        pageTag = "account_process_enter";

                    final Intent intent2Detail = new Intent(context, AccountDetailActivity.class);
                    intent2Detail.putExtra("page_tag", pageTag);
                    intent2Detail.putExtra("orderId", consumeOrderId);
                    intent2Detail.putExtra("type", BusinessConstant.account_type[3]);

                    if (status.equals("FAILURE")) {
                        progressBar.showPayFailure();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent2Detail);
                                finish();
                            }
                        }, 500);
                    } else if (status.equals("SUCCESS")) {
                        progressBar.showPaySuccess();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                context.startActivity(intent2Detail);
                                finish();
                            }
                        }, 500);
                    } else {
                        // Each retry uses a new one-shot Timer. The task cancels its own timer
                        // before querying again, so that timer's thread ends, and the fields keep
                        // the latest timer and task for onDestroy.
                        final Timer timer = new Timer();
                        pollTimer = timer;
                        pollTask = new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                // This call runs on the timer thread, not the main thread.
                                pollOrderStatus();
                            }
                        };
                        timer.schedule(pollTask, 2000);
                    }
                }
            }
        });

    }

    /**
     * activity onclick
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.select_coupons_layout:
                // The coupon page opens only after loadUsableVouchers has stored a list. Its
                // result comes back with request code 2 to onActivityResult.
                if (vouchers != null) {
                    Intent voucherWebView = new Intent(this, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_SELECT_COUPON);
                    bundle.putString(WebConstants.KEY_BUNDLE_URL, WebConstants.URL_COUPON + "from=consumecards&token=" + GuorenUtils.getGopToken());
                    voucherWebView.putExtras(bundle);
                    startActivityForResult(voucherWebView, 2);
                }
                break;
            case R.id.btn_phone_pay:
                L.i(initTag(), "5");
                // Disabling the button keeps a second payment chain from starting while one is
                // running. Failure paths and PayWindow.onDestroy enable it again.
                phonePayButton.setEnabled(false);
                requestGopBonus();
                break;
        }
    }

    //果仁不足提示
    private void showGopShortageDialog() {
        // Uses the same rounded-up need and rounded-down balance as requestGopBonus, so the
        // shortfall passed to GopWarnningDialog matches the comparison that failed.
        double gopNeeded_2 = Double.valueOf(GuorenUtils.getNumStr3Up(gopNeeded));
        double gopNum_2 = Double.valueOf(GuorenUtils.getNumStr3Down(gopNum));
        GopWarnningDialog dialog = new GopWarnningDialog(GuorenUtils.BigDecimaleSub(gopNeeded_2, gopNum_2));
        if (!dialog.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            String tag = initTag();
            if (!(dialog instanceof DialogFragment)) {
                dialog.show(fragmentManager, tag);
            } else {
                VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            }
        }
    }

    //查询支付密码状态
    private void checkPayPsdStatus() {
        // Reached once an order id is known. A status-200 answer shows either a lock dialog or
        // PayWindow. Status 311 opens SetPayPsdActivity with request code 1 and set_psd_tag 3, and
        // status 300 clears the stored user info through ProjectPresenter.
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean response) {
                handlePsdStatus((CheckPayStatus) response);
            }

            @Override
            public void onResponse(Object response) {
                handlePsdStatus((CheckPayStatus) response);
            }

            public void handlePsdStatus(CheckPayStatus response) {
                if (response.getStatus() == 200) {
                    // Five attempts with an error result show the lock dialog and re-enable pay.
                    // Ten attempts show the other lock dialog.
                    if ((response.getData().getTimes() == 5) && response.getData().getResult().equals("error")) {
                        myDialog.showLockDialog();
                        phonePayButton.setEnabled(true);
                    } else if (response.getData().getTimes() == 10) {
                        myDialog.showLock10Dialog();
                    } else {
                        // One PayWindow instance is reused across attempts, and isAdded keeps it
                        // from being added twice.
                        if (payWindow == null) {
                            payWindow = new PayWindow();
                        }

                        if (!payWindow.isAdded()) {
                            FragmentManager fragmentManager = getFragmentManager();
                            String tag = initTag();
                            if (!(payWindow instanceof DialogFragment)) {
                                payWindow.show(fragmentManager, tag);
                            } else {
                                VdsAgent.showDialogFragment(payWindow, fragmentManager, tag);
                            }
                        }

                        // Marks the dialog as open so that onRestart skips reloading while the
                        // password is being entered.
                        payWindowShown = true;
                    }

                } else if (response.getStatus() == 311) {
                    phonePayButton.setEnabled(true);
                    Intent intent = new Intent(PhonePayActivity.this, SetPayPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 3);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else if (response.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                } else {
                    phonePayButton.setEnabled(true);
                    ToastUtils.showLong(context, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                phonePayButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 1 is the return from SetPayPsdActivity. PayWindow is then shown
        // the same way checkPayPsdStatus would show it.
        if (requestCode == 1
                && resultCode == 1) {

            if (payWindow == null) {
                payWindow = new PayWindow();
            }
            if (!payWindow.isAdded()) {
                FragmentManager fragmentManager = getFragmentManager();
                String tag = initTag();
                if (!(payWindow instanceof DialogFragment)) {
                    payWindow.show(fragmentManager, tag);
                } else {
                    VdsAgent.showDialogFragment(payWindow, fragmentManager, tag);
                }
            }

            payWindowShown = true;
        } else if (requestCode == 2 && resultCode == 2) {
            L.i("----vId---" + data.getStringExtra("voucherId"));
            // Request 2 with result 2 returns the id chosen on the coupon page as a string. An
            // empty or missing value leaves the current voucher in place.
            if (!TextUtils.isEmpty(data.getStringExtra("voucherId"))) {
                voucherId = Integer.valueOf(data.getStringExtra("voucherId"));
                // Only a voucher whose id matches updates the amount, the label and the amount to
                // pay. loadSellPrice then recomputes gopNeeded with the new amount.
                for (int i = 0; i < vouchers.size(); i++) {
                    if (vouchers.get(i).getId() == voucherId) {
                        voucherAmount = vouchers.get(i).getVoucherAmount();
                        couponsText.setText(buildVoucherLabel(vouchers.get(i).getVoucherName(), voucherAmount));
                        if (Double.valueOf(realPrice) <= voucherAmount) {
                            couponsPayText.setText("0.00");
                        } else {
                            couponsPayText.setText(GuorenUtils.getNumStr2(GuorenUtils.BigDecimaleSub(Double.valueOf(realPrice), voucherAmount)));
                        }
                        loadSellPrice();
                    }
                }
            }

        }

    }

    /**
     * A bottom dialog holding the password field, the custom keyboard and the payment progress
     * bar. Its views are bound into the activity's fields, so the activity's payment callbacks
     * update the dialog directly.
     */
    public class PayWindow extends ProDialogFragment {

        @Override

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Touch and cancel dismissal are turned off; the key listener below decides what the
            // back key does.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);

            getDialog().getWindow().getAttributes().windowAnimations = R.style.mypopwindow_anim_style;
            payPsdView = inflater.inflate(R.layout.dialog_customize_psd2, container, false);
            bindPayPsdViews(payPsdView);
            // PsdKeyboardUtil links the password field to the keyboard view, so bindPayPsdViews
            // must have run first.
            keyboardUtil = new PsdKeyboardUtil(PhonePayActivity.this, passwordInput, keyboardView);

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean onkey = false;
                    L.i("keyCode-------" + keyCode);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // Before payment the back key closes the dialog; after payment the key
                            // is swallowed so the progress stays on screen. In both cases true is
                            // returned for the back key.
                            if (!payCompleted) {
                                payWindowShown = false;
                                dismiss();
                            }

                            onkey = true;
                            break;
                    }
                    return onkey;
                }
            });

            passwordInput.setOnPasswordChangedListener(new MyPassword.OnPasswordChangedListener() {
                @Override
                public void onChanged(String psw) {

                }

                @Override
                public void onMaxLength(String psw) {
                    // When the password reaches full length, it is kept in payPsd for
                    // consumeOrderPay and sent for verification.
                    payPsd = psw;
                    verifyPayPsd(psw);
                }
            });

            closePopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    payWindowShown = false;
                    dismiss();
                    passwordInput.clearPassword();

                    // After payment, closing also cancels the progress animation and returns to
                    // HomeActivity instead of staying on this screen.
                    if (payCompleted) {
                        progressBar.cancelProgress();
                        startActivity(new Intent(PhonePayActivity.this, HomeActivity.class));
                        finish();
                    }
                }
            });

            forgetPswButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    intent2Activity(activity, UpdateMethodActivity.class, "forget_paypsd_key", 13);
                }
            });

            return payPsdView;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Sizing happens in onStart, once the dialog window exists: the dialog is anchored to
            // the bottom and made as wide as the screen.
            getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Re-enables pay whenever the dialog is destroyed, which covers the back key, close
            // button and failure dismissals.
            phonePayButton.setEnabled(true);
        }
    }

    /**
     * This must run on the inflated dialog layout before any payment callback touches these
     * fields.
     */
    private void bindPayPsdViews(View payPsdView) {
        passwordInput = (MyPassword) payPsdView.findViewById(R.id.mp_transfer);
        psdResultText = (TextView) payPsdView.findViewById(R.id.paypsd_result);
        closePopButton = (Button) payPsdView.findViewById(R.id.close_pop);
        forgetPswButton = (Button) payPsdView.findViewById(R.id.btn_forget_psw);
        progressBar = (PayLoadProgressBar) payPsdView.findViewById(R.id.pay_progressbar);
        keyboardView = (KeyboardView) payPsdView.findViewById(R.id.keyboard_view);
        rlPsd = (RelativeLayout) payPsdView.findViewById(R.id.rl_psd);
    }

    /**
     * Creates the order from pageTag, productId and phone. On success the returned id is stored in
     * consumeOrderId, so a later attempt skips creation, and the password check follows.
     */
    private void createConsumeOrder() {
        rechargeHttp.createConsumeOrder(pageTag, productId, phone, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleCreateOrder((PhoneRecharge) response);
            }

            @Override
            public void onResponse(Object response) {
                handleCreateOrder((PhoneRecharge) response);
            }

            public void handleCreateOrder(PhoneRecharge response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    consumeOrderId = response.getData().getConsumeOrderId();
                    checkPayPsdStatus();
                } else {
                    ToastUtils.showLong(context, response.getMsg());
                    phonePayButton.setEnabled(true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                phonePayButton.setEnabled(true);
            }
        });
    }

    private void payConsumeOrder() {
        // Pays consumeOrderId with the password kept in payPsd and the current voucherId, which is
        // 0 when no voucher applies.
        rechargeHttp.consumeOrderPay(consumeOrderId, payPsd, voucherId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handlePayResult((LockBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handlePayResult((LockBean) response);
            }

            public void handlePayResult(LockBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    // On success the password UI is hidden and the progress bar takes its place,
                    // while pollOrderStatus waits for the final trade status.
                    passwordInput.setVisibility(View.GONE);
                    forgetPswButton.setVisibility(View.GONE);
                    closePopButton.setVisibility(View.INVISIBLE);
                    keyboardView.setVisibility(View.GONE);
                    rlPsd.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startProgress(payPsdView);

                    // Set before polling starts, so the back key and close button switch to their
                    // after-payment behaviour.
                    payCompleted = true;
                    pollOrderStatus();
                } else {
                    // On a refused payment or a network error, the dialog closes and
                    // payWindowShown is cleared. PayWindow.onDestroy then re-enables pay.
                    payWindow.dismiss();
                    payWindowShown = false;
                    ToastUtils.showShort(PhonePayActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                payWindow.dismiss();
                payWindowShown = false;
            }
        });
    }

    /**
     * True while PayWindow is open for password entry. It is set when the dialog is shown, cleared
     * on the dismiss paths, and read by onRestart.
     */
    boolean payWindowShown = false;

    private void verifyPayPsd(String psd) {
        // Checks the entered password; only status 200 leads on to payConsumeOrder.
        PayPsdHttp payPsdHttp = new PayPsdHttp(initTag());
        payPsdHttp.requestCheckPayPsdStatus(psd, new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean response) {
                handleVerifyResult((LockBean) response);
            }

            @Override
            public void onResponse(Object response) {
                handleVerifyResult((LockBean) response);
            }

            public void handleVerifyResult(LockBean response) {
                if (response.getStatus() == 200) {
                    psdResultText.setText("");
                    payConsumeOrder();
                } else if (response.getStatus() == 310) {
                    // For status 310 the lock count decides the outcome. A count of 10 or 5 closes
                    // the dialog and shows the matching lock dialog; any other count shows the
                    // server message under the field.
                    if (response.getLockTimes() == 10) {
                        payWindow.dismiss();
                        payWindowShown = false;
                        myDialog.showLock10Dialog();
                    } else if (response.getLockTimes() == 5) {
                        payWindow.dismiss();
                        payWindowShown = false;
                        myDialog.showLockDialog();
                    } else {
                        psdResultText.setText(response.getMsg().toString());
                    }
                } else if (response.getStatus() == 300) {
                    // Status 300 clears the stored user info through ProjectPresenter and shows
                    // the server message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(response.getMsg());
                } else {
                    // Other statuses clear the entry so the password can be typed again.
                    passwordInput.clearPassword();
                    psdResultText.setText(response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.i("-----onrestart------");

        // When returning from another screen while PayWindow is open and payment is not done, the
        // current state is kept instead of reloaded.
        if (payWindowShown && !payCompleted) return;

        // Constants.isToBuyGop is a shared flag. When it is set, vouchers and price are reloaded,
        // and the flag is reset so the reload happens only once.
        if (Constants.isToBuyGop) {
            initData();
            Constants.isToBuyGop = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the pending poll keeps it from starting another order query after the
        // activity is gone.
        if (pollTask != null)
            pollTask.cancel();
        if (pollTimer != null)
            pollTimer.cancel();
    }
}
