package com.lormetec.base;

import com.squareup.picasso.PicassoTools;

/**
 * Older name of ProHelper.getPicassoHelper().
 */
public class ImageLoaderProvider {

    public static PicassoTools getImageLoader() {
        return ProHelper.getPicassoHelper();
    }
}
