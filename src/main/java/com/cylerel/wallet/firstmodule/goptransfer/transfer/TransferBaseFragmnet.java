/*
 * Base fragment for the guoren transfer screen: it reads the target address and id from its
 * arguments, loads the market bid price, and manages the amount field, its RMB equivalent and the
 * description field. Watchers and input filters are attached in setPageData, which subclasses call
 * through super before filling the header; the amount watcher converts the typed amount with
 * guoren_price and enables the transfer button only for amounts from 0.01 to myguoren_num. The
 * transfer button checks the description's byte length and then the subclass's checkTransGuoren.
 * The pay-password dialog reports back through the DialogFragmentClickImpl callbacks, and a
 * confirmed password is passed on to the subclass's setTransferParams.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transfer;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransferConstants;
import com.cylerel.wallet.minemodule.securitycenter.updatepaypsw.UpdateMethodActivity;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarFragment;
import com.cylerel.wallet.project.widget.dialog.PaypsdDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 类描述： 果仁转账页面的Fragment基类，默认套用果仁转账界面
 */

public class TransferBaseFragmnet extends TitleBarFragment implements PaypsdDialog.DialogFragmentClickImpl {


    @InjectView(R.id.trans_top_icon)
    public CircleImageView transTopIcon;
    @InjectView(R.id.trans_top_title)
    public TextView transTopTitle;
    @InjectView(R.id.trans_top_address)
    public TextView transTopAddress;
    @InjectView(R.id.trans_num_delete)
    public Button transNumDelete;
    @InjectView(R.id.charge_desc_top)
    public TextView chargeDescTop;
    @InjectView(R.id.charge_num_top)
    public TextView chargeNumTop;
    @InjectView(R.id.trans_rmb_num)
    public TextView trans_rmb_num;
    @InjectView(R.id.trans_guoren_num)
    public EditText trans_guoren_num;
    @InjectView(R.id.trans_desc)
    public EditText transDesc;
    @InjectView(R.id.trans_btn)
    public Button transBtn;


    /**
     * Market bid price per guoren, set only from a positive bid in fetchGuoPrice; until then it is
     * 0, so every converted amount multiplies to 0.
     */
    public double guoren_price;

    /**
     * Trimmed text of the amount field, refreshed by the amount watcher and by the subclass check;
     * TranasferWallet sends it as the transfer amount.
     */
    public  String input_number;

    double inputAmount;

    public String transferTarget;
    public String transferTargetId;
    public double serviceFee;
    public String input_trans_desc;
    public  String trans_type;

    public Intent intent;
    /**
     * Upper bound of a valid amount; it starts at 0.00, so every amount fails the range check
     * until a larger balance is assigned.
     */
    public double myguoren_num = 0.00;
    public String account_status;
    /**
     * Both load flags must be true before showContent runs; they are tested after the price
     * arrives.
     */
    boolean priceLoaded = false;
    boolean balanceLoaded = false;
    boolean isInitialized = false;
    /**
     * True while the pay-password dialog is shown, cleared again in doDismissClick.
     */
    public boolean shwoPayDialog = false;


    public String transferOutType = "";
    ContactsInfo.DataEntity contactInfo = new ContactsInfo.DataEntity();
    private MyDialog loadingDialog = new MyDialog(getActivity());
    /**
     * Starts true; the amount watcher recomputes it on each change and keeps the transfer button
     * disabled while it is true.
     */
    boolean isAmountInvalid = true;

    EditTextWatcher guorenNumWatcher = new EditTextWatcher(true, trans_guoren_num) {
        @Override
        public void afterTextChanged(Editable s) {
            input_number = trans_guoren_num.getText().toString().trim();
            // Non-empty text shows the delete button and converts the amount; for example 2.5 at a
            // price of 10 puts 25, formatted by getNumStr2Down, into the RMB field.
            if (input_number.length() > 0) {
                transNumDelete.setVisibility(View.VISIBLE);
                L.i(initTag() + "--myguoren_num" + input_number + ";guoren_price--" + guoren_price);
                // Text that is not a number, such as a lone '.', makes parseDouble throw, and the
                // RMB field keeps its previous value.
                try {
                    inputAmount = Double.parseDouble(input_number);
                    trans_rmb_num.setText(GuorenUtils.getNumStr2Down(inputAmount * guoren_price));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                transNumDelete.setVisibility(View.INVISIBLE);
                trans_rmb_num.setText("0.00");
            }

            // The range includes both ends: with a balance of 3, inputs of 0.01 and 3 enable the
            // button, while 0 and 3.01 disable it.
            if (GuorenUtils.String2Double(input_number) >= 0.01 && GuorenUtils.String2Double(input_number) <= myguoren_num) {
                isAmountInvalid = false;
            } else {
                isAmountInvalid = true;
            }

            //转账数量不合法时禁用按钮
            transBtn.setEnabled(!isAmountInvalid);

        }
    };
    InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence returnCs = null;
            // An empty source means a deletion, which this filter never blocks.
            if (!"".equals(source.toString())) {
                // 验证删除等按键
                String[] str = dest.toString().split("\\.");
                if (str.length > 1) {// 存在小数点
                    int i = (str[1].length() + 1) - 2;// 限制小数点后几位
                    if (i > 0) {// 大于0表示小数点后位数超过要求位数
                        returnCs = source.subSequence(start, end - i);
                    }
                }
            }
            // Returning null tells the framework to accept the source unchanged.
            return returnCs;
        }
    };

    private PaypsdDialog payDialog;

    private final String checkRegex = CheckUtils.CheckReg;        // 输入内容验证

    /**
     * Compiled once from CheckUtils.CheckReg and reused for each multi-character insert into the
     * description.
     */
    private Pattern checkPattern = Pattern.compile(checkRegex);
    /**
     * Set while the watcher restores previousDesc itself, so the nested callbacks from that
     * setText neither overwrite previousDesc nor run the check again.
     */
    private boolean isRestoringText;// 控制文本是否为恢复状态
    private String previousDesc;

    EditTextWatcher descWatcher = new EditTextWatcher(true, transDesc) {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("count--" + count);
            if (!isRestoringText) {
                // Only inserts of two or more characters at once, such as a paste, are matched
                // against the pattern; single typed characters are not checked here.
                if (count >= 2) {
                    CharSequence input = s.subSequence(start, start + count);
                    L.i("input--" + input.toString());
                    Matcher matcher = checkPattern.matcher(input.toString());
                    L.i("matcher--" + matcher.matches());
                    if (!matcher.matches()) {
                        // The flag must be raised before setText, because setText fires
                        // beforeTextChanged and onTextChanged again at once; that nested
                        // onTextChanged takes the else branch and lowers the flag.
                        isRestoringText = true;
                        // 设置输入文本为上一次输入
                        transDesc.setText(previousDesc);
                        // 确保文本变化后刷新界面
                        transDesc.invalidate();
                        // 将光标移动到文本的末尾
                        transDesc.setSelection(previousDesc.length());
                        ToastUtils.showShort(getActivity(), "格式不正确");
                    }
                }
            } else {
                isRestoringText = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a snapshot of the text before each user edit, which becomes the restore point
            // when a multi-character insert fails the pattern.
            if (!isRestoringText) {
                // 输入文本之前的状态
                previousDesc = s.toString();
            }
        }
    };


    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_transfers;
    }

    /**
     * 读取转账目标参数
     */
    @Override
    public void initView() {
        super.initView();
        bundle = getArguments();
        // Arguments may be absent, and then the target address and id stay null.
        if (bundle != null) {
            transferTargetId = bundle.getString(TransferConstants.TRANS_TARGET_ID_KEY);
            transferTarget = bundle.getString(TransferConstants.TRANS_TARGET_KEY);
            L.i(initTag() + "---transferTargetId--" + transferTargetId + "--transferTarget--" + transferTarget);
        }
        // One Intent is created here and reused by subclasses for navigation in
        // enterTransStatePage.
        intent = new Intent();

    }

    @Override
    public void initData() {
        super.initData();
        loadAllData();
    }

    private void loadAllData() {
        loadUserInfo();
        fetchGuoPrice();
        initDefaults();
    }

    private void initDefaults() {

    }

    private void loadUserInfo() {

    }

    private void fetchGuoPrice() {
        // Requests the market buy price; the response body is a JSON string that goes to
        // parsePrice, and a network error shows the error state.
        new GopPriceHttp(initTag()).getGuoMarketBuyPrice(initTag(), new StringCallback() {

            @Override
            public void onResponse(Object response) {
                String json = (String) response;
                parsePrice(json);
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }

            public void parsePrice(String response) {
                BuyGopPrice priceData = null;
                try {
                    priceData = GsonUtil.json2Bean(response, BuyGopPrice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A parse failure leaves priceData null; that case or a non-positive bid shows the
                // error state and leaves guoren_price unchanged.
                if (priceData == null || priceData.bid <= 0) {
                    showError();
                    return;
                }
                guoren_price = priceData.bid;
                L.i(initTag() + "----guoren_price" + guoren_price);
                //买入价取bid
                priceLoaded = true;
                // Content is shown only once both the price flag and the balance flag are set.
                if (priceLoaded && balanceLoaded)
                    showContent();
            }

        });
    }

    /**
     * 统一处理控件的点击
     *
     * @param view
     */

    @OnClick({R.id.title_ib_left, R.id.trans_btn, R.id.trans_num_delete})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                getActivity().finish();
                break;
            case R.id.trans_num_delete:
                // Clearing the text fires the amount watcher, which hides this button and resets
                // the RMB field to 0.00.
                trans_guoren_num.setText("");
                break;
            case R.id.trans_btn:
                // The description is checked first, so when it is 40 UTF-8 bytes or more the
                // amount check never runs.
                input_trans_desc = transDesc.getText().toString().trim();
                if (!matchBytes(input_trans_desc)) {
                    ToastUtils.showLong(context, "转账说明过长");
                    break;
                }
                // The base checkTransGuoren returns false, so only a subclass override lets
                // submitTransfer run.
                if (checkTransGuoren()) {
                    submitTransfer();
                }
                break;
        }
    }

    private void submitTransfer() {
    }

    /**
     * 显示交易密码弹窗 showPayDialog()
     */
    private void showPayDialog() {
        shwoPayDialog = true;
        payDialog = new PaypsdDialog();
        // Registers this fragment as the dialog listener, so dismissal, a forgotten password and
        // confirmation come back through the three callbacks below.
        payDialog.setPayPsdDialogClickListener(this);
        VdsAgent.showDialogFragment(payDialog, getActivity().getFragmentManager(), initTag());
        // Toggles the soft keyboard through InputMethodManager 500 ms after the dialog is shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);
    }

    @Override
    public void doDismissClick() {
        // payDialog is assigned only in showPayDialog, so this callback depends on that method
        // having run.
        payDialog.dismiss();
        shwoPayDialog = false;
    }

    @Override
    public void doForgetPsdClick() {
        intent2Fragment(getActivity(), UpdateMethodActivity.class, "forget_paypsd_key", 14);
    }

    @Override
    public void doTransferGuoren(String paypsw) {
        startTransfer(paypsw);
    }

    private void startTransfer(String transferType) {
        // The description is read again first so that setTransferParams sends its current trimmed
        // text; the dialog password arrives here as transferType.
        input_trans_desc = transDesc.getText().toString().trim();
        setTransferParams(transferType);
    }

    /**
     * 设置果仁转账支付交易时参数params
     */
    public void setTransferParams(String transferType) {
    }

    /**
     * 进入果仁转账状态页面
     *
     * @param transferOutType
     */
    public void enterTransStatePage(String transferOutType, int orderId) {

    }




    private void handleResult(int result){
    }

    /**
     * Counts UTF-8 bytes, not characters: 13 CJK characters take 39 bytes and fit, while 14 take
     * 42 and do not; 39 ASCII letters fit and 40 do not. An encoding failure returns false.
     */
    public boolean matchBytes(String input_desc){
        boolean fits = false;
        try {
            int len  = input_desc.getBytes("UTF-8").length;
            L.i(initTag()+"----len--"+len+"---input_desc--"+input_desc);
            if(len<40){
                fits = true;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return fits;
    }


    public void setEditTextWacher() {
        // Uses the injected fields, so it must run after view injection.
        trans_guoren_num.addTextChangedListener(guorenNumWatcher);
        // setFilters replaces any filters set in the layout, so the amount field keeps only
        // decimalFilter and the description keeps only the byte filter.
        trans_guoren_num.setFilters(new InputFilter[]{decimalFilter});

        InputFilter[] filters={new ByteLengthFilter(40)}; //限制转账说明的字节数
        transDesc.setFilters(filters);

        transDesc.addTextChangedListener(descWatcher);

    }


    public void showTransferCharge(boolean charge) {
        // True shows the fee text and the fee amount view; false switches to the no-fee text and
        // removes the amount view from the layout with GONE.
        if (charge) {
            chargeDescTop.setText(getResources().getText(R.string.transfer_charge));
            chargeNumTop.setVisibility(View.VISIBLE);
        } else {
            chargeDescTop.setText(getResources().getText(R.string.transfer_nocharge));
            chargeNumTop.setVisibility(View.GONE);
        }
    }

    /**
     * 设置界面顶部bar的icon,title等数据的显示
     */
    public void setPageData() {
        tvUserTitle.setText(getResources().getText(R.string.gop_transfer));
        titleBtnRight.setVisibility(View.GONE);
        // Watchers and filters are attached here, so an override that skips super leaves both
        // fields unchecked.
        setEditTextWacher();
    }

    public boolean checkTransGuoren(){
        // The default refuses every transfer; subclasses override it with their own amount rules.
        return false;
    };

    /**
     * Blocks any insert that would bring the description to maxBytes UTF-8 bytes or more, and
     * shows a toast when it does.
     */
    private class ByteLengthFilter implements InputFilter {
        private int maxBytes;

        public ByteLengthFilter(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            L.i(initTag() + "---source--" + source.toString() + "---dest---" + dest.toString());
            int destLength = 0;
            int sourceLedth = 0;
            try {
                destLength = dest.toString().getBytes("UTF-8").length;
                sourceLedth = source.toString().getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The whole current text is counted, including any range being replaced, and an insert
            // over the limit is dropped entirely rather than trimmed. With maxBytes 40 and 36
            // bytes present, one CJK character of 3 bytes reaches 39 and is kept; the next one
            // would reach 42 and becomes an empty string.
            if (destLength + sourceLedth >= maxBytes) {
                ToastUtils.showLong(context, "转账说明过长");
                source = "";
            }
            return source;
        }
    }


}
