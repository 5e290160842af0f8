package com.cylerel.wallet.project.UI;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at a given size (px), centred vertically on the line, so mixed sizes in one
 * TextView line up on their middles instead of their baselines.
 */
public class CustomVerticalCenterSpan extends ReplacementSpan {

    private final int fontSizePx;

    public CustomVerticalCenterSpan(int fontSizePx) {
        this.fontSizePx = fontSizePx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence part = text.subSequence(start, end);
        Paint p = getCustomTextPaint(paint);
        return (int) p.measureText(part.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        CharSequence part = text.subSequence(start, end);
        Paint p = getCustomTextPaint(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        // Baseline that puts the middle of this text's glyphs on the middle of the line.
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(part.toString(), x, baseline, p);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(fontSizePx);
        return paint;
    }
}
