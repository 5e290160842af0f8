/*
 * Image view that sizes itself to a fixed aspect ratio. One side is taken from the parent's
 * measure spec, and the other is derived from an XML ratio attribute or, without one, from the
 * drawable's intrinsic proportions. ratioMode 0 keeps the width; any other value keeps the height.
 */
package com.cylerel.wallet.minemodule.cameraverify.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cylerel.wallet.R;

public class AutoRatioImageview extends ImageView {

    /**
     * -1 means no ratio was given. Only the two-argument constructor reads attributes, so the
     * other constructors keep -1 and mode 0.
     */
    private float ratio = -1;
    private int ratioMode = 0;

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);

        if (array != null) {
            // Indices 0 and 1 follow the order of attributes in the AutoRatioImageView styleable.
            ratio = array.getFloat(0, -1f);
            ratioMode = array.getInt(1, 0);
            array.recycle();
        }

    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used, whatever their mode, so the fixed side always takes the
        // full size offered.
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (ratio < 0) {
            if (getDrawable() == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int width = getDrawable().getIntrinsicWidth();
                int height = getDrawable().getIntrinsicHeight();

                if (ratioMode == 0) { // 宽定高不定
                    // Example: 300 px wide with a 200x100 drawable gives 300*100/200 = 150 px
                    // high; integer division truncates.
                    setMeasuredDimension(originalWidth, originalWidth * height / width);
                } else { // 高定宽不定
                    setMeasuredDimension(originalHeight * width / height, originalHeight);
                }
            }
        } else {
            if (ratioMode == 0) { // 宽定高不定
                // ratio is height divided by width: 400 px wide with ratio 0.5 gives 200 px high,
                // and mode 1 divides the height by it.
                setMeasuredDimension(originalWidth, (int) (originalWidth * ratio));
            } else { // 高定宽不定
                setMeasuredDimension((int) (originalHeight / ratio), originalHeight);
            }
        }

    }

}
