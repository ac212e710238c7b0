/*
 * Holds one index as ten text fields with a getter and setter each, no checks and no conversion;
 * one type covers both kinds of index, and any field not set stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * An index of the forecast: the air quality values, or one life index (brf short verdict, txt advice).
 */
public class WeatherNewIndexBean {
    /**
     * brf and txt sit beside the air quality fields in one object; nothing here keeps either group
     * empty when the other is filled.
     */
    private String brf;
    private String txt;
    /**
     * aqi and the pollutant readings are Strings, so comparing or ranking them needs the caller to
     * parse them and handle null.
     */
    private String aqi;
    private String co;
    private String no2;
    private String o3;
    private String pm10;
    private String pm25;
    private String qlty;
    private String so2;

    public String getBrf() {
        return brf;
    }

    public void setBrf(String brf) {
        this.brf = brf;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getQlty() {
        return qlty;
    }

    public void setQlty(String qlty) {
        this.qlty = qlty;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }
}
