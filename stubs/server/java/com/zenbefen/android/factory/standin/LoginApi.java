package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The login part's requests: login by name or mobile and password, or by mobile and SMS code;
 * registration; the mobile checks and the SMS and e-mail codes; binding and unbinding a mobile
 * number or e-mail; password reset and setting. It works on the server's users (ApiServer.mUsers):
 * a login checks the stored password, a registration adds a user, a bind or reset changes one. A
 * code is kept per mobile number or e-mail until it is used, and {@link #smsCode} lets a test read
 * it, as the user would from the phone or mailbox. The sign-in
 * platforms offered come from stubs/server/data-login.json.
 */
public class LoginApi implements ApiServer.Api {

    private static LoginApi sInstance;

    private final ApiServer mServer;
    private final JSONArray mPlats;
    /** The code last sent to each mobile number or e-mail. */
    private final Map<String, String> mCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    LoginApi(ApiServer server) throws IOException, JSONException {
        mServer = server;
        mPlats = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-login.json")),
                StandardCharsets.UTF_8)).getJSONArray("plats");
        sInstance = this;
    }

    /** The code that was last sent to the mobile number or e-mail, or null. */
    public static String smsCode(String mobile) {
        synchronized (sInstance.mServer) {
            return sInstance.mCodes.get(mobile);
        }
    }

    @Override
    public String answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/m_plant":
                return mPlats.toString();
            case "/m_check_mobile_bind": {
                String mobile = p.get("tel");
                boolean bound = mobile != null ? find("mobile", mobile) != null : find("email", p.get("email")) != null;
                return one(new JSONObject().put("is_bind", bound ? "1" : "0"));
            }
            case "/m_mobile_sendcode":
            case "/m_mail_sendcode":
                return sendCode(p);
            case "/m_check_verifycode":
                return one(new JSONObject().put("result", codeMatches(codeAddress(p), p.get("verifycode")) ? "1" : "0"));
            case "/m_register":
                return register(p);
            case "/m_login":
                return login(p);
            case "/m_select_verificationmode": {
                JSONObject user = byName(p.get("member_name"));
                if (user == null || empty(user.optString("mobile"))) {
                    return ApiServer.error("NO_BIND_PLAT", "该用户没有绑定手机号");
                }
                JSONObject plat = new JSONObject().put("type", "shouji").put("member_id", user.getString("member_id"))
                        .put("platform_id", user.getString("mobile"));
                return new JSONArray().put(new JSONArray().put(plat)).toString();
            }
            case "/m_reset_forgetpassword":
                return resetPassword(p);
            case "/m_bind":
                return bind(p);
            case "/m_mail_rebind":
                return attach(mServer.userByToken(p.get("access_token")), "email", p.get("new_email"), p.get("verifycode"));
            case "/m_third_band_modify":
                return setPassword(p);
            case "/m_third_unbind":
                return unbind(p);
            default:
                return null;
        }
    }

    private String sendCode(Map<String, String> p) throws JSONException {
        String address = codeAddress(p);
        if (empty(address)) {
            return ApiServer.error("NO_ADDRESS", "请输入正确的手机号或邮箱");
        }
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mCodes.put(address, code);
        return one(new JSONObject().put("result", "1"));
    }

    /** Where a code goes: the mobile or e-mail given, or the mobile of member_id for a password reset. */
    private String codeAddress(Map<String, String> p) throws JSONException {
        if (!empty(p.get("mobile")) || !empty(p.get("email"))) {
            return empty(p.get("mobile")) ? p.get("email") : p.get("mobile");
        }
        JSONObject user = find("member_id", p.get("member_id"));
        return user == null ? null : user.optString("mobile");
    }

    private boolean codeMatches(String mobile, String code) {
        return mobile != null && !empty(code) && code.equals(mCodes.get(mobile));
    }

    private String register(Map<String, String> p) throws JSONException {
        String mobile = p.get("member_name");
        if (!codeMatches(mobile, p.get("mobile_verifycode"))) {
            return ApiServer.error("CODE_ERROR", "验证码输入不正确");
        }
        if (byName(mobile) != null) {
            return ApiServer.error("MEMBER_EXIST", "该手机号已注册");
        }
        if (empty(p.get("password"))) {
            return ApiServer.error("NO_PASSWORD", "请输入密码");
        }
        mCodes.remove(mobile);
        JSONObject user = newUser(mobile).put("password", p.get("password")).put("is_exist_password", "1");
        return one(ApiServer.publicUser(user));
    }

    private String login(Map<String, String> p) throws JSONException {
        String name = p.get("member_name");
        if (p.containsKey("mobile_verifycode")) {
            if (!codeMatches(name, p.get("mobile_verifycode"))) {
                return ApiServer.error("CODE_ERROR", "验证码输入不正确");
            }
            mCodes.remove(name);
            JSONObject user = find("mobile", name);
            // A number that has no account yet gets one: the code proved it is the user's.
            return one(ApiServer.publicUser(user != null ? user : newUser(name)));
        }
        JSONObject user = byName(name);
        if (!empty(p.get("type")) && !"m2o".equals(p.get("type")) && !"shouji".equals(p.get("type"))) {
            return ApiServer.error("NOT_AUTHORISED", "未授权的登录方式");
        }
        if (user == null) {
            return ApiServer.error("NO_MEMBER", "用户不存在");
        }
        if (empty(p.get("password")) || !p.get("password").equals(user.optString("password"))) {
            return ApiServer.error("PASSWORD_ERROR", "密码错误");
        }
        return one(ApiServer.publicUser(user));
    }

    private String resetPassword(Map<String, String> p) throws JSONException {
        JSONObject user = find("member_id", p.get("member_id"));
        if (user == null || !codeMatches(user.optString("mobile"), p.get("verifycode"))) {
            return ApiServer.error("CODE_ERROR", "验证码输入不正确");
        }
        if (empty(p.get("password"))) {
            return ApiServer.error("NO_PASSWORD", "请输入密码");
        }
        mCodes.remove(user.optString("mobile"));
        user.put("password", p.get("password")).put("is_exist_password", "1");
        return one(new JSONObject().put("result", "1"));
    }

    private String bind(Map<String, String> p) throws JSONException {
        if ("shouji".equals(p.get("type"))) {
            return attach(mServer.userByToken(p.get("access_token")), "mobile", p.get("platform_id"), p.get("mobile_verifycode"));
        }
        if ("email".equals(p.get("type"))) {
            return attach(mServer.userByToken(p.get("access_token")), "email", p.get("platform_id"), p.get("email_verifycode"));
        }
        return ApiServer.error("NOT_AUTHORISED", "未授权的绑定方式");
    }

    /** Binds the mobile number or e-mail (key) to the user, with the code that was sent to it. */
    private String attach(JSONObject user, String key, String address, String code) throws JSONException {
        if (user == null) {
            return ApiServer.error("NO_LOGIN", "请先登录");
        }
        if (!codeMatches(address, code)) {
            return ApiServer.error("CODE_ERROR", "验证码输入不正确");
        }
        JSONObject owner = find(key, address);
        if (owner != null && owner != user) {
            return ApiServer.error("BOUND", "已被其他账号绑定");
        }
        mCodes.remove(address);
        user.put(key, address).put("is_bind_" + key, "1");
        return one(ApiServer.publicUser(user));
    }

    private String setPassword(Map<String, String> p) throws JSONException {
        JSONObject user = mServer.userByToken(p.get("access_token"));
        if (user == null) {
            return ApiServer.error("NO_LOGIN", "请先登录");
        }
        if (empty(p.get("password"))) {
            return ApiServer.error("NO_PASSWORD", "请输入密码");
        }
        user.put("password", p.get("password")).put("is_exist_password", "1");
        return one(new JSONObject().put("result", "1"));
    }

    private String unbind(Map<String, String> p) throws JSONException {
        JSONObject user = mServer.userByToken(p.get("access_token"));
        JSONArray plats = user == null ? null : user.optJSONArray("bindPlats");
        for (int i = 0; plats != null && i < plats.length(); i++) {
            JSONObject plat = plats.getJSONObject(i);
            if (plat.optString("type").equals(p.get("type")) && plat.optString("platform_id").equals(p.get("platform_id"))) {
                plats.remove(i);
                return one(new JSONObject().put("result", "success"));
            }
        }
        return ApiServer.error("NOT_BOUND", "未绑定该账号");
    }

    /** Adds a user whose account name is the mobile number, logged in with a new token. */
    private JSONObject newUser(String mobile) throws JSONException {
        int id = 1001;
        for (int i = 0; i < mServer.mUsers.length(); i++) {
            id = Math.max(id, Integer.parseInt(mServer.mUsers.getJSONObject(i).getString("member_id")) + 1);
        }
        JSONObject user = new JSONObject().put("member_id", String.valueOf(id)).put("member_name", mobile)
                .put("nick_name", mobile).put("mobile", mobile).put("avatar", "").put("type", "shouji")
                .put("access_token", "token-" + id + "-" + Integer.toHexString(mRandom.nextInt()))
                .put("is_bind_mobile", "1").put("is_force_mobile_bind", "0").put("is_exist_password", "0")
                .put("isVerify", "0");
        mServer.mUsers.put(user);
        return user;
    }

    /** The user with that account name or, failing that, that mobile number. */
    private JSONObject byName(String name) throws JSONException {
        JSONObject user = find("member_name", name);
        return user != null ? user : find("mobile", name);
    }

    private JSONObject find(String key, String value) throws JSONException {
        if (empty(value)) {
            return null;
        }
        for (int i = 0; i < mServer.mUsers.length(); i++) {
            JSONObject user = mServer.mUsers.getJSONObject(i);
            if (value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    private static String one(JSONObject o) {
        return new JSONArray().put(o).toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
