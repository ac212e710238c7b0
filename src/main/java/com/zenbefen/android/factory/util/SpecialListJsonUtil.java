package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a special topic's items (special_column_content): a JSON array of news items with the
 * keys of the column lists (id, title, brief, module_id, outlink, publish_time, cssid,
 * content_fromid, source, comment_num, indexpic{host,dir,filepath,filename}).
 */
public class SpecialListJsonUtil {

    /** Throws on an answer that is not an array, so the caller keeps what it shows. */
    public static ArrayList<SpecialContent> getSpecialContent(String json) throws JSONException {
        ArrayList<SpecialContent> list = new ArrayList<>();
        // Throws before anything is added, so a bad answer never gives a partial list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SpecialContent bean = new SpecialContent();
            bean.setId(JsonUtil.parseJsonBykey(object, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(object, "brief"));
            bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
            bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(object, "publish_time"));
            bean.setCssid(JsonUtil.parseJsonBykey(object, "cssid"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(object, "content_fromid"));
            bean.setSource(JsonUtil.parseJsonBykey(object, "source"));
            bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
            // indexpic is optional; without it imgUrl is left unset.
            JSONObject pic = object.optJSONObject("indexpic");
            if (pic != null) {
                bean.setImgUrl(pic.optString("host") + pic.optString("dir") + pic.optString("filepath") + pic.optString("filename"));
            }
            list.add(bean);
        }
        return list;
    }
}
