package com.zenbefen.android.factory.bean;

/**
 * One browsed item, a FinalDb row kept by the history helper when a list item is opened. id is the
 * row key (the item's id, so a second visit replaces the row); indexpic is the picture URL and
 * outlink reopens the item from the history list.
 */
public class BrowseHistoryBean {

    /**
     * A String key, so FinalDb does not number it. It must be set to the item's id before saving,
     * or repeat visits to the same item add rows instead of replacing one.
     */
    private String id;
    /**
     * Columns are named after these fields, so renaming a field changes the stored table.
     */
    private String content_id;
    private String brief;
    private String indexpic;
    private String outlink;
    private String module_id;
    private String title;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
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
}
