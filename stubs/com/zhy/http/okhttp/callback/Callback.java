// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp3 flavour callback. RequestCall calls onBefore on the calling thread, then
 * parseNetworkResponse on the network thread, then onResponse (or onError) and onAfter on the main
 * thread; inProgress is called on the main thread while a body is read.
 */
public abstract class Callback<T> {

    public Callback() {
    }

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public void onError(Call call, Exception e) {
    }

    public void onResponse(T response) {
    }

    /** Turns the (successful) response into the value given to onResponse; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;
}
