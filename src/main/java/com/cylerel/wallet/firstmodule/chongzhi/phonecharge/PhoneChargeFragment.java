/*
 * Sets up the phone top-up page on top of the inherited recharge screen. initView lays the price
 * grid out in three columns and wires item clicks. initData attaches a RechargeGoodsAdapter to the
 * shared goods list. setUserVisibleHint reloads data and resets the phone input when the page
 * becomes visible. A click on a usable product stores its sell price, id and description in
 * inherited fields and enables the pay button.
 */
package com.cylerel.wallet.firstmodule.chongzhi.phonecharge;

import android.view.View;
import android.widget.AdapterView;

import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.bace_recharge.BaseRechargeFragment;

/**
 * 名称：PhoneChargeFragment
 * <p/>
 * 描述：手机充值主页面
 */
public class PhoneChargeFragment extends BaseRechargeFragment {

    /**
     * Set once initView has run. Until then setUserVisibleHint only marks the data as loaded and
     * returns, because the views it touches do not exist yet.
     */
    private boolean viewCreated;

    @Override
    public void initView() {
        super.initView();

        viewCreated = true;

        pageTag = "phone_to_pay";
        initPhoneItem();
        //充值说明
        text_warn1.setText(mContext.getString(R.string.huafei_charge_quick_effect));
        //价格条目被点击监听

        grid_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clicks on products that are not usable are ignored, so the previous selection,
                // price and pay button state stay as they were.
                if (rechargeGoodsList.get(position).isCanUse()) {
                    productAdapter.setSelectPosition(position);
                    productAdapter.notifyDataSetChanged();
                    real_price_select = rechargeGoodsList.get(position).getSellPrice();
                    productId = rechargeGoodsList.get(position).getProductId();
                    L.i(productId + "-------------productId");
                    productDesc = rechargeGoodsList.get(position).getProductDesc();
                    // The label is built from the pay text, the sell price and the yuan unit; a
                    // sell price of 29.8 yields the pay string, then 29.8, then the unit.
                    btn_chongzhi.setText(mContext.getString(R.string.btn_pay) + real_price_select + mContext.getString(R.string.yuan));
                    isSelectPrice = true;
                    btn_chongzhi.setEnabled(true);
                }
            }
        });
    }

    private void initPhoneItem() {
        grid_price.setNumColumns(3);
        grid_price.setHorizontalSpacing(20);
        grid_price.setVerticalSpacing(20);
    }

    @Override
    protected void initData() {

        // The adapter keeps this same list object rather than a copy, so entries added to
        // rechargeGoodsList show up on the next notifyDataSetChanged.
        productAdapter = new RechargeGoodsAdapter(rechargeGoodsList, mContext, selectPosition);
        grid_price.setAdapter(productAdapter);

        super.initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!viewCreated) {

            mHasLoadedOnce = true;
            return;
        }

        if (isVisibleToUser) {
            // While isPhoneItem is false, the first visible call clears mHasLoadedOnce, which
            // forces one reload through initData below.
            if (!isPhoneItem) {
                mHasLoadedOnce = false;
                isPhoneItem = true;
            }
            L.i("----isVisibleToUser");
            if (isPrepared && !mHasLoadedOnce) {
                L.i(initTag() + "-ViewpagerFragment--setUserVisibleHint()--fragment可见");
                initData();
                mHasLoadedOnce = true;
            }
            input_phone.clearFocus();
            // Fewer than 11 characters is treated as no full number entered, so the field falls
            // back to the logged-in user's phone.
            if (input.length() < 11) {
                input_phone.setText(userInfoBean.getData().getPhone());
                input_phone.setTextSize(29);
            }

            input_phone.clearFocus();
            historyPhone_lv.setVisibility(View.GONE);
            btn_phoneDel.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);

        } else {
            L.i("----! isVisibleToUser");
            input_phone.clearFocus();
        }
    }

}
