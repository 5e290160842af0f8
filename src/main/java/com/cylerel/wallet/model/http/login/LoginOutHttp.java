/*
 * Sends the logout request as a parameterless GET to an address fixed from
 * UrlUtils.getCurrentUrl() when the instance is built.
 */
package com.cylerel.wallet.model.http.login;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

public class LoginOutHttp extends BaseHttp {

    String logout_url = UrlUtils.getCurrentUrl() +
            "logout";

    public LoginOutHttp(String baseurl) {
        super(baseurl);
    }

    public void LoginOut(RequestResultCallBack callBack) {
        // Clearing params leaves the shared map empty; the GET itself takes only the URL.
        params.clear();
        requestServerDataGet(logout_url,callBack);
    }
}
