/*
 * Drives a MyPassword view from a number-pad KeyboardView. The key listener reads the current
 * password string, then writes back a string one digit longer or shorter through setPassword, or
 * empties it through clearPassword. Digits stop at six, and cancel or done hide the shown view.
 * The three-argument constructor passes no container, so the keyboard itself is shown and hidden.
 */
package com.cylerel.wallet.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.MyPassword;

/**
 * The app's number pad for the six-digit pay password: each digit key fills the next cell of a
 * MyPassword view, the delete key empties the last one. MyPassword reports the changes (and the
 * sixth digit) to its own listener.
 */
public class PsdKeyboardUtil {

    private static final int PASSWORD_LENGTH = 6;

    private final MyPassword myPassword;
    private final KeyboardView keyboardView;
    /** The view shown and hidden: the container when there is one, else the keyboard itself. */
    private final View keyboardLayout;

    public PsdKeyboardUtil(Context context, MyPassword myPassword, KeyboardView keyboardView) {
        this(context, myPassword, keyboardView, null);
    }

    public PsdKeyboardUtil(Context context, MyPassword myPassword, KeyboardView keyboardView, LinearLayout keyboardLayout) {
        this.myPassword = myPassword;
        this.keyboardView = keyboardView;
        // Without a container, keyboardLayout and keyboardView are the same view, so show and hide
        // act on the keyboard directly.
        this.keyboardLayout = keyboardLayout != null ? keyboardLayout : keyboardView;
        keyboardView.setKeyboard(new Keyboard(context, R.xml.keyboard_number));
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            String password = myPassword.getPassWord();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Lengths 1 and 0 go to clearPassword, which also avoids substring(0, -1) on an
                // empty string: "12" becomes "1", "1" becomes empty.
                if (password.length() > 1) {
                    myPassword.setPassword(password.substring(0, password.length() - 1));
                } else {
                    myPassword.clearPassword();
                }
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL || primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (primaryCode >= '0' && primaryCode <= '9' && password.length() < PASSWORD_LENGTH) {
                // The left operand is a String, so the char is appended as a character: "12" plus
                // '3' gives "123".
                myPassword.setPassword(password + (char) primaryCode);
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
        keyboardLayout.setVisibility(View.GONE);
    }
}
