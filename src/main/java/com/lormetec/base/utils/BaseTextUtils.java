package com.lormetec.base.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Spans for partly coloured / resized text.
 */
public class BaseTextUtils {

    /** text with the characters [start, end) drawn in color. */
    public static SpannableStringBuilder changeTextColor(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** text with the characters [start, end) drawn at sizeSp (converted to pixels). */
    public static SpannableString getSizeSpanSpToPx(Context context, String text, int start, int end, int sizeSp) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, sizeSp)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
