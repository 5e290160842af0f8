/*
 * Static helpers for the soft keyboard: testing whether a touch falls outside the focused
 * EditText, hiding the keyboard using an activity's window token, and focusing an EditText and
 * showing the keyboard, either at once or after 300 ms. ProActivity.dispatchTouchEvent uses the
 * first two together.
 */
package com.lormetec.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * FileName: KeyboardUtils<br>
 * Description: 键盘的控制工具类<br>
 */
public class KeyboardUtils {


    /**
     * 点击输入框  输入框以外的地方响应时关闭软键盘
     */
     public static boolean isShouldHideInput(View v, MotionEvent ev) {
		 //判断重要一步
         if (v != null && (v instanceof EditText)) {
             // getLocationInWindow fills this with x then y. Example: a field at (40, 200) sized
             // 300x80 spans x 40–340 and y 200–280. A touch at (100, 250) is inside and returns
             // false; one at (340, 250) lies on the edge and, because the comparisons are strict,
             // returns true.
             int[] leftTop = { 0, 0 };
             //获取输入框当前的location位置
             v.getLocationInWindow(leftTop);
             int left = leftTop[0];
             int top = leftTop[1];
             int bottom = top + v.getHeight();
             int right = left + v.getWidth();
             if (ev.getX() > left && ev.getX() < right
                     && ev.getY() > top && ev.getY() < bottom) {
                 // 点击的是输入框区域，保留点击EditText的事件
                 return false;
			} else {
				return true;
			}
         }
         // 如果焦点不是EditText则忽略
         return true;
     }


    /**
     *   隐藏软键盘
      */
     public static void hideSoftInput(Activity activity) {
         // Uses the decor view's window token, so no particular focused view is needed. With
         // HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
         InputMethodManager mInputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         mInputManager.hideSoftInputFromWindow(activity
                         .getWindow().getDecorView().getApplicationWindowToken(),
                 InputMethodManager.HIDE_NOT_ALWAYS);
     }
	
	/**
     * 请求获取edittext的焦点，并显示  软键盘
     */
    public static void showSoftInput(Activity activity, final EditText editText) {
        // A null editText is ignored, and activity is not used in this method.
        if (editText != null) {
            //让输入框本身获得焦点，这一步不可缺少
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }


    //设置软键盘获取焦点并显示延迟300毫秒
    public static void showSoftInputDelay(final Activity activity, final EditText editText) {
        // Calls editText.postDelayed directly, so editText must be non-null here, unlike in
        // showSoftInput.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(activity, editText);
            }
        }, 300);
    }
}
