/*
 * Issues the red-packet calls: a check after registration, a check on whether the user has
 * received one, paged records, a new-user activity check and a status update after its popup
 * closes. Each method builds a body, sometimes in a fresh map and sometimes in the shared params
 * map. It then posts that body via requestServerData to a URL fixed at construction.
 */
package com.cylerel.wallet.model.http.bonus;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BonusHttp extends BaseHttp {
    public BonusHttp(String none) {
        super(none);
    }

    /**
     * bonus/check 第三方注册成功调取红包验证
     */
    String bonus_in_url = UrlUtils.getCurrentUrl() + "bonus/check";

    /**
     * bonus/check/user 验证用户是否收过红包
     */
    String bonus_in_get = UrlUtils.getCurrentUrl() + "bonus/check/user";

    /**
     * bonus/received/records 红包领取记录
     */
    String bonus_list = UrlUtils.getCurrentUrl() + "bonus/received/records";

    /**
     * bonus/newUserActivity/user 新用户注册验证接口
     */
    String bonus_newUser_url = UrlUtils.getCurrentUrl() + "bonus/newUserActivity/user";

    /**
     * bonus/newUserActivity/common 新用户注册关闭弹层修改状态
     */
    String bonus_newUserCommon_url = UrlUtils.getCurrentUrl() + "bonus/newUserActivity/common";

    /**
     * 第三方注册成功调取红包验证
     *
     * @param callBack
     */
    public void BonusIn(final RequestResultCallBack callBack) {
        // ConcurrentHashMap rejects null values, so this put throws NullPointerException if
        // getGopToken returns null.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(bonus_in_url, params, callBack);
    }

    /**
     * 验证用户是否领过红包
     */
    public void BonusGet(final RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(bonus_in_get, params, requestResultCallBack);
    }

    /**
     * 获取个人红包明细
     */
    public void BonusList(int page, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        // Both values are sent as strings: page 2 gives {"page":"2","pageSize":"15"}, with a fixed
        // page size of 15.
        params.put("page", page + "");
        params.put("pageSize", 15 + "");
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(bonus_list, params, requestResultCallBack);
    }

    /**
     * 新用户注册验证接口
     */
    public void NewUserActivityBonus(final RequestResultCallBack requestResultCallBack) {
        // Like BonusIn, this uses its own map rather than params, so it does not disturb a body
        // being built on the shared map.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(bonus_newUser_url, params, requestResultCallBack);
    }

    /**
     * 新用户注册关闭弹层修改状态
     */
    public void Bonus_newUserCommon(final RequestResultCallBack requestResultCallBack) {
        // Nothing is put after clearing, so the body holds only appVersion and no token.
        params.clear();
        requestServerData(bonus_newUserCommon_url, params, requestResultCallBack);
    }


}
