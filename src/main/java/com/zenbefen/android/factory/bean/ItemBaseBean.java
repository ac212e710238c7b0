/*
 * Plain data bean for one list entry, carrying content text, media links, counters and ad
 * placement data through getters and setters with no checks or conversion. Most fields are
 * protected, so subclasses and code in the same package can read them directly. The ad fields and
 * both card-mark fields are private and can only be reached through their accessors. Counts and
 * the is_have_content_* flags are Strings kept exactly as set, so callers parse them themselves.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class ItemBaseBean {

    /**
     * Every String field stays null until its setter runs, so readers must handle null.
     */
    protected String id;
    protected String title;
    protected String brief;

    protected String imgUrl;
    protected String tuji_num;
    private String card_mark_color;//标签颜色
    protected String outlink;

    protected String publish_time;
    protected String module_id;
    protected String content_id;
    protected String content_fromid;
    /**
     * Stored as text with no unit or format enforced here, so callers parse it.
     */
    protected String duration;


    protected String keywords;
    protected String column_name;//栏目名字，空间专用

    protected String content_url;
    protected String create_user;
    protected String video;
    protected String cssid;
    protected String source;
    protected String author;
    /**
     * These three flags are Strings, not booleans, so a check has to compare the text the setter
     * received.
     */
    protected String is_have_content_tuji;
    protected String is_have_content_video;
    protected String is_have_content_audio;
    /**
     * The three counters are text too. A count such as 1200 arrives as "1200" and must be parsed
     * before any arithmetic, and Integer.parseInt throws on null or non-numeric text.
     */
    protected String comment_num;//评论数
    protected String click_num;//点击数
    protected String praise_num;//赞数量
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through the getter.
     */
    protected List<String> child_datas;

    /**
     * No data field here sets it; it stays false until setRead is called.
     */
    protected boolean isRead;

    /**
     * Defaults to 0. Read it together with isAd, since 0 is also the value for items that were
     * never given a position.
     */
    private int adPos; //唯一标识广告位，用于防止广告错位
    private boolean isAd;//标识是否是广告
    private String card_mark;//标签name

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCard_mark_color() {
        return card_mark_color;
    }

    /**
     * Kept as the raw colour text, and no format is checked here.
     */
    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Changes this object in place, so any list holding this item sees the new state.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public String getIs_have_content_tuji() {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_audio() {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    /**
     * Returns the same list object passed to setChild_datas, or null if it was never set.
     */
    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    /**
     * content_id and id are separate fields, and setting one never changes the other.
     */
    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getCard_mark() {
        return card_mark;
    }

    /**
     * card_mark and card_mark_color are set separately, and nothing keeps them in step.
     */
    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }
}
