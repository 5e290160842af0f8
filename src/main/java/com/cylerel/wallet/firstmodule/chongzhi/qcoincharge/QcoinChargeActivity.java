/*
 * Runs the Q-coin recharge screen: the user types a QQ number or picks one from history, chooses a
 * product in a price grid, then pays. initData starts three loads: static resources feed the
 * advert image through getCommonResources, the history request fills the dropdown under the input,
 * and the product request fills the grid's lists and builds its adapter. The text watcher enables
 * the grid by input length and moves the shared selectedPosition value that QcoinChargeAdapter
 * reads to gray out or highlight cells. Pressing pay asks GuorenUserPresenter whether the user is
 * name-verified, and doUpdateForUser then opens the payment or verification screen with the chosen
 * product in a Bundle.
 */
package com.cylerel.wallet.firstmodule.chongzhi.qcoincharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.UI.MyGridView;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.chongzhi.phonecharge.PhoneHistoryAdapter;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.ProductList;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.firstpage.charge.LastestQnumber;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.business.StaticResourcesPresenter;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.recharge.RechargeHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.UI.ListViewForScrollview;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QcoinChargeActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher, StaticResourcesPresenter.CommonResourcesWatcher {
    private EditText numberInput;
    private Button cancelButton;
    private Button deleteButton;
    private MyGridView gridPrice;
    private Button payButton;
    private ListViewForScrollview historyList;
    /**
     * Backs PhoneHistoryAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<String> historyNumbers = new ArrayList<>();
    private PhoneHistoryAdapter historyAdapter;
    /**
     * prices, numStrings, productIds and productDescs are appended together for each usable
     * product, so a grid position indexes all four in the grid click handler.
     */
    private List<Double> prices = new ArrayList<>();
    private List<String> numStrings = new ArrayList<>();
    private List<Integer> productIds = new ArrayList<>();
    private List<String> productDescs = new ArrayList<>();
    /**
     * Maps a product's JSON "num" to its JSON "price". The adapter shows this price struck
     * through, while the amount charged comes from prices.
     */
    private Map<String, String> numToPrice = new LinkedHashMap<>();
    private QcoinChargeAdapter priceAdapter;
    /**
     * Selection value shared with the adapter. -2 means the grid is grayed out, -3 means the grid
     * is active with no cell highlighted, and 0 or more is the chosen cell. The product load sets
     * it to -2 and the text watcher moves it.
     */
    private int selectedPosition = -3;
    private double selectedPrice;
    private int productId;
    private String productDesc;
    /**
     * Set after a history pick so that the next text edit reopens the history list.
     */
    private boolean historySelected = false;
    /**
     * Whether the server returned at least one history number. The focus listener and text watcher
     * read it before showing the list.
     */
    private boolean hasHistory = false;
    private GuorenUserPresenter userPresenter;
    UserHttp userHttp;

    @Override
    public boolean activityState() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_qcoin_charge;
    }

    @Override
    public void initView() {
        super.initView();
        tvUserTitle.setText(getString(R.string.qb_charge));
        titleBtnRight.setVisibility(View.GONE);
        bindViews();
        View foot_Layout = LayoutInflater.from(this).inflate(R.layout.footer_phonelist_clean, null);
        historyAdapter = new PhoneHistoryAdapter(historyNumbers, this);
        historyList.addFooterView(foot_Layout);
        historyList.setAdapter(historyAdapter);
        //监听输入框焦点变化
        numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the history list and cancel button appear, and the delete
                // button appears only when there is text to delete.
                if (hasFocus) {
                    historyList.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    if (numberInput.getText().length() > 0) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                    InputMethodManager imm = (InputMethodManager) numberInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(numberInput, 0);
                    L.i("--havehistoryQQnum--" + hasHistory);
                    // This overrides the VISIBLE set a few lines up, so the list shows only when
                    // history exists.
                    if (hasHistory == false) {
                        historyList.setVisibility(View.GONE);
                    } else {
                        historyList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Losing focus hides every input helper and the keyboard, which the grid click
                    // and history pick both trigger through clearFocus.
                    deleteButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(numberInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    historyList.setVisibility(View.GONE);
                }
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // setText runs numberWatcher immediately, before historySelected is set below, so
                // the flag affects only the user's next edit.
                numberInput.setText(historyNumbers.get(position));
                historyList.setVisibility(View.GONE);
                numberInput.clearFocus();
                historySelected = true;
                numberInput.setSelection(numberInput.getText().length());
                // 29 matches the size the watcher uses for non-empty text.
                numberInput.setTextSize(29);
            }
        });
        gridPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                numberInput.clearFocus();
                selectedPosition = position;
                priceAdapter.setSelectedPosition(selectedPosition);
                priceAdapter.notifyDataSetChanged();
                selectedPrice = prices.get(position);
                productId = productIds.get(position);
                L.i(productId + "-------------productId");
                productDesc = productDescs.get(position);
                // The label uses the product's own price, passed through GuorenUtils.getNumStr2
                // and followed by the yuan string.
                payButton.setText(getString(R.string.btn_pay) + GuorenUtils.getNumStr2(selectedPrice) + getString(R.string.yuan));
                payButton.setEnabled(true);
            }
        });
    }

    private void bindViews() {
        numberInput = findViewById(R.id.input_qqNumber);
        cancelButton = findViewById(R.id.btn_qqNumber_cancel);
        deleteButton = findViewById(R.id.btn_qqNumber_del);
        gridPrice = findViewById(R.id.gv_qCoin_price);
        // The grid stays disabled until the watcher sees more than four characters.
        gridPrice.setEnabled(false);
        payButton = findViewById(R.id.btn_qCoin_chongzhi);
        historyList = findViewById(R.id.lv_qqNumber_history);
        qcoinImage = findViewById(R.id.qcoin_img);
        numberInput.addTextChangedListener(numberWatcher);
    }
    private RechargeHttp rechargeHttp;

    @Override
    public void initData() {
        super.initData();
        // Must be created before loadHistoryNumbers and loadProducts, which both call it.
        rechargeHttp = new RechargeHttp(initTag());
        StaticResourcesPresenter resourcesPresenter = new StaticResourcesPresenter();
        resourcesPresenter.addCommonResourcesWatcher(this);
        resourcesPresenter.getStaticResources();
        loadHistoryNumbers();
        loadProducts();
    }

    private void loadHistoryNumbers() {
        rechargeHttp.getHistoryQnumList(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleHistoryNumbers((LastestQnumber) baseBean);
            }

            @Override
            public void onResponse(Object object) {
                handleHistoryNumbers((LastestQnumber) object);
            }

            // Both onResponse overloads cast to LastestQnumber and funnel here. A 200 status
            // replaces the history list, and any other status hides it.
            public void handleHistoryNumbers(LastestQnumber lastestQnumber) {
                super.onResponse(lastestQnumber);
                if (lastestQnumber.getStatus() == 200) {
                    int size = lastestQnumber.getData().getQqList().size();
                    List<String> list = lastestQnumber.getData().getQqList();
                    historyNumbers.clear();
                    historyNumbers.addAll(list);
                    historyAdapter.notifyDataSetChanged();
                    // With history present, the list shows only if the input already has focus.
                    // Otherwise the focus listener shows it later using hasHistory.
                    if (size > 0) {
                        if (numberInput.hasFocus()) {
                            historyList.setVisibility(View.VISIBLE);
                        } else {
                            historyList.setVisibility(View.GONE);
                        }
                        hasHistory = true;
                    } else {
                        historyList.setVisibility(View.GONE);
                        hasHistory = false;
                    }
                } else {
                    historyList.setVisibility(View.GONE);
                    hasHistory = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                historyList.setVisibility(View.GONE);
                hasHistory = false;
            }
        });
    }

    private void loadProducts() {
        rechargeHttp.getConsumeProductList(rechargeHttp.productType[2], new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                handleProducts((ProductList) baseBean);
            }

            @Override
            public void onResponse(Object object) {
                handleProducts((ProductList) object);
            }

            public void handleProducts(ProductList productList) {
                super.onResponse(productList);
                // Leaves the loading state whatever the status, and only a 200 status rebuilds the
                // grid.
                showContent();
                if (productList.getStatus() == 200) {
                    productDescs.clear();
                    productIds.clear();
                    numToPrice.clear();
                    List<ProductList.DataEntity.ProductListEntity> list = productList.getData().getProductList();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject = JSON.parseObject(list.get(i).getExtraContent());
                        // Products whose extraContent JSON lacks "num" are skipped entirely, so
                        // the grid can hold fewer cells than the server returned.
                        if (jsonObject.get("num") != null) {
                            productIds.add(Integer.valueOf(list.get(i).getId()));
                            productDescs.add(list.get(i).getProductDesc());
                            numStrings.add(jsonObject.get("num").toString());
                            prices.add(Double.valueOf(list.get(i).getPrice()));
                            // A repeated "num" overwrites the earlier map entry, and both cells
                            // then show the later price.
                            numToPrice.put(jsonObject.get("num").toString(), jsonObject.get("price").toString());
                        }
                    }
                    // The grid starts grayed out. It turns active only when the watcher sees a
                    // long enough number.
                    selectedPosition = -2;
                    priceAdapter = new QcoinChargeAdapter(numStrings, numToPrice, QcoinChargeActivity.this, selectedPosition);
                    gridPrice.setAdapter(priceAdapter);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showError();
            }
        });
    }

    /**
     * Routes clicks by view id: back, cancel, clear input, pay and clearing the history.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_qqNumber_cancel:
                numberInput.clearFocus();
                // After cancel, an empty input returns to the small hint size.
                if (numberInput.getText().length() == 0) {
                    numberInput.setTextSize(16);
                }
                break;
            case R.id.btn_qqNumber_del:
                numberInput.setText("");
                numberInput.setTextSize(16);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.btn_qCoin_chongzhi:
                // Each pay press registers this activity as watcher on a new presenter. The
                // name-check result comes back through doUpdateForUser with from equal to 2.
                userPresenter = new GuorenUserPresenter();
                userHttp = new UserHttp(initTag());
                userPresenter.addUserQueryResultWatcher(this);
                userPresenter.getUserIsNamed();
                break;
            case R.id.clean_phone:
                cleanHistory();
                break;
        }
    }

    private void cleanHistory() {
        rechargeHttp.cleanHistoryQnum(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                // Only the list and flag change here, so later focus changes keep the list hidden.
                if (baseBean.getStatus() == 200) {
                    historyList.setVisibility(View.GONE);
                    hasHistory = false;
                }
            }
        });
    }
    /**
     * Keeps the delete button, text size, grid and pay button in step with the input length after
     * every change.
     */
    TextWatcher numberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            L.i("length=====" + numberInput.getText().length());
            if (numberInput.getText().length() == 0) {
                deleteButton.setVisibility(View.GONE);
                numberInput.setTextSize(16);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                numberInput.setTextSize(29);
            }
            L.i("isSelectHistory" + historySelected);
            L.i("hasHistoryQnumber" + hasHistory);
            // Consumes the flag set by a history pick: with history available, the list reappears
            // on this edit and the flag resets.
            if (historySelected && hasHistory) {
                historyList.setVisibility(View.VISIBLE);
                historySelected = false;
            }
            // More than four characters counts as a usable number, so a 5-digit entry enables the
            // grid and a 4-digit one does not.
            if (numberInput.getText().length() > 4) {
                cancelButton.setText(getString(R.string.phone_finish));
                gridPrice.setClickable(true);
                gridPrice.setEnabled(true);
                // Ungrays the grid. A cell chosen earlier (0 or more) stays highlighted, and -3
                // leaves none highlighted.
                if (selectedPosition == -2) {
                    selectedPosition = -3;
                }
                // The grid has no adapter until the product list arrives.
                if (priceAdapter != null) {
                    priceAdapter.setSelectedPosition(selectedPosition);
                    priceAdapter.notifyDataSetChanged();
                }
            } else {
                // Too short: the pay button is disabled and any highlight drops to the grayed
                // state, so the user must pick again after lengthening the number.
                payButton.setText(getString(R.string.pay));
                payButton.setEnabled(false);
                if (selectedPosition != -2) {
                    selectedPosition = -2;
                    if (priceAdapter != null) {
                        priceAdapter.setSelectedPosition(selectedPosition);
                        priceAdapter.notifyDataSetChanged();
                    }
                }
                cancelButton.setText(getString(R.string.phone_cancel));
                gridPrice.setClickable(false);
                gridPrice.setEnabled(false);
            }
        }
    };
    private ImageView qcoinImage;
    List<FirstPageBean.DataEntity.QBiChargeEntity> qcoinAds = new ArrayList<>();

    /**
     * Repeats the default Activity dispatch: user interaction on touch-down, then the window, then
     * onTouchEvent if the window does not consume the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Collects the image of every entry whose sources include "android", then shows only the first
     * one collected.
     */
    private void showAdBanner(List<FirstPageBean.DataEntity.QBiChargeEntity> bannerLists) {
        List<String> imgUrl = new ArrayList<>();
        List<String> sourceLists = new ArrayList<>();
        imgUrl.clear();
        for (int i = 0; i < bannerLists.size(); i++) {
            sourceLists = bannerLists.get(i).getSources();
            if (sourceLists != null && sourceLists.size() > 0) {
                for (int j = 0; j < sourceLists.size(); j++) {
                    if (sourceLists.get(j).equals("android")) {
                        imgUrl.add(bannerLists.get(i).getImg());
                    }
                }
            }
        }
        // 没有适用于android的广告图时不加载
        if (imgUrl.isEmpty()) {
            return;
        }
        // Picasso loads the image into qcoinImage and shows the bannerzwtcz drawable if loading
        // fails.
        ProHelper.getPicassoHelper().load(imgUrl.get(0)).error(R.drawable.bannerzwtcz).into(qcoinImage);
    }

    @Override
    public void getCommonResources(FirstPageBean firstPageBean) {
        qcoinAds = firstPageBean.getData().getQBiCharge();
        if (qcoinAds != null && qcoinAds.size() > 0) {
            L.i(initTag() + "----ads---" + qcoinAds.size());
            showAdBanner(qcoinAds);
        }
    }

    @Override
    public void doUpdateForUser(int from, Object object) {
        if (object == null) {
            showError();
        } else {
            switch (from) {
                case 2:
                    // Status 200 opens PhonePayActivity directly, and any other status sends the
                    // user to NameAuthenActivity first.
                    if (((BaseBean) object).getStatus() == 200) {
                        intentToPay(false);
                    } else {
                        intentToPay(true);
                    }
                    break;
            }
        }
    }

    /**
     * Packs the chosen product into the Bundle: selectedPrice formatted by getNumStr2, productId,
     * productDesc and the typed number.
     */
    public void intentToPay(boolean hasAuthen) {
        Bundle bundle = new Bundle();


        bundle.putString("page_tag", "qcoin_to_pay");
        bundle.putString("real_price_select", GuorenUtils.getNumStr2(selectedPrice));
        bundle.putInt("productId", productId);
        // The "phone" key carries the QQ number typed in the input.
        bundle.putString("phone", numberInput.getText().toString());
        bundle.putString("productDesc", productDesc);
        Intent intent;
        if (hasAuthen) {
            intent = new Intent(this, NameAuthenActivity.class);
            // Only the verification route gets this extra tag.
            bundle.putInt("authen_psd_tag", 6);

        } else {
            intent = new Intent(this, PhonePayActivity.class);
        }
        intent.putExtras(bundle);
        dismissProgressBar();
        startActivity(intent);
    }
}
