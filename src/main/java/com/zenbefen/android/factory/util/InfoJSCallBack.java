/*
 * Contract between a web page's script bridge and the native screen. It holds a table of
 * action-key strings plus the native operations an implementor provides: payment, sharing,
 * navigation, contact actions, app launch and install, and user, location and system info. Nothing
 * here links a key to a method, and the two don't pair by name; for example, "goRoot" sits beside
 * goHome and "sendSMS" beside makeMsm.
 */
package com.zenbefen.android.factory.util;

public interface InfoJSCallBack {

    /**
     * Each key's value is its constant name without the JS_ prefix and with a lower-case first
     * letter, e.g. JS_AppWXPay is "appWXPay".
     */
    public final static String JS_AppALiPay = "appALiPay";
    public final static String JS_AppCommonPay = "appCommonPay";
    public final static String JS_AppWXPay = "appWXPay";
    public final static String JS_AppUnionPay = "appUnionPay";

    public final static String JS_GetUserInfo = "getUserInfo";
    public final static String JS_ClickImage = "clickImage";
    public final static String JS_ShowShareBtn = "showShareBtn";
    public final static String JS_ShareTo = "shareTo";

    public final static String JS_GoBack = "goBack";
    public final static String JS_GoRoot = "goRoot";
    public final static String JS_GoLogin = "goLogin";
    public final static String JS_GoUcenter = "goUcenter";

    public final static String JS_SendSMS = "sendSMS";
    public final static String JS_MakeCall = "makeCall";
    public final static String JS_SendMail = "sendMail";
    public final static String JS_GoMap = "goMap";
    public final static String JS_LinkTo = "linkTo";

    public final static String JS_HideTopView = "hideTopView";
    public final static String JS_FullScreenPlay = "fullScreenPlay";
    public final static String JS_OpenHardwareSpeed = "openHardwareSpeed";
    public final static String JS_GetSystemInfo = "getSystemInfo";
    public final static String JS_ClearHistory = "clearHistory";
    public final static String JS_OpenApp = "openApp";

    public final static String JS_QuickCreate = "quickCreate";
    public final static String JS_GetRequestHeader = "getRequestHeader";
    public final static String JS_GetLocation = "getLocation";

    public final static String JS_Logout = "logout";
    public final static String JS_OpenPay = "openPay";


    /**
     * js调用相关
     **/
    public void getUserInfo();//获取用户信息

    public void goToMap(String info, String title, String latitude, String longitude);//跳转地图

    public void clickImage(String json);//查看大图

    public void showShareBtn(String platform, String title, String link, String con_des);

    public void sharePlatsAction(String title, String text, String url);//分享面板

    public void appALiPay(String value);//支付宝接口

    public void appCommonPay(String value);

    public void appWXPay(String value);//微信接口

    /**
     * Takes a payment type and its parameters as two strings, where the other pay methods take a
     * single value.
     */
    public void hgPay(String type, String params);


    public void goBack();

    public void goHome();

    public void goLogin();

    public void goUcenter();


    public void makeMsm(String msm);

    public void makeTel(String tel);

    public void makeTelephone(String tel);

    public void makeMail(String mail);

    public void goOutlink(String url);


    public void showPhotoActionSheet();

    public void showVideoActionSheet();

    public void hideTopView(boolean ishidden);


    /**
     * openApp is overloaded: two string arguments return nothing, while three return a boolean, so
     * the argument count picks the variant.
     */
    public void openApp(String info, String url);

    /**
     * Answers directly with a boolean, unlike the void query methods around it.
     */
    public boolean getAppState(String packageName);

    public boolean openApp(String packageName, String title, String link);

    public void installApp(String info);

    public void onRefresh();


    public void checkLoginAction();

    public void callUserInfo();//获取用户信息


    public void callLocation();

    public void callSystemInfo();//获取系统信息

    void openPay();

}
