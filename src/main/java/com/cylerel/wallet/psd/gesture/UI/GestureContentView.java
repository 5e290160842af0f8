package com.cylerel.wallet.psd.gesture.UI;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The 3x3 gesture lock: a square view holding a {@link GestureDrawline}, which draws the points
 * and lines and reports each finished gesture to the listener.
 * <p>
 * isVerify false: every gesture goes to onGestureCodeInput; true: it is compared with passWord.
 */
public class GestureContentView extends FrameLayout {

    private final GestureDrawline gestureDrawline;

    public GestureContentView(Context context, boolean isVerify, String passWord,
                              GestureDrawline.GestureEventListener listener) {
        super(context);
        gestureDrawline = new GestureDrawline(context, isVerify, passWord, listener);
        addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds this view to the layout that should show the gesture lock, as wide as that layout.
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Square: as high as it is wide (limited by an exact or at-most height).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = width;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), spec);
    }

    /** Wipes the drawn gesture now. */
    public void clearGesture() {
        gestureDrawline.clearDrawlineState(0L);
    }

    /** Shows the drawn gesture for delayMillis more, then wipes it. */
    public void clearGestureDelayed(long delayMillis) {
        gestureDrawline.clearDrawlineState(delayMillis);
    }
}
