package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One day of the plain weather reply (api weather/detail_url), the first entry being today.
 * temp_range is display text such as "12~20℃"; weather_font is the hex code point of the icon in
 * the weather icon font; image_url_list holds icon image URLs, the first one shown.
 */
public class WeatherBean {

    private String city_name;
    private String temp_range;
    private String cur_temp;
    private String weather_brief;
    private String weather_font;
    private List<String> image_url_list;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(String cur_temp) {
        this.cur_temp = cur_temp;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public void setWeather_brief(String weather_brief) {
        this.weather_brief = weather_brief;
    }

    public String getWeather_font() {
        return weather_font;
    }

    public void setWeather_font(String weather_font) {
        this.weather_font = weather_font;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(List<String> image_url_list) {
        this.image_url_list = image_url_list;
    }
}
