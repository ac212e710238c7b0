/*
 * Holds one advert as nine String fields with plain getters and setters; values are stored and
 * returned as given, with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One advert of the weather screen's ad reply; material is the picture URL.
 */
public class WeatherAdBean {
    /**
     * Both ad_id and id are kept as separate text fields; nothing in this class relates one to the
     * other.
     */
    private String ad_id;
    private String brief;
    private String clktracker;
    private String id;
    /**
     * imptracker and clktracker are held as text only; this class sends nothing, so any tracking
     * request is up to the code that reads them.
     */
    private String imptracker;
    private String link;
    private String material;
    private String mtype;
    private String title;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMaterial() {
        return material;
    }

    /**
     * material is stored unchecked, so a null or empty picture address reaches whatever loads the
     * image as it is.
     */
    public void setMaterial(String material) {
        this.material = material;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
