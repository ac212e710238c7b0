/*
 * Holds template setting keys as public static final String constants, with no methods or state.
 * Most values are bare single-segment keys equal to the constant name. Some differ from their name
 * in case or form, and four use a "colorScheme/" prefix. None carries the "attrs/" prefix used in
 * ModuleData, so a key here never equals a ModuleData key even when the final words match. Like
 * any constant initialised from a literal, each value is copied into the classes that read it at
 * compile time.
 */
package com.zenbefen.android.factory.constants;

public class TemplateConstants {
    /**
     * FeedbackType and most keys below hold exactly their own name, so the identifier and the key
     * can be read the same way.
     */
    public static final String FeedbackType = "FeedbackType";
    public static final String globalBackground = "globalBackground";
    public static final String menuActualHeight = "menuActualHeight";
    public static final String menuHeight = "menuHeight";
    public static final String menuBottomHeight = "menuBottomHeight";
    public static final String moduleSpacing = "moduleSpacing";
    public static final String paddingTop = "paddingTop";
    public static final String paddingBottom = "paddingBottom";
    public static final String paddingLeft = "paddingLeft";
    public static final String paddingRight = "paddingRight";
    public static final String leftMenuWeight = "leftMenuWeight";
    public static final String menuItemHeight = "menuItemHeight";
    public static final String menuTextSize = "menuTextSize";
    public static final String heightWidthRatio = "heightWidthRatio";
    /**
     * left_menu_url keeps snake_case in both name and value, unlike the camelCase menu keys around
     * it.
     */
    public static final String left_menu_url = "left_menu_url";
    public static final String menuGravity = "menuGravity";
    public static final String showDrawerShade = "showDrawerShade";
    public static final String menuDividerHeight = "menuDividerHeight";
    public static final String menuDividerColor = "menuDividerColor";
    public static final String menuTextNormalColor = "menuTextNormalColor";
    public static final String menuTextPressColor = "menuTextPressColor";
    public static final String menuCheckedColor = "menuCheckedColor";
    public static final String menuBackgroundColor = "menuBackgroundColor";
    public static final String menuBackgroundAlpha = "menuBackgroundAlpha";
    /**
     * The value is all lowercase, "tabmoduleselectcolor". The next key appends "Alpha" to that
     * lowercase form, giving "tabmoduleselectcolorAlpha".
     */
    public static final String tabModuleSelectColor= "tabmoduleselectcolor";
    public static final String tabModuleSelectColorAlpha = "tabmoduleselectcolorAlpha";
    /**
     * menuBackgroundColorAlpha and menuBackgroundAlpha are two distinct strings; a lookup with one
     * never finds a value stored under the other.
     */
    public static final String menuBackgroundColorAlpha = "menuBackgroundColorAlpha";
    public static final String menuFirstShowTime = "menuFirstShowTime";
    public static final String userTemplateSet = "userTemplateSet";
    public static final String appLanguage = "appLanguage";
    public static final String navbarDividerColor = "navbarDividerColor";
    public static final String registerStyle = "registerStyle";
    /**
     * commentCountStyle's value is snake_case, "comment_count_style", unlike its camelCase name.
     */
    public static final String commentCountStyle = "comment_count_style";
    public static final String menuItemBgPressColor = "menuItemBgPressColor";
    public static final String menuItemBgNormalColor = "menuItemBgNormalColor";
    public static final String menuItemBgPressAlpha = "menuItemBgPressAlpha";
    public static final String menuItemBgNormalAlpha = "menuItemBgNormalAlpha";


    public static final String rightmenuTextNormalColor = "rightmenuTextNormalColor";
    public static final String subscribeSign = "subscribeSign";
    /**
     * showMenuNavigate maps to "show_menu_navigate", so the value differs from the identifier in
     * both case and separators.
     */
    public static final String showMenuNavigate = "show_menu_navigate";

    /**
     * navigate_magin_left holds the same string as navigateMaginLeft further down, so either
     * constant yields an identical key.
     */
    public static final String navigate_magin_left = "navigate_magin_left";

    public static final String temp_name = "temp_name";//管理后台标识这个app所选择的模板
    public static final String canShowQuickEntry = "canShowQuickEntry";

    /**
     * The colorScheme keys use a slash in the value where the Java name uses an underscore, for
     * example "colorScheme/nav".
     */
    public static final String colorScheme_nav = "colorScheme/nav";
    public static final String colorScheme_main = "colorScheme/main";

    public static final String colorScheme_thread = "colorScheme/thread";
    public static final String colorScheme_secondary = "colorScheme/secondary";
    public static final String navigate_magin_percent = "navigate_magin_percent";
    public static final String weatherFontTextColor = "weatherFontTextColor";
    public static final String showUserInfo = "showUserInfo";
    public static final String userInfoHeight = "userInfoHeight";
    /**
     * webviewstyle's value is "webViewStyle" with capitals, so comparing against the lowercase
     * name text would not match.
     */
    public static final String webviewstyle = "webViewStyle";
    public static final String webviewDownRefresh = "webviewDownRefresh";
    public static final String isCloudServicesWeather = "isCloudServicesWeather";
    /**
     * showWeather here is the bare "showWeather", while ModuleData.ShowWeather is
     * "attrs/showWeather"; the two are different keys.
     */
    public static final String showWeather = "showWeather";
    public static final String showWeatherInfo = "showWeatherInfo";
    public static final String solidify = "solidify";
    /**
     * navBarBackground is bare, distinct from ModuleData.NavBarBackground, whose value adds the
     * "attrs/" prefix.
     */
    public static final String navBarBackground = "navBarBackground";//导航栏的背景颜色
    public static final String navBgAlpha = "navBgAlpha";//导航栏的背景色透明度
    /**
     * The constant name spells "navbar" in lowercase, but the value is "navBarTitlePosition" with
     * a capital B.
     */
    public static final String navbarTitlePosition = "navBarTitlePosition";//导航栏的显示样式
    public static final String ad_style = "ad_style";//引导界面的样式
    public static final String navigateMaginLeft = "navigate_magin_left";//快捷入口距离左边距离
    public static final String contentDetailStyle = "contentDetailStyle";//新闻列表详情页H5样式
    public static final String tabStyle = "tabStyle";//tabhost样式
    public static final String appJumpStyle = "appJumpStyle";
    public static final String newsDetailVideoCache = "newsDetailVideoCache";//新闻列表详情页视频缓存
    public static final String textDetailsDatabaseCacheTime = "textDetailsDatabaseCacheTime";//新闻详情数据库缓存时间

    /**
     * 进入应用登录方式
     */
    public static final String userLoginType = "userLoginType";
    public static final String startAppLoginFirst = "startAppLoginFirst";
    public static final String showDraftNigthModeBtn = "showDraftNigthModeBtn";           //控制草稿箱夜间模式按钮的显示
    /**
     * Both separator values write "Separatorline" with a lowercase l, unlike the constant names,
     * and lookups must use that exact case.
     */
    public static final String moduleSeparatorLineColor = "moduleSeparatorlineColor";   //模块间分割线颜色
    public static final String moduleSeparatorLineWidth = "moduleSeparatorlineWidth";   //模块间分割线宽度
    public static final String moduleNavTitleColor = "moduleNavTitleColor";
    public static final String moduleSizePercent = "moduleSizePercent";
    //menu
    public final static String menuTopHeight = "menuTopHeight";
    public final static String menuTopBgColor = "menuTopBgColor";
    public final static String menuTopBgColorAlpha = "menuTopBgColorAlpha";
    public final static String menuBottomBgColor = "menuBottomBgColor";
    public final static String menuBottomBgColorAlpha = "menuBottomBgColorAlpha";
    public final static String moduleListTopDistance = "moduleListTopDistance";//模块列表顶部距离
    public final static String menuSize = "menuSize";
    public final static String menuIconSize = "menuIconSize";
    public final static String hasRefreshAdvertisement = "hasRefreshAdvertisement";
    public final static String hasScreenProjectionFunction = "hasScreenProjectionFunction";
    public final static String userCenterType = "userCenterType";
    public final static String hasModuleCustomization = "hasModuleCustomization";//模块定制
    public final static String share_plant = "share_plant";
    public final static String messageType = "messageType";
    public final static String uploadProgressColor = "uploadProgressColor"; //上传条目颜色
    public final static String shareTypeForNew = "shareTypeForNew"; //分享
    public final static String movieHasBarrage = "movieHasBarrage";
    public final static String exitType = "exitType";
    /**
     * drawerLeftListItemHight spells "Hight" in both the name and the value, so the key text
     * matches the identifier.
     */
    public final static String drawerLeftListItemHight = "drawerLeftListItemHight";
    public final static String push_type="push_type";
    public final static String statusbar_color = "statusbar_color";//状态颜色

    public final static String mainModule = "mainModule";
    public final static String commentStyle = "commentStyle";
    public final static String comment_should_vote = "comment_should_vote";
    /**
     * navBarTitle is bare, distinct from ModuleData.NavBarTitle, whose value is
     * "attrs/navBarTitle".
     */
    public final static String navBarTitle = "navBarTitle";                             /** navbar title*/
}
