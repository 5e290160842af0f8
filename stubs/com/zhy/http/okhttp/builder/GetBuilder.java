// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request: the params are appended to the url's query string.
 */
public class GetBuilder {

    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** The request's tag (okhttp3's Request tag, by which calls can be told apart). */
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public RequestCall build() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return new RequestCall(builder.build());
    }
}
