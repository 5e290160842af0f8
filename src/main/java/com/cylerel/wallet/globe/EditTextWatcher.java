/*
 * A TextWatcher that stores the field's text, as it stood just before each edit, in temp_psd; the
 * other two callbacks do nothing.
 */
package com.cylerel.wallet.globe;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {
 protected	CharSequence temp_psd ;
 public EditText editText;
 boolean isphone ;
 
 public EditTextWatcher(boolean isphone,EditText editText) {
	 this.editText = editText;
	 this.isphone = isphone;
}
 public EditTextWatcher() {
}
 
@Override
public void afterTextChanged(Editable editable) {
	 
}

@Override
public void beforeTextChanged(CharSequence text, int start, int count,int after) {
	// Runs before the change is applied, so the copy holds the previous text.
	temp_psd = text.toString() ;
}

@Override
public void onTextChanged(CharSequence text, int start, int before, int count) {
}
}
