package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One day of the points log: its date and the entries of that day. The list is mutable because
 * JiFenCenterActivity merges a day that is split over two pages.
 */
public class MyJiFenBean {
    private String dateline;
    private List<MyJiFenItemBean> lists;

    public String getDateline() {
        return dateline;
    }

    /**
     * Returns the list itself, so merging a split day changes this bean in place.
     */
    public List<MyJiFenItemBean> getLists() {
        return lists;
    }
}
