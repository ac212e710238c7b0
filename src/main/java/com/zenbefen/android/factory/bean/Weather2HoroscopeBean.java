/*
 * Holds one sign's horoscope values as eleven String fields, each with a plain getter and setter
 * that store and return the text as given.
 */
package com.zenbefen.android.factory.bean;

/**
 * One sign of the horoscope reply: its name, the star ranks and the lucky values.
 */
public class Weather2HoroscopeBean {
    /**
     * All values, ranks and lucky values included, are kept as text; a caller wanting a number
     * must parse it and allow null when the reply left a value out.
     */
    private String aqys;
    private String gzzk;
    private String jkzs;
    private String lctz;
    private String name;
    private String spxz;
    private String stzs;
    private String xysz;
    private String xyys;
    private String zhgs;
    private String zhys;

    public String getAqys() {
        return aqys;
    }

    /**
     * Setters accept null and empty text; there is no validation or copying.
     */
    public void setAqys(String aqys) {
        this.aqys = aqys;
    }

    public String getGzzk() {
        return gzzk;
    }

    public void setGzzk(String gzzk) {
        this.gzzk = gzzk;
    }

    public String getJkzs() {
        return jkzs;
    }

    public void setJkzs(String jkzs) {
        this.jkzs = jkzs;
    }

    public String getLctz() {
        return lctz;
    }

    public void setLctz(String lctz) {
        this.lctz = lctz;
    }

    /**
     * name identifies the sign; the other ten fields describe it, and nothing here ties them
     * together or checks them.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpxz() {
        return spxz;
    }

    public void setSpxz(String spxz) {
        this.spxz = spxz;
    }

    public String getStzs() {
        return stzs;
    }

    public void setStzs(String stzs) {
        this.stzs = stzs;
    }

    public String getXysz() {
        return xysz;
    }

    public void setXysz(String xysz) {
        this.xysz = xysz;
    }

    public String getXyys() {
        return xyys;
    }

    public void setXyys(String xyys) {
        this.xyys = xyys;
    }

    public String getZhgs() {
        return zhgs;
    }

    public void setZhgs(String zhgs) {
        this.zhgs = zhgs;
    }

    public String getZhys() {
        return zhys;
    }

    public void setZhys(String zhys) {
        this.zhys = zhys;
    }
}
