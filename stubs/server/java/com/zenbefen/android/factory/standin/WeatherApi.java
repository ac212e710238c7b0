package com.zenbefen.android.factory.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The weather requests of the stand-in, from the cities and forecasts in
 * stubs/server/data-weather.json (each city in the "basic" shape the app's WeatherJsonUtil reads).
 * weather/detail with city_name answers one city's forecast; with name (the old readout) it
 * answers the city's days in the WeatherBean shape, worked out from the same forecast;
 * weather/city_list lists the cities whose name holds the keyword. An unknown city is an error.
 */
class WeatherApi implements ApiServer.Api {

    private final JSONArray mCities;

    WeatherApi() {
        try {
            mCities = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data-weather.json")),
                    StandardCharsets.UTF_8)).getJSONArray("cities");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/weather/detail": {
                if (params.containsKey("city_name")) {
                    JSONObject city = city(params.get("city_name"));
                    return city == null ? unknown(params.get("city_name"))
                            : new JSONObject().put("basic", city).toString();
                }
                JSONObject city = city(params.get("name"));
                return city == null ? unknown(params.get("name")) : days(city).toString();
            }
            case "/weather/city_list": {
                String keyword = params.containsKey("keywords") ? params.get("keywords") : "";
                JSONArray list = new JSONArray();
                for (int i = 0; i < mCities.length(); i++) {
                    String name = mCities.getJSONObject(i).getString("city_name");
                    if (name.contains(keyword)) {
                        list.put(new JSONObject().put("city_name", name));
                    }
                }
                return list.toString();
            }
            default:
                return null;
        }
    }

    private JSONObject city(String name) throws JSONException {
        for (int i = 0; i < mCities.length(); i++) {
            if (mCities.getJSONObject(i).getString("city_name").equals(name)) {
                return mCities.getJSONObject(i);
            }
        }
        return null;
    }

    /** The old readout: one entry a day, today first, the current values on today's. */
    private static JSONArray days(JSONObject city) throws JSONException {
        JSONArray days = new JSONArray();
        JSONArray daily = city.getJSONArray("daily_forecast");
        JSONObject now = city.getJSONObject("now");
        for (int i = 0; i < daily.length(); i++) {
            JSONObject day = daily.getJSONObject(i);
            JSONObject tmp = day.getJSONObject("tmp");
            days.put(new JSONObject()
                    .put("city_name", city.getString("city_name"))
                    .put("temp_range", tmp.getString("min") + "~" + tmp.getString("max") + "℃")
                    .put("cur_temp", i == 0 ? now.getString("tmp") : "")
                    .put("weather_brief", day.getJSONObject("cond").getString("txt_d"))
                    .put("weather_font", now.getJSONObject("cond").optString("typeface"))
                    // The readouts show the first picture of the day's weather.
                    .put("image_url_list", new JSONArray().put("http://127.0.0.1:" + ApiServer.PORT
                            + "/weather/icon/" + day.getJSONObject("cond").getString("txt_d") + ".png")));
        }
        return days;
    }

    private static String unknown(String name) {
        return ApiServer.error("CITY_NOT_FOUND", "没有该城市的天气: " + name);
    }
}
