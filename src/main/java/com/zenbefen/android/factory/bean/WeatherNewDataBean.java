/*
 * Gathers one city's forecast in a single object: four lists (daily and hourly WeatherDayBean
 * entries, life indexes, audio items), one WeatherNewIndexBean for air quality, ImageData for the
 * background and current icon, and the current readings as text. It is a plain holder with one
 * getter and setter per field and no logic, so whatever fills it decides the content and a reader
 * sees exactly that. Every field starts null and stays so until its setter runs.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The per-city forecast (the "basic" object of weather/detail_url with city_name): current conditions, hourly and daily forecast, air quality, the life indexes (drsg, cw, flu, uv, sport, trav in that order) and weather-radio items.
 */
public class WeatherNewDataBean {
    /**
     * Daily and hourly entries share the WeatherDayBean type, so the list an entry sits in is the
     * only thing that tells them apart.
     */
    private List<WeatherDayBean> dailyBean;
    private ImageData background;
    private String city_name;
    /**
     * Air quality shares its type with each life index; nothing here stops either kind of field
     * being set on it.
     */
    private WeatherNewIndexBean aqiIndexBean;
    private List<WeatherAudioBean> audio_list;
    private List<WeatherDayBean> hourlyBean;
    /**
     * A reader choosing a life index by position depends on the list being filled in the order the
     * class comment gives; nothing here checks it.
     */
    private List<WeatherNewIndexBean> lifeIndexBean;
    /**
     * nowICon keeps its mixed-case spelling in getNowICon and setNowICon, so code that maps fields
     * by name must use that exact form.
     */
    private ImageData nowICon;
    private String nowTxt;
    /**
     * The now_ readings are all Strings kept as given; a caller turning one into a number handles
     * null and bad text itself.
     */
    private String now_deg;
    private String now_dir;
    private String now_fl;
    private String now_hum;
    private String now_pcpn;
    private String now_pres;
    private String now_sc;
    private String now_spd;
    private String now_tmp;
    private String now_vis;
    private String share_url;
    /**
     * update_time and update_timestamp are set separately, and nothing keeps them in step.
     */
    private String update_time;
    private String update_timestamp;

    /**
     * Returns the stored list itself, not a copy: adding to or clearing it changes this bean.
     */
    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public ImageData getBackground() {
        return background;
    }

    public void setBackground(ImageData background) {
        this.background = background;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public WeatherNewIndexBean getAqiIndexBean() {
        return aqiIndexBean;
    }

    public void setAqiIndexBean(WeatherNewIndexBean aqiIndexBean) {
        this.aqiIndexBean = aqiIndexBean;
    }

    public List<WeatherAudioBean> getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(List<WeatherAudioBean> audio_list) {
        this.audio_list = audio_list;
    }

    public List<WeatherDayBean> getHourlyBean() {
        return hourlyBean;
    }

    public void setHourlyBean(List<WeatherDayBean> hourlyBean) {
        this.hourlyBean = hourlyBean;
    }

    public List<WeatherNewIndexBean> getLifeIndexBean() {
        return lifeIndexBean;
    }

    public void setLifeIndexBean(List<WeatherNewIndexBean> lifeIndexBean) {
        this.lifeIndexBean = lifeIndexBean;
    }

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public String getNow_deg() {
        return now_deg;
    }

    public void setNow_deg(String now_deg) {
        this.now_deg = now_deg;
    }

    public String getNow_dir() {
        return now_dir;
    }

    public void setNow_dir(String now_dir) {
        this.now_dir = now_dir;
    }

    public String getNow_fl() {
        return now_fl;
    }

    public void setNow_fl(String now_fl) {
        this.now_fl = now_fl;
    }

    public String getNow_hum() {
        return now_hum;
    }

    public void setNow_hum(String now_hum) {
        this.now_hum = now_hum;
    }

    public String getNow_pcpn() {
        return now_pcpn;
    }

    public void setNow_pcpn(String now_pcpn) {
        this.now_pcpn = now_pcpn;
    }

    public String getNow_pres() {
        return now_pres;
    }

    public void setNow_pres(String now_pres) {
        this.now_pres = now_pres;
    }

    public String getNow_sc() {
        return now_sc;
    }

    public void setNow_sc(String now_sc) {
        this.now_sc = now_sc;
    }

    public String getNow_spd() {
        return now_spd;
    }

    public void setNow_spd(String now_spd) {
        this.now_spd = now_spd;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getNow_vis() {
        return now_vis;
    }

    public void setNow_vis(String now_vis) {
        this.now_vis = now_vis;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(String update_timestamp) {
        this.update_timestamp = update_timestamp;
    }
}
