/*
 * Runs the screen where the user withdraws money to a bank card. Limits, price, fee rate and
 * free-withdrawal count come from a serialized check bean in the launching intent. Typed amounts
 * pass through an input filter and a text watcher, which keep inputMoney and the shown value and
 * quantity up to date and switch the order button. The presenter loads the user's bank cards into
 * the card button and receives the order click. The callbacks below then chain a card-confirmation
 * dialog, an optional fee notice, a pay-password status check, password entry and verification,
 * and the final pay call that opens the market web page.
 */
package com.cylerel.wallet.firstmodule.realize;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.BaseTextUtils;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.realize.mvp.RealizeModel;
import com.cylerel.wallet.firstmodule.realize.mvp.RealizePresenter;
import com.cylerel.wallet.firstmodule.realize.mvp.RealizeView;
import com.cylerel.wallet.firstmodule.realize.mvp.view.FreeChargeTipsDialog;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.realize.RealizeCheckBean;
import com.cylerel.wallet.model.bean.realize.RealizePayBean;
import com.cylerel.wallet.model.bean.user.BankListBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.realize.RealizeConstant;
import com.cylerel.wallet.model.event.realize.RealizeHasVerifyEvent;
import com.cylerel.wallet.model.event.realize.RealizeUpdateEvent;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.project.widget.dialog.RealizeVerifyDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.dialog.banklist.BankListDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

import java.math.BigDecimal;
import java.util.List;

/**
 * Acts as the presenter's view, the user-query watcher, and the click target of three dialog
 * types; one doPositiveClick/doNegativeClick pair serves both TwoSelectDialog instances.
 */
public class RealizeActivity extends TitleBarActivity implements RealizeView,
        GuorenUserPresenter.UserQueryResultWatcher,
        RealizeVerifyDialog.DialogFragmentClickImpl,
        TwoSelectDialog.DialogFragmentClickImpl,
        BankListDialog.BankDialogClickImpl {

    // dialog
    private CustomizePsdDiaog psdDialog;
    /**
     * Card-confirmation dialog; doPositiveClick and doNegativeClick check whether it is showing to
     * tell its clicks from authenDialog's.
     */
    private TwoSelectDialog bankTipsDialog;
    /**
     * Real-name prompt shown when the card button is tapped with no card list loaded and the user
     * is not verified.
     */
    private TwoSelectDialog authenDialog;
    /**
     * Built during field initialisation with this activity as its argument; used for the
     * ten-attempt lock dialog.
     */
    MyDialog lockDialog = new MyDialog(this);

    //controls
    private RealizePresenter presenter;
    private TextView gopNumView;
    private TextView improveSpeedView;
    private TextView tipsView;

    //other data
    double gopPrice = 0;
    /**
     * Compared against in getRealizeGopNum; amounts above it are refused with a toast.
     */
    double validMoney = 0;//今日最多可取出金额
    double minRealizeMoney = 0;
    /**
     * Written by the text watcher, the outside-touch handler and getRealizeGopNum; read when
     * paying and when building the market page extras.
     */
    double inputMoney = 0; //输入的匹配提现金额
    //时间有效
    boolean isValidTime = false;
    /**
     * False only while the field is empty; passed to showRealize_btnChange from the watcher.
     */
    boolean inputNumStandard = true;



    private static final int DEFAULT_REQUEST_CODE = 2;
    //银行卡相关
    boolean hasBankCard = false;
    /**
     * True once a non-empty card list has arrived; while false, tapping the card button leads to
     * adding a card or to real-name verification instead of the card picker.
     */
    boolean bankListLoaded = false;
    /**
     * Whether tapping the card button opens the picker; false when the designated withdrawal card
     * is shown.
     */
    boolean bankSelectable = false;
    /**
     * Index into the supported savings-card list; kept across reloads but reset to 0 when the list
     * shrinks below it.
     */
    int bankPosition = 0;
    /**
     * Index of the card flagged "WITHDRAW_CARD", or -1 when none; -1 makes showRealizeDialogTips
     * ask the user to confirm the card first.
     */
    private int bankWithdrawIndex = -1;
    BankListBean bankList = new BankListBean();
    /**
     * Id of the card shown on the button; sent with the pay request.
     */
    private int bankId;

    //密码
    String payPsd = "";
    /**
     * Set from checkVerifyStatus or from the user query result; chooses between adding a card and
     * the real-name prompt, and between camera and name verification in doOkClick.
     */
    private boolean hasVerified;
    private double marketFeeRate;
    String validTime;
    String chargeDesc;
    //是否免费提取次数,0--没有免费提取次数
    int freeTimes;

    @SuppressWarnings("unused")
    public Button realize_bankCard, realize_btn;
    @SuppressWarnings("unused")
    public TextView realize_tv_bankfailDesc, realize_tv_gopPrice, realize_tv_gopValue, realize_charge_desc;
    @SuppressWarnings("unused")
    public EditText et_realize_rmb;


    /**
     * Binds the views; must run before any code in initView that touches them, which is why the
     * extras are read first and the views set afterwards.
     */
    private void findViews() {
        //正能量价值
        realize_tv_gopPrice = (TextView) findViewById(R.id.realize_gop_price);
        //正能量估值
        realize_tv_gopValue = (TextView) findViewById(R.id.realize_gop_value);
        //正能量数量
        gopNumView = (TextView) findViewById(R.id.tv_realize_gop);
        //提现金额
        et_realize_rmb = (EditText) findViewById(R.id.et_realize_rmb);
        //银行页面提示语相关
        realize_tv_bankfailDesc = (TextView) findViewById(R.id.realize_bankfail_desc);
        //提现去下单
        realize_btn = (Button) findViewById(R.id.realize_btn);
        //选择银行卡
        realize_bankCard = (Button) findViewById(R.id.realize_bankCard);
        //收费描述
        realize_charge_desc = (TextView) findViewById(R.id.realize_charge_desc);

        improveSpeedView = (TextView) findViewById(R.id.tv_improve_realizeSpeed);
        tipsView = (TextView) findViewById(R.id.tv_realize_tips);
    }


    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_realize;
    }

    @Override
    public void init() {
        super.init();
        presenter = new RealizePresenter();
        presenter.attachView(this);
        presenter.attachModel(new RealizeModel());
    }

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText(getString(R.string.realize_guoren));
        titleBtnRight.setVisibility(View.GONE);
        // Without extras every limit keeps its zero default and validTime stays null.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            RealizeCheckBean data = (RealizeCheckBean) bundle.getSerializable("withdraCheckData");
            validMoney = data.getData().getValidMoney();
            isValidTime = data.getData().isIsValidTime();
            validTime = data.getData().getValidTime();
            freeTimes = data.getData().freeTimes;
            marketFeeRate = data.getData().getMarketFeeRate();
            minRealizeMoney = data.getData().getWithdrawMinMoney();
            gopPrice = data.getData().getGopPrice();
            L.i(initTag() + "----max_realize_number---" + validMoney);
            // Stores the free-withdrawal count in shared preferences.
            SPUtils.put(RealizeConstant.freeTimes, freeTimes);
        }
        findViews();
        realize_tv_gopValue.setText(GuorenUtils.halfSizeSpannaText("0.00"));
        gopNumView.setText(GuorenUtils.halfSizeSpannaText("0.000"));
        realize_tv_gopPrice.setText(buildPriceSpan(GuorenUtils.getNumStr3Down(gopPrice)));
        // The hint shows the daily maximum formatted with getNumStr2Down.
        et_realize_rmb.setHint("今日最多可取出" + GuorenUtils.getNumStr2Down(validMoney));

        if (freeTimes > 0) {
            chargeDesc = getString(R.string.realize_charge_text2) + freeTimes + getString(R.string.realize_times);
        } else {
            // The fee rate is scaled to a percent with BigDecimal, so 0.006 prints as 0.6 and not
            // with the binary noise a double multiply could add.
            chargeDesc = getString(R.string.realize_charge_text1) + BigDecimal.valueOf(marketFeeRate).multiply(BigDecimal.valueOf(100)).doubleValue() + "%";
        }
        realize_charge_desc.setText(chargeDesc);
        // The filter limits decimals and the watcher recomputes value and button state; both act
        // on every edit.
        et_realize_rmb.setFilters(new InputFilter[]{rmbInputFilter});
        et_realize_rmb.addTextChangedListener(rmbWatcher);

        et_realize_rmb.requestFocus();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the face-verification check and the bank-card load; their results come back
        // through checkVerifyStatus and getUserBankCards.
        presenter.checkFaceVerifyStatus();
        presenter.loadUserBankCards();
        realize_btn.setOnClickListener(this);
        realize_bankCard.setOnClickListener(this);
        titleIbLeft.setOnClickListener(this);
        titleBtnRight.setOnClickListener(this);
        improveSpeedView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
    }


    /**
     * Builds the price line and colours everything from index 5 to the end. The prefix is five
     * characters plus a space, so index 5 is that space and factor.length() + 8 is the full
     * length. For factor "1.234" the string is 13 long and the span covers 5 to 13, the price and
     * the unit.
     */
    private SpannableString buildPriceSpan(String factor) {
        String base = "当前取出价 " + factor + " 元";
        SpannableString ss = new SpannableString(base);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font2)), 5, factor.length() + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }


    /**
     * Receives the three card lists from the presenter and decides what the card button shows and
     * whether it can be tapped.
     */
    @Override
    public void getUserBankCards(BankListBean bankLists,
                                 List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavingsDepositCards,
                                 List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsDepositCards,
                                 List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCards
    ) {
        // With all three lists empty the button keeps its previous text, and hasBankCard false
        // keeps the order button disabled.
        if (supportSavingsDepositCards.size() == 0 && notSupportSavingsDepositCards.size() == 0 && supportCreditCards.size() == 0) {
            hasBankCard = false;
            bankListLoaded = false;
        } else {

            // Kept so the picker dialog can be handed the whole list.
            bankList = bankLists;//储存银行卡列表信息

            // Cards exist, but none is a supported savings card: the button asks the user to pick
            // one and bankListLoaded still becomes true, so a tap opens the picker.
            if (supportSavingsDepositCards.size() == 0) {
                bankWithdrawIndex = -1;
                realize_bankCard.setText(getString(R.string.realize_select_bank));
                bankSelectable = true;
                bankPosition = 0;
            } else {
                //有默认银行卡，显示默认银行卡名称
                bankWithdrawIndex = -1;
                // Clamps a position left over from an earlier, longer list; a reload after a card
                // is removed could otherwise index past the end.
                if (bankPosition >= supportSavingsDepositCards.size()) {
                    bankPosition = 0;
                }
                // Every card is checked, so if several carry the flag the last one wins.
                for (int i = 0; i < supportSavingsDepositCards.size(); i++) {
                    if (supportSavingsDepositCards.get(i).getWithdrawCard().equals("WITHDRAW_CARD")) {
                        bankWithdrawIndex = i;
                    }
                }
                // The flagged card is shown fixed with no arrow; otherwise the remembered position
                // is shown and stays changeable.
                if (bankWithdrawIndex != -1) {
                    showBankCard(supportSavingsDepositCards, bankWithdrawIndex, false);
                } else {
                    showBankCard(supportSavingsDepositCards, bankPosition, true);

                }
            }
            bankListLoaded = true;

        }
    }

    /**
     * Shows one supported savings card on the button and records its id for payment. It also sets
     * hasBankCard and refreshes the order button, so choosing a card can enable ordering when an
     * amount is already typed.
     */
    private void showBankCard(List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavingsDepositCards, int bankIndex, boolean selectable) {

        bankSelectable = selectable;
        L.i("bankIndex-------" + bankIndex);
        bankId = supportSavingsDepositCards.get(bankIndex).getId();
        String BankCardName = supportSavingsDepositCards.get(bankIndex).getBankName();
        String cardNo = supportSavingsDepositCards.get(bankIndex).getCardNo();
        // Only the last four digits of the card number are shown.
        String cardNoTail = cardNo.substring(cardNo.length() - 4, cardNo.length());
        realize_bankCard.setText(BankCardName + " " + getString(R.string.chuxu_bankcard) + " (" + cardNoTail + ")");
        realize_bankCard.setTextColor(getResources().getColor(R.color.font2));
        realize_tv_bankfailDesc.setVisibility(View.INVISIBLE);
        Drawable driImg = getResources().getDrawable(BankUtils.setBankCardIcon(BankCardName));
        hasBankCard = true;
        driImg.setBounds(0, 0, driImg.getMinimumWidth(), driImg.getMinimumHeight());
        //右侧箭头
        if (selectable) {
            // The right arrow appears only when the card can be changed, hinting that the button
            // opens the picker.
            Drawable drawableRight = getResources().getDrawable(R.drawable.setting_right);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            realize_bankCard.setCompoundDrawables(driImg, null, drawableRight, null);
        } else {
            realize_bankCard.setCompoundDrawables(driImg, null, null, null);
        }
        // Uses the field's current text so the button state matches what is already typed.
        boolean inputHasValue = !TextUtils.isEmpty(et_realize_rmb.getText().toString().trim());
        showRealize_btnChange(inputHasValue);
    }

    /**
     * Dispatches the screen's clicks; the instrumentation call and the parent handler run before
     * the switch for every view.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hook; it does not change the click handling.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_ib_left:
                //标题左侧返回按钮点击事件
                finish();
                break;
            case R.id.tv_improve_realizeSpeed:
                showVerifyDialog();
                break;
            case R.id.realize_bankCard:

                // No usable list yet: a verified user goes to add a card (tag 4), others get the
                // real-name prompt.
                if (!bankListLoaded) {
                    if (hasVerified) {
                        //跳转到添加银行卡页面
                        intent2Activity(context, AddBankCardActivity.class, "addbank_psd_tag", 4);
                    } else {
                        //跳转到实名认证页面
                        showAuthenDialog();
                    }
                } else {
                    // When the designated withdrawal card is fixed the tap does nothing; otherwise
                    // the picker opens on the current position.
                    if (bankSelectable) {
                        BankListDialog dialog = new BankListDialog();
                        dialog.setBankListDialogClickListener(this);
                        Bundle bundle = new Bundle();
                        bundle.putString("select_bankcard_key", "realize_selectbank_value");
                        bundle.putSerializable("bankList", bankList);
                        bundle.putInt("bankPosition", bankPosition);
                        dialog.setArguments(bundle);

                        VdsAgent.showDialogFragment(dialog, getFragmentManager(), initTag());
                    }
                }
                break;
            case R.id.realize_btn:
                presenter.onRealizeClick();
                break;
            case R.id.tv_realize_tips:
                intent2Activity(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_REALIZE_RULE);
                break;
        }
    }

    /**
     * 实名认证弹框
     */
    public void showVerifyDialog() {
        // This activity is the OK listener, so the dialog's confirm lands in doOkClick.
        RealizeVerifyDialog verifyDialog = new RealizeVerifyDialog();
        verifyDialog.setOkButtonClickListener(this);
        VdsAgent.showDialogFragment(verifyDialog, getFragmentManager(), initTag());
    }

    /**
     * On each touch-down that KeyboardUtils says should hide input, closes the keyboard and
     * rewrites the amount with getNumStr2Down so the text, inputMoney and the value label agree.
     * Any parse failure is caught, so the event is still passed to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is inspected; later moves and ups of the same gesture pass
                // straight through.
                if (KeyboardUtils.isShouldHideInput(getCurrentFocus(), ev)) {
                    KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper().currentActivity());
                    inputText = et_realize_rmb.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputText)) {
                        inputMoney = Double.parseDouble(inputText);
                        // Setting the text runs the watcher again, which recomputes the quantity
                        // label from the rewritten value.
                        et_realize_rmb.setText(GuorenUtils.getNumStr2Down(inputMoney));
                        et_realize_rmb.setSelection(et_realize_rmb.getText().length());
                        realize_tv_gopValue.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr2Down(inputMoney)));
                        showRealize_btnChange(true);
                    } else {
                        showRealize_btnChange(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * 免费提取提示
     */
    private void showFreeChargeTips() {
        // Notice shown before ordering when no free withdrawals remain; confirming continues to
        // the pay-password check and cancelling just closes it.
        final FreeChargeTipsDialog dialog = new FreeChargeTipsDialog();
        String text = getString(R.string.realize_charge_dialog1);
        // Colours the last four characters of the message.
        SpannableStringBuilder builder = BaseTextUtils.changeTextColor(text, getResources().getColor(R.color.font6), text.length() - 4, text.length());
        dialog.setAllTexts(getString(R.string.dialog_warm_tips), text, "", getString(R.string.dialog_ok_final), getString(R.string.dialog_cancel));
        dialog.setOkColor(getResources().getColor(R.color.font6));
        dialog.setTipsColor(getResources().getColor(R.color.font6));
        dialog.setTitleTextSize(16);
        dialog.setMessage(builder);
        VdsAgent.showDialogFragment(dialog, getFragmentManager(), initTag());
        // The listener is attached after the show call; its clicks arrive after this method
        // returns.
        dialog.setListener(new FreeChargeTipsDialog.DialogActionListener() {
            @Override
            public void onOkClick() {
                dialog.dismiss();
                presenter.checkPayPsdStatus2();
            }

            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Delivered through the event bus that isOpenEventBus turns on; a bank update reloads the
     * cards, which runs getUserBankCards again.
     */
    public void onEvent(RealizeUpdateEvent event) {
        L.i(initTag() + "----event--" + event.isBankUpdate());
        if (event.isBankUpdate()) {
            presenter.loadUserBankCards();
        }
    }

    /**
     * Picker selection: remembers the position and shows that card as still changeable.
     * bankWithdrawIndex is left as it was, so the confirmation dialog still appears when ordering.
     */
    @Override
    public void doListItemClick(int position) {
        this.bankPosition = position;
        showBankCard(bankList.getData().getSupportSavingsDepositCard(), bankPosition, true);
    }

    /**
     * ==========================
     * ==========================
     * ==========支付密码相关======
     * ==========================
     * ==========================
     */
    @Override
    public void checkPayPsdStatus(CheckPayStatus bean) {

        // Status 200 means a pay password exists; the lock counters choose between the five-try
        // lock, the ten-try lock and the password dialog. Exactly 5 tries only locks when the
        // result is "error".
        if (bean.getStatus() == 200) {
            if (bean.getData().getTimes() == 5 && bean.getData().getResult().equals("error")) {
                MyDialog.showLockDialog();
            } else if (bean.getData().getTimes() == 10) {
                lockDialog.showLock10Dialog();
            } else {
                showPsdDialog();
            }
        } else if (bean.getStatus() == 311) {
            // Status 311 opens the set-password screen with tag 6 and request code 1.
            Intent intent = new Intent(context, SetPayPsdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("set_psd_tag", 6);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        } else if (bean.getStatus() == 300) {
            // Status 300 clears the stored user and shows the server message; other statuses only
            // show the message.
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(bean.getMsg());
        } else {
            ToastUtils.showLong(bean.getMsg());
        }
    }

    /**
     * Shows the six-digit-style password dialog and sends the finished entry for checking, keeping
     * it in payPsd for the pay call.
     */
    private void showPsdDialog() {
        // The order button is disabled while the dialog is up and is handed to the dialog, which
        // stops a second order starting meanwhile.
        realize_btn.setEnabled(false);
        psdDialog = new CustomizePsdDiaog(this, realize_btn, 16);
        VdsAgent.showDialogFragment(psdDialog, getFragmentManager(), initTag());
        // Called when entry is complete; the result comes back in checkPayPsdRight.
        psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
            @Override
            public void finish(String str) {
                payPsd = str;
                presenter.checkPayPsd(str);
            }
        });
    }

    /**
     * Handles the password check result. Only status 200 goes on to pay, with the stored password,
     * the selected card id and inputMoney. It assumes psdDialog was created by showPsdDialog.
     */
    @Override
    public void checkPayPsdRight(LockBean bean) {
        // Clears the entered digits before paying so the dialog doesn't keep the password on
        // screen.
        if (bean.getStatus() == 200) {
            psdDialog.getMyPassword().clearPassword();
            presenter.realizePay(initTag(), payPsd, bankId, inputMoney);
        } else if (bean.getStatus() == 310) {
            // Status 310 is a wrong password: at 10 or 5 lock counts the dialog closes and a lock
            // dialog replaces it; otherwise the message shows under the digits.
            if (bean.getLockTimes() == 10) {
                psdDialog.dismiss();
                lockDialog.showLock10Dialog();
            } else if (bean.getLockTimes() == 5) {
                psdDialog.dismiss();
                MyDialog.showLockDialog();
            } else {
                psdDialog.getPaypsdResult().setText(bean.getMsg().toString());
            }
        } else if (bean.getStatus() == 300) {
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(bean.getMsg());
        } else {
            // Any other status clears the digits and shows the server message so the user can
            // retry.
            psdDialog.getMyPassword().clearPassword();
            psdDialog.getPaypsdResult().setText(bean.getMsg().toString());
        }
    }

    /**
     * Positive button of either TwoSelectDialog; the one still showing tells which was clicked, so
     * the dismiss must come after the check.
     */
    @Override
    public void doPositiveClick() {

        // Confirming the card continues exactly as showRealizeDialogTips does when the card is
        // already the designated one.
        if (bankTipsDialog != null && bankTipsDialog.getDialog() != null && bankTipsDialog.getDialog().isShowing()) {
            bankTipsDialog.dismiss();
            // When nothing is stored the default -2 is returned, so the stored month differs from
            // the current one.
            int historyRealizeMonth = (int) SPUtils.get(RealizeConstant.realizeFreeMonth, -2);
            int currentMonth = DateUtils.getCurrentMonth();
            L.i(initTag() + "---historyRealizeMonth:" + historyRealizeMonth + "--currentMonth:" + currentMonth + "--freeChargeTimes:" + freeTimes);
            // The fee notice appears only when no free withdrawals remain and the stored month
            // differs from the current month.
            if (freeTimes <= 0 && historyRealizeMonth != currentMonth) {
                showFreeChargeTips();
            } else {
                presenter.checkPayPsdStatus2();
            }
        } else if (authenDialog != null && authenDialog.getDialog() != null && authenDialog.getDialog().isShowing()) {
            // Real-name prompt confirmed: opens name verification with tag 4, the same tag used
            // when adding a card.
            intent2Activity(context, NameAuthenActivity.class, "authen_psd_tag", 4);
            authenDialog.dismiss();
        }

    }

    @Override
    public void doNegativeClick() {

        // Negative on the card confirmation means change card, so the picker opens on the current
        // position; negative on the real-name prompt only closes it.
        if (bankTipsDialog != null && bankTipsDialog.getDialog() != null && bankTipsDialog.getDialog().isShowing()) {
            bankTipsDialog.dismiss();
            BankListDialog dialog = new BankListDialog();
            dialog.setBankListDialogClickListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("select_bankcard_key", "realize_selectbank_value");
            bundle.putSerializable("bankList", bankList);
            bundle.putInt("bankPosition", bankPosition);
            dialog.setArguments(bundle);

            VdsAgent.showDialogFragment(dialog, getFragmentManager(), initTag());
        } else if (authenDialog != null && authenDialog.getDialog() != null && authenDialog.getDialog().isShowing()) {
            authenDialog.dismiss();
        }

    }


    /**
     * Sets the order button text and enabled state. Outside the allowed time it is always disabled
     * and shows the opening hours; inside it, it is enabled only with both a card and a non-empty
     * amount.
     */
    public void showRealize_btnChange(boolean inputHasValue) {

        // Relies on validTime having been read from the intent extras in initView.
        if (!isValidTime) {
            /*
             * 下单按钮显示
			 */

            realize_btn.setEnabled(false);
            // Commas in the time range become dashes, so "9:00,17:00" is shown as "9:00-17:00".
            String time2 = validTime.replace(",", "-");
            L.i(initTag() + "----mValidTime---" + time2);
            realize_btn.setText(getString(R.string.working_days) + time2 + getString(R.string.opening));
        } else {
            realize_btn.setText(getString(R.string.realize_goto_market));
            // The non-short-circuit & gives the same result as && here, since both operands are
            // plain booleans.
            boolean btnEnable = hasBankCard&inputHasValue;
            realize_btn.setEnabled(btnEnable);
        }
    }

    /**
     * Pay succeeded: closes the password dialog and opens the market web page with the withdrawal
     * code and order details.
     */
    @Override
    public void updateRealizePayResult(RealizePayBean bean) {
        psdDialog.dismiss();
        String withdrawCode = bean.getData().getWithdrawCode();
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_GOP_MARKET);
        bundle.putString("withdrawCode", withdrawCode);
        // Price and money are sent as raw double text, while the quantity is the formatted label
        // text.
        bundle.putString("gopPrice", "" + gopPrice);
        bundle.putString("gopNum", gopNumView.getText().toString());
        bundle.putString("money", "" + inputMoney);
        // The free flag reflects freeTimes as received on entry and is not recounted after the
        // order.
        if (freeTimes > 0) {
            bundle.putString("isFree", "y");
        } else {
            bundle.putString("isFree", "n");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shared by the outside-touch handler and the watcher; holds the last trimmed field text.
     */
    String inputText;

    /**
     * Returns the typed amount in yuan when it lies within the single-order minimum and the daily
     * maximum, otherwise 0 after a toast. An empty field counts as 0, so with a positive minimum
     * it produces the minimum toast. Parse errors also give 0.
     */
    @Override
    public double getRealizeGopNum() {
        try {
            String text = et_realize_rmb.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                inputMoney = 0;
            } else {
                inputMoney = Double.parseDouble(text);
            }
            // The minimum is shown rounded up and the maximum rounded down, so the limits shown
            // match the amounts the check accepts.
            if (inputMoney < minRealizeMoney) {
                ToastUtils.showLong("单笔至少取出" + GuorenUtils.getNumStr2Up(minRealizeMoney) + "元");
                return 0;
            } else if (inputMoney > validMoney) {
                ToastUtils.showLong("今日最多可取出" + GuorenUtils.getNumStr2Down(validMoney) + "元");
                return 0;
            }
            return inputMoney;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Next step after ordering. A card that isn't the designated withdrawal card is first
     * confirmed in a dialog showing the button's card text; otherwise the flow goes straight to
     * the fee check and the pay-password status.
     */
    @Override
    public void showRealizeDialogTips() {

        // -1 covers both a list with no flagged card and a card picked from the list.
        if (bankWithdrawIndex == -1) {
            //银行卡弹框提示
            bankTipsDialog = new TwoSelectDialog();
            bankTipsDialog.setSelectButtonClick(this);
            bankTipsDialog.setDialogText(getString(R.string.realize_important_tips), getString(R.string.realize_bank_tips), realize_bankCard.getText().toString(), getString(R.string.dialog_ok), getString(R.string.dialog_change_other));
            VdsAgent.showDialogFragment(bankTipsDialog, getFragmentManager(), initTag());
        } else {
            // Same month rule as doPositiveClick: the notice shows only with no free withdrawals
            // and a month differing from the stored one.
            int historyRealizeMonth = (int) SPUtils.get(RealizeConstant.realizeFreeMonth, -2);
            int currentMonth = DateUtils.getCurrentMonth();
            L.i(initTag() + "---historyRealizeMonth:" + historyRealizeMonth + "--currentMonth:" + currentMonth + "--freeChargeTimes:" + freeTimes);
            if (freeTimes <= 0 && historyRealizeMonth != currentMonth) {
                showFreeChargeTips();
            } else {
                presenter.checkPayPsdStatus2();
            }
        }
    }


    /**
     * A registered face hides the speed-up link; otherwise the link stays visible and a separate
     * query fetches the real-name status into doUpdateForUser.
     */
    @Override
    public void checkVerifyStatus(boolean isRegist) {
        if (isRegist) {
            hasVerified = true;
            improveSpeedView.setVisibility(View.GONE);
        } else {
            improveSpeedView.setVisibility(View.VISIBLE);
            // This local presenter shadows the field of the same name; it is a different presenter
            // type used only for the name query.
            GuorenUserPresenter presenter = new GuorenUserPresenter();
            presenter.addUserQueryResultWatcher(this);
            presenter.getUserIsNamed();
        }
    }

    /**
     * Status 200 marks the user verified and 400 not verified; 300 clears the login, and a null or
     * other result only shows a request-error toast, leaving hasVerified unchanged.
     */
    @Override
    public void doUpdateForUser(int what, Object object) {
        if (object != null && ((BaseBean) object).getStatus() == 200) {
            hasVerified = true;
        } else if (object != null && ((BaseBean) object).getStatus() == 400) {
            hasVerified = false;
        } else if (object != null && ((BaseBean) object).getStatus() == 300) {
            ProjectPresenter.getInstance().clearUserInfo();
            ToastUtils.showLong(getString(R.string.token_disable_login_again));
        } else {
            ToastUtils.showLong(context, getString(R.string.request_error));
        }
    }

    /**
     * The real-name prompt; its buttons reach doPositiveClick and doNegativeClick, which look at
     * authenDialog to tell it apart from the card dialog.
     */
    private void showAuthenDialog() {
        authenDialog = new TwoSelectDialog();
        authenDialog.setSelectButtonClick(this);
        authenDialog.setDialogText(getString(R.string.name_authen_title), getString(R.string.pleace_identity_for_security), getString(R.string.name_authen_ok), getString(R.string.name_authen_no));
        VdsAgent.showDialogFragment(authenDialog, getFragmentManager(), initTag());
    }

    /**
     * Speed-up dialog confirmed: verified users go to camera verification, others to name
     * verification.
     */
    @Override
    public void doOkClick() {
        if (hasVerified) {
            intent2Fragment(this, CameraAuthenActivity.class, "open_verify_key", "verify_from_realize_value");
        } else {
            // Tag 5 separates this entry from the tag 4 used by the card and real-name paths.
            intent2Activity(this, NameAuthenActivity.class, "authen_psd_tag", 5);
        }
    }

    /**
     * Posted once verification completes elsewhere; hides the speed-up link without a new status
     * query.
     */
    public void onEvent(RealizeHasVerifyEvent event) {
        if (event.getMsg()) {
            improveSpeedView.setVisibility(View.GONE);
        }
    }

    /**
     * Field text just before the current edit; onTextChanged restores it when an edit must be
     * undone.
     */
    String beforeText = "";

    /**
     * Normalises the amount as it is typed and keeps the value, quantity and button in step. Its
     * own setText calls run these callbacks again, but the nested calls don't meet the same
     * conditions, so they stop after one round.
     */
    EditTextWatcher rmbWatcher = new EditTextWatcher(true, et_realize_rmb) {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
            // Taken on every edit so the length rule in onTextChanged can roll back to it.
            beforeText = s.toString();
            L.i(initTag() + "--beforeTextChanged---beforeStr=" + beforeText +
                    "---s=" + s + "---start=" + start + "---after=" + after + "---count=" + count);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            L.i(initTag() + "--onTextChanged---s=" + s + "---start=" + start + "---before=" + before + "---count=" + count);
            /**
             * 输入第一个为0时，会自动赋值为"0."
             */
            if (start == 0 & count == 1 & (TextUtils.equals(s, "0") || TextUtils.equals(s, "."))) {
                // Shown rule: when the whole text becomes a single "0" or "." typed at the start,
                // it is replaced by "0." with the cursor after the dot. The nested call inserts
                // two characters, so the rule doesn't fire again.
                et_realize_rmb.setText("0.");
                et_realize_rmb.setSelection(2);
            }
            /**
             * 输入到第六个数字之后，自动不再输入(应对用户连续输入多个数值的情况)
             */
            if (s.length() > 5 && count == 1 && !beforeText.contains(".") && !(s.toString().contains("."))) {
                // Caps the integer part at five digits: typing a sixth digit into "12345" with no
                // dot restores "12345". Once a dot exists this rule stops applying.
                CharSequence charSequence = beforeText;
                et_realize_rmb.setText(charSequence.toString());
                et_realize_rmb.setSelection(charSequence.toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i(initTag() + "--afterTextChanged---s=" + s.toString());
            try {
                // Spaces are removed before parsing.
                inputText = et_realize_rmb.getText().toString().replaceAll(" ", "");
                // Eight characters is the longest amount the rules allow, five digits, a dot and
                // two decimals such as "12345.67", so the keyboard closes there.
                if (inputText.length() == 8) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_realize_rmb.getWindowToken(), 0);
                }
                // An empty field zeroes inputMoney and disables the order button through
                // showRealize_btnChange(false).
                if (TextUtils.isEmpty(inputText)) {
                    inputMoney = 0;
                    inputNumStandard = false;
                } else {
                    // Text such as "." that doesn't parse throws here; the catch leaves the
                    // earlier inputMoney and labels in place.
                    double d = Double.parseDouble(inputText);
                    inputMoney = d;
                    inputNumStandard = true;
                    L.i(initTag() + "---input_num_standard---" + inputNumStandard + "----enter_time_standard---" + isValidTime);
                }
                realize_tv_gopValue.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr2Down(inputMoney)));
                //正能量数量：金额除以当前取出价
                gopNumView.setText(GuorenUtils.halfSizeSpannaText(GuorenUtils.getNumStr3Up(GuorenUtils.BigDecimaleDiv(inputMoney, gopPrice, 10))));
                // The quantity above is inputMoney divided by gopPrice at scale 10 and then
                // formatted with getNumStr3Up; 100 at a price of 2.5 gives 40 before formatting.
                showRealize_btnChange(inputNumStandard);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rejects keystrokes that would add a third digit after the decimal point; input before the
     * point and deletions pass unchanged.
     */
    InputFilter rmbInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion, and returning null keeps it.
            if ("".equals(source.toString())) {
                return null;
            }
            String dvalue = dest.toString();
            String[] splitArray = dvalue.split("\\.");
            // Applies only when the field already has a dot and the insertion is after it; "1."
            // splits into one part, so the first decimal passes.
            if (splitArray.length > 1 && dstart > dvalue.indexOf(".")) {
                // diff is the decimals already present minus one, so "1.2" gives 0 and the next
                // digit is accepted, while "1.23" gives 1.
                int diff = splitArray[1].length() + 1 - 2;//0-2
                if (diff > 0) {
                    L.i(initTag() + "--end--" + end + "--diff--" + diff);
                    // Trims diff characters from the end of the inserted text; typing "4" into
                    // "1.23" returns an empty sequence, so the keystroke is dropped.
                    return source.subSequence(start, end - (end < diff ? end : diff));
                }
            }
            return null;
        }
    };

}
