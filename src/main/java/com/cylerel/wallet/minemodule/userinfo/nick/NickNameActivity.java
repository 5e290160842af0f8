/*
 * Edits the user's nickname. The current value arrives as the "sendNick" extra and prefills the
 * field. A text watcher keeps the clear and finish buttons in step with the field's content and
 * rejects multi-character insertions that fail CheckUtils.CheckReg. The finish button posts
 * gopToken and the trimmed text to GuorenHttp.nickname_url. A status of 200 with message "success"
 * returns the name under "nicheng" with result code 11 and closes the screen; any other message at
 * status 200 is shown as a toast.
 */
package com.cylerel.wallet.minemodule.userinfo.nick;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameActivity extends BaseActionbarActivity {


    @Override
    public int layoutId(){
        return R.layout.activity_nick_name;
    }

    @Override
    public int actionBarLayoutID(){
        return R.layout.titlebar;
    }

    private TextView titleText;
    private Button titleRightBtn;
    private Button clearBtn;
    private EditText nickEdit;
    private String gopToken;
    private Button finishBtn;

    /**
     * Binds all views; initView calls it first, before any view is configured.
     */
    private void initViews(){
        titleText = (TextView)findViewById(R.id.tv_user_title);
        titleRightBtn = (Button)findViewById(R.id.title_btn_right);
        clearBtn = (Button)findViewById(R.id.btn_nickname_del);
        nickEdit = (EditText)findViewById(R.id.nickname_set);
        finishBtn = (Button)findViewById(R.id.nickname_finish);

    }

    @Override
    public void initView() {
        initViews();
        titleText.setText("设置昵称");
        titleRightBtn.setVisibility(View.GONE);
        // The token is read once at setup and reused for every submit.
        gopToken = GuorenUtils.getGopToken();
        // The clear button stays hidden until afterTextChanged sees a non-empty field.
        clearBtn.setVisibility(View.INVISIBLE);
        nickEdit.addTextChangedListener(nickWatcher);


    }


    @Override
    public void initData() {
        super.initData();
        String nick = getIntent().getStringExtra("sendNick");
        // A non-empty nickname prefills the field, puts the cursor at its end and relabels the
        // finish button; otherwise the field is set empty.
        if (!TextUtils.isEmpty(nick)){
            nickEdit.setText(nick);
            nickEdit.setSelection(nickEdit.getText().length());
            finishBtn.setText("修改");
        }else {
            nickEdit.setText("");
        }
    }

    public void onclick(View v){
        switch (v.getId()){
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_nickname_del:
                nickEdit.setText("");
                clearBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.nickname_finish:
                // Trimmed, so the server receives exactly the string that is later returned under
                // "nicheng".
                final String s = nickEdit.getText().toString().trim();
                // params is cleared first so keys from an earlier request are not sent again.
                params.clear();
                    params.put("gopToken",gopToken);
                    params.put("nick",s);
                    httpRequest(GuorenHttp.nickname_url, params, new RequestResult<BaseBean>() {
                        @Override
                        public void onResponse(BaseBean response) {
                            super.onResponse(response);
                            // Statuses other than 200 give no feedback here beyond what the base
                            // onResponse does.
                            if(response.getStatus()==200){
                                if(response.getMsg().equals("success")){
                                    Intent intent = new Intent();
                                    intent.putExtra("nicheng",s);
                                    // Result code 11 must equal UserInfoActivity's
                                    // REQUEST_CODE_NICKNAME, which that class checks as both
                                    // request and result code.
                                    setResult(11,intent);
                                    finish();

                                }else {
                                    ToastUtils.showShort(context,response.getMsg());
                                }
                            }
                        }
                    });
                break;
        }

    }

    /**
     * The pattern is compiled once and reused for every pasted chunk.
     */
    private final String regex = CheckUtils.CheckReg;
    private Pattern pattern = Pattern.compile(regex);
    /**
     * lastText snapshots the field before each edit so that a rejected insertion can be undone.
     */
    private String lastText;
    /**
     * Marks the setText made by an undo, so the callbacks it triggers neither overwrite the
     * snapshot nor validate again.
     */
    private boolean restoring;

    /**
     * firstChange and initialized make the first onTextChanged and afterTextChanged calls after
     * attachment do nothing, for example during the prefill setText in initData.
     */
    private boolean firstChange = true;

    boolean initialized = false;

    EditTextWatcher nickWatcher = new EditTextWatcher(true,nickEdit) {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            if(!restoring){
                lastText = s.toString();
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(firstChange){
                firstChange = false;
                return;
            }
            L.i("start--"+start);
            L.i("before--"+before);
            L.i("s--"+s);
            L.i("count--"+count);

            if(!restoring){
                // Only insertions of two or more characters at once are checked, such as a paste;
                // typing one character at a time is never validated. For example, pasting "ab" at
                // position 3 gives start 3 and count 2, so input is s[3..5).
                if(count>=2){
                    CharSequence input = s.subSequence(start,start+count);
                    L.i("input--"+input.toString());
                    Matcher matcher = pattern.matcher(input.toString());
                    L.i("matcher--"+matcher.matches());
                    if(!matcher.matches()){
                        // restore the previous text when pasted input does not match
                        restoring = true;
                        nickEdit.setText(lastText);
                        nickEdit.invalidate();
                        // Moves the cursor to the end of the restored text.
                        nickEdit.setSelection(lastText.length());
                        ToastUtils.showShort(NickNameActivity.this,"格式不正确");
                    }
                }
            }else {
                restoring = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!initialized) {
                initialized = true;
                return;
            }
            // A non-empty field shows the clear button and enables finish; an empty one hides
            // clear and disables finish, so clearing the field blocks submission.
            boolean b = nickEdit.length() > 0;
            if (b) {
                clearBtn.setVisibility(View.VISIBLE);
                finishBtn.setEnabled(true);
            } else {
                clearBtn.setVisibility(View.INVISIBLE);
                finishBtn.setEnabled(false);
            }
        }
    };




}
