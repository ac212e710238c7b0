/*
 * Loads the app's JSON configuration (main.json plus one module_<id>.json per module), from
 * bundled assets or, in a debug setup, from external storage, and splits it into static lookup
 * maps. It then copies many values into global Variable fields. init must run first, either the
 * background version or init(), because nearly every other method reads config_map, api_map,
 * baseset_map, systemset_map, template_map, mContext or preferences, and these stay null until
 * then. Key lookups accept slash-separated paths that walk nested JSON text. The maps feed request
 * URLs carrying credentials and device data, the main Activity class, per-module fragments, color
 * state lists and the solidify feature flags.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.AlipayKeys;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.factorybaselibrary.BuildConfig;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.security.MD5;
import com.zenbefen.android.factory.util.security.SecurityUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置工具
 *
 * */
public class ConfigureUtils {

    /**
     * Application context set by init(); getModuleData, getUrl and getGuidePicPath read it, so
     * calling them before init uses null.
     */
    private static Context mContext;
    /**
     * Top level of main.json. Each value is stored as text, so nested objects stay JSON strings
     * until parsed again with toMap.
     */
    public static Map<String, String> config_map;
    /**
     * api_map comes from config "api", systemset_map from api "systemset", and template_map from
     * config "template".
     */
    public static Map<String, String> api_map, systemset_map, template_map;
    public static Map<String, String> baseset_map;
    public static Map<String, String> list_style_map;
    public static Map<String, String> module_go_map;

    /**
     * Searched by getModuleBeanBySign when getFragment needs to fall back to an external link.
     */
    public static List<ModuleBean> mAppList = new ArrayList<>();

    /**
     * One map per module, parsed from config "module_list" during init and then extended by
     * putModuleToAppMap. getSignData and getModuleIndex scan it front to back, so the first match
     * wins.
     */
    public static List<Map<String, String>> module_list;
    /**
     * After init this refers to the same list object as module_list, so later additions through
     * putModuleToAppMap show up in both.
     */
    public static List<Map<String, String>> module_list_local;
    /**
     * Module id to the map registered through putModuleToAppMap.
     */
    public static Map<String, Map<String, String>> mAppMap = new HashMap<>();
    /**
     * Key of config "module_list" to its parsed module map, filled by readModule.
     * putModuleToAppMap edits these maps in place.
     */
    public static Map<String, Map<String, String>> mModuleMap = new HashMap<>();
    /**
     * Only read by isAppModule; an unset or empty list makes every id count as absent.
     */
    public static List<String> moduleIds;
    public static final String ACCESS_FILENAME = "android/";
    /**
     * Signs shown as tabs. isMoreModule treats every sign missing from this list as a "more"
     * module.
     */
    public static ArrayList<String> tabModuleList = new ArrayList<>();
    /**
     * Overwritten from template "temp_name" by readMenuStyle and getMainActivity.
     */
    public static MainUI mainUI = MainUI.tabbed;

    public static void putModuleToAppMap(ModuleBean moduleBean) {
        putModuleToAppMap(moduleBean, false);
    }

    /**
     * For an id not in mModuleMap, only type "2" (external link) is registered, as a new map with
     * sign, webview, name and icon; any other type is dropped. For a known id, the existing map
     * gets a new icon and name, and a new webview for type 2. The same map object is then appended
     * to module_list and stored in mAppMap. Nothing checks for duplicates, so registering one bean
     * twice appends it twice. module_list must already exist, so call this after init.
     */
    public static void putModuleToAppMap(ModuleBean moduleBean, boolean isFromLeftMenu) {
        if (mModuleMap.get(moduleBean.getModule_id()) == null) {
            if (moduleBean.getType().equals("2")) {//针对外连
                Map<String, String> map = new HashMap<>();
                map.put("sign", moduleBean.getModule_id());
                map.put("webview", moduleBean.getOutlink());
                map.put("name", moduleBean.getTitle());
                if (isFromLeftMenu)
                    map.put("icon", moduleBean.getIcon());
                else
                    map.put("icon", moduleBean.getIcon());
                module_list.add(map);
                mAppMap.put(moduleBean.getModule_id(), map);
            }
        } else {
            if (moduleBean.getType().equals("2")) {
                mModuleMap.get(moduleBean.getModule_id()).put("webview", moduleBean.getOutlink());
            }
            if (isFromLeftMenu)
                mModuleMap.get(moduleBean.getModule_id()).put("icon", moduleBean.getIcon());
            else
                mModuleMap.get(moduleBean.getModule_id()).put("icon", moduleBean.getIcon());
            mModuleMap.get(moduleBean.getModule_id()).put("name", moduleBean.getTitle());
            module_list.add(mModuleMap.get(moduleBean.getModule_id()));
            mAppMap.put(moduleBean.getModule_id(), mModuleMap.get(moduleBean.getModule_id()));
        }
    }

    /**
     * Returns the first module_list map whose "sign" equals the id. Returns null for an empty id
     * or when nothing matches; module_list must be non-null.
     */
    public static Map<String, String> getSignData(String mModuleId) {
        if (!TextUtils.isEmpty(mModuleId)) {
            for (Map<String, String> map : module_list) {
                if (mModuleId.equals(map.get("sign"))) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Same linear search over mAppList, but matched on the bean's module_id.
     */
    public static ModuleBean getModuleBeanBySign(String sign) {
        if (mAppList != null && !TextUtils.isEmpty(sign)) {
            for (ModuleBean moduleBean : mAppList) {
                if (sign.equals(moduleBean.getModule_id())) {
                    return moduleBean;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否为更多模块
     *
     * @param sign 模块sign
     * @return true为更多模块  false不是
     */
    public static boolean isMoreModule(String sign) {
        // Example: with tabModuleList ["news","video"], "live" gives true and "news" gives false.
        if (!tabModuleList.contains(sign)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on the "module_id" entry, unlike getSignData, which matches "sign". Returns -1 when
     * nothing matches, and a null id throws.
     */
    public static int getModuleIndex(String mModuleId) {
        int index = -1;
        for (int i = 0; i < module_list.size(); i++) {
            if (mModuleId.equals(module_list.get(i).get("module_id"))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The "module" preferences file, opened by init(). changeSubModule and the home-background
     * methods fail if it is still null.
     */
    private static SharedPreferences preferences;

    /**
     * Parses the configuration on a new thread and reports back through a Handler. The no-argument
     * Handler binds to the calling thread's Looper, so the caller must have one, such as the main
     * thread, and onFinish runs there. onFinish receives "" on success and the exception message
     * on failure. An exception whose message is null also arrives as "", because the null obj maps
     * to the empty string.
     */
    public static void init(final InItCallBack inItCallBack) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                inItCallBack.onFinish(msg.obj == null ? "" : String.valueOf(msg.obj));
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    ConfigureUtils.init();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                    handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
                }
            }
        }.start();
    }

    public interface InItCallBack {
        public void onFinish(String result);
    }

    /**
     * Reads main.json from storage only when systemset debug is 1, getConfigUrl_android is set and
     * WriteConfigures.hasConfiguresFiles is true; otherwise it reads assets "android/main.json".
     * On the first initConfigData call systemset_map is still null, so getSingleValue returns "0"
     * and "" and the assets copy is always used. Only a later re-run can pick the storage copy.
     */
    public static synchronized String readConfig(Context c) throws Exception {
        try{
            if (ConvertUtils.toInt(getSingleValue(systemset_map, "debug", "0")) == 1 && !TextUtils.isEmpty(getSingleValue(systemset_map, "getConfigUrl_android", "")) && WriteConfigures.hasConfiguresFiles) {
                return FileHelper.readFromSDCard(StorageUtils.getPath(c) + ACCESS_FILENAME + "main.json");
            } else {
                return FileHelper.readAssetFile(c, ACCESS_FILENAME + "main.json");
            }
        }catch (ExceptionInInitializerError e){
            return FileHelper.readAssetFile(c, ACCESS_FILENAME + "main.json");
        }
    }

    /**
     * Checks mainmap before modulemap, the reverse of the five-argument overload. Example: main
     * {"c":"red"}, module {"c":"blue"} gives "red"; if both are empty it gives defaultValue.
     */
    public static String getMultiValue(Map<String, String> modulemap, Map<String, String> mainmap, String key, String defaultValue) {
        String value = getMultiValue(mainmap, key, "");
        if (TextUtils.isEmpty(value)) {
            value = getMultiValue(modulemap, key, "");
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        }

        return value;
    }

    /**
     * Looks up modulekey in modulemap first, then mainkey in mainmap, then falls back to
     * defaultValue. Empty strings count as missing at each step.
     */
    public static String getMultiValue(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, String defaultValue) {
        String value = getMultiValue(modulemap, modulekey, "");
        if (TextUtils.isEmpty(value)) {
            value = getMultiValue(mainmap, mainkey, "");
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * Returns Color.BLACK when the chosen string is not a parseable color, including an
     * unparseable default.
     */
    public static int getMultiColor(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, String defaultValue) {
        int i = Color.BLACK;
        try {
            i = Color.parseColor(getMultiValue(modulemap, mainmap, modulekey, mainkey, defaultValue));
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * The int default goes to ConvertUtils.toInt as its fallback, because the lookup itself uses
     * "" as its default. The initial value is returned only if an exception escapes.
     */
    public static int getMultiNum(Map<String, String> modulemap, Map<String, String> mainmap, String modulekey, String mainkey, int defaultValue) {
        int i = Color.BLACK;
        try {
            i = ConvertUtils.toInt(getMultiValue(modulemap, mainmap, modulekey, mainkey, ""), defaultValue);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Resolves a path such as "sinaweibo/key": every segment but the last is used to re-parse the
     * previous level's JSON text with toMap, and the last segment is read with getSingleValue. A
     * missing middle level either throws on the next get, which is caught and returns the default,
     * or leaves a null map, which getSingleValue turns into the default. key must be non-null.
     */
    public static String getMultiValue(Map<String, String> map, String key, String defaultValue) {
        String result = defaultValue;
        if (map != null && key.contains("/")) {
            String[] keysmap = key.split("/");
            Map<String, String> resultmap = map;
            try {
                for (int i = 0, j = keysmap.length - 1; i < j; i++) {
                    resultmap = toMap(resultmap.get(keysmap[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            return getSingleValue(resultmap, keysmap[keysmap.length - 1], defaultValue);
        } else {
            return getSingleValue(map, key, defaultValue);
        }
    }

    /**
     * Returns -1 on a parse failure, which as an ARGB int is opaque white (0xFFFFFFFF).
     */
    public static int getMultiColor(Map<String, String> map, String key, String defaultValue) {
        int i = -1;
        try {
            i = Color.parseColor(getMultiValue(map, key, defaultValue));
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * defaultValue is used only when the key is missing or empty. A stored non-integer such as
     * "abc" makes valueOf throw, and the method returns 0.
     */
    public static int getMultiNum(Map<String, String> map, String key, int defaultValue) {
        int i = 0;
        try {
            i = Integer.valueOf(getMultiValue(map, key, String.valueOf(defaultValue)));
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * For a path such as "attrs/color", parses map["attrs"] as JSON, walks the middle segments
     * with getJSONObject, sets "color" on the last node and writes the re-serialised root back
     * into map["attrs"]. A missing first-level entry or middle node throws, and the method returns
     * null. The map is changed in place and also returned. Keys without "/" go to setSingleValue.
     */
    public static Map<String, String> setMultiValue(Map<String, String> map, String key, String setvalue) {
        if (map != null) {
            if (key.contains("/")) {
                String[] keysmap = key.split("/");
                try {
                    JSONObject root = new JSONObject(map.get(keysmap[0]));
                    JSONObject node = root;
                    for (int i = 1, j = keysmap.length - 1; i < j; i++) {
                        node = node.getJSONObject(keysmap[i]);
                    }
                    node.put(keysmap[keysmap.length - 1], setvalue);
                    map.put(keysmap[0], root.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return map;
            }
        } else {
            return null;
        }
        return setSingleValue(map, key, setvalue);
    }

    /**
     * A null map gives null. An empty key leaves the map unchanged but still returns it.
     */
    public static Map<String, String> setSingleValue(Map<String, String> map, String key, String setvalue) {
        if (map == null) {
            return null;
        } else if (!TextUtils.isEmpty(key)) {
            map.put(key, setvalue);
        }
        return map;
    }

    /**
     * "more" gets a built-in entry; any other id reads module_<id>.json from storage or assets
     * under the same debug condition as readConfig. The result is null when the file is empty or
     * not a JSON object, and mContext must be set by init.
     */
    public static Map<String, String> getModuleData(String moduleId) {
        Map<String, String> map = null;
        if (TextUtils.equals("more", moduleId)) {
            map = new HashMap<>();
            map.put("module_id", "0");
            map.put("name", "更多");
            map.put("english_name", "More");
            map.put("attrs/module_type", "more");
            map.put("attrs/navBarTitle", "更多");
            map.put("ui", "More");
            map.put("sign", "more");
        } else {
            if (ConvertUtils.toInt(getSingleValue(systemset_map, "debug", "0")) == 1 && !TextUtils.isEmpty(getSingleValue(systemset_map, "getConfigUrl_android", "")) && WriteConfigures.hasConfiguresFiles) {
                map = toMap(FileHelper.readFromSDCard(StorageUtils.getPath(mContext) + ACCESS_FILENAME + "module_" + moduleId + ".json"));
            } else {
                map = toMap(FileHelper.readAssetFile(mContext, ACCESS_FILENAME + "module_" + moduleId + ".json"));
            }
        }
        return map;
    }

    /**
     * Never returns null: an empty stored value counts as missing, and a null or empty default
     * becomes "". Example: map {"a":""} with default "x" gives "x", and with default null gives
     * "".
     */
    public static String getSingleValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null || TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(defaultValue)) {
                defaultValue = "";
            }
        } else {
            if (!TextUtils.isEmpty(map.get(key))) {
                defaultValue = map.get(key);
            } else if (TextUtils.isEmpty(defaultValue)) {
                defaultValue = "";
            }
        }
        return defaultValue;
    }

    /**
     * Flattens one level only. Nested objects, arrays and numbers are stored as their text through
     * getString (1 becomes "1", JSON null becomes "null"), which is why paths are resolved by
     * calling toMap again. Empty input or invalid JSON gives null, and the parse error is logged.
     */
    public static Map<String, String> toMap(String args) {
        Map<String, String> result = null;
        if (Util.isEmpty(args)) {
            return result;
        }
        try {
            result = new HashMap<>();
            JSONObject jsonObject = new JSONObject(args);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            result = null;
            LogUtil.e(e.getMessage());
        }
        return result;
    }

    /**
     * Must run before any lookup. It sets the context and preferences that getModuleData, getUrl
     * and the preference methods depend on.
     */
    public static void init() throws Exception {
        mContext = BaseApplication.getInstance().getApplicationContext();
        preferences = mContext.getSharedPreferences("module", 0);
        initConfigData();
    }

    /**
     * The order matters: baseset_map and systemset_map come from api_map, which comes from
     * config_map. An unreadable main.json makes toMap return null, and the next get throws, which
     * the background init reports as an error.
     */
    public static void initConfigData() throws Exception {
        LogUtil.d("开始解析");
        long start = System.currentTimeMillis();

        config_map = toMap(readConfig(mContext));
        api_map = toMap(config_map.get("api"));
        baseset_map = toMap(api_map.get("baseset"));
        systemset_map = toMap(api_map.get("systemset"));
        template_map = toMap(config_map.get("template"));

        module_go_map = toMap(config_map.get("module_go"));
        list_style_map = toMap(config_map.get("_listStyleSet"));
        // module_list is replaced, but readModule never clears mModuleMap, so a re-run keeps
        // entries from the previous parse.
        module_list = readModule();
        module_list_local = module_list;

        initVariable();


        long end = System.currentTimeMillis();
        LogUtil.d("解析完毕,耗时:" + (end - start) + "ms");
    }

    /**
     * Copies configuration into the global Variable fields, with a default for each missing key.
     * Examples: APP_USER_AGENT falls back to the custom app id, and STATUSBAR_ALLOCHROMASIA is
     * true whenever statusbar_color is set. Slash keys read nested objects of api_map.
     */
    private static void initVariable() {
        Variable.solidify = readSolidify();
        Variable.APP_ID = getMultiValue(config_map, "app_id", "");
        Variable.API_KEY = getMultiValue(baseset_map, "appkey", "");
        Variable.APP_CUSTOM_ID = getMultiValue(config_map, "custom_appid", "");
        Variable.APISECRET = ConvertUtils.toBoolean(getMultiValue(systemset_map, "apiSecret", "0"));
        Variable.APP_LANGUAGE = getMultiValue(template_map, "appLanguage", "Chinese");
        Variable.M2O_SC_CUSTOM_APP_ID = getMultiValue(config_map, "m2oSC_custom_appid", "");
        Variable.APP_PROPERT = System.getProperty("http.agent");
        Variable.APP_USER_AGENT = getMultiValue(template_map, "useragent", Variable.APP_CUSTOM_ID);
        Variable.SHARE_URL_DEFAULT = getMultiValue(baseset_map, "shareUrlDefault", "");
        Variable.CITY_NAME = getMultiValue(baseset_map, "city", "");
        Variable.SINA_SUNSUMER_KEY = getMultiValue(api_map, "sinaweibo/key", "");
        Variable.SINA_APP_SECRET = getMultiValue(api_map, "sinaweibo/Secret", "");
        Variable.SINA_REDIRECT_URL = getMultiValue(api_map, "sinaweibo/RedirectURI", "");
        Variable.TENCENT_SUNSUMER_KEY = getMultiValue(api_map, "tencentweibo/key", "");
        Variable.TENCENT_REDIRECT_URL = getMultiValue(api_map, "tencentweibo/RedirectURI", "");
        Variable.TENCENT_APP_SECRET = getMultiValue(api_map, "tencentweibo/Secret", "");
        Variable.WEIXIN_APP_ID = getMultiValue(api_map, "weixin/key", "");
        Variable.WEIXIN_SECRET = getMultiValue(api_map, "weixin/Secret", "");
        Variable.TENCENT_ZONE_APP_ID = getMultiValue(api_map, "qqzone/android_key", "");
        Variable.TENCENT_ZONE_APP_KEY = getMultiValue(api_map, "qqzone/android_Secret", "");
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(getMultiValue(template_map, "statusbar_color", ""));
        Variable.HAS_REFRESH_AD = ConvertUtils.toBoolean(getMultiValue(template_map, "hasRefreshAdvertisement", "0"));
	    AlipayKeys.DEFAULT_PARTNER = getMultiValue(api_map, "aliPay/pid", "");
	    AlipayKeys.DEFAULT_SELLER = getMultiValue(api_map, "aliPay/pid", "");
	    AlipayKeys.PRIVATE = getMultiValue(api_map, "aliPay/private_key", "");
	    AlipayKeys.PUBLIC = getMultiValue(api_map, "aliPay/public_key", "");
        try {
            // The catch keeps 0 in case the conversion throws on a non-numeric value.
            Variable.VIDEOPLAYERTYPE = ConvertUtils.toInt(getSingleValue(template_map, "moviePlayerType", "0"), 0);
        } catch (NumberFormatException e) {
            Variable.VIDEOPLAYERTYPE = 0;
        }

        try {
            Variable.MOVIEHASBARRAGE = ConvertUtils.toInt(getSingleValue(template_map, "movieHasBarrage", "0"), 0);
        } catch (NumberFormatException e) {
            Variable.MOVIEHASBARRAGE = 0;
        }
        Variable.APP_NAME_ZH = getMultiValue(config_map, "app_name", "");
        Variable.APP_NAME_EN = getMultiValue(baseset_map, "useragent_username", "");
        // Without useragent_username, the last segment of the package name is used, so "a.b.news"
        // gives "news". A failure gives "appname_en".
        if (TextUtils.isEmpty(Variable.APP_NAME_EN)) {
            try {
                Variable.APP_NAME_EN = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1, mContext.getPackageName().length());
            } catch (Exception e) {
                Variable.APP_NAME_EN = "appname_en";
            }
        }
        Variable.PUSH_TYPE = getMultiValue(template_map, "push_type", "getui");
        Variable.YOUZAN_USER_AGENT = getMultiValue(template_map, "youzan_ua", "");
        Variable.BEECLOUD_APPID = getMultiValue(api_map, "BeeCloud/app_id", "");
        Variable.BEECLOUD_APPID = getMultiValue(api_map, "BeeCloud/app_id", "");
        Variable.BEECLOUD_APPSECRET = getMultiValue(api_map, "BeeCloud/app_secret", "");
        Variable.IS_OPEN_MAGENT = ConvertUtils.toBoolean(getMultiValue(template_map, "isOpenMagent", "0"));
        Variable.showShareExclusiveTips = getMultiValue(template_map, "showShareExclusiveTips", "0");
    }

    /**
     * Splits the template "solidify" text on commas. A missing key still yields one empty element,
     * because "".split(",") returns [""], so the list is non-null after init. It sets VIDEOCACHE
     * when "videoCache" is present but never clears it.
     */
    private static List<String> readSolidify() {
        List<String> result = null;
        try {
            String[] solidifyStr = getMultiValue(template_map, "solidify", "").split(",");
            result = new ArrayList<>();
            for (String solidify : solidifyStr) {
                result.add(solidify);
            }
            if (result.contains("videoCache")) {
                Variable.VIDEOCACHE = true;
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * MainUI.valueOf throws when temp_name is missing or not an enum name. tabbed reads tabStyle
     * (default 1), drawer2 reads leftSlideStyle (default 2), and every other style gives 0.
     */
    private static int readMenuStyle() {
        int menuStyle = 0;
        mainUI = MainUI.valueOf(template_map.get("temp_name"));
        switch (mainUI) {
            case tabbed:
                menuStyle = ConvertUtils.toInt(getSingleValue(template_map, "tabStyle", "1"), 1);
                break;
            case drawer2:
                menuStyle = ConvertUtils.toInt(getSingleValue(template_map, "leftSlideStyle", "2"), 2);
                break;
        }
        return menuStyle;
    }

    /**
     * Appends each entry as "&key=value", without encoding and in the map's iteration order, so
     * url should already contain "?". Example: "api?x=1" with {b:2} gives "api?x=1&b=2".
     */
    public static String getUrl(String url, Map<String, String> params) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(url);
        if (params != null && params.size() > 0) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Iterator<Map.Entry<String, String>> it = set.iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                urlsb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        return urlsb.toString();
    }

    /**
     * Builds the base URL with credentials and device data, then appends the extra params.
     */
    public static String getUrl(Map<String, String> api, String key, Map<String, String> params) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getUrl(api, key));
        String body = urlsb.toString();
        return getUrl(body, params);
    }

    /**
     * An empty lookup returns "". Otherwise appid and appkey from baseset_map are added only when
     * neither is already present, with the separator chosen by the URL: ending in "?" needs none,
     * another "?" needs "&", and no "?" needs "?". Example: "list" gives "list?appid=A&appkey=K".
     * The user token, push client id, optional location secret and device fields follow.
     */
    public static String getUrl(Map<String, String> api, String key) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getMultiValue(api, key, ""));
        if (TextUtils.isEmpty(urlsb.toString())) {
            urlsb = new StringBuilder();
        } else {
            if (!urlsb.toString().contains("appid=") && !urlsb.toString().contains("appkey=")) {
                if (urlsb.toString().contains("?")) {
                    if (urlsb.toString().endsWith("?")) {
                        urlsb.append("appid=" + baseset_map.get("android_appid"));
                        urlsb.append("&appkey=" + baseset_map.get("android_appkey"));
                    } else {
                        urlsb.append("&appid=" + baseset_map.get("android_appid"));
                        urlsb.append("&appkey=" + baseset_map.get("android_appkey"));
                    }
                } else {
                    urlsb.append("?appid=" + baseset_map.get("android_appid"));
                    urlsb.append("&appkey=" + baseset_map.get("android_appkey"));
                }
            }

            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                urlsb.append("&access_token=" + Variable.SETTING_USER_TOKEN);
            }
            if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
                urlsb.append("&client_id_android=" + Variable.GETUI_INSTALLATIONID);
            }

            if (Variable.APISECRET) {
                urlsb.append(get_HG_Secret());
            }

            urlsb.append("&device_token=" + Util.getDeviceToken(mContext))
                    .append("&_member_id=" + Variable.SETTING_USER_ID)
                    .append("&version=" + Variable.APP_VERSION_NAME)
                    .append("&app_version=" + Variable.APP_VERSION_NAME)
                    .append("&app_version=" + Util.getVersionName(BaseApplication.getInstance()))
                    .append("&package_name=" + BaseApplication.getInstance().getPackageName())
                    .append("&system_version=" + android.os.Build.VERSION.RELEASE)
                    .append("&phone_models=" + android.os.Build.MODEL);
            if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            }
        }
        // All spaces are removed from the whole URL, so a model such as "Phone X" is sent as
        // "PhoneX".
        return urlsb.toString().replace(" ", "");
    }

    /**
     * Builds a query fragment from the current location fields plus six random characters, encodes
     * it with SecurityUtil.encode, and signs it as the MD5 of (the MD5 of the encoded text plus a
     * fixed suffix). Location fields that are null appear as the text "null". The result starts
     * with "&", ready to append.
     */
    public static String get_HG_Secret() {
        String hg_message = "&_hglongitude=" + Variable.LNG
                + "&_hglatitude=" + Variable.LAT
                + "&_hgprovinces=" + Variable.LOCATION_PROVINCE_NAME
                + "&_hgcity=" + Variable.LOCATION_CITY_NAME
                + "&_hgarea=" + Variable.LOCATION_DISTRICT_NAME
                + "&_hgaddress=" + Variable.LOCATION_SHORT_ADDRESS
                + "&_hgtime=" + SecurityUtil.getRandomData(6);
        ;
        hg_message = SecurityUtil.encode(hg_message);

        return "&_hgsecret=" + hg_message + "&_hgsecretId=" + MD5.GetMD5Code(MD5.GetMD5Code(hg_message) + "YOUR_SECRET_SALT");
    }

    /**
     * Treats empty strings and the literal text "null" as missing. Examples: ("null","0") gives
     * "0", and (null,"null") gives "".
     */
    public static String checkNode(String input1, String input2) {
        String output = "";
        if (TextUtils.isEmpty(input1) || TextUtils.equals(input1, "null")) {
            if (TextUtils.isEmpty(input2) || TextUtils.equals(input2, "null")) {
                output = "";
            } else {
                output = input2;
            }
        } else {
            output = input1;
        }
        return output;
    }


    /**
     * Each module_list value is parsed twice, so the list entry and the mModuleMap entry are
     * separate maps with equal content. The order follows HashMap key order, not the file. Any
     * exception, such as a missing module_list, empties the list, but mModuleMap entries added
     * before the failure remain.
     */
    private static List<Map<String, String>> readModule() {
        List<Map<String, String>> items = new ArrayList<>();
        try {
            Map<String, String> itemsmap = toMap(config_map.get("module_list"));
            for (String key : itemsmap.keySet()) {
                items.add(toMap(itemsmap.get(key)));
                mModuleMap.put(key, toMap(itemsmap.get(key)));
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }


    /**
     * Loads the Activity by class name through ReflectUtil. tabbed, drawerList and drawerRight
     * have their own classes; every other style, drawer2 included, uses the slide activity. It
     * also updates mainUI and throws for an unknown temp_name.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getMainActivity() {
        Class<?> clazz = null;
        mainUI = MainUI.valueOf(template_map.get("temp_name"));
        switch (mainUI) {
            case tabbed:
                clazz = ReflectUtil.getClass("com.zenbefen.android.factory.main.MainTabActivity");
                break;
            case drawerList:
                clazz = ReflectUtil.getClass("com.zenbefen.android.factory.main.MainDrawerActivity");
                break;
            case drawerRight:
                clazz = ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideOnlyRightActivity");
                break;
            default:
                clazz = ReflectUtil.getClass("com.zenbefen.android.factory.main.MainSlideActivity");
                break;
        }
        return (Class<? extends Activity>) clazz;
    }

    /**
     * Parses temp_name again on each call and leaves the mainUI field unchanged.
     */
    public static MainUI getMainUI() {
        return MainUI.valueOf(template_map.get("temp_name"));
    }

    /**
     * 获取菜单样式
     *
     * @return tabbed时为tabStyle，drawer2时为leftSlideStyle，其他为0
     */
    public static int getMenuStyle() {
        return readMenuStyle();
    }

    /**
     * Width is (1 - leftMenuWeight) times the screen width. Example: weight 0.2 and WIDTH 1080
     * give 864; an unparseable weight uses 0.2.
     */
    public static int getSlideMenuWidth() {
        return (int) ((1 - ConvertUtils.toFloat(getSingleValue(template_map, "leftMenuWeight", "0.2"), 0.2f)) * Variable.WIDTH);
    }

    /**
     * Resolves the bundle's "sign" to module data and builds GENERAL_PACKAGE_NAME + ui +
     * "Fragment"; for example, ui "News" gives NewsFragment. shopUserList and hospital_list have
     * special cases. If nothing is created, a bean with an outlink gives a web fragment instead.
     * The bundle is attached as arguments; a null bundle, or nothing found, returns null.
     */
    public static Fragment getFragment(Bundle bundle) {
    	if(bundle == null) return null;
        Fragment tmp = null;
        String sign = bundle.getString("sign");
        try {
            Map<String, String> data = getModuleData(sign);
            String module_id = getMultiValue(data, "module_id", "");// module Id
            String module_ui = getMultiValue(data, "ui", "");// module_ui name
            String module_sign = getMultiValue(data, "sign", ""); // sign

            String class_name = Variable.GENERAL_PACKAGE_NAME + module_ui + "Fragment";
            if (data != null && "0".equals(data.get(module_id))) {
                tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "MoreFragment");
            } else if ("shopUserList".equals(module_ui)) {
                // shopUserList opens the login fragment when there is no user token, and the user
                // center fragment once logged in.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "LoginFragment");
                } else {
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "UCenterFragment");
                }
            } else if ("hospital_list".equals(module_ui)) {
                // Only "0" selects the list fragment; any other value, or a missing one, selects
                // HospitalFragment.
                if (getMultiValue(data, "attrs/showOrderFunctions", "").equals("0")) {
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalListFragment");
                } else {
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalFragment");
                }
            } else {
                tmp = ReflectUtil.getFragment(class_name);
            }
            // The sign is overwritten with the module's own sign, which is "" when the module data
            // could not be read.
            bundle.putString("sign", module_sign);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        if (tmp == null) {
            ModuleBean bean = getModuleBeanBySign(sign);
            if (bean != null && !TextUtils.isEmpty(bean.getOutlink())) {//如果全局中查找包含该模块数据则按照outlink处理
                // Only the exact value "OutLink" selects OutLinkFragment; every other style uses
                // WebFragment.
                String webViewStyle = getMultiValue(template_map, "webViewStyle", "web");
                if (TextUtils.equals(webViewStyle, "OutLink")) {
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else
                    tmp = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "WebFragment");
                bundle.putString("sign", bean.getModule_id());
                bundle.putString("outLink", bean.getOutlink());
            }
        }
        if (tmp != null) {
            tmp.setArguments(bundle);
        }
        return tmp;
    }

    public static void addIngoreView(View view) {

    }

    public static void removeIngoreView(View view) {

    }


    /**
     * 左侧菜单选择字体颜色
     */
    public static ColorStateList getMenuTextColor() {
        // ColorStateList takes the first matching state set, so the pressed entry is listed before
        // the not-pressed one. Unparseable colors become -1 (white).
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_pressed},
        };
        int[] color = new int[]{
                getMultiColor(template_map, "menuTextPressColor", "#FFFFFF"),
                getMultiColor(template_map, "menuTextNormalColor", "#FFFFFF")
        };
        ColorStateList colorStateList = new ColorStateList(states, color);
        return colorStateList;
    }


    /**
     * Collects names of root-level assets starting with "guide_", in the order AssetManager
     * returns them. An IOException leaves the list empty.
     */
    public static List<String> getGuidePicPath() {
        List<String> list = new ArrayList<>();
        try {
            String[] files = mContext.getAssets().list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].startsWith("guide_")) {
                    list.add(files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Cached after the first loading view is built and shared by every later call.
     */
    private static int minWidth, minHeight;
    private static LinearLayout.LayoutParams gifpl;

    public static void getLoadingGifView(final Context mContext, final LinearLayout parentView) {
        getLoadingGifView(mContext, parentView, R.raw.request_layout_gif);
    }

    /**
     * Size is screen width times loadingImageWidthAsScreenRatio, default 0.1, so WIDTH 1080 gives
     * a 108x108 square. Because gifpl is cached, later changes to WIDTH or to the ratio have no
     * effect.
     */
    public static void getLoadingGifView(final Context mContext, final LinearLayout parentView, int rid) {
        ImageView gif = new ImageView(mContext);
        ThemeUtil.setGifResource(mContext, gif, rid);
        if (gifpl == null) {
            minWidth = (int) (Variable.WIDTH * ConvertUtils.toFloat(getMultiValue(template_map, "loadingImageWidthAsScreenRatio", null), 0.1f));
            minHeight = minWidth;
            gifpl = new LinearLayout.LayoutParams(minWidth, minHeight);
        }
        parentView.addView(gif, gifpl);
    }


    /**
     * Captured once, when the class is loaded.
     */
    static int version = android.os.Build.VERSION.SDK_INT;

    /**
     * Returns -1 (white) for null or unparseable input.
     */
    public static int parseColor(String colorstr) {
        int i = -1;
        try {
            i = Color.parseColor(colorstr);
        } catch (Exception e) {

        }
        return i;
    }


    /**
     * Returns the input unchanged if it parses as a color; otherwise it returns "#FFFFFF".
     */
    public static String checkColor(String color) {
        String color_str = color;
        try {
            Color.parseColor(color_str);
        } catch (Exception e) {
            e.printStackTrace();
            return "#FFFFFF";
        }
        return color_str;
    }

    /**
     * Reads template_map directly, so slash paths are not resolved here.
     */
    public static int parseAttrColor(String key) {
        int i = -1;
        try {
            i = Color.parseColor(template_map.get(key));
        } catch (Exception e) {

        }
        return i;
    }


    /**
     * commit writes synchronously, so the value is on disk when this returns.
     */
    public static void changeSubModule(String _moduleid, boolean isOpen) {
        preferences.edit().putBoolean(_moduleid, isOpen).commit();
    }

    /**
     * The URL itself is the preference key; getHomeBackground reads only "home_bg", which
     * setHomeBackground writes.
     */
    public static void mappingHomeBackground(String url, String filePath) {
        preferences.edit().putString(url, filePath).commit();
    }

    public static String getHomeBackground() {
        return preferences.getString("home_bg", "");
    }


    /**
     * Black is used when the module has no valid button background color.
     */
    public static int getUnderLineColor(Map<String, String> data) {
        int color = getMultiColor(data, "attrs/button_backgroundcolor", "#000000");
        return color;
    }

    /**
     * Alpha is the configured ratio times 255, truncated, so the default 0.2 gives 51. With the
     * default white, the unselected color is ARGB(51,255,255,255). Unselected is listed first,
     * then selected.
     */
    public static ColorStateList getItemBgSelector() {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };

        int c1 = Color.argb((int) (255 * ConvertUtils.toFloat(getSingleValue(template_map, "menuItemBgNormalAlpha", "0.2"), 0.2f)), Color.red(getMultiColor(template_map, "menuItemBgNormalColor", "#FFFFFF")), Color.green(getMultiColor(template_map, "menuItemBgNormalColor", "#FFFFFF")), Color.blue(getMultiColor(template_map, "menuItemBgNormalColor", "#FFFFFF")));
        int c2 = Color.argb((int) (255 * ConvertUtils.toFloat(getSingleValue(template_map, "menuItemBgPressAlpha", "0.2"), 0.2f)), Color.red(getMultiColor(template_map, "menuItemBgPressColor", "#FFFFFF")), Color.green(getMultiColor(template_map, "menuItemBgPressColor", "#FFFFFF")), Color.blue(getMultiColor(template_map, "menuItemBgPressColor", "#FFFFFF")));
        int[] color = new int[]{
                c1, c2
        };
        ColorStateList stateList = new ColorStateList(states, color);
        return stateList;
    }

    public static ColorStateList getTabTextColor(Map<String, String> data) {
    	// The selected color falls back to the module's button background color, then to #3d9ac6.
    	int selectColor = getMultiColor(data, "attrs/columnFontSelectedColor", getMultiValue(data, "attrs/button_backgroundcolor", "#3d9ac6"));
    	int defaultColor = getMultiColor(data, "attrs/columnFontColor", "#757575");
    	int[][] states = new int[][]{new int[]{-android.R.attr.state_selected},new int[]{android.R.attr.state_selected}};
    	ColorStateList colorStateList = new ColorStateList(states, new int[]{defaultColor,selectColor});
    	return colorStateList;
    }

    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries. A missing
     * key, or a null template_map whose exception is caught, gives an empty list.
     */
    public static List<String> readSharePlat() {
        List<String> items = new ArrayList<>();
        try {
            String sharePlat = template_map.get("share_plant");
            if (!TextUtils.isEmpty(sharePlat)) {
                String[] sos = sharePlat.split(",");
                items = Arrays.asList(sos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void setHomeBackground(String path) {
        preferences.edit().putString("home_bg", path).commit();
    }


    public static boolean isAboutUs(String type) {
        return "about_us".equals(type);
    }

    /**
     * This and each isHas method below is a case-sensitive membership test on the list built by
     * readSolidify, so init must have run or Variable.solidify may be null.
     */
    public static boolean isCanFaver() {
        return Variable.solidify.contains("collect");
    }

    public static boolean isHasBrowerHistory() {
        return Variable.solidify.contains("browseHistory");
    }

    public static boolean isHasWeather() {
        return Variable.solidify.contains("weather");
    }

    public static boolean isHasUserCenter() {
        return Variable.solidify.contains("userAndSettings");
    }

    public static boolean isHasClearCache() {
        return Variable.solidify.contains("huancun");
    }

    public static boolean isHasUpdate() {
        return Variable.solidify.contains("gengxin");
    }

    public static boolean isHasGuide() {
        return Variable.solidify.contains("guide");
    }

    public static boolean isHasFeedback() {
        return Variable.solidify.contains("yijian");
    }

    public static boolean isHasScore() {
        return Variable.solidify.contains("pingfen");
    }

    public static boolean isHasRecommend() {
        return Variable.solidify.contains("tuijian");
    }

    public static boolean isHasAboutUs() {
        return Variable.solidify.contains("our");
    }

    public static boolean isHasSettingBg() {
        return Variable.solidify.contains("bg");
    }

    public static boolean isHasVersion() {
        return Variable.solidify.contains("Version");
    }

    public static boolean isHasPush() {
        return Variable.solidify.contains("tuisong");
    }

    public static boolean isLoadImg() {
        return Variable.solidify.contains("downLoadImage");
    }

    public static boolean isHasGlod() {
        return Variable.solidify.contains("myglod");
    }

    public static boolean isHasJiFen() {
        return Variable.solidify.contains("jifen");
    }

    public static boolean isHasMessage() {
        return Variable.solidify.contains("usercentermessage");
    }

    public static boolean isHasQrcode() {
        return Variable.solidify.contains("qrcode");
    }

    public static boolean isHasRecommendUser() {
        return Variable.solidify.contains("recommendUser");
    }

    public static boolean isHasInviteUser() {
        return Variable.solidify.contains("inviterUser");
    }

    public static boolean isHasUserHelp() {
        return Variable.solidify.contains("userHelp");
    }

    public static boolean isHasCheckIn() {
        return Variable.solidify.contains("checkin");
    }

    public static boolean isNeightStyle() {
        return Variable.solidify.contains("neightStyle");
    }

    public static boolean isNewsFont() {
        return Variable.solidify.contains("newsFont");
    }

    public static boolean isHasCreditsShop() {
        return Variable.solidify.contains("creditsshop");
    }

    public static boolean isHasMeiTu() {
        return Variable.solidify.contains("meitu");
    }

    /**
     * Uses the slash path so the URL is read from a nested api object and gets the usual
     * credentials.
     */
    public static String getAboutUsUrl() {
        return getUrl(api_map, "aboutus/aboutUs_url");
    }

    public static boolean isHasVideoCache() {
        return Variable.solidify.contains("videoCache");
    }


    /**
     * A missing app_name appears as the text "null".
     */
    public static String getShareClientName() {
        return " 分享自 " + config_map.get("app_name") + " 客户端";
    }

    /**
     * Only "1" gives true; a missing value or the text "null" falls back to "0".
     */
    public static boolean hasSeparatorline() {
        return ConvertUtils.toInt(checkNode(template_map.get("hasSeparatorline"), "0"), 0) == 1;
    }

    /**
     * A null city is sent as "weather". If the key is missing, getUrl returns "" and the result is
     * just the parameter.
     */
    public static String getWeatherUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getUrl(api_map, "weather/detail_url")).append("&name=")
                .append(cityName == null ? "weather" : cityName);
        return urlsb.toString();
    }

    public static String getWeatherCloudUrl(String cityName) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(getUrl(api_map, "weather/detail_url")).append("&city_name=")
                .append(cityName == null ? "weather" : cityName);
        return urlsb.toString();
    }

    /**
     * The keyword is appended without encoding, and a null keyword becomes "null".
     */
    public static String getWeatherCityUrl(String cityKeyWorkd) {
        String url = getUrl(api_map, "weather/city_list_url");
        String s = "&keywords=" + cityKeyWorkd;
        return url + s;
    }

    /**
     * 判断模块ID列表是否含有该ID
     */
    public static boolean isAppModule(String id) {
        if (moduleIds == null || moduleIds.size() < 1) {
            return false;
        }
        return moduleIds.contains(id);
    }

    /**
     * Without a user token this opens login; otherwise it requests the sign-in URL. Status "1"
     * shows the credit animation, and any other status or parse error shows a failure toast. The
     * error path shows a different message when offline.
     */
    public static void checkInBase(final Context mContext, String sign) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
        } else {
            DataRequestUtil mdDataRequestUtil = DataRequestUtil.getInstance(mContext);
            String url = getUrl(api_map, "userInfo/m_membersign");
            mdDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                    if (ValidateHelper.isHogeValidData(mContext, s, "签到失败！")) {
                        try {
                            CheckInBean checkInBean = JsonUtil.getCheckInBean(s);
                            if (checkInBean != null && "1".equals(checkInBean.getStatus())) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, checkInBean.getCopywriting_credit(), "", 0, true);
                            } else {
                                CustomToast.showToast(mContext, "签到失败！", 0, 101);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CustomToast.showToast(mContext, "签到失败！", 0, 101);
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String s) {
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, R.string.no_connection, 0, 101);
                    } else {
                        CustomToast.showToast(mContext, R.string.error_connection, 0, 101);
                    }
                }
            });
        }
    }

    /**
     * Skipped in DEBUG_MODE, for a missing file and when offline. The file is deleted only on a
     * successful response; no error listener is given, so a failed upload leaves it in LOG_PATH.
     */
    public static void uploadCrashFile(final String filename) {
        if (BuildConfig.DEBUG_MODE)
            return;
        if (TextUtils.isEmpty(filename) || !FileHelper.fileExist(Variable.LOG_PATH, filename))
            return;

        if (Util.isConnected()) {
            final File crashFile = new File(Variable.LOG_PATH + filename);
            String latlong = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get("latlong", "");
            // Saved location is restored only when LAT or LNG is empty, so get_HG_Secret can
            // include it. The stored text must have exactly six comma-separated fields (lat, lng,
            // province, city, district, address); any other count is ignored.
            if (!TextUtils.isEmpty(latlong) && (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG))) {
                String[] latlongAry = latlong.split(",");
                if (latlongAry.length == 6) {
                    Variable.LAT = latlongAry[0];
                    Variable.LNG = latlongAry[1];
                    Variable.LOCATION_PROVINCE_NAME = latlongAry[2];
                    Variable.LOCATION_CITY_NAME = latlongAry[3];
                    Variable.LOCATION_DISTRICT_NAME = latlongAry[4];
                    Variable.LOCATION_SHORT_ADDRESS = latlongAry[5];
                }
            }
            // The location secret is appended here even when APISECRET is off.
            String url = "https://cloud.example/index.php?m=ApicrashLog&c=log&a=create" + get_HG_Secret();
            HashMap<String, Object> params = new HashMap<>();

            params.put("device_token ", Util.getDeviceToken(BaseApplication.getInstance()));
            params.put("app_name", config_map.get("app_name"));
            params.put("app_version", Variable.APP_VERSION_NAME);
            params.put("package_name", Variable.PACKAGE_NAME);
            params.put("system", "1");
            params.put("file", crashFile);
            DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                    crashFile.delete();
                }
            }, null, params);
        }
    }
}
