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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The article requests of the stand-in: the detail (publish/detail, by id), praise (one per
 * device and article; publish/praise_info tells the count), the comment count (counted in the
 * comments part's list), news search (articles whose title or body holds the key, paged by
 * offset/count, the key marked in the title) with its hot
 * words (ranked by how often each was searched, seeded from the data), the articles'
 * pictures, and each article's web page (/share/ID, its content_url: the title and the text as
 * HTML). Its data is stubs/server/data-detail.json: articles by the ids the news lists carry,
 * pictures as a colour each, and the seed hot words; a listed item that it holds no article for
 * is answered with one made from the item's own fields.
 */
class DetailApi implements ApiServer.Api {
    private static final String PIC = "/detail/pic/";
    private static final String SHARE = "/share/";

    private final ApiServer mServer;
    private final Map<String, JSONObject> mArticles = new LinkedHashMap<>();
    private final JSONObject mPictures;
    /** Searches by word, the seed counts first. */
    private final Map<String, Integer> mSearched = new LinkedHashMap<>();
    /** Praises by article: the devices that gave one. */
    private final Map<String, Set<String>> mPraises = new HashMap<>();

    DetailApi(ApiServer server) throws IOException, JSONException {
        mServer = server;
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-detail.json")),
                StandardCharsets.UTF_8));
        JSONArray articles = data.getJSONArray("articles");
        for (int i = 0; i < articles.length(); i++) {
            mArticles.put(articles.getJSONObject(i).getString("id"), articles.getJSONObject(i));
        }
        mPictures = data.getJSONObject("pictures");
        JSONArray hot = data.getJSONArray("hot_words");
        for (int i = 0; i < hot.length(); i++) {
            mSearched.put(hot.getJSONObject(i).getString("name"), hot.getJSONObject(i).getInt("count"));
        }
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        if (path.startsWith(PIC)) {
            return picture(path.substring(PIC.length()));
        }
        JSONObject shared = path.startsWith(SHARE) ? article(path.substring(SHARE.length())) : null;
        if (shared != null) {
            String title = shared.getString("title").replace("&", "&amp;").replace("<", "&lt;");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + shared.getString("content") + "</body></html>";
        }
        switch (path) {
            case "/publish/detail": {
                JSONObject article = article(value(params, "id"));
                return article == null ? ApiServer.error("NO_CONTENT", "内容不存在或已删除")
                        : new JSONArray().put(article).toString();
            }
            case "/publish/praise": {
                String id = value(params, "content_fromid");
                if (article(id) == null) {
                    return ApiServer.error("NO_CONTENT", "内容不存在或已删除");
                }
                Set<String> devices = praises(id);
                if (!devices.add(value(params, "device_token"))) {
                    return ApiServer.error("PRAISED", "您已经赞过了");
                }
                return new JSONObject().put("praise_num", devices.size()).toString();
            }
            case "/publish/praise_info":
                return new JSONArray().put(new JSONObject().put("praise_num",
                        praises(value(params, "content_fromid")).size())).toString();
            case "/comment/count":
                return new JSONObject().put("comment_num", commentCount(params)).toString();
            case "/search":
                return search(params);
            case "/search/hot": {
                List<Map.Entry<String, Integer>> words = new ArrayList<>(mSearched.entrySet());
                words.sort((a, b) -> b.getValue() - a.getValue());
                JSONArray out = new JSONArray();
                for (int i = 0; i < Math.min(10, words.size()); i++) {
                    out.put(new JSONObject().put("name", words.get(i).getKey()));
                }
                return out.toString();
            }
            default:
                return null;
        }
    }

    /**
     * The article of data-detail.json, else one made from the item a news list or special topic
     * holds (its brief as the text), as a server answers the detail of each item it lists; null
     * for an id that no list holds.
     */
    private JSONObject article(String id) throws JSONException {
        if (mArticles.containsKey(id)) {
            return mArticles.get(id);
        }
        JSONObject item = mServer.api(ListsApi.class).item(id);
        return item == null ? null : new JSONObject(item.toString()).put("bundle_id", item.getString("module_id"))
                .put("iscomment", "1").put("content", "<p>" + item.getString("brief") + "</p>");
    }

    private Set<String> praises(String id) {
        return mPraises.computeIfAbsent(id, k -> new HashSet<>());
    }

    /** The comments the comments part lists for the content, all of them. */
    private int commentCount(Map<String, String> params) throws JSONException {
        Map<String, String> query = new HashMap<>();
        query.put("content_id", value(params, "content_id"));
        query.put("mod_uniqueid", value(params, "mod_uniqueid"));
        query.put("count", String.valueOf(Integer.MAX_VALUE));
        return new JSONArray(mServer.api(CommentsApi.class).answer("/comment/list", query)).length();
    }

    private String search(Map<String, String> params) throws JSONException {
        String key = value(params, "key").trim();
        if (key.isEmpty()) {
            return ApiServer.error("NO_KEY", "请输入搜索关键字");
        }
        int offset = number(params.get("offset"), 0);
        if (offset == 0) {
            mSearched.merge(key, 1, Integer::sum);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : mArticles.values()) {
            String title = a.getString("title");
            if (title.contains(key) || a.getString("content").contains(key)) {
                found.add(new JSONObject().put("id", a.getString("id")).put("content_fromid", a.getString("content_fromid"))
                        .put("module_id", a.getString("module_id")).put("outlink", "")
                        .put("title", title.replace(key, "<em>" + key + "</em>"))
                        .put("column_name", a.getString("column_name")).put("img_url", a.getString("indexpic")));
            }
        }
        int count = number(params.get("count"), 20);
        int from = Math.min(offset, found.size());
        return new JSONArray(found.subList(from, Math.min(from + count, found.size()))).toString();
    }

    /**
     * A picture as a 4 x 4 BMP of its colour. The server writes answers as UTF-8 text, so every
     * byte is kept under 0x80: the colours and header fields are chosen that small.
     */
    private String picture(String name) throws JSONException {
        JSONArray rgb = mPictures.optJSONArray(name);
        if (rgb == null) {
            return ApiServer.error("404", "no such picture: " + name);
        }
        int w = 4, h = 4, data = w * h * 3, size = 54 + data;
        StringBuilder b = new StringBuilder("BM");
        int32(b, size);
        int32(b, 0);
        int32(b, 54);
        int32(b, 40);
        int32(b, w);
        int32(b, h);
        b.append((char) 1).append((char) 0).append((char) 24).append((char) 0);
        int32(b, 0);
        int32(b, data);
        for (int i = 0; i < 4; i++) {
            int32(b, 0);
        }
        for (int i = 0; i < w * h; i++) {
            b.append((char) (rgb.getInt(2) & 0x7f)).append((char) (rgb.getInt(1) & 0x7f)).append((char) (rgb.getInt(0) & 0x7f));
        }
        return b.toString();
    }

    private static void int32(StringBuilder b, int v) {
        for (int i = 0; i < 4; i++) {
            b.append((char) ((v >> (8 * i)) & 0xff));
        }
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null || "null".equals(v) ? "" : v;
    }

    private static int number(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
