package com.zenbefen.android.factory.bean;

/**
 * One saved favourite, a FinalDb row. id is the content id and the row key, so an item is saved
 * once and found or removed by it; outlink reopens the item from the favourites list, pic1 is its
 * picture. The field names match the keys of the map the favourite helper is given.
 */
public class FavorBean {

    /**
     * A String key. FinalDb only auto-increments an int id, so the caller must set this before
     * saving. Two saves with one id refer to the same favourite.
     */
    private String id;
    private String module_id;
    private String title;
    private String pic1;
    /**
     * Must be a link the app can open again, since reopening from the favourites list uses only
     * this.
     */
    private String outlink;
    private String favor_count;
    private String comment_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
