/*
 * Requests user wealth figures through a lazily created shared instance. Each of the three methods
 * hands baseRequestServer a relative path and a new empty map. No parameters are sent, and the
 * inherited params map is left untouched.
 */
package com.cylerel.wallet.model.http.gop;

import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

import java.util.concurrent.ConcurrentHashMap;

public class GopNumHttp extends BaseHttp {
    /**
     * Created on the first getInstance call with an empty string passed to the constructor, then
     * reused.
     */
    static GopNumHttp gopNumHttp;

    public static GopNumHttp getInstance() {
        if (gopNumHttp == null) {
            gopNumHttp = new GopNumHttp("");
        }
        return gopNumHttp;
    }

    public GopNumHttp(String url) {
        super(url);
    }

    /**
     * 请求用户资产
     */
    public void requestGetGopNum(RequestResultCallBack listener) {
        // A fresh map for each call means separate requests do not share a parameter map.
        this.baseRequestServer("wealth/getUserWealth", new ConcurrentHashMap<String, Object>(), listener);
    }

    /**
     * 请求国仁币及奖励数量
     */
    public void requestGopNumAddBonus(RequestResultCallBack listener) {
        this.baseRequestServer("wealth/getGopNum/addBonus", new ConcurrentHashMap<String, Object>(), listener);
    }

    /**
     * 重新整合国仁宝余额和国仁币数量接口
     */
    public void requestGopNumAndBonus(RequestResultCallBack listener) {
        this.baseRequestServer("wealth/getGopNumV3", new ConcurrentHashMap<String, Object>(), listener);
    }


}
