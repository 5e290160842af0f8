// Stand-in for the app's backend server (not available): in-memory replacement - log in, registration, session,
// captcha/random id and the SMS codes it issues.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.obj;

class LoginApi {
    final State s;

    LoginApi(State s) {
        this.s = s;
    }

    String phone(Req r) {
        String p = r.str("phone");
        if (!State.isPhone(p)) throw new Fail(400, "手机号格式不正确");
        return p;
    }

    void register(BackendServer b) {
        b.on("gop/users/app/getSourcekey", r -> {
            String t = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String id = s.newRandomId(t);
            return obj("result", Base64.getEncoder().encodeToString(id.getBytes(StandardCharsets.UTF_8)), "systemTime", t);
        });
        b.on("gop/users/app/sendCaptcha", r -> {
            String phone = phone(r);
            if (!s.useRandomId(phone, r.str("source"), r.str("reqDateTime"), r.str("sign"))) throw new Fail(400, "签名校验失败");
            s.sendCode("login:" + phone, phone, null);
            return null;
        });
        b.on("common/loginOrRegister/identifyingCode", r -> {
            s.checkCode("login:" + phone(r), r.need("identifyingCode"), false);
            return null;
        });
        b.on("login/loginOrRegister", r -> {
            String phone = phone(r);
            State.User u = s.userByPhone(phone);
            if (u != null) s.checkLoginLock(u);
            s.checkCode("login:" + phone, r.need("identifyingCode"), true);
            if (u == null) u = s.newUser(phone, r.str("source"));
            return obj("gopToken", s.issueToken(u));
        });
        b.on("login/login", r -> {
            State.User u = s.userByPhone(phone(r));
            if (u == null) throw new Fail(400, "该手机号未注册");
            s.checkLoginPwd(u, r.str("password"));
            return obj("gopToken", s.issueToken(u));
        });
        b.on("login/registerall", r -> {
            String phone = phone(r);
            if (s.userByPhone(phone) != null) throw new Fail(400, "该手机号已被注册");
            s.checkCode("common:" + phone, r.need("identifyingCode"), true);
            State.User u = s.newUser(phone, "");
            u.loginPwd = State.md5(r.need("password"));
            return obj("gopToken", s.issueToken(u));
        });
        b.on("login/checkPhoneRelatedWxAccount", r -> {
            State.User u = s.userByPhone(phone(r));
            boolean free = u == null || u.wxUnionId.isEmpty() || u.wxUnionId.equals(r.str("unionId"));
            return obj("related", free, "isRelated", free);
        });
        b.on("login/app/wxregister", r -> {
            String phone = phone(r);
            String union = r.need("unionId");
            State.User u = s.userByPhone(phone);
            if (u != null) {
                s.checkLoginLock(u);
                if (!u.wxUnionId.isEmpty() && !u.wxUnionId.equals(union)) throw new Fail(400, "该手机号已被绑定");
            }
            for (State.User o : s.users.values()) {
                if (o != u && o.wxUnionId.equals(union)) throw new Fail(400, "该微信已绑定其他手机号");
            }
            s.checkCode("login:" + phone, r.need("identifyingCode"), true);
            if (u == null) u = s.newUser(phone, r.str("source"));
            u.wxUnionId = union;
            u.bindWxOpen = true;
            return obj("gopToken", s.issueToken(u));
        });
        b.on("login/app/wxlogin", r -> {
            String union = s.wxCodes.remove(r.need("code"));
            if (union == null) throw new Fail(400, "微信授权失败，请重试");
            for (State.User u : s.users.values()) {
                if (u.wxUnionId.equals(union)) {
                    s.checkLoginLock(u);
                    return obj("gopToken", s.issueToken(u), "unionId", union, "related", true);
                }
            }
            return obj("gopToken", "", "unionId", union, "related", false);
        });
        b.on("login/app/bindWxOpen", r -> {
            State.User u = r.user();
            String union = s.wxCodes.remove(r.need("code"));
            if (union == null) throw new Fail(400, "微信授权失败，请重试");
            for (State.User o : s.users.values()) {
                if (o != u && o.wxUnionId.equals(union)) throw new Fail(400, "该微信已绑定其他账号");
            }
            u.wxUnionId = union;
            u.bindWxOpen = true;
            return null;
        });
        b.on("logout", r -> {
            s.tokens.remove(r.token());
            return null;
        });
        b.on("user/checkPhoneExist", r -> {
            if (s.userByPhone(phone(r)) != null) throw new Fail(400, "该手机号已注册");
            return null;
        });
        b.on("login/batCheckPhoneExist", r -> {
            List<String> found = new ArrayList<>();
            JSONArray phones = r.params.getJSONArray("phones");
            for (int i = 0; phones != null && i < phones.size(); i++) {
                String p = phones.getString(i).replaceAll("[^0-9]", "");
                if (p.length() > 11) p = p.substring(p.length() - 11);
                if (s.userByPhone(p) != null && !found.contains(phones.getString(i))) found.add(phones.getString(i));
            }
            return obj("phoneExistList", found);
        });
        b.on("common/sendCode", r -> {
            String phone = phone(r);
            s.sendCode("common:" + phone, phone, null);
            return null;
        });
        b.on("common/identifyingCode", r -> {
            s.checkCode("common:" + phone(r), r.need("identifyingCode"), false);
            return null;
        });
        b.on("common/user/phone/sendCode", r -> {
            State.User u = r.user();
            s.sendCode("user:" + u.phone, u.phone, null);
            return null;
        });
        b.on("common/user/phone/identifyingCode", r -> {
            State.User u = r.user();
            s.checkCode("user:" + u.phone, r.need("identifyingCode"), false);
            s.prove(u, "userSms");
            return null;
        });
    }
}
