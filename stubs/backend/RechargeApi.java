// Stand-in for the app's backend server (not available): in-memory replacement - phone credit, mobile data and
// Q-coin recharge paid in GOP: products, recent numbers, vouchers, consume orders and their refunds.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;

class RechargeApi {
    static final String[] CARRIERS = {"中国移动", "中国联通", "中国电信"};
    static final int[] FACE = {10, 20, 30, 50, 100, 200, 300, 500};
    static final String[][] FLOWS = {{"100M", "10"}, {"300M", "20"}, {"500M", "30"}, {"1G", "50"}, {"2G", "70"}};
    static final int[] QB = {10, 20, 30, 50, 100};
    final State s;

    RechargeApi(State s) {
        this.s = s;
    }

    static int carrier(String phone) {
        String p3 = phone.substring(0, 3);
        if (p3.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]")) return 0;
        if (p3.matches("13[0-2]|145|15[56]|176|18[56]")) return 1;
        if (p3.matches("133|153|177|18[019]")) return 2;
        return -1;
    }

    static JSONObject product(int id) {
        int c = id / 1000 - 1, kind = id / 100 % 10, n = id % 100;
        if (c == 3 && n < QB.length) {
            return obj("id", id, "productId", id, "productType", "QBICHONGZHI", "productDesc", QB[n] + "Q币", "price", (double) QB[n],
                    "sellPrice", (double) QB[n], "canUse", true,
                    "extraContent", "{\"num\":\"" + QB[n] + "\",\"price\":\"" + QB[n] + "\"}");
        }
        if (c < 0 || c > 2) return null;
        if (kind == 1 && n < FACE.length) {
            return obj("id", id, "productId", id, "productType", "SHOUJICHONGZHIKA", "productDesc", FACE[n] + "元",
                    "price", FACE[n], "sellPrice", State.r2(FACE[n] * 0.995), "canUse", true,
                    "extraContent", "{\"carrier\":\"" + CARRIERS[c] + "\",\"price\":\"" + FACE[n] + "\"}");
        }
        if (kind == 2 && n < FLOWS.length) {
            double price = Double.parseDouble(FLOWS[n][1]);
            return obj("id", id, "productId", id, "productType", "SHOUJILIULIANG", "productDesc", FLOWS[n][0],
                    "price", price, "sellPrice", State.r2(price * 0.98), "canUse", true, "flow", FLOWS[n][0],
                    "extraContent", "{\"carrier\":\"" + CARRIERS[c] + "\",\"flow\":\"" + FLOWS[n][0] + "\"}");
        }
        return null;
    }

    State.Rec create(Req r, String type) {
        State.User u = r.user();
        String account = type.equals("QBICHONGZHI") ? r.need("userAccount") : r.need("phone");
        JSONObject p = product(r.id("productId"));
        if (p == null || !p.getString("productType").equals(type)) throw new Fail(400, "商品不存在");
        if (type.equals("QBICHONGZHI")) {
            if (!account.matches("\\d{5,11}")) throw new Fail(400, "QQ号格式不正确");
        } else if (!State.isPhone(account) || r.id("productId") / 1000 - 1 != carrier(account)) {
            throw new Fail(400, "该商品不支持此手机号");
        }
        List<String> recent = type.equals("QBICHONGZHI") ? u.rechargeQqs : u.rechargePhones;
        recent.remove(account);
        recent.add(0, account);
        State.Rec o = s.newRec("PAY", u, "PROCESSING");
        o.d.put("orderMoney", p.getDoubleValue("sellPrice"));
        o.d.put("gopPrice", s.ask());
        o.d.put("productId", p.getIntValue("productId"));
        o.d.put("productType", type);
        o.d.put("extraContent", type.equals("QBICHONGZHI") ? "{\"userAccount\":\"" + account + "\",\"phone\":\"" + account + "\"}"
                : "{\"phone\":\"" + account + "\"}");
        o.d.put("product", obj("productDesc", p.get("productDesc"), "extraContent", p.get("extraContent")));
        o.d.put("recordList", new JSONArray());
        o.d.put("trade", obj("result", "", "tradeNo", ""));
        o.d.put("extra", obj("bankcard", obj("bankName", "", "cardType", "")));
        o.d.put("billVoucher", obj("voucherName", "", "voucherAmount", 0));
        o.desc = p.getString("productDesc") + (type.equals("SHOUJILIULIANG") ? "流量" : type.equals("QBICHONGZHI") ? "" : "话费");
        o.extra = obj("product", obj("productDesc", p.get("productDesc")), "recordList", o.d.get("recordList"));
        return o;
    }

    JSONObject voucher(JSONObject v) {
        JSONObject o = new JSONObject(true);
        o.putAll(v);
        o.remove("used");
        return o;
    }

    void register(BackendServer b) {
        b.on("consume/product/getValidList", r -> {
            r.user();
            String phone = r.str("phone");
            int c = State.isPhone(phone) ? carrier(phone) : -1;
            if (c < 0) throw new Fail(400, "暂不支持该号码充值");
            List<JSONObject> goods = new ArrayList<>(), flows = new ArrayList<>();
            for (int i = 0; i < FACE.length; i++) goods.add(product((c + 1) * 1000 + 100 + i));
            for (int i = 0; i < FLOWS.length; i++) flows.add(product((c + 1) * 1000 + 200 + i));
            return obj("carrier", CARRIERS[c], "rechargeGoodsList", goods, "flowsGoodsList", flows);
        });
        b.on("consume/product/list", r -> {
            List<JSONObject> l = new ArrayList<>();
            if (r.str("productType").equals("QBICHONGZHI")) for (int i = 0; i < QB.length; i++) l.add(product(4000 + i));
            return obj("productList", l);
        });
        b.on("consume/product/phoneRecharge/lastest", r -> obj("phoneList", r.user().rechargePhones));
        b.on("consume/product/phoneRecharge/clean", r -> {
            r.user().rechargePhones.clear();
            return null;
        });
        b.on("consume/product/qBiRecharge/lastest", r -> obj("qqList", r.user().rechargeQqs));
        b.on("consume/product/qBiRecharge/clean", r -> {
            r.user().rechargeQqs.clear();
            return null;
        });
        b.on("consume/product/phoneRecharge", r -> obj("consumeOrderId", create(r, "SHOUJICHONGZHIKA").id));
        b.on("consume/product/phoneTraffic", r -> obj("consumeOrderId", create(r, "SHOUJILIULIANG").id));
        b.on("consume/product/qBiRecharge", r -> obj("consumeOrderId", create(r, "QBICHONGZHI").id));
        b.on("voucher/myOrderVoucherList", r -> {
            State.User u = r.user();
            List<JSONObject> ok = new ArrayList<>(), used = new ArrayList<>(), old = new ArrayList<>();
            String now = State.time(State.now());
            for (JSONObject v : u.vouchers) {
                if (v.getBooleanValue("used")) used.add(voucher(v));
                else if (v.getString("endTime").compareTo(now) < 0) old.add(voucher(v));
                else ok.add(voucher(v));
            }
            return obj("available", ok, "disable", used, "expire", old);
        });
        b.on("consume/order/pay", r -> {
            State.User u = r.user();
            State.Rec o = s.rec(u, "PAY", r.id("consumeOrderId"));
            if (!o.status().equals("PROCESSING") || !o.d.getJSONArray("recordList").isEmpty()) throw new Fail(400, "订单状态已变更");
            s.checkPayPwd(u, r.str("payPassword"));
            JSONObject v = null;
            if (r.id("voucherId") != 0) {
                for (JSONObject x : u.vouchers) if (x.getIntValue("id") == r.id("voucherId")) v = x;
                if (v == null || v.getBooleanValue("used") || v.getString("endTime").compareTo(State.time(State.now())) < 0)
                    throw new Fail(400, "优惠券不可用");
            }
            double money = o.d.getDoubleValue("orderMoney");
            double pay = State.r2(Math.max(0, money - (v == null ? 0 : v.getIntValue("voucherAmount"))));
            double ask = s.ask();
            double gop = State.up3(pay / ask);
            s.debit(u, gop);
            u.accuOut = State.r2(u.accuOut + pay);
            if (v != null) {
                v.put("used", true);
                o.d.put("billVoucher", obj("voucherName", v.get("voucherName"), "voucherAmount", v.get("voucherAmount")));
                o.d.put("voucherId", v.get("id"));
            }
            String tradeNo = "TN" + s.randomDigits(18);
            o.d.getJSONArray("recordList").add(obj("payType", "GOP_PAY", "payGop", gop, "payMoney", pay, "tradeStatus", "SUCCESS",
                    "tradeNo", tradeNo, "payResult", "支付成功"));
            o.d.put("gopPrice", ask);
            o.d.put("payGop", gop);
            o.d.put("payMoney", pay);
            o.d.put("trade", obj("result", "充值成功", "tradeNo", tradeNo));
            o.gopNumber = gop;
            s.setStatus(o, "SUCCESS");
            return obj("consumeOrderId", o.id);
        });
        b.on("consume/order/query", r -> {
            JSONObject d = s.rec(r.user(), "PAY", r.id("consumeOrderId")).d;
            JSONObject order = new JSONObject(true);
            order.putAll(d);
            JSONObject out = obj("consumeOrder", order);
            for (String k : new String[]{"product", "recordList", "trade", "extra", "billVoucher"}) out.put(k, order.remove(k));
            return out;
        });
        b.on("consume/order/close", r -> {
            State.Rec o = s.rec(r.user(), "PAY", r.id("consumeOrderId"));
            if (!o.status().equals("PROCESSING") || !o.d.getJSONArray("recordList").isEmpty()) throw new Fail(400, "订单状态已变更");
            s.setStatus(o, "CLOSE");
            return null;
        });
        b.on("refund/query", r -> s.rec(r.user(), "REFUND", r.id("refundId")).d);
    }
}
