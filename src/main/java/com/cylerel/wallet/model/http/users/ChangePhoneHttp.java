/*
 * Sends the phone-change requests: checking whether the user may change the bound phone,
 * requesting a change for a number, confirming a number with its code, and submitting the new
 * number with its code. Each call clears the inherited params map, fills it and passes a relative
 * path to baseRequestServer. The same kind of code goes out as identifyingCode when confirming but
 * as authCode when submitting.
 */
package com.cylerel.wallet.model.http.users;

import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

/**
 * 更换手机号的相关请求
 */
public class ChangePhoneHttp extends BaseHttp {

    String change_phone_enable_url = "user/requestChangePhoneEnable";

    String requestChangePhone_url = "user/requestChangePhone";

    String confirmChangePhone_url = "user/confirmChangePhone";

    String submitChangePhone_url = "user/submitChangePhone";

    public ChangePhoneHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * 检查更换解绑手机号权限
     */
    public void checkChangePhoneEnable(RequestResultCallBack callBack){
        // Cleared so fields left by an earlier call on this instance are not sent along; this
        // request carries no fields of its own.
        params.clear();

        baseRequestServer(change_phone_enable_url , params , callBack);
    }

    /**
     * 请求更换绑定手机号
     * @param phone 手机号
     */
    public void requestChangePhone(String phone , RequestResultCallBack callBack){
        params.clear();

        params.put("phone" , phone);

        baseRequestServer(requestChangePhone_url , params , callBack);
    }

    /**
     * 验证手机号和验证码
     */
    public void confirmChangePhone(String phone , String code , RequestResultCallBack callBack){
        params.clear();

        params.put("phone" , phone);
        params.put("identifyingCode" , code);

        baseRequestServer(confirmChangePhone_url , params , callBack);
    }

    /**
     * 提交更换新手机号
     * @param phone 新手机号
     * @param code 验证码
     */
    public void submitChangePhone(String phone , String code , RequestResultCallBack callBack){
        params.clear();

        params.put("phone" , phone);
        params.put("authCode" , code);

        baseRequestServer(submitChangePhone_url , params , callBack);
    }

}
