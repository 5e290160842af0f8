// Stand-in for the app's backend server (not available): in-memory replacement - buying GOP with RMB (buy-in
// orders paid by bank card with an SMS code, or by Alipay / WeChat, which the pay provider's notice completes).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static backend.BackendServer.obj;

class BuyApi {
    final State s;

    BuyApi(State s) {
        this.s = s;
    }

    double boughtToday(State.User u) {
        double sum = 0;
        String today = State.day(State.now());
        for (State.Rec r : s.recs.values()) {
            if (r.userId == u.id && r.kind.equals("BUY_IN") && r.status().equals("SUCCESS")
                    && r.d.getString("payTime").startsWith(today)) sum += r.d.getDoubleValue("orderMoney");
        }
        return sum;
    }

    State.Rec order(Req r, State.User u) {
        int id = r.id("orderId") != 0 ? r.id("orderId") : r.id("buyinOrderId");
        if (id != 0) return s.rec(u, "BUY_IN", id);
        State.Rec o = s.recByCode(u, r.need("orderCode"));
        if (!o.kind.equals("BUY_IN")) throw new Fail(400, "订单不存在");
        return o;
    }

    State.Rec payable(Req r, State.User u) {
        State.Rec o = order(r, u);
        if (!o.status().equals("PROCESSING")) throw new Fail(400, "订单状态已变更，请重新下单");
        return o;
    }

    void register(BackendServer b) {
        b.on("user/check/accuPurchaseOfToday", r -> {
            State.User u = r.user();
            return obj("whetherAchieve", boughtToday(u) >= s.cfg("buyDayLimitMoney"),
                    "whetherReachUpperLimit", u.gop >= s.cfg("holdUpperLimitGop"));
        });
        BackendServer.Api create = r -> {
            State.User u = r.user();
            double money = State.r2(r.num("orderMoney"));
            if (money < s.cfg("buyMinMoney") || money > s.cfg("buyMaxMoney"))
                throw new Fail(400, "请输入" + (int) s.cfg("buyMinMoney") + "~" + (int) s.cfg("buyMaxMoney") + "内的金额");
            if (u.gop >= s.cfg("holdUpperLimitGop")) throw new Fail(400, "持有GOP已达上限");
            if (boughtToday(u) + money > s.cfg("buyDayLimitMoney")) throw new Fail(400, "今日存入金额已达上限, 明日再来吧");
            State.Rec o = s.newRec("BUY_IN", u, "PROCESSING");
            double price = s.bid();
            o.d.put("payChannel", "");
            o.d.put("orderMoney", money);
            o.d.put("price", price);
            o.d.put("gopNum", new BigDecimal(money).divide(new BigDecimal(price), 10, RoundingMode.HALF_UP)
                    .setScale(3, RoundingMode.DOWN).doubleValue());
            o.d.put("payMoney", 0.0);
            o.d.put("payTime", "");
            o.d.put("payResult", "");
            o.d.put("orderSource", r.str("orderSource"));
            o.desc = "存入GOP";
            o.money = money;
            return obj("buyinOrder", o.d);
        };
        b.on("gop/buy/createBuyinOrder", create);
        b.on("gop/createBuyinOrder", create);
        b.on("gop/buy/pay/setting", r -> {
            r.user();
            return obj("alipaySwitch", s.cfgs("alipaySwitch"), "weChatPaySwitch", s.cfgs("weChatPaySwitch"),
                    "alipaySingleLimitMoney", s.cfgs("alipaySingleLimitMoney"), "alipayText", s.cfgs("alipayText"));
        });
        BackendServer.Api query = r -> obj("buyinOrder", order(r, r.user()).d);
        b.on("gop/buy/queryBuyinOrder", query);
        b.on("gop/queryBuyinOrder", query);
        b.on("gop/buy/bankCardPay/getVerificationCode", r -> {
            State.User u = r.user();
            State.Rec o = payable(r, u);
            State.Card c = s.card(u, r.id("bankCardId"));
            State.Bank bank = s.banks.get(c.bankName);
            if (!c.cardType.equals("SAVINGS_DEPOSIT_CARD") || bank == null || !bank.supportPay)
                throw new Fail(400, "该银行卡暂不支持支付");
            s.sendCode("buy:" + o.code(), c.bankPhone, c.id);
            return null;
        });
        b.on("gop/buy/bankCardPay/confirm", r -> {
            State.User u = r.user();
            State.Rec o = payable(r, u);
            s.checkPayPwd(u, r.str("payPassword"));
            Object card = s.checkCode("buy:" + o.code(), r.need("verificationCode"), false);
            if (!card.equals(r.id("bankCardId"))) throw new Fail(400, "验证码与银行卡不匹配，请重新获取");
            s.checkCode("buy:" + o.code(), r.str("verificationCode"), true);
            s.completeBuy(o, "UNION_BANK_PAY");
            o.d.put("bankCardId", card);
            return obj("buyinOrder", o.d);
        });
        b.on("gop/buy/weixinPay/app", r -> {
            State.Rec o = payable(r, r.user());
            o.d.put("payChannel", "WEIXIN_MP_PAY");
            o.d.put("tokenId", s.randomHex(16));
            return obj("PAY_INFO", obj("result", obj("token_id", o.d.getString("tokenId"), "status", "0")), "orderCode", o.code());
        });
        b.on("gop/buy/alipay/app", r -> {
            State.Rec o = payable(r, r.user());
            o.d.put("payChannel", "ALIPAY");
            o.d.put("payChannelSupply", r.str("payChannelSupply"));
            return obj("orderCode", o.code(), "billNum", o.code(), "totalFee", Math.round(o.d.getDoubleValue("orderMoney") * 100));
        });
        b.on("gop/closeBuyinOrder", r -> {
            State.Rec o = payable(r, r.user());
            s.setStatus(o, "CLOSE");
            return null;
        });
        b.on("gop/setPayType", r -> {
            State.Rec o = payable(r, r.user());
            o.d.put("payType", r.need("payType"));
            return null;
        });
    }
}
