// Stand-in for the Umeng share SDK's obfuscated image media class (not served by any registry): an UMImage.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class d extends UMImage {
    public d(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
