package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The readers' contributions: their themes (columns), all contributions by theme, a user's own,
 * one in full, and posting a new one. Themes and the contributions already there come from
 * stubs/server/data-contribute.json; posted ones are kept in memory, newest first, and their
 * pictures, video or audio are served at /upload/ID/FILE (ID the contribution's).
 */
class ContributeApi implements ApiServer.Api {

    /** Rows a page holds when the app sends no count; the app takes fewer as the last page. */
    private static final int PAGE = 10;
    /** The host of the posted files' addresses. */
    private static final String UPLOAD_HOST = "http://127.0.0.1:" + ApiServer.PORT + "/";

    /** Picture fields are numbered photos[0] .. by the app's list index, gaps possible. */
    private static final int PHOTO_KEYS = 32;

    private final ApiServer mServer;
    private final JSONArray mSorts;
    /** Newest first. */
    private final JSONArray mContributions;
    private int mNextId;

    ContributeApi(ApiServer server) throws IOException, JSONException {
        mServer = server;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-contribute.json")),
                StandardCharsets.UTF_8));
        mSorts = data.getJSONArray("sorts");
        mContributions = data.getJSONArray("contributions");
        for (int i = 0; i < mContributions.length(); i++) {
            mNextId = Math.max(mNextId, mContributions.getJSONObject(i).getInt("id"));
        }
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/contribute_column":
                return columns(params.get("fid"));
            case "/contribute_sort":
                return mSorts.toString();
            case "/contribute_show":
                return page(params, null);
            case "/contribute_show_self": {
                JSONObject user = mServer.userByToken(params.get("access_token"));
                if (user == null) {
                    return ApiServer.error("NO_LOGIN", "请先登录");
                }
                return page(params, user.getString("member_id"));
            }
            case "/contribute_detail":
                for (int i = 0; i < mContributions.length(); i++) {
                    JSONObject item = mContributions.getJSONObject(i);
                    if (item.getString("id").equals(params.get("id"))) {
                        return new JSONArray().put(item).toString();
                    }
                }
                return ApiServer.error("NO_CONTENT", "爆料不存在");
            case "/contribute":
                return post(params);
            default:
                return null;
        }
    }

    /** The themes under column fid (all of them when no fid is given). */
    private String columns(String fid) throws JSONException {
        if (fid == null || fid.isEmpty() || "null".equals(fid)) {
            return mSorts.toString();
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < mSorts.length(); i++) {
            if (fid.equals(mSorts.getJSONObject(i).optString("fid"))) {
                result.put(mSorts.getJSONObject(i));
            }
        }
        return result.toString();
    }

    /**
     * One page from offset, newest first: of one member's contributions when memberId is set,
     * else of theme sort_id ("0", "null" or none: every theme).
     */
    private String page(Map<String, String> params, String memberId) throws JSONException {
        String sortId = params.get("sort_id");
        boolean allSorts = sortId == null || sortId.isEmpty() || "0".equals(sortId) || "null".equals(sortId);
        int offset = toInt(params.get("offset"), 0);
        int count = toInt(params.get("count"), PAGE);
        JSONArray result = new JSONArray();
        int seen = 0;
        for (int i = 0; i < mContributions.length() && result.length() < count; i++) {
            JSONObject item = mContributions.getJSONObject(i);
            boolean match = memberId != null ? memberId.equals(item.optString("member_id"))
                    : allSorts || sortId.equals(item.optString("sort_id"));
            if (match && seen++ >= offset) {
                result.put(item);
            }
        }
        return result.toString();
    }

    /**
     * A new contribution: its text, theme, the poster (by access_token; none posts as a guest) and
     * the posted pictures and media, kept under the new id. Refused without a known theme or
     * without anything to show.
     */
    private String post(Map<String, String> params) throws JSONException {
        String token = params.get("access_token");
        JSONObject user = mServer.userByToken(token);
        if (user == null && token != null && !token.isEmpty()) {
            return ApiServer.error("NO_LOGIN", "请先登录");
        }
        JSONObject sort = null;
        for (int i = 0; i < mSorts.length(); i++) {
            if (mSorts.getJSONObject(i).getString("id").equals(params.get("sort_id"))) {
                sort = mSorts.getJSONObject(i);
            }
        }
        if (sort == null) {
            return ApiServer.error("NO_SORT", "请选择主题");
        }
        String content = params.containsKey("content") ? params.get("content").trim() : "";
        String id = String.valueOf(mNextId + 1);
        JSONArray pics = new JSONArray();
        JSONArray pic = new JSONArray();
        for (int i = 0; i < PHOTO_KEYS; i++) {
            String name = params.get("photos[" + i + "]");
            if (name != null) {
                pics.put(new JSONObject().put("host", UPLOAD_HOST).put("dir", "upload/").put("filepath", id + "/")
                        .put("filename", name));
                pic.put(new JSONObject().put("host", UPLOAD_HOST).put("dir", "upload/").put("file_path", id + "/")
                        .put("file_name", name));
                mServer.keep("photos[" + i + "]", "/upload/" + id + "/" + name);
            }
        }
        String media = params.get("videofile");
        if (content.isEmpty() && pics.length() == 0 && media == null) {
            return ApiServer.error("NO_CONTENT", "请输入爆料内容");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject()
                .put("id", String.valueOf(++mNextId))
                .put("sort_id", sort.getString("id"))
                .put("name", sort.getString("name"))
                .put("member_id", user == null ? "" : user.getString("member_id"))
                .put("user_name", user == null ? "Android客户端" : user.optString("nick_name"))
                .put("nick_name", user == null ? "" : user.optString("nick_name"))
                .put("client", "Android客户端")
                .put("title", cut(content, 30))
                .put("brief", cut(content, 60))
                .put("text", content)
                .put("opinion", "")
                .put("comm_num", "0")
                .put("addr", params.containsKey("addr") ? params.get("addr") : "")
                .put("tel", params.containsKey("tel") ? params.get("tel") : "")
                .put("create_time", String.valueOf(now))
                .put("update_time", String.valueOf(now))
                .put("pics", pics)
                .put("pic", pic);
        if (media != null) {
            item.put("video_url", new JSONArray().put(new JSONObject()
                    .put("m3u8", mServer.keep("videofile", "/upload/" + id + "/" + media))
                    .put("is_audio", media.endsWith(".amr") ? "1" : "0")));
        }
        // Newest first.
        JSONArray all = new JSONArray().put(item);
        for (int i = 0; i < mContributions.length(); i++) {
            all.put(mContributions.get(i));
        }
        for (int i = 0; i < all.length(); i++) {
            mContributions.put(i, all.get(i));
        }
        return new JSONArray().put(new JSONObject().put("id", item.getString("id")).put("msg", "提交成功")
                .put("copywriting_credit", "0")).toString();
    }

    private static String cut(String text, int max) {
        return text.length() > max ? text.substring(0, max) : text;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
