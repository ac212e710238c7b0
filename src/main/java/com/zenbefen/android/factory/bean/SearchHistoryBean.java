package com.zenbefen.android.factory.bean;

/**
 * A word the user searched for, kept in the local database (FinalDb) for the search page's history.
 */
public class SearchHistoryBean {
    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    /**
     * The row id, not this word, is the table key, so the same word can sit in two rows.
     */
    private String keyword;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
