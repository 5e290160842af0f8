/*
 * Binds a number-pad KeyboardView to one EditText. The constructor loads the keyboard_number
 * layout and installs a key listener that edits the field's text at its current selection. Digit
 * keys replace the selection or insert at the cursor, delete removes the selection or the
 * character before the cursor, and cancel or done hide the container. hideSoftInputMethod keeps
 * the system input method from also opening for the field.
 */
package com.cylerel.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylerel.wallet.R;

/**
 * The app's own number pad for code and amount fields: a KeyboardView (id keyboard_view) inside
 * its container layout, typing into one EditText in place of the system input method.
 */
public class KeyboardUtil {

    private final Context context;
    private final EditText editText;
    private final KeyboardView keyboardView;
    private final LinearLayout keyboardLayout;

    public KeyboardUtil(Context context, EditText editText, KeyboardView keyboardView, LinearLayout keyboardLayout) {
        this.context = context;
        this.editText = editText;
        this.keyboardView = keyboardView;
        this.keyboardLayout = keyboardLayout;
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_number));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // Field initializers run before the constructor body whatever their place in the class, so
        // actionListener is already set here.
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // getSelectionStart and getSelectionEnd can return -1 when the field has no selection,
            // so both are clamped to 0. The start can also be past the end when a selection was
            // dragged backwards, hence the min and max below.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    // With no selection, one character before the cursor goes: for "123" with the
                    // cursor at 3, delete(2, 3) leaves "12". At position 0 nothing happens.
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (primaryCode >= '0' && primaryCode <= '9') {
                // For digit keys primaryCode is the character code, e.g. 55 gives "7". When start
                // equals end, replace simply inserts at the cursor.
                editable.replace(Math.min(start, end), Math.max(start, end), Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Only the container is hidden and the KeyboardView keeps its visibility, which is why
        // showKeyboard sets both.
        keyboardLayout.setVisibility(View.GONE);
    }

    public boolean isShow() {
        // Visibility is read from the container alone, matching what hideKeyboard changes.
        return keyboardLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the system input method away from the EditText, which still shows its cursor.
     */
    public void hideSoftInputMethod() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // The field keeps focus and its cursor, but focusing it no longer brings up the system
        // input method.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Also closes a system input method that is already showing.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
