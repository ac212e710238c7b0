package com.zenbefen.android.factory.bean;

/**
 * One cached app-level reply (e.g. the contribution themes), stored with FinalDb and keyed by
 * its request URL. Util.save fills it by reflection, so data, url and save_time must be declared
 * here (not inherited) with String setters, and the class needs a public no-arg constructor.
 */
public class DBAppBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    /**
     * The lookup key: a read must use the same request URL as the save, query string included, or
     * the cache misses.
     */
    private String url;
    private String data;
    /** Milliseconds since the epoch as text, shown as the list's last refresh time. */
    private String save_time;

    public int getId() {
        return id;
    }

    /**
     * Leave it unset on a new row so FinalDb numbers it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
