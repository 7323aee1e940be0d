// Stand-in for the app's backend server (not the real one): log in, register, SMS codes, WeChat binding, password, agreements.
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AuthRoutes {

    public static void register(final StubServer s) {
        final State st = s.state;
        s.post("gateway/auth/api/sms/code", r -> {
            String mobile = r.str("mobile");
            int type = r.num("type", 0);
            if (empty(mobile)) return fail(0, "手机号不能为空");
            if (type == 1 && st.byMobile(mobile) != null) return fail(0, "该手机号已注册");
            if (type == 2 && st.byMobile(mobile) == null) return fail(0, "该手机号未注册");
            st.newCode(mobile, type);
            return obj("result", 1, "message", "发送成功");
        });
        s.post("gateway/auth/api/app/appRegister", r -> {
            String mobile = r.str("username");
            if (empty(mobile)) return fail(0, "手机号不能为空");
            if (st.byMobile(mobile) != null) return fail(0, "该手机号已注册");
            if (!st.takeCode(mobile, 1, r.str("code"))) return fail(0, "验证码错误");
            State.User u = st.addUser(mobile, r.str("password"));
            u.superiorInvitationCode = r.str("invitationCode");
            u.unionId = r.str("unionId");
            u.realName = r.str("realName");
            u.idCard = r.str("idCard");
            u.idcardImgFront = r.str("idcardImgFront");
            u.idcardImgBack = r.str("idcardImgBack");
            return ok(login(s, u));
        });
        s.post("gateway/auth/api/app/login", r -> {
            State.User u = st.byMobile(r.str("username"));
            String password = r.str("password");
            if (u == null || empty(password) || !password.equals(u.password)) return fail(0, "用户名或密码错误");
            return ok(login(s, u));
        });
        s.post("gateway/auth/api/app/quickLogin", r -> {
            State.User u = st.byMobile(r.str("username"));
            if (u == null) return fail(0, "该手机号未注册");
            if (!st.takeCode(u.mobile, 3, r.str("code"))) return fail(0, "验证码错误");
            return ok(login(s, u));
        });
        s.post("gateway/auth/api/app/thirdP/login", r -> {
            State.User u = st.byUnionId(r.str("unionId"));
            return u == null ? fail(1014, "该微信尚未绑定手机号，请先绑定") : ok(login(s, u));
        });
        s.post("gateway/auth/api/binding.htm", r -> {
            String mobile = r.str("mobile"), unionId = r.str("unionId");
            if (empty(unionId)) return fail(0, "微信授权信息缺失");
            if (!st.takeCode(mobile, 3, r.str("code"))) return fail(0, "验证码错误");
            State.User u = st.byMobile(mobile);
            if (u == null) return fail(3, "该手机号尚未注册，请先注册");
            u.unionId = unionId;
            return obj("result", 1, "message", "绑定成功", "data", login(s, u));
        });
        s.post("gateway/auth/api/app/updatePassword", r -> {
            State.User u = st.byMobile(r.str("username"));
            String password = r.str("password");
            if (u == null) return fail(0, "该手机号未注册");
            if (!st.takeCode(u.mobile, 2, r.str("code"))) return fail(0, "验证码错误");
            if (empty(password) || !password.equals(r.str("confirmPassword"))) return fail(0, "两次密码不一致");
            u.password = password;
            return obj("result", 1, "message", "修改成功");
        });
        s.post("gateway/auth/api/getContentApp.htm", r -> {
            String[] c = st.contents.get(r.str("type") + "#" + r.str("code"));
            if (c == null) return fail(0, "内容不存在");
            return ok(obj("type", r.num("type", 0), "code", r.str("code"), "name", c[0], "state", 1,
                    "content", Base64.getEncoder().encodeToString(c[1].getBytes(StandardCharsets.UTF_8))));
        });
        // Without any token: getLoginUser answers 0 (the app shows its logged-out state), checkLogin 100 (to login);
        // a stale token answers 1017.
        s.post("gateway/auth/api/getLoginUser", r -> empty(r.header("openkey")) ? fail(0, "未登录") : ok(loginUser(s, r.user())));
        s.post("gateway/auth/api/checkLogin", r -> {
            if (empty(r.header("openkey"))) return fail(100, "请先登录");
            r.user();
            return ok(null);
        });
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    /** Logs the user in with a new token and answers what AppUtils.login stores. */
    static JsonObject login(StubServer s, State.User u) {
        s.state.newToken(u);
        return loginUser(s, u);
    }

    /** The LoginUserModel of a user; myk_pb is the server's public key for the encrypted post, couponCount its unused coupons. */
    public static JsonObject loginUser(StubServer s, State.User u) {
        return obj("user", obj("id", u.id, "mobile", u.mobile, "token", u.token), "userId", u.id,
                "mobile", u.mobile, "myk_pb", s.crypto.pem(), "invitationCode", u.invitationCode,
                "superiorInvitationCode", u.superiorInvitationCode, "nameWechat", u.nameWechat, "photoWechat", u.photoWechat,
                "couponCount", OrderRoutes.unusedCoupons(s.state, u).size());
    }
}
