package com.lormetec.base.module.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

/**
 * The application's shared client (BaseApplication.httpClient) for requests sent outside the
 * screens' httpRequest: url(...) starts a request, get(callback) sends it through OkHttpUtils.
 */
public class HttpClient {

    public Request url(String url) {
        return new Request(url);
    }

    /** One request being built. */
    public static class Request {
        private final String url;
        private String content = "";
        private Object tag;
        private Map<String, String> headers;

        Request(String url) {
            this.url = url;
        }

        /** The query of a GET ("a=1&b=2"); empty sends the url as it is. */
        public Request content(String content) {
            this.content = content;
            return this;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public void get(Callback callback) {
            OkHttpUtils.get().url(content.isEmpty() ? url : url + "?" + content).tag(tag).headers(headers)
                    .build().execute(callback);
        }
    }
}
