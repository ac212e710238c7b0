package com.zenbefen.android.factory.bean;

/**
 * One tab of a column bar: the name it shows and what it stands for (mostly a TagBean, a plain
 * string for the "all" tab), which the list behind the tab reads back with getTag.
 */
public class TabData {

    private String title;
    /**
     * Object, so check the type before casting: a TagBean, or a String for the "all" tab.
     */
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
