/*
 * Keeps the app's process-wide settings and session state in public static fields: build and
 * device info, screen metrics, the signed-in user, location, ad and push flags, third-party share
 * keys, and the module lists. Any class reads and writes them directly, with no locking, and every
 * value is lost when the process ends. The one method, initDefaultModule, turns mCusAppList into
 * an ordered module list. As side effects it sets MODULE_FIXED and uses isExiestMore as a scratch
 * flag, which it clears before returning.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;
import com.zenbefen.android.factory.views.slide.SlideImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Variable {

    public static final String INDEX = "index";
    public static final String MARKET_ID = "4";

    public static String API_KEY = "";
    public static String APP_ID = "";//app唯一标示
    public static String DATABASE_NAME = "";//数据库名称
    public static String APP_LANGUAGE = "Chinese";//默认为中文 ;保存修改后的语言
    public static int DATABASE_VERSION = 1;//数据库版本
    public static int SDK_VERSION = 0;//sdk版本
    public static boolean IS_DEBUG = true;//正式包改为false
    public static boolean CRASH_2_FILE = true;//正式包改为false
    public static String DEFAULT_LOG_TAG = "appplant";//打印日志标志
    public static String APP_VERSION_NAME = "0.0.0";//版本名称
    public static String APP_PROPERT = "";
    public static String APP_USER_AGENT = "";//User-Agent
    public static String APP_NAME_ZH = "";//应用中文名称
    public static String APP_NAME_EN = "";//应用英文名称
    public static String APP_CUSTOM_ID = "";//应用客户ID
    public static String YOUZAN_USER_AGENT = "";//有赞用
    public static String M2O_SC_CUSTOM_APP_ID = "";//M2O scApaasAppId
    /* 状态信息 */
    public static String APP_VERSION_CODE = "0";//app版本号
    public static String DEVICE_TOKEN = "";//app运行的设备token

    public static String FILE_PATH = "";//app缓存文件路径
    public static String LOG_PATH = "";//appseries log 2 file
    public static String LOG_PATH_DEBUG = "";//appseries log 2 file debug
    /**
     * Stored as an int; on Android's 0–255 alpha scale, 229 is about 90% opaque (229 / 255 ≈ 0.9).
     */
    public static int ACTIONBAR_ALPHA = 229;//保存actionBar透明度

    public static String PACKAGE_NAME = "";
    public static int MAIN_TYPE = 1;

    public static int OPEN_TIME = 0;
    /**
     * Starts at 1.0 rather than 0, so multiplying by it before it is set leaves values unchanged.
     */
    public static float DESITY = 1.0f;// density

    /**
     * 屏幕尺寸信息
     */
    public static int WIDTH = 0;
    /**
     * These and WIDTH stay 0 until measured, so code that divides by them or sizes views from them
     * must run after they are set.
     */
    public static int HEIGHT = 0;
    public static int VIRTUAL_HEIGHT = 0;

    /**
     * 用户信息
     */
    public static String SETTING_USER_NAME = "";//用户名
    public static String SETTING_USER_TOKEN = "";//用户token
    public static String SETTING_USER_TYPE = "";//用户type
    public static String SETTING_USER_ID = "";//用户id
    public static String SETTING_USER_AVATAR = "";//用户头像
    public static String SETTING_USER_MOBILE = "";//手机号
    public static String SETTING_USER_EMAIL = "";//email


    // 用户存量Id
    public static String ANONYMITY_SETTING_USER_ID = "0";

    public static String IDENTITY_VERIFICATION_ISVERIFY = "";//实名制 认证信息

    public static String GID = "";//应用唯一标识ID

    /**
     * Content字号设置
     */
    public static int CONTENT_TEXT_SIZE_LEVEL = 1;

    /**
     * 默认每页加载数量
     */
    public static int DEFAULT_COUNT = 20;

    /*
     * 定位城市
     */
    public static String CITY_NAME = "";
    public static String LOCATION_COUNTRY = "";  //定位国家
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_STREET = "";
    public static String LOCATION_SHORT_ADDRESS = "";
    public static String LOCATION_ADDRESS = "";
    public static String LAT = "";
    public static String LNG = "";

    /**
     * 广告
     */
    public static boolean IS_FIRST_OPEN = true;
    public static String adimg = "";
    public static String adforce = "";//是否强制展现广告
    public static String adtime = "";
    public static String is_over = "";
    public static String forceShowAdImage = "";//启动页广告屏蔽
    /**
     * Null until an ad has been loaded, so readers must null-check it.
     */
    public static CustomAdBean adBean = null;

    public static String AD_NAME = "ad.png";

    public static String PULL_DOWN_AD = "";
    public static boolean HAS_REFRESH_AD = false;

    /**
     * push service 配置
     */
    public static boolean IS_RECEIVE_NOTIFY = true;

    public static boolean B2FShowImg = false;

    /**
     * 已读ID
     */
    public static Set<String> READED_ITEM_IDS = new HashSet<>();

    /**
     * 我的评论 分享
     */
    public static boolean COMMENT_RESULT = false;

    /**
     * Starts as null, not an empty string like most string fields here, so readers must handle
     * null before comparing it.
     */
    public static String IS_EXIST_PASSWORD = null;//是否有登录密码

    /**
     * 分享url
     */
    public static String SHARE_URL_DEFAULT = "";

    /**
     * 推荐我的地址；
     */
    public static String RECOMMEND_USER_URL = "";
    /**
     * 返回错误码
     */
    public static String ERRORCODE = "ErrorCode";
    public static String ERRORTEXT = "ErrorText";

    public static int LEFT_RIGHT_DISTANCE = 200;

    public static String MODULE_DATE = "moduledata";

    public static String BOOKSTACK_BOOKCARDID = "";
    public static boolean HAS_BOOKSTACK_BOOKCARDID = false;
    /**
     * 第三方分享key
     */

    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String SINA_APP_SECRET = "";

    //腾讯
    public static String TENCENT_SUNSUMER_KEY = "";
    public static String TENCENT_REDIRECT_URL = "";
    public static String TENCENT_APP_SECRET = "";

    //weixin
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";

    //qzone tencent zone 通用
    public static String TENCENT_ZONE_APP_ID = "";
    public static String TENCENT_ZONE_APP_KEY = "";

    /**
     * Ends with a dot, so appending a simple class name gives a fully qualified name under this
     * package.
     */
    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /**
     * Shared ArrayLists with no synchronization; keep reads and writes on one thread.
     */
    public static List<String> SERVICE_NAMES = new ArrayList<>();
    public static List<SlideImageView> SLIDE_LAYOUT_LIST = new ArrayList<>();

    //无可用wifi时不加载图片
    public static boolean NO_WIFI_NO_PIC = false;

    //视频是否可以有手势
    public static boolean VIDEO_CAN_GESTURE = true;

    //状态栏颜色是否透明
    public static boolean STATUSBAR_ALLOCHROMASIA = false;

    //新闻内容是否支持回弹
    public static boolean NEWS_CAN_CHECKREFRESH = false;

    //新闻内容是否支持回弹时间
    public static int NEWS_CHECKREFRESH_TIME = 1 * 30 * 60 * 1000;

    //默认卡片间隔参数
    public static int Card_Vertical_Space = 10;//上下间距
    public static int Card_Horizontal_Space = 0;//左右间距
    /**
     * Colors here are kept as #rrggbb strings, e.g. #ffffff is white and #cbcbcb a light grey.
     */
    public static String Card_Color = "#ffffff";//背景颜色

    public static String DividerColor = "#cbcbcb";//默认分隔线颜色

    //影视直播列表接口是否validcode验证
    public static boolean APISECRET = false;

    /**
     * 个推InstallationId
     */
    public static String GETUI_INSTALLATIONID = "";

    /**
     * 创建图标相关
     */
    public static ArrayList<ModuleBean> mCusAppList = new ArrayList<>();//服务器获取的所有图标数据
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();//缓存所有图标数据
    public static ArrayList<String> mFixedAppIconList = new ArrayList<>();//缓存图标id数据
    /**
     * Defaults to 4, but initDefaultModule overwrites it with the number of entries whose is_open
     * is "1". That count is also the index where the "2" entries start in the returned list.
     */
    public static int MODULE_FIXED = 4;

    //更多连接地址
    public static String MORE_LINK = "";

    /**
     * Scratch flag for initDefaultModule: set when any entry has module_id "moreItem", and cleared
     * again before the method returns.
     */
    public static boolean isExiestMore = false;

    /**
     * Builds a new list: first every entry of mCusAppList with is_open "1", then every entry with
     * is_open "2", each in source order; entries with other values are left out. If no entry at
     * all has module_id "moreItem", a default module titled 更多 with id "life" is appended last.
     * Example: [A "1", B "2" moreItem, C "0", D "1"] gives [A, D, B] with MODULE_FIXED 2. An empty
     * mCusAppList gives just the default module with MODULE_FIXED 0.
     */
    public static ArrayList<ModuleBean> initDefaultModule() {
        ArrayList<ModuleBean> modulelist = new ArrayList<>();
        for (ModuleBean moduleBean : mCusAppList) {
            if ("1".equals(moduleBean.getIs_open())) {
                modulelist.add(moduleBean);
            }
            // Checked for every entry whatever its is_open, so a "moreItem" entry that is itself
            // left out still stops the default module from being added.
            if (TextUtils.equals("moreItem",moduleBean.getModule_id())){
                isExiestMore=true;
            }
        }
        MODULE_FIXED = modulelist.size();
        for (ModuleBean moduleBean : mCusAppList) {
            if ("2".equals(moduleBean.getIs_open())) {
                modulelist.add(moduleBean);
            }
            if (TextUtils.equals("moreItem",moduleBean.getModule_id())){
                isExiestMore=true;
            }
        }
        if (!isExiestMore) {
            ModuleBean defaultModule = new ModuleBean();
            defaultModule.setTitle("更多");
            defaultModule.setModule_id("life");
            modulelist.add(defaultModule);
        }
        // Needed because isExiestMore is static and is not cleared at the start. Without this, a
        // later call would skip the default module even when the list no longer has a "moreItem"
        // entry.
        isExiestMore = false;
        return modulelist;
    }


    public static boolean initSuccess = false;

    /**
     * 是否有新字体文件
     */
    public static boolean HAS_NEW_FONT = false;

    public static boolean showFontSuspensionSwitch = false;

    /**
     * 外部推送进入APP
     */
    public static String PUSH_TYPE = null;

    public static int DYNAMIC_TAB_DELAY = 500;

    public static String BEECLOUD_APPID = "";    //BeeCloud
    public static String BEECLOUD_APPSECRET = "";  //BeeCloud

    /**
     * IOS分享是否独占显示的提示
     */
    public static String showShareExclusiveTips = "";
    /**
     * APP弹出快捷工具栏
     */
    public static String OPENSHOWQUICKENTRY = "";

    /**
     * 是否显示浮窗眼睛
     */
    public static boolean IS_SHOW_FLOATWINDOWS_EYES = true;

    //有道广告
    public static YoudaoAdBean YD_AD_BEAN = null;

    //视频播放器类型
    public static int VIDEOPLAYERTYPE = 0;

    //视频弹幕 默认为关闭
    public static int MOVIEHASBARRAGE = -1;

    //默认不启用缓存
    public static boolean VIDEOCACHE = false;

    /**
     * Unlike the other lists here it starts as null, so it must be assigned before anything is
     * added to it.
     */
    public static List<String> solidify;

    public static String user_name;
    public static String pwd;

    /**
     * Together with CAPTURERESULT, keeps the outcome of the screen-capture permission request;
     * MediaProjectionManager.getMediaProjection takes both the result code and this Intent.
     */
    public static Intent CAPTUREINTENT;

    public static int CAPTURERESULT = 0;
    public static MediaProjectionManager mMediaProjectionManager;

    public static int REQUEST_MEDIA_PROJECTION = 1234;

    public static boolean IS_BIND_MOBILE = false;
    public static boolean IS_FORCE_MOBILE_BIND = false;

    //base64 decode img data
    public static byte[] PURE_BITMAP = null;

    //排除模拟器
    public static boolean EMU_MAC = false;//排除模拟器 mac
    public static boolean EMU_SIZE = false;//排除模拟器 大小

    /**
     * A boxed Boolean, unlike the flags above. It is autoboxed from false, but if set to null,
     * using it in a condition throws NullPointerException on unboxing.
     */
    public static Boolean IS_OPEN_MAGENT = false;
}
