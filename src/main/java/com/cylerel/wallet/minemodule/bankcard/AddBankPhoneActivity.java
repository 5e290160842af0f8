/*
 * Collects the phone number the bank holds for a card passed in through intent extras, formats it
 * while typing, and binds the card with no verification code. initView reads the extras (source
 * page tag, bank name, card number, card type) and fills the title and card summary; initData then
 * attaches the watcher that groups digits as 3-4-4 and enables the next button at 11 digits.
 * Submitting first asks the server whether this phone matches the registered phone: a match calls
 * addBankCard, a mismatch opens a two-choice dialog answered through doPositiveClick or
 * doNegativeClick. After a successful add, pageTag picks which event is posted and which screen
 * the stack returns to.
 */
package com.cylerel.wallet.minemodule.bankcard;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.credit.CreditcardListActivity;
import com.cylerel.wallet.firstmodule.gopbuy.GopBuyPayActivity;
import com.cylerel.wallet.firstmodule.realize.RealizeActivity;
import com.cylerel.wallet.minemodule.bankcard.dialog.PhoneTipsDialog;
import com.cylerel.wallet.minemodule.userinfo.phonechange.PhoneDetailsActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.BankPhonesConsistent;
import com.cylerel.wallet.model.bean.user.AddBankBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.event.first.gopbuy.GopBuyAddBankEvent;
import com.cylerel.wallet.model.event.mine.MyBanListEvent;
import com.cylerel.wallet.model.event.realize.RealizeUpdateEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.bank.BankHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.project.business.ProjectPresenter;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;

/**
 * 输入银行预留手机号界面
 * 无验证码直接添加银行卡
 */
public class AddBankPhoneActivity extends BaseActionbarActivity implements TwoSelectDialog.DialogFragmentClickImpl {

	/**
	 * Code of the page that opened this screen, read from "addbank_psd_tag": 1, 3, 4 and 7 each
	 * get their own success route, and 7 also sets the credit-card title; any other value,
	 * including the 0 that getInt returns when the key is absent, gets only a toast.
	 */
	int pageTag;
	String bankName, cardNo, bankCardType;
	private String cardTypeLabel;
	private String cardSuffix;
	TextView realizeDescView;
	private TextView cardInfoText;
	private EditText phoneEdit;
	String phoneNum;
	private Button nextButton;
	public Button titleBtnRight;
	/**
	 * Kept in a field so showPhoneMismatchDialog can tell whether the mismatch dialog is already
	 * attached and avoid showing a second copy.
	 */
	private TwoSelectDialog selectDialog;

	@Override
	public int layoutId() {
		return R.layout.activity_add_bankphone;
	}
	/**
	 * Separator that the watcher inserts between digit groups; it is removed again before the
	 * number is checked or sent.
	 */
	private String spaceStr = " ";
	private long cardId;// 用于跳转到支付页面后，自动选中新添加的卡
	private boolean phoneChecked = false;

	@Override
	public int actionBarLayoutID() {
		return R.layout.titlebar;
	}

	@Override
	public void initView() {
		// readIntentExtras must run before showBankInfo, which dereferences bankName, cardNo,
		// bankCardType and cardTypeLabel.
		super.initView();
		bindViews();
		actionBarAssignViews();
		readIntentExtras();
		showBankInfo();
	}

	private void bindViews() {
		cardInfoText = (TextView) findViewById(R.id.bank_card_type);
		phoneEdit = (EditText) findViewById(R.id.et_bank_phone);
		nextButton = (Button) findViewById(R.id.bankphone_btn_next);
	}

	public TextView tvUserTitle;
	public ImageButton titleIbLeft;

	public void actionBarAssignViews() {
		titleIbLeft = (ImageButton) findViewById(R.id.title_ib_left);
		tvUserTitle = (TextView) findViewById(R.id.tv_user_title);
		titleBtnRight = (Button) findViewById(R.id.title_btn_right);
		realizeDescView = (TextView) findViewById(R.id.bank_realize_desc);
	}

	private void showBankInfo() {
		titleBtnRight.setVisibility(View.GONE);
		if (pageTag == 7) {
			tvUserTitle.setText("添加信用卡");
		} else {
			tvUserTitle.setText("添加银行卡");
		}


		L.i(initTag() + "----CheckBankSupportRealize---" + BankUtils.CheckBankSupportRealize(bankName));

		// The realize description is shown only when the card type is not bankCardType[1] and
		// BankUtils.CheckBankSupportRealize rejects the bank.
		if (bankCardType.equals(BankUtils.bankCardType[1]) || BankUtils.CheckBankSupportRealize(bankName)) {
			realizeDescView.setVisibility(View.GONE);
		} else {
			realizeDescView.setVisibility(View.VISIBLE);
		}


		// Two banks are shown under shorter names. Every branch appends the last four digits, so
		// cardNo "6222000011112222" shows as "(2222)"; cardNo must have at least four characters
		// or substring throws.
		if (bankName.equals("上海浦东发展银行")) {
			cardInfoText.setText("浦发银行" + "  " + cardTypeLabel + "("
					+ cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
		} else if (bankName.equals("中国邮政储蓄银行")) {
			cardInfoText.setText("邮政储蓄银行" + "  " + cardTypeLabel + "("
					+ cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
		} else {
			cardInfoText.setText(bankName + "  " + cardTypeLabel + "("
					+ cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras every card field stays null and pageTag stays 0.
		if (bundle != null) {
			pageTag = bundle.getInt("addbank_psd_tag");
			bankName = bundle.getString("bankName");
			cardNo = bundle.getString("cardNo");
			bankCardType = bundle.getString("bankCardType");
			L.i(initTag() + "tag_page:" + pageTag + "---bankName:" + bankName + "---bankNum:" + cardNo);

			// Any type other than bankCardType[0] is labelled as a credit card.
			if (bankCardType.equals(BankUtils.bankCardType[0])) {
				cardTypeLabel = "储蓄卡";
			} else {
				cardTypeLabel = "信用卡";
			}
		}
	}

	@Override
	public void initData() {
		super.initData();
		// The watcher is registered here rather than in initView; its callbacks read the phoneEdit
		// field when they run.
		phoneEdit.addTextChangedListener(phoneWatcher);
	}

	/**
	 * Dispatches clicks by view id: back, submit, and the reserved-phone help icon.
	 */
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.title_ib_left:// 左上角返回
			finish();
			break;
		case R.id.bankphone_btn_next:
			submitPhone();
			break;

		case R.id.bank_phone_tips:
			showPhoneTipsDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定，验证手机号是否一致，
	 * 一致--添加银行卡
	 * 不一致--弹框提示
	 */
	private void submitPhone() {
		// The separators are stripped first, so "138 0013 8000" is checked and sent as
		// "13800138000".
		phoneNum = phoneEdit.getText().toString().replaceAll(spaceStr, "");
		if (!CheckUtils.isMobileNO(phoneNum)) {
			ToastUtils.showShort(context, "请输入正确的手机号");
			return;
		}

		// 验证预留手机号是否和注册手机号一致
		showProgrsssBar();
		// The progress bar stays up on the match path because addBankCard reuses it; handleAddBank
		// dismisses it, and the other two branches below dismiss it themselves.
		new BankHttp(initTag()).whetherPhonesConsistent(phoneNum,
				new RequestResultCallBack() {

					// Both callback overloads cast to BankPhonesConsistent and share one handler.
					@Override
					public void onResponse(BaseBean baseBean) {
						checkConsistent((BankPhonesConsistent) baseBean);
					}

					@Override
					public void onResponse(Object data) {
						checkConsistent((BankPhonesConsistent) data);
					}

					public void checkConsistent(BankPhonesConsistent data) {
						super.onResponse(data);
						// The card is added only when the status is 200, the payload is present
						// and whetherConsistent is true; any other status toasts the server
						// message.
						if (data.getStatus() == 200 && data.getData() != null) {
							boolean whetherConsistent =
									data.getData().isWhetherConsistent();
							L.i(initTag() + "---whetherPhonesConsistent="
									+ whetherConsistent);
							if (whetherConsistent) {
								addBankCard();
							} else {
								dismissProgressBar();
								showPhoneMismatchDialog();// 显示此添加手机号与注册手机号不一致弹框
							}
						} else {
							dismissProgressBar();
							ToastUtils.showShort(AddBankPhoneActivity.this,
									data.getMsg());
						}
					}
				});
	}

	/**
	 * 添加银行卡接口
	 */
	private void addBankCard() {
		// Sends the phoneNum that submitPhone stored, together with the card fields read from the
		// intent.
		new BankHttp(initTag()).addBankcardNocode(bankName, cardNo, phoneNum,
				new RequestResultCallBack() {

					@Override
					public void onResponse(BaseBean baseBean) {
						handleAddBank((AddBankBean) baseBean);
					}

					@Override
					public void onResponse(Object data) {
						handleAddBank((AddBankBean) data);
					}

					public void handleAddBank(AddBankBean data) {
						dismissProgressBar();
						// The next button is re-enabled before the status is examined, so every
						// outcome allows another attempt.
						nextButton.setEnabled(true);
						// Status 100001 opens the bankcard_matcher tips dialog and 100002 shows a
						// long toast. Status 200 stores the new card id and runs onAddBankSuccess.
						// Status 300 clears stored user info through ProjectPresenter before
						// toasting the message.
						if (data.getStatus() == 100001) {
							showTipsDialog(getString(R.string.bankcard_matcher));
						} else if (data.getStatus() == 100002) {
							ToastUtils.showLong(getString(R.string.bankcard_exception));
						} else if (data.getStatus() == 200) {
							cardId = data.getData().getCardId();
							onAddBankSuccess();
						} else if (data.getStatus() == 300) {
							ProjectPresenter.getInstance().clearUserInfo();
							ToastUtils.showLong(data.getMsg());
						} else {
							ToastUtils.showLong(context, data.getMsg());
						}
					}
				});
	}

	/**
	 * 添加银行卡成功之后，
	 * 根据来源页面跳转：提现页面、支付页面、我的银行卡管理页面--刷新银行卡列表等
	 */
	private void onAddBankSuccess() {
		// A debit card added from page 1 posts the list-refresh event and returns straight to
		// MyBankCardActivity; a credit card waits for the OK in the success dialog to do the same.
		if (pageTag == 1) {// 我的银行卡管理页面添加
			if (bankCardType.equals(BankUtils.bankCardType[1])) {// 跳到信用卡绑定成功弹框
				showCreditAddCardSucessDialog("MyBankCardActivity");
			} else {
				ToastUtils.showLong(context, "银行卡添加成功");
				ProHelper.eventPost(new MyBanListEvent(true));
				ProHelper.getScreenHelper().popActivitiesAbove(
						MyBankCardActivity.class);
			}
		} else if (pageTag == 7) {// 信用卡管理页面添加
			showCreditAddCardSucessDialog("CreditcardListActivity");
		} else if (pageTag == 3) {// 购买支付页面添加
			ToastUtils.showLong(context, "银行卡添加成功");
			// For the purchase flow a global flag is set, and cardId travels in GopBuyAddBankEvent
			// so the pay page can select the new card.
			Constants.isAddBank = 1;
			finish();
			L.i(initTag() + "----pay_addbank_value---");
			GopBuyAddBankEvent updateEvent = new GopBuyAddBankEvent();
			updateEvent.setBankUpdate(true, cardId);
			ProHelper.eventPost(updateEvent);
			ProHelper.getScreenHelper().popActivitiesAbove(
					GopBuyPayActivity.class);
		} else if (pageTag == 4) {// 我要提现页面添加
			ToastUtils.showLong(context, "银行卡添加成功");
			RealizeUpdateEvent updateEvent = new RealizeUpdateEvent();
			updateEvent.setBankUpdate(true);
			ProHelper.eventPost(updateEvent);
			ProHelper.getScreenHelper().popActivitiesAbove(RealizeActivity.class);
		} else {// 其他页面添加
			ToastUtils.showLong(context, "银行卡添加成功");
		}
	}

	/**
	 * 添加银行的手机号与注册手机号不一致，弹框
	 */
	private void showPhoneMismatchDialog() {
		// When the dialog is already attached, only the button's clickability is restored; both
		// branches leave the button clickable.
		if (selectDialog != null && selectDialog.isAdded()) {
			nextButton.setClickable(true);
		} else {
			selectDialog = new TwoSelectDialog();
			selectDialog.setSelectButtonClick(this);
			selectDialog.setDialogText(getString(R.string.dialog_warm_tips),
					getString(R.string.keepphone_registerphone_notsame),
					"更换注册手机号", "换张卡");
			selectDialog.setDialogTextBottom(getString(R.string.avoid_keepphone_register_again));
			selectDialog.setDialogTextBottomColor(getResources().getColor(R.color.font_rule_blue));
			FragmentManager fragmentManager = getFragmentManager();
			// Whether the dialog is shown directly or through the GrowingIO VdsAgent depends on an
			// instanceof DialogFragment test; the same pattern is used for every dialog in this
			// class.
			if (!(selectDialog instanceof DialogFragment)) {
				selectDialog.show(fragmentManager, initTag());
			} else {
				VdsAgent.showDialogFragment(selectDialog, fragmentManager, initTag());
			}
			nextButton.setClickable(true);
		}
	}

	/**
	 * 信用卡绑定成功弹框
	 */
	public void showCreditAddCardSucessDialog(final String fromPage) {
		// Only the two fromPage strings used in onAddBankSuccess are handled; for any other
		// string, pressing OK posts no event and leaves the back stack as it is.
		ProTipsTitleDialog tipsDialog = new ProTipsTitleDialog();
		tipsDialog.setDialogText("添加成功",
				"温馨提示: 还款到账时间为\nT+1个工作日, 节假日顺延\n为避免部分银行到账延迟\n建议提前2-3个工作日还款", "知道了");
		tipsDialog
				.setOkButtonClickListener(new ProTipsTitleDialog.DialogFragmentClickImpl() {

					@Override
					public void doOkClick() {
						// Both sources post the same list-refresh event, but each returns to a
						// different screen.
						if (TextUtils.equals(fromPage, "MyBankCardActivity")) {
							ProHelper.eventPost(new MyBanListEvent(true));
							ProHelper.getScreenHelper().popActivitiesAbove(
									MyBankCardActivity.class);
						} else if (TextUtils.equals(fromPage, "CreditcardListActivity")) {
							ProHelper.eventPost(new MyBanListEvent(true));
							ProHelper.getScreenHelper().popActivitiesAbove(
									CreditcardListActivity.class);
						}
					}
				});
		FragmentManager fragmentManager = getFragmentManager();
		if (!(tipsDialog instanceof DialogFragment)) {
			tipsDialog.show(fragmentManager, initTag());
		} else {
			VdsAgent.showDialogFragment(tipsDialog, fragmentManager, initTag());
		}
	}

	/**
	 * 显示 提示银行预留手机号的dialog
	 */
	private void showPhoneTipsDialog() {
		PhoneTipsDialog phoneTipsDialog = new PhoneTipsDialog();
		FragmentManager fragmentManager = getFragmentManager();
		if (!(phoneTipsDialog instanceof DialogFragment)) {
			phoneTipsDialog.show(fragmentManager, initTag());
		} else {
			VdsAgent.showDialogFragment(phoneTipsDialog, fragmentManager, initTag());
		}
	}

	/**
	 * Title-less tips dialog with 14-size text, used for status 100001 of the add-card response.
	 */
	public void showTipsDialog(String dialogText) {// 显示提示弹框
		ProTipsTitleDialog tipsDialog = new ProTipsTitleDialog();
		tipsDialog.setDialogText(dialogText);
		tipsDialog.setDialogContentTextSize(14);
		tipsDialog.hintTitle(true);
		FragmentManager fragmentManager = getFragmentManager();
		if (!(tipsDialog instanceof DialogFragment)) {
			tipsDialog.show(fragmentManager, initTag());
		} else {
			VdsAgent.showDialogFragment(tipsDialog, fragmentManager, initTag());
		}
	}

	/**
	 * 手机号不一致弹框：更换注册手机号
	 */
	@Override
	public void doPositiveClick() {
		// Reads the cached user JSON saved under "userinfo". When nothing is cached, userPhone
		// stays "" and that empty value is what gets masked and passed on.
		String userLocalJson = (String) SPUtils.get(context,
				"userinfo", "");
		String userPhone = "";
		if (!TextUtils.isEmpty(userLocalJson)) {
			UserInfoBean userBean = GsonUtil.json2Bean(userLocalJson,
					UserInfoBean.class);
			userPhone = userBean.getData().getPhone();
		}

		Intent intent = new Intent(AddBankPhoneActivity.this,
				PhoneDetailsActivity.class);
		intent.putExtra("userPhone", GuorenUtils.getMaskPhone(userPhone));
		// Tells PhoneDetailsActivity that the phone change was started from the add-card flow.
		intent.putExtra("changephone_from_key", "changephone_from_addbank_value");
		startActivity(intent);
	}

	@Override
	public void doNegativeClick() {
		// The "换张卡" button closes this screen so the user can pick another card.
		finish();
	}
	/**
	 * 输入银行预留手机号变化监听
	 */
	EditTextWatcher phoneWatcher = new EditTextWatcher(true, phoneEdit) {

		@Override
		public void afterTextChanged(Editable s) {
			// After the separators are stripped, exactly 11 characters enable next: "138 0013
			// 8000" enables it, while 10 or 12 characters disable it.
			phoneNum = phoneEdit.getText().toString()
					.replaceAll(spaceStr, "");
			if (phoneNum.length() == 11) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			L.i("EditTextWatcher---onTextChanged---s=" + s);
			if (s != null) {
				boolean isMiddle = false;
				// An edit counts as "middle" when it ends before the end of the text, for example
				// typing at position 2 of "138 0013".
				if (start + count < s.length()) {
					isMiddle = true;// 在中间输入或删除
				}

				L.i("EditTextWatcher---onTextChanged---isMiddle="
						+ isMiddle + ",start=" + start + ",count="
						+ count + ",s.length=" + s.length());

				boolean isNeedSpace = false;
				// Because of the length >= 4 clause, any edit at the end of text of four or more
				// characters is reformatted.
				if (!isMiddle && (isNeedSpacePhoneNum(s
						.length()) || s.length() >= 4)) {// 不是在中间输入，且长度到了需要加空格的位置或长度不小于4时，需要加分隔空格
					isNeedSpace = true;
				}
				L.i("EditTextWatcher---onTextChanged---isMiddle="
						+ isMiddle + ",isNeedSpace=" + isNeedSpace);

				if (isMiddle || isNeedSpace) {

					String newStr = s.toString().replace(spaceStr, "");
					StringBuilder sb = new StringBuilder();

					// Rebuilds the text from the digits as three characters, then groups of four,
					// keeping at most 11 characters. For "13800138000", i = 0 adds "138", i = 3
					// adds " 0013", i = 7 adds " 8000", and the loop stops at 11, giving "138 0013
					// 8000"; a 12-character paste loses its last character.
					for (int i = 0; i < newStr.length() && i < 11;) {
						if (i == 0) {
							if (newStr
									.length() > 3) {
								sb.append(newStr.substring(0,
										3));
							} else {
								sb.append(newStr);
							}
							i += 3;
						} else if (i > 0) {// 前3位之后每4个字符添加一个空格
							sb.append(spaceStr);
							if (i + 4 <= newStr.length()) {
								sb.append(newStr.substring(i, i + 4));
							} else {
								L.i("EditTextWatcher---onTextChanged---newStr.length="
										+ newStr.length());
								if (newStr.length() > 11) {
									sb.append(newStr.substring(i,
											11));
								} else {
									sb.append(newStr.substring(i,
											newStr.length()));
								}

							}
							i += 4;
						}
					}

					// The listener is added back at the end of this block, after setText and
					// setSelection, so every path from here must reach that line.
					phoneEdit.removeTextChangedListener(this);// 先下掉监听，得到的结果进行处理后再设置，不然会死循环。

					L.i("EditTextWatcher---onTextChanged---sb="
							+ sb);
					phoneEdit.setText(sb);

					// After a single-character edit in the middle, the cursor is placed from
					// start, before and count. A deletion puts it at start - before + 1, clamped
					// between 0 and the new length, or at start - before when isNeedSpacePhoneNum
					// holds. An insertion puts it at start + count - before, plus one more when
					// isNeedSpacePhoneNum holds, capped at the new length.
					if (isMiddle && count <= 1) {// 在中间输入并且输入了一字符（不复制粘贴）的情况下进行自动光标移位
						if (isMiddle) {
							L.i("EditTextWatcher---onTextChanged---if---isMiddle="
									+ isMiddle
									+ ",count="
									+ count);
							if (count == 0) {// 删除的情况下
								if (isNeedSpacePhoneNum(start
										- before + 1)) {
									phoneEdit.setSelection(start
											- before > 0 ? start
											- before : 0);

								} else {
									phoneEdit.setSelection(Math.max(0, start
											- before + 1 > sb
											.length() ? sb
											.length() : start
													- before + 1));
								}
							} else {// 输入的情况下
								L.i("EditTextWatcher---onTextChanged---else---isMiddle="
										+ isMiddle
										+ ",count="
										+ count);
								if (isNeedSpacePhoneNum(start
										- before + count)) {
									phoneEdit.setSelection(start
											+ count
											- before + 1 < sb
											.length() ? start
													+ count
													- before + 1
													: sb.length());
								} else {
									phoneEdit.setSelection(start
											+ count - before);
								}
							}
						}
					} else {
						L.i("EditTextWatcher---onTextChanged---sb.length="
								+ sb.length());
						// Edits at the end, and middle edits or pastes that change more than one
						// character, put the cursor at the end of the text. The cap of 13 is the
						// length of an 11-digit number with two separators.
						if (sb.length() > 13) {
							phoneEdit.setSelection(13);
						} else {
							phoneEdit.setSelection(sb
									.length());// 移动到文本末尾
						}
					}
					phoneEdit.addTextChangedListener(this);// 添加监听
				}
			}
		}

	};
}
