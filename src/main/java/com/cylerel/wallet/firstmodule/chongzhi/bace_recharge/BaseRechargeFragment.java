/*
 * Drives a phone top-up screen: the user types or picks a phone number, the field regroups it as
 * 3-4-4 digits, and once 11 digits pass a format check the carrier and both goods lists are
 * fetched and the price grid is re-enabled. initData prefills the user's own number from a cached
 * profile, which runs that same watcher path. History numbers are loaded from the server into the
 * shared phones list, which is shown under the field while it has focus. Pressing pay blocks the
 * button and asks GuorenUserPresenter for the name-verification state. doUpdateForUser then opens
 * payment, offers a verification dialog, or reports the failure.
 */
package com.cylerel.wallet.firstmodule.chongzhi.bace_recharge;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.MyGridView;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.chongzhi.phonecharge.PhoneHistoryAdapter;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.ConsumeInfo;
import com.cylerel.wallet.model.bean.firstpage.charge.LastestPhone;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.recharge.RechargeHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.UI.ListViewForScrollview;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BaseRechargeFragment extends BaseFragment implements View.OnClickListener, GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog.DialogFragmentClickImpl {

    public Context mContext;
    public ListViewForScrollview historyPhone_lv;
    public Button btn_phoneDel,btn_chongzhi,btn_cancel;
    public MyGridView grid_price;
    public TextView phone_type,text_warn1;
    public EditText input_phone;

    /**
     * Copied from the host activity in initPhoneItem, so the host must be a MobileRechargeActivity
     * or the cast there throws.
     */
    public boolean isPhoneItem = true;

    public PhoneHistoryAdapter phoneAdapter;
    public BaseProductAdapter productAdapter;
    public UserInfoBean userInfoBean ;
    public RechargeHttp rechargeHttp;
    public boolean mHasLoadedOnce = false;
    public String pageTag;
    public String real_price_select;
    public String productId;
    public String productDesc;
    public String input;
    /**
     * Shared with PhoneHistoryAdapter and with the history item click handler; getHistoryPhone
     * replaces its contents in place rather than swapping the list.
     */
    public List<String> phones = new ArrayList<>();
    public List<ConsumeInfo.DataEntity.RechargeGoodsListEntity> rechargeGoodsList = new ArrayList<>();
    public List<ConsumeInfo.DataEntity.FlowsGoodsListEntity> flowsGoodsList = new ArrayList<>();
    public boolean isSelectPrice;
    /**
     * Starts at -3, the same value showProduct passes to the adapter to restore the unselected
     * state.
     */
    public int selectPosition = -3;
    private TwoSelectDialog twoSelectDialog;
    private GuorenUserPresenter userPresenter;
    /**
     * 是否有历史号码
     */
    public boolean havePhone;
    UserHttp userHttp;

    /**
     * mContext must be assigned before initPhoneItem and the footer inflation, which both use it.
     * initViews must run before any listener is attached, because it looks up the views those
     * listeners use.
     */
    @Override
    protected void initView() {
        super.initView();
        mContext = getActivity();
        initPhoneItem();
        initViews();

        /*
         * 底部添加删除历史记录按钮
         */
        View foot = LayoutInflater.from(mContext).inflate(R.layout.footer_phonelist_clean, null);
        ((TextView) foot.findViewById(R.id.clean_phone)).setOnClickListener(this);
        phoneAdapter = new PhoneHistoryAdapter(phones, mContext);
        // The footer is added before setAdapter; its clean_phone view routes to onClick, which
        // clears the history on the server.
        historyPhone_lv.addFooterView(foot);
        historyPhone_lv.setAdapter(phoneAdapter);

        input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the history list and the cancel button. A complete 11-digit
                // number is wiped so the user starts a fresh entry.
                if (hasFocus) {
                    historyPhone_lv.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    if (input.length() == 11) {
                        input_phone.setText("");
                        phone_type.setVisibility(View.GONE);
                    }
                    InputMethodManager imm = (InputMethodManager) input_phone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(input_phone, 0);
                    // Overrides the earlier VISIBLE, so the list only stays open when the last
                    // history load returned at least one number.
                    historyPhone_lv.setVisibility(havePhone ? View.VISIBLE : View.GONE);
                } else {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    historyPhone_lv.setVisibility(View.GONE);
                }
            }
        });

        historyPhone_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position indexes the phones list directly; setting the text runs the input
                // watcher, so an 11-digit history entry immediately triggers the carrier lookup.
                input_phone.setText(phones.get(position));
                input_phone.setTextSize(29);
            }
        });
    }

    /**
     * Reads the flag from the host activity; a host of any other type makes this cast throw
     * ClassCastException.
     */
    private void initPhoneItem() {
        isPhoneItem = ((MobileRechargeActivity) mContext).isPhoneItem();
    }

    @Override
    protected void initData() {
        super.initData();
        // rechargeHttp has to exist before the prefill below, because setting the text fires the
        // watcher, which can call checkPhoneNumber.
        rechargeHttp = new RechargeHttp(initTag());
        // Parses the profile JSON cached under "userinfo"; the prefilled own number is also what
        // the cancel button restores when the field is empty.
        userInfoBean = GsonUtil.json2Bean(SPUtils.get(mContext, "userinfo", "").toString(), UserInfoBean.class);
        input_phone.setText(userInfoBean.getData().getPhone());
        input_phone.setTextSize(29);
        getHistoryPhone();
    }

    /**
     * Asks the server for recent numbers. On status 200 it refills the shared phones list,
     * rebuilds the adapter and records in havePhone whether any exist. On other statuses or errors
     * it hides the list and clears havePhone.
     */
    public void getHistoryPhone() {
        rechargeHttp.getHistoryPhoneList(new RequestResultCallBack<LastestPhone>() {
            @Override
            public void onResponse(LastestPhone phone) {
                super.onResponse(phone);
                if (phone.getStatus() == 200) {
                    int size = phone.getData().getPhoneList().size();
                    // This local list shadows the field, so the field is reached through
                    // BaseRechargeFragment.this below.
                    List<String> phones = phone.getData().getPhoneList();
                    L.i(initTag()+"---phoneLists:" +size);
                    BaseRechargeFragment.this.phones.clear();
                    BaseRechargeFragment.this.phones.addAll(phones);
                    phoneAdapter = new PhoneHistoryAdapter(BaseRechargeFragment.this.phones, mContext);
                    historyPhone_lv.setAdapter(phoneAdapter);
                    if (size > 0) {
                        // The list only becomes visible if the field already has focus; otherwise
                        // havePhone lets onFocusChange open it later.
                        historyPhone_lv.setVisibility(input_phone.hasFocus() ? View.VISIBLE : View.GONE);
                        havePhone = true;
                    } else {
                        historyPhone_lv.setVisibility(View.GONE);
                        havePhone = false;
                    }
                } else {
                    historyPhone_lv.setVisibility(View.GONE);
                    havePhone = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                L.i("error___phoneHis");
                historyPhone_lv.setVisibility(View.GONE);
                havePhone = false;
                showError();
            }
        });
    }

    /**
     * On status 200 the list is hidden and havePhone cleared, so focusing the field no longer
     * opens it.
     */
    private void cleanHistory() {
        rechargeHttp.cleanHistoryPhone(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                if (response.getStatus() == 200) {
                    historyPhone_lv.setVisibility(View.GONE);
                    havePhone = false;
                }
            }
        });
    }


    /**
     * Sends the digits-only number held in input. On status 200 it shows the carrier, if any, and
     * replaces both goods lists in place. showProduct then resets the selection and closes the
     * progress bar. Other statuses close the bar and toast the server message.
     */
    private void checkPhoneNumber() {
        showProgrsssBar();
        rechargeHttp.checkPhoneInfo(input, new RequestResultCallBack<ConsumeInfo>() {
            @Override
            public void onResponse(ConsumeInfo consumeInfo) {
                super.onResponse(consumeInfo);
                if (consumeInfo.getStatus() == 200) {
                    if (!TextUtils.isEmpty(consumeInfo.getData().getCarrier())) {
                        phone_type.setVisibility(View.VISIBLE);
                        phone_type.setText(consumeInfo.getData().getCarrier());
                    } else {
                        phone_type.setText("");
                    }
                    List<ConsumeInfo.DataEntity.RechargeGoodsListEntity> rechargeGoodsList = consumeInfo.getData().getRechargeGoodsList();
                    List<ConsumeInfo.DataEntity.FlowsGoodsListEntity> flowsGoodsList = consumeInfo.getData().getFlowsGoodsList();
                    // Clearing and refilling keeps the same list objects, so any adapter holding
                    // them sees the new goods after notifyDataSetChanged.
                    BaseRechargeFragment.this.rechargeGoodsList.clear();
                    BaseRechargeFragment.this.flowsGoodsList.clear();
                    BaseRechargeFragment.this.rechargeGoodsList.addAll(rechargeGoodsList);
                    BaseRechargeFragment.this.flowsGoodsList.addAll(flowsGoodsList);
                    showProduct();
                } else {
                    dismissProgressBar();
                    ToastUtils.showShort(getActivity(), consumeInfo.getMsg());
                }
            }

        });

    }

    /**
     * Clears the price selection with -3, refreshes the grid, re-enables it for picking and ends
     * the progress bar that checkPhoneNumber started.
     */
    public void showProduct() {
        productAdapter.setSelectPrice(-3);    //恢复未选中状态
        productAdapter.notifyDataSetChanged();
        grid_price.setEnabled(true);
        dismissProgressBar();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.clean_phone:
                cleanHistory();
                break;
            case R.id.base_btn_cancel:
                // Cancelling with an empty field puts the user's own cached number back, which
                // runs the watcher again.
                if (input.length() == 0) {
                    input_phone.setText(userInfoBean.getData().getPhone());
                    input_phone.setTextSize(29);
                }
                input_phone.clearFocus();
                historyPhone_lv.setVisibility(View.GONE);
                btn_phoneDel.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                break;
            case R.id.base_btn_phoneDel:
                // The selection is only reset while the grid is enabled; if the grid is disabled,
                // the watcher has already reset it.
                if (grid_price.isEnabled()) {
                    productAdapter.setSelectPrice(-2);
                    productAdapter.notifyDataSetChanged();
                }
                input_phone.requestFocus();
                input_phone.setText("");
                btn_phoneDel.setVisibility(View.GONE);
                phone_type.setVisibility(View.GONE);
                break;
            case R.id.btn_chongzhi:
                // The button stays unclickable until a result path in doUpdateForUser or one of
                // the dialog handlers turns it back on.
                btn_chongzhi.setClickable(false);
                userPresenter = new GuorenUserPresenter();
                userHttp = new UserHttp(initTag());
                // The watcher is registered before getUserIsNamed, so the answer arrives in
                // doUpdateForUser with tag 2.
                userPresenter.addUserQueryResultWatcher(this);
                userPresenter.getUserIsNamed();
                break;
            default:
                break;
        }
    }


    private void initViews() {

        input_phone = (EditText) mContentView.findViewById(R.id.base_inputPhone_et);
        btn_cancel = (Button) mContentView.findViewById(R.id.base_btn_cancel);
        phone_type = (TextView) mContentView.findViewById(R.id.base_phone_type);
        btn_phoneDel = (Button) mContentView.findViewById(R.id.base_btn_phoneDel);
        grid_price = (MyGridView) mContentView.findViewById(R.id.base_cz_price);
        text_warn1 = (TextView) mContentView.findViewById(R.id.base_text_warn);
        btn_chongzhi = (Button) mContentView.findViewById(R.id.btn_chongzhi);
        historyPhone_lv = (ListViewForScrollview) mContentView.findViewById(R.id.historyPhone_lv);

        /*用户输入文本变化监听*/
        input_phone.addTextChangedListener(inputWatcher);
        /*关闭长点击*/
        input_phone.setLongClickable(false);
        grid_price.setSelector(new ColorDrawable(Color.TRANSPARENT));
        btn_phoneDel.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_chongzhi.setOnClickListener(this);
    }

    /**
     * Each user edit comes through here twice, because setText in onTextChanged re-enters the
     * watcher. The two ignore flags make the regrouping and the afterTextChanged logic each run
     * once per edit.
     */
    EditTextWatcher inputWatcher = new EditTextWatcher(true,input_phone) {
        private String spaceSeparator = " ";
        private boolean ignoreTextChange = false;
        private boolean ignoreAfterChange = false;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The first call sets the flag and rewrites the text. The nested call made by that
            // setText sees the flag, resets it and returns.
            if (ignoreTextChange) ignoreTextChange = false;
            else {
                ignoreTextChange = true;
                /*在目标String对象中插入分隔符*/
                String source = s.toString().replace(" ","");
                String no4Separator = "";
                int i = 0;
                if (3 < source.length()) {
                    no4Separator = source.substring( i,i + 3 ) + spaceSeparator;
                    i =3;
                }
                while (i + 4 < source.length()) {
                    no4Separator += ( source.substring( i, i + 4 ) + spaceSeparator );
                    i+=4;
                }
                no4Separator += source.substring(i,source.length());

                input_phone.setText( no4Separator );
                // A full 11-digit number formats to 13 characters, so the caret goes to the end.
                // Longer text, such as 12 digits giving "138 1234 5678 9" with 15 characters, puts
                // the caret at 13.
                if (no4Separator.length() < 14) {
                    input_phone.setSelection( no4Separator.length());
                } else {
                    input_phone.setSelection( 13);

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The nested afterTextChanged from the inner setText runs first and sets the flag. The
            // outer call then sees it, resets it and skips, so the branches below run once on the
            // final formatted text.
            if (ignoreAfterChange) ignoreAfterChange = false;
            else {
                ignoreAfterChange = true;

                // input always holds the number without spaces; checkPhoneNumber, the cancel
                // handler, onFocusChange and the pay intent all read it.
                input = input_phone.getText().toString().replace(" ","");
                L.i("input"+input);
                // A partial number (1 to 10 digits) disables the grid, resets its selection with
                // -2, shows the delete and cancel buttons and disables pay.
                if (input.length()>0 && input.length() < 11) {
                    if (grid_price.isEnabled()){
                        if (isSelectPrice) {
                            isSelectPrice = false;
                        }
                        grid_price.setEnabled(false);
                        productAdapter.setSelectPrice(-2);
                        productAdapter.notifyDataSetChanged();
                    }
                    input_phone.setTextSize(29);
                    btn_phoneDel.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    phone_type.setVisibility(View.GONE);
                    btn_chongzhi.setText(mContext.getString(R.string.pay));
                    btn_chongzhi.setEnabled(false);
                } else if (input.length() == 11 ) {
                    input_phone.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_phone.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!CheckUtils.isMobileNOFormat(input)){
                        ToastUtils.showShort(mContext, mContext.getString(R.string.phone_input_wrong));
                        return;
                    }
                    btn_phoneDel.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.GONE);
                    historyPhone_lv.setVisibility(View.GONE);
                    /*input_phone 变成框，history隐藏，显示运营商,更改价格*/
                    checkPhoneNumber();
                    // Pay is enabled only if a price was already selected; the lookup just reset
                    // the selection, so this usually leaves it off.
                    btn_chongzhi.setEnabled(isSelectPrice);

                } else {
                    if (grid_price.isEnabled()) {
                        if (isSelectPrice) {
                            isSelectPrice = false;
                        }
                        if (productAdapter != null) {
                            productAdapter.setSelectPrice(-2);
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                    btn_phoneDel.setVisibility(View.GONE);
                    btn_cancel.setVisibility(View.VISIBLE);
                    phone_type.setVisibility(View.GONE);
                    input_phone.setTextSize( 16);
                    grid_price.setEnabled(false);
                    grid_price.setActivated(false);
                    btn_chongzhi.setText(mContext.getString(R.string.pay));
                    btn_chongzhi.setEnabled(false);
                }
            }
        }
    };

    /**
     * hasNameAuthen set to true routes to NameAuthenActivity with authen_psd_tag 6, and false
     * routes straight to PhonePayActivity. In both cases the same top-up details travel in the
     * bundle so payment can continue after verification.
     */
    public void intentToPay(boolean hasNameAuthen, String pageTag,String real_price_select,int productId,String inputPhone,String productDesc) {
        Intent mIntent ;
        Bundle bundle = new Bundle();
        bundle.putString("page_tag", pageTag);
        bundle.putString("real_price_select",real_price_select);
        bundle.putInt("productId",productId);
        bundle.putString("phone",inputPhone);
        bundle.putString("productDesc",productDesc);
        if (hasNameAuthen) {
            mIntent = new Intent(mContext, NameAuthenActivity.class);
            bundle.putInt("authen_psd_tag",6);
        } else {
            mIntent = new Intent(mContext,PhonePayActivity.class);
        }
        mIntent.putExtras(bundle);
        dismissProgressBar();
        startActivity(mIntent);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_base_recharge;
    }

    @Override
    public void doUpdateForUser(int tag, Object msg) {
        switch (tag) {
            case 2:
                // Status 200 goes straight to payment; productId must hold a numeric string by
                // now, or Integer.valueOf throws NumberFormatException.
                if (msg != null && ((BaseBean) msg).getStatus() == 200) {
                    /*已经实名认证*/
                    intentToPay(false, pageTag,real_price_select,Integer.valueOf(productId),input,productDesc);
                    btn_chongzhi.setClickable(true);
                } else if (msg != null && ((BaseBean) msg).getStatus() == 400) {
                    /*没有实名认证*/
                    showNameAuthDialog();
                } else if (msg != null && ((BaseBean) msg).getStatus() == 300) {
                    /*令牌失效*/
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(getString(R.string.token_disable_login_again));
                } else {
                    /*服务器请求错误*/
                    btn_chongzhi.setClickable(true);
                    ToastUtils.showLong(context, getString(R.string.request_error));
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds the verification prompt with this fragment as its button handler. It is shown through
     * VdsAgent.showDialogFragment when it is a DialogFragment, and directly otherwise.
     */
    private void showNameAuthDialog() {
        twoSelectDialog = new TwoSelectDialog();
        twoSelectDialog.setSelectButtonClick(this);
        twoSelectDialog.setDialogText( getString(R.string.name_authen_title), getString(R.string.pleace_identity_for_security),
                getString(R.string.name_authen_ok), getString(R.string.name_authen_no));
        FragmentManager fragmentManager = context.getFragmentManager();
        String tag = initTag();
        if (!(twoSelectDialog instanceof DialogFragment)) {
            twoSelectDialog.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment(twoSelectDialog, fragmentManager, tag);
        }
    }

    /**
     * Uses the same path as a verified user but with hasNameAuthen true, so the verification
     * screen opens with the pending top-up attached.
     */
    @Override
    public void doPositiveClick() {
        /*点击去认证，跳转到认证界面,直接带上充值流量的信息到付款界面*/
        intentToPay(true, pageTag,real_price_select,Integer.valueOf(productId),input,productDesc);
        twoSelectDialog.dismiss();
        btn_chongzhi.setClickable(true);
    }

    @Override
    public void doNegativeClick() {
        if (twoSelectDialog != null) {
            twoSelectDialog.dismiss();
        }
        btn_chongzhi.setClickable(true);
    }
}
