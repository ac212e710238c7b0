package com.zenbefen.android.factory.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parsers of the app's common answers (users, modules, columns, check-in) and the share
 * settings of the module on screen. Beans are read by key name (see BaseJsonUtil), so the JSON
 * keys are the bean field names.
 */
public class JsonUtil extends BaseJsonUtil {

    /**
     * The configuration of the module on screen when it sets share texts (attrs/shareSetTitle,
     * shareSetBrief, shareSetLink), else null; set by each module screen as it opens, read by
     * getShareMap.
     */
    private static Map<String, String> module_data;

    /**
     * The map stays in effect until the next call, since it is static; null makes every share use
     * the item's own title, brief and content_url.
     */
    public static void setModuleData(Map<String, String> data) {
        module_data = data;
    }

    /**
     * What a share of an item says: "title", "content" and "content_url", the keys the share
     * screen fills its empty fields from. A module may set attrs/shareSetTitle, shareSetBrief and
     * shareSetLink: a value that is a key of the item takes that key's value (e.g. "brief" as the
     * title), any other value is used as written. Without them the item's title, brief and
     * content_url are used. item may be null (a share of the app itself): only fixed texts then.
     */
    public static Map<String, String> getShareMap(JSONObject item) {
        Map<String, String> map = new HashMap<>();
        map.put("title", shareValue(item, "attrs/shareSetTitle", "title"));
        map.put("content", shareValue(item, "attrs/shareSetBrief", "brief"));
        map.put("content_url", shareValue(item, "attrs/shareSetLink", "content_url"));
        return map;
    }

    private static String shareValue(JSONObject item, String attr, String defaultKey) {
        // A null module_data and an unset or empty attribute both fall back to the item's own key.
        String set = module_data == null ? "" : ConfigureUtils.getMultiValue(module_data, attr, "");
        if (TextUtils.isEmpty(set)) {
            return parseJsonBykey(item, defaultKey);
        }
        // item.has(set) decides between key and literal, so a literal text that equals one of the
        // item's keys is read as that key. With a null item the value is always literal.
        return item != null && item.has(set) ? parseJsonBykey(item, set) : set;
    }

    /**
     * Modules listed by the server (menus, shortcuts): a JSON array of {module_id, title, icon,
     * outlink, type, ...}, or an object carrying that array under "module" (the left-menu
     * configuration answer; such an object without "module" has no modules).
     */
    public static ArrayList<ModuleBean> parseModule(String json) {
        // Only object text is searched for "module". Anything else, including empty text, goes to
        // getBeanList as an array.
        if (!TextUtils.isEmpty(json) && json.trim().startsWith("{")) {
            try {
                // Malformed text throws JSONException, and a value other than an object throws
                // ClassCastException. Either gives an empty list, never null.
                JSONObject obj = (JSONObject) new JSONTokener(json.trim()).nextValue();
                return getBeanList(parseJsonBykey(obj, "module"), ModuleBean.class);
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
        return getBeanList(json, ModuleBean.class);
    }

    /**
     * The shortcut menu's modules, given the text of the answer's "module" key. The context is
     * the caller's; the list does not depend on it.
     */
    public static ArrayList<ModuleBean> getModuleData(String json, Context context) {
        return parseModule(json);
    }

    /** The check-in answer: status ("1" = signed in now) and copywriting_credit; null if none. */
    public static CheckInBean getCheckInBean(String json) {
        return parse(json, CheckInBean.class);
    }

    /**
     * Users of a member answer (m_member, login, bind, update: an array whose first entry is the
     * user) or of the platform list (m_plant: one UserBean per platform, mark and name).
     */
    public static ArrayList<UserBean> getSettingList(String json) {
        return getBeanList(json, UserBean.class);
    }

    /** The user of a username/password login answer, or null when it holds none. */
    public static UserBean getLoginDataOfTJ(String json) {
        ArrayList<UserBean> list = getSettingList(json);
        // Entries after the first are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The columns (tabs) of a list module: an array of {id, name, linkUrl, haveSecondColumn, ...}. */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        return getBeanList(json, TagBean.class);
    }

    /** Any bean list whose JSON keys are the bean's field names. */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        return getBeanList(json, clazz);
    }

    /**
     * A bean as JSON object text, e.g. to keep the audio being played in preferences; the reverse
     * of parse(String, Class).
     */
    public static String getJsonFromObject(Object bean) {
        try {
            // A bean that cannot be written gives "" rather than an exception.
            return String.valueOf(toJsonValue(bean));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A page of comments (comment/comment_url): an array of {id, memberId, avatar, nickName,
     * userName, pubTime, content, ori_content, ori_username, replyNum, useful, tablename,
     * app_uniqueid, mod_uniqueid, contentID, cmid}. Never null: the list screen asks its size.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        return getBeanList(json, CommentBean.class);
    }

    /** The reasons a comment may be reported for (comment/report_reason): {reason_id, reason}. */
    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        return getBeanList(json, ReasonBean.class);
    }

    /** The ads of an item answer (its "ad" object); null when the answer is no object. */
    public static AdBaseBean parse2AdBaseBean(String json) {
        try {
            // optJSONObject passes null to getAdBean when "ad" is missing or is not an object.
            return ADJsonUtil.getAdBean(new JSONObject(json).optJSONObject("ad"));
        } catch (JSONException e) {
            return null;
        }
    }
}
