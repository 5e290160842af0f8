/*
 * Callbacks through which RealizePresenter hands results to the screen. It also makes two calls
 * into the screen: reading the amount for the click check and showing the tips dialog.
 */
package com.cylerel.wallet.firstmodule.realize.mvp;

import com.lormetec.base.mvp.view.BaseView;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.realize.RealizePayBean;
import com.cylerel.wallet.model.bean.user.BankListBean;

import java.util.List;

public interface RealizeView extends BaseView {
    /**
     * Receives the presenter's own lists, which the presenter clears and refills on each
     * successful load.
     */
    void getUserBankCards(BankListBean bankList, List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportCards,
                          List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportCards,
                          List<BankListBean.DataEntity.SupportCreditCardEntity> creditCards);

    void updateRealizePayResult(RealizePayBean realizePayBean);

    void checkPayPsdStatus(CheckPayStatus checkPayStatus);

    void checkPayPsdRight(LockBean lockBean);

    void checkVerifyStatus(boolean needCheckVerify);

    double getRealizeGopNum();

    void showRealizeDialogTips();
}
