// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; the okhttp2 flavour (OkHttpClientManager) hands out a real okhttp 2 client.
package com.zhy.http.okhttp;

import com.squareup.okhttp.OkHttpClient;

/**
 * okhttp2 flavour: one shared okhttp 2 client.
 */
public class OkHttpClientManager {

    private static volatile OkHttpClientManager instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
