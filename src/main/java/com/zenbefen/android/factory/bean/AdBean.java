package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One video/image ad of an AdBaseBean (ADJsonUtil.getAdBean): type "video" or an image, its material URL, link, time in seconds and is_over ("1" = skippable).
 */
public class AdBean implements Serializable {
    private String material;
    /**
     * Compared as text: only "1" makes the ad skippable; null or any other value does not.
     */
    private String is_over;
    private String link;
    /**
     * Seconds as text; parse before use, and allow null or a non-numeric value.
     */
    private String time;
    private String type;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
