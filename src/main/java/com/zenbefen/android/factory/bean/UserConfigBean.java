package com.zenbefen.android.factory.bean;

/**
 * How the login screen shows its built-in login or register button (type "login" or "register"):
 * opened "0" keeps the built-in form, otherwise the button opens url or is hidden.
 */
public class UserConfigBean {
    private String type;
    private String opened;
    private String text;
    /**
     * Only read when opened is not "0"; with the built-in form it plays no part.
     */
    private String url;
    private String member_name_hint;
    private String password_hint;

    public String getType() {
        return type;
    }

    public String getOpened() {
        return opened;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getMember_name_hint() {
        return member_name_hint;
    }

    public String getPassword_hint() {
        return password_hint;
    }
}
