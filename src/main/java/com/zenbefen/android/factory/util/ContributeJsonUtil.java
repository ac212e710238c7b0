/*
 * Turns server JSON arrays into lists of ContributeTagBean and ContributeBean, formats "yyyy-MM-dd
 * HH:mm:ss" timestamps for display, and builds rounded solid-colour drawables. getSubmitList
 * copies each object's plain fields as strings through JsonUtil.parseJsonBykey. It then builds
 * image URLs by joining the host, dir, path and file-name values, and reads the first video entry.
 * Each optional block (index picture, avatar, pictures, video, photo flag) has its own try, so a
 * malformed block leaves only its own fields unset. getConverTime depends on converTime to turn
 * the text into epoch milliseconds first.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContributeJsonUtil {

    /**
     * The same corner value is used for all eight entries of the radii array, which holds an x and
     * a y radius for each of the four corners, so every corner gets the same circular rounding.
     */
    public static GradientDrawable getGradientDrawable(int color, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        normal_drawable.setCornerRadii(new float[]{
                corner, corner, corner, corner, corner, corner, corner, corner});
        return normal_drawable;
    }

    /**
     * Parses with the default locale and time zone and returns epoch milliseconds. The text must
     * hold a date and a time separated by one space; text that does not match makes it log the
     * error and return null.
     */
    public static Long converTime(String time) {
        Long time1;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            time1 = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return time1;
    }

    /**
     * Formats both the given time and the current time as month, day, hour and minute, and
     * compares only the part before the space. When the day parts match, the result is "今天" plus
     * the time; otherwise it is the full formatted string. The pattern has no year, so only month
     * and day are compared.
     */
    public static String getConverTime(String time) {
        String createime = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(converTime(time)));
        String bong = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(createime) || TextUtils.isEmpty(bong)) {
            createime = "";
        } else {
            // The pattern holds exactly one space, so index 0 is the month-day part and index 1
            // the hour-minute part.
            String ctime = createime.split(" ")[0];
            String btime = bong.split(" ")[0];
            if (!TextUtils.isEmpty(ctime) && !TextUtils.isEmpty(btime) && ctime.equals(btime)) {
                // No separator is added, so a time of 09:30 today gives "今天09:30".
                createime = "今天" + createime.split(" ")[1];
            } else {
                if (!TextUtils.isEmpty(createime)) {
                    return createime;
                }
                createime = "";
            }

        }
        return createime;
    }

    /**
     * Exceptions propagate: input that is not a JSON array, or an element that is not an object,
     * makes the whole call throw with no partial list. Every field is stored as the string
     * JsonUtil returns for its key.
     */
    public static ArrayList<ContributeTagBean> getSubmitTag(String data) throws Exception {
        ArrayList<ContributeTagBean> list = new ArrayList<>();
        JSONArray array = new JSONArray(data);
        ContributeTagBean bean;
        JSONObject obj;
        for (int i = 0, size = array.length(); i < size; i++) {
            bean = new ContributeTagBean();
            obj = array.getJSONObject(i);
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            bean.setPy(JsonUtil.parseJsonBykey(obj, "py"));
            bean.setIs_file(JsonUtil.parseJsonBykey(obj, "is_file"));
            bean.setWord_num(JsonUtil.parseJsonBykey(obj, "word_num"));

            list.add(bean);

        }
        return list;
    }

    /**
     * If the data is not a JSON array, the result is an empty list. The JSONException catch sits
     * outside the loop, so when an element is not an object, the beans built before it are
     * returned and the rest are dropped.
     */
    public static ArrayList<ContributeBean> getSubmitList(String data) {
        JSONArray array;
        JSONObject obj;
        ContributeBean bean;
        ArrayList<ContributeBean> list = new ArrayList<>();
        try {
            array = new JSONArray(data);

            for (int i = 0, size = array.length(); i < size; i++) {
                bean = new ContributeBean();
                obj = array.getJSONObject(i);
                // id
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                // 内容链接
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                // 用户名
                bean.setUserName(JsonUtil.parseJsonBykey(obj, "user_name"));
                // 昵称
                bean.setNickName(JsonUtil.parseJsonBykey(obj, "nick_name"));
                // 创建时间
                bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
                // 修改时间
                bean.setUpdate_time(JsonUtil.parseJsonBykey(obj, "update_time"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setText(JsonUtil.parseJsonBykey(obj, "text"));
                // 标题
                bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                // 摘要
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setOpinion(JsonUtil.parseJsonBykey(obj, "opinion"));
                // 时长
                bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
                bean.setDname(JsonUtil.parseJsonBykey(obj, "dname"));
                // 客户端
                bean.setClient(JsonUtil.parseJsonBykey(obj, "client"));
                // comm_num
                bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comm_num"));
                // 地点
                bean.setAddr(JsonUtil.parseJsonBykey(obj, "addr"));
                try {
                    // getJSONObject throws when "indexpic" is absent or not an object, and the
                    // catch then leaves indexPic unset. The URL is host + dir + file_path +
                    // file_name.
                    JSONObject app_pic = obj.getJSONObject("indexpic");
                    if (app_pic != null) {
                        String url = JsonUtil.parseJsonBykey(app_pic,
                                "host") + JsonUtil.parseJsonBykey(app_pic,
                                        "dir") + JsonUtil.parseJsonBykey(app_pic,
                                                "file_path") + JsonUtil
                                .parseJsonBykey(app_pic, "file_name");
                        bean.setIndexPic(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 头像
                    JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(obj, "avatar"));
                    ImageData imageData = new ImageData();
                    // 地址
                    imageData.url = JsonUtil.parseJsonBykey(img_obj, "host") + JsonUtil.parseJsonBykey(img_obj, "dir") + JsonUtil
                            .parseJsonBykey(img_obj, "filepath") + JsonUtil
                            .parseJsonBykey(img_obj, "filename");
                    imageData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(img_obj, "imgheight"), 0);
                    imageData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(img_obj, "imgwidth"), 0);
                    bean.setAvatarUrl(imageData);
                } catch (Exception e) {
                    bean.setAvatarUrl(null);
                }
                try {
                    // 图片
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pic"))) {
                        JSONArray picArr = obj.getJSONArray("pic");
                        ArrayList<ImageData> picList = new ArrayList<>();
                        for (int j = 0; j < picArr.length(); j++) {
                            JSONObject picObj = picArr.getJSONObject(j);

                            ImageData imageData = new ImageData();

                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil
                                    .parseJsonBykey(picObj, "file_path") + JsonUtil
                                    .parseJsonBykey(picObj, "file_name");
                            // 地址
                            imageData.setUrl(url);
                            try {
                                // Height and width are set only when the key is present; a key
                                // that fails conversion gives 0.
                                if (picObj.has("imgheight"))
                                    imageData.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgheight")));
                            } catch (Exception e) {
                                imageData.setHeight(0);
                            }
                            try {
                                if (picObj.has("imgwidth"))
                                    imageData.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(picObj, "imgwidth")));
                            } catch (Exception e) {
                                imageData.setWidth(0);
                            }
                            picList.add(imageData);
                        }
                        bean.setPicList(picList);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // "pics" yields plain URL strings built from "filepath" and "filename", and an
                    // element whose joined URL is empty is left out of the list.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                        JSONArray picArr = obj.getJSONArray("pics");
                        ArrayList<String> picList = new ArrayList<>();
                        for (int j = 0; j < picArr.length(); j++) {
                            JSONObject picObj = picArr.getJSONObject(j);

                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir") + JsonUtil
                                    .parseJsonBykey(picObj, "filepath") + JsonUtil
                                    .parseJsonBykey(picObj, "filename");
                            // 地址
                            if (!TextUtils.isEmpty(url)) {
                                picList.add(url);
                            }
                        }
                        bean.setPicsList(picList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // 视频地址
                    JSONObject video_obj = null;
                    // Only the first element of "video_url" is used. A missing array or an empty
                    // one throws here, and the catch leaves every video field unset.
                    video_obj = obj.getJSONArray("video_url").getJSONObject(0);
                    if (video_obj != null) {
                        String source = JsonUtil.parseJsonBykey(video_obj, "m3u8");
                        bean.setVideoSource(source);
                        bean.setIs_audio(JsonUtil.parseJsonBykey(video_obj, "is_audio"));
                        try {
                            // The aspect is read as "width:height". For example, "16:9" gives 16
                            // and 9, and "0:9" gives 4 and 9 because a value of zero or below
                            // falls back. A missing colon or a non-numeric part gives 4 and 3 for
                            // both.
                            String srtRatio = JsonUtil.parseJsonBykey(video_obj, "aspect");
                            String[] ar = srtRatio.split(":");
                            if (Integer.parseInt(ar[0]) <= 0) {
                                bean.setRatioWidth("4");
                            } else {
                                bean.setRatioWidth(ar[0]);
                            }
                            if (Integer.parseInt(ar[1]) <= 0) {
                                bean.setRatioHeight("3");
                            } else {
                                bean.setRatioHeight(ar[1]);
                            }
                        } catch (Exception e) {
                            bean.setRatioWidth("4");
                            bean.setRatioHeight("3");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setVideolog(JsonUtil.parseJsonBykey(obj, "videolog"));

                try {
                    // Photolog is set to "1" only when "pics" is a non-empty array; otherwise it
                    // keeps whatever the bean holds by default.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pics"))) {
                        JSONArray picArr = obj.getJSONArray("pics");
                        if (picArr != null && picArr.length() > 0) {
                            bean.setPhotolog("1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The share map is built by JsonUtil from the same raw object, not from the fields
                // already copied into the bean.
                bean.setShareMap(JsonUtil.getShareMap(obj));

                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


}
