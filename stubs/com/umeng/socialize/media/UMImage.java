// Stand-in for the Umeng share SDK's UMImage (not served by any registry): the image to share; nothing here reads it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }
}
