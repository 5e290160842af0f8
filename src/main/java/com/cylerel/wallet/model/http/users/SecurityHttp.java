/*
 * Handles security-question requests: saving questions from a caller-built map, asking whether the
 * user has set questions, and fetching a question by number. All three pass full URLs to
 * requestServerData; isQuestion and getQuestion are static and built once when the class loads,
 * while setting_question is built per instance.
 */
package com.cylerel.wallet.model.http.users;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Map;

/**
 * 安全中心
 */
public class SecurityHttp extends BaseHttp {

    String setting_question = UrlUtils.getCurrentUrl() + "security/applyQuestion";

    public static String isQuestion = UrlUtils.getCurrentUrl() + "security/isQuestion";

    public static String getQuestion = UrlUtils.getCurrentUrl() + "security/getQuestion";

    public SecurityHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * The caller's map is sent as given; no token is added here, unlike the two methods below.
     */
    public void settingQuestion(Map<String , Object> param , RequestResultCallBack callBack){

        requestServerData(setting_question , param , callBack);
    }

    /**
     * 查询用户是否设置安全问题
     */
    public void checkUserQuestionnStatus(RequestResultCallBack callBack){
        params.clear();

        params.put(Constants.gopToken, GuorenUtils.getGopToken());

        requestServerData(isQuestion , params , callBack);
    }

    public void getQuestionData(int number , RequestResultCallBack callBack){
        params.clear();

        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("qusetionNumber" , number);

        requestServerData(getQuestion , params , callBack);
    }

}
