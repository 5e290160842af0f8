/*
 * Base text watcher that records the text before each change in temp_psd and offers a helper for
 * spacing phone numbers; the other callbacks do nothing and are left to subclasses.
 */
package com.cylerel.wallet.project.widget.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {
    public EditText editText;
    boolean isphone;
    protected CharSequence temp_psd;

    public EditTextWatcher(boolean ispase, EditText editText) {
        this.editText = editText;
        isphone = ispase;
    }

    public EditTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp_psd = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Returns true for index 4, 9, 14 and each fifth index after, e.g. 9 gives (9 + 1) % 5 == 0;
     * any index below 4 gives false.
     */
    protected boolean isNeedSpacePhoneNum(int index) {//如果是手机号码，第四位和第九位后加空格
        if (index < 4) {
            return false;
        } else if (index == 4 || (index + 1) % 5 == 0) {
            return true;
        }
        return false;
    }
}
