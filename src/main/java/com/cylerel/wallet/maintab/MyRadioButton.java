/*
 * Radio button that gives each compound drawable set through
 * setCompoundDrawablesWithIntrinsicBounds a square box of drawableSize pixels, anchored at its
 * top-left corner, instead of the drawable's own size. Drawables given in the layout are put back
 * at their intrinsic size once the constructor has run.
 */
package com.cylerel.wallet.maintab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {

    private int drawableSize;

    public MyRadioButton(Context context, AttributeSet attrs) {
        // Passes 0 as defStyle, so no default style attribute from the theme is looked up; attrs
        // alone give the styling.
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout's drawables went through the override below while drawableSize was still 0;
        // they are set again at their own size.
        Drawable[] drawables = getCompoundDrawables();
        super.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, drawableSize, drawableSize);   //left
        }
        if (right != null) {
            right.setBounds(0, 0, drawableSize, drawableSize);   //right
        }
        if (top != null) {
            top.setBounds(0, 0, drawableSize, drawableSize);   //top
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableSize, drawableSize);   //bottom
        }
        // setCompoundDrawables keeps the bounds set above as they are, and a null argument leaves
        // that side without a drawable.
        setCompoundDrawables(left, top, right, bottom);
    }

}
