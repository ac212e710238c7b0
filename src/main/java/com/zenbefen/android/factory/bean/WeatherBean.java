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

    public String getCur_temp() {
        return cur_temp;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    /**
     * Hex text, not the glyph: "e60b" read with Integer.parseInt(s, 16) is 58891, the char to draw
     * in the icon font. A null or non-hex value throws.
     */
    public String getWeather_font() {
        return weather_font;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }
}
