package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The cloud weather readout of one city: current temperature, the icon-font code point of the
 * current condition (typeface, hex text) and the daily forecast, today first.
 */
public class WeatherCloudBean {

    private String city_name;
    private String now_tmp;
    /**
     * Hex text like weather_font: parse it base 16 to get the char, e.g. "f101" gives 61697.
     */
    private String typeface;
    private List<WeatherCloudDayBean> dailyBean;
    /** The picture of the current condition, when the answer gives one (the cards show it). */
    private ImageData nowICon;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /**
     * Today is at index 0. The list is null until set, so check it and its size before reading
     * days.
     */
    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public ImageData getNowICon() {
        return nowICon;
    }
}
