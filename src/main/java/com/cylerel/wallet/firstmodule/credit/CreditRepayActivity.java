/*
 * Runs the credit-card repayment screen: it shows the chosen card, loads the user's gop count and
 * the card's limits, price and fee rules, then checks and prices the amount typed in, and sends
 * the repayment after a password check. requestData starts two independent requests; each success
 * sets its loaded flags and calls tryShowContent, and only when all three flags are true does
 * updateRepayView fix the maximum amount and attach the input watcher and decimal filter. Each
 * edit then runs updateFeeView to show the fee and the gops needed. Pressing confirm runs, in
 * order: amount checks, an optional fee dialog, pay-password status, the password dialog, password
 * check, feature-open check, and finally the repay request.
 */
package com.cylerel.wallet.firstmodule.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.credit.CreditConformBean;
import com.cylerel.wallet.model.bean.credit.CreditMoneyCheckBean;
import com.cylerel.wallet.model.bean.firstpage.MyGuorenNum;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.credit.CreditHttp;
import com.cylerel.wallet.model.http.gop.GopNumHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.project.widget.dialog.MultStyleDialog;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

import okhttp3.Call;

/**
 * 信用卡 - 立即还款
 */
public class CreditRepayActivity extends TitleBarActivity {

    private TextView bankNameText;//银行名
    private RelativeLayout creditCardBgLayout;//背景图
    private ImageView bankIconImage;//银行ICON
    private TextView bankTypeTailText;//银行类型 + 尾号
    private TextView gopPriceText;//果仁单价
    private TextView gopNumText;//需求果仁数
    private EditText repayMoneyInput;//还款金额输入框
    private Button repayMoneyDelButton;//清除按钮
    private Button confirmRepayButton;//确认还款按钮
    private LinearLayout monthCardValidTimesLayout;//单卡本月有效环次数Layout
    private TextView monthCardValidTimesText;//单卡本月有效环次数
    private LinearLayout feeEmptyLayout;//显示预计手续费
    private TextView marketFeeText;//预计手续费
    private TextView marketFee2YuanText;//手续费使用说明
    private LinearLayout feeChangeLayout;//显示预计手续费-最小金额的实际支出
    private TextView feeChangeText;//手续费:222.2
    private TextView feeTotalMoneyText;//实际支出：2222.22
    private TextView noFeeText;
    /**
     * These four limits and the two counters below keep their defaults until
     * requestCreditMoneyCheck succeeds, which overwrites all of them except monthLimitMoney.
     */
    private double minPayMoney = 20.d;//最小还款金额(根据接口获取，未获取到为默认值)
    private double maxPayMoney = 10000.d;//最大还款金额(根据接口获取，未获取到为默认值)
    private double cardMonthLimitMoney = 15000.d;//单卡当月还款限额(根据接口获取，未获取到为默认值)
    private double monthLimitMoney = 60000.d;//单用户当月还款限额(根据接口获取，未获取到为默认值)
    private int validTimes = 0;//单卡本月可用次数(根据接口获取，未获取到为默认值)
    private int cardMonthLimitTimes = 0;//单卡当月还款次数限制(根据接口获取，未获取到为默认值)
    private double totalGopValue = 0.d;//单卡果仁价值(根据接口计算获得)
    /**
     * Field initializers run in textual order, so validMoney starts at 15000 and totalValidMoney
     * at 60000, the defaults declared above.
     */
    private double validMoney = cardMonthLimitMoney;//当前单卡剩余额度(根据接口获取，未获取到为默认值)
    private double totalValidMoney = monthLimitMoney;//单用户当月剩余额度(根据接口获取，未获取到为默认值)
    /**
     * Set only in requestCreditMoneyCheck as the smallest of validMoney, totalValidMoney and
     * maxPayMoney.
     */
    private double availableMoney = 0.d;//当前用户可用额度 = min(validMoney, totalValidMoney, maxPayMoney)
    private double gopNum = 0.d;//果仁个数(根据接口获取，未获取到为默认值)
    private double gopPrice = 0.d;//果仁单价(根据接口获取)
    private double inputMoney = 0.d;//还款金额(已格式化小数点后两位)
    private double repayTotal;//总价 输入金额 +　手续费
    /**
     * Set in updateRepayView from the value of all the user's gops, not from the typed amount;
     * onclick uses it to choose which over-limit message to show.
     */
    private double marketFee;//本次还款的手续费
    /**
     * repayTotal divided by gopPrice, recomputed on every edit by updateFeeView.
     */
    private double needGopNum = 0.d;//还款所需果仁个数
    /**
     * Shows the lock dialogs when the pay-password status or check reports 5 or 10 failed
     * attempts.
     */
    MyDialog myDialog = new MyDialog(this);
    private CustomizePsdDiaog psdDialog;//自定义支付密码框
    private CreditHttp creditHttp;
    SearchBankBean.DataEntity.ListEntity bankCard;//传递的银行卡(用于从后台获取数据)
    /*************************PARAMETER************************/
    private int freeTimes;
    private int freeTimesLimit;
    private double marketFeeRate = 0.d;//手续费费率
    private double marketFeeMin;//最低手续费
    private String marketFeeRateText = "0.0%";//手续费费率文本

    /*************************PARAMETER************************/
    String inputText;//输入金额
    /**
     * The money check sets both priceLoaded and validMoneyLoaded, and the gop request sets
     * gopNumLoaded; tryShowContent waits for all three, so the two responses may arrive in either
     * order.
     */
    boolean gopNumLoaded = false;
    boolean priceLoaded = false;
    boolean validMoneyLoaded = false;
    /**
     * Set only by updateRepayView; afterTextChanged and dispatchTouchEvent combine it with the
     * input state to enable the confirm button.
     */
    private boolean canRepay = false;//可以还款
    /**
     * True for any non-empty parsed input, including 0; the minimum amount is checked only when
     * confirm is pressed.
     */
    private boolean inputValid = false;//输入金额有效
    private String intentTag;//传递的intent_tag

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean responseState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_creditcard_repay;
    }

    /**
     * Binds the views and leaves the confirm button disabled until a valid amount is typed.
     */
    private void initViews() {
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        creditCardBgLayout = (RelativeLayout) findViewById(R.id.rl_credit_card_bg);
        bankIconImage = (ImageView) findViewById(R.id.iv_bank_icon);
        bankTypeTailText = (TextView) findViewById(R.id.tv_bank_type_weihao);
        gopPriceText = (TextView) findViewById(R.id.tv_credit_gopprice);
        gopNumText = (TextView) findViewById(R.id.tv_credit_gopnum);
        repayMoneyInput = (EditText) findViewById(R.id.et_repay_money);
        repayMoneyDelButton = (Button) findViewById(R.id.btn_repay_money_del);
        confirmRepayButton = (Button) findViewById(R.id.btn_confirm_repay);
        confirmRepayBtnIsEnabled(false);
        monthCardValidTimesLayout = (LinearLayout) findViewById(R.id.ll_month_card_valid_times);
        monthCardValidTimesText = (TextView) findViewById(R.id.tv_month_card_valid_times);
        feeEmptyLayout = (LinearLayout) findViewById(R.id.ll_fee_empty);
        marketFeeText = (TextView) findViewById(R.id.tv_marketfee);
        marketFee2YuanText = (TextView) findViewById(R.id.tv_marketfee_2yuan);
        feeChangeLayout = (LinearLayout) findViewById(R.id.ll_fee_change);
        feeChangeText = (TextView) findViewById(R.id.tv_fee_cahnge);
        feeTotalMoneyText = (TextView) findViewById(R.id.tv_fee_totalmoney);
        noFeeText = (TextView) findViewById(R.id.tv_nofee);
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        // readIntent must run before showBankInfo and before initData's requests, which read
        // bankCard.
        readIntent();
        initTitle();
        if (bankCard != null) showBankInfo();
        repayMoneyInput.setFocusable(true);
        repayMoneyInput.setFocusableInTouchMode(true);
        repayMoneyInput.requestFocus();
        repayMoneyInput.setEnabled(true);
        // The field is focused for input, but the soft keyboard is hidden, so it opens only when
        // the user taps the field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(repayMoneyInput.getWindowToken(), 0);
    }

    /**
     * Expects the extras to carry the card under "bankDetail" and a tag under "intent_tag";
     * onclick forwards the same two keys when it opens card management.
     */
    private void readIntent() {
        Intent intent = getIntent();
        bundle = intent.getExtras();
        bankCard = (SearchBankBean.DataEntity.ListEntity) bundle.getSerializable("bankDetail");
        intentTag = bundle.getString("intent_tag");
    }

    private void initTitle() {
        tvUserTitle.setText(getString(R.string.creditcard_repay));
        titleBtnRight.setText(getString(R.string.repay_rule));
    }

    //展示 信用卡 信息
    private void showBankInfo() {
        bankNameText.setText(bankCard.getBankName());
        creditCardBgLayout.setBackgroundResource(BankUtils.setBankCardBg2(bankCard.getBankName()));//背景图
        bankIconImage.setImageResource(BankUtils.setBankCardIcon(bankCard.getBankName()));//icon
        // Takes the last four characters of the card number, so the number needs at least four
        // characters or substring throws.
        String lastFour = bankCard.getCardNo().substring(bankCard.getCardNo().length() - 4
                , bankCard.getCardNo().length());
        bankTypeTailText.setText(getString(R.string.credit_card) + " (" + lastFour + ")");
    }

    @Override
    public void initData() {
        super.initData();
        // This instance serves the feature-open and confirm requests; requestCreditMoneyCheck
        // builds its own CreditHttp.
        creditHttp = new CreditHttp(initTag());
        requestData();
    }

    private void requestData() {
        // Both requests start at once; neither waits for the other, since tryShowContent joins
        // them.
        requestGopNum();
        requestCreditMoneyCheck();
    }

    //请求果仁个数
    private void requestGopNum() {
        GopNumHttp.getInstance().requestGetGopNum(new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean bean) {
                handleGopNum((MyGuorenNum) bean);
            }

            @Override
            public void onResponse(Object response) {
                handleGopNum((MyGuorenNum) response);
            }

            public void handleGopNum(MyGuorenNum handleBean) {
                super.onResponse(handleBean);
                // A response counts as success only with status 200 and a data body; anything else
                // shows the response error and leaves gopNumLoaded false, so the form never
                // unlocks.
                if (handleBean.getStatus() == 200 && handleBean.getData() != null) {
                    gopNum = handleBean.getData().getGopNum();
                    L.i(initTag() + "---myguoren_num=" + gopNum);
                    gopNumLoaded = true;
                    tryShowContent();
                } else {
                    showResponseError();// 数据获取失败
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();// 获取果仁数 错误
            }
        });
    }

    //信用卡 - 还款额度 (当前剩余额度、限制等及果仁价值)
    private void requestCreditMoneyCheck() {
        new CreditHttp(initTag()).creditMoneyCheck(bankCard.getId(),
                new RequestResultCallBack() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        handleMoneyCheck((CreditMoneyCheckBean) bean);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleMoneyCheck((CreditMoneyCheckBean) response);
                    }

                    public void handleMoneyCheck(CreditMoneyCheckBean handleBean) {
                        super.onResponse(handleBean);
                        if (handleBean.getStatus() == 200 && handleBean.getData() != null) {
                            gopPrice = handleBean.getData().getGopPrice();// 计算都用的 果仁单价
                            L.i("guoren_price======" + gopPrice);
                            // A non-positive price is rejected here because the gop value, the
                            // maximum amount and the gop count all multiply or divide by it; the
                            // loaded flags stay false.
                            if (gopPrice <= 0) {
                                showResponseError();// 数据获取失败
                            } else { // 显示果仁价值才算 请求成功
                                gopPriceText.setText(GuorenUtils.getNumStr3Down(gopPrice));
                                priceLoaded = true;
                                // The limits and fee settings below take effect only on this
                                // success path; on failure the field defaults remain.
                                validTimes = handleBean.getData().getValidTimes();
                                cardMonthLimitTimes = handleBean.getData().getCardMonthLimitTimes();
                                minPayMoney = handleBean.getData().getMinPayMoney();
                                maxPayMoney = handleBean.getData().getMaxPayMoney();
                                cardMonthLimitMoney = handleBean.getData().getCardMonthLimitMoney();
                                freeTimes = handleBean.getData().getFreeTimes();
                                freeTimesLimit = handleBean.getData().getFreeTimesLimit();
                                marketFeeRate = handleBean.getData().getMarketFeeRate();//费率
                                marketFeeMin = handleBean.getData().getMarketFeeMin();//最低手续费
                                marketFeeRateText = formatMarketFeeRate(marketFeeRate);
                                /******************************************************************/
                                validMoney = handleBean.getData().getValidMoney();
                                totalValidMoney = handleBean.getData().getTotalValidMoney();
                                // Picks the smallest of the three: with validMoney 15000,
                                // totalValidMoney 60000 and maxPayMoney 10000, the first branch is
                                // taken and 10000 is kept.
                                availableMoney = validMoney < totalValidMoney ?
                                        (validMoney < maxPayMoney ? validMoney : maxPayMoney) :
                                        (totalValidMoney < maxPayMoney ? totalValidMoney : maxPayMoney);
                                L.i(initTag() + "---requestValidMoney---money_S=" + availableMoney);
                                // Reached only after priceLoaded was set above, so this one
                                // response satisfies two of the three flags.
                                validMoneyLoaded = true;
                                tryShowContent();
                            }
                        } else {
                            showError();// 获取额度 错误
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        showError();// 获取额度 错误
                    }
                });
    }

    /**
     * Turns a fractional rate into percent text, using as few decimals as the ten-thousandfold
     * value allows: 0.05 gives 500, a multiple of 100, so "5%"; 0.055 gives 550, a multiple of 10
     * only, so the one-decimal formatter is used; otherwise two decimals.
     */
    private String formatMarketFeeRate(double value) {
        String rate;
        if ((value * 10000) % 100 == 0) rate = (int) (value * 100) + "";
        else if ((value * 10000) % 10 == 0) rate = GuorenUtils.getNumStr1Up(value * 100);
        else rate = GuorenUtils.getNumStr2Up(value * 100);
        return rate + "%";
    }

    private void tryShowContent() {
        // Runs once all three values have arrived; the one of the two callbacks that completes
        // last triggers it.
        if (gopNumLoaded && priceLoaded && validMoneyLoaded) {
            showContent();
            updateRepayView();
        }
    }

    /**
     * Works out the largest amount allowed and decides whether the amount field is usable; the fee
     * shown here uses the full gop value, while updateFeeView later prices the typed amount.
     */
    private void updateRepayView() {
        marketFeeText.setText(marketFeeRateText);// 还款 - 提示 预计手续费
        marketFee2YuanText.setText(", " + "不足" + (int) marketFeeMin + "元按" + (int) marketFeeMin + "元收取");// 手续费使用说明
        /*** 手续费比率 计算 */
        totalGopValue = gopNum * gopPrice;
        // Free repayments are checked before the rate, so a card with free times left pays no fee
        // even if the rate is non-zero.
        if (freeTimes > 0) {
            noFeeText.setVisibility(View.VISIBLE);
            feeEmptyLayout.setVisibility(View.GONE);
            feeChangeLayout.setVisibility(View.GONE);
            marketFee = 0;
            allowRepayMax = availableMoney < totalGopValue ? availableMoney : totalGopValue;
        } else if (marketFeeRate == 0) {// 费率为0
            noFeeText.setVisibility(View.VISIBLE);
            feeEmptyLayout.setVisibility(View.GONE);
            feeChangeLayout.setVisibility(View.GONE);
            marketFee = 0;
            allowRepayMax = availableMoney < totalGopValue ? availableMoney : totalGopValue;
        } else {
            noFeeText.setVisibility(View.GONE);
            feeEmptyLayout.setVisibility(View.VISIBLE);
            feeChangeLayout.setVisibility(View.GONE);
            // The fee is the rate times the gop value, but at least marketFeeMin: 5000 at 0.01
            // gives 50, above a minimum of 2, so 50; allowRepayMax is then the smaller of
            // availableMoney and 4950.
            marketFee = totalGopValue * marketFeeRate < marketFeeMin ?
                    marketFeeMin : totalGopValue * marketFeeRate;
            allowRepayMax = availableMoney < totalGopValue - marketFee ?
                    availableMoney : totalGopValue - marketFee;
        }
        monthCardValidTimesText.setText(validTimes + "次");
        // The remaining-times row is shown only when 5 or fewer repayments are left this month.
        monthCardValidTimesLayout.setVisibility(validTimes > 5 ? View.GONE : View.VISIBLE);// 次数大于5时不显示
        L.i(initTag() + "---guoren_price=" + gopPrice + "---myguoren_num=" + gopNum + "---money_S=" + availableMoney);
        // With no times left, a tip is shown and the field is disabled; neither the watcher nor
        // the filter is attached, so the fee view never updates.
        if (validTimes <= 0) {// 本月次数已用完
            String allowRepay = getString(R.string.this_card_repay_times_outof_allow);
            showProTipsDialog(getString(R.string.dialog_warm_tips), allowRepay);
            repayMoneyInput.setHint(getString(R.string.repay_times_outof));
            repayMoneyInput.setFocusable(false);
            repayMoneyInput.setLongClickable(false);
            repayMoneyInput.setEnabled(false);
        } else if (allowRepayMax >= minPayMoney) {
            repayMoneyInput.setHint(getString(R.string.allow_repay) + GuorenUtils.getNumStr2Down(allowRepayMax) + getString(R.string.yuan));
            canRepay = true;
            repayMoneyInput.addTextChangedListener(repayWatcher);
            repayMoneyInput.setFilters(new InputFilter[]{decimalFilter});
        } else {// 最低还款金额 大于 当前可用额度
            repayMoneyInput.setHint(getString(R.string.confirm_repay_tips_2)
                    + GuorenUtils.getNumStr2Down(minPayMoney) + getString(R.string.yuan));
            canRepay = false;
            repayMoneyInput.setFocusable(false);
            repayMoneyInput.setLongClickable(false);
            repayMoneyInput.setEnabled(false);
        }
    }

    double allowRepayMax;//当前允许的最大还款金额

    //输入还款金额 后的消费手续费情况(其余情况都未调用)
    private void updateFeeView(double inputMoney) {
        // Prices the typed amount itself: the rate times the amount, raised to marketFeeMin when
        // smaller.
        double marketFee_C;//根据不同输入金额的手续费
        marketFee_C = marketFeeRate * inputMoney < marketFeeMin ?
                marketFeeMin : marketFeeRate * inputMoney;
        L.i(initTag() + "---repay_money_C_thisMarketFee---" + marketFee_C);
        if (freeTimes > 0) {
            noFeeText.setVisibility(View.VISIBLE);
            feeEmptyLayout.setVisibility(View.GONE);
            feeChangeLayout.setVisibility(View.GONE);
            repayTotal = inputMoney;
        } else if (marketFeeRate == 0) {// 费率为0
            noFeeText.setVisibility(View.VISIBLE);
            feeEmptyLayout.setVisibility(View.GONE);
            feeChangeLayout.setVisibility(View.GONE);
            repayTotal = inputMoney;
        } else {
            noFeeText.setVisibility(View.GONE);
            // An empty or zero amount shows the plain rate layout and a zero total instead of a
            // fee breakdown.
            if (inputMoney <= 0) {
                feeEmptyLayout.setVisibility(View.VISIBLE);
                feeChangeLayout.setVisibility(View.GONE);
                repayTotal = 0;
            } else {
                feeEmptyLayout.setVisibility(View.GONE);
                feeChangeLayout.setVisibility(View.VISIBLE);
                // For 100 at a rate of 0.01 the fee 1 is raised to a minimum of 2, so the total is
                // 102; at a gop price of 50, needGopNum becomes 2.04.
                repayTotal = inputMoney + marketFee_C;
                feeChangeText.setText(GuorenUtils.getNumStr2(marketFee_C));
                feeTotalMoneyText.setText(GuorenUtils.getNumStr2Up(repayTotal));
            }
        }
        try {
            // gopPrice is above zero here, since this method is reached only through the watcher
            // attached after the price was accepted.
            needGopNum = repayTotal / gopPrice;
            L.i(initTag() + "---need_guorenNum---" + needGopNum + "---input_money="
                    + inputText + ",repay_money_total=" + repayTotal);
            gopNumText.setText(GuorenUtils.getNumStr3Up(needGopNum));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the text from just before the current edit, so onTextChanged can restore it.
     */
    String lastInputText = "";
    /**
     * Attached to the amount field only by updateRepayView; each edit ends in afterTextChanged,
     * which reprices the amount and sets the confirm button.
     */
    EditTextWatcher repayWatcher = new EditTextWatcher(true, repayMoneyInput) {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            lastInputText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            L.i(initTag() + "--onTextChanged---s=" + s + "---start=" + start
                    + "---before=" + before + "---count=" + count);
            // 首位输入 0 或 "." 时补为 "0."
            if (start == 0 && count == 1 &&
                    (TextUtils.equals(s, "0") || TextUtils.equals(s, "."))) {
                // A leading "0" or "." becomes "0." with the cursor after the dot; setText runs
                // this watcher again for the new text.
                repayMoneyInput.setText("0.");
                repayMoneyInput.setSelection(2);
            }
            // 无小数点时整数部分最多5位，超出则恢复上次输入
            if (start == 5 && count == 1 && !lastInputText.contains(".")
                    && !s.toString().contains(".")) {
                // A sixth digit typed at position 5 with no dot on either side is undone: "12345"
                // plus "6" goes back to "12345", which caps the whole part at five digits.
                CharSequence cortInput = lastInputText;
                repayMoneyInput.setText(cortInput.toString());
                repayMoneyInput.setSelection(cortInput.toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i(initTag() + "--afterTextChanged---s=" + s.toString());
            try {
                // Spaces are removed before parsing; a text that still fails to parse is caught
                // below, leaving the previous amount in place.
                inputText = repayMoneyInput.getText().toString().replaceAll(" ", "");
                repayMoneyDelButton.setVisibility(inputText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Eight characters is the longest allowed form, five digits, a dot and two
                // decimals such as "12345.67", so the keyboard is hidden then.
                if (repayMoneyInput.length() == 8) {// 输入满8位时隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(repayMoneyInput.getWindowToken(), 0);
                }
                // An empty field sets the amount to 0 and marks the input invalid, which disables
                // the confirm button after the reprice.
                if (TextUtils.isEmpty(inputText)) {
                    inputMoney = 0;
                    inputValid = false;
                } else {
                    inputMoney = Double.parseDouble(inputText);
                    inputValid = true;
                }
                //更新手续费 + 所需果仁个数
                updateFeeView(inputMoney);
                //可以还款且输入有效，确认还款按钮可操作
                confirmRepayBtnIsEnabled(canRepay && inputValid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //输入限制，保留小数点后两位
    InputFilter decimalFilter = new InputFilter() {
        // Keeps at most two decimals by judging the text already in the field: with "12.34", diff
        // is 1, so typing "5" returns an empty sequence and is rejected; with "12.3", diff is 0
        // and the character is accepted.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, which is always let through.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 2;
                if (diff > 0) {
                    L.i(initTag() + "--end--" + end + "--diff--" + diff);
                    // Shortens the inserted text by diff characters, but never below empty when
                    // the insertion is shorter than diff.
                    return source.subSequence(start, end - ((end < diff) ? end : diff));
                }
            }
            return null;
        }
    };

    //确认还款 按钮是否可点击
    public void confirmRepayBtnIsEnabled(boolean enable) {
        confirmRepayButton.setEnabled(enable);
    }

    /**
     * Handles every click on the screen by view id; the confirm case validates the amount before
     * starting the password flow.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.rl_credit_card_bg:
            case R.id.iv_torepay_icon:
                Intent inntent = new Intent(this, CreditCardManageActivity.class);
                // Reuses the bundle read in readIntent, cleared and refilled with the same two
                // keys for the card management screen.
                bundle.clear();
                bundle.putSerializable("bankDetail", bankCard);
                bundle.putString("intent_tag", intentTag);
                inntent.putExtras(bundle);
                startActivity(inntent);
                break;
            case R.id.btn_repay_money_del://重输还款金额
                repayMoneyInput.setText("");
                break;
            case R.id.btn_confirm_repay://确认还款
                L.i(initTag() + "----确认还款 被点击了----");
                // The minimum check comes first, so an amount of 0 or below the minimum is stopped
                // here even when the input counts as valid.
                if (inputMoney < minPayMoney) {//最低还款金额
                    ToastUtils.showLong(this, getString(R.string.confirm_repay_tips_2)
                            + GuorenUtils.getNumStr2Down(minPayMoney) + " "
                            + getString(R.string.yuan));
                } else if (inputMoney > allowRepayMax) {//最高还款金额
                    // Chooses the message: if the user's credit limit is smaller than the gop
                    // value net of fees, the limit is what binds and the maximum is shown;
                    // otherwise the gops are too few and a generic over-limit tip is shown.
                    if (availableMoney < totalGopValue - marketFee) {//可用额度 比 果仁价值 - 手续费 小
                        // The cast drops the decimals before formatting, so a maximum of 4950.7 is
                        // shown as 4950.
                        ToastUtils.showLong(this, getString(R.string.this_time_allow_repay_atmost)
                                + " " + GuorenUtils.getNumStr2Down((int) allowRepayMax)
                                + " " + getString(R.string.yuan));
                    } else {
                        ToastUtils.showLong(this, getString(R.string.confirm_repay_tips_1));//金额超限
                    }
                } else {
                    // The fee dialog appears only when no free times are left and the rate is
                    // non-zero, the same case in which updateFeeView shows a fee.
                    if (freeTimes == 0 && marketFeeRate != 0) {//弹框手续费提示
                        showTwoSelectDialog();
                    } else {
                        checkPayPsdStatus();
                    }
                }
                break;
            case R.id.repay_tips_right:
                intent2Activity(this, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_CREDITCARD_AGREEMENT);
                break;
            case R.id.title_btn_right://还款规则
                // The rule text is built from the values loaded by the money check, or the field
                // defaults if it has not succeeded.
                String[] strContents = {
                        "当日提交, 下一工作日到账"
                                + "\n每笔最低还款" + (int) minPayMoney + "元, 最高" + (int) maxPayMoney + "元"
                                + "\n单卡每月可还款" + cardMonthLimitTimes + "次",
                        "单卡每月前" + freeTimesLimit + "次免手续费"
                                + "\n第" + (freeTimesLimit + 1) + "次开始收取"
                                + marketFeeRateText + "手续费" + "\n(不足" + (int) marketFeeMin + "元按"
                                + (int) marketFeeMin + "元收取)",
                        "暂不支持信用卡外币账户还款",
                };
                showMultStyleDialog(getString(R.string.repay_rule), strContents);
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示框
     */
    private void showMultStyleDialog(String title, String[] contents) {
        MultStyleDialog dialog = new MultStyleDialog();
        dialog.setDialogText(title, contents, getString(R.string.know));
        dialog.show(getFragmentManager(), initTag());
    }

    private TwoSelectDialog twoSelectDialog;//手续费提示框

    private void showTwoSelectDialog() {
        // A new dialog is built only when none exists or the previous one is no longer added,
        // which avoids stacking two copies on repeated clicks.
        if (twoSelectDialog == null || !twoSelectDialog.isAdded()) {
            twoSelectDialog = new TwoSelectDialog();
            twoSelectDialog.setSelectButtonClick(new TwoSelectDialog.DialogFragmentClickImpl() {
                @Override
                public void doPositiveClick() {
                    // Confirming the fee notice continues to the pay-password status check;
                    // cancelling only closes the dialog.
                    twoSelectDialog.dismiss();
                    checkPayPsdStatus();
                }

                @Override
                public void doNegativeClick() {
                    twoSelectDialog.dismiss();
                }
            });
            twoSelectDialog.setDialogText(getString(R.string.dialog_warm_tips),
                    getString(R.string.begin_will_have_marketfee), "不再提示", "取消");
            twoSelectDialog.setDialogTextBottom(getString(R.string.actual_money_unaffected));
            twoSelectDialog.show(getFragmentManager(), initTag());
            confirmRepayButton.setClickable(true);
        } else {
            confirmRepayButton.setClickable(true);
        }
    }

    /**
     * 检查支付密码状态
     */
    private void checkPayPsdStatus() {
        // The button is disabled while the status request runs; every branch below re-enables it
        // except status 300, which clears the user info.
        confirmRepayButton.setEnabled(false);
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean bean) {
                handleCheckStatus((CheckPayStatus) bean);
            }

            @Override
            public void onResponse(Object response) {
                handleCheckStatus((CheckPayStatus) response);
            }

            public void handleCheckStatus(CheckPayStatus handleBean) {
                if (handleBean.getStatus() == 200) {
                    // Five failures with result "error", or ten failures, show a lock dialog
                    // instead of the password entry.
                    if ((handleBean.getData().getTimes() == 5
                            && handleBean.getData().getResult().equals("error"))) {
                        myDialog.showLockDialog();
                        confirmRepayButton.setEnabled(true);
                    } else if (handleBean.getData().getTimes() == 10) {
                        myDialog.showLock10Dialog();
                        confirmRepayButton.setEnabled(true);
                    } else {
                        showPsdDialog();
                    }
                } else if (handleBean.getStatus() == 311) {
                    // Status 311 opens the set-pay-password screen with tag and request code 7.
                    confirmRepayButton.setEnabled(true);
                    Intent intent = new Intent(CreditRepayActivity.this, SetPayPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 7);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                } else if (handleBean.getStatus() == 300) {
                    // Status 300 clears the stored user info and shows the server message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(handleBean.getMsg());
                } else {
                    confirmRepayButton.setEnabled(true);
                    ToastUtils.showLong(handleBean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                confirmRepayButton.setEnabled(true);
            }
        });
    }

    //显示 支付密码 弹框
    private void showPsdDialog() {
        // The button is re-enabled before the dialog opens, and a new dialog is created only when
        // none is currently showing.
        confirmRepayButton.setEnabled(true);
        if (psdDialog == null || psdDialog.getDialog() == null ||
                !psdDialog.getDialog().isShowing()) {
            // The dialog receives the confirm button and the value 19; entering a full password
            // calls requestCheckPayPsd.
            psdDialog = new CustomizePsdDiaog(this, confirmRepayButton, 19);
            psdDialog.show(getFragmentManager(), initTag());
            psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
                @Override
                public void finish(String psd) {
                    requestCheckPayPsd(psd);
                }
            });
        }
    }

    //校验密码
    private void requestCheckPayPsd(String psd) {
        PayPsdHttp.getInstance().requestCheckPayPsdStatus(psd, new RequestResultCallBack() {

            @Override
            public void onResponse(BaseBean bean) {
                handleLockResult((LockBean) bean);
            }

            @Override
            public void onResponse(Object response) {
                handleLockResult((LockBean) response);
            }

            public void handleLockResult(LockBean handleBean) {
                if (handleBean.getStatus() == 200) {
                    // On success the typed password is cleared from the dialog, but the dialog
                    // stays open until confirmRepay has a result.
                    psdDialog.getMyPassword().clearPassword();
                    checkCreditFuncOpen(psd);
                } else if (handleBean.getStatus() == 310) {
                    // Ten failed attempts are checked before five; any other count keeps the
                    // dialog open with the server message.
                    if (handleBean.getLockTimes() == 10) {
                        psdDialog.dismiss();
                        myDialog.showLock10Dialog();
                    } else if (handleBean.getLockTimes() == 5) {
                        psdDialog.dismiss();
                        myDialog.showLockDialog();
                    } else {
                        psdDialog.getPaypsdResult().setText(handleBean.getMsg().toString());
                    }
                } else if (handleBean.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(handleBean.getMsg());
                } else {
                    psdDialog.getMyPassword().clearPassword();
                    psdDialog.getPaypsdResult().setText(handleBean.getMsg().toString());
                }
            }
        });
    }

    private void checkCreditFuncOpen(String psd) {
        creditHttp.creditFuncOpenCheck(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Only status 200 goes on to the repayment; 510000 and any unlisted status show
                // the same tip, and 300 clears the user info.
                if (bean.getStatus() == 510000) {
                    ToastUtils.showShort(CreditRepayActivity.this, getString(R.string.confirm_repay_tips_0));
                } else if (bean.getStatus() == 200) {
                    confirmRepay(psd);//还款
                } else if (bean.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(bean.getMsg());
                } else {
                    ToastUtils.showShort(CreditRepayActivity.this, getString(R.string.confirm_repay_tips_0));
                }
            }
        });
    }

    //还款确认
    private void confirmRepay(String psd) {
        // Sends the typed amount, not the fee-inclusive total; the server is given the card id and
        // the verified password.
        creditHttp.creditRepayConfirm(psd, bankCard.getId(), inputMoney, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleConfirmResult((CreditConformBean) bean);
            }

            @Override
            public void onResponse(Object response) {
                handleConfirmResult((CreditConformBean) response);
            }

            public void handleConfirmResult(CreditConformBean handleBean) {
                super.onResponse(handleBean);
                // On success the screen opens the account detail for the new order in the
                // processing state; on either outcome the password dialog is dismissed.
                if (handleBean.getStatus() == 200) {
                    psdDialog.dismiss();
                    Intent intent = new Intent(context, AccountDetailActivity.class);
                    L.i(initTag() + "--orderId--" + handleBean.getData().getOrderId());
                    intent.putExtra("orderId", handleBean.getData().getOrderId());
                    intent.putExtra("type", BusinessConstant.account_type[8]);
                    intent.putExtra("page_tag", "account_process_enter");
                    intent.putExtra("status", "PROCESSING");
                    startActivity(intent);
                } else {
                    psdDialog.dismiss();
                    ToastUtils.showShort(CreditRepayActivity.this, handleBean.getMsg().toString());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                psdDialog.dismiss();
            }
        });
    }

    /**
     * 显示标题提示框
     */
    private void showProTipsDialog(String title, String content) {
        ProTipsTitleDialog dialog = new ProTipsTitleDialog();
        dialog.setDialogText(title, content, getString(R.string.know));
        dialog.show(getFragmentManager(), initTag());
    }

    // 点击非输入区取消显示键盘后更新界面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Acts only on touch down, and only when KeyboardUtils says the touch should hide the
            // keyboard.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (KeyboardUtils.isShouldHideInput(v, ev)) {
                    KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper().currentActivity());
                    // The amount is re-read after the keyboard closes so it can be rewritten in
                    // two-decimal form.
                    inputText = repayMoneyInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputText)) {
                        inputMoney = Double.parseDouble(inputText);// 更新输入框
                        // Rewriting the text runs the watcher again, so the fee and gop count are
                        // repriced for the formatted value.
                        repayMoneyInput.setText(GuorenUtils.getNumStr2Down(inputMoney));
                        repayMoneyInput.setSelection(repayMoneyInput.getText().length());
                        // Unlike afterTextChanged, this enables the button on canRepay alone,
                        // since the field is known to be non-empty here.
                        confirmRepayBtnIsEnabled(canRepay ? true : false);
                    } else {
                        confirmRepayBtnIsEnabled(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }
}
