/*
 * Sends three face-verification requests: submitting liveness data with a verification code,
 * reading the user's verification status, and reading the liveness-check switch. Each method
 * builds its own LinkedHashMap, puts the token from GuorenUtils.getGopToken() under
 * Constants.gopToken first, and passes a full URL plus the caller's callback to requestServerData.
 * The URL fields are built from UrlUtils.getCurrentUrl() when the instance is created, so an
 * instance keeps the base address it saw at construction.
 */
package com.cylerel.wallet.model.http.security;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceVerifyHttp extends BaseHttp {

    private String faceVerify_url = UrlUtils.getCurrentUrl() + "face/verify";

    private String getFaceVerifyStatus_url = UrlUtils.getCurrentUrl() + "security/getFaceVerifyStatus";

    private String verify_enable_url = UrlUtils.getCurrentUrl() + "face/verify/enable";

    /**
     * Shared by every instance; holds the status strings NOT_VERIFY, VERIFY_SUCCESS and
     * VERIFY_FAILURE in that order, so index 0 is the unverified state.
     */
    public static final String[] faceVerityStatus = {"NOT_VERIFY" , "VERIFY_SUCCESS" , "VERIFY_FAILURE"};

    public FaceVerifyHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * 提交人脸识别数据
     * @param delta 活体检测的delta
     * @param best 最佳照片
     * @param image_env 环境照片
     * @param authCode 验证码
     */
    public void faceVerify(String delta , String best , String image_env , String authCode, RequestResultCallBack callBack) {

        // A fresh map per call leaves the inherited params field untouched; insertion order sends
        // the token, the code, then the three liveness fields.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("authCode", authCode);
        params.put("delta", delta);
        params.put("image_best", best);
        params.put("image_env", image_env);

        requestServerData(faceVerify_url, params, callBack);
    }

    /**
     * 获取用户的人脸验证状态
     */
    public void getFaceVerifyStatus(RequestResultCallBack callBack) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(getFaceVerifyStatus_url, params, callBack);
    }

    /**
     * 活体检测开关
     */
    public void getFaceVerifyEnable(RequestResultCallBack callBack) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(verify_enable_url, params, callBack);
    }

}
