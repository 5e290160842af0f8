/*
 * Screen where the user enters or scans a destination address, has the server check it, and then
 * opens TransfersActivity with the result. initView binds the views, reads an optional market
 * address from the launching intent, sets the title and may show a one-time guide dialog. initData
 * attaches a watcher that enables the transfer button only for certain input lengths, and limits
 * which characters can be typed. Scanning first asks for the camera permission, then starts
 * CaptureActivity. A scan that passes CheckUtils.checkAddress is checked with the server right
 * away. On status 200, requestAddressCheck stores the nick, photo and type from the reply, and
 * openTransferPage turns the type into a page key.
 */
package com.cylerel.wallet.minemodule.address;

import android.Manifest;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.PermisssionUtils;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.transfergop.NewTargetAddress;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.EditTextChar;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.NoviceGuideDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

public class TransferAddressActivity extends TitleBarActivity {

	private RelativeLayout scanLayout;
	private EditText addressInput;
	private Button contactsButton;
	private Button transferButton;
	ImageButton leftButton;
	ImageButton rightButton;
	private TextView titleText;

	/**
	 * Trimmed text of the address field. Both the watcher and requestAddressCheck refresh it, and
	 * openTransferPage sends it as "target".
	 */
	String inputAddress;
	String marketAddress;
	/**
	 * These three are reset to empty on every status-200 check, so an earlier address's nick,
	 * photo or type never carries over.
	 */
	String targetNick="";
	String targetPhoto="";
	String transferType="";

	private boolean hasPendingRequest;

	@Override
	public int layoutId() {
		return R.layout.activity_transfer_address;
	}

	@Override
	public int actionBarLayoutID() {
		return R.layout.titlebar_scan;
	}

	@Override
	public void initView() {
		super.initView();
		bindViews();
		// Runs after bindViews. If the intent has no extras, marketAddress stays null.
		loadMarketAddress();
		titleText.setText("转到新地址");
		noviceGuide();

	}

	private void loadMarketAddress() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			marketAddress = bundle.getString("trans_add_marketAddress");
		}
	}

	@Override
	public void initData() {
			// Only characters in EditTextChar.idCard_char can be typed, while getInputType keeps
			// the normal text keyboard.
			addressInput.addTextChangedListener(addressWatcher);
			addressInput.setKeyListener(new NumberKeyListener(){
				@Override
				protected char[] getAcceptedChars() {
					return EditTextChar.idCard_char;
				}
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_TEXT;
				}
			});
	}

	public void noviceGuide() {
		// The guide shows only while the stored flag is false. This method never sets the flag
		// itself.
		boolean hasGuide = (boolean) SPUtils.get(this, "shaomiao_novice_guide", false);
		if (!hasGuide) {   //还未加载新手引导
			NoviceGuideDialog noviceGuideDialog = new NoviceGuideDialog("shaomiao");
			FragmentManager fragmentManager = getFragmentManager();
			String tag = initTag();
			// A DialogFragment is shown through VdsAgent.showDialogFragment; anything else is
			// shown directly.
			if (!(noviceGuideDialog instanceof DialogFragment)) {
				noviceGuideDialog.show(fragmentManager, tag);
			} else {
				VdsAgent.showDialogFragment(noviceGuideDialog, fragmentManager, tag);
			}

		}
	}

	private void bindViews() {
		scanLayout = (RelativeLayout) findViewById(R.id.rl_transfer_address_scan);
		addressInput = (EditText) findViewById(R.id.et_transfer_address);
		contactsButton = (Button) findViewById(R.id.btn_address_contacts);
		transferButton = (Button) findViewById(R.id.btn_address_transfer);
		leftButton = (ImageButton) findViewById(R.id.scan_title_left);
		rightButton = (ImageButton) findViewById(R.id.scan_title_right);
		titleText = (TextView) findViewById(R.id.tv_scan_title);
	}

	public void onclick(View v) {
		// The scan area and the title-bar right button take the same permission-then-scan path.
		switch (v.getId()) {
		case R.id.rl_transfer_address_scan:
		case R.id.scan_title_right:
			// Request code 104 must match the case in onRequestPermissionsResult, which also calls
			// openScanner once the user grants access.
			PermisssionUtils.requestPermissionActivity(TransferAddressActivity.this, Manifest.permission.CAMERA, 104,
					new PermisssionUtils.PermissionMethodInterface() {
				@Override
				public void run() {
					openScanner();
				}
			});
			break;
		case R.id.btn_address_contacts:
			intent2Activity(context, WalletContactsActivity.class, "WalletContactsActivity", 1);
			break;
		case R.id.scan_title_left:
			this.finish();
			break;
		case R.id.btn_address_transfer:
			requestAddressCheck();
			break;
		}
	}

	private void openScanner() {
		Intent openCameraIntent = new Intent(TransferAddressActivity.this, CaptureActivity.class);
		// Request code 0. onActivityResult does not check the request code, so any RESULT_OK reply
		// with extras is treated as a scan.
		startActivityForResult(openCameraIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				String result = extras.getString("result");
				// The text is set before validation, so the watcher runs first. If the scan is
				// invalid, showInvalidQrError clears the field again.
				addressInput.setText(result);
				if (CheckUtils.checkAddress(result)) {
					requestAddressCheck();
				} else {
					showInvalidQrError();
				}
			}
		}
	}

	
	private void showInvalidQrError(){
		// Clearing the field makes the watcher disable the transfer button, because length 0 is
		// not an accepted length.
		this.addressInput.setText("");
		ToastUtils.showShort(context, "请扫描正确的二维码");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case 104: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				L.i(initTag() + "---摄像头权限被允许");
				openScanner();
			} else {
				// On denial, the scanner is not opened; a settings dialog with the camera
				// explanation is shown instead.
				L.i(initTag() + "---摄像头权限被拒绝" + " was denied !");
				PermisssionUtils.showSettingDialog(this, getString(R.string.permission_camera_desc), false);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 检查地址是否合法
	 */
	private void requestAddressCheck() {
		// The field is read again here, because the scan path can call this method directly
		// without waiting for a click.
		inputAddress = addressInput.getText().toString().trim();
		// 检查地址
		params.clear();
		// params is a shared map, so it is cleared first to keep keys from an earlier request out
		// of this one.
		params.put(Constants.gopToken, GuorenUtils.getGopToken());
		params.put("address", inputAddress);
		httpRequest(GuorenHttp.check_new_address, params, new RequestResult() {

			@Override
			public void onResponse(BaseBean baseBean) {
				NewTargetAddress newTarget = (NewTargetAddress) baseBean;
				super.onResponse(newTarget);
				// For any other status, nothing beyond super.onResponse happens and the page stays
				// open.
				if (newTarget.getStatus() == 200) {
					targetNick="";
					targetPhoto="";
					transferType="";
					//是否含有target信息，有就显示，无就不显示
					if(newTarget.getData() !=null){
						// Nick, photo and type are cleared above and overwritten only when the new
						// value is present.
						if (newTarget.getData().getNick() !=null) {
							targetNick=newTarget.getData().getNick();
						}
						if (newTarget.getData().getPhoto() !=null) {
							targetPhoto=newTarget.getData().getPhoto();
						}
						L.i(initTag()+";nick--"+targetNick+";photo--"+targetPhoto+"---walletId---");
						if (!TextUtils.isEmpty(newTarget.getData().getType())) {
							transferType  = newTarget.getData().getType();   // 转账的类型
						}
						openTransferPage(newTarget);
					}else{
						L.d(initTag() + ";data数据为空");
						// A response with no data still opens the transfer page, with empty
						// nick, photo and type.
						openTransferPage(newTarget);
					}
				}
			}
		});
	}

	/**
	 * The page key depends on which of the first four BusinessConstant.transfer_type_item entries
	 * transferType equals. For example, a match with entry 1 puts trans_market_value and
	 * phone_or_address. A match with entry 0 also reads the walletId from the reply's data. If the
	 * type matches none, no page key is put.
	 */
	final void openTransferPage(NewTargetAddress newTargetAddressData) {
		Intent intent = new Intent(context, TransfersActivity.class);
		Bundle bundle = new Bundle();
		bundle.clear();
		if (transferType.equals(BusinessConstant.transfer_type_item[0])) {
			bundle.putInt(Constants.transfer_page_key, Constants.trans_mywallet_value);
			bundle.putInt("default_walletid", newTargetAddressData.getData().getWalletId());
			bundle.putString("phone_or_address",inputAddress);
		} else if (transferType.equals(BusinessConstant.transfer_type_item[1])) {
			bundle.putInt(Constants.transfer_page_key, Constants.trans_market_value);
			bundle.putString("phone_or_address",inputAddress);
		} else if (transferType.equals(BusinessConstant.transfer_type_item[2])) {
			bundle.putInt(Constants.transfer_page_key, Constants.trans_target_address_value);
		} else if (transferType.equals(BusinessConstant.transfer_type_item[3])) {
			bundle.putInt(Constants.transfer_page_key, Constants.trans_target_phone_value);
		}
		// These four extras are always added, whichever branch ran.
		bundle.putString("target_photo", targetPhoto);
		bundle.putString("target_nick", targetNick);
		bundle.putString("target", inputAddress);
		bundle.putString("pagefrom", "target");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Keeps inputAddress and the transfer button's enabled state in step with each edit.
	 */
	EditTextWatcher addressWatcher = new EditTextWatcher(true, addressInput) {

		@Override
		public void afterTextChanged(Editable s) {

			inputAddress = addressInput.getText().toString().trim();
			L.i(initTag() + "---et_transfer_address--内容--" + inputAddress);
			Editable etable = addressInput.getText();
			// Moves the cursor to the end after every change, including text set by a scan.
			addressInput.setSelection(etable.length());

			// only inputs of these lengths enable the transfer button
			if (inputAddress.length() != 67
					&& inputAddress.length() != 68
					&& inputAddress.length() != 35
					&& inputAddress.length() != 36) {
				isTargetEmpty = true;
			} else {
				isTargetEmpty = false;
			}

			L.i(initTag() + "---" + inputAddress.length() + "--is_empty_target--" + isTargetEmpty);
			transferButton.setEnabled(isTargetEmpty ? false : true);
		}
	};

	/**
	 * True when the input length is not one of the accepted lengths. While it is true, the
	 * transfer button stays disabled.
	 */
	boolean isTargetEmpty = true;

}
