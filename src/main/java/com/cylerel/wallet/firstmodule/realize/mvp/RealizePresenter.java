/*
 * Runs the withdrawal screen's server requests and hands each result to RealizeView. Each request
 * builds an HTTP helper and an anonymous RequestResultCallBack. Both of that callback's onResponse
 * overloads cast the response to the expected bean and pass it to one handler, so a response of
 * any other type throws ClassCastException. The bank card lists are state the presenter owns: each
 * successful load clears and refills them, and the same instances go to the view every time. The
 * other requests keep no state and simply forward their result, or drop it when it fails the
 * handler's checks.
 */
package com.cylerel.wallet.firstmodule.realize.mvp;

import android.text.TextUtils;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.mvp.presenter.BasePresenter;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.bean.realize.RealizePayBean;
import com.cylerel.wallet.model.bean.security.FaceVerifyStatus;
import com.cylerel.wallet.model.bean.user.BankListBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.model.http.realize.RealizeHttp;
import com.cylerel.wallet.model.http.security.FaceVerifyHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.umeng.a.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealizePresenter extends BasePresenter<RealizeView, RealizeModel> {

    double realizeGopNum = 0;
    private double realizeFee = 0;
    double realizeAmount = 0;
    /**
     * Kept across loads: handleBankList replaces its data on each successful response and passes
     * this same instance to the view.
     */
    BankListBean bankList = new BankListBean();
    /**
     * These three lists are the instances handed to the view, so a later load clears and refills
     * lists the view may still hold.
     */
    private List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> supportSavingsCards = new ArrayList<>();
    private List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsCards = new ArrayList<>();
    private List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCards = new ArrayList<>();
    UserHttp userHttp = new UserHttp("RealizePresenter");

    /**
     * 加载用户绑定的信用卡和储蓄卡
     */
    public void loadUserBankCards() {
        BankHttp userBankHttp = new BankHttp(initTag());
        // Cards are requested with the "withdraw" argument. The view hears only of a 200 status
        // with data, so a failed request leaves the lists and the view as they were.
        userBankHttp.queryBankList("withdraw", new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleBankList((BankListBean) bean);
            }

            @Override
            public void onResponse(Object o) {
                handleBankList((BankListBean) o);
            }

            public void handleBankList(BankListBean responseInfo) {
                // Lets the base callback handle the response before the status check runs.
                super.onResponse(responseInfo);
                if (responseInfo.getStatus() == 200 && responseInfo.getData() != null) {
                    bankList.setData(responseInfo.getData());
                    List<BankListBean.DataEntity.SupportSavingsDepositCardEntity> SupportSavingsDepositCard = responseInfo.getData()
                            .getSupportSavingsDepositCard();
                    List<BankListBean.DataEntity.NotSupportSavingsDepositCardEntity> notSupportSavingsDepositCard = responseInfo.getData()
                            .getNotSupportSavingsDepositCard();
                    List<BankListBean.DataEntity.SupportCreditCardEntity> supportCreditCard = responseInfo.getData()
                            .getSupportCreditCard();
                    // Each list is cleared even when the server's list is null. A missing category
                    // therefore reaches the view as an empty list rather than as stale cards.
                    supportSavingsCards.clear();
                    if (SupportSavingsDepositCard != null) {
                        supportSavingsCards.addAll(SupportSavingsDepositCard);
                    }
                    notSupportSavingsCards.clear();
                    if (notSupportSavingsDepositCard != null) {
                        notSupportSavingsCards.addAll(notSupportSavingsDepositCard);
                    }
                    supportCreditCards.clear();
                    if (supportCreditCard != null) {
                        supportCreditCards.addAll(supportCreditCard);
                    }

                    getView().getUserBankCards(bankList, supportSavingsCards, notSupportSavingsCards, supportCreditCards);
                }
            }
        });
    }

    public void checkPayPsdStatus2() {
        // The status bean goes to the view with no status or null check, so failed or null
        // responses arrive there as they are.
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handlePayStatus((CheckPayStatus) bean);
            }

            @Override
            public void onResponse(Object o) {
                handlePayStatus((CheckPayStatus) o);
            }

            public void handlePayStatus(CheckPayStatus checkPayStatus) {
                getView().checkPayPsdStatus(checkPayStatus);
            }
        });
    }


    public void checkPayPsd(String psw) {
        // As with checkPayPsdStatus2, the LockBean reaches the view unfiltered, and
        // checkPayPsdRight decides whether the password was accepted.
        PayPsdHttp.getInstance().requestCheckPayPsdStatus(psw, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleLockBean((LockBean) bean);
            }

            @Override
            public void onResponse(Object o) {
                handleLockBean((LockBean) o);
            }

            public void handleLockBean(LockBean bean) {
                getView().checkPayPsdRight(bean);
            }
        });
    }

    /**
     * 提现流程
     */
    public void realizePay( String type, String password, int bankCardId, double amount) {
        // type goes only to the RealizeHttp constructor. The password, card id and amount are sent
        // as given.
        RealizeHttp realizeHttp = new RealizeHttp(type);
        realizeHttp.gopRealizePay(password, bankCardId, amount, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleRealizePay((RealizePayBean) bean);
            }

            @Override
            public void onResponse(Object o) {
                handleRealizePay((RealizePayBean) o);

            }

            public void handleRealizePay(RealizePayBean realizePayBean) {
                super.onResponse(realizePayBean);
                // Only a 200 status with non-null data is logged and reported, so
                // updateRealizePayResult never receives an error response from here.
                if (realizePayBean.getStatus() == 200 && realizePayBean.getData() != null) {
                    L.i(initTag() + "---RealizePresenter---" + realizePayBean.getStatus());
                    getView().updateRealizePayResult(realizePayBean);
                }
            }
        });
    }

    /**
     * 点击兑现埋点
     */
    public void onRealizeClick() {
        HashMap<String, String> mapTwo = new HashMap<>();
        mapTwo.put("type", ProHelper.getInstance().getString(R.string.realize_btn_click_times));
        c.a(ProHelper.getInstance(), "1", mapTwo);
        // c.a is called on every click. The tips dialog then shows only when the view reports a
        // nonzero amount: 0 skips it, while 0.5 shows it.
        if (getView().getRealizeGopNum() != 0) {
            getView().showRealizeDialogTips();
        }
    }

    /**
     * 判断是否已经做过人脸识别
     */
    public void checkFaceVerifyStatus() {
        FaceVerifyHttp faceVerifyHttp = new FaceVerifyHttp(initTag());
        faceVerifyHttp.getFaceVerifyStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean bean) {
                handleFaceVerifyStatus((FaceVerifyStatus) bean);
            }

            @Override
            public void onResponse(Object o) {
                handleFaceVerifyStatus((FaceVerifyStatus) o);
            }

            public void handleFaceVerifyStatus(FaceVerifyStatus faceVerifyStatus) {
                super.onResponse(faceVerifyStatus);
                // A null response or null data returns without calling the view. So do a non-200
                // status and an empty face-verify string below, which means checkVerifyStatus is
                // called only for status 200 with a non-empty value.
                if (faceVerifyStatus == null || faceVerifyStatus.getData() == null) {
                    return;
                }
                if (faceVerifyStatus.getStatus() == 200) {
                    if (!TextUtils.isEmpty(faceVerifyStatus.getData().getFaceVerifyStatus())) {
                        // The result is true only when the string equals element 1 of
                        // FaceVerifyHttp.faceVerityStatus; any other non-empty value gives false.
                        if (faceVerifyStatus.getData().getFaceVerifyStatus().equals(FaceVerifyHttp.faceVerityStatus[1])) {
                            getView().checkVerifyStatus(true);
                        } else {
                            getView().checkVerifyStatus(false);
                        }
                    }
                }

            }
        });


    }
}
