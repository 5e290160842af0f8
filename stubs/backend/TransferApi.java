// Stand-in for the app's backend server (not available): in-memory replacement - GOP transfers (to app users by
// phone or address, to one's own wallet or market address, to outside addresses), contacts with remarks, wallets.
package backend;

import backend.BackendServer.Fail;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static backend.BackendServer.obj;

class TransferApi {
    final State s;

    TransferApi(State s) {
        this.s = s;
    }

    static class Target {
        String kind, address = "", phone = "";
        State.User user;
        State.Contact contact;
    }

    static boolean addressLike(String a) {
        int n = a.length();
        return (n == 35 || n == 36 || n == 67 || n == 68) && a.matches("GOP[0-9A-Za-z]+");
    }

    Target resolve(State.User u, int personId, String address, int walletId, String type) {
        Target t = new Target();
        if (personId != 0) {
            t.contact = s.contactOf(u, personId);
            if (t.contact.targetUserId != 0) t.user = s.users.get(t.contact.targetUserId);
            else address = t.contact.address;
        } else if (walletId != 0) {
            if (u.wallet == null || u.wallet.getIntValue("id") != walletId) throw new Fail(400, "钱包地址不存在");
            address = u.wallet.getString("address");
        } else if (address.isEmpty() && "GOP_MARKET".equals(type)) {
            address = u.marketAddress;
        }
        if (t.user == null && !address.isEmpty()) {
            t.user = State.isPhone(address) ? s.userByPhone(address) : s.userByAddress(address);
            if (t.user == null && address.matches("\\d{11}")) throw new Fail(400, "该手机号尚未注册果仁宝");
        }
        if (t.user == u) throw new Fail(400, "不能给自己转账");
        if (t.user != null) {
            t.kind = "GOP_CONTACT";
            t.phone = t.user.phone;
            t.address = t.user.internalAddress;
            return t;
        }
        if (address.isEmpty()) throw new Fail(400, "请输入转账地址");
        t.address = address;
        if (u.wallet != null && address.equalsIgnoreCase(u.wallet.getString("address"))) t.kind = "ME_WALLET";
        else if (address.equalsIgnoreCase(u.marketAddress)) t.kind = "GOP_MARKET";
        else if (addressLike(address)) t.kind = "WALLET_CONTACT";
        else throw new Fail(400, "地址格式不正确");
        return t;
    }

    double fee(Target t) {
        return t.user != null ? 0 : s.cfg("transferFee");
    }

    double sentToday(State.User u) {
        double sum = 0;
        String today = State.day(State.now());
        for (State.Rec r : s.recs.values()) {
            if (r.userId == u.id && r.kind.equals("TRANSFER_OUT") && !r.status().equals("FAILURE")
                    && r.d.getString("createTime").startsWith(today)) sum += r.d.getDoubleValue("gopNum");
        }
        return State.r3(sum);
    }

    String nameOf(State.User t) {
        return !t.nickname.isEmpty() ? t.nickname : !t.realname.isEmpty() ? t.realname : t.phone;
    }

    // The name a bill shows for a contact: remark, else the user's name or phone, else the address.
    String billName(State.Contact c) {
        State.User t = c.targetUserId == 0 ? null : s.users.get(c.targetUserId);
        return !c.remark.isEmpty() ? c.remark : t != null ? nameOf(t) : c.address;
    }

    // In the contact lists the name is the remark, else the user's nickname, else empty (the app shows its placeholder).
    JSONObject contactJson(State.Contact c) {
        State.User t = c.targetUserId == 0 ? null : s.users.get(c.targetUserId);
        String name = !c.remark.isEmpty() ? c.remark : t != null ? t.nickname : "";
        return obj("id", c.id, "name", name, "contactPersonName", c.remark, "gopUserNick", t == null ? "" : t.nickname,
                "realName", t == null ? "" : t.realname, "phone", c.phone, "address", c.address,
                "picture", t == null ? "" : t.photo);
    }

    void register(BackendServer b) {
        b.on("transfer/validate", r -> {
            State.User u = r.user();
            Target t = resolve(u, 0, r.need("address"), 0, "");
            State.User x = t.user;
            return obj("type", t.kind, "walletId", t.kind.equals("ME_WALLET") ? u.wallet.getIntValue("id") : 0,
                    "nick", x == null ? "" : x.nickname, "gopUserNick", x == null ? "" : x.nickname,
                    "contactPersonName", x == null ? "" : s.remarkFor(u, x), "realName", x == null ? "" : x.realname,
                    "photo", x == null ? "" : x.photo, "phone", t.phone, "address", t.address);
        });
        b.on("transfer/limitQuery", r -> {
            State.User u = r.user();
            double fee;
            try {
                fee = fee(resolve(u, r.id("personId"), r.str("address"), r.id("walletId"), r.str("transferType")));
            } catch (Fail f) {
                fee = "GOP_CONTACT".equals(r.str("transferType")) ? 0 : s.cfg("transferFee");
            }
            return obj("userGopNum", u.gop, "transferOutSumToday", sentToday(u), "dayUpperLimit", (int) s.cfg("transferDayUpperLimit"),
                    "lowerLimit", (int) s.cfg("transferLowerLimit"), "serviceFee", fee);
        });
        b.on("transfer/send", r -> {
            State.User u = r.user();
            double num = State.r3(r.num("transferNum"));
            if (num <= 0) throw new Fail(400, "请输入转出数量");
            s.checkPayPwd(u, r.str("payPassword"));
            Target t = resolve(u, r.id("personId"), r.str("address"), r.id("walletId"), r.str("transferType"));
            double fee = fee(t);
            if (num < s.cfg("transferLowerLimit")) throw new Fail(400, "单笔最少转出GOP " + s.cfgs("transferLowerLimit"));
            int limit = (int) s.cfg("transferDayUpperLimit");
            if (limit > 0 && sentToday(u) + num > limit) throw new Fail(400, "超出今日转出限额");
            s.debit(u, num + fee);
            u.accuOut = State.r2(u.accuOut + (num + fee) * s.bid());
            State.Contact c = t.user != null ? s.contact(u, "GOP_CONTACT", t.user, null)
                    : t.kind.equals("WALLET_CONTACT") ? s.contact(u, "WALLET_CONTACT", null, t.address) : null;
            State.Rec out = s.newRec("TRANSFER_OUT", u, t.user != null ? "SUCCESS" : "PROCESSING");
            out.d.put("type", t.kind);
            out.d.put("address", t.address);
            out.d.put("phone", t.phone);
            out.d.put("gopNum", num);
            out.d.put("serviceFee", fee);
            out.d.put("transContent", r.str("content"));
            out.d.put("personId", c == null ? 0 : c.id);
            out.d.put("failureMsg", "");
            out.d.put("outMoney", State.r2((num + fee) * s.bid()));
            out.gopNumber = num;
            out.desc = t.user != null ? "转账给" + nameOf(t.user) : "转出到" + t.address;
            out.extra = obj("transferOutType", t.kind, "name", c == null ? "" : billName(c),
                    "photo", t.user == null ? "" : t.user.photo);
            if (t.user != null) {
                State.User to = t.user;
                s.credit(to, num);
                to.accuIn = State.r2(to.accuIn + num * s.bid());
                State.Contact back = s.contact(to, "GOP_CONTACT", u, null);
                State.Rec in = s.newRec("TRANSFER_IN", to, "SUCCESS");
                in.d.put("type", "GOP_CONTACT");
                in.d.put("gopNum", num);
                in.d.put("transferTime", in.d.getString("createTime"));
                in.d.put("transContent", r.str("content"));
                in.d.put("personId", back.id);
                in.d.put("transferUserId", u.id);
                in.d.put("userId", to.id);
                in.d.put("transferAddress", u.internalAddress);
                in.d.put("serialNum", out.d.getString("serialNum"));
                in.gopNumber = num;
                in.desc = "来自" + nameOf(u) + "的转账";
                in.extra = obj("transferInType", "GOP_CONTACT", "name", billName(back), "photo", u.photo);
            }
            return obj("transferOutId", out.id, "transferOutType", t.kind);
        });
        b.on("transfer/query", r -> {
            State.Rec o = s.rec(r.user(), "TRANSFER_OUT", r.id("transferOutId"));
            return obj("transferOut", o.d);
        });
        b.on("transfer/in/query", r -> {
            State.Rec o = s.rec(r.user(), "TRANSFER_IN", r.id("transferInId"));
            State.User from = s.users.get(o.d.getIntValue("transferUserId"));
            return obj("nick", from.nickname, "phone", from.phone, "transferIn", o.d);
        });
        b.on("transfer/recent", r -> {
            State.User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (State.Rec o : s.recs.values()) {
                if (o.userId != u.id || !o.kind.equals("TRANSFER_OUT") || seen.contains(o.d.getString("address"))) continue;
                seen.add(o.d.getString("address"));
                l.add(0, obj("type", o.d.get("type"), "name", o.extra.get("name"), "phone", o.d.get("phone"),
                        "address", o.d.get("address"), "photo", o.extra.get("photo"), "personId", o.d.get("personId"),
                        "walletId", o.d.getString("type").equals("ME_WALLET") && u.wallet != null ? u.wallet.get("id") : 0));
            }
            return obj("transferOutList", l);
        });
        b.on("transfer/toGopUser/validGop", r -> obj("validGop", r.user().gop));
        b.on("contact/person", r -> {
            State.User u = r.user();
            String type = r.str("contactType").isEmpty() ? "GOP_CONTACT" : r.str("contactType");
            String q = r.str("contactQuery");
            TreeMap<String, List<JSONObject>> groups = new TreeMap<>();
            for (State.Contact c : s.contacts.values()) {
                if (c.ownerId != u.id || !c.type.equals(type)) continue;
                JSONObject j = contactJson(c);
                if (!q.isEmpty() && !(j.getString("name") + c.phone + c.address).contains(q)) continue;
                String key = State.letter(j.getString("name"));
                if (!groups.containsKey(key)) groups.put(key, new ArrayList<JSONObject>());
                groups.get(key).add(j);
            }
            JSONObject d = new JSONObject(true);
            for (String k : groups.keySet()) if (!k.equals("Other")) d.put(k, groups.get(k));
            if (groups.containsKey("Other")) d.put("Other", groups.get("Other"));
            return d;
        });
        b.on("contact/info", r -> {
            State.User u = r.user();
            State.Contact c = s.contactOf(u, r.id("personId"));
            State.User t = c.targetUserId == 0 ? null : s.users.get(c.targetUserId);
            return obj("id", c.id, "gopUserId", c.targetUserId, "contactType", c.type, "nick", t == null ? "" : t.nickname,
                    "remark", c.remark, "realName", t == null ? "" : t.realname, "phone", c.phone, "address", c.address,
                    "photo", t == null ? "" : t.photo, "systemUser", t != null);
        });
        b.on("contact/updateRemark", r -> {
            State.Contact c = s.contactOf(r.user(), r.id("personId"));
            if (r.str("remark").length() > 16) throw new Fail(400, "备注不能超过16个字符");
            c.remark = r.str("remark");
            return null;
        });
        b.on("wallet/list", r -> {
            State.User u = r.user();
            List<JSONObject> l = new ArrayList<>();
            if (u.wallet != null) l.add(u.wallet);
            return obj("walletList", l);
        });
        b.on("wallet/add", r -> {
            State.User u = r.user();
            String a = r.need("address");
            if (!addressLike(a)) throw new Fail(400, "地址格式不正确");
            if (s.userByAddress(a) != null) throw new Fail(400, "不能添加果仁宝账户地址");
            u.wallet = obj("id", ++s.seq, "address", a, "defaultWallet", true);
            return null;
        });
        b.on("wallet/delete", r -> {
            State.User u = r.user();
            if (u.wallet == null || u.wallet.getIntValue("id") != r.id("walletId")) throw new Fail(400, "钱包地址不存在");
            u.wallet = null;
            return null;
        });
        b.on("user/gopMarketAddress", r -> obj("gopMarketAddress", r.user().marketAddress));
        b.on("user/gopMarketAddress/add", r -> {
            State.User u = r.user();
            String a = r.need("gopMarketAddress");
            if (!addressLike(a)) throw new Fail(400, "地址格式不正确");
            u.marketAddress = a;
            return null;
        });
        b.on("user/gopMarketAddress/delete", r -> {
            r.user().marketAddress = "";
            return null;
        });
    }
}
