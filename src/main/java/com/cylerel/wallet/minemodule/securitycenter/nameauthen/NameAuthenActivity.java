/*
 * Collects a real name and an ID card number, checks them locally, asks for confirmation in a
 * dialog and submits them through UserHttp. Two text watchers keep the confirm button enabled only
 * while both fields hold text other than spaces. The integer under "authen_psd_tag" in the
 * launching intent decides where the page goes after success and what the back button does. For
 * several tags, the rest of the launch extras are copied into the intent for the next page. After
 * a successful submission the page always finishes itself.
 */
package com.cylerel.wallet.minemodule.securitycenter.nameauthen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.chongzhi.PhonePayActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransferGopActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.minemodule.address.TransferAddressActivity;
import com.cylerel.wallet.minemodule.bankcard.AddBankCardActivity;
import com.cylerel.wallet.minemodule.cameraverify.CameraAuthenActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.userinfo.phonechange.NewPhoneBindActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.EditTextChar;
import com.cylerel.wallet.model.event.mine.SecurityPageEvent;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.dialog.ProTipsTitleDialog;
import com.cylerel.wallet.project.widget.dialog.TwoSelectDialog;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;

/**
 *实名认证页面
 */
public class NameAuthenActivity extends TitleBarActivity implements TwoSelectDialog.DialogFragmentClickImpl {

    private EditText nameEdit, idEdit;
    private Button sureButton;
    /**
     * Both flags start true, so the confirm button can only be enabled after both watchers have
     * seen text other than spaces; submitAuthen checks the same pair.
     */
    boolean nameEmpty = true;
    boolean idEmpty = true;
    /**
     * Kept so that doPositiveClick and doNegativeClick can dismiss the dialog that
     * showConfirmDialog created.
     */
    private TwoSelectDialog selectDialog;

    private void findViews() {
        nameEdit = (EditText) findViewById(R.id.authen_et_name);
        idEdit = (EditText) findViewById(R.id.authen_et_id);
        sureButton = (Button) findViewById(R.id.authen_btn_sure);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_name_authen;
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        readIntentExtras();
        tvUserTitle.setText("实名认证");
        titleBtnRight.setVisibility(View.GONE);
        nameEdit.addTextChangedListener(nameWatcher);
        idEdit.addTextChangedListener(idWatcher);
        // ID input is limited to the characters in EditTextChar.idCard_char, while the input type
        // reports plain text so a text keyboard is shown.
        idEdit.setKeyListener(new NumberKeyListener() {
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
    /**
     * Stays 0 when the intent carries no extras. In that case back and success both just close the
     * page, as they do for any tag not handled in jumpAfterAuthen.
     */
    int pageTag;
    private void readIntentExtras() {
        extras=getIntent().getExtras();
        if (extras!=null) {
            pageTag=extras.getInt("authen_psd_tag");
            L.i("tag_page------"+pageTag);
        }
    }


    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                // For tag 1, back removes the screens above SecurityActivity and posts a
                // SecurityPageEvent carrying the first security_item string. Every other tag just
                // closes this page.
                if (pageTag == 1) {
                    ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
                    ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[0]));
                } else {
                    finish();
                }
                break;
            case R.id.authen_btn_sure:
                submitAuthen();
                break;
        }
    }

    String realName;
    String idCard;

    private void submitAuthen() {
        // Nothing happens unless both fields are non-empty. The values are re-read with trim, so
        // outer spaces are dropped. Inner spaces, which the watchers strip, are kept for the check
        // and for the request.
        if (!(nameEmpty | idEmpty)) {
            realName = nameEdit.getText().toString().trim();
            idCard = idEdit.getText().toString().trim();
            L.i("实名认证");

            // The non-short-circuit | runs both checks. If either fails, one combined toast is
            // shown and no dialog opens.
            if (!CheckUtils.checkRealName(realName) | !CheckUtils.checkIDCard(idCard)) {
                ToastUtils.showLong("姓名或身份证号输入不正确");
            } else {
                showConfirmDialog();
            }
        }
    }

    /**
     * 确认弹框
     */
    private void showConfirmDialog() {
        selectDialog=new TwoSelectDialog();
        selectDialog.setSelectButtonClick(this);
        selectDialog.setDialogText(getString(R.string.name_authen_title),
                getString(R.string.name_authen_confirm_tips),
                getString(R.string.name_authen_confirm_ok),getString(R.string.name_authen_confirm_no));
        selectDialog.show(getFragmentManager(),initTag());
    }

    /**
     * 确认提交实名认证
     */
    @Override
    public void doPositiveClick() {
        selectDialog.dismiss();
        showProgrsssBar();
        // Sends the realName and idCard saved by submitAuthen. Status 200 leads to the tag-based
        // jump, status 26 to the tips dialog, and anything else to a toast of the server message.
        new UserHttp(initTag()).applyCertification(realName, idCard, new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                L.i("name---response------auth");
                dismissProgressBar();
                if (response.getStatus() == 200) {
                    ToastUtils.showShort(NameAuthenActivity.this, "实名认证成功");
                    jumpAfterAuthen();
                } else if(response.getStatus()==26 ){
                    showTipsDialog();
                }else {
                    ToastUtils.showShort(NameAuthenActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * 年龄限制提示
     */
    public void showTipsDialog() {
        ProTipsTitleDialog tipsDialog=new ProTipsTitleDialog();
        tipsDialog.setDialogText(getString(R.string.name_authen_years_tips));
        tipsDialog.show(getFragmentManager(),initTag());
    }

    @Override
    public void doNegativeClick() {
        if (null != selectDialog) {
            selectDialog.dismiss();
        }
    }


    /**
     * Each watcher writes the space-stripped text into realName or idCard and sets its empty flag.
     * Example: the name "a b" gives "ab" and nameEmpty false; while idEmpty is still true the
     * button stays disabled.
     */
    EditTextWatcher nameWatcher = new EditTextWatcher(false, nameEdit) {
        @Override
        public void afterTextChanged(Editable s) {
            realName = nameEdit.getText().toString().replaceAll(" ", "");
            if (realName.length() > 0) {
                nameEmpty = false;
            } else {
                nameEmpty = true;
            }
            sureButton.setEnabled(!nameEmpty & !idEmpty);
        }
    };

    EditTextWatcher idWatcher = new EditTextWatcher(false, idEdit) {
        @Override
        public void afterTextChanged(Editable s) {
            idCard = idEdit.getText().toString().replaceAll(" ", "");
            if (idCard.length() > 0) {
                idEmpty = false;
            } else {
                idEmpty = true;
            }
            sureButton.setEnabled(!nameEmpty & !idEmpty);
        }
    };

    private Bundle extras;

    /**
     * 根据tag跳转
     */
    private void jumpAfterAuthen() {
        // Each tag is checked on its own, but pageTag holds one value, so at most one branch runs.
        // Tags 2 and 8 also pass the submitted idCard on to AddBankCardActivity, each with its own
        // addbank_psd_tag value.
        if (pageTag == 4) {
            intent2Activity(this, AddBankCardActivity.class, "addbank_psd_tag", 4);
        }
        if (pageTag == 2) {
            intent2Activity(this, AddBankCardActivity.class, "addbank_psd_tag", 1, "idCard", idCard);
        }
        if (pageTag == 8) {
            intent2Activity(this, AddBankCardActivity.class, "addbank_psd_tag", 7, "idCard", idCard);
        }
        // Tag 1 posts the event before popping back to SecurityActivity, the reverse of the order
        // used on back press.
        if (pageTag == 1) {
            ProHelper.eventPost(new SecurityPageEvent(context.getResources().getStringArray(R.array.security_item)[0]));
            ProHelper.getScreenHelper().popActivitiesAbove(SecurityActivity.class);
        }
        if (pageTag == 3) {
            intent2Activity(context, TransferGopActivity.class);
        }

        if (pageTag == 6) {
            intentToPay();
        }
        if (pageTag == 10) {
            jumpToTransferWithContact();
        }
        if (pageTag == 11) {
            jumpToTransferWithAddress();
        }
        if (pageTag == 12) {
            jumpToTransferWithWallet();
        }
        if (pageTag == 13) {
            intent2Activity(context, TransferAddressActivity.class);
        }
        if (pageTag == 9) {
            intent2Activity(this, NewPhoneBindActivity.class);
            
        }
        if (pageTag == 5) {
            intent2Fragment(this, CameraAuthenActivity.class, "open_verify_key", "verify_from_realize_value");
        }
        if (pageTag == 14) {
            intent2Fragment(this, CameraAuthenActivity.class, "open_verify_key", "verify_from_realize_result_value");
        }
        // The page closes after whichever jump ran, so backing out of the next page does not
        // return to this form.
        finish();
    }
    /**
     * Reached only for tag 6, which can only be read from the extras, so extras is set here. The
     * product and phone fields this page received are forwarded to PhonePayActivity, with
     * productId defaulting to 0.
     */
    public void intentToPay() {
        Intent intent = new Intent(this, PhonePayActivity.class);
        Bundle b = new Bundle();

        b.putString("page_tag", extras.getString("page_tag"));
        b.putString("real_price_select", extras.getString("real_price_select"));
        b.putInt("productId", extras.getInt("productId", 0));
        b.putString("phone", extras.getString("phone"));
        b.putString("productDesc", extras.getString("productDesc"));
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 携带联系人信息跳转转账页
     */
    private void jumpToTransferWithContact() {
        // Forwards the transfer page key together with the contact's phone or address, id, name
        // and photo, all from this page's own extras.
        Intent intent = new Intent(this, TransfersActivity.class);
        Bundle b = new Bundle();
        b.putInt(Constants.transfer_page_key, extras.getInt(Constants.transfer_page_key));
        b.putString("phone_or_address", extras.getString("phone_or_address"));
        b.putInt("personId", extras.getInt("personId"));
        b.putString("name", extras.getString("name"));
        b.putString("photo", extras.getString("photo"));
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 携带手机号或地址跳转转账页
     */
    private void jumpToTransferWithAddress() {
        // Like the contact jump, but forwards only the transfer page key and phone_or_address.
        Intent intent = new Intent(context, TransfersActivity.class);
        Bundle b = new Bundle();
        b.putInt(Constants.transfer_page_key, extras.getInt(Constants.transfer_page_key));
        b.putString("phone_or_address", extras.getString("phone_or_address"));
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 携带默认钱包id跳转转账页
     */
    private void jumpToTransferWithWallet() {
        // Adds default_walletid to the transfer page key and phone_or_address.
        Intent intent = new Intent(context, TransfersActivity.class);
        Bundle b = new Bundle();
        b.putInt(Constants.transfer_page_key, extras.getInt(Constants.transfer_page_key));
        b.putInt("default_walletid", extras.getInt("default_walletid"));
        b.putString("phone_or_address", extras.getString("phone_or_address"));
        intent.putExtras(b);
        startActivity(intent);
    }
}
