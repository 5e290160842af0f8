/*
 * Checks the login password against the relative path security/checkPwd, using one lazily created
 * shared instance.
 */
package com.cylerel.wallet.model.http.psd;

import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

/**
 * 登录密码
 *
 */
public class LoginPsdHttp  extends BaseHttp {

    static LoginPsdHttp psdHttp;

    public static LoginPsdHttp getInstance(){
        // The first call builds the instance with an empty base URL; later calls return the same
        // object, so every caller shares its params map.
        if(psdHttp==null){
            psdHttp=new LoginPsdHttp("");
        }
        return psdHttp;
    }


    public LoginPsdHttp(String baseurl) {
        super(baseurl);
    }

    /**
     * 验证登录密码
     */
    public void checkLoginPsdStatus(String pwd, RequestResultCallBack callBack) {
        try {
            params.clear();
            params.put("pwd", pwd);
            baseRequestServer("security/checkPwd",params,callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
