/*
 * Runs the screen where the user types the login password. initView sets the title and attaches
 * PsdInputWatcher, which shows the clear button and enables confirm whenever the field has text.
 * onclick sends each tap by view id: back opens SecurityActivity, clear empties the field, the
 * toggle switches masking and confirm runs checkPassword. checkPassword only reports a bad format
 * through a toast; a well-formed password starts nothing here.
 */
package com.cylerel.wallet.psd.loginpsd;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.ToastUtils;

/**
 * 输入登录密码界面
 */
public class InputPsdActivity extends TitleBarActivity {
    /**密码输入框*/
    EditText psdInput;
    /**清空文字按钮*/
    Button clearButton;
    /**密码显不显示切换按钮*/
    private Button toggleVisibleButton;
    private TextView titleText;
    /**下级按钮*/
    Button nextButton;


    String password;
    /**
     * Created with the activity and attached to the field in initView, after bindViews.
     */
    EditTextWatcher psdWatcher = new PsdInputWatcher(this);

    private void bindViews() {
        psdInput = (EditText) findViewById(R.id.et_input_password);
        clearButton = (Button) findViewById(R.id.bt_clear);
        toggleVisibleButton = (Button) findViewById(R.id.bt_toggle_visible);
        titleText=(TextView)findViewById(R.id.title_user_center);
        nextButton = (Button) findViewById(R.id.bt_confirm);
    }

    private void checkPassword() {
        // Leading and trailing spaces are trimmed before the format check.
        password = psdInput.getText().toString().trim();
        int isNo = CheckUtils.isPsdNO(password);
        // Only codes 10, 20 and 30 pass; any other shows the mismatch string resource.
        if (isNo != 10 && isNo != 20 && isNo != 30){
            ToastUtils.showShort(activity, getResources().getString(R.string.atypism_password));
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        initActionBar();
        bindViews();
        tvUserTitle.setText("修改登录密码");
        // Added after bindViews, when psdInput is no longer null.
        psdInput.addTextChangedListener(psdWatcher);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_input_psd;
    }

    /**点击事件*/
    public void onclick(View v) {
        switch (v.getId()){
            case R.id.style_left_iv:
                // Back opens SecurityActivity instead of finishing this screen.
                intent2Activity(this, SecurityActivity.class);
                break;

            case R.id.bt_clear:
                // Emptying the field fires the watcher, which hides the clear button and disables
                // confirm.
                psdInput.setText("");
                break;

            case R.id.bt_toggle_visible:
                // Switches the field between masked and plain text, with the button as the second
                // argument.
                GuorenUtils.switchDisplayPsd(psdInput, toggleVisibleButton);
                break;

            case R.id.bt_confirm:
                checkPassword();
                break;
        }

    }

    /** An empty password hides the clear button and disables confirm; any text shows and enables them. */
    static class PsdInputWatcher extends EditTextWatcher {
        private final InputPsdActivity activity;

        PsdInputWatcher(InputPsdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, typing "a" shows the clear button and enables confirm; deleting it
            // hides and disables them again.
            boolean typed = s.length() > 0;
            activity.clearButton.setVisibility(typed ? View.VISIBLE : View.INVISIBLE);
            activity.nextButton.setEnabled(typed);
        }
    }
}
