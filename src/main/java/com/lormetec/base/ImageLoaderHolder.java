/*
 * Returns the same PicassoTools helper that ProHelper.getPicassoHelper() gives.
 */
package com.lormetec.base;

import com.squareup.picasso.PicassoTools;

/**
 * Older name of ProHelper.getPicassoHelper().
 */
public class ImageLoaderHolder {

    public static PicassoTools getLoader() {
        return ProHelper.getPicassoHelper();
    }
}
