// Stand-in for the app's backend server (not available): in-memory replacement - the profile (user/info, nickname,
// photo, phone change) and the security centre (login and pay passwords, questions, real name, face check).
package backend;

import backend.BackendServer.Fail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static backend.BackendServer.obj;

class UserApi {
    final State s;

    UserApi(State s) {
        this.s = s;
    }

    void register(BackendServer b) {
        b.on("user/info", r -> {
            State.User u = r.user();
            return obj("phone", u.phone, "realname", u.realname, "nickname", u.nickname, "photo", u.photo,
                    "internalGopAddress", u.internalAddress, "marketGopAddress", u.marketAddress,
                    "hasWallet", u.wallet != null, "usertag", u.usertag, "isBindWxMp", u.bindWxMp, "bindWxMp", u.bindWxMp,
                    "isBindWxOpen", u.bindWxOpen, "bindWxOpen", u.bindWxOpen, "gestureToggle", u.gestureToggle,
                    "gesturePsd", u.gesturePsd);
        });
        b.on("user/updateNick", r -> {
            State.User u = r.user();
            String nick = r.need("nick");
            if (nick.length() > 16) throw new Fail(400, "昵称不能超过16个字符");
            u.nickname = nick;
            return null;
        });
        b.on("user/updatePhoto", r -> {
            r.user().photo = r.need("image");
            return null;
        });
        b.on("user/requestChangePhoneEnable", r -> {
            State.User u = r.user();
            if (u.pendingPhone != null) throw new Fail(500030, "您的更换手机号申请正在审核中", 0, obj("requestTime", u.pendingTime));
            if (!u.certified) throw new Fail(500037, "请先完成实名认证");
            return null;
        });
        b.on("user/requestChangePhone", r -> {
            State.User u = r.user();
            String phone = r.str("phone");
            if (!State.isPhone(phone)) throw new Fail(400, "手机号格式不正确");
            if (s.userByPhone(phone) != null) throw new Fail(400, "该手机号已注册");
            s.sendCode("change:" + u.id + ":" + phone, phone, null);
            return null;
        });
        b.on("user/confirmChangePhone", r -> {
            State.User u = r.user();
            String phone = r.need("phone");
            s.checkCode("change:" + u.id + ":" + phone, r.need("identifyingCode"), true);
            u.changePhone = phone;
            u.changeAuthCode = s.randomHex(8);
            return obj("authCode", u.changeAuthCode);
        });
        b.on("user/submitChangePhone", r -> {
            State.User u = r.user();
            if (u.changeAuthCode == null || !u.changeAuthCode.equals(r.str("authCode")) || !r.str("phone").equals(u.changePhone))
                throw new Fail(400, "验证信息已失效，请重新验证");
            if (s.userByPhone(u.changePhone) != null) throw new Fail(400, "该手机号已注册");
            u.pendingPhone = u.changePhone;
            u.pendingTime = State.time(State.now());
            u.changeAuthCode = null;
            return obj("requestTime", u.pendingTime);
        });

        b.on("security/isPasswordSetting", r -> {
            boolean set = r.user().loginPwd != null;
            return obj("isPasswordSetting", set, "passwordSetting", set);
        });
        b.on("login/setLoginPassword", r -> {
            State.User u = r.user();
            if (u.loginPwd != null) throw new Fail(400, "登录密码已设置");
            u.loginPwd = r.need("password").toLowerCase();
            return null;
        });
        b.on("login/updateLoginPassword", r -> {
            State.User u = r.user();
            s.checkLoginPwd(u, r.str("oldPassword"));
            u.loginPwd = r.need("newPassword").toLowerCase();
            return null;
        });
        b.on("login/resetLoginPassword", r -> {
            String phone = r.str("phone");
            State.User u = s.userByPhone(phone);
            if (u == null) throw new Fail(400, "该手机号未注册");
            String key = s.hasCode("common:" + phone) ? "common:" + phone : "user:" + phone;
            s.checkCode(key, r.need("identifyingCode"), true);
            u.loginPwd = r.need("password").toLowerCase();
            u.loginFails = 0;
            u.loginLockUntil = 0;
            return null;
        });
        b.on("security/checkPwd", r -> {
            s.checkLoginPwd(r.user(), r.str("pwd"));
            return null;
        });
        b.on("security/checkPayPasswordStatus", r -> {
            State.User u = r.user();
            if (u.payPwd == null) throw new Fail(311, "您还未设置支付密码");
            boolean locked = s.payLocked(u);
            return obj("times", u.payFails, "result", locked ? "error" : "success");
        });
        b.on("security/checkPayPwd", r -> {
            s.checkPayPwd(r.user(), r.str("payPwd"));
            return null;
        });
        b.on("user/setPayPassword", r -> {
            State.User u = r.user();
            String pwd = r.need("password");
            // Overwriting a pay password needs the old one, or the own-phone SMS code with both answers or the ID card.
            if (u.payPwd != null && !s.proved(u, "payPwd") && !(s.proved(u, "userSms")
                    && (s.proved(u, "answer1") && s.proved(u, "answer2") || s.proved(u, "idCard"))))
                throw new Fail(400, "身份验证已失效，请重新验证");
            u.proofs.clear();
            u.payPwd = pwd.toLowerCase();
            u.payFails = 0;
            u.payLockUntil = 0;
            return null;
        });
        b.on("security/applyQuestion", r -> {
            State.User u = r.user();
            s.checkPayPwd(u, r.str("payPwd"));
            u.questions = new String[]{r.need("question1"), r.need("question2")};
            u.answers = new String[]{r.need("answer1"), r.need("answer2")};
            return null;
        });
        b.on("security/isQuestion", r -> {
            if (r.user().questions[0] == null) throw new Fail(400, "未设置安全问题");
            return null;
        });
        b.on("security/getQuestion", r -> {
            State.User u = r.user();
            int n = r.id("qusetionNumber") == 0 ? r.id("questionNumber") : r.id("qusetionNumber");
            if (u.questions[0] == null) throw new Fail(400, "未设置安全问题");
            if (n != 1 && n != 2) throw new Fail(400, "问题编号错误");
            return obj("question", u.questions[n - 1]);
        });
        b.on("security/checkQuestion", r -> {
            State.User u = r.user();
            int n = r.id("qtNumber");
            if (u.questions[0] == null || (n != 1 && n != 2)) throw new Fail(400, "未设置安全问题");
            if (!u.answers[n - 1].equals(r.str("answer"))) throw new Fail(400, "安全问题答案错误");
            s.prove(u, "answer" + n);
            return null;
        });
        b.on("security/applyCertification", r -> {
            State.User u = r.user();
            String name = r.need("name");
            String id = r.need("IDcard").toUpperCase();
            if (u.certified) throw new Fail(400, "您已完成实名认证");
            if (!id.matches("\\d{17}[0-9X]") || !checksum(id)) throw new Fail(400, "身份证号码有误");
            for (State.User o : s.users.values()) {
                if (o.certified && o.idCard.equals(id)) throw new Fail(400, "该身份证已被认证");
            }
            if (age(id) < 18) throw new Fail(26, "未满18周岁不能进行实名认证");
            u.realname = name;
            u.idCard = id;
            u.certified = true;
            return null;
        });
        b.on("security/isCertification", r -> {
            if (!r.user().certified) throw new Fail(400, "未实名认证");
            return null;
        });
        b.on("security/alreadyCertification", r -> {
            State.User u = r.user();
            if (!u.certified) throw new Fail(400, "未实名认证");
            String id = u.idCard.substring(0, 3) + "***********" + u.idCard.substring(14);
            return obj("name", u.realname, "IDcard", id);
        });
        b.on("security/checkIDcard", r -> {
            State.User u = r.user();
            if (!u.certified || !u.idCard.equalsIgnoreCase(r.str("IDcard"))) throw new Fail(400, "身份证号码不正确");
            s.prove(u, "idCard");
            return null;
        });
        b.on("security/getFaceVerifyStatus", r -> {
            State.User u = r.user();
            return obj("faceVerifyStatus", u.faceStatus, "verifyTime", u.faceTime);
        });
        b.on("face/verify/enable", r -> {
            State.User u = r.user();
            if (!State.day(State.now()).equals(u.faceDay)) {
                u.faceDay = State.day(State.now());
                u.faceAttempts = 0;
            }
            if (u.faceAttempts >= s.cfg("faceDailyTimes")) throw new Fail(500025, "今日人脸验证次数已用完，请明天再试");
            return null;
        });
        b.on("face/verify", r -> {
            State.User u = r.user();
            if (State.day(State.now()).equals(u.faceDay) && u.faceAttempts >= s.cfg("faceDailyTimes"))
                throw new Fail(500025, "今日人脸验证次数已用完，请明天再试");
            u.faceDay = State.day(State.now());
            u.faceAttempts++;
            // A certified user passes whenever image_best and delta are non-empty; no face is
            // compared with anything here, unlike a face verification service, which judges the
            // image itself.
            boolean ok = u.certified && !r.str("image_best").isEmpty() && !r.str("delta").isEmpty();
            u.faceStatus = ok ? "VERIFY_SUCCESS" : "VERIFY_FAILURE";
            u.faceTime = State.time(State.now());
            return obj("faceVerifyStatus", u.faceStatus, "errorMessage", ok ? "" : "人脸验证未通过", "verifyTime", u.faceTime);
        });
    }

    static boolean checksum(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static int age(String id) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyyMMdd").parse(id.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
            return age;
        } catch (Exception e) {
            throw new Fail(400, "身份证号码有误");
        }
    }
}
