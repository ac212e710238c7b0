package com.zenbefen.android.factory.bean;

/**
 * A chosen city of the weather screen, stored with FinalDb: its name, the last forecast reply as
 * text (read by WeatherJsonUtil.getWeatherNewBean; empty until fetched) and the time of that
 * fetch. The rows' id order is the cities' display order, the first being the default city.
 */
public class WeatherDBNewBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    /**
     * Display order comes from the row id, not from this name, so renaming a city keeps its place.
     */
    private String city_name;
    private String data;
    /**
     * Time of the last fetch; a long field is 0 until it is set, so 0 marks a row never fetched.
     */
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
