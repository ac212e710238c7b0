/*
 * Stores one card-page row as plain fields with getters and setters and no logic of its own. The
 * ad fields and Serializable come from CustomAdBean. Putting a row into a Bundle whole therefore
 * also needs its ImageData field to serialize; CardPicBean already does. Every String field is
 * null until set, and the four boolean flags default to false.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the card home page (CardListTypeTwoAdapter): a card header (is_title) or an item drawn
 * by the card view of its cssid. The group flags (firstItem, lastItem, firstSlider) are set by
 * CardJosnUtil from the card it belongs to; an ad row carries the CustomAdBean fields.
 */
public class CardItemBean extends CustomAdBean {
    /**
     * cssid chooses the card view for the row and is kept as text, so an absent value stays null
     * instead of turning into a default number.
     */
    private String cssid;
    /**
     * Picture of the row as an ImageData object, not a plain URL string like material.
     */
    private ImageData indexpic;
    /**
     * Children of the card, such as pictures, grid cells or slide pages; null until set, so code
     * that walks it must check for null before iterating.
     */
    private ArrayList<CardPicBean> childs_data;
    private String youdao_ad_id;
    private String module_id;
    private String title;
    private String brief;
    private String content_id;
    private String material;
    private String ad_brief;
    /**
     * card_mark and its colour are separate strings; either can be null while the other is set.
     */
    private String card_mark;
    private String card_mark_color;
    private String create_time;
    private String front_color;
    private String more_link;
    private String outlink;
    private String dingbian_inner_show;
    private String dingbian_outer_show;
    private String is_front_title;
    /**
     * Held as the raw string from the reply rather than a boolean, so no header-or-item decision
     * is made inside this bean.
     */
    private String is_title;
    private String source_from;
    /**
     * Group position flags start false, so a row that CardJosnUtil never marked counts as neither
     * the first nor the last of its card.
     */
    private boolean firstItem;
    private boolean firstSlider;
    private boolean lastItem;
    /**
     * read lives only in this object; nothing in the bean writes it to storage.
     */
    private boolean read;

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing children through it
     * changes this row.
     */
    public ArrayList<CardPicBean> getChilds_data() {
        return childs_data;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here.
     */
    public void setChilds_data(ArrayList<CardPicBean> childs_data) {
        this.childs_data = childs_data;
    }

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getDingbian_inner_show() {
        return dingbian_inner_show;
    }

    public void setDingbian_inner_show(String dingbian_inner_show) {
        this.dingbian_inner_show = dingbian_inner_show;
    }

    public String getDingbian_outer_show() {
        return dingbian_outer_show;
    }

    public void setDingbian_outer_show(String dingbian_outer_show) {
        this.dingbian_outer_show = dingbian_outer_show;
    }

    public String getIs_front_title() {
        return is_front_title;
    }

    public void setIs_front_title(String is_front_title) {
        this.is_front_title = is_front_title;
    }

    public String getIs_title() {
        return is_title;
    }

    public void setIs_title(String is_title) {
        this.is_title = is_title;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    /**
     * Only stores this row's flag; it does not clear firstItem on other rows of the same card.
     */
    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isFirstSlider() {
        return firstSlider;
    }

    public void setFirstSlider(boolean firstSlider) {
        this.firstSlider = firstSlider;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
