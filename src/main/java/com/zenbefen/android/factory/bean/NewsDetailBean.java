/*
 * Gathers one article's detail as separate fields that the detail screen reads after a parser sets
 * them: text fields for ids, title, body and counts, two string arrays, a list of NewsBean items
 * and a string map. Each setter stores the reference it is given and each getter returns it as is,
 * so the arrays, the list and the map are shared with the caller rather than copied. Anything
 * never set is null, and favor is false.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * One article as the detail reply (api publish/detail_url) gives it: the body with its m2o_mark
 * markers, the pictures that fill them (material, each picture's link in outurl), the media list,
 * special banners (specialData) and what sharing (shareMap) and comments need.
 */
public class NewsDetailBean {
    /**
     * Three separate ids are held (id, content_id, content_fromid). The class does not derive one
     * from another, so each must be set on its own.
     */
    private String id;
    private String content_id;
    private String content_fromid;
    private String bundle_id;
    private String module_id;
    private String column_id;
    private String title;
    private String brief;
    private String content;
    /**
     * content_material_list is kept as one String, unlike the material array, so any structure in
     * it is left for the reader to parse.
     */
    private String content_material_list;
    private String content_url;
    /**
     * indexpic is a plain String here, not the ImageData object MessageBean uses for its picture,
     * so no width or height comes with it.
     */
    private String indexpic;
    private String keywords;
    private String source;
    private String publish_time;
    private String isComment;
    /**
     * These counts are kept as text; parse them before any arithmetic and allow for null or
     * non-numeric values.
     */
    private String comment_num;
    private String praise_num;
    /**
     * A primitive boolean, so a reply that never sets it reads as not a favourite. Its getter is
     * named getFavor rather than isFavor.
     */
    private boolean favor;
    /**
     * material is paired by index with outurl, so picture i's link is outurl[i]. The setters
     * accept any two arrays and do not check that their lengths match.
     */
    private String[] material;
    private String[] outurl;
    private ArrayList<NewsBean> specialData;
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public boolean getFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
