/*
 * Holds one video-on-demand record as plain values: twenty-three String fields and two int fields,
 * each read and written through its own getter and setter with no checks or conversion. A parser
 * fills an instance through the setters, and screens read it back through the getters or pass the
 * whole object on. Every field is a String or an int, so the object serializes as a whole. A new
 * field must also be Serializable or transient, or writing the object fails with
 * NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A VOD column or one of its programmes (MixMediaJsonParse.getVodList / getVodDetailBean); serializable because it travels in intent bundles.
 */
public class VodBean implements Serializable {
    /**
     * Text fields stay null until their setter runs, so readers must allow null for any value the
     * reply did not carry.
     */
    private String title;
    private String id;
    private String indexpic;
    /**
     * Counts such as comment_num and click_num are kept as the reply's text; a caller that needs a
     * number must parse it and handle null or non-numeric text itself.
     */
    private String comment_num;
    private String is_audio;
    private String name;
    private String brief;
    private String click_num;
    private String content_url;
    private String video;
    private String bundle_id;
    private String column_id;
    private String content_id;
    private String logo;
    /**
     * The two ratio fields are ints, so they read 0 rather than null when never set; dividing by
     * an int 0 throws ArithmeticException, so check for 0 before scaling by ratioHeight or
     * ratioWidth.
     */
    private int ratioHeight;
    private int ratioWidth;
    private String column_name;
    private String content_fromid;
    private String content_update_time;
    /**
     * duration, content_update_time and publish_time are text as received; no format is checked or
     * converted here.
     */
    private String duration;
    private String icon;
    private String keywords;
    private String module_id;
    private String publish_time;
    private String site_id;

    /**
     * Getters return the stored reference itself, and setters store the argument as given, null
     * included; nothing here trims, validates or copies.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    /**
     * Any int is accepted, negatives included, and the bean keeps no relation between height and
     * width.
     */
    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
