package com.cylerel.wallet.firstmodule.UI;

/**
 * The address-card flip, under the name the market-address screen uses. The flip itself (800 ms
 * turn about the X axis around the given pivot, deepest at the midpoint) is Rotate3dAnimation's.
 */
public class FlipAnimation extends Rotate3dAnimation {

    public FlipAnimation(float pivotX, float pivotY, boolean reverse) {
        super(pivotX, pivotY, reverse);
    }

    /**
     * Gets each interpolated time of the flip, e.g. to swap content at the midpoint.
     */
    public interface InterpolatedTimeListener extends Rotate3dAnimation.InterpolatedTimeListener {
    }
}
