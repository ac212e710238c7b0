package com.zenbefen.android.factory.bean;

/**
 * One entry of the points log: what it was for, an optional remark with its icon, and the signed
 * amount (e.g. "+5积分", "-10积分").
 */
public class MyJiFenItemBean {
    private String title;
    private String remark;
    private ImageData icon;
    /**
     * Signed text with its unit, e.g. "-10积分", so it cannot be parsed as a number directly.
     */
    private String credit1;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public ImageData getIcon() {
        return icon;
    }

    public String getCredit1() {
        return credit1;
    }
}
