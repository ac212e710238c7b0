package com.zenbefen.android.factory.bean;

import net.tsz.afinal.db.annotation.sqlite.Transient;

/**
 * A column (tab) of a list container, as the column API returns it and as the column sorting
 * keeps it in FinalDb. linkUrl is "mxuinner://sign?params" for a page inside the app or an http
 * address; haveSecondColumn "1" gives the page sub-columns; is_dy "1" means the user shows the
 * column, "0" that it was moved to the hidden ones.
 */
public class TagBean implements Cloneable {

    private String id;
    private String name;
    private String linkUrl;
    private String haveSecondColumn;
    private String is_dy;
    private String subscribe;
    private String new_tag;
    private String keyword;
    private String isKeyWord;
    private String column_num;
    /** Hidden flag kept by the column sorting (an int column in the table). */
    private int hide;
    /** The module whose column sorting keeps this column (ColumnSortUtil). */
    private String sign;
    /** Column icons; not a column, FinalDb stores only plain values. */
    @Transient
    private IconBean icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getKeyword() {
        return keyword;
    }

    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Set this before saving: the rows of every module sit in the one TagBean table, and sign
     * tells whose sort a row belongs to.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * A shallow copy, so the container can put the same local column into a second list without
     * both lists sharing one object.
     */
    @Override
    public TagBean clone() {
        try {
            // Shallow: the copy shares the same IconBean, so changing the icon's fields shows in
            // both, while setIcon on one leaves the other alone.
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable; an AssertionError marks a broken
            // invariant rather than a recoverable case.
            throw new AssertionError(e);
        }
    }

    /**
     * The column's icon addresses; icon_2 is the one the column grid shows.
     */
    public static class IconBean {

        private String icon_2;

        public String getIcon_2() {
            return icon_2;
        }

    }
}
