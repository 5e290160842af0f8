/*
 * Shows one bank card passed in the launching intent (bank name, background, icon and last four
 * digits) and lets the user open its repayment records or delete it. Deleting first asks the
 * server for the pay-password status. Depending on the reply it shows a lock dialog, a password
 * dialog, or deletes at once with an empty password. The MD5 of the password is then sent with the
 * card id. On success it posts a list-refresh event and pops back to the screen named by the
 * "intent_tag" extra. The hasPayPsd flag set during the status check is read again in the delete
 * callback.
 */
package com.cylerel.wallet.firstmodule.credit;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;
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
import com.cylerel.wallet.minemodule.bankcard.MyBankCardActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.CheckPayStatus;
import com.cylerel.wallet.model.bean.login.LockBean;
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

public class CreditCardManageActivity extends TitleBarActivity {

	/**
	 * Card read from the "bankDetail" extra; its id goes both to the record screen and to the
	 * delete request.
	 */
	SearchBankBean.DataEntity.ListEntity   bankCard;
	private TextView bankNameText ;
	private RelativeLayout    cardBgLayout ;
	private ImageView bankIconView ;
	private TextView   cardTypeText;
	/**
	 * Name of the launching screen; only "CreditcardListActivity" and "MyBankCardActivity" cause
	 * screens to be popped after a successful delete.
	 */
	private String intentTag;
	private CustomizePsdDiaog psdDialog;
	private MyDialog lockDialog = new MyDialog(this) ;
	/**
	 * Set by the status check before showPsdDialog runs; when false, psdDialog is never created
	 * here, so the delete callback skips dismissing or clearing it.
	 */
	private boolean hasPayPsd = true;

	@Override
	public int layoutId() {
		return R.layout.activity_credit_card_manage;
	}


	private void bindViews(){
		/*---------------------BankName------------------*/
		bankNameText = (TextView) findViewById(R.id.tv_bank_name) ;
		cardBgLayout =	(RelativeLayout) findViewById(R.id.rl_credit_card_bg) ;
		bankIconView =	(ImageView) findViewById(R.id.iv_bank_icon) ;
		cardTypeText =	(TextView) findViewById(R.id.tv_bank_type_weihao) ;
	}
	@Override
	public void initView() {
		super.initView();
		bindViews();
		// Must run before showCardInfo, which reads bankCard.
		loadIntentData();
		showTitle();
		showCardInfo();
	}
	private void loadIntentData(){
		// Assumes the intent carries extras; bundle is an inherited field and is reused for the
		// outgoing intent in onclick.
		bundle = getIntent().getExtras() ;
		bankCard = (SearchBankBean.DataEntity.ListEntity) bundle.getSerializable("bankDetail") ;
		intentTag = bundle.getString("intent_tag") ;
	}


	private void showTitle(){
		tvUserTitle.setText(getString(R.string.credit_card));
		titleBtnRight.setVisibility(View.GONE);
	}

	private void showCardInfo(){
		bankNameText.setText(bankCard.getBankName());
		cardBgLayout.setBackgroundResource(BankUtils.setBankCardBg2(bankCard.getBankName()));
		bankIconView.setImageResource(BankUtils.setBankCardIcon(bankCard.getBankName()));
		// Keeps the last four characters, e.g. "6225880112345678" gives "5678"; a card number
		// shorter than four characters makes substring throw.
		String cardPost = bankCard.getCardNo().substring(bankCard.getCardNo().length() - 4,
				bankCard.getCardNo().length());
		cardTypeText.setText(getString(R.string.credit_card)+" ("+cardPost+")");
	}
	@Override
	public void initData() {
		super.initData();
	}

	public void onclick(View v){
		switch(v.getId()){
			case R.id.btn_delete_card:
				checkPayPsd();
				break;
			case R.id.title_ib_left:
				finish();
				break;
			case R.id.rl_repay_record:
				Intent intent = new Intent(context,CreditRepayRecordActivity.class) ;
				// Clearing the shared bundle means the record screen receives only cardId, not
				// bankDetail or intent_tag.
				bundle.clear();
				bundle.putInt("cardId", bankCard.getId());
				L.i(initTag() + "---intent_tag---" + intentTag);
				intent.putExtras(bundle) ;
				startActivity(intent);
				break ;
		}
	}

	private void checkPayPsd() {
		PayPsdHttp.getInstance().checkUserPswStatus(new RequestResultCallBack() {
			@Override
			public void onResponse(BaseBean result) {
				handlePayStatus((CheckPayStatus) result);
			}

			public void handlePayStatus(CheckPayStatus result) {
				// Status 200 with times 5 and result "error" shows the lock dialog, and times 10
				// shows the ten-times lock dialog whatever the result. Any other 200 reply means a
				// password exists. Status 311 means no password is set, and 300 clears the stored
				// user info.
				if (result.getStatus() == 200) {
					if (result.getData().getTimes() == 5 && result.getData().getResult().equals("error")) {
						lockDialog.showLockDialog();
					} else if(result.getData().getTimes() == 10){
						lockDialog.showLock10Dialog();
					}else{
					//支付密码已设置
					hasPayPsd = true;
					showPsdDialog();
					}
				}else if(result.getStatus() == 311){
					L.i(initTag() + "---支付密码未设置---" + result.getMsg());
					//支付密码未设置
					hasPayPsd = false;
					showPsdDialog();
				}else if(result.getStatus() == 300){
					ProjectPresenter.getInstance().clearUserInfo();
					ToastUtils.showLong(result.getMsg());
				} else {
					ToastUtils.showLong(result.getMsg());
				}
			}
		});

	}

	private void showPsdDialog() {
		if (hasPayPsd) {
			psdDialog = new CustomizePsdDiaog(this, 15);
			FragmentManager fragmentManager = getFragmentManager();
			if (!(psdDialog instanceof DialogFragment)) {
				psdDialog.show(fragmentManager, "PayWindow");
			} else {
				VdsAgent.showDialogFragment(psdDialog, fragmentManager, "PayWindow");
			}
			// The listener is attached after showing; the entered password is passed straight to
			// deleteCard.
			psdDialog.setOnPasswordFinishListener(new CustomizePsdDiaog.TransferGuoren() {

				@Override
				public void finish(String password) {
					deleteCard(password);
				}
			});
		}else{
			// Without a pay password the request still goes out, with an empty string run through
			// the same MD5 step.
			showProgrsssBar();
			deleteCard("");
		}

	}

	private void  deleteCard(String password){
		try {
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
				dismissProgressBar();
					if(result.getStatus() == 200){
						// The password dialog exists only when hasPayPsd is true, so each dismiss
						// or clear is guarded by it.
						if(hasPayPsd)
						psdDialog.dismiss();
						ToastUtils.showLong(CreditCardManageActivity.this, getString(R.string.bank_deleteOk));
						// TextUtils.equals tolerates a null tag; if neither name matches, only the
						// toast is shown and this screen stays open.
						if(TextUtils.equals(intentTag, "CreditcardListActivity")){
							ProHelper.eventPost(new MyBanListEvent(true)) ;
							ProHelper.getScreenHelper().popActivitiesAbove(CreditcardListActivity.class);
						}else	if(TextUtils.equals(intentTag, "MyBankCardActivity")){
							ProHelper.eventPost(new MyBanListEvent(true)) ;
							ProHelper.getScreenHelper().popActivitiesAbove(MyBankCardActivity.class);
						}
					}else if(result.getStatus() == 310){
					if(result.getLockTimes() == 10){
						if(hasPayPsd)
						psdDialog.dismiss();
						lockDialog.showLock10Dialog() ;
					}else if(result.getLockTimes() == 5){
						if(hasPayPsd)
						psdDialog.dismiss();
						lockDialog.showLockDialog() ;
					}else{
						ToastUtils.showShort(CreditCardManageActivity.this, result.getMsg().toString()) ;
					}
				}else if(result.getStatus() == 300){
					ProjectPresenter.getInstance().clearUserInfo();
					ToastUtils.showLong(result.getMsg());
				}else if(result.getStatus() != 200){
					if(hasPayPsd)
					psdDialog.getMyPassword().clearPassword();
					ToastUtils.showLong(CylerelApplication.appContext, result.getMsg());
				}
			}

		});
	}

}
