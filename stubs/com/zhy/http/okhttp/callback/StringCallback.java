// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Delivers the body as a String. It extends the raw Callback on purpose: the app's anonymous
 * subclasses override onResponse(Object) (which by default forwards here) or onResponse(String).
 */
@SuppressWarnings("rawtypes")
public abstract class StringCallback extends Callback {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onResponse(Object response) {
        onResponse((String) response);
    }

    public void onResponse(String response) {
    }
}
