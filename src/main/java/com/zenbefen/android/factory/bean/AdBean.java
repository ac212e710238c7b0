package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One video ad of an AdBaseBean: type "image" shows material (an image URL) for time (milliseconds, or seconds when under 1000) before the video; is_over "1" lets the viewer skip it.
 */
public class AdBean implements Serializable {

    private String type;
    private String material;
    private String time;
    private String is_over;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

}
