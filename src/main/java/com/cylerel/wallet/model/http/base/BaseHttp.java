/*
 * Common posting layer for the HTTP classes. Each POST helper turns its parameters into a JSON
 * string with GsonUtil and sends it with OkHttpUtils, using the shared headers from ProHelper and
 * a JSON media type. The map-based helpers write appVersion straight into the caller's map before
 * serializing, and baseRequestServer also writes gopToken, so the map is changed by the call.
 */
package com.cylerel.wallet.model.http.base;

import com.lormetec.base.ProHelper;
import com.lormetec.base.module.http.bean.ProBean;
import com.lormetec.base.module.http.url.ProHttp;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.MediaType;

public class BaseHttp extends ProHttp {

    @Override
    public String provideBaseUrl() {
        // This is read on every call, so relative requests always follow the URL that is current
        // at that moment.
        return UrlUtils.getCurrentUrl();
    }

    public BaseHttp(String url) {
        super(url);
    }

    /**
     * childUrl is appended directly with no separator, so it is passed without a leading slash, as
     * in "bankcard/list".
     */
    protected void baseRequestServer(String childUrl, Map<String, Object> params, RequestResultCallBack callBack) {
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("appVersion", AppUtils.getVersionName());
        String reParamAsString = GsonUtil.toJson(params);
        postToServer(provideBaseUrl() + childUrl, reParamAsString, callBack);
    }

    protected void requestServerData(String url, Map<String, Object> params, RequestResultCallBack callBack) {
        params.put("appVersion", AppUtils.getVersionName());
        String reParamAsString = GsonUtil.toJson(params);
        postToServer(url, reParamAsString, callBack);
    }

    // 不附加 appVersion，参数原样提交
    protected void requestServerData2GuoMarket(String url, Map<String, Object> params, RequestResultCallBack callBack) {
        String reParamAsString = GsonUtil.toJson(params);
        postToServer(url, reParamAsString, callBack);
    }


    protected void requestServerData(String url, ProBean paramsBean, RequestResultCallBack callBack) {
        // This sets the field on the caller's bean, which keeps the value after the call.
        paramsBean.appVersion = AppUtils.getVersionName();
        String reParamAsString = GsonUtil.toJson(paramsBean);
        postToServer(url, reParamAsString, callBack);
    }


    /**
     * The body is the same as in the RequestResultCallBack overload; the callback type alone
     * decides which overload a call reaches.
     */
    protected void requestServerData(String url, Map<String, Object> map, StringCallback callBack) {
        map.put("appVersion", AppUtils.getVersionName());
        String reParamAsString = GsonUtil.toJson(map);
        OkHttpUtils.postString().url(url).content(reParamAsString).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(ProHelper.getInstance().headers).build().execute(callBack);
    }


    public void requestServerDataGet(String uri, final RequestResultCallBack requestResultCallBack) {
        // For a GET request the version travels as a query parameter instead of a body field.
        OkHttpUtils.get().addParams("appVersion", AppUtils.getVersionName()).url(uri).headers(ProHelper.getInstance().headers).build().execute(requestResultCallBack);
    }

    private void postToServer(String url, String requestParam, RequestResultCallBack callBack) {
        // The headers object is fetched from ProHelper at call time, so header changes apply to
        // the next request.
        OkHttpUtils.postString().url(url).content(requestParam).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(ProHelper.getInstance().headers).build().execute(callBack);
    }
}
