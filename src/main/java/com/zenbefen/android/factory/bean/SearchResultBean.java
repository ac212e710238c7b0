package com.zenbefen.android.factory.bean;

/**
 * One hit of a news search: the title carries the found word between <em> tags, and module_id,
 * content_fromid and outlink open the item as a list tap does.
 */
public class SearchResultBean {
    /**
     * The hit's own id; opening the item goes by module_id, content_fromid and outlink instead.
     */
    private String id;
    private String content_fromid;
    private String module_id;
    private String outlink;
    private String title;
    private String column_name;
    private String img_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * Contains <em> markup around the found word, so show it through an HTML renderer or strip the
     * tags first.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
