/*
 * Converts between dp, sp and pixels; the int results are truncated, not rounded.
 */
package com.lormetec.base.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp / sp / px conversions with the display metrics of the context.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        // applyDimension returns a float and the cast drops the fraction, so 3 dp at density 1.5
        // gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }

    public static float px2dp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }
}
