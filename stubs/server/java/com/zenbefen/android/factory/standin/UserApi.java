package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;

/**
 * The stand-in's answers for the user centre: the daily sign-in (m_membersign: once a day, keeps
 * the day as sign_date, which gives the user's isSign, and adds sign_credit to the points log and
 * the balance through MessagesApi), the Mine page's menu rows (rmenu, from
 * stubs/server/data-user.json), the profile update (m_update_baseinfo: nickname, e-mail, a new
 * password only with the right old one; a posted identity photo puts the verification back to
 * pending, isVerify "1") and the avatar upload (m_update_avatar: the picture is served at the
 * user's new avatar address, /avatar/MEMBER_ID/FILE). Users are ApiServer's, found by access_token.
 */
class UserApi implements ApiServer.Api {

    private final ApiServer mServer;
    private final JSONObject mData;

    UserApi(ApiServer server) throws java.io.IOException, JSONException {
        mServer = server;
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-user.json")),
                StandardCharsets.UTF_8));
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/rmenu":
                return mData.getJSONArray("rmenu").toString();
            case "/m_membersign":
            case "/m_update_baseinfo":
            case "/m_update_avatar":
                break;
            default:
                return null;
        }
        JSONObject user = mServer.userByToken(params.get("access_token"));
        if (user == null) {
            return ApiServer.error("NO_LOGIN", "请先登录");
        }
        switch (path) {
            case "/m_membersign": {
                String today = LocalDate.now().toString();
                if (today.equals(user.optString("sign_date"))) {
                    return ApiServer.error("SIGNED", "今天已经签到过了");
                }
                int credit = mData.getInt("sign_credit");
                user.put("sign_date", today);
                mServer.api(MessagesApi.class).credit(user, "每日签到", credit);
                return new JSONObject().put("status", "1").put("copywriting_credit", "+" + credit).toString();
            }
            case "/m_update_avatar": {
                if (params.get("avatar") == null) {
                    return ApiServer.error("NO_FILE", "没有上传头像");
                }
                user.put("avatar", mServer.keep("avatar", "/avatar/" + user.getString("member_id")
                        + "/" + params.get("avatar")));
                return new JSONArray().put(ApiServer.publicUser(user)).toString();
            }
            default: {
                if (params.containsKey("identity_pic[0]")) {
                    user.put("isVerify", "1");
                    return new JSONArray().put(ApiServer.publicUser(user)).toString();
                }
                String password = params.get("password");
                if (password != null && !password.isEmpty()) {
                    if (!user.optString("password").equals(params.get("old_password"))) {
                        return ApiServer.error("PASSWORD_ERROR", "原密码错误");
                    }
                    user.put("password", password);
                }
                String nick = params.get("nick_name");
                if (nick != null && !nick.isEmpty()) {
                    user.put("nick_name", nick);
                }
                String email = params.get("email");
                if (email != null && !email.isEmpty()) {
                    user.put("email", email);
                }
                return new JSONArray().put(ApiServer.publicUser(user)).toString();
            }
        }
    }
}
