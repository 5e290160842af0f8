// Stand-in for the app's backend server (not available): in-memory replacement - the data it keeps (users, tokens,
// SMS codes, prices, orders and their bills, bank cards, contacts, configuration) and the rules that move balances.
package backend;

import backend.BackendServer.Fail;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    public static final long HOUR = 3600000L;
    public static final long DAY_MS = 24 * HOUR;

    public static class User {
        public int id;
        public String phone, loginPwd, payPwd, source = "";
        public int loginFails, payFails;
        public long loginLockUntil, payLockUntil, createdAt;
        public String nickname = "", photo = "", realname = "", idCard = "";
        public boolean certified;
        public String[] questions = new String[2], answers = new String[2];
        public double gop, expGopNum, expGopMoney, earnings, accuIn, accuOut, buyMoney, buyGop;
        public String internalAddress, marketAddress = "", usertag, wxUnionId = "";
        public boolean bindWxOpen, bindWxMp, gestureToggle, withdrawForbidden;
        public String gesturePsd = "", faceStatus = "NOT_VERIFY", faceTime = "", faceDay = "";
        public int faceAttempts;
        public JSONObject wallet;
        public String pendingPhone, pendingTime, changePhone, changeAuthCode;
        public String freeMonth = "";
        public int withdrawFreeUsed, creditFreeUsed;
        public final Map<String, Boolean> push = new LinkedHashMap<>();
        public final List<String> rechargePhones = new ArrayList<>(), rechargeQqs = new ArrayList<>();
        public final List<JSONObject> incomes = new ArrayList<>();
        public final List<JSONObject> vouchers = new ArrayList<>();
        public final List<JSONObject> bonusRecords = new ArrayList<>();
        /** Identity proofs passed lately (old pay password, own-phone SMS code, answers, ID card), by kind. */
        public final Map<String, Long> proofs = new HashMap<>();
    }

    public static class Card {
        public int id, userId;
        public String cardNo, bankName, cardType, bankPhone, createTime;
        public boolean withdrawCard;
    }

    public static class Contact {
        public int id, ownerId, targetUserId;
        public String type, address = "", phone = "", remark = "";
    }

    public static class Rec {
        public int id, userId;
        public String kind, desc = "";
        public double gopNumber, money;
        public final JSONObject d = new JSONObject(true);
        public JSONObject extra = new JSONObject(true);

        public String status() {
            return d.getString("status");
        }

        public String code() {
            return d.getString("orderCode");
        }
    }

    public static class Bank {
        public String name, code, limitNotify;
        public boolean supportPay, payCreditCard;
        public int withdrawCard;
    }

    static class Sms {
        String code, phone;
        long expires;
        int wrong;
        Object tag;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> lastCode = new HashMap<>();
    public final List<String[]> smsLog = new ArrayList<>();
    public final Map<String, Object> config = new LinkedHashMap<>();
    public final List<JSONObject> prices = new ArrayList<>();
    public final Map<Integer, Rec> recs = new LinkedHashMap<>();
    public final Map<Integer, Card> cards = new LinkedHashMap<>();
    public final Map<Integer, Contact> contacts = new LinkedHashMap<>();
    public final Map<String, Bank> banks = new LinkedHashMap<>();
    public final Map<String, String[]> bins = new LinkedHashMap<>();
    public final Map<String, String> cardPhones = new HashMap<>();
    public final List<JSONObject> cms = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, String> wxCodes = new HashMap<>();
    /** Who signed the update that download/cylerel.apk serves: "release", "foreign", or null when none is served. */
    public String updateSigner = "release";
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> randomIds = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int seq = 1000;

    public State() {
        config.put("v3NewUserBonusRate", 0.12);
        config.put("v3RegisterExpGops", "[{\"money\":88},{\"money\":100}]");
        config.put("newUserBonusDays", 7);
        config.put("latestVersion", "1.0");
        config.put("minVersion", "0");
        config.put("updateDesc", new JSONArray(Collections.<Object>singletonList("修复已知问题")));
        config.put("buyMinMoney", 5);
        config.put("buyMaxMoney", 20000);
        config.put("buyDayLimitMoney", 50000);
        config.put("holdUpperLimitGop", 200000);
        config.put("alipaySwitch", "ON");
        config.put("weChatPaySwitch", "ON");
        config.put("alipaySingleLimitMoney", "20000");
        config.put("alipayText", "支付宝单笔限额2万元");
        config.put("transferFee", 0.01);
        config.put("transferDayUpperLimit", 10000);
        config.put("transferLowerLimit", 0);
        config.put("validTime", "0:00,24:00");
        config.put("withdrawMinMoney", 100);
        config.put("withdrawDayLimitMoney", 50000);
        config.put("withdrawFreeTimes", 3);
        config.put("marketFeeRate", 0.01);
        config.put("marketFeeMin", 2);
        config.put("gopFee", 0);
        config.put("creditOpen", true);
        config.put("creditMinPayMoney", 20);
        config.put("creditMaxPayMoney", 10000);
        config.put("creditCardMonthLimitTimes", 5);
        config.put("creditCardMonthLimitMoney", 50000);
        config.put("creditDayLimitMoney", 50000);
        config.put("creditFreeTimes", 3);
        config.put("creditFeeRate", 0.01);
        config.put("creditFeeMin", 1);
        config.put("faceDailyTimes", 3);
        config.put("registerVoucher", 5);

        String[][] bankRows = {
                {"中国邮政储蓄银行", "PSBC", "1", "1", "0"}, {"中国民生银行", "CMBC", "1", "1", "1"},
                {"兴业银行", "CIB", "1", "1", "1"}, {"中国光大银行", "CEB", "1", "1", "1"},
                {"上海银行", "BOS", "1", "0", "0"}, {"中国建设银行", "CCB", "1", "1", "1"},
                {"交通银行", "BCOM", "1", "1", "1"}, {"上海浦东发展银行", "SPDB", "1", "1", "1"},
                {"中国银行", "BOC", "1", "1", "1"}, {"中国工商银行", "ICBC", "1", "1", "1"},
                {"北京银行", "BOB", "1", "1", "0"}, {"平安银行", "PAB", "1", "1", "1"},
                {"广发银行", "GDB", "1", "1", "1"}, {"中信银行", "CITIC", "1", "1", "1"},
                {"北京农商银行", "BJRCB", "0", "1", "0"}, {"招商银行", "CMB", "1", "1", "1"},
                {"华夏银行", "HXB", "1", "1", "1"}, {"中国农业银行", "ABC", "1", "1", "1"}};
        for (String[] b : bankRows) {
            Bank bank = new Bank();
            bank.name = b[0];
            bank.code = b[1];
            bank.supportPay = b[2].equals("1");
            bank.withdrawCard = Integer.parseInt(b[3]);
            bank.payCreditCard = b[4].equals("1");
            bank.limitNotify = "单笔限额2万元，单日限额5万元";
            banks.put(bank.name, bank);
        }
        String[][] binRows = {
                {"622202", "ICBC", "S"}, {"621226", "ICBC", "S"}, {"625939", "ICBC", "C"},
                {"622848", "ABC", "S"}, {"622836", "ABC", "C"}, {"621700", "CCB", "S"}, {"436742", "CCB", "S"},
                {"552245", "CCB", "C"}, {"621661", "BOC", "S"}, {"625907", "BOC", "C"}, {"621483", "CMB", "S"},
                {"622588", "CMB", "S"}, {"439225", "CMB", "C"}, {"622262", "BCOM", "S"}, {"622252", "BCOM", "C"},
                {"621799", "PSBC", "S"}, {"622188", "PSBC", "S"}, {"622622", "CMBC", "S"}, {"622615", "CMBC", "C"},
                {"622909", "CIB", "S"}, {"622908", "CIB", "C"}, {"622666", "CEB", "S"}, {"622663", "CEB", "C"},
                {"622521", "SPDB", "S"}, {"622522", "SPDB", "C"}, {"621771", "CITIC", "S"}, {"622690", "CITIC", "C"},
                {"622155", "PAB", "S"}, {"622156", "PAB", "C"}, {"622568", "GDB", "S"}, {"622557", "GDB", "C"},
                {"622630", "HXB", "S"}, {"622636", "HXB", "C"}, {"622892", "BOS", "S"}, {"622853", "BOB", "S"},
                {"621067", "BJRCB", "S"}};
        for (String[] b : binRows) {
            for (Bank bank : banks.values()) {
                if (bank.code.equals(b[1])) addCardBin(b[0], bank.name, b[2].equals("S") ? "SAVINGS_DEPOSIT_CARD" : "CREDIT_CARD");
            }
        }

        Random r = new Random(20170101L);
        double p = 2.8;
        long today = midnight(now());
        for (int i = 59; i >= 0; i--) {
            p = p * (1 + 0.0006 + r.nextGaussian() * 0.004);
            double[] rates = {0.075, 0.0755, 0.076, 0.077, 0.0775, 0.078, 0.0785, 0.079, 0.0795, 0.08, 0.0805, 0.081};
            prices.add(BackendServer.obj("date", time(today - i * DAY_MS), "price", r3(p), "annualIncome", rates[r.nextInt(rates.length)]));
        }

        addCms("goopalDiscoveryBanner", "果仁宝新手指南", 1, "");
        addCms("goopalDiscoveryBanner", "信用卡还款上线", 1, "");
        addCms("appIndexList", "每日分红说明", 1, "");
    }

    // ---- helpers

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    public static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    public static String month(long t) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(t));
    }

    static long midnight(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static double r2(double v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double r3(double v) {
        return new BigDecimal(String.valueOf(v)).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }

    public static double up3(double v) {
        return new BigDecimal(String.valueOf(v)).setScale(3, RoundingMode.UP).doubleValue();
    }

    public static double r8(double v) {
        return new BigDecimal(String.valueOf(v)).setScale(8, RoundingMode.HALF_UP).doubleValue();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    public double cfg(String k) {
        Object v = config.get(k);
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    public String cfgs(String k) {
        Object v = config.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    public static boolean isPhone(String p) {
        return p != null && p.matches("^((13\\d)|(14[57])|(15[^4\\D])|(17[0678])|(18\\d))\\d{8}$");
    }

    public static String maskCard(String no) {
        return no.length() <= 8 ? no : no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4);
    }

    // ---- users, tokens, codes

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userByToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User userByAddress(String address) {
        for (User u : users.values()) if (u.internalAddress.equalsIgnoreCase(address)) return u;
        return null;
    }

    public User newUser(String phone, String source) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.source = source == null ? "" : source;
        u.createdAt = now();
        u.usertag = "u" + md5("tag" + u.id + phone).substring(0, 16);
        u.internalAddress = "GOP" + md5("address" + u.id + phone).toUpperCase();
        u.push.put("MORNING_BONUS_PUSH", true);
        u.push.put("UN_RECEIVE_BONUS_PUSH", true);
        u.push.put("PRICE_CHANGE_PUSH", true);
        int expMoney = 0;
        JSONArray exp = JSON.parseArray(cfgs("v3RegisterExpGops"));
        for (int i = 0; exp != null && i < exp.size(); i++) expMoney += exp.getJSONObject(i).getIntValue("money");
        u.expGopMoney = expMoney;
        u.expGopNum = r3(expMoney / bid());
        if (cfg("registerVoucher") > 0) {
            u.vouchers.add(BackendServer.obj("id", ++seq, "voucherName", "话费抵用券", "voucherType", "PHONE_RECHARGE",
                    "currencyType", "CNY", "startTime", time(now()), "endTime", time(now() + 30 * DAY_MS),
                    "voucherAmount", (int) cfg("registerVoucher"), "used", false));
        }
        users.put(u.id, u);
        return u;
    }

    public String issueToken(User u) {
        Iterator<Map.Entry<String, Integer>> it = tokens.entrySet().iterator();
        while (it.hasNext()) if (it.next().getValue() == u.id) it.remove();
        String t = randomHex(16);
        tokens.put(t, u.id);
        return t;
    }

    public String newRandomId(String systemTime) {
        String id = randomHex(8);
        randomIds.put(id, systemTime);
        return id;
    }

    boolean useRandomId(String phone, String source, String reqDateTime, String sign) {
        for (Map.Entry<String, String> e : randomIds.entrySet()) {
            if (!e.getValue().equals(reqDateTime)) continue;
            for (String terminal : new String[]{"YOUR_TERMINAL_ID", "YOUR_SIGN_SECRET"}) {
                String s = md5("terminalID=" + terminal + "&randomID=" + e.getKey() + "&reqDateTime=" + reqDateTime
                        + "&phoneNum=" + phone + "&source=" + source);
                if (s.equalsIgnoreCase(sign)) {
                    randomIds.remove(e.getKey());
                    return true;
                }
            }
        }
        return false;
    }

    public String sendCode(String key, String phone, Object tag) {
        Sms s = new Sms();
        s.code = String.format("%06d", rnd.nextInt(1000000));
        s.phone = phone;
        s.expires = now() + 10 * 60000L;
        s.tag = tag;
        sms.put(key, s);
        lastCode.put(phone, s.code);
        smsLog.add(new String[]{phone, s.code, key, time(now())});
        return s.code;
    }

    Object checkCode(String key, String code, boolean consume) {
        Sms s = sms.get(key);
        if (s == null || s.expires < now()) throw new Fail(400, "验证码已失效，请重新获取");
        if (!s.code.equals(code)) {
            if (++s.wrong >= 5) sms.remove(key);
            throw new Fail(400, "验证码错误");
        }
        if (consume) sms.remove(key);
        return s.tag;
    }

    boolean hasCode(String key) {
        Sms s = sms.get(key);
        return s != null && s.expires >= now();
    }

    void checkLoginLock(User u) {
        long now = now();
        if (u.loginLockUntil > now) throw new Fail(312, "密码错误次数过多，账号已被锁定", u.loginFails);
        if (u.loginLockUntil != 0) {
            if (u.loginFails >= 15) u.loginFails = 0;
            u.loginLockUntil = 0;
        }
    }

    void checkLoginPwd(User u, String sent) {
        checkLoginLock(u);
        if (u.loginPwd == null) throw new Fail(400, "您还未设置登录密码，请使用验证码登录");
        String typed = sent == null ? "" : sent.trim();
        sent = typed.toLowerCase();
        // the app sends the password hashed; the older screens send it as typed
        if (sent.equals(u.loginPwd) || sent.equals(md5(u.loginPwd)) || md5(typed).equals(u.loginPwd)) {
            u.loginFails = 0;
            return;
        }
        u.loginFails++;
        if (u.loginFails == 10) u.loginLockUntil = now() + 3 * HOUR;
        if (u.loginFails >= 15) u.loginLockUntil = now() + DAY_MS;
        if (u.loginLockUntil > now()) throw new Fail(312, "密码错误次数过多，账号已被锁定", u.loginFails);
        int left = (u.loginFails < 10 ? 10 : 15) - u.loginFails;
        throw new Fail(301, "用户名或密码错误，还可以输入" + left + "次", u.loginFails);
    }

    void prove(User u, String kind) {
        u.proofs.put(kind, now());
    }

    boolean proved(User u, String kind) {
        Long t = u.proofs.get(kind);
        return t != null && t > now() - 10 * 60000L;
    }

    boolean payLocked(User u) {
        long now = now();
        if (u.payLockUntil > now) return true;
        if (u.payLockUntil != 0) {
            if (u.payFails >= 10) u.payFails = 0;
            u.payLockUntil = 0;
        }
        return false;
    }

    void checkPayPwd(User u, String sent) {
        if (u.payPwd == null) throw new Fail(311, "您还未设置支付密码");
        if (payLocked(u)) throw new Fail(310, "支付密码已被锁定，请稍后再试", u.payFails);
        if (sent != null && sent.trim().equalsIgnoreCase(u.payPwd)) {
            u.payFails = 0;
            prove(u, "payPwd");
            return;
        }
        u.payFails++;
        if (u.payFails == 5) u.payLockUntil = now() + 3 * HOUR;
        if (u.payFails >= 10) u.payLockUntil = now() + DAY_MS;
        if (u.payLockUntil > now()) throw new Fail(310, "支付密码已被锁定，请稍后再试", u.payFails);
        int left = (u.payFails < 5 ? 5 : 10) - u.payFails;
        throw new Fail(310, "支付密码错误，还可以输入" + left + "次", u.payFails);
    }

    // ---- prices and wealth

    public double bid() {
        return prices.get(prices.size() - 1).getDoubleValue("price");
    }

    public double ask() {
        return r3(bid() * 0.99);
    }

    public void setPrice(double bid) {
        prices.get(prices.size() - 1).put("price", r3(bid));
    }

    public int newUserDaysLeft(User u) {
        long days = (midnight(now()) - midnight(u.createdAt)) / DAY_MS;
        return (int) Math.max(0, cfg("newUserBonusDays") - days);
    }

    public double annualRevenue(User u) {
        if (newUserDaysLeft(u) > 0) return cfg("v3NewUserBonusRate");
        return prices.get(prices.size() - 1).getDoubleValue("annualIncome");
    }

    public void settleDay() {
        JSONObject last = prices.get(prices.size() - 1);
        double old = last.getDoubleValue("price");
        double p = r3(old * (1 + 0.0006 + rnd.nextGaussian() * 0.004));
        long next;
        try {
            next = new SimpleDateFormat("yyyy-MM-dd").parse(last.getString("date")).getTime() + DAY_MS + HOUR;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (User u : users.values()) {
            double rate = annualRevenue(u);
            double income = r8((u.gop + u.expGopNum) * rate / 365);
            u.earnings = r8(u.earnings + income);
            double pl = r2(u.gop * (p - old) + income * p);
            u.incomes.add(0, BackendServer.obj("date", day(next), "currentProfitLoss", pl));
        }
        prices.add(BackendServer.obj("date", time(midnight(next)), "price", p, "annualIncome",
                last.getDoubleValue("annualIncome")));
    }

    public void debit(User u, double gop) {
        if (r3(gop) > r3(u.gop)) throw new Fail(400, "GOP余额不足");
        u.gop = r3(u.gop - gop);
    }

    public void credit(User u, double gop) {
        u.gop = r3(u.gop + gop);
    }

    // ---- cards

    public void addCardBin(String prefix, String bankName, String cardType) {
        bins.put(prefix, new String[]{bankName, cardType});
    }

    public String[] cardBin(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) return null;
        for (Map.Entry<String, String[]> e : bins.entrySet()) if (cardNo.startsWith(e.getKey())) return e.getValue();
        return null;
    }

    public Card addCard(User u, String cardNo, String bankPhone) {
        String[] bin = cardBin(cardNo);
        if (bin == null) throw new Fail(100002, "暂不支持该银行卡，请更换银行卡");
        for (Card c : cards.values()) {
            if (c.userId == u.id && c.cardNo.equals(cardNo)) throw new Fail(100002, "该银行卡已绑定");
        }
        String known = cardPhones.get(cardNo);
        if (known != null && !known.equals(bankPhone)) throw new Fail(100001, "银行卡与预留手机号不匹配");
        cardPhones.put(cardNo, bankPhone);
        Card c = new Card();
        c.id = ++seq;
        c.userId = u.id;
        c.cardNo = cardNo;
        c.bankName = bin[0];
        c.cardType = bin[1];
        c.bankPhone = bankPhone;
        c.createTime = time(now());
        cards.put(c.id, c);
        return c;
    }

    public Card card(User u, int id) {
        Card c = cards.get(id);
        if (c == null || c.userId != u.id) throw new Fail(400, "银行卡不存在");
        return c;
    }

    public List<Card> cardsOf(User u) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards.values()) if (c.userId == u.id) l.add(c);
        return l;
    }

    public JSONObject cardJson(Card c) {
        Bank b = banks.get(c.bankName);
        return BackendServer.obj("id", c.id, "bankName", c.bankName, "cardNo", maskCard(c.cardNo), "cardType", c.cardType,
                "bankPhone", c.bankPhone, "createTime", c.createTime,
                "withdrawCard", c.withdrawCard ? "WITHDRAW_CARD" : "NOT_WITHDRAW_CARD",
                "supportWithdraw", b != null && b.withdrawCard == 1 && c.cardType.equals("SAVINGS_DEPOSIT_CARD"),
                "limitNotify", b == null ? "" : b.limitNotify);
    }

    // ---- contacts

    public Contact contact(User owner, String type, User target, String address) {
        for (Contact c : contacts.values()) {
            if (c.ownerId != owner.id || !c.type.equals(type)) continue;
            if (target != null ? c.targetUserId == target.id : c.address.equalsIgnoreCase(address)) return c;
        }
        Contact c = new Contact();
        c.id = ++seq;
        c.ownerId = owner.id;
        c.type = type;
        if (target != null) {
            c.targetUserId = target.id;
            c.phone = target.phone;
            c.address = target.internalAddress;
        } else {
            c.address = address;
        }
        contacts.put(c.id, c);
        return c;
    }

    public Contact contactOf(User owner, int id) {
        Contact c = contacts.get(id);
        if (c == null || c.ownerId != owner.id) throw new Fail(400, "联系人不存在");
        return c;
    }

    public String remarkFor(User owner, User target) {
        for (Contact c : contacts.values()) {
            if (c.ownerId == owner.id && c.targetUserId == target.id) return c.remark;
        }
        return "";
    }

    public static String letter(String name) {
        if (name == null || name.isEmpty()) return "Other";
        char ch = name.charAt(0);
        if (Character.isLetter(ch) && ch < 128) return String.valueOf(Character.toUpperCase(ch));
        try {
            byte[] b = String.valueOf(ch).getBytes(Charset.forName("GB2312"));
            if (b.length < 2) return "Other";
            int code = (b[0] & 0xff) * 256 + (b[1] & 0xff) - 65536;
            int[] starts = {-20319, -20283, -19775, -19218, -18710, -18526, -18239, -17922, -17417, -16474, -16212,
                    -15640, -15165, -14922, -14914, -14630, -14149, -14090, -13318, -12838, -12556, -11847, -11055, -10247};
            String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
            for (int i = letters.length() - 1; i >= 0; i--) {
                if (code >= starts[i] && code < starts[i + 1]) return String.valueOf(letters.charAt(i));
            }
        } catch (Exception ignored) {
        }
        return "Other";
    }

    // ---- orders and bills

    public Rec newRec(String kind, User u, String status) {
        Rec r = new Rec();
        r.id = ++seq;
        r.userId = u.id;
        r.kind = kind;
        String prefix = kind.equals("BUY_IN") ? "B" : kind.equals("PAY") ? "C" : kind.equals("TRANSFER_OUT") ? "T"
                : kind.equals("TRANSFER_IN") ? "I" : kind.equals("REFUND") ? "R" : kind.equals("GOP_WITHDRAW") ? "W" : "P";
        String t = time(now());
        r.d.put("id", r.id);
        r.d.put("orderCode", prefix + t.replaceAll("[^0-9]", "") + r.id);
        r.d.put("status", status);
        r.d.put("createTime", t);
        r.d.put("updateTime", t);
        r.d.put("serialNum", "SN" + randomDigits(16));
        recs.put(r.id, r);
        return r;
    }

    public void setStatus(Rec r, String status) {
        r.d.put("status", status);
        r.d.put("updateTime", time(now()));
    }

    public Rec rec(User u, String kind, int id) {
        Rec r = recs.get(id);
        if (r == null || r.userId != u.id || !r.kind.equals(kind)) throw new Fail(400, "订单不存在");
        return r;
    }

    public Rec recByCode(User u, String code) {
        for (Rec r : recs.values()) {
            if (r.code().equals(code) && (u == null || r.userId == u.id)) return r;
        }
        throw new Fail(400, "订单不存在");
    }

    public JSONObject bill(Rec r) {
        return BackendServer.obj("businessId", r.id, "orderCode", r.code(), "type", r.kind, "status", r.status(),
                "businessTime", r.d.getString("createTime"), "businessDesc", r.desc, "gopNumber", r.gopNumber,
                "money", r.money, "extra", r.extra);
    }

    public List<JSONObject> bills(User u, String type, String status) {
        List<JSONObject> l = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (r.userId != u.id) continue;
            if (type != null && !type.isEmpty() && !matches(type, r.kind)) continue;
            if (status != null && !status.isEmpty() && !matchesStatus(status, r.status())) continue;
            l.add(0, bill(r));
        }
        return l;
    }

    static boolean matches(String filter, String kind) {
        for (String f : filter.split(",")) {
            f = f.trim().toUpperCase();
            if (kind.equals(f) || (f.equals("TRANSFER_OUT") || f.equals("TRANSFER")) && kind.startsWith("TRANSFER_")
                    || f.equals("PAY") && kind.equals("CREDIT_PAYMENT")) return true;
        }
        return false;
    }

    static boolean matchesStatus(String filter, String status) {
        for (String f : filter.split(",")) {
            f = f.trim().toUpperCase();
            if (status.equals(f)) return true;
            if (f.equals("PROCESSING") && (status.equals("HAS_PAID") || status.equals("RISK_PENDING") || status.equals("RISK_PASS")))
                return true;
            if (f.equals("FAILURE") && (status.equals("RISK_REJECT") || status.equals("BAD"))) return true;
        }
        return false;
    }

    public void completeBuy(Rec r, String channel) {
        User u = users.get(r.userId);
        double gop = r.d.getDoubleValue("gopNum");
        double money = r.d.getDoubleValue("orderMoney");
        credit(u, gop);
        u.accuIn = r2(u.accuIn + money);
        u.buyMoney = r2(u.buyMoney + money);
        u.buyGop = r3(u.buyGop + gop);
        r.gopNumber = gop;
        r.d.put("payChannel", channel);
        r.d.put("payMoney", money);
        r.d.put("payTime", time(now()));
        r.d.put("payResult", "支付成功");
        setStatus(r, "SUCCESS");
    }

    public boolean providerNotify(String orderCode, boolean success) {
        Rec r = recByCode(null, orderCode);
        if (!r.kind.equals("BUY_IN") || !"PROCESSING".equals(r.status())) return false;
        String channel = r.d.getString("payChannel");
        if (!"ALIPAY".equals(channel) && !"WEIXIN_MP_PAY".equals(channel)) return false;
        if (success) {
            completeBuy(r, channel);
        } else {
            r.d.put("payResult", "支付失败");
            setStatus(r, "FAILURE");
        }
        return true;
    }

    public void settle(int id, boolean ok) {
        Rec r = recs.get(id);
        if (r == null) throw new IllegalArgumentException("no order " + id);
        User u = users.get(r.userId);
        String st = r.status();
        if (r.kind.equals("BUY_IN")) {
            if (!st.equals("PROCESSING")) return;
            if (ok) completeBuy(r, r.d.getString("payChannel").isEmpty() ? "UNION_BANK_PAY" : r.d.getString("payChannel"));
            else setStatus(r, "FAILURE");
        } else if (r.kind.equals("PAY")) {
            if (ok || st.equals("FAILURE") || st.equals("CLOSE")) return;
            setStatus(r, "FAILURE");
            r.d.getJSONObject("trade").put("result", "充值失败，已退款");
            for (Object o : r.d.getJSONArray("recordList")) {
                ((JSONObject) o).put("tradeStatus", "FAILURE");
                ((JSONObject) o).put("payResult", "充值失败，已退款");
            }
            double payGop = r.d.getDoubleValue("payGop");
            if (payGop > 0) {
                credit(u, payGop);
                u.accuOut = r2(u.accuOut - r.d.getDoubleValue("payMoney"));
                Rec ref = newRec("REFUND", u, "SUCCESS");
                ref.d.put("orderId", r.id);
                ref.d.put("payGop", payGop);
                ref.d.put("orderDesc", r.desc);
                ref.d.put("billVoucher", r.d.get("billVoucher"));
                ref.desc = r.desc;
                ref.gopNumber = payGop;
                ref.extra = BackendServer.obj("product", r.extra.get("product"));
            }
        } else if (st.equals("PROCESSING")) {
            setStatus(r, ok ? "SUCCESS" : "FAILURE");
            r.d.put("passTime", time(now()));
            if (!ok) {
                double back = r.d.getDoubleValue("gopNum") + r.d.getDoubleValue("serviceFee") + r.d.getDoubleValue("gopFee");
                credit(u, back);
                u.accuOut = r2(u.accuOut - r.d.getDoubleValue("outMoney"));
                r.d.put("failureMsg", "交易失败，GOP已退回");
            }
        }
    }

    public JSONObject snapshot(User u) {
        JSONObject o = (JSONObject) JSON.toJSON(u);
        List<JSONObject> cs = new ArrayList<>();
        for (Card c : cardsOf(u)) cs.add((JSONObject) JSON.toJSON(c));
        o.put("cards", cs);
        List<Object> ct = new ArrayList<>();
        for (Contact c : contacts.values()) if (c.ownerId == u.id) ct.add(JSON.toJSON(c));
        o.put("contacts", ct);
        List<String> tk = new ArrayList<>();
        for (Map.Entry<String, Integer> e : tokens.entrySet()) if (e.getValue() == u.id) tk.add(e.getKey());
        o.put("tokens", tk);
        o.put("loginLocked", u.loginLockUntil > now());
        o.put("payLocked", u.payLockUntil > now());
        return o;
    }

    public void addCms(String category, String title, int linkType, String linkUrl) {
        int id = ++seq;
        cms.add(BackendServer.obj("_id", String.valueOf(id), "category", category, "cover", "cms" + id + ".png",
                "title", title, "linkType", linkType, "linkUrl", linkUrl, "time", now()));
    }
}
