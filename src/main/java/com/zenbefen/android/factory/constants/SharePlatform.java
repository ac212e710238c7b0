package com.zenbefen.android.factory.constants;

/**
 * The share platforms, by the names that the template's "share_plant" list (comma separated)
 * gives them; the share screens key their icons by these.
 */
public class SharePlatform {
    /**
     * Values must match the template's share_plant names exactly, because icons are keyed by them;
     * change both together.
     */
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_TENXUN = "tencent";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qqzone";
    /**
     * WeChat friends and timeline are separate platforms with separate names.
     */
    public static final String SHARE_WEIXINFRIEND = "weixin";
    public static final String SHARE_WEIXINTIMELINE = "weixin_timeline";
}
