/*
 * Second recharge page, for data packages. It reuses the phone input, product grid and pay button
 * of BaseRechargeFragment and fills the grid through FlowProductAdapter. initView sets the page
 * tag, a four-column grid and a click handler; for a usable item, the handler records its sell
 * price, description and id and enables the pay button. showProduct adds a carrier-specific note
 * on the second warning line. setUserVisibleHint loads data lazily: the first time the page
 * becomes visible with its views ready, it loads, and it restores the user's phone number if the
 * input is short.
 */
package com.cylerel.wallet.firstmodule.chongzhi.flowcharge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.BaseRechargeFragment;

/**
 * 流量充值Fragment
 *
 */

public class FlowChargeFragment extends BaseRechargeFragment {

    /**
     * Becomes true in initView. Until then, visibility callbacks only mark the page as loaded.
     */
    public boolean isCreate;
    private TextView warnText2;
    @Override
    public void initView() {
        super.initView();
        isCreate = true;
        // Tag that identifies this page to the shared recharge logic in the base fragment.
        pageTag = "flow_to_pay";
        initPhoneItem();

        text_warn1.setText(mContext.getString(R.string.flow_charge_quick_effect));

        grid_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // A tap on an item that is not usable is ignored, so the previous selection and
                // button state stay as they were.
                if (flowsGoodsList.get(i).isCanUse()){
                    productAdapter.setSelectedPosition(i);
                    productAdapter.notifyDataSetChanged();
                    real_price_select = flowsGoodsList.get(i).getSellPrice();
                    // The button text is the pay label, then the sell price, then the currency
                    // label; a price of "30" gives the pay label, "30", and the yuan label.
                    btn_chongzhi.setText(mContext.getString(R.string.btn_pay) + real_price_select + mContext.getString(R.string.yuan));
                    productDesc = flowsGoodsList.get(i).getProductDesc();
                    productId = flowsGoodsList.get(i).getProductId();
                    L.i(productId+"-------------productId");
                    isSelectPrice = true;
                    btn_chongzhi.setEnabled(true);
                }
            }
        });

    }

    private void initPhoneItem(){
        warnText2 = (TextView) mContentView.findViewById(R.id.base_text_warn2);

        // Four columns with no spacing between columns or rows.
        grid_price.setNumColumns(4);//设置列数
        grid_price.setHorizontalSpacing(0);//设置列间距
        grid_price.setVerticalSpacing(0);//设置行间距

    }

    @Override
    protected void initData() {
        // The adapter wraps the same flowsGoodsList object before super.initData runs, so data the
        // base loads into that list is what the grid shows.
        productAdapter = new FlowProductAdapter(flowsGoodsList, mContext,selectPosition);
        grid_price.setAdapter(productAdapter);
        super.initData();

    }

    @Override
    public void showProduct() {
        super.showProduct();
        String currentPhoneType = phone_type.getText().toString();
        // The check is a substring match of the carrier text against the mobile-carrier string.
        // Any other carrier clears the note so an earlier one does not linger.
        if (currentPhoneType.indexOf(mContext.getString(R.string.phoneType_yd)) != -1){
            warnText2.setText(mContext.getString(R.string.yidong_lastday_charge_nextmonth_effect));
        }else {
            warnText2.setText("");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before initView finds no bound views, so the page is only marked
        // loaded and nothing is touched.
        if (!isCreate) {
            mHasLoadedOnce = true;
            return;
        } else {
            if (isVisibleToUser) {
                // When the inherited isPhoneItem flag is set, the load below is forced once and
                // the flag is consumed.
                if (isPhoneItem){
                    mHasLoadedOnce = false;
                    isPhoneItem = false;
                }
                L.i("----isVisibleToUser");
                if (isPrepared && !mHasLoadedOnce) {
                    L.i(initTag() + "-ViewpagerFragment--setUserVisibleHint()--fragment可见");
                    initData();
                    mHasLoadedOnce = true;
                }
                input_phone.clearFocus();
                // Fewer than 11 characters is treated as an incomplete number, so the account's
                // phone is restored at text size 29.
                if (input.length() < 11) {
                    input_phone.setText(userInfoBean.getData().getPhone());
                    input_phone.setTextSize(29);
                }
                input_phone.clearFocus();
                // Hides the history list and the delete and cancel buttons whenever the page comes
                // into view.
                historyPhone_lv.setVisibility(View.GONE);
                btn_phoneDel.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
            } else {
                L.i("----! isVisibleToUser");
                input_phone.clearFocus();

            }
        }
    }
    }
