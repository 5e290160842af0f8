/*
 * Reserves line metrics that span the drawable's height and then draws the drawable centred in the
 * line box that layout returns.
 */
package com.cylerel.wallet.firstmodule.chongzhi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that draws its drawable vertically centered in the line.
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Worked example: a 40px drawable with a 20px font height gives half 25 and centerY
            // 15, so the ascent becomes -25 and the descent 15, a 40px span raised by a quarter of
            // the font height.
            int centerY = drHeight / 2 - fontHeight / 4;

            int half = drHeight / 2 + fontHeight / 4;

            fm.ascent = -half;
            fm.top = -half;
            fm.bottom = centerY;
            fm.descent = centerY;
        }
        // The reported width is the bounds' right edge.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Half of the line box's spare height goes above the drawable, whose height is taken as
        // its bounds' bottom.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
