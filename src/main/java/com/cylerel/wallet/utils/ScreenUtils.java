package com.cylerel.wallet.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen size helpers.
 */
public class ScreenUtils {

    /** Width in dp of the screen the layouts were designed for. */
    private static final float DESIGN_WIDTH_DP = 360f;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Pixels per design dp: the screen width divided by the 360dp design width, used to scale
     * sizes drawn by hand (e.g. 14 * ratio for a text size in px).
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / DESIGN_WIDTH_DP;
    }

    /**
     * Sets the width and height (px) of a view's layout params.
     */
    public static void changeWH(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
