package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The comment requests of the stand-in: list (newest first, paged by offset/count, count 20 by
 * default; hot_comment=2 lists the most liked), create (needs a user's access_token; listed at once,
 * and among the member's own comments, {@link #byMember}), vote (a user's like, counted once per
 * member) and report (needs a user, a known comment and reason). Seed comments and report reasons
 * come from stubs/server/data-comments.json; rows carry the keys the app's CommentBean reads, and
 * content_title, the title of the article, for the member's list of comments.
 */
class CommentsApi implements ApiServer.Api {

    private static final int DEFAULT_COUNT = 20;
    private static final int HOT_COUNT = 3;

    private final ApiServer mServer;
    /** Every comment, newest first. */
    private final List<JSONObject> mComments = new ArrayList<>();
    private final JSONArray mReasons;
    /** The reports received, each {comment_id, reason_id, member_id}. */
    private final List<JSONObject> mReports = new ArrayList<>();
    /** The likes given, each "comment id/member id": a member likes a comment once. */
    private final Set<String> mLikes = new HashSet<>();
    private int mNextId = 1000;

    CommentsApi(ApiServer server) throws IOException, JSONException {
        mServer = server;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-comments.json")),
                StandardCharsets.UTF_8));
        mReasons = data.getJSONArray("reasons");
        JSONArray comments = data.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            mComments.add(comments.getJSONObject(i));
        }
        mComments.sort((a, b) -> Long.compare(b.optLong("pubTime"), a.optLong("pubTime")));
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/comment/list":
                return list(params);
            case "/comment/create":
                return create(params);
            case "/comment/vote": {
                JSONObject user = mServer.userByToken(params.get("access_token"));
                if (user == null) {
                    return ApiServer.error("USER_NOT_LOGIN", "请先登录");
                }
                JSONObject comment = byId(params.get("id"));
                if (comment == null) {
                    return ApiServer.error("NO_COMMENT", "评论不存在");
                }
                if (!mLikes.add(comment.getString("id") + "/" + user.getString("member_id"))) {
                    return ApiServer.error("VOTED", "您已经赞过了");
                }
                comment.put("useful", String.valueOf(comment.optInt("useful") + 1));
                return new JSONObject().put("useful", comment.getString("useful")).toString();
            }
            case "/comment/report_reason":
                return mReasons.toString();
            case "/comment/report":
                return report(params);
            default:
                return null;
        }
    }

    private String list(Map<String, String> params) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : mComments) {
            if (matches(c, "contentID", given(params, "content_id", "cid"))
                    && matches(c, "mod_uniqueid", given(params, "mod_uniqueid"))) {
                found.add(c);
            }
        }
        if ("2".equals(params.get("hot_comment"))) {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject c : found) {
                if (c.optInt("useful") > 0) {
                    hot.add(c);
                }
            }
            hot.sort((a, b) -> b.optInt("useful") - a.optInt("useful"));
            return new JSONArray(hot.subList(0, Math.min(HOT_COUNT, hot.size()))).toString();
        }
        int offset = number(params.get("offset"), 0);
        int count = number(params.get("count"), DEFAULT_COUNT);
        int from = Math.min(offset, found.size());
        return new JSONArray(found.subList(from, Math.min(from + count, found.size()))).toString();
    }

    private String create(Map<String, String> params) throws JSONException {
        JSONObject user = mServer.userByToken(params.get("access_token"));
        if (user == null) {
            return ApiServer.error("USER_NOT_LOGIN", "请先登录");
        }
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            return ApiServer.error("NO_CONTENT", "评论内容不能为空");
        }
        JSONObject parent = byId(params.get("fid"));
        JSONObject c = new JSONObject()
                .put("id", String.valueOf(mNextId++))
                .put("memberId", user.optString("member_id"))
                .put("avatar", user.optString("avatar"))
                .put("nickName", user.optString("nick_name"))
                .put("userName", user.optString("mobile"))
                .put("pubTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("content", content)
                .put("ori_content", parent == null ? "" : parent.optString("content"))
                .put("ori_username", parent == null ? "" : parent.optString("nickName"))
                .put("replyNum", "0")
                .put("useful", "0")
                .put("tablename", "comment")
                .put("app_uniqueid", value(params, "app_uniqueid"))
                .put("mod_uniqueid", value(params, "mod_uniqueid"))
                .put("contentID", value(params, "content_id"))
                .put("cmid", value(params, "cmid"))
                .put("content_title", title(params));
        if (parent != null) {
            parent.put("replyNum", String.valueOf(parent.optInt("replyNum") + 1));
        }
        mComments.add(0, c);
        return new JSONArray().put(new JSONObject().put("id", c.getString("id")).put("state", "1")
                .put("copywriting_credit", "0").put("copywriting", "")).toString();
    }

    private String report(Map<String, String> params) throws JSONException {
        JSONObject user = mServer.userByToken(params.get("access_token"));
        if (user == null) {
            return ApiServer.error("USER_NOT_LOGIN", "请先登录");
        }
        if (byId(params.get("comment_id")) == null) {
            return ApiServer.error("NO_COMMENT", "评论不存在");
        }
        boolean known = false;
        for (int i = 0; i < mReasons.length(); i++) {
            known |= mReasons.getJSONObject(i).optString("reason_id").equals(params.get("reason_id"));
        }
        if (!known) {
            return ApiServer.error("NO_REASON", "请选择举报原因");
        }
        mReports.add(new JSONObject().put("comment_id", params.get("comment_id"))
                .put("reason_id", params.get("reason_id")).put("member_id", user.optString("member_id")));
        return new JSONObject().put("result", "举报成功").toString();
    }

    /** The title the app sent with a comment, else (the article screen sends none) DetailApi's article's. */
    private String title(Map<String, String> params) throws JSONException {
        String title = value(params, "content_title");
        if (title.isEmpty()) {
            Map<String, String> query = new HashMap<>();
            query.put("id", value(params, "content_id"));
            String article = mServer.api(DetailApi.class).answer("/publish/detail", query);
            if (article.startsWith("[")) {
                title = new JSONArray(article).getJSONObject(0).optString("title");
            }
        }
        return title;
    }

    /** The comments the member wrote, newest first. */
    List<JSONObject> byMember(String memberId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : mComments) {
            if (c.optString("memberId").equals(memberId)) {
                found.add(c);
            }
        }
        return found;
    }

    private JSONObject byId(String id) {
        for (JSONObject c : mComments) {
            if (c.optString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The first of the keys the app sent with a value; the app writes a missing value as "null". */
    private static String given(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String v = value(params, key);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null || "null".equals(v) ? "" : v;
    }

    private static boolean matches(JSONObject comment, String key, String wanted) {
        return wanted.isEmpty() || wanted.equals(comment.optString(key));
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
