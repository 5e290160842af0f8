/*
 * Runs a pay-password check in three network-backed steps. goToPayPsdProcess asks for the password
 * state, showPsdDialog opens the input dialog, and checkPassword sends the typed password and
 * reports success to the watcher. The open dialog is kept in a field that the check callback
 * reads, so checkPassword only runs after showPsdDialog. Lock counts end the flow with a lock
 * dialog, while a 310 answer below those counts keeps the dialog open for another try.
 */
package com.cylerel.wallet.model.business;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.lormetec.base.ProHelper;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;

/**
 * Pay-password check on the current screen: the pay-password state is asked first (locked → lock
 * dialog, not set → SetPayPsdActivity), then the password is typed into the pay-password dialog and
 * checked by the server; a password the server accepts goes to the watcher.
 */
public class PayPsdPresenter {

    /** paypsd_value the dialog's forget-password link hands on. */
    private static final int PAYPSD_VALUE = 0;

    /**
     * Only one watcher is held, and adding another replaces it. If none is set, an accepted
     * password is dropped after the dialog closes.
     */
    private PayPsdCheckedResultWacher resultWacher;
    /**
     * Set by showPsdDialog and read by the check callback, so each answer acts on the dialog shown
     * last.
     */
    private CustomizePsdDiaog psdDialog;

    public void addPayPsdCheckedResultWacher(PayPsdCheckedResultWacher wacher) {
        this.resultWacher = wacher;
    }

    /**
     * 支付密码检验流程
     */
    public void goToPayPsdProcess() {
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack<CheckPayStatus>() {
            @Override
            public void onResponse(CheckPayStatus result) {
                // The activity is looked up when the answer arrives, so dialogs and the next
                // screen open on whatever screen is current then.
                Activity activity = ProHelper.getScreenHelper().currentActivity();
                if (result.getStatus() == 200) {
                    // Times 5 only locks when the result is also error; times 10 locks on its own.
                    if (result.getData().getTimes() == 5 && "error".equals(result.getData().getResult())) {
                        new MyDialog(activity).showLockDialog();
                    } else if (result.getData().getTimes() == 10) {
                        new MyDialog(activity).showLock10Dialog();
                    } else {
                        // Any other count with status 200 lets the user type the password.
                        showPsdDialog(activity);
                    }
                } else if (result.getStatus() == 311) {
                    // No pay password yet: it is set first.
                    Intent intent = new Intent(activity, SetPayPsdActivity.class);
                    // This only opens SetPayPsdActivity; the check itself does not resume here.
                    Bundle bundle = new Bundle();
                    bundle.putInt("set_psd_tag", 0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    // Other statuses go to the default handling of RequestResultCallBack.
                    super.onResponse(result);
                }
            }
        });
    }

    private void showPsdDialog(final Activity activity) {
        psdDialog = new CustomizePsdDiaog(activity, PAYPSD_VALUE);
        FragmentManager fragmentManager = activity.getFragmentManager();
        psdDialog.show(fragmentManager, "PayPsdPresenter");
        // Each completed password entry goes straight to the server check.
        psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
            @Override
            public void finish(String password) {
                checkPassword(activity, password);
            }
        });
    }

    private void checkPassword(final Activity activity, final String password) {
        PayPsdHttp.getInstance().requestCheckPayPsdStatus(password, new RequestResultCallBack<LockBean>() {
            @Override
            public void onResponse(LockBean result) {
                if (result.getStatus() == 200) {
                    // The dialog closes before the watcher hears of success.
                    psdDialog.dismiss();
                    if (resultWacher != null) {
                        resultWacher.checkedPsdResult(password);
                    }
                } else if (result.getStatus() == 310) {
                    // Lock counts of 10 and 5 close the dialog and show the matching lock dialog.
                    if (result.getLockTimes() == 10) {
                        psdDialog.dismiss();
                        new MyDialog(activity).showLock10Dialog();
                    } else if (result.getLockTimes() == 5) {
                        psdDialog.dismiss();
                        new MyDialog(activity).showLockDialog();
                    } else {
                        // Below a lock count, the entry is cleared and the server message is
                        // shown, so the next complete entry runs checkPassword again.
                        psdDialog.getMyPassword().clearPassword();
                        psdDialog.getPaypsdResult().setText(result.getMsg());
                    }
                } else {
                    // Any other status closes the dialog before the default handling runs.
                    psdDialog.dismiss();
                    super.onResponse(result);
                }
            }
        });
    }

    /**
     * Receives the pay password once the server has accepted it.
     */
    public interface PayPsdCheckedResultWacher {
        void checkedPsdResult(String psd);
    }
}
