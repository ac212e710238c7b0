package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a news list as the list parsers fill it from the API (NewsJsonUtil and the
 * other list parsers), and as item views and the detail screen read it. The fields every list
 * item has are ItemBaseBean's.
 */
public class NewsBean extends ItemBaseBean implements java.io.Serializable {
    private String bundle_id;
    private String column_id;
    /**
     * Text, not a boolean. Compare it as a string.
     */
    private String isComment;
    /**
     * module and slide are primitive booleans, false unless a parser sets them.
     */
    private boolean module;
    private String publish_user;
    private boolean slide;
    private String sub_title;
    /**
     * A timestamp as text. Parse it before sorting or formatting.
     */
    private String publish_time_stamp;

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

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }
}
