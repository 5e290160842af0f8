// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp.callback;

/**
 * okhttp2 flavour callback.
 */
public abstract class ResultCallback<T> {

    public ResultCallback() {
    }

    public abstract void onError(com.squareup.okhttp.Request request, Exception e);

    public abstract void onResponse(T response);
}
