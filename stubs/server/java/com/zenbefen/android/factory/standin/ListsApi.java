package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

/**
 * The list requests of the stand-in: news lists of a column paged by offset and count (the time
 * chain is the column "chain"), the ads of a column, the columns (tabs) under a parent column, and
 * a special topic's items. Its data is stubs/server/data-lists.json: news by column id, ads with
 * their column (colid), columns by parent id (fid), special topics' items by id.
 */
class ListsApi implements ApiServer.Api {

    /** A page of news when the request names no count, as the app's lists expect. */
    private static final int PAGE = 20;

    private final JSONObject mNews;
    private final JSONArray mAds;
    private final JSONObject mColumns;
    private final JSONObject mSpecials;

    ListsApi() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-lists.json")),
                StandardCharsets.UTF_8));
        mNews = data.getJSONObject("news");
        mAds = data.getJSONArray("ads");
        mColumns = data.getJSONObject("columns");
        mSpecials = data.getJSONObject("specials");
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/news_list":
                return page(mNews, params.get("column_id"), params);
            case "/special_column_content":
                return page(mSpecials, params.get("special_column_id"), params);
            case "/ad_news": {
                JSONArray ads = new JSONArray();
                for (int i = 0; i < mAds.length(); i++) {
                    if (mAds.getJSONObject(i).getString("colid").equals(params.get("colid"))) {
                        ads.put(mAds.getJSONObject(i));
                    }
                }
                return ads.toString();
            }
            case "/column": {
                JSONArray columns = mColumns.optJSONArray(String.valueOf(params.get("fid")));
                return columns != null ? columns.toString() : ApiServer.error("NO_COLUMN", "没有这个栏目");
            }
            default:
                return null;
        }
    }

    /** The item of that id in any news list or special topic, as it is listed; null if none lists it. */
    JSONObject item(String id) throws JSONException {
        for (JSONObject lists : new JSONObject[] {mNews, mSpecials}) {
            for (Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
                JSONArray list = lists.getJSONArray(keys.next());
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("id").equals(id)) {
                        return list.getJSONObject(i);
                    }
                }
            }
        }
        return null;
    }

    /** The items of one list from offset on, at most count (default PAGE); "[]" past the end. */
    private static String page(JSONObject lists, String id, Map<String, String> params) throws JSONException {
        JSONArray all = lists.optJSONArray(String.valueOf(id));
        if (all == null) {
            return ApiServer.error("NO_COLUMN", "没有这个栏目");
        }
        int offset;
        int count;
        try {
            offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
            count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : PAGE;
        } catch (NumberFormatException e) {
            return ApiServer.error("BAD_PAGE", "offset and count are numbers");
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < all.length() && page.length() < count; i++) {
            page.put(all.getJSONObject(i));
        }
        return page.toString();
    }
}
