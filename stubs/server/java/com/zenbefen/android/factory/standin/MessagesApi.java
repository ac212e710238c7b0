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
 * The stand-in's answers for messages, points, missions, my comments and the invitation, from
 * stubs/server/data-messages.json: per member (found by the request's access_token) the personal
 * messages, the points log, the missions and the member's own invitation code; for all the system
 * messages, the invitation plan and the points rules. My comments are the comments the member
 * wrote that CommentsApi keeps, each naming its article so that a row opens it. Lists page by
 * offset/count. A bound inviter's code and the points earned by signing in (credit) are kept in
 * memory.
 */
class MessagesApi implements ApiServer.Api {

    private final ApiServer mServer;
    /** member_id → {personal, credit_log, tasks, invite_code, inviter_code}. */
    private final JSONObject mMembers;
    private final JSONObject mData;

    MessagesApi(ApiServer server) throws java.io.IOException, JSONException {
        mServer = server;
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-messages.json")),
                StandardCharsets.UTF_8));
        mMembers = mData.getJSONObject("members");
        // A member's balance is the sum of their points log; m_member hands it out as credit1.
        for (int i = 0; i < server.mUsers.length(); i++) {
            JSONObject user = server.mUsers.getJSONObject(i);
            JSONObject member = mMembers.optJSONObject(user.optString("member_id"));
            if (member != null) {
                int sum = 0;
                JSONArray log = member.getJSONArray("credit_log");
                for (int j = 0; j < log.length(); j++) {
                    sum += log.getJSONObject(j).getInt("credit");
                }
                user.put("credit1", String.valueOf(sum));
            }
        }
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/invite_url":
                return new JSONArray().put(new JSONObject().put("content", mData.getString("invite_plan"))).toString();
            case "/about_credits_rules":
                return new JSONArray().put(new JSONObject().put("content", mData.getString("credit_rules"))).toString();
            case "/individualMessage":
            case "/systemMessage":
            case "/m_credit_log":
            case "/member_task_list":
            case "/member_task_detail":
            case "/member_comment":
            case "/invitation":
                break;
            default:
                return null;
        }
        JSONObject user = mServer.userByToken(params.get("access_token"));
        if (user == null) {
            return ApiServer.error("NO_LOGIN", "请先登录");
        }
        JSONObject member = member(user);
        switch (path) {
            case "/individualMessage":
                return page(member.getJSONArray("personal"), params).toString();
            case "/systemMessage":
                return page(mData.getJSONArray("system"), params).toString();
            case "/m_credit_log":
                return creditLog(page(member.getJSONArray("credit_log"), params)).toString();
            case "/member_task_list": {
                JSONArray tasks = new JSONArray();
                JSONArray all = member.getJSONArray("tasks");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("is_complete").equals(params.get("is_complete"))) {
                        tasks.put(all.getJSONObject(i));
                    }
                }
                return page(tasks, params).toString();
            }
            case "/member_task_detail": {
                JSONArray all = member.getJSONArray("tasks");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("id").equals(params.get("id"))) {
                        return all.getJSONObject(i).toString();
                    }
                }
                return ApiServer.error("NO_TASK", "任务不存在");
            }
            case "/member_comment":
                return page(myComments(user.getString("member_id")), params).toString();
            default:
                return invitation(member, params);
        }
    }

    /** The user's entry; a member who registered since the data was written starts with nothing. */
    private JSONObject member(JSONObject user) throws JSONException {
        JSONObject member = mMembers.optJSONObject(user.getString("member_id"));
        if (member == null) {
            member = new JSONObject().put("personal", new JSONArray()).put("credit_log", new JSONArray())
                    .put("tasks", new JSONArray())
                    .put("invite_code", "NEW" + user.getString("member_id")).put("inviter_code", "");
            mMembers.put(user.getString("member_id"), member);
        }
        return member;
    }

    /**
     * Points earned elsewhere (UserApi's daily sign-in): a new first entry of today in the user's
     * points log, and the balance, credit1, raised by as much, so that it stays the log's sum.
     */
    void credit(JSONObject user, String title, int credit) throws JSONException {
        JSONArray log = new JSONArray().put(new JSONObject().put("date", LocalDate.now().toString())
                .put("title", title).put("remark", "").put("credit", credit));
        JSONObject member = member(user);
        JSONArray old = member.getJSONArray("credit_log");
        for (int i = 0; i < old.length(); i++) {
            log.put(old.get(i));
        }
        member.put("credit_log", log);
        user.put("credit1", String.valueOf(user.optInt("credit1", 0) + credit));
    }

    /** The member's comments, newest first, as the app's MyCommentBean reads them. */
    private JSONArray myComments(String memberId) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : mServer.api(CommentsApi.class).byMember(memberId)) {
            rows.put(new JSONObject().put("username", c.optString("nickName")).put("pub_time", c.optString("pubTime"))
                    .put("member_info", new JSONObject().put("avatar", new JSONObject().put("url", c.optString("avatar"))))
                    .put("ori_username", c.optString("ori_username")).put("ori_content", c.optString("ori_content"))
                    .put("content", c.optString("content")).put("content_title", c.optString("content_title"))
                    .put("mod_uniqueid", c.optString("mod_uniqueid")).put("cmid", c.optString("cmid"))
                    .put("contentid", c.optString("contentID")));
        }
        return rows;
    }

    /**
     * completed_qrcode: the inviter's code bound so far; commit_code: binds another member's code,
     * or the mobile number of a referrer, once.
     */
    private String invitation(JSONObject member, Map<String, String> params) throws JSONException {
        if ("completed_qrcode".equals(params.get("a"))) {
            return new JSONObject().put("invite_code", member.optString("inviter_code")).toString();
        }
        String code = params.get("invite_code");
        if (!member.optString("inviter_code").isEmpty()) {
            return ApiServer.error("INVITE_CODE_BOUND", "已填写过邀请码");
        }
        if (code == null || code.isEmpty() || code.equals(member.getString("invite_code"))) {
            return ApiServer.error("INVITE_CODE_ERROR", "邀请码无效");
        }
        for (int i = 0; i < mServer.mUsers.length(); i++) {
            JSONObject inviter = mServer.mUsers.getJSONObject(i);
            JSONObject entry = mMembers.optJSONObject(inviter.getString("member_id"));
            if (code.equals(entry == null ? null : entry.getString("invite_code"))
                    || (code.equals(inviter.optString("mobile")) && entry != member)) {
                member.put("inviter_code", code);
                return new JSONObject().put("status", "1").put("copywriting", "邀请码提交成功").toString();
            }
        }
        return ApiServer.error("INVITE_CODE_ERROR", "邀请码不存在");
    }

    /**
     * The log entries of a page as the app reads them: one group per day, in order, each entry's
     * amount signed with the unit ("+5积分").
     */
    private static JSONArray creditLog(JSONArray entries) throws JSONException {
        JSONArray days = new JSONArray();
        JSONObject day = null;
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = new JSONObject(entries.getJSONObject(i).toString());
            int credit = (Integer) entry.remove("credit");
            String date = (String) entry.remove("date");
            entry.put("credit1", (credit >= 0 ? "+" : "") + credit + "积分");
            if (day == null || !date.equals(day.getString("dateline"))) {
                day = new JSONObject().put("dateline", date).put("lists", new JSONArray());
                days.put(day);
            }
            day.getJSONArray("lists").put(entry);
        }
        return days;
    }

    /** The items from offset, at most count of them (defaults 0 and 10). */
    private static JSONArray page(JSONArray all, Map<String, String> params) {
        int offset = number(params.get("offset"), 0);
        int count = number(params.get("count"), 10);
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.length() && page.length() < count; i++) {
            page.put(all.opt(i));
        }
        return page;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
