/*
 * String keys grouped by purpose: app identity, base settings and user info, scswitchapp entries,
 * publish, praise and comment entries, barrage and websocket_link entries, and system settings.
 * Many use a "group/name" form with a slash, while others are single names. Each value must match
 * the name the consuming side looks up, since nothing here checks it.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {


    public static final String m2oSC_custom_appid = "m2oSC_custom_appid";
    /**
     * APP_ID and ANDROID_APP_ID are distinct keys ("app_id" and "android_appid"), and so are
     * APP_KEY and ANDROID_APP_KEY.
     */
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "appkey";
    public static final String ANDROID_APP_ID = "android_appid";
    public static final String ANDROID_APP_KEY = "android_appkey";

    public static final String BASE_SET = "baseset";
    public static final String BASE_UA = "useragent";
    public static final String USER_INFO = "userInfo";

    //智能扫描接口
    public static final String appName = "scswitchapp/appName";
    /**
     * These share the "scswitchapp/" prefix with appName above, so the four entries sit under one
     * group.
     */
    public static final String androidPackage = "scswitchapp/androidPackage";
    public static final String androidLaunch = "scswitchapp/androidLaunch";
    public static final String androidLink = "scswitchapp/androidLink";

    //发布类
    public static final String PUBLISH_COLUMN_URL = "publish/column_url";
    public static final String PUBLISH_CONTENT_URL = "publish/content_url";
    public static final String PUBLISH_DETAIL_URL = "publish/detail_url";
    public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";
    public static final String PUBLISH_GET_TREASURE_URL = "publish/get_treasure";
    public static final String PUBLISH_GETCONTENTBYID_URL = "publish/getContentById_url";    //通过id获取详情
    public static final String PUBLISH_GETSLIDEINFO_URL = "publish/getSlideInfo_url";    //通过id获取详情的相关滑动信息

    //获取点赞信息url
    public static final String PUBLISH_GET_PRAISE_URL = "publish/praise";
    public static final String PUBLISH_GET_PRAISE_INFO_URL = "publish/praise_info";

    //评论类
    public static final String COMMENT_URL = "comment/comment_url";
    public static final String COMMENT_HOT_URL = "comment/comment_hot_url";
    public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
    public static final String COMMENT_REPORT = "comment/comment_report";
    public static final String REPORT_REASON = "comment/report_reason";

    //评论发送弹幕接口
    public static final String COMMENT_GET_BARRAGE = "comment_get_barrage";
    /**
     * Unlike the publish and comment entries, these three have no group prefix.
     */
    public static final String COMMENT_CREATE_BARRAGE = "comment_barrage_create";
    public static final String COMMENT_LIVE_BARRAGE = "websocket_link";

    //发表评论
    public static final String ADD_COMMENT_URL = "comment/addComment_url";

    /**
     * Plain keys with no slash, like BASE_SET and BASE_UA above.
     */
    public static final String SYSTEM_SET = "systemset";
    public static final String USERAGENT_USERNAME = "useragent_username";
    public static final String YOUZAN_UA = "youzan_ua";
    public static final String SHOW_PERCENT_COUNT = "show_percent_count";


}
