/*
 * Single-method callback that receives a MotionEvent and returns a boolean result.
 */
package com.cylerel.wallet.login.register;

import android.view.MotionEvent;

public interface MyOnTouchListener {
    public boolean onTouchEvent(MotionEvent event);
}
