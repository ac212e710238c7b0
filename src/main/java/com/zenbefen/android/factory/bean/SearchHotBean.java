package com.zenbefen.android.factory.bean;

/**
 * A hot search word from the search module's hot-words request, with its rank (index, from 1).
 */
public class SearchHotBean {
    private String name;
    /**
     * Rank counted from 1, so 0 is the unset int default rather than a real rank.
     */
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
