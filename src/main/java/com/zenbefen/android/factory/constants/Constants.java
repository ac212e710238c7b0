/*
 * Shared compile-time keys and codes for the app: extras, preference names, comment, share, VOD,
 * order and ad parameters, broadcast action names and a few numbers. Several fields in different
 * groups hold the same text. For example, TITLE, Share_TITLE and VOD_TITLE are all "title", so
 * they address the same entry wherever they meet in one bundle or map. Only the two REFRESH_
 * strings are not final.
 */
package com.zenbefen.android.factory.constants;

public class Constants {

    /**
     * As static final constants these are inlined into each class that reads them, so a changed
     * value only takes effect in classes recompiled against it.
     */
    public static final int DETAULT_COUNT = 20;
    public static final int LEFT_RIGHT_DISTANCE = 50;
    /**
     * Each of these values starts with a dot; keep that when adding new entries of this kind.
     */
    public static final String M_LOGIN = ".login";
    public static final String M_LOGIN_BY_PHONE = ".loginbyphone";
    public static final String M_MAIN = ".main";
    public static final String M_UCENTER = ".ucenter";

    public static final String M_CONFIRMTEL = ".confirmtel";
    public static final String M_CHECKTEL = ".checkphone";
    public static final String M_SET_PASSWORD = ".setpwd";

    public static final String API = "api";


    public static final String IS_NIGHT_MODE = "is_night_mode";
    public static final String IS_REVEIVE_NOTIFY = "is_receive_notify";


    /**
     * 公共数据
     */
    public static final String APP_CUSTOM_ID = "custom_appid";//app ID
    public static final String APP_LANGUAGE = "appLanguage";    //app所选的语言

    /**
     * Among the comment keys, COMMENT_CONTENT_ID ("content_id") and COMMENT_CONTENTID
     * ("contentid") are different keys, so using the wrong one misses the entry.
     */
    public static final String COMMENT_APP_ID = "app_uniqueid";
    public static final String COMMENT_MOD_ID = "mod_uniqueid";
    public static final String COMMENT_ACTION_COMMENT = "comment_action_comment";   //发表评论
    public static final String COMMENT_ACTION_REPORT = "comment_action_report";     //举报评论
    public static final String COMMENT_ACTION_PRAISE = "comment_action_parise";     //点赞评论
    /**
     * Same value as SIGN, so both refer to one entry.
     */
    public static final String COMMENT_SIGN = "sign";
    public static final String COMMENT_CONTENT_ID = "content_id";                   //评论接口使用
    public static final String COMMENT_CONTENTID = "contentid";
    public static final String COMMENT_COLUMN_ID = "column_id";
    public static final String COMMENT_TITLE = "content_title";
    public static final String COMMENT_CONTENT = "content";
    public static final String COMMENT_CID = "cid";
    public static final String COMMENT_CMID = "cmid";
    public static final String COMMENT_FID = "fid";
    public static final String ADDRESS = "address";                             //评论地址
    /**
     * LAT_KEY and LNG_KEY are separate from BAIDU_LATITUDE and BAIDU_LONGITUDE, so a location can
     * carry both coordinate pairs side by side.
     */
    public static final String LAT_KEY = "latitude";                            //评论纬度
    public static final String LNG_KEY = "longitude";                           //评论经度
    public static final String BAIDU_LATITUDE = "baidu_latitude";               //百度地址纬度
    public static final String BAIDU_LONGITUDE = "baidu_longitude";             //百度地址经度


    public static final String TITLE = "title";
    public static final String SIGN = "sign";
    public static final String INDEX = "index";
    public static final String TEMPLATE = "template";
    public static final String FAILED = "failed";
    public static final String SUCCESS = "success";
    public static final String BEAN = "serializable_bean";
    public static final String LIST_STYLE = "_listStyleSet";
    public static final String EXTRA = "extra";//传值标记
    /**
     * Same value "id" as VOD_ID.
     */
    public static final String ID = "id";
    /*
    正交页面数据Key
     */
    public static final String MYSTYLEURL = "myStyleUrl";//模板地址
    public static final String MYFONTURL = "myFontUrl";//字体地址


    public static final String MeiTu = "meitu";//美图儿
    public static final String DUI_HUAN = "duihuan";//兑换
    public static final String JiFen = "jifen";//积分
    public static final String RenWu = "renwu";//任务
    public static final String LIFE = "life";//生活
    public static final String PingLun = "pinglun";//我的评论
    public static final String BrowseHistory = "browsehistory";//最近浏览
    public static final String ShouCang = "shoucang";//收藏
    public static final String MyComment = "mycomment";
    public static final String MyCache = "mycache";
    public static final String QrScanList = "qrScanList";
    public static final String Message = "message";

    public static final String YiJian = "yijian";//意见反馈

    /**
     * Same value as VOD_CONTENT_FROMID below.
     */
    public static final String CONTENT_FROMID = "content_fromid";


    /***share模块参数***/
    public static final String Share_TITLE = "title";
    /**
     * Same "pic_url" text as VOD_PIC_URL, and Share_CONTENT_URL matches VOD_CONTENT_URL.
     */
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";
    public static final String Share_MODULE = "module";
    public static final String Share_ONLY_IMAGE = "only_image";
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";
    public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";
    public static final String SHARE_BITMAP = "bitmap";
    public static final String SHARE_LON = "lon";//经度
    public static final String SHARE_LAT = "lat";//纬度
    /**
     * Same "content" text as COMMENT_CONTENT.
     */
    public static final String Share_CONTENT = "content";
    public static final String Share_CONTENT_URL = "content_url";
    public static final String Share_COLLECT_STATE = "share_collect_state";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_COLLECT = "share_action_collect";

    public static final String SHare_CUSTOM_FROM = "share_from";
    /*********************/


    public static String REFRESH_MODULE_LIST = "com.zenbefen.android.wuxiwireless.REFRESH_MODULE_LIST";
    /**
     * This field and REFRESH_MODULE_LIST above are plain static, not final. Any code can reassign
     * them at runtime, and they are not inlined into other classes.
     */
    public static String REFRESH_MIXTYPETWO_COLUMN = "com.zenbefen.android.factory.MixTypeTwoFragment.REFRESH_MIXTYPETWO_COLUMN"; //刷新栏目


    /**
     * Only the cancel code is negative, so a sign test separates it from the other two.
     */
    public static final int ORDER_PAY_FAIL = 0;//支付失败
    public static final int ORDER_PAY_SUCCESS = 1;//支付成功
    public static final int ORDER_PAY_CANCLE = -1;//支付取消


    /**
     * 广告
     */
    public static final String AD_BEAN = "AD_BEAN";
    public static final String AD_IMG = "AD_IMG";
    public static final String AD_TIME = "AD_TIME";
    public static final String AD_FORCE = "AD_FORCE";
    public static final String AD_FORCESHOW = "AD_FORCESHOW";
    public static final String AD_ISOVER = "AD_ISOVER";
    /**
     * These four codes are the strings "1" to "4". Compare them with equals rather than ==, and
     * parse them before any numeric use.
     */
    public static final String AD_SHOW = "1";
    public static final String AD_CLICK = "2";//广告是否点击
    public static final String AD_LOAD_SUCCESS = "3";//广告是否展示
    public static final String AD_LOAD_FAIL = "4";
    public static final String ISPUSH = "ispush";              //是否是通知栏推荐那条


    /**
     * Receivers must register for this exact action text, including its full dotted prefix.
     */
    public static final String ClearAllSecondActivity = "com.zenbefen.android.app.clearall";

    public static final String SLIDE_ACTION = "com.zenbefen.android.factory.main.SLIDE_ACTION";


    public static final int ORDER_REQUESTCODE = 1001;
    public static final String ORDER_PAY_URL = "ORDER_PAY_URL";
    public static final String ORDER_PAY_TYPE_LIST = "ORDER_PAY_TYPE_LIST";
    public static final String ORDER_PAY_TITLE = "ORDER_PAY_TITLE";
    public static final String Pay_SuccessUrl = "successUrl";
    public static final String Pay_CancleUrl = "cancelUrl";
    public static final String Pay_ErrorUrl = "errorUrl";
    public static final String SIGN_OFDRAFT = "sign_of_draft";                  //是否是草稿箱

    /**
     * Declared final static rather than static final; both orders mean the same.
     */
    public final static String ORDER_INFO = "ORDER_INFO";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_NUMBER = "ORDER_NUMBER";


    public static final String HIDE_ACTIONBAR = "HIDE_ACTIONBAR";  //没有顶部

    /**
     * Built by joining fourteen names with a comma between each and none at the end. Because every
     * part is a literal, the result is still a compile-time constant.
     */
    public final static String SCOPE = "get_user_info," + "get_simple_userinfo," + "get_user_profile," + "get_app_friends," + "add_share," + "add_topic," + "list_album," + "upload_pic," + "add_album," + "set_user_face," + "get_vip_info," + "get_vip_rich_info," + "get_intimate_friends_weibo," + "match_nick_tips_weibo";


    /**
     * VOD_TITLE, VOD_CONTENT_ID and VOD_COLUMN_ID hold the same text as TITLE, COMMENT_CONTENT_ID
     * and COMMENT_COLUMN_ID.
     */
    public static final String VOD_TITLE = "title";
    public static final String VOD_URL = "url";
    public static final String VOD_LOGO_URL = "logo_url";
    public static final String VOD_MODULE_ID = "module_id";
    public static final String VOD_CONTENT_ID = "content_id";
    public static final String VOD_RATIO_WIDTH = "ratio_width";
    public static final String VOD_RATIO_HEIGHT = "ratio_height";
    public static final String VOD_DURATION = "duration";
    public static final String VOD_VIDEO_ID = "video_id";
    public static final String VOD_TIME_STAMP = "timestamp";
    public static final String VOD_CONTENT_FROMID = "content_fromid";
    public static final String VOD_BUNDLE_ID = "bundle_id";
    public static final String VOD_BEAN = "vod_bean";
    public static final String VOD_COLUMN_ID = "column_id";
    public static final String VOD_COLUMN_NAME = "column_name";
    public static final String VOD_ID = "id";
    public static final String VOD_NAME = "name";
    public static final String VOD_IS_AUDIO = "is_audio";
    public static final String VOD_PUBLISH_TIME = "publish_time";
    public static final String VOD_CONTENT_URL = "content_url";
    public static final String VOD_SHARE_MAP = "share_map";
    public static final String VOD_PIC_URL = "pic_url";
    public static final String VOD_SHOWDANMAKU = "showDanmaku";

    //启动哪个模块
    public static final String MODULE_GO = "module_go";
    public static final String MODULE_LIST = "module_list"; //需要显示的模块列表


    /**
     * The value is "outLink" with a capital L, unlike the lowercase outlink field in ItemBaseBean,
     * and keys are case-sensitive.
     */
    public static final String OUTLINK = "outLink";


    public final static String MXU_PARAMS = "mxu_params";
}
