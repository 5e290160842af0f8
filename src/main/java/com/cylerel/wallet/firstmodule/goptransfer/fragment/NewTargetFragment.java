/*
 * Lets the user type a payee phone number, shows it as groups of 3, 4 and 4 digits while typing,
 * and opens the transfer screen once the server accepts the number. The text watcher reformats the
 * field and enables the next button only for a valid 11-digit mobile number. The next button runs
 * submitTarget, then checkTarget, then requestAddress, whose status-200 callback fills the payee
 * fields that openTransfer reads. The fragment must be hosted by TransferGopActivity, because
 * initView casts the activity to reach its title bar.
 */
package com.cylerel.wallet.firstmodule.goptransfer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.goptransfer.TransferGopActivity;
import com.cylerel.wallet.firstmodule.goptransfer.TransfersActivity;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.minemodule.contactsmodule.phone.AddressListActivity;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.firstpage.transfergop.NewTargetAddress;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.transfer.TransferHttp;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;

/**   
 * 选择收款方
 *
 */

public class NewTargetFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText etTarget; //目标
    private Button deleteButton;
    private Button nextButton;
    private Button contactsButton;
    /**
     * Payee details from the lookup. These three are assigned only when the response value is
     * non-null, so they stay strings that openTransfer can test with equals.
     */
    private String userRemark = "";
    private String userNick = "";
    private String userRealName = "";
    String nick = "";
    String photo = "";
    /**
     * Holds digits only, with spaces removed; both afterTextChanged and submitTarget write it.
     */
    String targetNumber = ""; // 输入的手机号作为对方账号
    String targetType = ""; // 收款方账户类型
    String phone = "";
    int walletId = 0;
    /**
     * True whenever the field does not hold a valid 11-digit mobile number; it sets the next
     * button's enabled state.
     */
    boolean isTargetEmpty = true; //判断目标是否为空
    
    /**
     * Group separator that the watcher inserts and that submitTarget strips again before
     * validation.
     */
    private String separator = " ";
    private boolean pending = false;
    

    @Override
    public int layoutId() {
        return R.layout.activity_new_target;
    }

    @Override
    protected void initView() {
        super.initView();
        // initViews must run first because the listeners below need the looked-up views. The title
        // bar is then taken over by casting the host to TransferGopActivity.
        initViews();
        ((TransferGopActivity) getActivity()).tvUserTitle.setText(getResources().getText(R.string.transfer_newtarget));
        ((TransferGopActivity) getActivity()).titleBtnRight.setVisibility(View.GONE);
        ((TransferGopActivity) getActivity()).titleIbLeft.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        // The watcher reformats the input and enables or disables the next button.
        etTarget.addTextChangedListener(targetWatcher);
    }

    @Override
    protected void initData() {
        super.initData();
        // Focus changes control the delete button's visibility in onFocusChange.
        etTarget.setOnFocusChangeListener(this);
    }

    private void initViews() {
        etTarget = (EditText) mContentView.findViewById(R.id.new_target_et);
        deleteButton = (Button) mContentView.findViewById(R.id.new_target_delete);
        nextButton = (Button) mContentView.findViewById(R.id.new_target_next);
        contactsButton = (Button) mContentView.findViewById(R.id.new_target_contacts);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        // The back arrow in the host's title bar pops this fragment.
        case R.id.title_ib_left:
            PopBackStack();
            break;
        case R.id.new_target_delete:
            // Clearing the text fires the watcher, which disables the next button.
            etTarget.setText("");
            break;
        case R.id.new_target_contacts:
            intent2Fragment(context, AddressListActivity.class, "contacts_list_key", 0);
            break;
        case R.id.new_target_next:
            submitTarget();
            break;
        default:
            break;
        }
    }

    private void submitTarget() {
        // Formatting spaces are removed, so "138 0013 8000" is checked as 13800138000.
        targetNumber = etTarget.getText().toString().replace(separator, ""); //刚编辑的输入作为对方账号
        checkTarget();
        L.i(initTag() + "--新目标type：" + targetType);
    }

    private void checkTarget() {
        // The checks run in order: exactly 11 digits, then not starting with 17, then
        // CheckUtils.isMobileNO. Only a number that passes all three triggers the server lookup.
        // Each failure shows a toast; for example, 17012345678 is refused as an unsupported number
        // range.
        if (targetNumber.length() == 11) {
            if (targetNumber.startsWith("17")) {
                ToastUtils.showLong(getActivity(), "暂不支持此号段");
            } else {
                if (!CheckUtils.isMobileNO(targetNumber)) {
                    ToastUtils.showLong(getActivity(), "手机号格式不正确");
                } else {
                    requestAddress();
                }
            }
        } else {
            ToastUtils.showLong(getActivity(), "手机号格式不正确");
        }
    }

    private void requestAddress() {
        // The lookup is asynchronous: openTransfer runs later from this callback, not from
        // submitTarget.
        new TransferHttp(initTag()).checkAddress(targetNumber, new RequestResultCallBack() {
            @Override
            public void onResponse(BaseBean baseBean) {
                super.onResponse(baseBean);
                NewTargetAddress addressbean = (NewTargetAddress) baseBean;
                // Any status 200 opens the transfer screen, even when data is empty. Values from
                // an earlier lookup are cleared first.
                if (addressbean.getStatus() == 200) {
                    nick = ""; photo = ""; userRemark = ""; userNick = ""; userRealName = "";
                    phone = ""; targetType = ""; walletId = 0;
                    if (addressbean.getData() != null) {
                        if (addressbean.getData().getNick() != null) {
                            nick = addressbean.getData().getNick();
                        }
                        if (addressbean.getData().getContactPersonName() != null) {
                            userRemark = addressbean.getData().getContactPersonName();
                        }
                        if (addressbean.getData().getGopUserNick() != null) {
                            userNick = addressbean.getData().getGopUserNick();
                        }
                        if (addressbean.getData().getRealName() != null) {
                            userRealName = addressbean.getData().getRealName();
                        }
                        if (addressbean.getData().getPhoto() != null) {
                            photo = addressbean.getData().getPhoto();
                        }
                        phone = addressbean.getData().getPhone();

                        walletId = addressbean.getData().getWalletId();
                        L.i(initTag() + ";nick--" + nick + ";photo--" + photo + "---walletId---" + walletId);

                        // When the response type is empty, targetType keeps its cleared empty
                        // value.
                        if (!TextUtils.isEmpty(addressbean.getData().getType())) {
                            targetType = addressbean.getData().getType();
                        } else {
                            L.i(initTag() + "---type--" + addressbean.getData().getType());
                        }
                        openTransfer();
                    } else { //状态码是200 但是data为空
                        L.d(initTag() + ";data数据为空");
                        openTransfer();
                    }
                } else {
                    // Any other status shows the server's message, and the user stays on this
                    // screen.
                    ToastUtils.showShort(getActivity(), addressbean.getMsg());
                }
            }

        });
    }

    private void openTransfer() {
        Intent intent = null;
        intent = new Intent(context, TransfersActivity.class);

        // Optional keys are added only when the lookup filled them. Photo and nick are always
        // added, as empty strings when absent.
        Bundle bundle = new Bundle();
        bundle.clear();
        // Tells TransfersActivity that the payee was chosen by phone number.
        bundle.putInt(Constants.transfer_page_key, Constants.trans_target_phone_value);

        // 给付款页面传值
        if (!phone.equals(""))
            bundle.putString("guoren_phone", phone);
        if (!userRemark.equals(""))
            bundle.putString("userRmark", userRemark);
        if (!userNick.equals(""))
            bundle.putString("userNick", userNick);
        if (!userRealName.equals(""))
            bundle.putString("userRealName", userRealName);
        bundle.putString("target_photo", photo); // 默认为空
        bundle.putString("target_nick", nick); // 默认为空
        // target carries the digits-only number, and pagefrom marks this screen as the origin.
        bundle.putString("target", targetNumber);
        bundle.putString("pagefrom", "target");

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Formats the field as 3-4-4 digit groups separated by spaces, capped at 11 digits or 13
     * characters. For single-character edits in the middle of the text, it keeps the cursor near
     * the edit.
     */
    EditTextWatcher targetWatcher = new EditTextWatcher(true, etTarget){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.i("---onTextChanged---s="+s);
            if (s != null) {
                // isMiddle is true when the edit ended before the end of the text, so the cursor
                // was not at the end.
                boolean isMiddle = (start+count) < s.length(); // 是否是中间输入
                L.i("---onTextChanged---isMiddle="+isMiddle+",start="+start+",count="+count+",s.length="+s.length());
                boolean isNeedSpace = false;
                if (!isMiddle) { //输入过程中
                    // At the end of the text, formatting is skipped only for texts shorter than 4
                    // characters that isNeedSpacePhoneNum rejects. Typing the fourth digit of 1380
                    // gives length 4, which triggers reformatting.
                    if (isNeedSpacePhoneNum(s.length()) || s.length() >= 4) { //需要插入空格
                        isNeedSpace = true;
                    } else { //不需要插空格
                        isNeedSpace = false;
                    }
                }
                L.i("---onTextChanged---isMiddle="+isMiddle+",isNeedSpace="+isNeedSpace);
                
                if (!isMiddle && !isNeedSpace) { //过程中，不需要插空格，不用修改控制位置
                    return;
                }
                
                // The text is rebuilt from digits only, so no typed or half-deleted space
                // survives. For 1380, i=0 appends 138, then i=3 appends a space and 0, giving "138
                // 0". For 12 digits, 138001380001 becomes "138 0013 8000" and the last digit is
                // dropped.
                String changeStr = s.toString().replace(separator, "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < changeStr.length() && i < 11;) {
                    if (i == 0) {
                        if (changeStr.length() > 3) {
                            sb.append(changeStr.substring(0, 3));
                        } else {
                            sb.append(changeStr);
                        }
                        i += 3;
                    } else if (i > 0) {
                        sb.append(separator);
                        
                        if (i + 4 <= changeStr.length()) {
                            sb.append(changeStr.substring(i, i + 4));
                        } else {
                            L.i("---onTextChanged---newStr.length="+changeStr.length());
                            if (changeStr.length() > 11) {
                                sb.append(changeStr.substring(i, 11));
                            } else {
                                sb.append(changeStr.substring(i, changeStr.length()));
                            }
                        }
                        i += 4;
                    }
                }
                // 一定要先移除才能进行下面的操作处理
                etTarget.removeTextChangedListener(targetWatcher); 
                L.i("---onTextChanged---sb="+sb);
                etTarget.setText(sb);
                
                // Only single-character inserts or deletions in the middle get a computed cursor.
                // Pastes in the middle and all edits at the end go to the else branch, which puts
                // the cursor at the end.
                if (isMiddle && count <= 1) {
                    if (isMiddle) { //中间输入的时候需要重新设定光标位置
                        L.i("---onTextChanged---if---isMiddle="+isMiddle+",count="+count);
                        // On deletion, the cursor goes to start-before, or to one past it clamped
                        // to the new length, depending on isNeedSpacePhoneNum.
                        if (count == 0) { //删除的时候
                            if (isNeedSpacePhoneNum(start-before+1)) { //此种情况下，手动修正
                                etTarget.setSelection(start-before > 0 ? start-before : 0);
                            } else {
                                etTarget.setSelection(Math.max(0, start-before+1 > sb.length() ? sb.length() : start-before+1));
                            }
                        } else { //输入自动转换后位置
                            L.i("---onTextChanged---else---isMiddle="+isMiddle+",count="+count);
                            // On insertion, the cursor goes after the inserted text, or one
                            // further when isNeedSpacePhoneNum(start-before+count) is true, capped
                            // at the text length.
                            if (isNeedSpacePhoneNum(start-before+count)) { //此种情况下，手动修正
                                etTarget.setSelection(start+count-before+1 < sb.length() ? start+count-before+1 : sb.length());
                            } else {
                                etTarget.setSelection(start+count-before);
                            }
                        }
                    }
                } else { //正常逻辑，覆盖中间输入逻辑，手机号最多11位 +2位空格
                    L.i("---onTextChanged---sb.length="+sb.length());
                    // 13 is 11 digits plus two spaces, the longest text the loop can build.
                    if (sb.length() > 13) {
                        etTarget.setSelection(13);
                    } else {
                        etTarget.setSelection(sb.length());
                    }
                }
                // Re-attached so that the user's next edits are formatted again.
                etTarget.addTextChangedListener(targetWatcher);
            }
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s, so it sees the text after any reformatting, then
            // strips the spaces.
            targetNumber = etTarget.getText().toString().replace(" ", "");
            // Only exactly 11 digits accepted by CheckUtils.isMobileNO enable next; an invalid
            // 11-digit number also shows a toast.
            if (targetNumber.length() == 11) {
                if (CheckUtils.isMobileNO(targetNumber)) {
                    isTargetEmpty = false;
                } else {
                    isTargetEmpty = true;
                    ToastUtils.showLong(context, "手机号格式不正确");
                }
                
            } else {
                isTargetEmpty = true;
            }

            L.i(initTag() + "---is_empty_target---" + isTargetEmpty);
            nextButton.setEnabled(!isTargetEmpty); 
        }
    };


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // While unfocused the button is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }

}
