/*
 * Sends the user-account requests: WeChat login and binding, profile info, real-name status, query
 * and application, password-set status, and avatar upload. Most methods add the token from
 * GuorenUtils.getGopToken() under Constants.gopToken and call requestServerData with a full URL
 * from UrlUtils.getCurrentUrl(); setUserIcon instead calls baseRequestServer with a relative path
 * and adds no token. Some methods clear and refill the inherited params map, others build a
 * ConcurrentHashMap of their own. A shared instance is available through getInstance.
 */
package com.cylerel.wallet.model.http.users;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户相关请求
 */
public class UserHttp extends BaseHttp {

    String login_wx = UrlUtils.getCurrentUrl() + "login/app/wxlogin";

    String user_Info = UrlUtils.getCurrentUrl() + "user/info";

    String user_isNamed_url = UrlUtils.getCurrentUrl() + "security/isCertification";

    String query_authed_info_url = UrlUtils.getCurrentUrl() + "security/alreadyCertification";

    String applyCertification_url = UrlUtils.getCurrentUrl() + "security/applyCertification";

    String isSetPsd_url = UrlUtils.getCurrentUrl() + "security/isPasswordSetting";

    String attachWx_url = UrlUtils.getCurrentUrl() + "login/app/bindWxOpen";

    static UserHttp userHttp;

    /**
     * Created on the first call with an empty tag and returned unchanged afterwards; the
     * constructor stays public, so other instances can still exist.
     */
    public static UserHttp getInstance(){
        if (userHttp == null)
            userHttp = new UserHttp("");

        return userHttp;
    }

    public UserHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * 微信登录
     *
     * @param code
     * @param callBack
     */
    public void loginForWx(String code, RequestResultCallBack callBack) {
        // Login sends only the code: the clear removes any token left in params by an earlier call
        // on this instance.
        params.clear();

        params.put("code", code);

        requestServerData(login_wx, params, callBack);
    }

    /**
     * 请求个人信息
     *
     * @param callBack
     */
    public void requestUserInfo(RequestResultCallBack<UserInfoBean> callBack) {

        // ConcurrentHashMap rejects null values, so a null token throws NullPointerException here
        // before any request is made.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(user_Info, params, callBack);
    }

    public void requestUserIsNamed(RequestResultCallBack callBack) {
        params.clear();

        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(user_isNamed_url, params, callBack);
    }

    public void requestUserRealName(RequestResultCallBack callBack) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(query_authed_info_url, params, callBack);
    }

    /**
     * 申请实名认证
     *
     * @param name
     * @param id
     * @param callBack
     */
    public void applyCertification(String name, String id, RequestResultCallBack callBack) {
        params.clear();

        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("name", name);
        // The ID number goes out under the key IDcard, with that exact casing.
        params.put("IDcard", id);

        requestServerData(applyCertification_url, params, callBack);
    }

    public void requestIsSetLoginPsd(RequestResultCallBack callBack){
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(isSetPsd_url, params, callBack);
    }

    /**
     * 绑定微信
     * @param code
     * @param callBack
     */
    public void attachWx(String code , RequestResultCallBack<BaseBean> callBack){
        params.clear();

        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("code" , code);

        requestServerData(attachWx_url , params , callBack);
    }

    /**
     * 设置用户头像
     * @param byteString 头像数据
     * @param callBack
     */
    public void setUserIcon(String byteString , RequestResultCallBack<BaseBean> callBack){
        // Clearing also drops any token left in params, so this request carries only the image
        // string.
        params.clear();

        params.put("image" , byteString);

        baseRequestServer("user/updatePhoto",params,callBack);
    }
}
