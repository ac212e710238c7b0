/*
 * Holds login-type keys, preference keys for the last login, and two static lists of login-flow
 * activities with helpers that finish them; clearAll clears both lists.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

import java.util.ArrayList;

public class LoginConstant {
    /**
     * _WEIXIN and _WECHAT share the value "weixin", so both constants name the same type.
     */
    public static final String _BUSINISS = "businessVerify";
    public static final String _WEIXIN = "weixin";
    public static final String _WECHAT = "weixin";
    public static final String _SINA = "sina";
    public static final String _QQ = "qq";
    public static final String _TENCENT = "tencent";
    public static final String _EMAIL = "email";
    public static final String _SHOUJI = "shouji";
    /**
     * These lists are static, so their entries live as long as the process; the shown code removes
     * them only in the clear methods.
     */
    public static ArrayList<BaseSimpleActivity> login_activities = new ArrayList<>();
    public static ArrayList<BaseSimpleActivity> mobile_activities = new ArrayList<>();

    public static final String LAST_LOGIN_NAME = "last_login_name";
    public static final String LAST_LOGIN_PWD = "last_login_pwd";

    public static void clearLoginActivities() {
        // Null entries are skipped, and the list is emptied afterwards, so a second call finds
        // nothing to finish.
        for (BaseSimpleActivity activity : login_activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        login_activities.clear();
    }

    public static void clearMobileLoginActivities() {
        for (BaseSimpleActivity activity : mobile_activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        mobile_activities.clear();
    }

    public static void clearAll() {
        clearLoginActivities();
        clearMobileLoginActivities();
    }
}
