// Stand-in for okhttputils (com.zhy:okhttputils, not served by any registry): both flavours in one package,
// only the members the app calls. The okhttp3 flavour (OkHttpUtils) really sends the request with okhttp3 and
// delivers the callbacks on the main thread; of the okhttp2 flavour only the callback type (ResultCallback) is called.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() calls onBefore at once, sends the request asynchronously with the
 * shared okhttp3 client, parses a successful (2xx) response with callback.parseNetworkResponse on
 * the network thread and delivers onResponse or onError, then onAfter, on the main thread.
 * A non-2xx status, an I/O failure or a parse failure all end in onError, and so does a cancelled
 * call, even one whose answer was already on its way to the main thread.
 */
public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;
    private final int id = 0;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final Callback callback) {
        callback.onBefore(request, id);
        call = CLIENT.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    Object result = callback.parseNetworkResponse(response, id);
                    deliverSuccess(result, callback);
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /** Cancels the call once execute has sent it. */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings("rawtypes")
    private void deliverError(final Call call, final Exception e, final Callback callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter(id);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void deliverSuccess(final Object result, final Callback callback) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    callback.onError(call, new IOException("Canceled!"));
                } else {
                    callback.onResponse(result);
                }
                callback.onAfter(id);
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
