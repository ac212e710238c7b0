package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the weather of the configured city (api baseset "city", Variable.CITY_NAME) from
 * api "weather" / "detail_url" for the small readouts in the action bar, the cards and the
 * settings. The answer goes to the caller's Handler: what 3 (MSG_SUCCESS) with the parsed data,
 * what 2 (MSG_FAIL) with the error text. Callers also accept what 1 as data; it is not sent
 * because nothing is cached here.
 */
public class WeatherProcessor {

    /**
     * Callers switch on these values, so they must not change.
     */
    public static final int MSG_FAIL = 2;
    public static final int MSG_SUCCESS = 3;

    /**
     * The old readout: obj is a List&lt;WeatherBean&gt;, today first (see
     * BaseJsonUtil.getWeatherList). An empty answer counts as a failure.
     */
    public void getWeather(Context mContext, final Handler handler) {
        // Empty when encoding fails, so the request then goes out without a city.
        String url = ConfigureUtils.getWeatherUrl(encodedCity());
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                List<WeatherBean> list = BaseJsonUtil.getWeatherList(data);
                // A null or empty list is a failure, sent with the server's ErrorText when the
                // answer has one.
                if (list != null && list.size() > 0) {
                    send(handler, MSG_SUCCESS, list);
                } else {
                    send(handler, MSG_FAIL, errorText(data));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The request's own error text is passed on unchanged.
                send(handler, MSG_FAIL, error);
            }
        });
    }

    /**
     * The cloud readout (template isCloudServicesWeather): obj is a WeatherCloudBean. The answer
     * has the shape of the per-city forecast that WeatherJsonUtil.getWeatherNewBean reads;
     * only these keys are used:
     * {"basic": {"city_name", "now": {"tmp", "cond": {"typeface"}},
     * "daily_forecast": [{"tmp": {"min", "max"}, "cond": {"txt_d"}}]}}.
     */
    public void getCloudWeather(Context mContext, final Handler handler) {
        String url = ConfigureUtils.getWeatherCloudUrl(encodedCity());
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Null for anything without "basic", including an error answer, which then yields
                // its ErrorText.
                WeatherCloudBean bean = parseCloud(data);
                if (bean != null) {
                    send(handler, MSG_SUCCESS, bean);
                } else {
                    send(handler, MSG_FAIL, errorText(data));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                send(handler, MSG_FAIL, error);
            }
        });
    }

    /** Null unless the answer holds a "basic" object. */
    private static WeatherCloudBean parseCloud(String data) {
        JSONObject basic;
        try {
            // Text that is not a JSON object throws here and gives null.
            basic = new JSONObject(data).optJSONObject("basic");
        } catch (Exception e) {
            return null;
        }
        if (basic == null) {
            return null;
        }
        WeatherCloudBean bean = new WeatherCloudBean();
        // Missing keys give "" through optString, not null.
        bean.setCity_name(basic.optString("city_name"));
        JSONObject now = basic.optJSONObject("now");
        if (now != null) {
            bean.setNow_tmp(now.optString("tmp"));
            JSONObject cond = now.optJSONObject("cond");
            if (cond != null) {
                bean.setTypeface(cond.optString("typeface"));
            }
        }
        List<WeatherCloudDayBean> days = new ArrayList<>();
        JSONArray daily = basic.optJSONArray("daily_forecast");
        // A missing daily_forecast leaves an empty day list; the bean is still sent as a success.
        for (int i = 0; daily != null && i < daily.length(); i++) {
            JSONObject day = daily.optJSONObject(i);
            // Entries that are not objects are skipped, so a day's index can differ from its place
            // in the answer.
            if (day == null) {
                continue;
            }
            WeatherCloudDayBean dayBean = new WeatherCloudDayBean();
            JSONObject tmp = day.optJSONObject("tmp");
            if (tmp != null) {
                dayBean.setTmpMin(tmp.optString("min"));
                dayBean.setTmpMax(tmp.optString("max"));
            }
            JSONObject cond = day.optJSONObject("cond");
            if (cond != null) {
                dayBean.setTxt_d(cond.optString("txt_d"));
            }
            days.add(dayBean);
        }
        bean.setDailyBean(days);
        return bean;
    }

    /**
     * The city goes into the query, so it is URL-encoded as MineForCZFragment does; a failed
     * encoding leaves it empty.
     */
    private static String encodedCity() {
        try {
            return Util.enCodeUtf8(Variable.CITY_NAME);
        } catch (Exception e) {
            return "";
        }
    }

    /** The server's ErrorText when the answer carries one, otherwise a plain message. */
    private static String errorText(String data) {
        try {
            // A missing key gives "", so the plain message below is used.
            String text = new JSONObject(data).optString(Variable.ERRORTEXT);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        } catch (Exception e) {
            // not an error object
        }
        // Also used when the answer is not JSON at all.
        return "暂无天气信息";
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            // The message is posted to the handler's looper, so the caller reads it on that
            // thread; a null handler drops the answer.
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
