/*
 * Holds one remind entry as text fields that are set and read back unchanged. It is Serializable
 * so it can be put into a Bundle or Intent extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * A count the user page shows beside a menu row (new messages, points), keyed by mark.
 */
public class MineRemindBean implements java.io.Serializable {
    /**
     * total and totalsum are both kept as text and the class does not relate them. Parse either
     * one only after checking for null or non-numeric text.
     */
    private String total;
    private String totalsum;
    private String mark;
    private String title;
    private String url;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalsum() {
        return totalsum;
    }

    public void setTotalsum(String totalsum) {
        this.totalsum = totalsum;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
