/*
 * Builds the data sent for a danmu from a DanmuBean. It makes a key-value map, a URL query
 * fragment and a JSON string of display options, and the query embeds that JSON string under
 * "extend". The user fields come from the global Variable settings, not from the bean.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.variable.Variable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class DanmuUtil {
    /**
     * Every occurrence of "*#*" is removed from the content before it goes into the map; the other
     * four values are copied from the bean unchanged.
     */
    public static HashMap<String, Object> getDanmuMap(DanmuBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String content = bean.getContent();
        if (content.contains("*#*")){
            content = content.replace("*#*","");
        }
        map.put("content", content);
        map.put("color", bean.getColor());
        map.put("play_time", bean.getPlaytime());
        map.put("font_size", bean.getFontsize());
        map.put("model", bean.getModel());

        return map;
    }
    /**
     * Unlike getDanmuMap, this keeps any "*#*" in the content. msg_type and group_bundle are fixed
     * values, and the extend value is the JSON from getDanmaExtra, URL-encoded as a whole.
     */
    public static String getDanmuParams(DanmuBean bean) {
        // Values are URL-encoded as UTF-8; user_id and user_name appear twice, and the string
        // begins with '&' so it can be appended to an existing query.
        String params = "&content=" + enc(bean.getContent()) + "&source_id=" + enc(bean.getSource_id())
                + "&play_time=" + enc(bean.getPlaytime()) + "&user_id=" + enc(Variable.SETTING_USER_ID) +
                "&user_name=" + enc(Variable.SETTING_USER_NAME)+"&msg_type=content" +  "&group_bundle=app" +
                "&source_bundle="+enc(bean.getSource_bundle()) +"&source_title="+enc(bean.getSource_title())+
                "&original_content_title="+enc(bean.getOriginal_content_title())+"&original_content_id="+enc(bean.getOriginal_content_id())+
                "&user_id=" + enc(Variable.SETTING_USER_ID) +  "&user_name=" + enc(Variable.SETTING_USER_NAME) + "&user_pic=" + enc(Variable.SETTING_USER_AVATAR)+ "&extend=" + enc(getDanmaExtra(bean));
        return params;
    }
    /**
     * Holds the same colour, font size and model values that getDanmuMap puts in its map, as a
     * JSON object string.
     */
    public static String getDanmaExtra(DanmuBean bean) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("color", bean.getColor());
        extra.put("font_size", bean.getFontsize());
        extra.put("model", bean.getModel());
        JSONObject jsonObject = new JSONObject(extra);
        return jsonObject.toString();
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is a charset
     * every Java platform supports, so the checked exception is only rethrown unchecked.
     */
    private static String enc(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
