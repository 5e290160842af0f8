/*
 * Fetches market buy and sell prices and history prices, from a lazily created shared instance or
 * a directly built one. Each method builds its own ConcurrentHashMap instead of using the
 * inherited params, and passes it with an absolute URL to requestServerData. Only the history
 * lookup by day count also sends the token.
 */
package com.cylerel.wallet.model.http.gop;

import com.lormetec.base.module.http.url.UrlUtils;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.GuorenUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GopPriceHttp extends BaseHttp {
    static GopPriceHttp priceHttp;

    /**
     * The first call creates the instance with an empty string, and later calls return the same
     * object.
     */
    public static GopPriceHttp getInstance() {
        if (priceHttp == null) {
            priceHttp = new GopPriceHttp("");
        }
        return priceHttp;
    }

    public GopPriceHttp(String url) {
        super(url);
    }

    /**
     * Field initializers run after super(url) returns, so these URLs come from the base URL
     * current when the instance is built.
     */
    String get_BuyPrice_url = UrlUtils.getCurrentUrl() + "market/price/buy";
    String get_SellPrice_url = UrlUtils.getCurrentUrl() + "market/price/sell/comp";
    String gop_history_price = UrlUtils.getCurrentUrl() + "myWealth/historyPrice";
    String gop_history_price_new = UrlUtils.getCurrentUrl() + "myWealth/selectByDays";

    /**
     * Takes a StringCallback rather than RequestResultCallBack, so the response arrives through
     * that callback type.
     */
    public void getGuoMarketBuyPrice(String code, StringCallback listener) {

        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
        requestServerData(get_BuyPrice_url, params, listener);
    }

    public void getGuoMarketSellPrice(RequestResultCallBack listener) {
        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
        requestServerData(get_SellPrice_url, params, listener);
    }

    /**
     * 按天数获取历史价格
     */
    public void getGopHistoryPrices(int historyDay, RequestResultCallBack listener) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("historyDay", historyDay);
        // The token is sent under the key held in Constants.gopToken, not under a literal.
        params.put(Constants.gopToken, GuorenUtils.getGopToken());
        requestServerData(gop_history_price, params, listener);
    }

    /**
     * This overload is chosen by parameter type. A String days value goes to selectByDays with no
     * token, while the int overload above goes to historyPrice with one.
     */
    public void getGopHistoryPrices(String days, RequestResultCallBack listener) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("days", days);
        requestServerData(gop_history_price_new, params, listener);
    }
}
