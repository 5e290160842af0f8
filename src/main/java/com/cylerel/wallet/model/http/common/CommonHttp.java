/*
 * Groups shared service calls: SMS code sending and checking, static resource and config lookups,
 * location verification, feedback, and app-update checks. A lazily created instance is kept in a
 * static field for callers that use getInstance. Calls that use full URL fields go through
 * requestServerData. Calls that use relative paths go through baseRequestServer, which adds
 * gopToken and appVersion and prefixes the base URL current at that moment.
 */
package com.cylerel.wallet.model.http.common;

import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonHttp extends BaseHttp {
    static CommonHttp commonHttp;

    public CommonHttp(String none) {
        super(none);
    }

    /**
     * Creates the instance on first use and returns that same one afterwards. Its URL fields were
     * fixed at creation, so later changes to the current URL do not reach them.
     */
    public static CommonHttp getInstance() {
        if (commonHttp == null) {
            commonHttp = new CommonHttp("");
        }
        return commonHttp;
    }

    /**
     * 发送短信验证码(用途)
     */
    String get_smsCode_http = UrlUtils.getCurrentUrl() + "common/sendCode";


    /**
     * 验证码验证
     */
    String Check_Code_http = UrlUtils.getCurrentUrl() + "common/identifyingCode";

    /**
     * 获取静态资源地址
     */
    String static_resources_http = UrlUtils.getCurrentUrl() + "common/static";


    /**
     * common/config/query 通过key查询配置
     */
    String queryConfig_url = UrlUtils.getCurrentUrl() + "common/config/query";

    /**
     * common/config/query/multi 根据多个参数param查询配置
     */
    String queryConfigMulti_url = UrlUtils.getCurrentUrl() + "common/config/query/multi";


    /**
     * 发送短信验证码（修改手机号
     * 发送短信验证码(用途
     * 获取手机验证码
     *
     * @param phone
     */

    public void getPhoneSmsForBindBank(String phone, RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("phone", phone);
        requestServerData(get_smsCode_http, params, requestResultCallBack);
    }

    /**
     * 验证码验证
     *
     * @param phone
     * @param identifyingCode
     */
    public void checkPhoneSms(String phone, String identifyingCode, RequestResultCallBack requestResultCallBack) {
        params.clear();
        // Unlike sending the code, the check carries no token, only the phone and the code.
        params.put("phone", phone);
        params.put("identifyingCode", identifyingCode);
        requestServerData(Check_Code_http, params, requestResultCallBack);
    }

    /**
     * 获取静态资源信息
     *
     * @param requestResultCallBack
     */
    public void getStaticResources(RequestResultCallBack requestResultCallBack) {
        // An empty map still yields a body, {"appVersion":...}, once requestServerData adds the
        // version.
        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
        requestServerData(static_resources_http, params, requestResultCallBack);
    }


    public void postLocationInfo(String orderId, RequestResultCallBack requestResultCallBack) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // ConcurrentHashMap rejects null values, so a null orderId throws NullPointerException
        // before the request is made.
        map.put("orderId", orderId);
        // The lng and lat values come from static fields on CylerelApplication, read at call time.
        map.put("lng", CylerelApplication.totalBalance);
        map.put("lat", CylerelApplication.totalIncome);
        L.i("---postLocationInfo---lng:" + CylerelApplication.totalBalance);
        L.i("---postLocationInfo---lat:" + CylerelApplication.totalIncome);
        baseRequestServer("verfication/area", map, requestResultCallBack);
    }

    /**
     * 发送意见反馈信息
     */
    public void postFeedToServer(String feedBack, RequestResultCallBack requestResultCallBack) {
        params.clear();
        // No token is put here because baseRequestServer adds it.
        params.put("fankuiContext", feedBack);
        baseRequestServer("fankui/send", params, requestResultCallBack);
    }

    /**
     * 更新APP版本
     */
    public void updateVersion(RequestResultCallBack back) {
        // Each update check passes a new empty map, so the body ends up with only the token and
        // appVersion that baseRequestServer adds.
        baseRequestServer("device/checkupdate", new ConcurrentHashMap<String, Object>(), back);
    }

    /**
     * 【更新APP版本】
     *
     * @param back
     */
    public void updateVersionReward(RequestResultCallBack back) {
        baseRequestServer("device/checkForceReward", new ConcurrentHashMap<String, Object>(), back);
    }


    /**
     * 通过key查询配置
     *
     * @param key
     * @param requestResultCallBack
     */
    public void queryConfig(String key, RequestResultCallBack requestResultCallBack) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        // A fresh map keeps this lookup independent of the shared params, and a null key throws
        // NullPointerException.
        params.put("key", key);
        requestServerData(queryConfig_url, params, requestResultCallBack);
    }

    /**
     * 根据多个参数param查询配置
     *
     * @param keys
     * @param requestResultCallBack
     */
    public void queryConfigMulti(String keys, RequestResultCallBack requestResultCallBack) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        // All keys travel as one string in the keys field, so the caller decides how they are
        // separated.
        params.put("keys", keys);
        requestServerData(queryConfigMulti_url, params, requestResultCallBack);
    }


}
