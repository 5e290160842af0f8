/*
 * A RelativeLayout whose three constructors all call init, so setup placed there runs however the
 * view is created, from code or from XML. init has an empty body.
 */
package com.lormetec.base.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AccountEditText extends RelativeLayout {


    View view;

    public AccountEditText(Context context) {
        super(context);
        init();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
    }

}
