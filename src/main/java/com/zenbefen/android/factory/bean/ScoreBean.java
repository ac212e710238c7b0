package com.zenbefen.android.factory.bean;

/**
 * What posting a comment earned: the comment's state ("0" waits for review, "1" is published) and
 * the points text (copywriting_credit; empty, "false" or "0" when none) shown after posting.
 */
public class ScoreBean {
    /**
     * Compared as text: "0" and "1" are strings here, and any other value, null included, is
     * neither state.
     */
    private String state;
    private String copywriting_credit;
    private String copywriting;

    public String getState() {
        return state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public String getCopywriting() {
        return copywriting;
    }
}
