// Stand-in for the Umeng share SDK's ShareAction (not served by any registry): there is no platform SDK here, so share() reports the request to the callback as an error (unsupported).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.b.c;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private c platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(c platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public void share() {
        if (callback != null) {
            SHARE_MEDIA media = (SHARE_MEDIA) platform;
            callback.onStart(media);
            callback.onError(media, new UnsupportedOperationException("sharing is not available in this build (no share platform SDK)"));
        }
    }
}
