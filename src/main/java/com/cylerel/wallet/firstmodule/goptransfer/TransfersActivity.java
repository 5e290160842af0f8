/*
 * Runs a GOP transfer screen. It reads the entry page and the recipient from the intent extras,
 * then fetches the user's transfer limits and the market bid price in parallel, and shows the
 * content once both have answered. The limit reply sets the allowed amount range and the fee,
 * fills the recipient header for the entry page, and only then attaches the amount watcher and
 * filters. Each amount edit updates numText and transferNum and shows the value at the bid price.
 * The send button checks the description length and the limits, then the pay-password status. A
 * finished password submits the transfer, the new order is queried by id, and its status picks the
 * extras passed to AccountDetailActivity.
 */
package com.cylerel.wallet.firstmodule.goptransfer;

import android.app.DialogFragment;
import android.app.FragmentManager;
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
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.KeyboardUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.base.BuyGopPrice;
import com.cylerel.wallet.model.bean.contacts.ContactsInfo;
import com.cylerel.wallet.model.bean.firstpage.transfergop.NewTargetAddress;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferGuoren;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferLimitBean;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferQuery;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.account.AccountHttp;
import com.cylerel.wallet.model.http.contacts.ContactsHttp;
import com.cylerel.wallet.model.http.gop.GopPriceHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.model.http.transfer.TransferHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class TransfersActivity extends TitleBarActivity {

    EditText numEdit;
    TextView rmbNumView;
    /**
     * Entry-page code read from the extras under Constants.transfer_page_key. It picks the
     * transfer type, the recipient header, the integer-digit cap on the amount and the page key
     * sent onward.
     */
    int transferPage;
    /**
     * One of BusinessConstant.transfer_type_item. It is set in initView from the page, set again
     * to the same entry in applyPageByType, and sent with both the limit query and the transfer.
     */
    String transferType;
    /**
     * Source wallet id. It is read from the extras only on the my-wallet page; on other pages 0 is
     * sent to the server.
     */
    int walletId = 0;
    /**
     * Contact id. It is read only on the two contact pages, stays 0 elsewhere, and is the id
     * loadContactInfo looks up.
     */
    int personId = 0;
    private static final int REQUEST_CODE_SET_PSD = 2;
    /**
     * Market bid price from loadGopPrice. While it is still 0, the converted value under the
     * amount shows 0.
     */
    double guorenPrice;
    private CircleImageView topIcon;
    private TextView topTitle, topAddress;

    private Button deleteBtn;
    private EditText descEdit;
    private Button transferBtn;
    private MyDialog myDialog = new MyDialog(this);
    Bundle extras;
    String desc;
    String transferOutStatus;
    String phoneOrAddress = "";
    String guorenPhone = "";
    private TextView chargeDescView;
    private TextView chargeNumView;
    /**
     * Default fee until the limit reply replaces it. It is subtracted from the balance for
     * upperLimit and sent with the transfer.
     */
    double serviceFee = 0.01;
    /**
     * Amount text with spaces removed, kept current by numWatcher and dispatchTouchEvent. This
     * string, not transferNum, is what submitTransfer sends.
     */
    String numText;
    /**
     * Parsed amount that the send button checks against lowerLimit and upperLimit; it is 0 when
     * the field is empty.
     */
    double transferNum;
    String photo = "";
    String nick = "";
    /**
     * priceLoaded and limitLoaded let whichever of the two startup requests answers second call
     * showContent.
     */
    boolean priceLoaded = false;
    boolean limitLoaded = false;
    boolean psdDialogShown = false;
    private CustomizePsdDiaog psdDialog;
    private TransferHttp transferHttp;
    /**
     * Smallest amount per transfer, taken from the limit reply; 0 until that reply arrives.
     */
    private double lowerLimit;
    /**
     * Largest allowed amount, worked out in loadTransferLimit and clamped so it is never below 0.
     */
    private double upperLimit;
    private TextView realNameView;
    /**
     * Order id from a successful transfer reply. It is used to query the order and passed on as
     * orderId.
     */
    int transferOutId = 0;
    /**
     * Type string from the transfer reply, which gotoAccountDetail maps to a page key.
     */
    String transferOutType = "";
    /**
     * True while the amount field is empty; numWatcher uses it to set the send button's enabled
     * state.
     */
    boolean amountEmpty = true;

    /*
     * init view
     */
    private void initViews() {
        topIcon = (CircleImageView) findViewById(R.id.trans_top_icon);
        topTitle = (TextView) findViewById(R.id.trans_top_title);
        topAddress = (TextView) findViewById(R.id.trans_top_address);
        deleteBtn = (Button) findViewById(R.id.trans_num_delete);
        descEdit = (EditText) findViewById(R.id.trans_desc);
        // The description watcher is attached here, while the amount watcher and both input
        // filters wait for applyPageByType.
        descEdit.addTextChangedListener(descWatcher);
        transferBtn = (Button) findViewById(R.id.trans_btn);
        numEdit = (EditText) findViewById(R.id.trans_guoren_num);
        chargeDescView = (TextView) findViewById(R.id.charge_desc_top);
        chargeNumView = (TextView) findViewById(R.id.charge_num_top);
        rmbNumView = (TextView) findViewById(R.id.trans_rmb_num);
        realNameView = (TextView) findViewById(R.id.transfer_realName);
    }

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_transfers;
    }

    @Override
    public void initView() {
        super.initView();
        initViews();
        tvUserTitle.setText(getResources().getText(R.string.gop_transfer));
        titleBtnRight.setVisibility(View.GONE);
        // Each entry page reads its own extras keys. Pages differ in whether walletId, personId,
        // nick or photo are filled, and the two target pages share transfer_type_item[4].
        extras = getIntent().getExtras();
        if (extras != null) {
            transferPage = extras.getInt(Constants.transfer_page_key);
            L.i(initTag() + "---page_tag---" + transferPage);
            if (transferPage == Constants.trans_mywallet_value) {//            我的GOP钱包
                phoneOrAddress = extras.getString("phone_or_address");
                walletId = extras.getInt("default_walletid");
                transferType = BusinessConstant.transfer_type_item[0];

            } else if (transferPage == Constants.trans_market_value) {//            GOP交易市场
                phoneOrAddress = extras.getString("phone_or_address");
                transferType = BusinessConstant.transfer_type_item[1];

            } else if (transferPage == Constants.trans_wallet_contacts_value) {//            钱包联系人
                transferType = BusinessConstant.transfer_type_item[2];
                personId = extras.getInt("personId", 0);
                phoneOrAddress = extras.getString("phone_or_address");
                nick = extras.getString("name");
                photo = extras.getString("photo");
                L.i(initTag() + "---nick--" + nick + "--photo---" + photo);

            } else if (transferPage == Constants.trans_cylerel_contacts) {//转账/to(phone)
                transferType = BusinessConstant.transfer_type_item[3];
                personId = extras.getInt("personId", 0);
                phoneOrAddress = extras.getString("phone_or_address");
                photo = extras.getString("photo");
            } else if (transferPage == Constants.trans_target_phone_value) {
                transferType = BusinessConstant.transfer_type_item[4];
                phoneOrAddress = extras.getString("target");
                L.i(initTag() + "--photo:" + photo + "--nick:" + nick + "--trans_address_phone:" + phoneOrAddress + "---guoren_phone:" + guorenPhone);
            } else if (transferPage == Constants.trans_target_address_value) {//转账，to(address)
                transferType = BusinessConstant.transfer_type_item[4];
                photo = extras.getString("target_photo");
                nick = extras.getString("target_nick");
                phoneOrAddress = extras.getString("target");
                L.i(initTag() + "--photo:" + photo + "--nick:" + nick + "--trans_address_phone:" + phoneOrAddress);

            }
        }

    }

    /**
     * 加载转账联系人详情
     */
    private void loadContactInfo() {
        // Fills the header title and the real-name line for a saved contact. The title is the
        // remark if present, then the nick, then the no-name text, and a remark hides the
        // real-name line.
        new ContactsHttp(initTag()).getContactInfo(personId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                ContactsInfo contactsInfo = (ContactsInfo) response;
                super.onResponse(contactsInfo);
                // Only a 200 status with message success and non-null data changes the header; any
                // other reply leaves it untouched.
                if (contactsInfo.getStatus() == 200 && contactsInfo.getMsg().equals("success")) {
                    if (contactsInfo.getData()!=null){
                        if (contactsInfo.getData().getRemark() != null && !contactsInfo.getData().getRemark().equals("")) {
                            topTitle.setText(contactsInfo.getData().getRemark());
                            realNameView.setVisibility(View.GONE);
                        } else if (contactsInfo.getData().getNick() != null && !contactsInfo.getData().getNick().equals("")) {
                            topTitle.setText(contactsInfo.getData().getNick());
                            // In the nick branch, the real-name line changes only for contacts of
                            // type GOP_CONTACT; other types keep its current visibility and text.
                            if (contactsInfo.getData().getContactType().equals("GOP_CONTACT")) {
                                realNameView.setVisibility(View.VISIBLE);
                                if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                                    // The real name is wrapped in full-width parentheses; without
                                    // one, the not-checked text is shown instead.
                                    realNameView.setText("（" + contactsInfo.getData().getRealName() + "）");
                                } else {
                                    realNameView.setText(getString(R.string.not_checked_identity2));
                                }
                            }

                        } else {
                            realNameView.setVisibility(View.VISIBLE);
                            topTitle.setText(getString(R.string.noname_phone));
                            if (contactsInfo.getData().getRealName() != null && !contactsInfo.getData().getRealName().equals("")) {
                                realNameView.setText("（" + contactsInfo.getData().getRealName() + "）");
                            } else {
                                realNameView.setText(getString(R.string.not_checked_identity2));
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // transferHttp must exist before loadTransferLimit, which uses it; the later checkAddress
        // and transferGop calls reuse the same instance.
        transferHttp = new TransferHttp(initTag());

        // Both requests run at once and neither waits for the other; the loaded flags decide which
        // reply calls showContent.
        loadTransferLimit();
        loadGopPrice();
    }

    /**
     * 加载GuoRen Price
     */
    private void loadGopPrice() {
        new GopPriceHttp(initTag()).getGuoMarketBuyPrice(initTag(), new StringCallback() {
            @Override
            public void onResponse(Object response) {
                BuyGopPrice buyGopPrice;
                try {
                    // A parse failure becomes null, so it falls into the same error branch as a
                    // missing or non-positive bid.
                    buyGopPrice = GsonUtil.json2Bean((String) response, BuyGopPrice.class);
                } catch (Exception e) {
                    buyGopPrice = null;
                    e.printStackTrace();
                }
                // Only a bid above 0 is accepted. For example, a bid of 0 or -1 calls
                // showResponseError and leaves guorenPrice unchanged.
                if (buyGopPrice != null && !(buyGopPrice.bid <= 0)) {
                    guorenPrice = buyGopPrice.bid;
                    L.i(initTag() + ";guoren_price" + guorenPrice);
                    priceLoaded = true;
                    // If the limit reply already came, this reply is the second one and shows the
                    // content.
                    if (limitLoaded) showContent();
                } else {
                    showResponseError();
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * 加载转账限额信息
     */
    private void loadTransferLimit() {
        // Sends transferType, personId, phoneOrAddress and walletId, so it depends on initView
        // having filled them from the extras first.
        transferHttp.queryTransferLimit(transferType, personId, phoneOrAddress, walletId, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                TransferLimitBean transferLimitBean = (TransferLimitBean) response;
                super.onResponse(transferLimitBean);
                if (transferLimitBean.getStatus() == 200) {
                    // Called here only when the price reply came first; otherwise loadGopPrice
                    // calls showContent once it sees limitLoaded.
                    if (priceLoaded) showContent();
                    limitLoaded = true;
                    serviceFee = transferLimitBean.getData().getServiceFee();
                    // The fee is held back from the balance. For example, a balance of 100 with a
                    // fee of 0.01 leaves 99.99 that can be sent.
                    double userLimit = transferLimitBean.getData().getUserGopNum() - serviceFee;
                    // A day upper limit of 0 is treated as no daily cap, so only the balance
                    // bounds the amount. Otherwise the smaller of the balance room and what is
                    // left today wins. For example, a day limit of 50 with 20 already sent today
                    // gives 30, which is below 99.99, so upperLimit is 30.
                    if (transferLimitBean.getData().getDayUpperLimit() == 0) {
                        upperLimit = userLimit;
                    } else {
                        double dayLimit = transferLimitBean.getData().getDayUpperLimit() - transferLimitBean.getData().getTransferOutSumToday();
                        if (dayLimit >= userLimit) {
                            upperLimit = userLimit;
                        } else {
                            upperLimit = dayLimit;
                        }
                    }
                    // A negative result, such as a balance below the fee or today's total above
                    // the day limit, is clamped to 0, so the hint never shows a negative amount.
                    if (upperLimit <= 0) upperLimit = 0;
                    numEdit.setHint("当前可转出GOP " + GuorenUtils.getNumStr2Down(upperLimit));
                    lowerLimit = transferLimitBean.getData().getLowerLimit();
                    // A zero fee switches the charge area to the no-charge text. Otherwise the fee
                    // is shown, though applyPageByType still hides it on the contact and
                    // target-phone pages.
                    if (serviceFee == 0) {
                        showTransferCharge(false);
                    } else {
                        chargeNumView.setText(GuorenUtils.getNumStr2Up(transferLimitBean.getData().getServiceFee()));
                    }
                    // The amount field gets its watcher and input filter only after a successful
                    // limit reply, because applyPageByType attaches them.
                    applyPageByType();
                } else {
                    showResponseError();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * 不同转账方式下的页面逻辑
     */
    private void applyPageByType() {
        // Each branch fills the header for its entry page; the my-wallet and market pages use
        // fixed titles and icons from resources.
        if (transferPage == Constants.trans_mywallet_value) {
            topTitle.setText(getString(R.string.my_wallet));
            topIcon.setImageResource(ResourcesConstants.transfer_item2[1]);
            transferType = BusinessConstant.transfer_type_item[0];
            topAddress.setText(GuorenUtils.getMaskAddress(phoneOrAddress));
        } else if (transferPage == Constants.trans_market_value) {
            topTitle.setText(getString(R.string.gop_market));
            topIcon.setImageResource(ResourcesConstants.transfer_item2[2]);
            transferType = BusinessConstant.transfer_type_item[1];
            topAddress.setText(GuorenUtils.getMaskAddress(phoneOrAddress));
        } else if (transferPage == Constants.trans_wallet_contacts_value) {
            if (nick != null && !nick.equals("")) {
                topTitle.setText(nick);
            } else {
                topTitle.setText(getResources().getText(R.string.noname_address));
            }
            topIcon.setImageResource(R.drawable.zgr_qblxr);
            topAddress.setText(GuorenUtils.getMaskAddress(phoneOrAddress));
            transferType = BusinessConstant.transfer_type_item[2];
        } else if (transferPage == Constants.trans_cylerel_contacts) {
            // The contact's name and real name arrive later from loadContactInfo; the icon and
            // masked phone are set right away.
            loadContactInfo();
            if (photo != null && !photo.equals("")) {
                ProHelper.getPicassoHelper().load(photo).error(R.drawable.default_icon).into(topIcon);
            } else {
                topIcon.setImageResource(R.drawable.he_icon);
            }
            topAddress.setText(GuorenUtils.getMaskPhone(phoneOrAddress));
            transferType = BusinessConstant.transfer_type_item[3];
            showTransferCharge(false);
        } else if (transferPage == Constants.trans_target_phone_value) {
            showTransferCharge(false);
            // checkAddress fills the name, photo and phone later; the lines below set a first
            // address line from what is known now.
            loadTargetAddress();
            transferType = BusinessConstant.transfer_type_item[4];
            L.i(initTag() + "--trans_address_phone:" + phoneOrAddress);
            L.i(initTag() + "--guoren_phone:" + guorenPhone);
            // guorenPhone is normally still empty here, because only loadTargetAddress's reply
            // sets it. So the target's length picks the masking: under 12 characters, such as an
            // 11-digit phone number, it is masked as a phone, and longer strings as an address.
            if (guorenPhone != null && !guorenPhone.equals("")) {
                topAddress.setText(GuorenUtils.getMaskPhone(guorenPhone));
            } else {
                if (phoneOrAddress.length() < 12) {
                    topAddress.setText(GuorenUtils.getMaskPhone(phoneOrAddress));
                } else {
                    topAddress.setText(GuorenUtils.getMaskAddress(phoneOrAddress));
                }
            }
        } else if (transferPage == Constants.trans_target_address_value) {
            if (nick != null && !nick.equals("")) {
                topTitle.setText(nick);
            } else {
                topTitle.setText(getResources().getText(R.string.noname_address));
            }
            topIcon.setImageResource(R.drawable.he_icon);
            transferType = BusinessConstant.transfer_type_item[4];
            topAddress.setText(GuorenUtils.getMaskAddress(phoneOrAddress));

        }
        numEdit.addTextChangedListener(numWatcher);
        numEdit.setFilters(new InputFilter[]{numFilter});
        // With ByteLengthFilter(40), a description keeps at most 39 UTF-8 bytes, the same bound
        // matchBytes checks on send.
        InputFilter[] filters = {new ByteLengthFilter(40)};//最大40byte
        descEdit.setFilters(filters);
    }


    /**
     * 检查转账地址
     */
    private void loadTargetAddress() {
        // Looks up the typed target. A 200 reply sets the title to the contact name, else the user
        // nick, else the no-name text.
        transferHttp.checkAddress(phoneOrAddress, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                NewTargetAddress newTargetAddress = (NewTargetAddress) response;
                super.onResponse(newTargetAddress);
                if (newTargetAddress.getStatus() == 200) {
                    // A saved contact name wins and hides the real-name line. Otherwise the line
                    // shows the real name or the not-checked text, both in full-width parentheses.
                    if (!TextUtils.isEmpty(newTargetAddress.getData().getContactPersonName())) {
                        topTitle.setText(newTargetAddress.getData().getContactPersonName());
                        realNameView.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(newTargetAddress.getData().getGopUserNick())) {
                            topTitle.setText(newTargetAddress.getData().getGopUserNick());
                        } else {
                            topTitle.setText(getString(R.string.noname_phone));
                        }
                        realNameView.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(newTargetAddress.getData().getRealName())) {
                            realNameView.setText("（" + getString(R.string.not_checked_identity) + "）");
                        } else {
                            realNameView.setText("（" + newTargetAddress.getData().getRealName() + "）");
                        }
                    }

                    if (!TextUtils.isEmpty(newTargetAddress.getData().getPhoto())) {
                        ProHelper.getPicassoHelper().load(newTargetAddress.getData().getPhoto()).error(R.drawable.default_icon).into(topIcon);
                    } else {
                        topIcon.setImageResource(R.drawable.he_icon);
                    }
                    // Stores the phone behind the target so the header shows it masked instead of
                    // the typed string; an empty phone leaves the earlier address line in place.
                    guorenPhone = newTargetAddress.getData().getPhone();
                    if (!TextUtils.isEmpty(guorenPhone)) {
                        topAddress.setText(GuorenUtils.getMaskPhone(guorenPhone));
                    }
                }
            }
        });
    }

    /**
     * Click handler for the back button, the amount clear button and the send button.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left: {
                this.finish();
                break;
            }
            case R.id.trans_num_delete: {
                // Clearing the text runs numWatcher, which sets transferNum to 0 and disables the
                // send button.
                numEdit.setText("");
                break;
            }
            case R.id.trans_btn: {
                try {
                    // Checks run in order: description bytes, then the lower limit, then the upper
                    // limit, and only if all pass is the password status requested. With
                    // lowerLimit 1 and upperLimit 30, an amount of 0.5 shows the minimum toast and
                    // 31 shows the available-amount toast.
                    desc = descEdit.getText().toString().trim();
                    boolean descFits = matchBytes(desc);
                    if (!descFits) {
                        ToastUtils.showLong(getString(R.string.transfer_desc_too_long));
                    } else if (transferNum < lowerLimit) {
                        ToastUtils.showLong("单笔最少转出GOP " + GuorenUtils.getNumStr2Up(lowerLimit));
                    } else if (transferNum > upperLimit) {
                        ToastUtils.showLong("当前可转出GOP " + GuorenUtils.getNumStr2Down(upperLimit));
                    } else {
                        checkPayPsd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default:
                break;
        }
    }

    /**
     * 支付密码状态判断
     */

    private void checkPayPsd() {
        // Shows a loading state, then asks the server whether a pay password exists and whether it
        // is locked.
        PageFirstLoading(false);
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                CheckPayStatus checkPayStatus = (CheckPayStatus) response;
                if (checkPayStatus.getStatus() == 200) {
                    // A count of 5 with result error shows the lock dialog, and a count of 10
                    // shows the longer lock dialog. Any other count opens the password dialog and
                    // disables the send button.
                    if (checkPayStatus.getData().getTimes() == 5 && checkPayStatus.getData().getResult().equals("error")) {
                        myDialog.showLockDialog();
                    } else if (checkPayStatus.getData().getTimes() == 10) {
                        myDialog.showLock10Dialog();
                    } else {
                        showPsdDialog();
                        transferBtn.setEnabled(false);
                    }
                } else if (checkPayStatus.getStatus() == 311) {//未设置支付密码
                    // Opens the set-password screen with set_psd_tag 4; onActivityResult opens the
                    // password dialog only if that screen returns result code 2.
                    Intent intent = new Intent(TransfersActivity.this, SetPayPsdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 4);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SET_PSD);
                } else if (checkPayStatus.getStatus() == 300) {
                    // Status 300 clears the stored user info and shows the server message.
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(checkPayStatus.getMsg());
                } else {
                    ToastUtils.showShort(TransfersActivity.this, checkPayStatus.getMsg().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must equal REQUEST_CODE_SET_PSD (2). Any other
        // result, such as backing out of the set-password screen, leaves the dialog closed.
        if (requestCode == REQUEST_CODE_SET_PSD && resultCode == REQUEST_CODE_SET_PSD) {
            showPsdDialog();
        }
    }

    /**
     * 输入交易密码Dialog
     */
    private void showPsdDialog() {
        // Builds a new dialog on every call, passing transferBtn and 14 into it. psdDialog points
        // at the latest one, which submitTransfer uses for error text.
        psdDialogShown = true;
        psdDialog = new CustomizePsdDiaog(this, transferBtn, 14);
        CustomizePsdDiaog dialog = psdDialog;
        FragmentManager fragmentManager = getFragmentManager();
        String tag = initTag();
        // Shows the dialog either directly or through VdsAgent.showDialogFragment, depending on
        // whether it is a DialogFragment.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
        }
        // The listener is set after show; once the password is complete, the typed value goes
        // straight to submitTransfer.
        psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
            @Override
            public void finish(final String psd) {
                submitTransfer(psd);
            }
        });
    }

    /**
     * 提交转账申请
     */
    private void submitTransfer(final String psd) {
        // Reads the description again, since it can change after the send check. The request sends
        // the space-stripped numText, not transferNum, along with the fee from the limit reply and
        // the entry page.
        desc = descEdit.getText().toString().trim();
        setShowErrorToast(false);
        transferHttp.transferGop(transferType, personId, phoneOrAddress, walletId, serviceFee, desc, numText, psd, transferPage, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean response) {
                TransferGuoren transferGuoren = (TransferGuoren) response;
                // On failure the message goes into the dialog and the password is cleared for
                // another try. Status 310 at lock count 5 or 10 closes the dialog and shows a lock dialog,
                // and 300 clears the stored user info.
                if (transferGuoren.getStatus() != 200) {
                    psdDialog.getPaypsdResult().setText(((TransferGuoren) response).getMsg());
                    psdDialog.getMyPassword().clearPassword();
                    if (transferGuoren.getStatus() == 310) {
                        if (transferGuoren.getLockTimes() == 10) {
                            psdDialog.dismiss();
                            myDialog.showLock10Dialog();
                        } else if (transferGuoren.getLockTimes() == 5) {
                            psdDialog.dismiss();
                            myDialog.showLockDialog();
                        }
                    } else if (transferGuoren.getStatus() == 300) {
                        ProjectPresenter.getInstance().clearUserInfo();
                        ToastUtils.showLong(transferGuoren.getMsg());
                    }
                } else {
                    // The order id must be stored before queryTransferOrder, which passes it in
                    // the request; transferOutType is read only in that request's reply callback.
                    if (transferGuoren.getData() != null) {
                        transferOutId = transferGuoren.getData().getTransferOutId();
                    }
                    queryTransferOrder();
                    if (transferGuoren.getData() != null) transferOutType = transferGuoren.getData().getTransferOutType();
                }

            }
        });
    }

    /**
     * 转账结果
     *
     * @param type
     */

    private void gotoAccountDetail(String type) {
        // Builds the intent for the result screen. The transfer type picks the page key: item 0
        // gives 0, item 1 gives 1, item 2 gives 4 with nick and photo, and item 3 depends on the
        // order status.
        Bundle bundle;

        bundle = new Bundle();
        bundle.clear();
        Intent intent = new Intent();
        intent.setClass(activity, AccountDetailActivity.class);
        L.i(initTag() + "---type--" + type);
        if (type != null && !type.equals("")) {
            if (type.equals(BusinessConstant.transfer_type_item[0])) {//账户转账
                intent.putExtra(Constants.transfer_page_key, 0);
            } else if (type.equals(BusinessConstant.transfer_type_item[1])) {//交易市场
                intent.putExtra(Constants.transfer_page_key, 1);
            } else if (type.equals(BusinessConstant.transfer_type_item[2])) {//转钱包联系人
                L.i(initTag() + "---trans_wallet_contacts_value--");
                intent.putExtra(Constants.transfer_page_key, 4);
                intent.putExtra("nick", nick);
                intent.putExtra("photo", photo);
            } else if (type.equals(BusinessConstant.transfer_type_item[3])) {
                // For item 3, SUCCESS adds page key 5 with nick and photo through the bundle,
                // while FAILURE adds only page_tag. transferOutStatus is set by queryTransferOrder
                // just before it calls this method.
                if (transferOutStatus.equals("FAILURE")) {//失败
                    intent.putExtra("page_tag", "account_process_enter");
                } else if (transferOutStatus.equals("SUCCESS")) {//成功
                    intent.putExtra("page_tag", "account_process_enter");
                    bundle.putInt(Constants.transfer_page_key, 5);
                    bundle.putString("nick", nick);
                    bundle.putString("photo", photo);
                }
            }
            // Any non-empty type, even one matching none of the checks above, gets these common
            // extras; the bundle's entries are merged into the intent last.
            intent.putExtra("type", BusinessConstant.account_type[0]);
            intent.putExtra("orderId", transferOutId);
            intent.putExtra("page_tag", "account_process_enter");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // A null or empty type only logs and never opens the result screen.
            L.i(initTag() + "---TransferOutType---" + type);
        }

    }

    /**
     * 查询出金转账接口
     */
    private void queryTransferOrder() {
        // Fetches the new order by transferOutId. An empty body, a non-200 status or a network
        // error shows the request-error toast and stays on this screen.
        PageFirstLoading(false);
        new AccountHttp(initTag()).queryGopOrderById(BusinessConstant.account_type[0], transferOutId, "", new StringCallback() {
            @Override
            public void onResponse(Object response) {
                String finalJson = (String) response;
                if (TextUtils.isEmpty(finalJson)) {
                    ToastUtils.showLong(getString(R.string.request_error));
                    return;
                }
                TransferQuery transferQuery = GsonUtil.json2Bean(finalJson, TransferQuery.class);
                if (transferQuery.getStatus() != 200) {
                    ToastUtils.showLong(getString(R.string.request_error));
                    return;
                }
                // Without data nothing happens; with data, the order status is saved for
                // gotoAccountDetail, which then opens the result screen.
                if (transferQuery.getData() != null) {
                    transferOutStatus = transferQuery.getData().getTransferOut().getStatus();
                    gotoAccountDetail(transferOutType);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getString(R.string.request_error));
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On a touch-down that KeyboardUtils.isShouldHideInput says should close the keyboard,
            // the amount is tidied as well: the text is parsed, written back as formatted by
            // getNumStr2Down, and the cursor is moved to the end.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = this.getCurrentFocus();
                if (KeyboardUtils.isShouldHideInput(v, ev)) {
                    KeyboardUtils.hideSoftInput(ProHelper.getScreenHelper().currentActivity());
                    numText = numEdit.getText().toString().replaceAll(" ", "");
                    if (!TextUtils.isEmpty(numText)) {
                        transferNum = Double.parseDouble(numText);
                        // setText here runs numWatcher again, which recomputes transferNum and the
                        // converted value from the written-back text.
                        numEdit.setText(GuorenUtils.getNumStr2Down(transferNum));
                        numEdit.setSelection(numEdit.getText().length());
                        rmbNumView.setText(GuorenUtils.getNumStr2Down(transferNum * guorenPrice));//transfer_num * guoren_price
                        transferBtn.setEnabled(true);
                    } else {
                        transferBtn.setEnabled(false);
                    }
                }
            }
        } catch (Exception e) {
            // Text that cannot be parsed throws and is caught here, so the button state stays as
            // it was.
            e.printStackTrace();
        }

        // The event is always passed on to the normal dispatch, whether or not the amount was
        // handled.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Text before the latest amount edit, used to undo a digit that goes over the integer cap.
     */
    String lastNumText = "";//上次输入框内容
    EditTextWatcher numWatcher = new EditTextWatcher(true, numEdit) {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            super.beforeTextChanged(s, start, count, after);
            // Saves the text before every change, including changes made by setText inside this
            // watcher.
            lastNumText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            L.i(initTag() + "--onTextChanged---s=" + s + "---start=" + start + "---before=" + before + "---count=" + count);
            //数字第一位为0，小数点为第一位
            if (start == 0 && count == 1 && (TextUtils.equals(s, "0") || TextUtils.equals(s, "."))) {
                // Typing 0 or a point into an empty field becomes "0." with the cursor after the
                // point. The nested change has count 2, so this branch does not fire again.
                numEdit.setText(("0."));
                numEdit.setSelection(2);
            }
            //整数部分的位数上限取决于transfer页
            if (transferPage == Constants.trans_cylerel_contacts || transferPage == Constants.trans_target_phone_value) {
                // On the contact-phone and target-phone pages, a fourth integer digit typed at
                // index 3 is undone; for example, 123 stays 123 when 4 is typed. Other pages undo
                // a seventh digit at index 6. A point in either the old or the new text skips the
                // check.
                if (start == 3 && count == 1 && !lastNumText.contains(".") && !s.toString().contains(".")) {
                    CharSequence tempCs = lastNumText;
                    numEdit.setText(tempCs.toString());
                    numEdit.setSelection(tempCs.toString().length());
                }
            } else {
                if (start == 6 && count == 1 && !lastNumText.contains(".") && !s.toString().contains(".")) {
                    CharSequence tempCs = lastNumText;
                    numEdit.setText(tempCs.toString());
                    numEdit.setSelection(tempCs.toString().length());
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i(initTag() + "--afterTextChanged---s=" + s);
            try {
                numText = numEdit.getText().toString().replaceAll(" ", "");
                deleteBtn.setVisibility((numText.length() > 0) ? View.VISIBLE : View.INVISIBLE);
                //输入满6位或9位时收起键盘，取决于transfer页
                if (transferPage == Constants.trans_cylerel_contacts || transferPage == Constants.trans_target_phone_value) {
                    // Lengths 6 and 9 match a full amount with two decimals: 123.45 has 6
                    // characters and 123456.78 has 9.
                    if (numEdit.length() == 6) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
                    }
                } else {
                    if (numEdit.length() == 9) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
                    }
                }

                // An empty field gives 0 and disables the button. Other text is parsed, and a
                // parse failure is caught below without changing the button.
                if (TextUtils.isEmpty(numText)) {
                    transferNum = 0;
                    amountEmpty = true;
                } else {
                    transferNum = Double.parseDouble(numText);
                    amountEmpty = false;
                }
                // The converted value is the amount times the bid price; with an amount of 2 and a
                // price of 3.5, it shows 7 as formatted by getNumStr2Down.
                rmbNumView.setText(GuorenUtils.getNumStr2Down(transferNum * guorenPrice));//transfer_num * guoren_price
                transferBtn.setEnabled(!amountEmpty);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Limits the decimal part to two digits. dest is split at the point, and length counts the
     * decimals past the second plus one. For dest 12.34, length is 2+1-2 = 1, so a typed 5 (start
     * 0, end 1) becomes subSequence(0, 0) and is dropped. For dest 12.3, length is 0 and the input
     * passes.
     */
    InputFilter numFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            String[] split = dest.toString().split("\\.");
            int point_index = 2;
            // An empty source is a deletion, and a deletion is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            // Text such as "12." splits into one part, so any input passes until a digit follows
            // the point.
            if (split.length > 1) {
                int length = split[1].length() + 1 - point_index;
                if (length > 0) {
                    // Only dest's decimal part is checked, not dstart, so once two decimals exist
                    // a typed character is dropped wherever the cursor is.
                    return source.subSequence(start, end - (end < length ? end : length));
                }
            }
            return null;
        }
    };

    /**
     * Rejects any input that would bring the description to 40 or more UTF-8 bytes, counting the
     * whole current text plus the whole insert.
     */
    private class ByteLengthFilter implements InputFilter {

        int maxBytes;

        public ByteLengthFilter(int maxByte) {
            this.maxBytes = maxByte;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            L.i(initTag() + "---source--" + source.toString() + "---dest---" + dest.toString());
            int destLen = 0;
            int sourceLen = 0;
            try {
                //获得目标字符串已占用长度
                destLen = dest.toString().getBytes("UTF-8").length;
                //获得源字符串长度
                sourceLen = source.toString().getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //如果已超过
            if (destLen + sourceLen >= maxBytes) {
                ToastUtils.showLong(getString(R.string.transfer_desc_too_long));
                return "";
            }
            //如果没超过，直接输入
            return source;
        }
    }

    /**
     * Pattern from CheckUtils.CheckReg, compiled once and applied to text inserted into the
     * description in one go.
     */
    private final String regex = CheckUtils.CheckReg;
    private Pattern pattern = Pattern.compile(regex);
    /**
     * Description text before the latest edit, restored when a multi-character insert fails the
     * pattern.
     */
    private String lastDesc;
    /**
     * True while the watcher is restoring lastDesc, so its own setText is neither checked nor
     * saved.
     */
    boolean descRestoring;
    EditTextWatcher descWatcher = new EditTextWatcher(true, descEdit) {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("count--" + count);
            if (!descRestoring) {
                if (count >= 2) {//一次输入多个字符时校验格式
                    // Only the inserted chunk is matched, not the whole text; typing one character
                    // at a time is never checked here.
                    CharSequence input = s.subSequence(start, start + count);
                    L.i("input--" + input.toString());
                    Matcher matcher = pattern.matcher(input.toString());
                    L.i("matcher--" + matcher.matches());
                    if (!matcher.matches()) {
                        // The flag is set before setText. The nested onTextChanged takes the else
                        // branch and clears the flag again.
                        descRestoring = true;
                        descEdit.setText(lastDesc);
                        descEdit.invalidate();
                        descEdit.setSelection(lastDesc.length());
                        ToastUtils.showLong(getString(R.string.format_wrong_in_nickname));
                    }
                }
            } else {
                descRestoring = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Skipped during a restore, so lastDesc keeps the last accepted text.
            if (!descRestoring) {
                lastDesc = s.toString();
            }
        }
    };

    /**
     * 设置手续费部分显示
     */
    public void showTransferCharge(boolean isGoandTransfer) {
        // true shows the charge label and amount; false shows the no-charge text and hides the
        // amount. Every call in this class passes false.
        if (isGoandTransfer) {
            chargeDescView.setText(getResources().getText(R.string.transfer_charge));
            chargeNumView.setVisibility(View.VISIBLE);
        } else {
            chargeDescView.setText(getResources().getText(R.string.transfer_nocharge));
            chargeNumView.setVisibility(View.GONE);
        }
    }

    /**
     * 匹配byte与编码
     *
     * @param str
     * @return true/false
     */
    public boolean matchBytes(String str) {
        // Returns true only when the UTF-8 length is under 40. Thirteen three-byte characters (39
        // bytes) fit, but fourteen (42 bytes) do not. An empty string fits, and an encoding
        // failure returns false.
        boolean fits = false;
        try {
            int byteLength = str.getBytes("utf-8").length;
            L.i(initTag() + "----len--" + byteLength + "---input_desc--" + str);
            if (byteLength < 40) {
                fits = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fits;
    }

}
