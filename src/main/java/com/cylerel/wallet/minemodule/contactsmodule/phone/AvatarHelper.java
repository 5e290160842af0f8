/*
 * Maps a position from 0 to 7 onto eight fixed colours for contact avatars, either as a filled
 * oval drawable or as a plain colour int. Both methods resolve colours through the application
 * instance held by ProHelper, so neither needs an activity context.
 */
package com.cylerel.wallet.minemodule.contactsmodule.phone;

import android.graphics.drawable.GradientDrawable;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.DensityUtils;
import com.cylerel.wallet.R;

public class AvatarHelper {
    /**
     * 仅为通讯录头像
     * @param position
     * @return
     */
    public GradientDrawable createAvatarDrawable(int position) {
        // A new drawable is built on each call, so no two callers share one mutable drawable; its
        // colour depends only on position.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.px2dp(ProHelper.getInstance(), 80));
        gradientDrawable.setShape(GradientDrawable.OVAL);
        L.i("----position:" + position);
        // Positions outside 0 to 7 match no case and leave the drawable without a fill colour, so
        // callers must bring their index into that range themselves.
        switch (position) {
            case 0:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.colorfc7274));
                break;
            case 1:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.colorffa200));
                break;
            case 2:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.color2acea2));
                break;
            case 3:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.color78abfc));
                break;
            case 4:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.colorf16d5f));
                break;
            case 5:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.colorfda354));
                break;
            case 6:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.color47b29c));
                break;
            case 7:
                gradientDrawable.setColor(ProHelper.getInstance().getResources().getColor(R.color.color86abe2));
                break;
        }
        return gradientDrawable;
    }

    public static int getAvatarColor(int position){
        // Starts from the position-0 colour, so any position outside 0 to 7 falls back to it
        // rather than to no colour; the cases follow the same order as createAvatarDrawable, so
        // both methods give the same colour for the same position.
        int color = ProHelper.getInstance().getResources().getColor(R.color.colorfc7274);
        switch (position) {
            case 0:
                color =  ProHelper.getInstance().getResources().getColor(R.color.colorfc7274);
                break;
            case 1:
                color = ProHelper.getInstance().getResources().getColor(R.color.colorffa200);
                break;
            case 2:
                color = ProHelper.getInstance().getResources().getColor(R.color.color2acea2);
                break;
            case 3:
                color = ProHelper.getInstance().getResources().getColor(R.color.color78abfc);
                break;
            case 4:
                color = ProHelper.getInstance().getResources().getColor(R.color.colorf16d5f);
                break;
            case 5:
                color = ProHelper.getInstance().getResources().getColor(R.color.colorfda354);
                break;
            case 6:
                color = ProHelper.getInstance().getResources().getColor(R.color.color47b29c);
                break;
            case 7:
                color = ProHelper.getInstance().getResources().getColor(R.color.color86abe2);
                break;
        }
        return color;
    }

}
