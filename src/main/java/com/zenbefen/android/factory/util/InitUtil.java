/*
 * Runs the app's start-up sequence from a single call to init. The sequence covers system and
 * screen properties, first-open detection, location, analytics, the stored user, a device report
 * to the server and cached settings. initAppUpdate must run before initMobile_client, because the
 * report sends the first-install and first-open flags that it sets, and the isFirstInstal field
 * carries that state between the two steps.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class InitUtil {
    /**
     * True only when no version name had been stored, that is, the first launch after a fresh
     * install; nothing in this class resets it.
     */
    private static boolean isFirstInstal = false;

    public static void init(Context c) {
        SharedPreferenceService sf = SharedPreferenceService.getInstance(c);
        SystemPropertyUtil.initSystemProperties(c, sf);
        ScreenUtil.initScreenProperties(c);
        initAppUpdate(c, sf);
        initLocation(c);
        initUmeng(c);
        initUser(c);
        initMobile_client(c, sf);

        initVariableParams(c, sf);
        AudioService.reSetAudioSharedPreference();
        AudioService.reSetAudioSharedPreference();
        MAgentUtil.initMAgent(c);
    }

    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static void initLocation(Context c) {
        LocationUtil.getLocation(c, null);
    }

    private static void initUser(Context c) {
        FinalDb fdb = Util.getFinalDb();
        List<UserBean> users = fdb.findAll(UserBean.class);
        // Restores only the first stored user; any later rows are ignored.
        if (null != users && users.size() > 0) {
            UserBean bean = users.get(0);
            Util.saveUserInfo(bean);
        }
        // The refresh runs only when a user is stored and the token is non-empty. Either result
        // clears the user when mobile binding is forced but the user has no bound mobile.
        if (null != users && users.size() > 0 && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.getUserInfo(c, new LoadUserInfoListener() {
                @Override
                public void success(UserBean user) {
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE && Variable.IS_FORCE_MOBILE_BIND) {
                        Util.saveUserInfo(null);
                    }
                }

                @Override
                public void error() {
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE && Variable.IS_FORCE_MOBILE_BIND) {
                        Util.saveUserInfo(null);
                    }
                }
            }, false);
        }
    }

    /**
     * Equal version names mean an ordinary launch. A different name means the first open after an
     * update, and an empty stored value also marks a fresh install. The new name is then saved, so
     * the next launch counts as ordinary.
     */
    private static void initAppUpdate(Context c, SharedPreferenceService sf) {
        String versionName = sf.get("APP_VERSION_NAME", "");
        if (TextUtils.equals(Variable.APP_VERSION_NAME, versionName)) {
            Variable.IS_FIRST_OPEN = false;
        } else {
            Variable.IS_FIRST_OPEN = true;
            if (TextUtils.isEmpty(versionName)) {
                isFirstInstal = true;
            }
            sf.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
        }
    }

    public static void initMobile_client(Context c, SharedPreferenceService sf) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_token", Util.getDeviceToken(c));
        params.put("customer_id", Variable.APP_CUSTOM_ID);
        params.put("appid", Variable.APP_ID);
        params.put("system", Util.getSystem());
        params.put("types", Util.getTypes());
        params.put("debug", Util.getDebug());
        params.put("program_type", "Android");
        params.put("program_version", Util.getVersionName(c));
        params.put("program_name", Util.getProgramName(c));
        params.put("ugps_type", "1");
        // Coordinates come from the "longitude" and "latitude" preferences, and empty strings are
        // sent when they are absent.
        params.put("long", sf.get("longitude", ""));
        params.put("lati", sf.get("latitude", ""));
        params.put("phone_num", Util.getPhoneNum(c));
        params.put("iccid", Util.getICCID(c));
        // A fresh install sends "1" even though IS_FIRST_OPEN is also true; the first open after
        // an update sends 2, and any other launch sends 0. The first value is a String and the
        // other two are Integers.
        params.put("insta", isFirstInstal ? "1" : Variable.IS_FIRST_OPEN ? 2 : 0);
        params.put("imei", Util.getIMEI(c));
        params.put("ip", Util.getPhoneIP(c));
        params.put("network", Util.isWifiActive(c) ? "WiFi" : "CellNetwork");
        params.put("member_id", Variable.SETTING_USER_ID);

        // The server's reply or error is only logged, and no other start-up step reads it.
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "device_info_url");
        DataRequestUtil.getInstance(c).post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                LogUtil.i("上传设备信息：" + result);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String strMsg) {
                LogUtil.e("上传设备信息：" + strMsg);
            }
        }, params);
    }

    private static void initUmeng(Context c) {
        UmengUtil.initUmeng(c);
    }

    private static void initVariableParams(Context c, SharedPreferenceService sf) {
        // When nothing is stored, No_Wifi_No_Pic defaults to false and the push key to true.
        Variable.NO_WIFI_NO_PIC = sf.get("No_Wifi_No_Pic", false);
        Variable.IS_RECEIVE_NOTIFY = sf.get(PushUtil.PUSH_KEY, true);
    }
}
