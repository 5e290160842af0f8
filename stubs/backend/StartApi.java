// Stand-in for the app's backend server (not available): in-memory replacement - start path and common resources:
// configuration, static resources, version check and download, CMS, web pages, feedback, push preferences.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static backend.BackendServer.obj;

class StartApi {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    static final String[][] PAGES = {{"home", "果仁宝"}, {"agreement2", "用户协议"}, {"discovery", "发现"},
            {"coupon", "优惠卡券"}, {"bankcard", "银行卡说明"}, {"rule-datil", "规则详情"}, {"experience-gop", "体验GOP"},
            {"activity-index", "邀请好友"}, {"app-register", "注册"}, {"invite-bonus-index", "邀请分红"},
            {"app-supportnew", "帮助中心"}, {"gp-authorization-new", "授权取出"}, {"gp-auth-detail", "授权详情"},
            {"gift-exchange", "兑换码"}, {"creditcard-agreement", "信用卡还款协议"}, {"creditCard-propaganda", "信用卡还款"},
            {"bonus", "分红"}, {"cash", "取出"}, {"info", "详情"}};

    final State s;

    StartApi(State s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.on("common/config/query/multi", r -> {
            JSONObject d = new JSONObject(true);
            for (String k : r.need("keys").split(",")) {
                if (s.config.containsKey(k.trim())) d.put(k.trim(), s.config.get(k.trim()));
            }
            return d;
        });
        b.on("common/config/query", r -> {
            String k = r.need("key");
            if (!s.config.containsKey(k)) throw new Fail(400, "配置不存在");
            return obj("value", String.valueOf(s.config.get(k)));
        });
        b.on("common/static", r -> staticResources(r.base()));
        b.on("device/checkupdate", r -> {
            String v = r.str("appVersion");
            boolean update = compare(s.cfgs("latestVersion"), v) > 0;
            return obj("whetherUpdate", update, "display", update,
                    "whetherForceUpdate", update && compare(s.cfgs("minVersion"), v) > 0,
                    "desc", s.config.get("updateDesc"), "version", s.cfgs("latestVersion"),
                    "path", r.base() + "download/cylerel.apk");
        });
        b.on("device/checkForceReward", r -> obj("reward", false));
        b.on("cms/api/getOrderDocList", r -> {
            String cat = r.str("categoryName");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject d : s.cms) {
                if (cat.isEmpty() || cat.equals(d.getString("category"))) l.add(d);
            }
            return obj("picPrePath", r.base() + "static/cms/", "list", l);
        });
        b.on("cms/api/checknews", r -> {
            long since;
            try {
                since = Long.parseLong(r.str("time"));
            } catch (NumberFormatException e) {
                since = 0;
            }
            boolean hasnew = false;
            for (JSONObject d : s.cms) hasnew |= d.getLongValue("time") > since;
            return obj("hasnew", hasnew);
        });
        b.on("fankui/send", r -> {
            State.User u = r.user();
            String text = r.str("fankuiContext");
            if (text.isEmpty()) throw new Fail(400, "请输入反馈内容");
            if (text.length() > 500) throw new Fail(400, "反馈内容不能超过500字");
            s.feedback.add(obj("userId", u.id, "phone", u.phone, "content", text, "time", State.time(State.now())));
            return null;
        });
        b.on("message/order/list", r -> {
            State.User u = r.user();
            JSONObject d = new JSONObject(true);
            String types = r.str("pushTypes");
            for (String t : (types.isEmpty() ? "MORNING_BONUS_PUSH,UN_RECEIVE_BONUS_PUSH,PRICE_CHANGE_PUSH" : types).split(",")) {
                Boolean on = u.push.get(t.trim());
                d.put(t.trim(), on == null || on);
            }
            return d;
        });
        b.on("message/order/update", r -> {
            State.User u = r.user();
            u.push.put(r.need("pushType"), r.bool("status"));
            return null;
        });
        Api accept = r -> {
            return null;
        };
        b.on("verfication/area", accept);
        b.on("post/device_info", accept);
    }

    JSONObject staticResources(String base) {
        List<JSONObject> infos = new ArrayList<>();
        List<String> valid = new ArrayList<>();
        JSONObject map = new JSONObject(true);
        for (State.Bank k : s.banks.values()) {
            infos.add(obj("name", k.name, "limitNotify", k.limitNotify, "supportPay", k.supportPay,
                    "withdrawCard", k.withdrawCard, "payCreditCard", k.payCreditCard));
            if (k.supportPay) valid.add(k.name);
            map.put(k.name, k.code);
        }
        List<String> heads = new ArrayList<>();
        for (int i = 1; i <= 12; i++) heads.add(base + "static/head/" + i + ".png");
        JSONArray ads = new JSONArray();
        ads.add(obj("img", base + "static/ads/recharge1.png", "url", base + "activity-index.html?openFrom=app",
                "sources", Arrays.asList("android", "ios"), "position", 1));
        JSONArray qbi = new JSONArray();
        qbi.add(obj("img", base + "static/ads/qbi1.png", "url", base + "activity-index.html?openFrom=app", "sources", Arrays.asList("android", "ios")));
        return obj("android", obj("path", base + "download/cylerel.apk", "version", s.cfgs("latestVersion")),
                "bankInfo", obj("bankInfoList", infos), "validBankList", valid, "bankMap", map,
                "userImageList", heads, "consumeSlideAds", ads, "qBiCharge", qbi, "QBiCharge", qbi);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    static int num(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Api fallback(final Req r, final BackendServer b) {
        final String p = r.path;
        final String name = p.substring(p.lastIndexOf('/') + 1);
        if (p.endsWith(".html") || p.startsWith("discovery-temp")) {
            return q -> {
                String page = name.replace(".html", "");
                for (String[] t : PAGES) if (t[0].equals(page)) return BackendServer.html(t[1]);
                return BackendServer.html(page);
            };
        }
        if (p.startsWith("cms/blog/")) {
            return q -> {
                for (JSONObject d : b.state.cms) if (d.getString("_id").equals(name)) return BackendServer.html(d.getString("title"));
                throw new Fail(404, "unknown path");
            };
        }
        if (p.startsWith("static/") && (p.endsWith(".png") || p.endsWith(".jpg"))) {
            return q -> BackendServer.bytes("image/png", PNG);
        }
        if (p.equals("download/cylerel.apk")) {
            return q -> {
                String signer = b.state.updateSigner;
                if (signer == null) return new BackendServer.Raw(404, "text/plain", new byte[0]);
                return BackendServer.bytes("application/vnd.android.package-archive", UpdateApk.build(
                        b.state.cfgs("latestVersion"), "foreign".equals(signer) ? UpdateApk.FOREIGN : UpdateApk.RELEASE));
            };
        }
        return null;
    }
}
