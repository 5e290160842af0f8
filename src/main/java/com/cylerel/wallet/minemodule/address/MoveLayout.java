/*
 * Row view for an address: it inflates the address item layout into itself and gives the address
 * text a touch listener that returns true. That text view therefore consumes every touch it
 * receives instead of passing it on to this layout or the list.
 */
package com.cylerel.wallet.minemodule.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerel.wallet.R;

/**
 * 地址条目布局，地址内容控件消费所有触摸事件
 */
public class MoveLayout extends RelativeLayout {

    private Context context;

    private int offset;

    private TextView addressContent;

    public MoveLayout(Context context) {
        this(context, null);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        // Attaching to this layout puts the item's views inside it, so the findViewById below
        // searches them.
        LayoutInflater.from(this.context).inflate(R.layout.item_wallet_address, this, true);
        addressContent = (TextView) findViewById(R.id.address_content);
        addressContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }


}
