package com.zenbefen.android.factory.bean;

/**
 * One item of a special topic's list (SpecialDetailListActivity): a news item that the list draws
 * and opens like the column lists do.
 */
public class SpecialContent extends NewsBean {
}
