/*
 * Wallet-address variant of the transfer screen, which fills the shared header and fixes a 0.01
 * service fee. The base fragment drives the flow: its button handler calls checkTransGuoren, the
 * pay-password callback leads to setTransferParams, and enterTransStatePage opens the account
 * detail page for an order.
 */
package com.cylerel.wallet.firstmodule.goptransfer.transfer;

import android.text.TextUtils;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.utils.GuorenUtils;

public class TranasferWallet extends TransferBaseFragmnet {

    /**
     * 设置转账界面顶部数据
     */
    @Override
    public void setPageData() {
        // Runs first so the base class attaches the amount and description watchers and filters
        // before the hint is set.
        super.setPageData();
        transTopTitle.setText(getString(R.string.my_wallet));
        transTopIcon.setImageResource(ResourcesConstants.transfer_item2[1]);
        transTopAddress.setText(GuorenUtils.getMaskAddress(transferTarget));
        trans_type = BusinessConstant.transfer_type_item[0];//转账类型
        //服务费
        serviceFee = 0.01;
        // The hint is balance minus fee, so a balance of 5.00 shows 4.99; a balance at or below
        // 0.01 shows 0.00 instead of a negative amount.
        if (myguoren_num > serviceFee) {
            trans_guoren_num.setHint("可转出果仁数 " + GuorenUtils.getNumStr2Down(myguoren_num - serviceFee));
        } else {
            trans_guoren_num.setHint("可转出果仁数0.00");
        }
        showTransferCharge(true);
    }

    /**
     * 点击转账按钮进行逻辑处理
     */
    @Override
    public boolean checkTransGuoren() {
        boolean flag = false;
        input_number = trans_guoren_num.getText().toString().trim();
        L.i( initTag() + "--guoren_num---" + input_number + "---" +  GuorenUtils.String2Double(input_number) + "---" + myguoren_num);
        // Rejects any amount at or above the balance formatted by getNumStr2Down, so with 5.00 an
        // input of 5 is refused and 4.99 passes; the toast reports balance minus the fee as the
        // limit.
        if (GuorenUtils.String2Double(input_number) >= GuorenUtils.String2Double(GuorenUtils.getNumStr2Down(myguoren_num))) {
            ToastUtils.showShort(getActivity(), "扣除0.01个手续费，最多可转出" + GuorenUtils.getNumStr2Down(myguoren_num - 0.01) + "个");
        } else {
            //可以转账
            flag = true;
        }
        return flag;
    }

    /**
     * 设置转账请求参数params
     */
    @Override
    public void setTransferParams(String transferType) {
        super.setTransferParams(transferType);
        // Clears params so no entry from an earlier request is sent; the transferType argument
        // carries the password from the pay dialog and is sent under payPassword.
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("transferType", trans_type);
        params.put("address", transferTarget);
        params.put("walletId", transferTargetId);
        params.put("serviceFee", serviceFee);
        params.put("content", input_trans_desc);
        params.put("transferNum", input_number);
        params.put("payPassword", transferType);
    }

    @Override
    public void enterTransStatePage(String transferOutType, int orderId) {
        super.enterTransStatePage(transferOutType, orderId);
        bundle.clear();
        // Only the first transfer type opens the account detail page, with page key 0 and the
        // order id; an empty type is only logged and any other type does nothing.
        if (TextUtils.isEmpty(transferOutType)) {
            L.i(initTag() + "---TransferOutType---" + transferOutType);
        } else if (transferOutType.equals(BusinessConstant.transfer_type_item[0])) {
            intent.setClass(context, AccountDetailActivity.class);
            intent.putExtra(Constants.transfer_page_key, 0);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

}
