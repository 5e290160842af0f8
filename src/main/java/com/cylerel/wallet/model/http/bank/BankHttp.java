/*
 * Sends bank-card requests: it lists bound cards, sends a card number to the check endpoints,
 * compares a bank phone, binds a card with or without an SMS code, and deletes a card. Most
 * methods clear and refill the inherited params map, then post JSON to a full URL fixed at
 * construction. The two list calls instead pass a relative path to baseRequestServer, which
 * prefixes the current base URL on each call and adds the token itself.
 */
package com.cylerel.wallet.model.http.bank;

import android.text.TextUtils;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BankHttp extends BaseHttp {
    public BankHttp(String none) {
        super(none);
    }


    /**
     * Being static, this URL is computed once when the class is initialized and is not refreshed
     * if the current URL changes afterwards, unlike the instance fields below.
     */
    public static String Add_bankcards = UrlUtils.getCurrentUrl() + "bankcard/add";
    String BankNumber_find_Http = UrlUtils.getCurrentUrl() + "common/checkBankCard";
    String query_bankcard_checkadded = UrlUtils.getCurrentUrl() + "bankcard/checkAdded";

    String delete_bankcards = UrlUtils.getCurrentUrl() + "bankcard/delete";

    /**
     * user/whetherPhonesConsistent 判断手机号是否一致
     */
    String whetherPhonesConsistent_url = UrlUtils.getCurrentUrl() + "user/whetherPhonesConsistent";

    /*
   绑定快捷
	 */
    String bankcard_add_nocode_url = UrlUtils.getCurrentUrl() + "bankcard/add/nocode";

    /**
     * 获取已绑定银行卡列表
     *
     * @param requestResultCallBack
     */
    public void getBindBankList(String fisk_cardType, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the cardType key
        // out of the body entirely.
        if (!TextUtils.isEmpty(fisk_cardType)) {
            params.put("cardType", fisk_cardType);
        }
        // No token is put here because baseRequestServer adds gopToken and appVersion before
        // posting.
        baseRequestServer("gop/buy/bankCardList", params, requestResultCallBack);
    }

    /**
     * 获取银行卡信息
     *
     * @param BankNumber
     * @param requestResultCallBack
     */
    public void getInputBankInfo(String BankNumber, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        // Unlike the bound-card check below, this lookup sends no token, only the card number and
        // appVersion.
        params.put("bankCard", BankNumber);
        requestServerData(BankNumber_find_Http, params, requestResultCallBack);
    }

    /**
     * 查询银行卡是否绑定
     *
     * @param BankNumber
     * @param requestResultCallBack
     */
    public void queryBankIsAdded(String BankNumber, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put("gopToken", GuorenUtils.getGopToken());
        params.put("bankCard", BankNumber);
        requestServerData(query_bankcard_checkadded, params, requestResultCallBack);
    }

    /**
     * 删除已绑定银行卡
     *
     * @param cardId
     * @param payPassword
     * @param requestResultCallBack
     */

    public void deleteBindBank(int cardId, String payPassword, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("cardId", cardId);
        // The pay password goes into the JSON body exactly as passed in.
        params.put("payPassword", payPassword);
        requestServerData(delete_bankcards, params, requestResultCallBack);
    }

    /**
     * 绑卡
     *
     * @param cardNo
     * @param bankPhone
     * @param identifyingCode
     * @param requestResultCallBack
     */
    public void bindBankCard(String BankName, String cardNo, String bankPhone, String identifyingCode, final RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        params.put("bankName", BankName);
        params.put("cardNo", cardNo);
        params.put("bankPhone", bankPhone);
        // The card type is fixed for every card bound through this method; callers cannot choose
        // it.
        params.put("bankType", "SAVINGS_DEPOSIT_CARD");
        params.put("identifyingCode", identifyingCode);
        requestServerData(Add_bankcards, params, requestResultCallBack);
    }


    public void whetherPhonesConsistent(String bankPhone, RequestResultCallBack requestResultCallBack) {
        params.clear();
        params.put("phone", bankPhone);
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(whetherPhonesConsistent_url, params, requestResultCallBack);
    }

    public void addBankcardNocode(String BankName, String cardNo, String bankPhone, RequestResultCallBack requestResultCallBack) {
        params.clear();
        // The body carries only cardNo, bankPhone and the token, plus the appVersion that
        // requestServerData adds.
        params.put("cardNo", cardNo);
        params.put("bankPhone", bankPhone);
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(bankcard_add_nocode_url, params, requestResultCallBack);
    }


    /**
     * 查询银行卡列表
     *
     * @param action
     * @param callBack
     */
    public void queryBankList(String action, final RequestResultCallBack callBack) {
        // A fresh map leaves the shared params untouched. ConcurrentHashMap rejects null values,
        // so a null action throws NullPointerException here before any request is made.
        Map<String, Object> map = new ConcurrentHashMap<>();
        map.put("action", action);
        baseRequestServer("bankcard/list", map, callBack);
    }


}
