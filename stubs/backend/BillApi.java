// Stand-in for the app's backend server (not available): in-memory replacement - the bill list built from the
// orders the other paths made, and the daily bonus (red packet) with its records.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;

class BillApi {
    final State s;

    BillApi(State s) {
        this.s = s;
    }

    JSONObject bonusToday(State.User u) {
        String today = State.day(State.now());
        for (JSONObject b : u.bonusRecords) if (b.getString("date").equals(today)) return b;
        return null;
    }

    JSONObject totals(State.User u) {
        double gop = 0, money = 0;
        for (JSONObject b : u.bonusRecords) {
            gop += b.getDoubleValue("bonusNum");
            money += b.getDoubleValue("bonusMoney");
        }
        double pool = 0;
        for (State.User x : s.users.values()) pool += (x.gop + x.expGopNum) * s.annualRevenue(x) / 365;
        return obj("totalBonus", String.valueOf(State.r3(gop)), "totalMoney", String.valueOf(State.r2(money)), "bonusPool", State.r3(pool));
    }

    JSONObject bonusState(State.User u) {
        String st = u.gop + u.expGopNum <= 0 ? "0" : bonusToday(u) != null ? "1" : "2";
        List<JSONObject> today = new ArrayList<>();
        for (State.User x : s.users.values()) {
            JSONObject b = bonusToday(x);
            if (b != null) today.add(obj("data", x.nickname.isEmpty() ? x.phone.substring(0, 3) + "****" + x.phone.substring(7) : x.nickname,
                    "gopNum", String.valueOf(State.r3(x.gop)), "bonus", b.getString("bonusNum")));
        }
        today.sort((a, c) -> Double.compare(c.getDoubleValue("bonus"), a.getDoubleValue("bonus")));
        JSONObject d = obj("status", st, "receiveEli", st.equals("2") ? "1" : "0",
                "msg", st.equals("0") ? "持有GOP即可领取分红" : st.equals("1") ? "今日分红已领取" : "可以领取今日分红",
                "whetherPushExp", false, "totalRecord", totals(u));
        String[] keys = {"firstRecord", "secondRecord", "thirdRecord"};
        for (int i = 0; i < 3; i++) d.put(keys[i], i < today.size() ? today.get(i) : obj("data", "", "gopNum", "0", "bonus", "0"));
        return d;
    }

    void register(BackendServer b) {
        b.on("bill/list", r -> {
            State.User u = r.user();
            int page = Math.max(1, r.id("billListPage")), size = r.id("billListPageSize") == 0 ? 15 : r.id("billListPageSize");
            List<JSONObject> all = s.bills(u, r.str("type"), r.str("status"));
            return obj("list", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))),
                    "total", all.size());
        });
        b.on("bonus/check", r -> bonusState(r.user()));
        b.on("bonus/check/user", r -> {
            State.User u = r.user();
            JSONObject d = bonusState(u);
            if (!d.getString("status").equals("2")) {
                return obj("receiveSuccess", "false", "whetherShare", "false", "failReason", d.getString("status").equals("1") ? 1 : 2,
                        "todayRecord", bonusToday(u), "totalRecord", d.get("totalRecord"));
            }
            double num = Math.max(0.001, State.r3((u.gop + u.expGopNum) * s.annualRevenue(u) / 365));
            s.credit(u, num);
            JSONObject rec = obj("date", State.day(State.now()), "bonusNum", String.valueOf(num), "gopNum", String.valueOf(u.gop),
                    "bonusMoney", String.valueOf(State.r2(num * s.bid())));
            u.bonusRecords.add(0, rec);
            return obj("receiveSuccess", "true", "whetherShare", "false", "failReason", 0, "todayRecord", rec, "totalRecord", totals(u));
        });
        b.on("bonus/received/records", r -> {
            State.User u = r.user();
            int page = Math.max(1, r.id("page")), size = r.id("pageSize") == 0 ? 15 : r.id("pageSize");
            List<JSONObject> l = u.bonusRecords;
            double total = 0;
            for (JSONObject x : l) total += x.getDoubleValue("bonusMoney");
            return obj("receivedRecords", new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))),
                    "bonusMoneyTotal", State.r2(total));
        });
        b.on("bonus/newUserActivity/user", r -> {
            State.User u = r.user();
            return obj("newUser", s.newUserDaysLeft(u) > 0, "lastDays", s.newUserDaysLeft(u), "rate", s.cfg("v3NewUserBonusRate"));
        });
        b.on("bonus/newUserActivity/common", r -> obj("rate", s.cfg("v3NewUserBonusRate"), "days", (int) s.cfg("newUserBonusDays"),
                "expGops", s.config.get("v3RegisterExpGops")));
        b.on("goopalpay/payQuery", r -> s.rec(r.user(), "GOOPALPAY_PAY", r.id("orderId")).d);
        b.on("goopalpay/refundQuery", r -> s.rec(r.user(), "GOOPALPAY_REFUND", r.id("orderId")).d);
    }
}
