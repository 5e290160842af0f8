// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

/**
 * Entry point of the okhttp3 flavour: OkHttpUtils.get() / postString() ... .build().execute(callback).
 */
public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
