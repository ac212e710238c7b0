package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The fields every ad shares: list cards that may be ads build on it, and the start-up ad is one.
 * It travels in a Bundle ("serializable_bean") to the page an ad opens, so it is Serializable.
 * imptracker and clktracker hold third-party report URLs, several joined by "{_hgnext}".
 */
public class CustomAdBean implements Serializable {

    /** False for ordinary content, so only real ads are reported. */
    private boolean isAD;
    /**
     * Subclasses such as CardItemBean and CardPicBean inherit Serializable, so every field they
     * add must be Serializable too.
     */
    private String ad_id;
    private String ad_title;
    private String ad_outlink;
    /**
     * One or more URLs joined by "{_hgnext}"; split before reporting, and expect null when the ad
     * sends none.
     */
    private String imptracker;
    /**
     * Joined the same way as imptracker.
     */
    private String clktracker;

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }
}
