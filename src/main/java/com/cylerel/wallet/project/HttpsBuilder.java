/*
 * A lazily created singleton that wraps a single OkHttpClient. Its post method sends a JSON string
 * to a URL and returns the response body as text, or an empty string when the request does not
 * succeed.
 */
package com.cylerel.wallet.project;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class HttpsBuilder {
   static HttpsBuilder httpsBuilder;
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    OkHttpClient client=new OkHttpClient();
    /**
     * The first call creates the instance, and later calls reuse both the instance and its client.
     */
    public static HttpsBuilder getInstance(){
        if (httpsBuilder==null)
            httpsBuilder=new HttpsBuilder();
        return httpsBuilder;
    }

    //以json提交post请求
    public String post(String url, String json) {
        String result = "";
        RequestBody body = RequestBody.create(JSON, json);
        Request request2 = new Request.Builder()
                .a(url)
                .a(body)
                .a();
        try {
            Response response = client.newCall(request2).a();
            // result stays empty unless response.d() is true; in that case it comes from
            // response.h().f(), and otherwise that body is closed.
            if (response.d()==true) {
                result = response.h().f();
            } else {
                response.h().close();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a caller cannot tell a failure apart from
            // an empty body.
            e.printStackTrace();
            result = "";
        }


        return result;
    }
}
