package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import com.zenbefen.android.factory.bean.WeatherNewDataBean;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the forecast of one city and stores the reply in the city's row (WeatherDBUtil), then
 * tells the caller's Handler with the code it passed; the message's obj is the parsed
 * WeatherNewDataBean. A reply that holds no forecast (an error, an unknown city) is not stored and
 * is sent with what 2 and the server's text.
 */
public class WeatherRequestUtil {

    /**
     * A caller passing what 2 can't tell success from failure by the code; only obj's type differs
     * (WeatherNewDataBean or String).
     */
    public static final int MSG_FAIL = 2;

    /**
     * The address is the app's weather/detail_url with the city, the request of the cloud readout
     * of WeatherProcessor, whose reply has this shape. api_data (the module's api) is taken as the
     * callers pass it; no module configuration names a weather key of its own.
     */
    public static void getWeather(final FinalDb fdb, final String city, final Handler handler, Context mContext,
                                  final int what, Map<String, String> api_data) {
        String encoded;
        try {
            // If encoding fails, the city goes into the address as typed.
            encoded = Util.enCodeUtf8(city);
        } catch (Exception e) {
            encoded = city;
        }
        String url = ConfigureUtils.getWeatherCloudUrl(encoded);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                WeatherNewDataBean bean = WeatherJsonUtil.getWeatherNewBean(data);
                if (Util.isEmpty(bean.getCity_name())) {
                    // A reply that isn't JSON makes toObject give null, so the handler gets "" as
                    // the text.
                    send(handler, MSG_FAIL, JsonUtil.parseJsonBykey(toObject(data), Variable.ERRORTEXT));
                    return;
                }
                // Stored under the city as passed, not its encoded form, so rows are found by the
                // name callers use.
                WeatherDBUtil.saveWeatherDBNewBean(fdb, city, data, System.currentTimeMillis());
                send(handler, what, bean);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                send(handler, MSG_FAIL, error);
            }
        });
    }

    private static JSONObject toObject(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        // A null handler still gets the row stored; only the notice is skipped.
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
