package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The search module's answers: hot words (a JSON array of {name}, best first: the rank is the
 * position) and results (a JSON array of items as the news lists give them, the found word in the
 * title between <em> tags).
 */
public class SearchParseJson {

    public static ArrayList<SearchHotBean> getHotList(String json) throws JSONException {
        ArrayList<SearchHotBean> list = new ArrayList<>();
        // Throws JSONException when the answer is not an array, so the caller gets no partial
        // list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            SearchHotBean bean = new SearchHotBean();
            bean.setName(JsonUtil.parseJsonBykey(array.getJSONObject(i), "name"));
            // The rank is 1-based: the first word in the array is 1.
            bean.setIndex(i + 1);
            list.add(bean);
        }
        return list;
    }

    /**
     * The title keeps its <em> tags; the list passes it to setWordColorByLabel with label "em"
     * before Html.fromHtml.
     */
    public static ArrayList<SearchResultBean> getResultList(String json) throws JSONException {
        ArrayList<SearchResultBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            SearchResultBean bean = new SearchResultBean();
            bean.setId(JsonUtil.parseJsonBykey(o, "id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(o, "content_fromid"));
            bean.setModule_id(JsonUtil.parseJsonBykey(o, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(o, "outlink"));
            bean.setTitle(JsonUtil.parseJsonBykey(o, "title"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(o, "column_name"));
            bean.setImg_url(JsonUtil.parseJsonBykey(o, "img_url"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Colours the words between <label> and </label> (the search hit) for Html.fromHtml; the
     * rest of the text is left as it is.
     */
    public static String setWordColorByLabel(String text, String color, String label) {
        // A null title gives "" so TextViews show nothing rather than "null".
        if (text == null) {
            return "";
        }
        // Example: text "a<em>b</em>", color "#f00", label "em" gives "a<font
        // color='#f00'>b</font>". Only exact tags are replaced; a tag with attributes stays as it
        // is.
        return text.replace("<" + label + ">", "<font color='" + color + "'>")
                .replace("</" + label + ">", "</font>");
    }
}
