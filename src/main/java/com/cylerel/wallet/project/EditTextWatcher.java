/*
 * A TextWatcher that stores a target EditText and a phone flag and records the text before each
 * edit; its after-change and on-change callbacks are empty.
 */
package com.cylerel.wallet.project;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher{
	public EditText editText;
	boolean isphone;
	public EditTextWatcher() {
	}
	public EditTextWatcher(boolean isphone, EditText editText) {
		this.editText = editText;
		this.isphone = isphone;
	}

	@Override
	public void afterTextChanged(Editable et) {
	}
	
	 /**
	  * Overwritten on every beforeTextChanged call and null until the first edit.
	  */
	 protected CharSequence temp_psd;
	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// remember the text as it was before the change
		temp_psd = charsequence.toString();
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
