// Stand-in for the app's backend server (not available): in-memory replacement - bank cards: the card bins it
// knows, checking a card and its bank phone, binding (with or without an SMS code), listing per use, and unbinding.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.obj;

class BankApi {
    final State s;

    BankApi(State s) {
        this.s = s;
    }

    JSONObject bind(Req r, State.User u) {
        if (!u.certified) throw new Fail(400, "请先完成实名认证");
        String phone = r.need("bankPhone");
        if (!State.isPhone(phone)) throw new Fail(100001, "银行预留手机号格式不正确");
        return obj("cardId", s.addCard(u, r.need("cardNo"), phone).id);
    }

    void register(BackendServer b) {
        b.on("common/checkBankCard", r -> {
            String[] bin = s.cardBin(r.need("bankCard"));
            if (bin == null) throw new Fail(400, "暂不支持该银行卡，请更换银行卡");
            return obj("bankName", bin[0], "cardType", bin[1]);
        });
        b.on("bankcard/checkAdded", r -> {
            State.User u = r.user();
            String no = r.need("bankCard");
            boolean added = false;
            for (State.Card c : s.cardsOf(u)) added |= c.cardNo.equals(no);
            return obj("added", added);
        });
        b.on("bankcard/checkBankPhone", r -> {
            State.User u = r.user();
            String no = r.need("cardNo");
            if (s.cardBin(no) == null) throw new Fail(100002, "暂不支持该银行卡，请更换银行卡");
            for (State.Card c : s.cardsOf(u)) if (c.cardNo.equals(no)) throw new Fail(100002, "该银行卡已绑定");
            String phone = r.need("bankPhone");
            if (!State.isPhone(phone)) throw new Fail(100001, "银行预留手机号格式不正确");
            String known = s.cardPhones.get(no);
            if (known != null && !known.equals(phone)) throw new Fail(100001, "银行卡与预留手机号不匹配");
            return null;
        });
        b.on("user/whetherPhonesConsistent", r -> obj("whetherConsistent", r.user().phone.equals(r.str("phone"))));
        b.on("bankcard/add/nocode", r -> {
            State.User u = r.user();
            if (!u.phone.equals(r.str("bankPhone"))) throw new Fail(100001, "银行预留手机号与注册手机号不一致");
            return bind(r, u);
        });
        b.on("bankcard/add", r -> {
            State.User u = r.user();
            s.checkCode("common:" + r.need("bankPhone"), r.need("identifyingCode"), true);
            return bind(r, u);
        });
        b.on("bankcard/delete", r -> {
            State.User u = r.user();
            State.Card c = s.card(u, r.id("cardId"));
            if (u.payPwd == null) {
                if (!r.str("payPassword").equalsIgnoreCase(State.md5(""))) throw new Fail(400, "支付密码错误");
            } else {
                s.checkPayPwd(u, r.str("payPassword"));
            }
            s.cards.remove(c.id);
            return null;
        });
        b.on("gop/buy/bankCardList", r -> {
            State.User u = r.user();
            String type = r.str("cardType");
            List<JSONObject> l = new ArrayList<>();
            for (State.Card c : s.cardsOf(u)) if (type.isEmpty() || c.cardType.equals(type)) l.add(s.cardJson(c));
            return obj("list", l);
        });
        b.on("bankcard/list", r -> {
            State.User u = r.user();
            boolean withdraw = r.str("action").equals("withdraw");
            List<JSONObject> yes = new ArrayList<>(), no = new ArrayList<>(), credit = new ArrayList<>();
            for (State.Card c : s.cardsOf(u)) {
                State.Bank k = s.banks.get(c.bankName);
                JSONObject j = s.cardJson(c);
                if (c.cardType.equals("CREDIT_CARD")) {
                    if (k != null && k.payCreditCard) credit.add(j);
                } else if (k != null && (withdraw ? k.withdrawCard == 1 : k.supportPay)) {
                    if (c.withdrawCard) yes.add(0, j);
                    else yes.add(j);
                } else {
                    no.add(j);
                }
            }
            return obj("supportSavingsDepositCard", yes, "notSupportSavingsDepositCard", no, "supportCreditCard", credit);
        });
    }
}
