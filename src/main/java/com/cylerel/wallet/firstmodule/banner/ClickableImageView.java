/*
 * ImageView that installs its own touch listener in every constructor and offers onTap, which
 * turns a tap into a normal click through performClick.
 */
package com.cylerel.wallet.firstmodule.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ClickableImageView extends ImageView {

    /**
     * Field initializers run after super() returns and before each constructor body, so
     * touchListener is already set when setOnTouchListener is called.
     */
    public View.OnTouchListener touchListener = new ClickableTouchListener(this);

    public ClickableImageView(Context context) {
        super(context);

        setOnTouchListener(touchListener);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(touchListener);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOnTouchListener(touchListener);
    }

    final void onTap(){
        performClick();
    }

}
