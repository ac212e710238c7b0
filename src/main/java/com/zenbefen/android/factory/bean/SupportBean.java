package com.zenbefen.android.factory.bean;

/**
 * A like ("support") the reader gave a comment, kept on the device with FinalDb: likes are not read
 * back from the server, so this record is what marks a comment as liked and stops a second like.
 * userId is the logged-in user's id, or Variable.ANONYMITY_SETTING_USER_ID for a like given
 * without login.
 */
public class SupportBean {
    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    private String sign;
    private String commentId;
    private String userId;

    public SupportBean() {
    }

    public SupportBean(String sign, String commentId, String userId) {
        this.sign = sign;
        this.commentId = commentId;
        this.userId = userId;
    }

    /**
     * String.valueOf turns null into "null", so two nulls match each other and a null also matches
     * the text "null". All three fields must agree.
     */
    public boolean matches(String sign, String commentId, String userId) {
        return String.valueOf(sign).equals(String.valueOf(this.sign))
                && String.valueOf(commentId).equals(String.valueOf(this.commentId))
                && String.valueOf(userId).equals(String.valueOf(this.userId));
    }
}
