/*
 * Turns JSON text from the server into bean objects: a news list, a full weather report, city
 * names, horoscope rankings and ad entries. Each parser builds its result step by step and wraps
 * most field groups in their own try/catch, so a missing or badly shaped part leaves only that
 * part unset while the rest is still returned. Image, video and audio addresses are all formed the
 * same way, by joining the host, dir, filepath and filename strings of a nested object, and
 * parseImages is the shared helper for single images. The news parser also queries a local
 * database through the given FinalDb to mark items already read. All methods are static and keep
 * no state between calls.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.Weather2HoroscopeBean;
import com.zenbefen.android.factory.bean.WeatherAdBean;
import com.zenbefen.android.factory.bean.WeatherAudioBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.bean.WeatherNewIndexBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descrption:天气数据json解析工具类
 */
public class WeatherJsonUtil {

    /**
     * Accepts either a JSON object holding a "list" array (plus optional "module" and "slide"
     * arrays) or a bare JSON array of list items. The result is ordered module beans first, then
     * slide beans, then list beans, and every list bean carries a read flag taken from the
     * DBReadedBean table. The method never returns null: on any failure it returns the beans added
     * up to that point, and a null json ends in the outer catch with an empty list.
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb fdb, String json, int offset) {
        ArrayList<NewsBean> beans = new ArrayList<NewsBean>();
        try {
            JSONArray json_array = null;
            // Only the first character is checked, so text with leading whitespace before "{" is
            // handed to the JSONArray branch instead.
            if (json.startsWith("{")) {
                JSONObject json_obj = new JSONObject(json);
                // Module and slide entries are read only when offset is zero or negative, i.e. for
                // the first page; with offset 20 the object's "list" array alone is parsed.
                if (offset <= 0) {
                    // This inner try keeps a broken module or slide section from losing the list:
                    // the exception is printed, the beans already added stay, and parsing moves on
                    // to "list".
                    try {
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_obj, "module"))) {
                            JSONArray mod_array = json_obj.getJSONArray("module");
                            int mod_array_length = mod_array.length();
                            for (int i = 0; i < mod_array_length; i++) {
                                NewsBean bean = new NewsBean();
                                JSONObject module_obj = mod_array.getJSONObject(i);
                                bean.setOutlink(JsonUtil.parseJsonBykey(module_obj, "outlink"));
                                bean.setModule_id(JsonUtil.parseJsonBykey(module_obj, "module_id"));
                                try {
                                    // If "indexpic" does not parse as a JSON object, the empty
                                    // catch leaves the image URL unset and the module bean is
                                    // still added.
                                    JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(module_obj,
                                            "indexpic"));
                                    // The four parts are joined with no separator, so each part
                                    // must already carry its own slashes; host "H/", dir "d/",
                                    // filepath "p/", filename "f.jpg" gives "H/d/p/f.jpg".
                                    String img_url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(
                                            img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil
                                            .parseJsonBykey(img_obj, "filename");
                                    bean.setImgUrl(img_url);
                                } catch (Exception e) {
                                }
                                // Module beans set only the outlink, module_id and image; the
                                // module flag, like the slide flag below, lets callers tell the
                                // kinds apart, since list beans call neither setter.
                                bean.setModule(true);
                                beans.add(bean);
                            }
                        }
                        // Slide entries use the same field names as list entries but skip
                        // publish_time_stamp, create_user, keywords, content_url and the
                        // tuji/video flags, and read "subtitle" and "publish_user", which list
                        // entries do not.
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json_obj, "slide"))) {
                            JSONArray slide_array = json_obj.getJSONArray("slide");
                            int slide_array_length = slide_array.length();
                            for (int i = 0; i < slide_array_length; i++) {
                                NewsBean bean = new NewsBean();
                                JSONObject slide_obj = slide_array.getJSONObject(i);
                                String id = JsonUtil.parseJsonBykey(slide_obj, "id");
                                bean.setId(id);
                                bean.setTitle(JsonUtil.parseJsonBykey(slide_obj, "title"));
                                bean.setBrief(JsonUtil.parseJsonBykey(slide_obj, "brief"));
                                bean.setModule_id(JsonUtil.parseJsonBykey(slide_obj, "module_id"));
                                bean.setOutlink(JsonUtil.parseJsonBykey(slide_obj, "outlink"));
                                bean.setPublish_time(JsonUtil.parseJsonBykey(slide_obj, "publish_time"));
                                bean.setPublish_user(JsonUtil.parseJsonBykey(slide_obj, "publish_user"));
                                bean.setSource(JsonUtil.parseJsonBykey(slide_obj, "source"));
                                bean.setCssid(JsonUtil.parseJsonBykey(slide_obj, "cssid"));
                                bean.setContent_fromid(JsonUtil.parseJsonBykey(slide_obj, "content_fromid"));
                                bean.setSub_title(JsonUtil.parseJsonBykey(slide_obj, "subtitle"));
                                bean.setColumn_name(JsonUtil.parseJsonBykey(slide_obj, "column_name"));
                                bean.setColumn_id(JsonUtil.parseJsonBykey(slide_obj, "column_id"));
                                bean.setBundle_id(JsonUtil.parseJsonBykey(slide_obj, "bundle_id"));
                                bean.setIsComment(JsonUtil.parseJsonBykey(slide_obj, "iscomment"));
                                bean.setAuthor(JsonUtil.parseJsonBykey(slide_obj, "author"));
                                bean.setComment_num(JsonUtil.parseJsonBykey(slide_obj, "comment_num"));
                                bean.setClick_num(JsonUtil.parseJsonBykey(slide_obj, "click_num"));
                                try {
                                    JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(slide_obj,
                                            "indexpic"));
                                    String img_url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(
                                            img_obj, "dir") + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil
                                            .parseJsonBykey(img_obj, "filename");
                                    bean.setImgUrl(img_url);
                                } catch (Exception e) {
                                }
                                try {
                                    // Unlike image URLs, video URLs get a "/" inserted between dir
                                    // and filepath: dir "v" and filepath "a/" give "v/a/...". Any
                                    // failure here leaves the video unset without affecting the
                                    // rest of the bean.
                                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(slide_obj, "video"))) {
                                        JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(slide_obj, "video"));
                                        String img_url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil
                                                .parseJsonBykey(img_obj, "dir") + "/" + JsonUtil.parseJsonBykey(img_obj,
                                                "filepath") + JsonUtil.parseJsonBykey(img_obj, "filename");
                                        bean.setVideo(img_url);
                                    }
                                } catch (Exception e) {
                                }
                                List<String> child_datas = new ArrayList<String>();
                                // For slides the child list is attached only when "childs_data" is
                                // non-empty, so a slide without it keeps whatever child_datas its
                                // bean starts with; list items below always get a list.
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(slide_obj, "childs_data"))) {
                                    JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(slide_obj,
                                            "childs_data"));
                                    int child_array_length = child_array.length();
                                    for (int s = 0; s < child_array_length; s++) {
                                        JSONObject child_obj = child_array.getJSONObject(s);
                                        // Child entries with an empty host are skipped, so the
                                        // child list can be shorter than the JSON array.
                                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                                            String url = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil
                                                    .parseJsonBykey(child_obj, "dir") + JsonUtil.parseJsonBykey
                                                    (child_obj, "filepath") + JsonUtil.parseJsonBykey(child_obj,
                                                    "filename");
                                            child_datas.add(url);
                                        }
                                    }
                                    bean.setChild_datas(child_datas);
                                }
                                bean.setSlide(true);
                                beans.add(bean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // getJSONArray throws when "list" is absent or not an array; the outer catch then
                // returns just the module and slide beans.
                json_array = json_obj.getJSONArray("list");
            } else {
                json_array = new JSONArray(json);
            }

            // readedIds collects every list id as a quoted SQL literal with a leading comma, and
            // readedMap maps id to bean so rows found in the database can be matched back. With
            // duplicate ids the map keeps only the last bean for that id, so earlier duplicates
            // are never marked read.
            StringBuilder readedIds = new StringBuilder();
            HashMap<String, NewsBean> readedMap = new HashMap<String, NewsBean>();
            int l = json_array.length();
            for (int i = 0; i < l; i++) {
                NewsBean bean = new NewsBean();
                JSONObject json_obj = json_array.getJSONObject(i);
                String id = JsonUtil.parseJsonBykey(json_obj, "id");
                bean.setId(id);
                bean.setTitle(JsonUtil.parseJsonBykey(json_obj, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(json_obj, "brief"));
                bean.setModule_id(JsonUtil.parseJsonBykey(json_obj, "module_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(json_obj, "outlink"));
                bean.setPublish_time(JsonUtil.parseJsonBykey(json_obj, "publish_time"));
                bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(json_obj, "publish_time_stamp"));
                bean.setCssid(JsonUtil.parseJsonBykey(json_obj, "cssid"));
                bean.setSource(JsonUtil.parseJsonBykey(json_obj, "source"));
                bean.setContent_fromid(JsonUtil.parseJsonBykey(json_obj, "content_fromid"));
                bean.setAuthor(JsonUtil.parseJsonBykey(json_obj, "author"));
                bean.setCreate_user(JsonUtil.parseJsonBykey(json_obj, "create_user"));
                bean.setColumn_name(JsonUtil.parseJsonBykey(json_obj, "column_name"));
                bean.setColumn_id(JsonUtil.parseJsonBykey(json_obj, "column_id"));
                bean.setBundle_id(JsonUtil.parseJsonBykey(json_obj, "bundle_id"));
                bean.setIsComment(JsonUtil.parseJsonBykey(json_obj, "iscomment"));
                bean.setKeywords(JsonUtil.parseJsonBykey(json_obj, "keywords"));
                bean.setComment_num(JsonUtil.parseJsonBykey(json_obj, "comment_num"));
                bean.setClick_num(JsonUtil.parseJsonBykey(json_obj, "click_num"));
                bean.setIs_have_content_tuji(JsonUtil.parseJsonBykey(json_obj, "is_have_content_tuji"));
                bean.setIs_have_content_video(JsonUtil.parseJsonBykey(json_obj, "is_have_content_video"));
                bean.setContent_url(JsonUtil.parseJsonBykey(json_obj, "content_url"));

                try {
                    // A missing or non-object "indexpic" lands in the empty catch and leaves the
                    // image URL unset.
                    JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(json_obj, "indexpic"));
                    String img_url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir")
                            + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil.parseJsonBykey(img_obj,"filename");
                    bean.setImgUrl(img_url);
                } catch (Exception e) {
                }

                try {
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json_obj, "video"))) {
                        JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(json_obj, "video"));
                        // duration is read from the video object only for list items; slide videos
                        // do not set it.
                        bean.setDuration(JsonUtil.parseJsonBykey(img_obj, "duration"));
                        String img_url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj,
                                "dir") + "/" + JsonUtil.parseJsonBykey(img_obj, "filepath") + JsonUtil.parseJsonBykey
                                (img_obj, "filename");
                        bean.setVideo(img_url);
                    }
                } catch (Exception e) {
                }

                List<String> child_datas = new ArrayList<String>();
                try {
                    // There is no emptiness check here, so a missing or non-array "childs_data"
                    // throws into the catch below; child_datas then stays empty but is still set
                    // on the bean.
                    JSONArray child_array = new JSONArray(JsonUtil.parseJsonBykey(json_obj, "childs_data"));
                    int child_array_length = child_array.length();
                    for (int s = 0; s < child_array_length; s++) {
                        JSONObject child_obj = child_array.getJSONObject(s);
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(child_obj, "host"))) {
                            String url = JsonUtil.parseJsonBykey(child_obj, "host") + JsonUtil.parseJsonBykey(child_obj,
                                    "dir") + JsonUtil.parseJsonBykey(child_obj, "filepath") + JsonUtil
                                    .parseJsonBykey(child_obj, "filename");
                            child_datas.add(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setChild_datas(child_datas);

                // quotes are doubled so the id stays a single SQL string literal
                readedIds.append(",'" + String.valueOf(id).replace("'", "''") + "'");
                // Every list bean starts unread; the database query below flips the matching ones
                // to read.
                bean.setRead(false);
                beans.add(bean);
                readedMap.put(id, bean);
            }

            // readedIds is empty only when the list array has no elements, which skips the query
            // entirely.
            if (readedIds.length() > 0) {
                // substring(1) drops the leading comma: ids 12 and 15 build ",'12','15'", which
                // becomes "'12','15'" and the clause dataId in ('12','15').
                String tempIds = readedIds.substring(1);
                try {
                    // Any failure of the query is swallowed by the empty catch, so all list beans
                    // simply stay unread.
                    List<DBReadedBean> readedList = fdb.findAllByWhere(DBReadedBean.class, "dataId in (" + tempIds +
                            ")");
                    if (readedList != null && readedList.size() >= 0) {
                        int len = readedList.size();
                        for (int i = 0; i < len; i++) {
                            // Each stored row's dataId is looked up in readedMap and the matching
                            // list bean is marked read; module and slide beans are not in the map
                            // and are never marked.
                            readedMap.get(readedList.get(i).getDataId()).setRead(true);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Builds an ImageData from one image object: the URL is the plain join of host, dir, filepath
     * and filename. Height and width are set only when their keys exist; if reading or converting
     * one throws, that dimension is set to 0, and an absent key leaves it untouched.
     */
    public static ImageData parseImages(JSONObject obj) {
        ImageData bean = new ImageData();
        String img_url = JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir") + JsonUtil
                .parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename");
        bean.setUrl(img_url);
        try {
            if (obj.has("imgheight")) {
                bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
            }
        } catch (Exception e) {
            bean.setHeight(0);
        }

        try {
            if (obj.has("imgwidth")) {
                bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
            }
        } catch (Exception e) {
            bean.setWidth(0);
        }

        return bean;
    }

    /**
     * Uses only the first element of the array and ignores the rest. An empty array makes
     * getJSONObject(0) throw a JSONException, which is printed, and the bean comes back with
     * nothing set.
     */
    public static ImageData parseImages(JSONArray array) {

        ImageData bean = new ImageData();
        try {
            JSONObject obj = array.getJSONObject(0);

            String img_url = JsonUtil.parseJsonBykey(obj, "host") + JsonUtil.parseJsonBykey(obj, "dir") + JsonUtil
                    .parseJsonBykey(obj, "filepath") + JsonUtil.parseJsonBykey(obj, "filename");

            bean.setUrl(img_url);

            try {
                if (obj.has("imgheight")) {
                    bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgheight")));
                }
            } catch (Exception e) {
                bean.setHeight(0);
            }

            try {
                if (obj.has("imgwidth")) {
                    bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "imgwidth")));
                }
            } catch (Exception e) {
                bean.setWidth(0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Collects the "city_name" of each array element in order. If the text is not a JSON array, or
     * an element is not an object, the exception is printed and the names read so far are
     * returned.
     */
    public static List<String> getCityNameList(String json) {
        List<String> citys = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                String cityName = JsonUtil.parseJsonBykey(array.getJSONObject(i), "city_name");
                citys.add(cityName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return citys;
    }

    /**
     * Reads the weather report from the "basic" object and the radio items from the top-level
     * "audio" array. Text that is not a JSON object yields an empty bean. Each section (current
     * conditions, hourly, daily, air quality, life indices, audio) has its own catch, so a broken
     * section leaves only its own fields unset.
     */
    public static WeatherNewDataBean getWeatherNewBean(String json) {
        WeatherNewDataBean dataBean = new WeatherNewDataBean();

        JSONObject json_obj = null;
        try {
            json_obj = new JSONObject(json);
        } catch (Exception e) {
            return dataBean;
        }

        try {
            JSONObject weather = null;
            // When "basic" is empty, weather stays null; the later sections that call methods on
            // weather then fail inside their own catches and set nothing.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_obj, "basic"))) {
                weather = json_obj.getJSONObject("basic");
            }
            dataBean.setCity_name(JsonUtil.parseJsonBykey(weather, "city_name"));
            dataBean.setShare_url(JsonUtil.parseJsonBykey(weather, "share_url"));

            try {
                // The background image is optional; a non-object value is caught and printed,
                // leaving the background unset.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(weather, "background"))) {
                    JSONObject obj = weather.getJSONObject("background");
                    if (obj != null) {
                        dataBean.setBackground(parseImages(obj));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataBean.setUpdate_timestamp(JsonUtil.parseJsonBykey(weather, "update_timestamp"));
            dataBean.setUpdate_time(JsonUtil.parseJsonBykey(weather, "update_time"));

            //获取当前天气
            try {
                // The current-conditions fields are set in order, so if "wind" is missing or not
                // an object the text, icon and scalar readings above it are kept while the four
                // wind fields stay unset.
                JSONObject now = weather.getJSONObject("now");
                JSONObject cond = now.getJSONObject("cond");
                dataBean.setNowTxt(JsonUtil.parseJsonBykey(cond, "txt"));

                try {
                    // The icon image is read from "icon". If "icon" is not an object, the catch
                    // leaves the icon unset.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon"))) {
                        JSONObject obj = cond.getJSONObject("icon");
                        if (obj != null) {
                            dataBean.setNowICon(parseImages(obj));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBean.setNow_fl(JsonUtil.parseJsonBykey(now, "fl"));
                dataBean.setNow_hum(JsonUtil.parseJsonBykey(now, "hum"));
                dataBean.setNow_pcpn(JsonUtil.parseJsonBykey(now, "pcpn"));
                dataBean.setNow_pres(JsonUtil.parseJsonBykey(now, "pres"));
                dataBean.setNow_tmp(JsonUtil.parseJsonBykey(now, "tmp"));
                dataBean.setNow_vis(JsonUtil.parseJsonBykey(now, "vis"));

                JSONObject wind = now.getJSONObject("wind");
                dataBean.setNow_deg(JsonUtil.parseJsonBykey(wind, "deg"));
                dataBean.setNow_dir(JsonUtil.parseJsonBykey(wind, "dir"));
                dataBean.setNow_sc(JsonUtil.parseJsonBykey(wind, "sc"));
                dataBean.setNow_spd(JsonUtil.parseJsonBykey(wind, "spd"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //每小时天气
            try {
                // If "hourly_forecast" is missing the hourly list is never set on the bean. Per
                // entry, wind is optional and its absence leaves only those four fields empty; the
                // entry is still added.
                JSONArray hourly_forecast = weather.getJSONArray("hourly_forecast");
                List<WeatherDayBean> list = new ArrayList<WeatherDayBean>();
                for (int i = 0, l = hourly_forecast.length(); i < l; i++) {
                    JSONObject obj = hourly_forecast.getJSONObject(i);
                    WeatherDayBean dayBean = new WeatherDayBean();
                    dayBean.setDate(JsonUtil.parseJsonBykey(obj, "date"));
                    dayBean.setHum(JsonUtil.parseJsonBykey(obj, "hum"));
                    dayBean.setPop(JsonUtil.parseJsonBykey(obj, "pop"));
                    dayBean.setPres(JsonUtil.parseJsonBykey(obj, "pres"));
                    dayBean.setTmp(JsonUtil.parseJsonBykey(obj, "tmp"));

                    JSONObject wind;
                    try {
                        if (obj.has("wind")) {
                            wind = obj.getJSONObject("wind");
                            dayBean.setDeg(JsonUtil.parseJsonBykey(wind, "deg"));
                            dayBean.setDir(JsonUtil.parseJsonBykey(wind, "dir"));
                            dayBean.setSc(JsonUtil.parseJsonBykey(wind, "sc"));
                            dayBean.setSpd(JsonUtil.parseJsonBykey(wind, "spd"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(dayBean);
                }
                dataBean.setHourlyBean(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //每天天气
            try {
                // Daily entries carry a "tmp" object with max and min instead of a single tmp,
                // plus a "cond" object with day and night text and icons; each of these groups
                // fails on its own without dropping the entry.
                JSONArray daily_forecast = weather.getJSONArray("daily_forecast");
                List<WeatherDayBean> list = new ArrayList<WeatherDayBean>();
                for (int i = 0, l = daily_forecast.length(); i < l; i++) {
                    JSONObject obj = daily_forecast.getJSONObject(i);
                    WeatherDayBean dayBean = new WeatherDayBean();
                    dayBean.setDate(JsonUtil.parseJsonBykey(obj, "date"));
                    dayBean.setHum(JsonUtil.parseJsonBykey(obj, "hum"));
                    dayBean.setPop(JsonUtil.parseJsonBykey(obj, "pop"));
                    dayBean.setPres(JsonUtil.parseJsonBykey(obj, "pres"));
                    try {
                        if (obj.has("tmp")) {
                            JSONObject tmp = obj.getJSONObject("tmp");
                            dayBean.setTmpMax(JsonUtil.parseJsonBykey(tmp, "max"));
                            dayBean.setTmpMin(JsonUtil.parseJsonBykey(tmp, "min"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject wind;
                    try {
                        if (obj.has("wind")) {
                            wind = obj.getJSONObject("wind");
                            dayBean.setDeg(JsonUtil.parseJsonBykey(wind, "deg"));
                            dayBean.setDir(JsonUtil.parseJsonBykey(wind, "dir"));
                            dayBean.setSc(JsonUtil.parseJsonBykey(wind, "sc"));
                            dayBean.setSpd(JsonUtil.parseJsonBykey(wind, "spd"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (obj.has("cond")) {
                            JSONObject cond = obj.getJSONObject("cond");
                            dayBean.setTxt_d(JsonUtil.parseJsonBykey(cond, "txt_d"));
                            dayBean.setTxt_n(JsonUtil.parseJsonBykey(cond, "txt_n"));

                            try {
                                // Day and night icons are read independently, so one broken icon
                                // does not stop the other from being set.
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon_d"))) {
                                    JSONObject obj2 = cond.getJSONObject("icon_d");
                                    if (obj2 != null) {
                                        dayBean.setIcon_d(parseImages(obj2));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(cond, "icon_n"))) {
                                    JSONObject obj2 = cond.getJSONObject("icon_n");
                                    if (obj2 != null) {
                                        dayBean.setIcon_n(parseImages(obj2));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    list.add(dayBean);
                }
                dataBean.setDailyBean(list);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //空气指数
            try {
                // The air-quality bean is attached only after all eight city values are read; a
                // missing "aqi" or "city" object leaves aqiIndexBean unset.
                WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                JSONObject aqi = weather.getJSONObject("aqi");
                try {
                    JSONObject city = aqi.getJSONObject("city");
                    indexBean.setAqi(JsonUtil.parseJsonBykey(city, "aqi"));
                    indexBean.setCo(JsonUtil.parseJsonBykey(city, "co"));
                    indexBean.setNo2(JsonUtil.parseJsonBykey(city, "no2"));
                    indexBean.setO3(JsonUtil.parseJsonBykey(city, "o3"));
                    indexBean.setPm10(JsonUtil.parseJsonBykey(city, "pm10"));
                    indexBean.setPm25(JsonUtil.parseJsonBykey(city, "pm25"));
                    indexBean.setQlty(JsonUtil.parseJsonBykey(city, "qlty"));
                    indexBean.setSo2(JsonUtil.parseJsonBykey(city, "so2"));
                    dataBean.setAqiIndexBean(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //生活指数
            try {
                // Life indices are appended in a fixed order: drsg, cw, flu, uv, sport, trav. A
                // missing entry is skipped rather than left as a gap, so positions shift; if "flu"
                // is absent, "uv" ends up at index 2.
                List<WeatherNewIndexBean> lifeList = new ArrayList<WeatherNewIndexBean>();
                JSONObject suggestion = weather.getJSONObject("suggestion");
                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject drsg = suggestion.getJSONObject("drsg");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(drsg, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(drsg, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject cw = suggestion.getJSONObject("cw");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(cw, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(cw, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject flu = suggestion.getJSONObject("flu");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(flu, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(flu, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject uv = suggestion.getJSONObject("uv");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(uv, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(uv, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject sport = suggestion.getJSONObject("sport");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(sport, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(sport, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    WeatherNewIndexBean indexBean = new WeatherNewIndexBean();
                    JSONObject trav = suggestion.getJSONObject("trav");
                    indexBean.setBrf(JsonUtil.parseJsonBykey(trav, "brf"));
                    indexBean.setTxt(JsonUtil.parseJsonBykey(trav, "txt"));
                    lifeList.add(indexBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dataBean.setLifeIndexBean(lifeList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // The section catches above take every Exception, so failures arriving here come from
            // the city, share_url, background or update-time reads; a JSONException is printed and
            // parsing continues to audio, while any other exception returns at once and skips
            // audio.
            e.printStackTrace();
        } catch (Exception e) {
            return dataBean;
        }

        //天气电台
        try {
            // contains() tests the raw text, so the word "audio" anywhere, even inside basic,
            // passes this check; getJSONArray then throws when there is no top-level "audio"
            // array, and the outer catch leaves the audio list unset.
            if (json.contains("audio")) {
                JSONArray audioArray = json_obj.getJSONArray("audio");
                if (audioArray != null && audioArray.length() > 0) {
                    List<WeatherAudioBean> audio_list = new ArrayList<WeatherAudioBean>();
                    WeatherAudioBean audioBean = null;
                    // An item whose object or nested "audio" object is missing is skipped, so the
                    // list set on the bean may be shorter than the array, or even empty.
                    for (int i = 0; i < audioArray.length(); i++) {
                        audioBean = new WeatherAudioBean();
                        try {
                            JSONObject audioObj = audioArray.getJSONObject(i);
                            audioBean.setAudio_announcer(JsonUtil.parseJsonBykey(audioObj, "announcer"));
                            audioBean.setAudio_content(JsonUtil.parseJsonBykey(audioObj, "content"));

                            JSONObject audio = audioObj.getJSONObject("audio");
                            StringBuilder audioUrl = new StringBuilder();
                            // As with images, the four parts are joined without any separator
                            // added.
                            audioUrl.append(JsonUtil.parseJsonBykey(audio, "host"));
                            audioUrl.append(JsonUtil.parseJsonBykey(audio, "dir"));
                            audioUrl.append(JsonUtil.parseJsonBykey(audio, "filepath"));
                            audioUrl.append(JsonUtil.parseJsonBykey(audio, "filename"));

                            audioBean.setAudio_url(audioUrl.toString());
                            audio_list.add(audioBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    dataBean.setAudio_list(audio_list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * Returns null when the text is not a JSON array, but an empty list for "[]", so callers need
     * to handle both. Each element becomes one bean, in array order.
     */
    public static ArrayList<Weather2HoroscopeBean> getHoroscopeList(String json) {
        ArrayList<Weather2HoroscopeBean> horoscopeList = new ArrayList<Weather2HoroscopeBean>();
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null) {
            horoscopeList = null;
        } else {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                Weather2HoroscopeBean bean = new Weather2HoroscopeBean();
                JSONObject obj = null;
                try {
                    obj = array.getJSONObject(i);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // If the element could not be read as an object, obj is still null here and is
                // handed to parseJsonBykey as is.
                bean.setName(JsonUtil.parseJsonBykey(obj, "cn"));
                try {
                    // The ten values are read in this order, from "rank" for the first four
                    // objects and from "value" for the last six. The first missing or non-object
                    // key stops the rest, yet the bean is still added with the fields read before
                    // it.
                    bean.setZhys(JsonUtil.parseJsonBykey(obj.getJSONObject("zhys"), "rank"));
                    bean.setAqys(JsonUtil.parseJsonBykey(obj.getJSONObject("aqys"), "rank"));
                    bean.setGzzk(JsonUtil.parseJsonBykey(obj.getJSONObject("gzzk"), "rank"));
                    bean.setLctz(JsonUtil.parseJsonBykey(obj.getJSONObject("lctz"), "rank"));
                    bean.setJkzs(JsonUtil.parseJsonBykey(obj.getJSONObject("jkzs"), "value"));
                    bean.setStzs(JsonUtil.parseJsonBykey(obj.getJSONObject("stzs"), "value"));
                    bean.setXyys(JsonUtil.parseJsonBykey(obj.getJSONObject("xyys"), "value"));
                    bean.setXysz(JsonUtil.parseJsonBykey(obj.getJSONObject("xysz"), "value"));
                    bean.setSpxz(JsonUtil.parseJsonBykey(obj.getJSONObject("spxz"), "value"));
                    bean.setZhgs(JsonUtil.parseJsonBykey(obj.getJSONObject("zhgs"), "value"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                horoscopeList.add(bean);
            }
        }
        return horoscopeList;
    }

    /**
     * Returns null for an empty array. Text that is not a JSON array makes the constructor throw,
     * so an empty list comes back; a failure partway through the loop returns the ads built so
     * far.
     */
    public static ArrayList<WeatherAdBean> getWeatherAdList(String json) {
        ArrayList<WeatherAdBean> list = new ArrayList<WeatherAdBean>();
        try {
            JSONArray arr = new JSONArray(json);
            if (arr == null || arr.length() == 0) {
                list = null;
            } else {
                for (int i = 0, l = arr.length(); i < l; i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    if (obj != null) {
                        WeatherAdBean iBean = new WeatherAdBean();
                        iBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                        iBean.setAd_id(JsonUtil.parseJsonBykey(obj, "ad_id"));
                        iBean.setLink(JsonUtil.parseJsonBykey(obj, "link"));
                        iBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                        iBean.setMtype(JsonUtil.parseJsonBykey(obj, "mtype"));
                        iBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                        iBean.setImptracker(JsonUtil.parseJsonBykey(obj, "imptracker"));
                        iBean.setClktracker(JsonUtil.parseJsonBykey(obj, "clktracker"));

                        try {
                            // "material" is optional: if it is missing or not an object, the empty
                            // catch leaves the material unset and the ad is still added. Its URL
                            // is the plain join of host, dir, filepath and filename.
                            JSONObject obj2 = obj.getJSONObject("material");
                            if (obj2 != null) {
                                String material = JsonUtil.parseJsonBykey(obj2, "host") + JsonUtil.parseJsonBykey(obj2, "dir") + JsonUtil
                                        .parseJsonBykey(obj2, "filepath") + JsonUtil.parseJsonBykey(obj2, "filename");
                                iBean.setMaterial(material);
                            }
                        } catch (Exception e) {
                        }

                        list.add(iBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
