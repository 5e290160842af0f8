/*
 * Shows one contact from intent extras, either a Guoren contact (pageTag 2) or a wallet contact,
 * and starts a transfer to it. Pressing transfer disables the button and asks GuorenUserPresenter
 * whether the user is name-verified. doUpdateForUser gets the answer and then opens the transfer
 * page, shows a verification dialog whose confirm opens NameAuthenActivity with the same extras,
 * or reports an error, and then re-enables the button. Editing the remark opens RemarkNameActivity
 * for a result; a successful result updates the header text and posts an event so the contact list
 * refreshes.
 */
package com.cylerel.wallet.minemodule.contactsmodule.detail;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.securitycenter.nameauthen.NameAuthenActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.business.GuorenUserPresenter;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.IntentKeys;
import com.cylerel.wallet.model.event.mine.WalletContactsUpdateEvent;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsDetailActivity extends TitleBarActivity implements GuorenUserPresenter.UserQueryResultWatcher, TwoSelectDialog.DialogFragmentClickImpl{

	String contactName;
	String phone;
	String nickName;
	String address;
	String picture;
	/**
	 * 2 marks a Guoren contact and 3 a wallet contact; startTransfer sets the transfer page key
	 * only for these two values.
	 */
	int pageTag; //果仁钱包联系人和钱包联系人标记

	private TextView nameView; //联系人姓名
	private TextView phoneView; //联系人电话
	private String remark; //备注名
	private String realName; //真实姓名
	private TextView accountView;
	private ImageView noAuthenIcon;
	private Button transferButton;
	private CircleImageView headImage; //头像
	private TextView realNameView;
	private TextView remarkView; //显示的备注名
	/**
	 * Contact id from the "id" extra, 0 when absent; it is passed to RemarkNameActivity and to the
	 * transfer page.
	 */
	private int personId;
	private boolean updated=false;

	@Override
	public int layoutId() {
		return R.layout.activity_contacts_detail;
	}

	@Override
	public void initView() {
		super.initView();

		titleBtnRight.setVisibility(View.GONE);

		bindViews();
		// Must run after bindViews, because loadExtras writes into the bound views.
		loadExtras();
	}

	private void loadExtras() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// A missing page_tag defaults to 2, so such a contact is shown as a Guoren contact.
			pageTag = bundle.getInt("page_tag", 2);
			picture = bundle.getString("sendPicture");
		}

		//显示头像
		if(picture==null||picture.equals("")){
			// With no picture URL, a built-in icon is chosen by contact type; otherwise the URL is
			// loaded into the head image through ProHelper's image loader.
			if(pageTag == 2){
				headImage.setImageResource(R.drawable.he_icon);
			}else{ //钱包联系人
				headImage.setImageResource(R.drawable.zgr_qblxr);
			}
		}else{
			ProHelper.getPicassoHelper().load(picture).into(headImage);
		}

		phone = bundle.getString("sendPhone");
		nickName = bundle.getString("sendNick");
		contactName = bundle.getString("sendName");
		address = bundle.getString("sendAddress");
		remark = bundle.getString("sendRemark");
		realName = bundle.getString("sendRealName");

		L.i(initTag()+"--sendAddress--"+address+"---sendNick---"+nickName);

		//初始化显示信息
		if (pageTag==2) {
			tvUserTitle.setText("果仁宝联系人");

			phoneView.setText(phone);
			// An empty or missing nickname shows a placeholder name rather than a blank line.
			if (nickName!=null&&!nickName.equals("")) nameView.setText(nickName);
			else nameView.setText("未命名用户");

			//备注名显示
			if(remark != null && !remark.equals("")){
				remarkView.setVisibility(View.VISIBLE);
				remarkView.setText("备注名："+remark);
			}else{
				remarkView.setVisibility(View.GONE);
			}

			//是否实名认证标记
			if(realName != null && !realName.equals("")) {
				noAuthenIcon.setVisibility(View.GONE);
				realNameView.setVisibility(View.VISIBLE);
				realNameView.setText("真实姓名："+realName);
			}else{
				noAuthenIcon.setVisibility(View.VISIBLE);
				realNameView.setVisibility(View.GONE);
			}
		} else {
			tvUserTitle.setText("联系人详情");

			// Wallet contacts show a masked address from GuorenUtils in the phone line, and the
			// account label is hidden.
			phoneView.setText(GuorenUtils.getMaskAddress(address));
			nameView.setText(contactName);

			accountView.setVisibility(View.GONE);
		}

		personId = bundle.getInt("id", 0);

	}

	private void bindViews(){
		headImage = (CircleImageView) findViewById(R.id.user_head);
		nameView = (TextView) findViewById(R.id.user_name);
		phoneView = (TextView) findViewById(R.id.user_phone);
		accountView = (TextView) findViewById(R.id.zhanghao);
		noAuthenIcon = (ImageView) findViewById(R.id.noAthen_icon);
		realNameView = (TextView) findViewById(R.id.user_realName);
		remarkView = (TextView) findViewById(R.id.user_remark);
		transferButton = (Button) findViewById(R.id.user_transfer);
	}


	@Override
	public void onBackPressed() {
		this.setResult(Constants.contactsCode);
		this.finish();
	}

	public void onclick(View v) {
		switch (v.getId()){
			case R.id.title_ib_left:
				this.setResult(Constants.contactsCode);
				this.finish();
				break;
			case R.id.user_transfer:
				// Disabled to block repeated taps while the verification query runs;
				// doUpdateForUser enables it again whatever the status.
				transferButton.setClickable(false);

				//跳转转账页面
				checkUserNamed();
				break;
			case R.id.user_setNick:
				Intent intent = new Intent(this,RemarkNameActivity.class);
				intent.putExtra("personId", personId);
				startActivityForResult(intent,IntentKeys.CODE_REMARK_NAME);
				break;
		}
	}

	/**
	 * 检查用户是否实名认证
	 */
	private void checkUserNamed() {
		GuorenUserPresenter guorenUserPresenter = new GuorenUserPresenter();
		guorenUserPresenter.addUserQueryResultWatcher(this);
		// The result arrives in doUpdateForUser, because this activity registered itself as the
		// watcher.
		guorenUserPresenter.getUserIsNamed();

	}

	/**
	 * 开始转账
	 * @param needAuthen 是否先跳转实名认证
     */
	private void startTransfer(boolean needAuthen) {
		Bundle mBundle = new Bundle();
		Intent intent = null;
		// Verification is needed, so NameAuthenActivity opens with authen_psd_tag 10 and gets the
		// same transfer extras that TransfersActivity would get.
		if (needAuthen) {
			intent = new Intent(ContactsDetailActivity.this, NameAuthenActivity.class);
			mBundle.putInt("authen_psd_tag", 10);
		} else {
			intent = new Intent(ContactsDetailActivity.this, TransfersActivity.class);
		}
		// phone_or_address carries the phone for Guoren contacts and the address for wallet
		// contacts.
		if(pageTag == 2){ //果仁宝联系人转账
			mBundle.putInt(Constants.transfer_page_key, Constants.trans_cylerel_contacts);
			mBundle.putString("phone_or_address", phone);
		}else if(pageTag == 3){ //钱包联系人
			mBundle.putInt(Constants.transfer_page_key, Constants.trans_wallet_contacts_value);
			mBundle.putString("phone_or_address", address);
		}

		mBundle.putInt("personId", personId);
		mBundle.putString("name", contactName);
		mBundle.putString("photo", picture);

		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when RemarkNameActivity reports RESULT_REMARK, which it sets after the server
		// accepts the remark.
		if(requestCode == IntentKeys.CODE_REMARK_NAME && resultCode == Constants.RESULT_REMARK){
			// Guoren contacts keep their nickname and show the remark on its own line; wallet
			// contacts show the remark as their name.
			if (pageTag==2) {
				remarkView.setVisibility(View.VISIBLE);
				remarkView.setText("备注名："+data.getStringExtra("remark"));
			}else{
				nameView.setText(data.getStringExtra("remark"));
			}

			updated = true;
			//跟新通讯录列表
			WalletContactsUpdateEvent walletContactsUpdateEvent = new WalletContactsUpdateEvent();
			walletContactsUpdateEvent.isUpdate = true;
			ProHelper.eventPost(walletContactsUpdateEvent);
		}
	}

	@Override
	public void doPositiveClick() {
		this.startTransfer(true);
		authenDialog.dismiss();
	}

	@Override
	public void doNegativeClick() {
		// Dismisses only while the dialog is actually showing.
		if(authenDialog != null && authenDialog.getDialog() != null && authenDialog.getDialog().isShowing()){
			authenDialog.dismiss();
		}
	}

	@Override
	public void doUpdateForUser(final int result, Object object) {
		// Status 200 means verified and goes straight to the transfer page, and 400 means not
		// verified, so the user is asked through the dialog. Status 300 means the token is no
		// longer valid, so stored user info is cleared. Anything else, including a null result,
		// shows a generic error.
		if(object != null && ((BaseBean)object).getStatus() == 200){
			this.startTransfer(false);
		}else if(object != null && ((BaseBean)object).getStatus() == 400){
			showAuthenDialog();
		}else if(object != null && ((BaseBean)object).getStatus() == 300){
			ProjectPresenter.getInstance().clearUserInfo();
			ToastUtils.showLong(this.getString(R.string.token_disable_login_again));
		} else {
			ToastUtils.showLong(context, this.getString(R.string.request_error));
		}

		transferButton.setClickable(true);

	}

	/**
	 * 是否实名认证弹出框
	 */
	private TwoSelectDialog authenDialog;
	private void showAuthenDialog() {
		authenDialog = new TwoSelectDialog();
		authenDialog.setSelectButtonClick(this);
		authenDialog.setDialogText(getString(R.string.name_authen_title), getString(R.string.pleace_identity_for_security), getString(R.string.name_authen_ok), getString(R.string.name_authen_no));
		TwoSelectDialog dialog = authenDialog;
		FragmentManager fragmentManager = getFragmentManager();
		String tag = initTag();
		// A TwoSelectDialog that is a DialogFragment is shown through VdsAgent.showDialogFragment
		// with the activity tag; the direct show call covers the other case.
		if (!(dialog instanceof DialogFragment)) {
			dialog.show(fragmentManager, tag);
		} else {
			VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
		}
	}

}
