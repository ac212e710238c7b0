/*
 * Stores one card child as five plain String fields with getters and setters; the ad fields and
 * Serializable come from CustomAdBean. Every field is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * One child of a card (childs_data): a picture, grid cell or slide page, which may be an ad.
 */
public class CardPicBean extends CustomAdBean {
    private String youdao_ad_id;
    /**
     * url and outlink are separate strings, so a child may carry a picture with no link, or a link
     * with no picture.
     */
    private String url;
    private String outlink;
    private String brief;
    private String title;

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
