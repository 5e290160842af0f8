// Stand-in for the app's backend server (not available): in-memory replacement - selling GOP to a bank card
// ("realize"/withdraw) and credit-card repayment paid in GOP, with their limits, fees and free times.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static backend.BackendServer.obj;

class RealizeApi {
    final State s;

    RealizeApi(State s) {
        this.s = s;
    }

    boolean validTime() {
        String[] p = s.cfgs("validTime").split(",");
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return now >= minutes(p[0]) && now < minutes(p[1]);
    }

    static int minutes(String hm) {
        String[] x = hm.trim().split(":");
        return Integer.parseInt(x[0]) * 60 + (x.length > 1 ? Integer.parseInt(x[1]) : 0);
    }

    void month(State.User u) {
        String m = State.month(State.now());
        if (!m.equals(u.freeMonth)) {
            u.freeMonth = m;
            u.withdrawFreeUsed = 0;
            u.creditFreeUsed = 0;
        }
    }

    double sum(State.User u, String kind, String since, int cardId, boolean count) {
        double sum = 0;
        for (State.Rec r : s.recs.values()) {
            if (r.userId != u.id || !r.kind.equals(kind) || r.status().equals("FAILURE") || !r.d.getString("createTime").startsWith(since))
                continue;
            if (cardId != 0 && r.d.getIntValue("bankCardId") != cardId) continue;
            sum += count ? 1 : r.d.getDoubleValue("getMoney") + r.d.getDoubleValue("marketFeeMoney");
        }
        return sum;
    }

    static String statusDesc(String st) {
        return st.equals("SUCCESS") ? "交易成功" : st.equals("FAILURE") ? "交易失败" : "处理中";
    }

    JSONObject withdrawCheck(State.User u) {
        month(u);
        double price = s.ask();
        double left = Math.max(0, s.cfg("withdrawDayLimitMoney") - sum(u, "GOP_WITHDRAW", State.day(State.now()), 0, false));
        return obj("validTime", s.cfgs("validTime"), "isValidTime", validTime(), "validGop", u.gop,
                "validMoney", State.r2(Math.min(Math.floor(u.gop * price * 100) / 100, left)),
                "withdrawMinMoney", s.cfg("withdrawMinMoney"), "gopFee", s.cfg("gopFee"), "marketFeeMin", s.cfg("marketFeeMin"),
                "marketFeeRate", s.cfg("marketFeeRate"), "dayLimitMoney", s.cfg("withdrawDayLimitMoney"), "gopPrice", price,
                "freeTimes", (int) Math.max(0, s.cfg("withdrawFreeTimes") - u.withdrawFreeUsed));
    }

    JSONObject creditCheck(State.User u, State.Card c) {
        month(u);
        String m = State.month(State.now());
        double cardMonth = sum(u, "CREDIT_PAYMENT", m, c.id, false);
        return obj("gopPrice", s.ask(), "validTimes", (int) Math.max(0, s.cfg("creditCardMonthLimitTimes") - sum(u, "CREDIT_PAYMENT", m, c.id, true)),
                "cardMonthLimitTimes", (int) s.cfg("creditCardMonthLimitTimes"), "minPayMoney", s.cfg("creditMinPayMoney"),
                "maxPayMoney", s.cfg("creditMaxPayMoney"), "cardMonthLimitMoney", s.cfg("creditCardMonthLimitMoney"),
                "freeTimes", (int) Math.max(0, s.cfg("creditFreeTimes") - u.creditFreeUsed), "freeTimesLimit", (int) s.cfg("creditFreeTimes"),
                "marketFeeRate", s.cfg("creditFeeRate"), "marketFeeMin", s.cfg("creditFeeMin"),
                "validMoney", State.r2(Math.max(0, s.cfg("creditCardMonthLimitMoney") - cardMonth)),
                "totalValidMoney", State.r2(Math.max(0, s.cfg("creditDayLimitMoney") - sum(u, "CREDIT_PAYMENT", State.day(State.now()), 0, false))),
                "validGop", u.gop, "validTime", s.cfgs("validTime"), "isValidTime", validTime());
    }

    State.Card creditCard(State.User u, Req r) {
        State.Card c = s.card(u, r.id("cardId"));
        if (!c.cardType.equals("CREDIT_CARD")) throw new Fail(400, "请选择信用卡");
        return c;
    }

    void register(BackendServer b) {
        b.on("gopWithdraw/check", r -> {
            State.User u = r.user();
            if (u.withdrawForbidden) throw new Fail(500000, "您的账户暂时无法取出");
            return withdrawCheck(u);
        });
        b.on("gopWithdraw/prepare", r -> {
            State.User u = r.user();
            if (u.withdrawForbidden) throw new Fail(500000, "您的账户暂时无法取出");
            s.checkPayPwd(u, r.str("payPassword"));
            JSONObject chk = withdrawCheck(u);
            double money = State.r2(r.num("money"));
            if (!chk.getBooleanValue("isValidTime")) throw new Fail(400, "当前不在取出时间内");
            if (money < chk.getDoubleValue("withdrawMinMoney")) throw new Fail(400, "单笔至少取出" + chk.get("withdrawMinMoney") + "元");
            if (money > chk.getDoubleValue("validMoney")) throw new Fail(400, "今日最多可取出" + chk.get("validMoney") + "元");
            State.Card c = s.card(u, r.id("cardId"));
            State.Bank k = s.banks.get(c.bankName);
            if (!c.cardType.equals("SAVINGS_DEPOSIT_CARD") || k == null || k.withdrawCard != 1) throw new Fail(400, "该银行卡暂不支持取出");
            for (State.Card o : s.cardsOf(u)) if (o.withdrawCard && o != c) throw new Fail(400, "请使用已绑定的取出银行卡");
            boolean free = chk.getIntValue("freeTimes") > 0;
            double fee = free ? 0 : State.r2(Math.max(money * s.cfg("marketFeeRate"), s.cfg("marketFeeMin")));
            double price = chk.getDoubleValue("gopPrice");
            double gop = State.up3(money / price);
            s.debit(u, gop + s.cfg("gopFee"));
            if (free) u.withdrawFreeUsed++;
            c.withdrawCard = true;
            u.accuOut = State.r2(u.accuOut + money);
            State.Rec o = s.newRec("GOP_WITHDRAW", u, "PROCESSING");
            o.d.put("withdrawCode", o.code());
            o.d.put("bankCardId", c.id);
            o.d.put("bankName", c.bankName);
            o.d.put("bankCardNo", State.maskCard(c.cardNo));
            o.d.put("pendingTime", o.d.getString("createTime"));
            o.d.put("passTime", "");
            o.d.put("getMoney", State.r2(money - fee));
            o.d.put("marketFeeMoney", fee);
            o.d.put("gopNum", gop);
            o.d.put("gopPrice", price);
            o.d.put("gopFee", s.cfg("gopFee"));
            o.d.put("isFree", free);
            o.d.put("outMoney", money);
            o.gopNumber = gop;
            o.desc = c.bankName + "|" + c.cardNo.substring(c.cardNo.length() - 4);
            o.money = money;
            return obj("withdrawCode", o.code(), "orderId", o.id, "gopNum", gop, "gopPrice", price, "money", money, "isFree", free);
        });
        // The market site's authorisation page that the app opens after gopWithdraw/prepare (WebViewActivity 80): the
        // seller authorises the order there, and its link leads to the order's info page, which the app turns into
        // the bill detail.
        b.on("auth/gp-authorization-new.html", r -> {
            State.Rec o = s.recByCode(null, r.need("withdrawCode"));
            if (!o.kind.equals("GOP_WITHDRAW")) throw new Fail(400, "订单不存在");
            String link = "info.html?from=wx_info&id=" + o.id + "&type=GOP_WITHDRAW";
            String page = "<html><head><meta charset=\"utf-8\"><title>授权取出</title></head><body>"
                    + "<p>取出 " + o.d.get("gopNum") + " GOP，到账 " + o.d.get("getMoney") + " 元</p>"
                    + "<a id=\"authorize\" href=\"" + link + "\">确认授权</a></body></html>";
            return new BackendServer.Raw(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        b.on("gop/withdraw/query", r -> {
            State.Rec o = s.rec(r.user(), "GOP_WITHDRAW", r.id("orderId"));
            o.d.put("statusDesc", statusDesc(o.status()));
            return o.d;
        });
        b.on("gop/paycredit/check/open", r -> {
            if (!Boolean.parseBoolean(s.cfgs("creditOpen"))) throw new Fail(510000, "信用卡还款功能暂未开放");
            return null;
        });
        b.on("gop/paycredit/check", r -> {
            State.User u = r.user();
            return creditCheck(u, creditCard(u, r));
        });
        b.on("gop/paycredit/confirm", r -> {
            State.User u = r.user();
            if (!Boolean.parseBoolean(s.cfgs("creditOpen"))) throw new Fail(510000, "信用卡还款功能暂未开放");
            s.checkPayPwd(u, r.str("payPassword"));
            State.Card c = creditCard(u, r);
            JSONObject chk = creditCheck(u, c);
            double money = State.r2(r.num("money"));
            double max = Math.min(chk.getDoubleValue("maxPayMoney"), Math.min(chk.getDoubleValue("validMoney"), chk.getDoubleValue("totalValidMoney")));
            if (!chk.getBooleanValue("isValidTime")) throw new Fail(400, "当前不在还款时间内");
            if (chk.getIntValue("validTimes") <= 0) throw new Fail(400, "该卡本月还款次数已用完");
            if (money < chk.getDoubleValue("minPayMoney")) throw new Fail(400, "单笔最少还款" + chk.get("minPayMoney") + "元");
            if (money > max) throw new Fail(400, "本次最多可还款" + max + "元");
            boolean free = chk.getIntValue("freeTimes") > 0 || s.cfg("creditFeeRate") == 0;
            double fee = free ? 0 : State.r2(Math.max(money * s.cfg("creditFeeRate"), s.cfg("creditFeeMin")));
            double price = chk.getDoubleValue("gopPrice");
            double gop = State.up3((money + fee) / price);
            s.debit(u, gop);
            if (chk.getIntValue("freeTimes") > 0) u.creditFreeUsed++;
            u.accuOut = State.r2(u.accuOut + money + fee);
            State.Rec o = s.newRec("CREDIT_PAYMENT", u, "PROCESSING");
            o.d.put("bankCardId", c.id);
            o.d.put("bankName", c.bankName);
            o.d.put("bankCardNo", State.maskCard(c.cardNo));
            o.d.put("cardType", c.cardType);
            o.d.put("marketCode", "M" + o.code().substring(1));
            o.d.put("pendingTime", o.d.getString("createTime"));
            o.d.put("passTime", "");
            o.d.put("getMoney", money);
            o.d.put("gopFee", 0.0);
            o.d.put("gopNum", gop);
            o.d.put("gopPrice", price);
            o.d.put("marketFeeMoney", fee);
            o.d.put("marketFeeRate", s.cfg("creditFeeRate"));
            o.d.put("outMoney", State.r2(money + fee));
            o.gopNumber = gop;
            o.money = money;
            o.desc = c.bankName + "|" + c.cardNo.substring(c.cardNo.length() - 4);
            return obj("orderId", o.id);
        });
        b.on("gop/paycredit/history", r -> {
            State.User u = r.user();
            State.Card c = creditCard(u, r);
            int page = Math.max(1, r.id("pageNum")), size = r.id("pageSize") == 0 ? 10 : r.id("pageSize");
            List<JSONObject> all = new ArrayList<>();
            for (State.Rec o : s.recs.values()) {
                if (o.userId == u.id && o.kind.equals("CREDIT_PAYMENT") && o.d.getIntValue("bankCardId") == c.id)
                    all.add(0, obj("id", o.id, "orderId", o.id, "getMoney", o.d.get("getMoney"), "gopNum", o.d.get("gopNum"),
                            "updateTime", o.d.get("updateTime"), "status", o.status()));
            }
            return obj("list", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        });
        b.on("gop/paycredit/query", r -> {
            State.Rec o = s.rec(r.user(), "CREDIT_PAYMENT", r.id("orderId"));
            o.d.put("statusDesc", statusDesc(o.status()));
            return o.d;
        });
    }
}
