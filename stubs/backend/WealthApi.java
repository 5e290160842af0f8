// Stand-in for the app's backend server (not available): in-memory replacement - GOP price and its history,
// balances, earnings, yields and the profit/loss records.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;

class WealthApi {
    final State s;

    WealthApi(State s) {
        this.s = s;
    }

    List<JSONObject> history(int days, String... keys) {
        List<JSONObject> l = new ArrayList<>();
        int from = Math.max(0, s.prices.size() - Math.max(1, days));
        for (JSONObject p : s.prices.subList(from, s.prices.size())) l.add(obj("date", p.get("date"), keys[0], p.get(keys[1])));
        return l;
    }

    JSONObject wealth(State.User u) {
        double rate = s.annualRevenue(u);
        return obj("gopNum", u.gop, "expGopNum", u.expGopNum, "expGopMoney", u.expGopMoney, "earningsGopNum", u.earnings,
                "v3BonusRate", (u.gop + u.expGopNum) * rate / 365 / 86400, "v3AnnualRevenue", rate,
                "v3NewUserBonusLastDays", s.newUserDaysLeft(u));
    }

    void register(BackendServer b) {
        b.on("market/price/buy", r -> BackendServer.ok(obj("bid", s.bid(), "ask", s.ask()), "bid", s.bid(), "ask", s.ask()));
        b.on("market/price/sell/comp", r -> BackendServer.ok(obj("bid", s.bid(), "ask", s.ask()), "bid", s.bid(), "ask", s.ask()));
        b.on("gop/price", r -> obj("price", s.bid(), "bid", s.bid(), "ask", s.ask()));
        b.on("myWealth/historyPrice", r -> obj("list", history(r.id("historyDay") == 0 ? 30 : r.id("historyDay"), "price", "price")));
        b.on("myWealth/selectByDays", r -> obj("list", history(r.id("days") == 0 ? 30 : r.id("days"), "price", "price")));
        b.on("myWealth/annualIncomeWealth", r -> {
            r.user();
            return obj("list", history(7, "annualIncome", "annualIncome"));
        });
        b.on("myWealth/annualizedReturns", r -> {
            List<JSONObject> l = history(r.id("severalDays") == 0 ? 7 : r.id("severalDays"), "annualIncome", "annualIncome");
            double sum = 0;
            for (JSONObject o : l) sum += o.getDoubleValue("annualIncome");
            return obj("annualizedReturns", sum / l.size(), "list", l);
        });
        b.on("wealth/getUserWealth", r -> wealth(r.user()));
        b.on("wealth/getGopNum", r -> wealth(r.user()));
        b.on("wealth/getGopNum/addBonus", r -> obj("gopNum", r.user().gop));
        b.on("wealth/getGopNumV3", r -> {
            State.User u = r.user();
            return obj("gopNum", u.gop, "earningsGopNum", u.earnings);
        });
        b.on("wealth/getIncome", r -> {
            State.User u = r.user();
            return obj("earningsGopNum", u.earnings, "yesterdayIncome", u.incomes.isEmpty() ? 0 : u.incomes.get(0).get("currentProfitLoss"));
        });
        b.on("gop/findAvgCostPriceByUserId", r -> {
            State.User u = r.user();
            return obj("userAvgCostPrice", u.buyGop == 0 ? "0" : String.valueOf(State.r3(u.buyMoney / u.buyGop)));
        });
        b.on("user/accuProfitLossRecords", r -> {
            State.User u = r.user();
            int page = Math.max(1, r.id("page"));
            int size = 10;
            List<JSONObject> rows = u.incomes.subList(Math.min(u.incomes.size(), (page - 1) * size),
                    Math.min(u.incomes.size(), page * size));
            boolean has = !u.incomes.isEmpty();
            return obj("date", has ? u.incomes.get(0).getString("date") : State.day(State.now()),
                    "noInformation", has ? "" : "暂无收益记录", "currentProfitLoss", has ? u.incomes.get(0).get("currentProfitLoss") : 0.0,
                    "whetherHaveRecords", has, "accuIn", u.accuIn, "accuOut", u.accuOut,
                    "accuProfitLoss", State.r2(u.gop * s.bid() - u.accuIn + u.accuOut), "accuRecords", new ArrayList<>(rows));
        });
        b.on("myWealth/totalIncomeList", r -> {
            State.User u = r.user();
            int page = Math.max(1, r.id("pageNo")), size = r.id("pageSize") == 0 ? 15 : r.id("pageSize");
            return obj("list", new ArrayList<>(u.incomes.subList(Math.min(u.incomes.size(), (page - 1) * size),
                    Math.min(u.incomes.size(), page * size))));
        });
    }
}
