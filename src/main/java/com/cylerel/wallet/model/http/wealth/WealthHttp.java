/*
 * Sends the wealth queries: average cost price, income, a paged history of net profit, the
 * annualized-return list, and the annualized return over a number of days. Each passes a relative
 * path to baseRequestServer; a shared instance is created lazily by getInstance with an empty tag.
 */
package com.cylerel.wallet.model.http.wealth;

import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WealthHttp extends BaseHttp {

    static WealthHttp wealthHttp;

    public static WealthHttp getInstance(){
        if (wealthHttp == null) {
            wealthHttp = new WealthHttp("");
        }

        return wealthHttp;
    }

    public WealthHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * 请求平均成本价格
     */
    public void getAverageCostPrice(RequestResultCallBack callBack) {
        // A new empty map, so this request sends no fields and leaves the inherited params
        // untouched.
        Map<String, Object> params = new ConcurrentHashMap<>();

        baseRequestServer("gop/findAvgCostPriceByUserId",params,callBack);

    }

    public void getUserIncome(RequestResultCallBack callBack){
        params.clear();

        baseRequestServer("wealth/getIncome",params,callBack);
    }

    /**
     * 获取历史净收益
     */
    public void getUserHistoryIncomeList(int page , RequestResultCallBack callBack){
        params.clear();

        // page is passed through unchanged; no range is checked here.
        params.put("page" , page);
        baseRequestServer("user/accuProfitLossRecords",params,callBack);
    }

    /**
     * 年化收益率列表
     */
    public void getAnnualIncomeWealthList(RequestResultCallBack callBack){
        params.clear();

        baseRequestServer("myWealth/annualIncomeWealth",params,callBack);
    }

    public void getAnnualIncomeWealth(int days, RequestResultCallBack callBack){
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("severalDays", days);
        baseRequestServer("myWealth/annualizedReturns",params,callBack);
    }
}
