package com.zenbefen.android.factory.bean;

/**
 * A way an account can be reached: a bound platform (mobile, e-mail, QQ, Weibo, WeChat)
 * with the member and platform ids the API gives for it.
 */
public class BindPlatBean implements java.io.Serializable {
    /**
     * Every field is a String, which keeps the bean Serializable; a new field must be Serializable
     * too for the bean to go into a Bundle.
     */
    private String third_name;
    /**
     * Tells which platform the row is; compare it as text.
     */
    private String type;
    private String member_id;
    private String nick_name;
    private String platform_id;

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }
}
