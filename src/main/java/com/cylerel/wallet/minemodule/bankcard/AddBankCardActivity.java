/*
 * Screen where the user types a bank card number and is sent to AddBankPhoneActivity if the card
 * is accepted. As the user types, the watcher regroups the digits into blocks of four and enables
 * the next button for 15 to 20 digits. On submit, the number is checked locally and then BankHttp
 * looks up the card's type and bank. The page tag taken from the intent decides which type and
 * bank list must match. An accepted card is then checked again to see whether it is already bound.
 * Separately, initData asks GuorenUserPresenter for the user's real name, and doUpdateForUser
 * shows it and chooses between the content and the error state.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.BankType;
import com.cylerel.wallet.model.bean.minepage.NameAuthen;
import com.cylerel.wallet.model.bean.minepage.QueryBankCard;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.web.WebConstants;
import com.cylerel.wallet.web.WebViewActivity;

/**
 * Class: 绑定银行卡 - 输入银行卡号
 * Description: 根据传入的 addbank_psd_tag 判断可以绑定的银行卡类型，
 * 不支持的卡给出提示
 */
public class AddBankCardActivity extends BaseActionbarActivity implements GuorenUserPresenter.UserQueryResultWatcher {

    /**
     * Read from the "addbank_psd_tag" extra and left at 0 when there are no extras; 3, 4 and 7
     * choose their own card rules, and any other value uses the general check.
     */
    int pageTag;
    /**
     * The incoming bundle, reused as the outgoing extras in goToAddBankPhone; null when the
     * activity was started without extras.
     */
    Bundle extras;
    /**
     * Card digits with spaces removed; afterTextChanged and submitCardNo both refresh it, and
     * checkBankNotAdded sends it.
     */
    String cardNo;

    private EditText cardNoEdit;
    private TextView bankNameText;
    private Button clearButton;
    private Button nextButton;
    private Button phoneTipsButton;
    /**
     * Created anew on each submit, and checkBankNotAdded reuses that instance, so it can only run
     * after submitCardNo has set it.
     */
    private BankHttp bankHttp;

    public Button titleBtnRight;
    public ImageButton titleIbLeft;
    public TextView tvUserTitle;

    EditTextWatcher cardNoWatcher = new EditTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("---onTextChanged---" + "s:" + s + ",start:" + start + ",before:" + before + ",count:" + count);
            if (s != null) {
                // True when the edited range ends before the end of the text, meaning the edit was
                // in the middle. Appending one char to "1234 5678" gives start 9, count 1, length
                // 10, so 10 < 10 is false.
                boolean insertHappen = start + count < s.length();
                // For edits at the end, regroup once there are at least five digits or the length
                // is a multiple of 5. Typing the fifth digit makes "12345", which becomes "1234
                // 5".
                boolean deleteCrossFourGroups = (!insertHappen)
                        && ((s.length() > 0 && s.length() % 5 == 0)
                        || (s.toString().replace(" ", "").toString().length() >= 5));
                if (insertHappen || deleteCrossFourGroups) {
                    String content = s.toString().replace(" ", "");
                    StringBuilder contentBuilder = new StringBuilder();
                    // Splits the stripped digits into blocks of four joined by single spaces, with
                    // a shorter last block: "123456789" becomes "1234 5678 9".
                    for (int index = 0; index < content.length(); index += 4) {
                        if (index > 0) {
                            contentBuilder.append(" ");
                        }
                        if (index + 4 <= content.length()) {
                            contentBuilder.append(content.substring(index, index + 4));
                        } else {
                            contentBuilder.append(content.substring(index, content.length()));
                        }
                    }
                    // The watcher is detached while setText runs so that writing the regrouped
                    // text does not call this method again; it is attached again at the end.
                    cardNoEdit.removeTextChangedListener(cardNoWatcher);
                    cardNoEdit.setText(contentBuilder);
                    // 插入或删除光标要位于空格后面，添加分割后特别处理
                    if ((insertHappen) && (count <= 1)) {
                        if (insertHappen) {
                            // A count of 0 means a deletion. With before 1, start 5 gives 5-1+1 =
                            // 5, a multiple of 5, so the cursor goes to 4; start 2 gives 2, so the
                            // cursor goes to 2, capped at the text length.
                            if (count == 0) { // 删除
                                if ((start - before + 1) % 5 == 0) {
                                    cardNoEdit.setSelection(start - before > 0 ? start - before : 0);
                                } else {
                                    cardNoEdit.setSelection(Math.max(0, start - before + 1 > contentBuilder.length() ? contentBuilder.length() : start - before + 1));
                                }
                            } else { // 插入
                                // For an insert that lands where a space now sits, the cursor
                                // skips one place past it. Inserting at start 4 with count 1 gives
                                // 5 % 5 == 0, so the cursor goes to 6, capped at the length;
                                // otherwise it goes to start+count-before.
                                if ((start - before + count) % 5 == 0) {
                                    cardNoEdit.setSelection(start + count - before + 1 < contentBuilder.length() ? start + count - before + 1 : contentBuilder.length());
                                } else {
                                    cardNoEdit.setSelection(start + count - before);
                                }

                            }
                        }
                    } else {
                        // 24 is the formatted length of 20 digits, five blocks plus four spaces,
                        // which is the most the next button accepts, so the cursor never goes past
                        // it.
                        if (contentBuilder.length() > 24) {
                            cardNoEdit.setSelection(24);
                        } else {
                            cardNoEdit.setSelection(contentBuilder.length());
                        }
                    }
                    cardNoEdit.addTextChangedListener(cardNoWatcher);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The digit count is worked out again from the field itself, ignoring spaces, so it
            // holds whatever grouping the field shows.
            cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
            /**
             * android:visibility 属性参数说明：
             * visible显示Button，
             * invisible不显示，但是要占据位置，
             * gone不显示，不占据位置。
             */
            clearButton.setVisibility(cardNo.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            // Inclusive range: 16 digits enable the next button, while 14 or 21 disable it.
            if (cardNo.length() >= 15 && cardNo.length() <= 20) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * 绑定页面控件
     */
    private void assignViews() {
        bankNameText = (TextView) findViewById(R.id.add_bank_name);
        cardNoEdit = (EditText) findViewById(R.id.addbank_et_card);
        clearButton = (Button) findViewById(R.id.btn_bankcard_del);
        phoneTipsButton = (Button) findViewById(R.id.addbank_phone_tips);
        nextButton = (Button) findViewById(R.id.addbank_btn_next);
    }

    public void actionBarAssignViews() {
        titleIbLeft = (ImageButton) findViewById(R.id.title_ib_left);
        tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        titleBtnRight = (Button) findViewById(R.id.title_btn_right);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public int actionBarLayoutID() {
        return R.layout.titlebar;
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public void initView() {
        // Views are assigned before readExtras and setTitleByPageTag, because the title step
        // writes to tvUserTitle and reads pageTag.
        super.initView();
        assignViews();
        actionBarAssignViews();
        readExtras();
        setTitleByPageTag();
    }

    /**
     * 根据来源，设置titlebar title
     */
    private void setTitleByPageTag() {
        titleBtnRight.setVisibility(View.GONE);
        // Tag 7 is the only case that gets the credit card title.
        if (pageTag == 7) {
            tvUserTitle.setText("添加信用卡");
        } else {
            tvUserTitle.setText("添加银行卡");
        }
    }

    /**
     * 获取Bundle参数
     */
    private void readExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so a bundle without the tag acts like no
            // bundle.
            pageTag = extras.getInt("addbank_psd_tag");
            L.i(initTag() + "---tag_page:" + pageTag);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The formatting and validation above only start once the watcher is attached here.
        cardNoEdit.addTextChangedListener(cardNoWatcher);

        // The reply arrives through this activity's doUpdateForUser, which it is registered for
        // just before the request.
        GuorenUserPresenter userPresenter = new GuorenUserPresenter();
        userPresenter.addUserQueryResultWatcher(this);
        userPresenter.getUserRealName();
    }

    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_bankcard_del:
                // Clearing the text also fires the watcher, which disables the next button; the
                // clear button is hidden here directly as well.
                cardNoEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.addbank_phone_tips:
                // 预留手机号
                intent2Activity(context, WebViewActivity.class, WebConstants.KEY_WEBVIEW, WebConstants.PAGE_CODE_ADD_BANKCARD);
                break;
            case R.id.addbank_btn_next:
                submitCardNo();
                break;
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    /**
     * 提交银行卡号
     */
    private void submitCardNo() {
        // The number is stripped again from the field, and a failed local check stops here before
        // any request is sent.
        cardNo = cardNoEdit.getText().toString().replaceAll(" ", "");
        if (!CheckUtils.checkBankCard(cardNo)) {
            ToastUtils.showLong(context, "银行卡号输入不正确");
            return;
        }
        bankHttp = new BankHttp(initTag());
        // Both response overloads cast to BankType and go to handleBankInfo, so the same rules
        // apply whichever one is called.
        bankHttp.getInputBankInfo(cardNo, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleBankInfo((BankType) response);
            }

            @Override
            public void onResponse(Object responseData) {
                handleBankInfo((BankType) responseData);
            }

            public void handleBankInfo(BankType bankCardNo) {
                super.onResponse(bankCardNo);
                // Only a 200 status is handled; any other status leads to nothing in this
                // callback.
                if (bankCardNo.getStatus() == 200) {
                    // Tag 3 accepts only the first card type with a bank passing
                    // CheckBankIsSupportedPay, and shows a tip for the second type. Tag 4 works
                    // the same way using CheckBankSupportRealize. Any other card type leads to no
                    // action.
                    if (pageTag == 3) {
                        //快捷支付支持的银行卡类型
                        if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[0])) {
                            //快速支付储蓄卡白名单判断
                            if (BankUtils.CheckBankIsSupportedPay(bankCardNo.getData().getBankName())) {
                                checkBankNotAdded(bankCardNo);
                            } else {
                                showTipsDialog(getString(R.string.addbank_others_tips));
                            }
                        } else if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[1])) {
                            //不支持信用卡
                            showTipsDialog(getString(R.string.addbank_credit_tips));
                        }

                    } else if (pageTag == 4) {
                        //我要实现支持的银行卡类型
                        if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[0])) {
                            //我要实现储蓄卡白名单判断真假
                            if (BankUtils.CheckBankSupportRealize(bankCardNo.getData().getBankName())) {
                                checkBankNotAdded(bankCardNo);
                            } else {
                                showTipsDialog(getString(R.string.addbank_others_tips));
                            }
                        } else if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[1])) {
                            //不支持信用卡
                            showTipsDialog(getString(R.string.addbank_credit_tips));
                        }
                    } else if (pageTag == 7) {
                        // Tag 7 reverses the rule: the first type gets a tip, and the second type
                        // must pass CheckBankIsSupportedAdd as that type.
                        if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[0])) {
                            // 不支持储蓄卡
                            showTipsDialog(getString(R.string.addbank_nocredit_tips));
                        } else if (bankCardNo.getData().getCardType().equals(BankUtils.bankCardType[1])) {
                            // 判断特定信用卡
                            if (BankUtils.CheckBankIsSupportedAdd(bankCardNo.getData().getBankName(), BankUtils.bankCardType[1])) {
                                checkBankNotAdded(bankCardNo);
                            } else {
                                showTipsDialog(getString(R.string.addbank_others_tips));
                            }
                        }

                    } else {
                        //其它支持的银行卡类型
                        if (BankUtils.CheckBankIsSupportedAdd(bankCardNo.getData().getBankName(), bankCardNo.getData().getCardType())) {
                            checkBankNotAdded(bankCardNo);
                        } else {
                            showTipsDialog(getString(R.string.addbank_others_tips));
                        }
                    }
                }
            }
        });
    }

    /**
     * 检查银行卡号是否被添加
     *
     * @param bankCardNo
     */
    private void checkBankNotAdded(final BankType bankCardNo) {
        // Queries with the cardNo field, not the lookup result; the lookup result is passed along
        // only to fill the next screen's extras.
        bankHttp.queryBankIsAdded(cardNo, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                handleBankAddedResult((QueryBankCard) response);
            }

            @Override
            public void onResponse(Object responseData) {
                handleBankAddedResult((QueryBankCard) responseData);
            }

            public void handleBankAddedResult(QueryBankCard bankAdded) {
                super.onResponse(bankAdded);
                if (bankAdded.getStatus() == 200) {
                    // An already bound card only gets a toast; a card that is not bound moves on
                    // to the phone screen.
                    if (bankAdded.getData().added) {
                        // 已绑定此卡
                        ToastUtils.showLong(AddBankCardActivity.this.context, "该卡已绑定，请不要重复添加");
                    } else {
                        // 未绑定，继续
                        goToAddBankPhone(bankCardNo);
                    }
                }
            }
        });
    }

    /**
     * 弹出卡对话框
     *
     * @param str
     */
    public void showTipsDialog(String str) {
        ProTipsTitleDialog addBankTipsDialog = new ProTipsTitleDialog();
        addBankTipsDialog.setDialogText(str);
        FragmentManager fragmentManager = getFragmentManager();
        // The dialog is shown through VdsAgent with this activity's fragment manager, tagged with
        // initTag().
        VdsAgent.showDialogFragment(addBankTipsDialog, fragmentManager, initTag());
    }

    /**
     * 跳转到预留手机号码页面
     */
    private void goToAddBankPhone(BankType bankInfo) {
        // These branches only run when extras was non-null, since pageTag stays 0 otherwise. For
        // tags 1, 3, 4 and 7 the other incoming extras are dropped and only the tag is kept; other
        // tags pass the incoming extras on.
        if (pageTag == 1) {
            extras.clear();
            extras.putInt("addbank_psd_tag", 1);
        }

        //绑定信用卡
        if (pageTag == 7) {
            extras.clear();
            extras.putInt("addbank_psd_tag", 7);
        }

        //快速支付
        if (pageTag == 3) {
            extras.clear();
            extras.putInt("addbank_psd_tag", 3);
        }

        //我要实现
        if (pageTag == 4) {
            extras.clear();
            extras.putInt("addbank_psd_tag", 4);
        }

        // Null only when the activity was started without extras.
        if (extras == null) {
            extras = new Bundle();
        }
        // The stripped number plus the looked-up bank name and card type go to
        // AddBankPhoneActivity.
        extras.putString("cardNo", cardNo);
        extras.putString("bankName", bankInfo.getData().getBankName());
        extras.putString("bankCardType", bankInfo.getData().getCardType());

        Intent intent = new Intent(context, AddBankPhoneActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 进行界面更新
     *
     * @param what       更新的内容
     * @param updateData
     */
    @Override
    public void doUpdateForUser(int what, Object updateData) {
        // The update data is parsed as a NameAuthen JSON string, and the what code is ignored. A
        // failed parse or a non-200 status shows the error state.
        NameAuthen nameAuthenInfo = GsonUtil.json2Bean((String) updateData, NameAuthen.class);
        if (nameAuthenInfo != null && nameAuthenInfo.getStatus() == 200) {
            // The user's real name goes into bankNameText.
            bankNameText.setText(nameAuthenInfo.getData().getName());
            showContent();
        } else {
            showError();
        }
    }
}
