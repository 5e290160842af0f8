/*
 * Wraps the login and registration endpoints: password login, SMS-code login or registration,
 * WeChat phone binding and a device-info upload. Most methods reset the params map inherited from
 * BaseHttp, fill it, and pass it with one of this class's URL fields to a BaseHttp request helper,
 * which reports to the given callback. The captcha request is the exception: it is built directly
 * as a GET with OkHttpUtils. The doc comments give the SMS sequence: random id, then sendCaptcha,
 * then a code check or loginOrRegisterBySmsCode.
 */
package com.cylerel.wallet.model.http.login;

import com.BaseApplication;
import com.lormetec.base.ProHelper;
import com.lormetec.base.common.device.ProConstants;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.url.UrlUtils;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.project.AppUtils;
import com.cylerel.wallet.utils.GuorenUtils;
import com.cylerel.wallet.utils.MD5Encoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

/**
 * 注册，登录的网络请求
 *
 */
public class LoginHttp extends BaseHttp {
    /**
     * Each address is joined once, when the instance is built, from UrlUtils.getCurrentUrl(), so
     * an existing LoginHttp keeps using the base URL that was current at that moment.
     */
    String register_http = UrlUtils.getCurrentUrl() +
            "login/registerall";
    String login_phone_http = UrlUtils.getCurrentUrl() +
            "login/login";

    //验证码登录
    String loginOrRegister_randomID = UrlUtils.getCurrentUrl() +
            "gop/users/app/getSourcekey";
    String loginOrRegister_sendCaptcha = UrlUtils.getCurrentUrl() +
            "gop/users/app/sendCaptcha";
    String loginOrRegister_checkCode = UrlUtils.getCurrentUrl() +
            "common/loginOrRegister/identifyingCode";
    String loginOrRegister_login = UrlUtils.getCurrentUrl() +
            "login/loginOrRegister";

    private String checkphone_relatedWx_url = UrlUtils.getCurrentUrl() +
            "login/checkPhoneRelatedWxAccount";
    private String wx_register = UrlUtils.getCurrentUrl() +
            "login/app/wxregister";

    /**
     * baseurl goes only to BaseHttp; the endpoint fields above do not use it.
     */
    public LoginHttp(String baseurl) {
        super(baseurl);
    }


    /**
     * 登录(手机号登录)
     */
    public void loginUserAccount(String phone, String pwd, RequestResultCallBack callBack) {

        // params is shared by every method of this instance, so clearing it first keeps fields
        // from an earlier call, such as identifyingCode, out of this request.
        params.clear();
        params.put("phone", phone);
        try {
            // The password is replaced by its MD5Encoder encoding before it is put in params.
            pwd = MD5Encoder.encode(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("password", pwd);
        requestServerData(login_phone_http, params, callBack);
    }


    /**
     * 获取从前端生成的随机id，在最后获取验证码的时候使用
     */
    public void loginOrRegisterRandomID(RequestResultCallBack callBack) {
        requestServerDataGet(loginOrRegister_randomID, callBack);
    }

    /**
     * 发送短信验证码(登录或注册)
     */
    public void loginOrRegisterSendCaptcha(String pnone, String source, String reqDateTime, String sign, RequestResultCallBack callBack) {
        // Unlike the other methods, this one builds a GET with query parameters, adds the app
        // version name, and leaves the shared params map untouched.
        GetBuilder builder = OkHttpUtils.get().url(loginOrRegister_sendCaptcha)
                .addParams("phone", pnone)
                .addParams("source", source)
                .addParams("reqDateTime", reqDateTime)
                .addParams("sign", sign)
                .addParams("appVersion", AppUtils.getVersionName());
        ProHelper.getInstance();
        // The request carries the app-wide BaseApplication.headers and reports straight to
        // callBack as the OkHttp callback.
        builder.headers(BaseApplication.headers).build().execute(callBack);
    }

    /**
     * 判断验证码是否正确(注册和登录都用这个)（获取验证码的时候要求带source，验证时不需要）
     */
    public void loginOrRegisterCheckCode(String phone, String identifyingCode,
                                         RequestResultCallBack callBack) {
        params.clear();
        params.put("phone", phone);
        params.put("identifyingCode", identifyingCode);
        requestServerData(loginOrRegister_checkCode, params, callBack);
    }

    /**
     * 验证码登录，注册后台会自动进行判断，存在不存在用户
     */
    public void loginOrRegisterBySmsCode(String phone, String identifyingCode,
                                         String source,
                                         RequestResultCallBack callBack) {
        // Sends the same phone and code as loginOrRegisterCheckCode, plus source.
        params.clear();
        params.put("phone", phone);
        params.put("identifyingCode", identifyingCode);
        params.put("source", source);
        requestServerData(loginOrRegister_login, params, callBack);
    }


    /**
     * 检测手机号绑定微信账号, 通过验证码后调用
     *
     * @param phone
     * @param unionId
     * @param callBack
     */
    public void checkPhoneRelateWx(String phone, String unionId, RequestResultCallBack callBack) {
        params.clear();
        params.put("phone", phone);
        params.put("unionId", unionId);
        requestServerData(checkphone_relatedWx_url, params, callBack);
    }

    /**
     * 微信注册/绑定
     *
     * @param phone
     * @param identifyingCode
     * @param source
     * @param callBack
     */
    public void wx_register(String phone, String identifyingCode, String source, RequestResultCallBack callBack) {
        params.clear();
        params.put("phone", phone);
        params.put("identifyingCode", identifyingCode);
        L.i("---AppConfig.WX_UNIONID:"+ SPUtils.get("WX_UNIONID",""));
        // unionId is not a parameter but is read from SPUtils under WX_UNIONID, so it must be
        // stored before this call; when it is absent, the default empty string is sent.
        params.put("unionId", SPUtils.get("WX_UNIONID",""));
        params.put("source", source);
        requestServerData(wx_register, params, callBack);
    }


    /**
     * This address is built from the market base URL rather than getCurrentUrl and is sent through
     * requestServerData2GuoMarket.
     */
    private String device_info_url = UrlUtils.getCurrentMarketUrl() +
            "post/device_info";

    /**
     * 上传设备信息
     *
     * @param callBack
     */
    public void postDeviceInfo(RequestResultCallBack callBack) {
        params.clear();

        // Fields come from the version name, ProConstants device and network values, the gop token
        // and static CylerelApplication values; pid and biz are fixed strings.
        params.put("v", AppUtils.getVersionName());
        params.put("os", ProConstants.APP_OS);
        params.put("dt", ProConstants.DEVICE_MODEL);
        params.put("net_opt", ProConstants.getCellularType());
        params.put("uuid", ProConstants.getUniquePsuedoID());
        params.put("pid", "001");
        params.put("token", GuorenUtils.getGopToken());
        params.put("lon", CylerelApplication.totalBalance);
        params.put("lat", CylerelApplication.totalIncome);
        params.put("biz", "login");
        params.put("w", CylerelApplication.accountMsgCount);
        params.put("h", CylerelApplication.otherMsgCount);
        params.put("net_env", ProConstants.getNetworkType());
        L.i("---networkType=" + ProConstants.getNetworkType());
        requestServerData2GuoMarket(device_info_url, params, callBack);
    }
}
