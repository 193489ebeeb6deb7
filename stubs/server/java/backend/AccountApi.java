// Stand-in for the backend's account services (user centre, OAuth token endpoint, SMS sender,
// passport): SMS codes kept per phone, register, password and SMS-code login issuing bearer tokens,
// third-party sign-in with phone binding, user info by token, profile update, password change and
// reset, app bind, account cancellation with its check and withdrawal, share info and the JWT for
// web pages.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Backend b) {
        final Store s = b.store();

        // SendMessageBean -> SendMessageResponse {success, message}
        b.route("POST", "/plugins_userc/user/sendsms", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String phone = q.param("phoneNumber", "").trim();
                JsonObject r = new JsonObject();
                if (!phone.matches("1\\d{10}")) {
                    r.addProperty("success", false);
                    r.addProperty("message", "手机号格式错误");
                } else if (q.param("hashCode", "").isEmpty() || q.param("timestamp", "").isEmpty()) {
                    r.addProperty("success", false);
                    r.addProperty("message", "签名错误");
                } else {
                    String code = s.newSmsCode(phone);
                    // The code is printed to standard output instead of being sent to the phone as
                    // a text message.
                    System.out.println("mammoth backend: SMS to " + phone + ": " + code);
                    r.addProperty("success", true);
                    r.addProperty("message", "发送成功");
                }
                return r;
            }
        });

        // Third-party sign-in -> Login: wxcodecheck (LoginActivity, MianMiLoginActivity) signs in
        // the user the openid is bound to, else answers 611 (BindPhoneActivity binds a phone);
        // wxcodebind (BindPhoneActivity) checks the SMS code, finds or creates the user by mobile,
        // keeps the openid and unionid and signs the user in.
        b.route("POST", "/uua/oauth/token", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject name = username(q);
                if (name == null) {
                    return refused("invalid_request", "用户名格式错误");
                }
                String openid = Store.str(name, "openid");
                if (openid == null || openid.isEmpty()) {
                    return refused("invalid_request", "用户名格式错误");
                }
                String type = q.param("authenticationType", "");
                if ("wxcodecheck".equals(type)) {
                    JsonObject u = Store.find(s.users, "openid", openid);
                    if (u == null) {
                        JsonObject r = refused("unbound", "请先绑定手机号");
                        r.addProperty("code", 611);
                        return r;
                    }
                    return s.issueToken(u);
                }
                if (!"wxcodebind".equals(type)) {
                    return refused("invalid_request", "不支持的登录方式");
                }
                String mobile = Store.str(name, "mobile");
                if (!s.smsValid(mobile, Store.str(name, "code"))) {
                    return refused("invalid_grant", "验证码错误或已过期");
                }
                JsonObject u = s.userByMobile(mobile);
                if (u == null) {
                    u = s.addUser(mobile, null, Store.str(name, "inviteCode"));
                }
                u.addProperty("openid", openid);
                u.addProperty("unionid", Store.str(name, "unionid"));
                return s.issueToken(u);
            }
        });

        // Password or SMS-code grant -> model.mybeans.Login (HTTP 200 with error/msg when refused:
        // RegisterActivity goes on to register only when the answer parses and has no token).
        b.route("POST", "/uaa-app/oauth/token", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return token(s, q);
            }
        });

        Backend.Handler userInfo = new Backend.Handler() {
            public Object handle(Backend.Req q) {
                return Backend.ok(Store.publicUser(q.needUser()));
            }
        };
        b.route("GET", "/plugins_userc/user/getUserInfoByToken", userInfo);
        b.route("GET", "/userc/user/getUserInfoByToken", userInfo);

        // ShareUserInfo: the user's invite code and how many registered with it.
        b.route("GET", "/userc/user/getUserShareInfo", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = q.needUser();
                String code = Store.str(u, "inviteCode");
                int n = 0;
                for (JsonObject o : s.users) {
                    if (code != null && code.equals(Store.str(o, "invitedBy"))) {
                        n++;
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("inviteCode", code);
                r.addProperty("inviteNum", n);
                return Backend.ok(r);
            }
        });

        // {code, result: a signed JWT} for the web pages that log the user in.
        b.route("GET", "/userc/user/createJWTSign", new Backend.Handler() {
            public Object handle(Backend.Req q) throws Exception {
                return Backend.ok(jwt(s, q.needUser()));
            }
        });

        // mobile, verifyCode, password, inviteCode, ... -> Register {code, msg}; the password is
        // stored for password login.
        b.route("POST", "/plugins_userc/user/register", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String mobile = q.param("mobile", "").trim();
                if (!mobile.matches("1\\d{10}")) {
                    return Backend.msg(1, "手机号格式错误");
                }
                if (!s.smsValid(mobile, q.param("verifyCode"))) {
                    return Backend.msg(2, "验证码错误或已过期");
                }
                if (s.userByMobile(mobile) != null) {
                    return Backend.msg(3, "该手机号已注册");
                }
                String invite = q.param("inviteCode", "").trim();
                if (!invite.isEmpty() && Store.find(s.users, "inviteCode", invite) == null) {
                    return Backend.msg(4, "邀请码不存在");
                }
                JsonObject u = s.addUser(mobile, q.param("password"), invite);
                u.addProperty("origin", q.param("origin", ""));
                JsonObject r = Backend.msg(0, "注册成功");
                r.addProperty("result", Store.str(u, "id"));
                return r;
            }
        });

        // userId + one of wxNickname, signature, gender, city, icon, birthday -> Result
        b.route("POST", "/plugins_userc/user/updateUserInfo", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = q.needUser();
                String[][] keys = {{"wxNickname", "nickname"}, {"nickname", "nickname"}, {"signature", "signature"},
                        {"gender", "gender"}, {"city", "city"}, {"icon", "icon"}, {"birthday", "birthday"}};
                int changed = 0;
                for (String[] k : keys) {
                    String v = q.param(k[0]);
                    if (v != null) {
                        u.addProperty(k[1], v);
                        changed++;
                    }
                }
                return changed == 0 ? Backend.msg(1, "没有要修改的内容") : Backend.msg(0, "修改成功");
            }
        });

        // mobile, verifyCode, newPassword -> ChangePwd {code, msg, result: text shown}
        b.route("POST", "/plugins_userc/user/appForgetPassword", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                String mobile = q.param("mobile", "").trim();
                String pwd = q.param("newPassword", "");
                JsonObject u = s.userByMobile(mobile);
                String error = u == null ? "该手机号未注册"
                        : !s.smsValid(mobile, q.param("verifyCode")) ? "验证码错误或已过期"
                        : pwd.length() < 6 ? "密码不能少于6位" : null;
                JsonObject r = Backend.msg(error == null ? 0 : 1, error == null ? "success" : error);
                r.addProperty("result", error == null ? "修改成功" : error);
                if (error == null) {
                    u.addProperty("password", pwd);
                }
                return r;
            }
        });

        // oldPassword, id, newPassword -> Result
        b.route("POST", "/userc/user/updatePassword", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = q.needUser();
                String old = decodePassword(q.param("oldPassword", ""));
                String pwd = q.param("newPassword", "");
                if (!old.equals(Store.str(u, "password"))) {
                    return Backend.msg(1, "原密码错误");
                }
                if (pwd.length() < 6) {
                    return Backend.msg(2, "密码不能少于6位");
                }
                u.addProperty("password", pwd);
                return Backend.msg(0, "修改成功");
            }
        });

        // Binds the logged-in user to this application (no parameters) -> Result
        b.route("POST", "/plugins_userc/user/application/bind", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = q.needUser();
                u.addProperty("appBound", Store.now());
                return Backend.msg(0, "绑定成功");
            }
        });

        // LogoutRequest {mobile, source} -> BaseEntity<LogoutBean>: no result when no cancellation
        // is on record, {deleted: 0} while one is pending, {deleted: 1} once the account is gone.
        b.route("POST", "/api/user/passport/logout/check", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = ownAccount(s, q);
                if (u == null) {
                    return Backend.msg(1, "账号不存在");
                }
                if (!u.has("deleted")) {
                    return Backend.ok(null);
                }
                JsonObject r = new JsonObject();
                r.addProperty("deleted", Store.num(u, "deleted"));
                return Backend.ok(r);
            }
        });

        // LogoutRequest {mobile, source, verifyCode}: files the cancellation of the token's own
        // account, the SMS code sent to it checked -> BaseEntity; it is pending ({deleted: 0})
        // until withdrawn.
        b.route("POST", "/api/user/passport/logout", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = ownAccount(s, q);
                if (u == null) {
                    return Backend.msg(1, "账号不存在");
                }
                if (!s.smsValid(Store.str(u, "mobile"), q.param("verifyCode"))) {
                    return Backend.msg(2, "验证码错误或已过期");
                }
                u.addProperty("deleted", 0);
                return Backend.msg(0, "注销申请已提交");
            }
        });

        // Withdraws the pending cancellation of the account the request's mobile names -> BaseEntity
        // (the sign-in screens send it after clearing their login state, so without a token)
        b.route("POST", "/api/user/passport/logout/cancel", new Backend.Handler() {
            public Object handle(Backend.Req q) {
                JsonObject u = s.userByMobile(q.param("mobile", "").trim());
                if (u == null) {
                    return Backend.msg(1, "账号不存在");
                }
                if (!u.has("deleted") || Store.num(u, "deleted") != 0) {
                    return Backend.msg(2, "没有待处理的注销申请");
                }
                u.remove("deleted");
                return Backend.msg(0, "已取消注销申请");
            }
        });
    }

    /** The token's user, who must own the mobile in the body. */
    private static JsonObject ownAccount(Store s, Backend.Req q) {
        JsonObject u = q.needUser();
        String mobile = q.param("mobile", "").trim();
        return mobile.equals(Store.str(u, "mobile")) ? u : null;
    }

    /** The JSON object the sign-in screens send as "username", or null when it isn't one. */
    private static JsonObject username(Backend.Req q) {
        try {
            return JsonParser.parseString(q.param("username", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object token(Store s, Backend.Req q) {
        if (!"password".equals(q.param("grant_type")) || q.param("client_id", "").isEmpty()) {
            return refused("unsupported_grant_type", "不支持的授权方式");
        }
        JsonObject name = username(q);
        if (name == null) {
            return refused("invalid_request", "用户名格式错误");
        }
        String type = Store.str(name, "authenticationType");
        String principal = Store.str(name, "principal");
        if (principal == null) {
            return refused("invalid_request", "用户名格式错误");
        }
        if ("sms".equals(type)) {
            // principal is "{mobile:138...,smsCode:123456}" (AppHelper.getLoginMapCode)
            String mobile = field(principal, "mobile");
            String code = field(principal, "smsCode");
            if (!s.smsValid(mobile, code)) {
                return refused("invalid_grant", "验证码错误或已过期");
            }
            JsonObject u = s.userByMobile(mobile);
            if (u == null && "1".equals(q.param("autoCreate"))) {
                u = s.addUser(mobile, null, null);
            }
            if (u == null) {
                return refused("invalid_grant", "该手机号未注册");
            }
            return s.issueToken(u);
        }
        if ("mobile".equals(type)) {
            JsonObject u = s.userByMobile(principal.trim());
            String pwd = decodePassword(q.param("password", ""));
            if (u == null || Store.str(u, "password") == null || !Store.str(u, "password").equals(pwd)) {
                return refused("invalid_grant", "用户名或密码错误");
            }
            return s.issueToken(u);
        }
        return refused("invalid_request", "不支持的登录方式");
    }

    private static JsonObject refused(String error, String msg) {
        JsonObject o = Backend.msg(1, msg);
        o.addProperty("error", error);
        o.addProperty("error_description", msg);
        return o;
    }

    /** The value of key in the loose "{mobile:1,smsCode:2}" text. */
    private static String field(String loose, String key) {
        for (String part : loose.replace("{", "").replace("}", "").split(",")) {
            int i = part.indexOf(':');
            if (i > 0 && part.substring(0, i).trim().replace("\"", "").equals(key)) {
                return part.substring(i + 1).trim().replace("\"", "");
            }
        }
        return null;
    }

    /**
     * Undoes the login screen's encoding, base64(urlencode("em" + base64(urlencode(pwd)))); text
     * that is not in that form is taken as the password itself.
     */
    static String decodePassword(String sent) {
        try {
            String outer = new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
            String em = Backend.decode(outer);
            if (!em.startsWith("em")) {
                return sent;
            }
            String inner = new String(Base64.getMimeDecoder().decode(em.substring(2)), StandardCharsets.UTF_8);
            return Backend.decode(inner);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    private static String jwt(Store s, JsonObject u) throws Exception {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", Store.str(u, "id"));
        payload.addProperty("mobile", Store.str(u, "mobile"));
        payload.addProperty("nickname", Store.str(u, "nickname"));
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + 3600);
        String head = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = enc.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(s.jwtKey, "HmacSHA256"));
        byte[] sig = mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + enc.encodeToString(sig);
    }
}
