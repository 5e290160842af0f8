/*
 * Lets the user type a remark name for one contact, sends it to the server with the person id and
 * login token, and on success returns it to the caller. The finish button is enabled, and the
 * clear button shown, only while the trimmed text is non-empty.
 */
package com.cylerel.wallet.minemodule.contactsmodule.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetec.base.common.log.L;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.GuorenHttp;
import com.cylerel.wallet.project.BaseActionbarActivity;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.GuorenUtils;

public class RemarkNameActivity extends TitleBarActivity {

    int personId;
    String remark = "";
    private EditText remarkEdit;
    private Button deleteButton;
    private Button finishButton;

    /**
     * Reads the remarkEdit field at the moment the text changes; initView adds this listener after
     * bindViews has set the fields. Text made only of spaces trims to empty, so it counts as no
     * remark.
     */
    EditTextWatcher remarkWatcher = new EditTextWatcher(true,remarkEdit) {
        @Override
        public void afterTextChanged(Editable s) {
            if(remarkEdit.getText().toString().trim().length()>0){
                deleteButton.setVisibility(View.VISIBLE);
                finishButton.setEnabled(true);
            }else{
                deleteButton.setVisibility(View.INVISIBLE);
                finishButton.setEnabled(false);
            }
        }
    };

    @Override
    public int layoutId() {
        return R.layout.activity_remrak_name;
    }

    @Override
    public void initView() {
        super.initView();

        titleBtnRight.setVisibility(View.GONE);

        tvUserTitle.setText("设置备注名");

        bindViews();

        // Starts hidden because the field starts empty.
        deleteButton.setVisibility(View.INVISIBLE);

        remarkEdit.addTextChangedListener(remarkWatcher);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when personId is missing.
            personId = bundle.getInt("personId");
            L.i(initTag()+";personId"+personId);
        }

    }

    private void bindViews(){
        deleteButton = (Button) findViewById(R.id.btn_remark_del);
        remarkEdit = (EditText) findViewById(R.id.remark_set);
        finishButton = (Button) findViewById(R.id.remark_finish);
    }

    private void submitRemark(){
        // Stored in a field so the response callback returns the same trimmed text that was sent.
        remark = remarkEdit.getText().toString().trim();

        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("remark", remark);
        params.put("personId", personId);
        httpRequest(GuorenHttp.update_remark, params, new BaseActionbarActivity.RequestResult<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                super.onResponse(response);
                // Only status 200 returns the remark, with RESULT_REMARK; any other status leaves
                // the user on this screen.
                if(response.getStatus() == 200){
                    Intent intent = new Intent();
                    intent.putExtra("remark",remark);
                    setResult(Constants.RESULT_REMARK, intent);
                    finish();
                }
            }
        });
    }

    public void onclick(View view){
        switch (view.getId()){
            case R.id.title_ib_left:
                finish();
                break;
            case R.id.btn_remark_del:
                // Clearing the text also fires the watcher, which disables the finish button.
                remarkEdit.setText("");
                deleteButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.remark_finish:
                this.submitRemark();
                break;
        }
    }
}
