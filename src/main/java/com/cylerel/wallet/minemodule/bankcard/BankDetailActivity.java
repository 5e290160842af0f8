/*
 * Removes a bound card only after the server has checked the pay password. initView reads the card
 * from the extras and fills in its name, background, icon and last four digits. The delete button
 * calls checkPayPsd, whose answer shows a lock notice, opens the confirmation holding a PayWindow,
 * or, when no password is set, calls deleteCard at once. PayWindow calls back into deleteCard, and
 * hasPayPsd, set by checkPayPsd, tells handleDeleteResult whether there is a PayWindow to dismiss
 * or clear.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
import com.cylerel.wallet.minemodule.bankcard.dialog.BankDeleteDialog;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.model.http.psd.PayPsdHttp;
import com.cylerel.wallet.project.MyDialog;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.CustomizePsdDiaog;
import com.cylerel.wallet.utils.MD5Encoder;

/**
 * Detail of a bound (non-credit) card, opened from MyBankCardActivity with the card under
 * "bankDetail". The delete button asks for a confirmation (BankDeleteDialog), then for the pay
 * password in the PayWindow, and then deletes the card; on success the card list is told to reload
 * and this screen closes.
 * The card-manage layout is shared with CreditCardManageActivity; its repay-record row is hidden.
 */
public class BankDetailActivity extends TitleBarActivity {

    /**
     * The card shown and deleted here, read from the extras in initView; deleteCard sends its id.
     */
    SearchBankBean.DataEntity.ListEntity bankCard;
    private TextView bankNameText;
    private RelativeLayout cardBgLayout;
    private ImageView bankIconView;
    private TextView cardTypeText;
    /**
     * Set only by showPayWindow and never on the no-password path, which is why every use in
     * handleDeleteResult is guarded by hasPayPsd.
     */
    private PayWindow payWindow;
    private MyDialog lockDialog = new MyDialog(this);
    /** False when the server reports no pay password set (311); the card is then deleted without one. */
    private boolean hasPayPsd = true;

    @Override
    public int layoutId() {
        return R.layout.activity_credit_card_manage;
    }

    private void bindViews() {
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardBgLayout = (RelativeLayout) findViewById(R.id.rl_credit_card_bg);
        bankIconView = (ImageView) findViewById(R.id.iv_bank_icon);
        cardTypeText = (TextView) findViewById(R.id.tv_bank_type_weihao);
        findViewById(R.id.rl_repay_record).setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        bundle = getIntent().getExtras();
        // The extras must carry a SearchBankBean list entry under "bankDetail"; showCardInfo reads
        // it straight away.
        bankCard = (SearchBankBean.DataEntity.ListEntity) bundle.getSerializable("bankDetail");
        tvUserTitle.setText(getString(R.string.chuxu_bankcard));
        titleBtnRight.setVisibility(View.GONE);
        showCardInfo();
    }

    private void showCardInfo() {
        String bankName = bankCard.getBankName();
        bankNameText.setText(bankName);
        cardBgLayout.setBackgroundResource(BankUtils.setBankCardBg2(bankName));
        bankIconView.setImageResource(BankUtils.setBankCardIcon(bankName));
        String cardNo = bankCard.getCardNo();
        // The last four characters of the card number, so the number needs at least four:
        // "6222021234567890" gives "7890", and the label becomes the chuxu_bankcard string
        // followed by " (7890)".
        String cardPost = cardNo.substring(cardNo.length() - 4);
        cardTypeText.setText(getString(R.string.chuxu_bankcard) + " (" + cardPost + ")");
    }

    /**
     * Routes clicks by view id: the delete button starts the password check rather than deleting,
     * the title's left button closes the screen, and any other id does nothing.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_card:
                checkPayPsd();
                break;
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    /**
     * Asks the server for the pay-password state first: locked (5 wrong tries, or 10) shows the
     * lock notice, 200 asks for the confirmation and then the password, 311 (none set) deletes
     * without it.
     */
    private void checkPayPsd() {
        PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean result) {
                handlePayStatus((CheckPayStatus) result);
            }

            public void handlePayStatus(CheckPayStatus result) {
                if (result.getStatus() == 200) {
                    // Times 5 locks only together with result "error", while times 10 locks
                    // whatever result says; any other answer, e.g. times 3, goes on to the
                    // confirmation.
                    if (result.getData().getTimes() == 5 && result.getData().getResult().equals("error")) {
                        lockDialog.showLockDialog();
                    } else if (result.getData().getTimes() == 10) {
                        lockDialog.showLock10Dialog();
                    } else {
                        // Set back to true because an earlier 311 answer on this screen may have
                        // cleared it.
                        hasPayPsd = true;
                        showPayWindow();
                    }
                } else if (result.getStatus() == 311) {
                    L.i(initTag() + "---支付密码未设置---" + result.getMsg());
                    hasPayPsd = false;
                    // No password window takes part here, so a progress bar covers the wait and
                    // handleDeleteResult dismisses it; deleteCard still hashes the empty password.
                    showProgrsssBar();
                    deleteCard("");
                } else if (result.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(result.getMsg());
                } else {
                    ToastUtils.showLong(result.getMsg());
                }
            }
        });
    }

    private void showPayWindow() {
        // A new window for each delete attempt, bound to this activity so that a completed
        // password reaches deleteCard.
        payWindow = new PayWindow(this);
        BankDeleteDialog deleteDialog = new BankDeleteDialog(payWindow);
        FragmentManager fragmentManager = getFragmentManager();
        // The confirmation dialog, holding the pay window, is shown as a dialog fragment tagged
        // with initTag().
        VdsAgent.showDialogFragment(deleteDialog, fragmentManager, initTag());
    }

    /**
     * bankcard/delete with the MD5 of the pay password. 310 is a wrong password (with the lock
     * notices at 5 and 10 tries), 300 an expired login.
     */
    void deleteCard(String password) {
        try {
            // The server gets the MD5 of the password, including the empty string sent when none
            // is set; if encoding throws, the trace is printed and password keeps the value it was
            // passed.
            password = MD5Encoder.encode(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new BankHttp(initTag()).deleteBindBank(bankCard.getId(), password, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean result) {
                handleDeleteResult((LockBean) result);
            }

            public void handleDeleteResult(LockBean result) {
                // Runs on every answer, whichever path led here, although only the no-password
                // path showed the bar.
                dismissProgressBar();
                if (result.getStatus() == 200) {
                    if (hasPayPsd)
                        payWindow.dismiss();
                    ToastUtils.showLong(BankDetailActivity.this, getString(R.string.bank_deleteOk));
                    ProHelper.eventPost(new MyBanListEvent(true));
                    finish();
                } else if (result.getStatus() == 310) {
                    // A wrong password (310) closes the window only when the count reaches 10 or
                    // 5, replacing it with the matching lock notice; at other counts the window
                    // stays open and the message is toasted.
                    if (result.getLockTimes() == 10) {
                        if (hasPayPsd)
                            payWindow.dismiss();
                        lockDialog.showLock10Dialog();
                    } else if (result.getLockTimes() == 5) {
                        if (hasPayPsd)
                            payWindow.dismiss();
                        lockDialog.showLockDialog();
                    } else {
                        ToastUtils.showShort(BankDetailActivity.this, result.getMsg().toString());
                    }
                } else if (result.getStatus() == 300) {
                    ProjectPresenter.getInstance().clearUserInfo();
                    ToastUtils.showLong(result.getMsg());
                } else {
                    // Any other failure keeps the window open and empties its typed digits, so the
                    // user can enter the password again.
                    if (hasPayPsd)
                        payWindow.getMyPassword().clearPassword();
                    ToastUtils.showLong(CylerelApplication.appContext, result.getMsg());
                }
            }
        });
    }

    /**
     * Pay-password window of the delete step; a full password deletes the card. Value 15 hides
     * "forgot password", as for deleting a credit card.
     */
    public static class PayWindow extends CustomizePsdDiaog {

        public PayWindow() {
        }

        public PayWindow(final BankDetailActivity activity) {
            super(activity, 15);
            setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {
                @Override
                public void finish(String password) {
                    activity.deleteCard(password);
                }
            });
        }
    }
}
