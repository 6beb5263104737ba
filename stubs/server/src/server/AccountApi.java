/*
 * Serves the account routes from the shared users table through Server.on handlers that register()
 * sets up. Each handler reads request params and fails with Server.Fail on bad input. On success
 * it answers a password-free deep copy of the user made by out(). Verification codes live in one
 * static map: sendCode stores them and check consumes them. register() hashes the seeded passwords
 * in place, so calling it a second time would hash the hashes and break every seeded login.
 */
package server;

import static server.Server.me;
import static server.Server.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The account endpoints under /v1/account (com.alsania.base.account.common.ApiUrls) and the
 * /agreement pages. Users live in the "users" table (seeded from users.json), their passwords as
 * SHA-256 hex; a login or register makes a new sessionToken. A verification code is made per request,
 * valid once for its purpose and phone/email, and written to the log in place of SMS/mail as
 * "verify code <purpose> <phone or email> <code>". Routes ending in an id take the Bearer token of
 * that user. Answers are the user without its password.
 */
class AccountApi {

    private static final String A = "/v1/account";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Codes by purpose + " " + phone/email. */
    private static final Map<String, String> codes = new HashMap<>();

    static void register() throws Exception {
        for (JsonElement e : Server.table("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("password", hash(text(u, "password")));
        }
        Server.on(A + "/login/phone", r -> login(r, "mobilePhoneNumber", "phone", "手机号或密码错误"));
        Server.on(A + "/login/email", r -> login(r, "email", "email", "邮箱或密码错误"));
        Server.on(A + "/login/third", r -> {
            throw new Server.Fail(1, "第三方登录在此不可用");
        });
        Server.on(A + "/login/fast/code", r -> sendCode(r, "fast", "phone", true));
        Server.on(A + "/login/fast", r -> session(byCode(r, "fast", "phone", "mobilePhoneNumber")));
        Server.on(A + "/pwd/phone/code", r -> sendCode(r, "pwd", "phone", true));
        Server.on(A + "/pwd/phone/reset", r -> reset(r, byCode(r, "pwd", "phone", "mobilePhoneNumber")));
        Server.on(A + "/pwd/email/code", r -> sendCode(r, "pwd", "email", true));
        Server.on(A + "/pwd/request", r -> {
            sendCode(r, "pwd", "email", true);
            return null;
        });
        Server.on(A + "/pwd/email/reset", r -> reset(r, byCode(r, "pwd", "email", "email")));
        Server.on(A + "/register/phone/code", r -> sendCode(r, "register", "phone", false));
        Server.on(A + "/register/phone", r -> {
            String phone = need(r, "phone", "请输入手机号");
            check(r, "register", phone);
            return newUser(r, phone, phone, null);
        });
        Server.on(A + "/register/email", r -> {
            String email = need(r, "email", "请输入邮箱");
            if (Server.find("users", "email", email) != null) {
                throw new Server.Fail(1, "该邮箱已注册");
            }
            return newUser(r, email, null, email);
        });
        Server.on(A + "/users", r -> out(me(r)));
        Server.on(A + "/users/nickname", r -> set(me(r), "nickname", need(r, "nickname", "昵称不能为空")));
        Server.on(A + "/users/icon", r -> set(me(r), "userIcon", need(r, "userIcon", "头像地址不能为空")));
        Server.on(A + "/users/phone/code", r -> {
            me(r);
            return sendCode(r, "phone", "phone", false);
        });
        Server.on(A + "/users/phone", r -> update(me(r), r, "phone", "phone", "mobilePhoneNumber"));
        Server.on(A + "/users/email/code", r -> {
            me(r);
            return sendCode(r, "email", "email", false);
        });
        Server.on(A + "/users/email", r -> update(me(r), r, "email", "email", "email"));
        Server.on(A + "/users/logoff", r -> {
            Server.table("users").remove(me(r));
            return null;
        });
        Server.on(A + "/users/bind", r -> {
            JsonObject u = me(r);
            String platform = r.param("") == null ? "" : r.param("");
            unbind(u, platform).add(account(need(r, "openid", "绑定失败，请重试"), r.param("token"), r.param("expires"), platform));
            return out(u);
        });
        Server.on(A + "/users/unbind/weixin", r -> {
            JsonObject u = me(r);
            unbind(u, "weixin");
            return out(u);
        });
        Server.on(A + "/users/upload/sign", r -> {
            me(r);
            JsonObject sign = new JsonObject();
            sign.addProperty("appid", "0");
            sign.addProperty("bucket", "avatar");
            sign.addProperty("cosPath", "/" + String.join("/", r.rest) + ".webp");
            sign.addProperty("sign", UUID.randomUUID().toString());
            return sign;
        });
        Server.on("/agreement", r -> page(r.rest.isEmpty() ? "" : r.rest.get(0)));
        // Test control, called by tests alone (nothing in the app calls it): the Bearer user becomes a VIP.
        Server.on("/test/vip", r -> set(me(r), "vipState", "1"));
    }

    private static Object login(Server.Request r, String field, String key, String error) throws Exception {
        JsonObject u = Server.find("users", field, String.valueOf(r.param(key)));
        if (u == null || !hash(r.param("password")).equals(text(u, "password"))) {
            throw new Server.Fail(1, error);
        }
        return session(u);
    }

    private static Object session(JsonObject u) {
        u.addProperty("sessionToken", UUID.randomUUID().toString().replace("-", ""));
        return out(u);
    }

    /** Makes and logs a code for the request's phone or email; registered says whether it must belong to a user. */
    private static Object sendCode(Server.Request r, String purpose, String key, boolean registered) {
        boolean phone = key.equals("phone");
        String target = need(r, key, phone ? "请输入手机号" : "请输入邮箱");
        // The call fails when the lookup disagrees with registered. With registered true, an
        // unknown phone or email fails as not registered. With false, a known one fails as already
        // registered.
        if ((Server.find("users", phone ? "mobilePhoneNumber" : "email", target) != null) != registered) {
            throw new Server.Fail(1, (phone ? "该手机号" : "该邮箱") + (registered ? "未注册" : "已注册"));
        }
        // %06d pads to six digits, so 4821 becomes "004821". A new code replaces any earlier one
        // for the same purpose and target.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + " " + target, code);
        Server.log("verify code " + purpose + " " + target + " " + code);
        JsonObject info = new JsonObject();
        info.addProperty("result", true);
        return info;
    }

    /** Takes the request's verifyCode for the purpose and target once; a wrong one fails. */
    private static void check(Server.Request r, String purpose, String target) {
        String key = purpose + " " + target;
        if (!String.valueOf(codes.get(key)).equals(r.param("verifyCode"))) {
            throw new Server.Fail(1, "验证码错误");
        }
        codes.remove(key);
    }

    private static JsonObject byCode(Server.Request r, String purpose, String key, String field) {
        String target = String.valueOf(r.param(key));
        check(r, purpose, target);
        JsonObject u = Server.find("users", field, target);
        if (u == null) {
            throw new Server.Fail(1, "该账号不存在");
        }
        return u;
    }

    private static Object reset(Server.Request r, JsonObject u) throws Exception {
        u.addProperty("password", hash(need(r, "password", "请输入密码")));
        return session(u);
    }

    private static Object update(JsonObject u, Server.Request r, String purpose, String key, String field) {
        String value = need(r, key, "请输入" + (key.equals("phone") ? "手机号" : "邮箱"));
        check(r, purpose, value);
        return set(u, field, value);
    }

    private static Object newUser(Server.Request r, String name, String phone, String email) throws Exception {
        String password = need(r, "password", "请输入密码");
        int n = 1000;
        for (JsonElement e : Server.table("users")) {
            // Every non-digit becomes 0, so "u1005" parses as 01005, that is 1005, and the new
            // user gets "u1006". Starting n at 1000 makes the first id "u1001". An id too long for
            // an int makes parseInt throw.
            n = Math.max(n, Integer.parseInt(text(e.getAsJsonObject(), "objectId").replaceAll("\\D", "0")));
        }
        JsonObject u = new JsonObject();
        u.addProperty("objectId", "u" + (n + 1));
        u.addProperty("username", name);
        String nickname = r.param("nickname");
        u.addProperty("nickname", nickname == null || nickname.isEmpty() ? "用户" + (n + 1) : nickname);
        u.addProperty("email", email);
        u.addProperty("mobilePhoneNumber", phone);
        u.addProperty("password", hash(password));
        u.addProperty("userIcon", "");
        for (String zero : new String[]{"vipState", "vipEndTime", "points", "invitePoints", "punchDays", "punchDuration"}) {
            u.addProperty(zero, 0);
        }
        u.addProperty("canBeInvited", true);
        Server.table("users").add(u);
        return session(u);
    }

    private static Object set(JsonObject u, String field, String value) {
        u.addProperty(field, value);
        return out(u);
    }

    /** Removes the accounts bound for the platform; answers the user's list. */
    private static JsonArray unbind(JsonObject u, String platform) {
        JsonArray list = u.has("thirdPartyAccounts") ? u.getAsJsonArray("thirdPartyAccounts") : new JsonArray();
        u.add("thirdPartyAccounts", list);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (platform.equals(text(list.get(i).getAsJsonObject(), "extra"))) {
                list.remove(i);
            }
        }
        return list;
    }

    private static JsonObject account(String name, String key, String value, String extra) {
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("key", key);
        a.addProperty("value", value);
        a.addProperty("extra", extra);
        return a;
    }

    private static JsonObject out(JsonObject u) {
        JsonObject copy = u.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String need(Server.Request r, String key, String error) {
        String value = r.param(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Server.Fail(1, error);
        }
        return value.trim();
    }

    private static String hash(String password) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static final Map<String, String[]> PAGES = Map.of(
            "user", new String[]{"用户协议", "使用本应用即表示您同意本协议。本应用提供日语学习服务，请合法使用，勿传播违法内容。"},
            "privacy", new String[]{"隐私政策", "本应用只保存提供服务所需的账号信息（手机号、邮箱、昵称、头像），不向第三方出售。"},
            "info_list", new String[]{"个人信息收集清单", "手机号、邮箱：用于登录和找回密码。昵称、头像：用于展示。设备标识：用于账号安全。"},
            "sdk_list", new String[]{"第三方SDK清单", "本应用接入的登录、分享、统计、支付SDK在此均为替身，不收集信息。"},
            "permission_list", new String[]{"权限清单", "存储：选择头像、保存数据。网络：访问服务。"},
            "update", new String[]{"版本更新", "当前已是最新版本。"});

    private static Object page(String file) {
        String[] p = PAGES.get(file.replace(".html", ""));
        if (p == null) {
            throw new Server.Fail(404, "页面不存在~");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>"
                + p[0] + "</h3><p>" + p[1] + "</p></body></html>";
        return new Server.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
