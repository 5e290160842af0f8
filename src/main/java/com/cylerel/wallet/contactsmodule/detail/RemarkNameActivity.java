/*
 * Lets the user type a remark name for one contact and send it to the server. initView binds the
 * views, hides the clear button, attaches the text watcher and reads personId from the extras.
 * onclick either empties the box or calls saveRemark. saveRemark fills the shared params with
 * token, trimmed remark and personId, then posts to SET_REMARK with a callback that receives this
 * activity.
 */
package com.cylerel.wallet.contactsmodule.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetec.base.util.log.LogUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.api.ApiPath;
import com.cylerel.wallet.project.EditTextWatcher;
import com.cylerel.wallet.project.TitleBarActivity;
import com.cylerel.wallet.utils.GuorenUtils;

public class RemarkNameActivity extends TitleBarActivity {

    EditText remarkEdit;
    String remark = "";
    int personId;
    EditTextWatcher watcher = new RemarkTextWatcher(this, true, remarkEdit);
    Button saveButton, clearButton;

    @Override
    public int layoutId() {
        return R.layout.remark_name_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBtnRight.setVisibility(View.GONE);
        tvUserTitle.setText("设置备注名");

        bindViews();
        // The clear button starts hidden, and clearing the text hides it again.
        clearButton.setVisibility(View.INVISIBLE);
        remarkEdit.addTextChangedListener(watcher);

        Bundle extras=getIntent().getExtras() ;
        if(extras!=null){
            // getInt gives 0 for a missing key; with no extras at all, personId keeps its default
            // of 0.
            personId=extras.getInt("personId") ;
            LogUtils.info(initTag()+";personId" + personId);
        }
    }


    /* 绑定界面上控件 */
    private void bindViews() {
        clearButton = (Button) findViewById(R.id.clear_remark_btn);
        remarkEdit = (EditText) findViewById(R.id.remark_name_edit);
        saveButton = (Button) findViewById(R.id.remark_save_btn);
    }

    public void onclick(View view) {
        switch (view.getId()){
            case R.id.header_back_iv:
                finish();
                break;
            // 点击清空按钮内容为空
            case R.id.clear_remark_btn:
                remarkEdit.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                break;
            // 备注名保存时候请求服务器
            case R.id.remark_save_btn:
                saveRemark();
                break;
        }
    }

    /* 保存备注 */
    private void saveRemark(){
        // The text is trimmed first; an empty result is still sent as the remark.
        remark = remarkEdit.getText().toString().trim();
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("remark", remark);
        params.put("personId", personId);
        httpRequest(ApiPath.SET_REMARK, params, new RemarkRequestCallback(RemarkNameActivity.this));

    }



}
