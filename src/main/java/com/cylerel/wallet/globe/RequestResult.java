/*
 * A base OkHttp callback that logs every reply and turns failures into short toasts. Network
 * errors always show a fixed connection-failed message. A reply whose BaseBean status or msg fails
 * the success test shows the server's own msg, unless setShowErrorToast(false) was called.
 * Subclasses get this logging and toasting when they extend it.
 */
package com.cylerel.wallet.globe;

import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.utils.ToastUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;

public class RequestResult<T extends BaseBean> extends ResultCallback<T> {

    /**
     * Defaults to true. It silences only server-message toasts, because RequestOnError never reads
     * it.
     */
    private boolean isShowErrorToast = true;
    private boolean PageFirstLoading = true;

    public void PageFirstLoading(boolean isFirstLoading) {
        PageFirstLoading = isFirstLoading;
    }

    public void setShowErrorToast(boolean b) {
        isShowErrorToast = b;
    }

    @Override
    public void onError(Request request, Exception e) {
        // The network-failure toast is shown here whatever isShowErrorToast holds.
        L.e(initTag());
        L.e("onError:" + request + ";" + e);


        RequestOnError();
    }

    @Override
    public void onResponse(T response) {
        L.e(initTag());
        L.e("请求：onResponse");
        L.e("状态码:" + response.getStatus() + ",msg:" + response.getMsg());

        // A reply only counts as success when the status is 200 and msg is exactly "success".
        if(response.getStatus() != 200 ||
                !"success".equals(response.getMsg())) {
            showRequestError(response);
            if(!isShowErrorToast) {
                return;
            }
        }
    }


    /**
     * Static and free of instance flags, so it can be called without a callback and always shows
     * the same message.
     */
    public static void RequestOnError() {
        ToastUtils.showShort(CylerelApplication.application, "网络连接失败，请检查网络");
    }

    /**
     * http onResponse 状态码错误： 提示给用户
     * */
    public void showRequestError(BaseBean response) {
        // Example: status 500 with msg "fail" and the flag true shows a toast reading "fail", and
        // with the flag false nothing is shown.
        if(!isShowErrorToast) {
            return;
        }
        ToastUtils.showShort(CylerelApplication.application, response.getMsg());
    }

    public static String initTag() {
        return "RequestResult";
    }
}
