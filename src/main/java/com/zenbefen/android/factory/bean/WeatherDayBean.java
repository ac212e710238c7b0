/*
 * Holds one forecast entry as thirteen text fields and two ImageData references. Each field has a
 * plain getter and setter with no checks or conversions, so every value reads back exactly as it
 * was set, null included, and any field never set stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * One hour or one day of the per-city forecast; daily entries carry the day and night condition and icons, tmpMax/tmpMin as whole degrees.
 */
public class WeatherDayBean {
    /**
     * Kept as the text it was set with; nothing here parses it, so sorting or comparing entries by
     * date is up to the caller.
     */
    private String date;
    private String deg;
    private String dir;
    private String hum;
    private String pop;
    private String pres;
    private String sc;
    private String spd;
    /**
     * The getters hand back the very ImageData object that was set, so a change made through one
     * reference shows through the other.
     */
    private ImageData icon_d;
    private ImageData icon_n;
    /**
     * tmpMax and tmpMin are Strings: a caller doing arithmetic must parse them and cope with null
     * or non-numeric text itself.
     */
    private String tmpMax;
    private String tmpMin;
    private String txt_d;
    /**
     * tmp is separate from the tmpMax/tmpMin pair; nothing ties them together or checks that it
     * falls between them.
     */
    private String tmp;
    private String txt_n;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeg() {
        return deg;
    }

    public void setDeg(String deg) {
        this.deg = deg;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPres() {
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public ImageData getIcon_d() {
        return icon_d;
    }

    public void setIcon_d(ImageData icon_d) {
        this.icon_d = icon_d;
    }

    public ImageData getIcon_n() {
        return icon_n;
    }

    public void setIcon_n(ImageData icon_n) {
        this.icon_n = icon_n;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getTxt_n() {
        return txt_n;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }
}
