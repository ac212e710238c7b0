/*
 * Gathers static Android helpers that the rest of the app calls directly: debug logging, storage
 * paths and file cleanup, device and app identity, unit and time conversion, bitmap decoding,
 * status-bar tinting, floating-window services, fragment switching, launching or installing other
 * apps, and network calls made through DataRequestUtil. Much shared state lives in Variable's
 * static fields, such as the debug flag, screen density and width, the cached device token and the
 * signed-in user, so many results depend on those being filled before use. A lazily created
 * FinalDb, reached through getFinalDb, stores cached responses by url and the saved UserBean, and
 * its upgrade listener adds later columns. User data flows from getUserInfo or goLogin into
 * saveUserInfo, which updates Variable and the database; getUserInfo can then schedule
 * checkForceBind. Apart from the database handle, lastClickTime is the only mutable field, read
 * and updated by isFastDoubleClick.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.notification.RadioNotification;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.security.Base64;
import com.zenbefen.android.factory.util.security.SecurityUtil;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.views.floatwindow.SwitchFontFloatWindowService;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.jni.Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import net.tsz.afinal.db.FinalDb;
import net.tsz.afinal.db.reflect.ClassUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    /**
     * Size of the copy buffer in upZipFile: 1024 * 1024 = 1,048,576 bytes, allocated anew for
     * every zip entry.
     */
    private static final int BUFF_SIZE = 1024 * 1024;

    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted; static, so one value
     * is shared by every caller and every view.
     */
    private static long lastClickTime;

    /**
     * Logs at debug level only when Variable.IS_DEBUG is set, after replacing each positional
     * placeholder %i in the message with the string form of args[i]; with IS_DEBUG off nothing is
     * built or logged.
     */
    public static void logt(String tag, String msg, Object... args) {
        if (Variable.IS_DEBUG) {
            if (args != null) {
                // Concatenating an empty string turns a null message into the text "null" so the
                // replace calls below do not throw.
                msg = msg + "";
                for (int i = 0, length = args.length; i < length; i++) {
                    // Every occurrence is replaced and a null argument becomes "null"; for example
                    // "id=%0 page=%1" with args (7, 2) yields "id=7 page=2".
                    msg = msg.replace("%" + i, args[i] + "");
                }
            }
            Log.d(tag, msg);
        }
    }


    /**
     * Same as logt with the tag taken from Variable.DEFAULT_LOG_TAG.
     */
    public static void log(String msg, Object... args) {
        logt(Variable.DEFAULT_LOG_TAG, msg, args);
    }

    /**
     * Closes a possibly null stream without throwing; an IOException is logged through LogUtil
     * with its message only.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
                // Clearing the local reference marks the close as done, so the finally block
                // retries close only when the first attempt threw.
                stream = null;
            } catch (IOException e) {
                LogUtil.e(e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns the app's cache folder on external storage when it is mounted, built from
     * Variable.PACKAGE_NAME and ending in a slash, otherwise the internal cache directory; unlike
     * the screenshot paths it does not create the folder.
     */
    public static String getPath() {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/"
                    + Variable.PACKAGE_NAME + "/cache/";
        } else {
            // The internal fallback comes from File's string form and so has no trailing
            // separator, while the external path ends in "/"; callers that append a file name must
            // allow for both.
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Like getPath but for a screenshot subfolder, which is created with mkdirs when external
     * storage is mounted; the unmounted fallback is again the internal cache directory.
     */
    public static String getScreenShotPath() {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + Variable.PACKAGE_NAME + "/screenshot/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Points at the shared DCIM folder on mounted external storage, creating it if absent, so
     * saved screenshots sit outside the app's own data folder; otherwise the internal cache
     * directory.
     */
    public static String getScreenShotSaveOnPath() {
        String path;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/DCIM/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = "" + BaseApplication.getInstance().getCacheDir();
        }
        return path;
    }

    /**
     * Lists the absolute paths of the .png and .jpg files directly inside the screenshot folder,
     * without recursing; getScreenShotPicture repeats the same steps.
     */
    public static ArrayList getPicture() {
        ArrayList<String> pics = new ArrayList<>();
        String path = getScreenShotPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] screenfiles = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // The suffix test is case-sensitive, so a file named SHOT.PNG is skipped.
                return ((pathname.getName().endsWith(".png")) || (pathname
                        .getName().endsWith(".jpg")));
            }
        });
        if (screenfiles != null && screenfiles.length > 0) {
            for (int i = 0; i < screenfiles.length; i++) {
                File pic = screenfiles[i];
                pics.add(pic.getAbsolutePath());
            }
        } else {
            // An empty or unreadable folder yields null rather than an empty list, so callers must
            // check for null.
            pics = null;
        }
        return pics;
    }

    /**
     * Returns the label the package manager reports for this app, or null if the package lookup
     * fails.
     */
    public static String getProgramName(Context c) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String applicationName = null;
        try {
            packageManager = c.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    c.getPackageName(), 0);
            applicationName = (String) packageManager
                    .getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationName;
    }

    public static void openNet(Context mContext) {
        // On API levels above 10 the general settings screen is opened; older devices get the
        // wireless settings screen directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }

    }

    /**
     * 图片规格
     *
     * @param url
     * @param w
     * @param h
     * @return
     */
    public static String getImageUrlByWidthHeight(String url, int w, int h) {
        // Inserts a width-by-height segment after every "/img/" in the address, so ".../img/a.jpg"
        // with 200 and 150 becomes ".../img/200x150/a.jpg"; null or empty input is returned
        // unchanged.
        return !TextUtils.isEmpty(url) ? url.replace("/img/", "/img/" + w + "x" + h + "/") : url;
    }


    /**
     * 图片规格
     *
     * @param url
     * @param w
     * @return
     */
    public static String getImageUrlByWidthHeight(String url, int w) {
        // Width-only form: "/img/" becomes "/img/200x/" for w = 200, leaving the height open.
        return !TextUtils.isEmpty(url) ? url.replace("/img/", "/img/" + w + "x/") : url;
    }

    /**
     * 获取ICCID SIM卡的序列号码
     *
     * @param c
     * @return
     */
    public static String getICCID(Context c) {
        // Reads the SIM serial number from the telephony service; the value may be null, and
        // getDeviceInfo's encoding turns null into an empty string.
        TelephonyManager telephonyManager = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * Returns the telephony device id; getDeviceToken treats a null or empty result as unusable
     * and moves to its next source.
     */
    public static String getIMEI(Context c) {
        TelephonyManager telephonyManager = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * 获取手机号
     *
     * @param c
     * @return
     */
    public static String getPhoneNum(Context c) {
        // Returns the line number stored on the SIM, which may be null; getDeviceInfo sends it
        // URL-encoded.
        TelephonyManager telephonyManager = (TelephonyManager) c
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * 获取手机IP
     *
     * @param c
     * @return
     */
    public static String getPhoneIP(Context c) {
        // Walks every network interface and address and returns the first non-loopback IPv4
        // address in dotted form; an empty string comes back when none exists or the lookup
        // throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // IPv6 addresses are skipped here, unlike getLocalIpAddress which returns
                        // the first non-loopback address of either family.
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 系统版本
     *
     * @return
     */
    public static String getSystem() {
        // Prefixes the release string with "Android " unless it already contains that word in any
        // case, so "9" becomes "Android 9".
        String release = android.os.Build.VERSION.RELEASE;
        if (!release.toLowerCase().contains("android")) {
            release = "Android " + release;
        }
        return release;
    }

    /**
     * 机型
     *
     * @return
     */
    public static String getTypes() {
        return Build.MODEL;
    }

    // 获取友盟渠道
    public static String getUmengChannel(Context context) {
        // Reads a string entry from the application's manifest meta-data; the result is an empty
        // string when the package lookup fails and null when the key is absent.
        String channel = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获得版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns versionName from the package info, "test_version" when the manifest sets none,
        // or "Unknown" when the lookup fails.
        String versionName = "Unknown";
        String packageName = context.getPackageName();
        PackageInfo manager;
        try {
            manager = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = manager.versionName;
            if (versionName == null) {
                versionName = "test_version";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获得版本Code
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Returns versionCode with 0 mapped to 1, so callers never see zero; -1 signals that the
        // package lookup failed.
        int versionCode = -1;
        String packageName = context.getPackageName();
        PackageInfo manager;
        try {
            manager = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = manager.versionCode;
            if (versionCode == 0) {
                versionCode = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /** Whether both addresses are of one host; an empty address is of none. */
    public static boolean isSameHost(String url, String baseUrl) {
        // Hosts are compared case-insensitively, and a string that Uri.parse gives no host, such
        // as a relative path, also yields false.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /**
     * 判断是否为空数据
     * <p>
     * 注意：对于“\“斜杠没有做处理
     *
     * @param data
     * @return
     */
    public static boolean isEmpty(String data) {
        // Treats null, "", the literal text "null" in any case and "[]" as empty, so server
        // placeholders count as missing data; whitespace-only text is not empty.
        return TextUtils.isEmpty(data) || data.equalsIgnoreCase("null")
                || data.equals("[]");
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue
     * @return
     */
    public static int dip2px(float dpValue) {
        // Multiplies by Variable.DESITY and adds 0.5 before truncation to round to the nearest
        // pixel: density 1.5 and 11 dp give 16.5 + 0.5 = 17.0, so 17.
        return (int) (Variable.DESITY * dpValue + 0.5f);
    }

    /**
     * 对字符进行MD5编码
     *
     * @param md5
     * @return
     */
    public static String md5(String md5) {
        // Null or empty input returns null instead of a hash; missing MD5 or UTF-8 support is
        // rethrown as a RuntimeException.
        String md5Str = null;
        if (TextUtils.isEmpty(md5)) {
            return md5Str;
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    md5.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        // Builds lower-case hex, two characters per byte and so 32 for MD5; a byte below 0x10 such
        // as 0x0a needs the extra "0" because toHexString alone would give only "a".
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        md5Str = hex.toString();
        return md5Str;
    }

    /**
     * Computes once per process an MD5 token from the first usable identifier joined with the
     * package name and caches it in Variable.DEVICE_TOKEN; later calls return the cached value
     * without touching the context.
     */
    public static String getDeviceToken(Context c) {
        String token = "";
        if (TextUtils.isEmpty(Variable.DEVICE_TOKEN)) {
            String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceid = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // ANDROID_ID is preferred; an empty value and one fixed id value fall through to the
            // telephony device id, and if that is empty too, to the local IP address.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                token = md5(androidId + c.getPackageName());
            } else if (!TextUtils.isEmpty(deviceid)) {
                token = md5(deviceid + c.getPackageName());
            } else {
                // getLocalIpAddress can return null, in which case the hashed text starts with
                // "null".
                token = md5(Util.getLocalIpAddress() + c.getPackageName());
            }
            Variable.DEVICE_TOKEN = token;
        }
        return Variable.DEVICE_TOKEN;
    }

    /**
     * Scales by density and truncates without rounding, unlike dip2px: 10 at density 1.5 gives 15,
     * and 3 gives 4 because 4.5 is cut down.
     */
    public static int toDip(int value) {
        return (int) (value * Variable.DESITY);
    }

    /**
     * 将640屏的尺寸转换成当前屏幕的尺寸
     *
     * @param size
     * @return
     */
    public static int parseSize(int size) {
        // Maps a size from a 640-wide design to this screen width, then scales by density: 100 at
        // Variable.WIDTH 720 gives 112.5, cut to 112, then at density 2.0 gives 224.
        return toDip((int) ((size * 1.0 / 640 * Variable.WIDTH)));
    }

    /**
     * Same idea for a 320-wide design but without the density step: 100 at width 720 gives 225.
     */
    public static int parseSize320(float size) {
        return (int) (size * 1.0 / 320 * Variable.WIDTH);
    }

    /**
     * 解析color
     */
    public static int parseColor(String txt) {
        // Returns -1 for empty input or text Color.parseColor rejects; -1 is also the value of
        // opaque white "#FFFFFF", so callers cannot tell the two cases apart.
        int value = -1;
        if (!isEmpty(txt)) {
            // A missing leading "#" is added, so "ff0000" parses the same as "#ff0000".
            if (!txt.startsWith("#")) {
                txt = "#" + txt;
            }
            try {
                value = Color.parseColor(txt);
            } catch (Exception e) {
                value = -1;
            }
        }
        return value;
    }

    /**
     * 判断是否连接
     *
     * @return
     */
    public static boolean isConnected() {
        // Uses the application instance's connectivity service and reports true when an active
        // network exists and is marked available, which is not the same test as being connected.
        boolean bconnected = false;
        ConnectivityManager conn = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo networkinfo = conn.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                bconnected = true;
            }
        }
        return bconnected;
    }

    /**
     * 获得debug
     *
     * @return
     */
    public static String getDebug() {
        // Encodes the debug flag as "1" or "0" for the device-info payload.
        return Variable.IS_DEBUG ? "1" : "0";
    }

    /**
     * 获取 当前wifi 是否开启的
     *
     * @param icontext
     * @return
     */
    public static boolean isWifiActive(Context icontext) {
        // Scans every NetworkInfo the connectivity service lists and returns true on the first one
        // whose type name is exactly "WIFI" and which is connected.
        ConnectivityManager connectivity = (ConnectivityManager) icontext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // 判断获取到的网络状态是否是CONNECTED状态
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 根据流加载bitMap
     *
     * @param is
     * @return 可能抛出OOM异常 建议在异步线程下调用
     */
    public static Bitmap getBitMapFromInputStream(InputStream is) throws OutOfMemoryError {
        // All three loaders decode with the options from getBitMapOptions; undecodable data gives
        // null rather than an exception.
        return BitmapFactory.decodeStream(is, null, getBitMapOptions());
    }

    /**
     * 根据资源文件加载bitMap
     *
     * @return 可能抛出OOM异常 建议在异步线程下调用
     */
    public static Bitmap getBitMapFromResource(Context mContext, int rid) throws OutOfMemoryError {
        return BitmapFactory.decodeResource(mContext.getResources(), rid, getBitMapOptions());
    }

    /**
     * 根据文件路径加载bitMap
     *
     * @return 可能抛出OOM异常 建议在异步线程下调用
     */
    public static Bitmap getBitMapFromFile(String filePath) throws OutOfMemoryError {
        return BitmapFactory.decodeFile(filePath, getBitMapOptions());
    }

    /**
     * Builds a fresh options object per call with inPurgeable and inInputShareable set and every
     * other option at its default, so images load at full size.
     */
    public static BitmapFactory.Options getBitMapOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return opt;
    }

    /**
     * 根据url查找缓存数据
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(FinalDb fdb, Class<?> clazz, String url) {
        // Returns the first cached row of the given FinalDb entity whose url column matches
        // exactly, or null when none exists or the query throws.
        T t = null;
        try {
            // Single quotes are doubled so the url stays one SQL string literal, e.g. a'b becomes
            // 'a''b'; String.valueOf turns a null url into the text "null".
            List<T> list = (List<T>) fdb.findAllByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
            if (list != null && list.size() > 0) {
                t = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 保存缓存数据，通过反射设置data、url、save_time，并替换同一url的旧数据
     */
    public static void save(final FinalDb fdb, final Class<?> clazz, final String data, final String url) {
        // Only non-empty data without the text "ErrorText" is cached, so error responses never
        // replace a stored entry.
        if (!TextUtils.isEmpty(data) && !data.contains("ErrorText")) {
            // The write runs on a new background thread and the method returns at once; a find
            // issued right after may still see the old row or none.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The entity class needs a no-argument constructor, declared fields data,
                        // url and save_time, and matching setters; setSave_time must accept a
                        // String because the current time is passed as text. Any reflection or
                        // database failure is swallowed.
                        Object obj = clazz.newInstance();
                        Field dataField = clazz.getDeclaredField("data");
                        Field urlField = clazz.getDeclaredField("url");
                        Field save_timeField = clazz.getDeclaredField("save_time");
                        Method dataMethod = clazz.getDeclaredMethod("setData", dataField.getType());
                        Method urlMethod = clazz.getDeclaredMethod("setUrl", urlField.getType());
                        Method save_timeMethod = clazz.getDeclaredMethod("setSave_time", save_timeField.getType());
                        dataMethod.invoke(obj, data);
                        urlMethod.invoke(obj, url);
                        save_timeMethod.invoke(obj, String.valueOf(System.currentTimeMillis()));
                        // Rows with the same url are deleted before the new one is saved, so the
                        // new data replaces the old entry for that url.
                        fdb.deleteByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
                        fdb.save(obj);
                    } catch (Exception e) {

                    }
                }
            }.start();
        }
    }

    /**
     * Removes every cached row of the entity whose url matches, quoting the url the same way as
     * find.
     */
    public static void delete(FinalDb fdb, Class<?> clazz, String url) {
        fdb.deleteByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
    }

    /**
     * Shared database handle, created on first use by getFinalDb and kept for the life of the
     * process.
     */
    private static FinalDb fdb = null;

    /**
     * Lazily creates the database with double-checked locking on Util.class, using the name,
     * version and debug flag from Variable and My_DbUpdateListener for upgrades.
     */
    public static FinalDb getFinalDb() {
        if (null == fdb) {
            synchronized (Util.class) {
                if (null == fdb) {
                    fdb = FinalDb.create(BaseApplication.getInstance(), Variable.DATABASE_NAME,
                            Variable.IS_DEBUG, Variable.DATABASE_VERSION, new My_DbUpdateListener());
                }
            }
        }
        return fdb;
    }

    /**
     * Runs on every schema version change and adds each later column to its table; because
     * addTableColumn ignores the error for an existing column, the whole list can be replayed on
     * any upgrade without failing.
     */
    static class My_DbUpdateListener implements FinalDb.DbUpdateListener {

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 更新用户表，增加的字段
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "nick_name", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "isSign", "Varcher(10)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "digital", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "digitalname", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "graname", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "nextgraderate", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "nextgrade", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "credit1", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "credit2", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "copywriting_credit", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "is_bind_email", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "groupname", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "sex", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "birthday", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "isVerify", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "verfy_refuse_desc", "Varcher(300)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "brief", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "identification", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "address", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(UserBean.class), "is_force_mobile_bind", "Varcher(20)");
            // Some tables are named by literal strings rather than through
            // ClassUtils.getTableName, so renaming an entity class does not change these names.
            addTableColumn(db, "RecordBean_db", "module_id", "varchar(30)");
            addTableColumn(db, "RecordBean_db", "mark1", "varchar(30)");

            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "is_dy", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "hide", "int");
            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "new_tag", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "subscribe", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "keyword", "Varcher(20)");

            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "isKeyWord", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(TagBean.class), "column_num", "Varcher(20)");

            addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "which_order", "Varcher(20)");
            addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "fee", "Varcher(20)");
            addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "delivery_show", "Varcher(20)");
            addTableColumn(db, "com_zenbefen_android_factory_bean_GoodsBean", "sign", "Varcher(20)");

            addTableColumn(db, "com.zenbefen.android.factory.videocache.util.DownloadInfoCommon", "is_audio", "Varcher(20)");

            addTableColumn(db, "com_zenbefen_android_factory_bean_MusicCenterSongBean", "isLocal", "Varcher(20)");

            addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "favor_count", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "comment_count", "Varcher(20)");
            addTableColumn(db, ClassUtils.getTableName(FavorBean.class), "outlink", "Varcher(200)");

            addTableColumn(db, ClassUtils.getTableName(BrowseHistoryBean.class), "content_id", "Varcher(20)");
        }

    }

    /**
     * Issues ALTER TABLE ... ADD with the given name and type; any SQLException, as raised when
     * the column already exists, is logged and ignored so the following columns are still tried.
     */
    public static void addTableColumn(SQLiteDatabase db, String tableName, String addedColumnName, String type) {
        try {
            db.execSQL("alter table " + tableName + " add " + addedColumnName + " " + type);
        } catch (SQLException e) {
            Log.e("wuxi", "DB update:" + tableName + "-" + addedColumnName + " already updated.");
        }
    }

    /**
     * 判斷是否有SD卡
     *
     * @return
     */
    public static boolean hasStorage() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @SuppressLint("NewApi")
    public static void updateGallery(Context mContext, String filename) {
        // Broadcasts a media-scanner request for the file so the gallery indexes it; any exception
        // is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filename));
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 数组按照指定长度分成多个指定数组
     *
     * @param targe
     * @param size
     * @return
     */
    public static List<List> splitList(List targe, int size) {
        // Splits a list into consecutive chunks of size elements, the last one shorter when the
        // length is not a multiple; an empty list gives no chunks and a size of 0 throws
        // ArithmeticException.
        List<List> listArr = new ArrayList();
        int arrSize;
        // The chunk count rounds up: 7 items with size 3 give 7 / 3 + 1 = 3 chunks holding indices
        // 0-2, 3-5 and 6.
        if (targe.size() % size == 0) {
            arrSize = targe.size() / size;
        } else {
            arrSize = targe.size() / size + 1;
        }
        for (int i = 0; i < arrSize; i++) {
            List sub = new ArrayList();
            for (int j = i * size; j <= (i + 1) * size - 1; j++) {
                // The bound check stops the last chunk at the list end instead of reading past it.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));

                }

            }
            listArr.add(sub);

        }

        return listArr;
    }

    /**
     * 对字符串进行UTF-8的URL编码
     *
     * @param data
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String enCodeUtf8(String data) throws UnsupportedEncodingException {
        // Null or empty input gives an empty string; otherwise form encoding is used, so a space
        // becomes "+".
        return TextUtils.isEmpty(data) ? "" : URLEncoder.encode(data, "UTF-8");
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    public static void hideSoftInput(View v) {
        // Hides the keyboard attached to the view's window when the input method reports itself
        // active; a null view does nothing.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 显示键盘
     *
     * @param v
     */
    public static void showSoftInput(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Acts only when the input method is not active, and then both asks for the keyboard
            // on this view and toggles it with SHOW_FORCED.
            if (!imm.isActive()) {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * 返回外存的目录
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        // Builds the external cache path from the context's package name without checking that
        // storage is mounted or creating the folder, unlike getPath.
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Null-safe for the view: hides it for any value isEmpty accepts, including "null" and "[]",
     * and shows it with the text otherwise.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            if (isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }
    }

    /**
     * Toggles the container rather than the text view; neither view may be null, and on empty text
     * the old text stays in the hidden view.
     */
    public static void setText(String text, TextView view, View layout) {
        if (!isEmpty(text)) {
            layout.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    public static void setVisibility(View view, int flag) {
        // Skips null views and calls setVisibility only when the value differs from the current
        // one.
        if (view != null && view.getVisibility() != flag) {
            view.setVisibility(flag);
        }
    }

    public static void startAnimation(View view, Animation anim) {
        // Starts the animation only when both the view and the animation are non-null.
        if (view != null && anim != null) {
            view.startAnimation(anim);
        }
    }

    public static void setWebViewData(WebView webView, String content) {
        // Prepends a fixed style block to the HTML, with body classes small, middle and big giving
        // 16, 26 and 38 px text, and loads it with no base URL, so relative links in the content
        // resolve against no site.
        webView.loadDataWithBaseURL(null, "<style>*{background: none;} body, body.small{margin:0;padding-top:23px; padding-left:18px; padding-right:18px; font-size:16px; line-height:1.5;word-wrap:break-word;word-break:break-all;}body.middle{font-size:26px;}body.big{font-size:38px;}p{padding:0;margin:0px; line-height:1.8;color:#5a5a5a}img{display:block;margin:5px auto!important;}</style>" + content, "text/html", "utf-8", null);
    }

    /**
     * Builds a JSON object of device and app fields; each value is URL-encoded in its own try
     * block, so one failing lookup drops only that key.
     */
    public static String getDeviceInfo(Context c, String lat, String log, String errorCode) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            map.put("system", Util.enCodeUtf8(Util.getSystem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("program_name", Util.enCodeUtf8(Util.getProgramName(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("types", Util.enCodeUtf8(Util.getTypes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("debug", Util.enCodeUtf8(Util.getDebug()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("program_version", Util.enCodeUtf8(Util.getVersionName(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("device_token", Util.enCodeUtf8(Util.getDeviceToken(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The longitude parameter, named log here, is sent under the key "long"; empty lat or
            // long encode to empty strings.
            map.put("long", Util.enCodeUtf8(log));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            map.put("lat", Util.enCodeUtf8(lat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("imei", Util.enCodeUtf8(Util.getIMEI(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            map.put("iccid", Util.enCodeUtf8(Util.getICCID(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app key and id come straight from the configuration map without encoding, and are
        // null when the configuration lacks them.
        map.put("appkey", ConfigureUtils.baseset_map.get("android_appkey"));
        map.put("appid", ConfigureUtils.baseset_map.get("android_appid"));
        try {
            map.put("phone_num", Util.enCodeUtf8(Util.getPhoneNum(c)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // errorCode is added raw and only when non-empty.
        if (!TextUtils.isEmpty(errorCode)) {
            map.put("errorCode", errorCode);
        }
        return BaseJsonUtil.map2json(map);
    }

    /**
     * The overloads fill absent location or error code with empty strings, which the main method
     * treats as no error code.
     */
    public static String getDeviceInfo(Context c) {
        return getDeviceInfo(c, "", "", "");
    }

    public static String getDeviceInfo(Context c, String lat, String log) {
        return getDeviceInfo(c, lat, log, "");
    }

    public static String getDeviceInfo(Context c, String errorCode) {
        return getDeviceInfo(c, "", "", errorCode);
    }

    /**
     * 发送短信
     *
     * @param c
     * @param tel
     * @param msg
     */
    public static void sendMsg(Context c, String tel, String msg) {
        // Opens the SMS composer addressed to tel with msg prefilled; a failure such as no
        // matching app is printed and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + tel));
            intent.putExtra("sms_body", msg);
            intent.putExtra("compose_mode", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            c.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送邮件
     *
     * @param c
     * @param email
     * @param subject
     * @param content
     */
    public static void sendEmail(Context c, String email, String subject,
                                 String content) {
        // Opens a mail composer for the address with subject and body; unlike sendMsg it does not
        // catch a missing handler.
        Intent data = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                + email));
        data.putExtra(Intent.EXTRA_SUBJECT, subject);
        data.putExtra(Intent.EXTRA_TEXT, content);
        c.startActivity(data);
    }

    /**
     * gps未打开时提示
     */
    public static void openGPSSettings(Context mContext) {
        // Shows a long toast when the GPS provider is disabled; no settings screen is opened.
        LocationManager alm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            CustomToast.showToast(mContext, "定位服务未打开", Toast.LENGTH_LONG, 100);
        }

    }

    /**
     * 毫秒生成时间格式
     *
     * @param time
     * @return
     */
    public static String generateTime(long time) {
        // Converts milliseconds to "mm:ss", or "hh:mm:ss" once an hour is reached, dropping
        // leftover milliseconds.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min and 5 s, so "01:02:05"; 65,000 ms
        // gives "01:05".
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
                seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 将冒号分隔的时间字符串按位换算成数值
     */
    public static long reGenerateTime(String time) {
        // Inverse of generateTime: each colon-separated part is multiplied by a power of 60
        // counted from the right, so "01:02:05" gives 5 + 2*60 + 1*3600 = 3725. Text without a
        // colon returns 0, and a non-numeric part throws NumberFormatException.
        long converttime = 0;
        int j = 0;

        if (time.contains(":")) {
            String[] timeArr = time.split(":");
            for (int i = timeArr.length - 1; i >= 0; i--) {
                // The compound assignment casts to long at each step, so "1.5:00" contributes 90
                // while "0:1.5" contributes only 1.
                converttime += (Float.valueOf(timeArr[i]) * Math.pow(60, j));
                j++;
            }
        }
        return converttime;
    }

    /**
     * Stops each service named in Variable.SERVICE_NAMES that isServiceRunning reports; the try
     * wraps the whole loop, so the first failure, such as an unknown class name, leaves the
     * remaining services running.
     */
    public static void stopService(Context context) {
        try {
            for (String name : Variable.SERVICE_NAMES) {
                if (isServiceRunning(name)) {
                    context.stopService(new Intent(context, Class.forName(name)));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * @param url
     *            请求的URL
     * @return 远程URL的响应
     */
    public static String loadUrl(String url) throws Exception {
        // Reads the whole response body as text with 30-second connect and read timeouts; the
        // reader uses the platform default charset, and an HTTP error status surfaces as an
        // exception from getInputStream.
        StringBuilder sb = new StringBuilder();
        URL url_ = new URL(url);

        // 打开URL链接
        HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
        connection.setUseCaches(true);// 这里用缓存
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);

        BufferedReader in = new BufferedReader(new InputStreamReader(connection
                .getInputStream()));
        // 将对象内容转换为输入流，并保存在内存中
        while (true) {
            String line = in.readLine();
            if (line == null) {
                break;
            }
            // readLine strips line breaks and none are added back, so a multi-line body comes back
            // as one joined line.
            sb.append(line);
        }

        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {

        // Extracts every entry of the zip into folderPath, creating parent folders as needed and
        // overwriting existing files.
        LogUtil.i("正在解压ZIP包");
        long start = System.currentTimeMillis();
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        // Path bytes are read as ISO-8859-1 and decoded again as GB2312, the same conversion
        // applied to each entry path below, so base and entry paths are compared in one form.
        String basePath = new File(new String(folderPath.getBytes("8859_1"), "GB2312")).getCanonicalPath();
        // The trailing separator makes the prefix test exact: a target of /data/out must not
        // accept /data/outside.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

        ZipFile zf = new ZipFile(zipFile);
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String desFilePath = folderPath + File.separator + entry.getName();
            String gbkPath = new String(desFilePath.getBytes("8859_1"), "GB2312");
            File desFile = new File(gbkPath);
            // An entry whose canonical path falls outside the target folder, such as one named
            // ../x, stops extraction with a ZipException; entries already written remain on disk.
            if (!desFile.getCanonicalPath().startsWith(basePrefix)) {
                zf.close();
                throw new ZipException("Entry is outside of the target dir: " + entry.getName());
            }
            InputStream in = zf.getInputStream(entry);
            if (!desFile.exists()) {
                File fileParentDir = desFile.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile.createNewFile();
            }

            // FileOutputStream truncates any existing file, so re-extracting replaces earlier
            // content.
            OutputStream out = new FileOutputStream(desFile);
            byte[] buffer = new byte[BUFF_SIZE];
            int realLength;
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            in.close();
            out.close();
        }
        long end = System.currentTimeMillis();
        LogUtil.i("完成解压ZIP包，耗时:" + (end - start) + "ms");
    }

    /**
     * Opens an HTTP connection and returns its raw body stream, which the caller must close; a
     * malformed address returns null while other I/O errors propagate.
     */
    public static InputStream getInputStream(String urlStr) throws IOException {
        InputStream is = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            is = urlConn.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static boolean isServiceRunning(String className) {
        // Compares the fully qualified class name against every running service the activity
        // manager reports; only an exact match counts.
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE))
            if (className.equals(service.service.getClassName()))
                return true;
        return false;
    }

    /**
     * Returns true when any of up to 30 running tasks has a top activity from this package, so a
     * task of this app that is not in front also counts.
     */
    public static boolean isRunningForeground(Context context) {
		/*获取ActivityManager */
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    /*获得当前运行的task(任务)*/
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
			/*找到本应用的 task*/
            ComponentName cn = taskInfo.topActivity;
            String currentPackageName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取运行进程的名字
     *
     * @param cxt
     * @param pid
     * @return
     */
    public static String getProcessName(Context cxt, int pid) {
        // Looks up the process name for a pid among the running app processes; null when the list
        // is unavailable or no process matches.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        // A pid of 0 stands for the calling process.
        if (pid == 0) {
            pid = android.os.Process.myPid();
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * 初始化透亮状态栏（4.4以上）
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, View rootview, String sign) {
        // Wraps a single root view in a list, or passes an empty list for null, and delegates to
        // the list version.
        ArrayList<View> rootviews = new ArrayList<View>();
        if (rootview != null) {
            rootviews.add(rootview);
        }
        return initBarForLollipop(activity, color, rootviews, sign);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static SystemBarTintManager initBarForLollipop(Activity activity, int color, ArrayList<View> rootviews, String sign) {
        SystemBarTintManager tintManager = null;
        // Tinting applies only when SystemUtils.isFlymeOS() is false,
        // Variable.STATUSBAR_ALLOCHROMASIA is on and the API level is at least KitKat; otherwise
        // nothing changes and null is returned, which the other tint helpers accept.
        if (!SystemUtils.isFlymeOS() && Variable.STATUSBAR_ALLOCHROMASIA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            // A color of 0 means use the template's statusbar_color, defaulting to black; the
            // navigation bar tint is opaque black.
            tintManager.setStatusBarTintColor(color == 0 ? ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "statusbar_color", "#000000") : color);
            tintManager.setNavigationBarTintColor(0xff000000);

            // Root views are marked to fit system windows and clip to padding only when
            // canSystemBarTintSetPadding allows it for this activity.
            if (rootviews != null && canSystemBarTintSetPadding(activity, sign)) {
                for (View rootview : rootviews) {
                    rootview.setFitsSystemWindows(true);
                    if (rootview instanceof ViewGroup) {
                        ((ViewGroup) rootview).setClipToPadding(true);
                    }
                }
            }
        }
        return tintManager;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View rootview, boolean enable) {
        // Toggles the status bar tint and updates the root view padding to match; a null manager
        // or a pre-KitKat device does nothing.
        if (tintManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tintManager.setStatusBarTintEnabled(enable);
            setRootviewPading(tintManager, activity, rootview, enable);
        }
    }

    /**
     * Sets top padding to the status bar height when enabled, else 0, and bottom padding to the
     * navigation bar height unless isFlymeOS() is true; left and right padding are reset to 0.
     */
    public static void setRootviewPading(SystemBarTintManager tintManager, Activity activity, View rootview, boolean enable) {
        SystemBarTintManager.SystemBarConfig mConfig = tintManager.getConfig();
        int topPading = 0;
        if (enable) {
            topPading = ScreenUtil.getStatusBarHeight(activity);
        }
        if (rootview != null) {
            rootview.setPadding(0, topPading, 0, SystemUtils.isFlymeOS() ? 0 : mConfig.getNavigationBarHeight());
        }
    }

    /**
     * Null-safe color change for a manager returned by initBarForLollipop.
     */
    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int color) {
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * 根据主界面样式判断是否给根布局设置状态栏留白
     */
    private static boolean canSystemBarTintSetPadding(Activity activity, String sign) {
        // Decides whether content is padded below the status bar: yes for a HogeActionBarActivity;
        // for the tabbed main UI only when sign is empty or isMoreModule(sign) is true; for
        // drawerRight and drawer2 only inside a ModuleActivity; yes for every other layout.
        boolean canSetPadding = true;
        if (!(activity instanceof HogeActionBarActivity)) {
            switch (ConfigureUtils.mainUI) {
                case tabbed:
                    if (!TextUtils.isEmpty(sign)) {
                        canSetPadding = ConfigureUtils.isMoreModule(sign);
                    }
                    break;
                case drawerRight:
                case drawer2:
                    if (!(activity instanceof ModuleActivity)) {
                        canSetPadding = false;
                    }
                    break;
                default:
                    break;
            }
        }
        return canSetPadding;
    }


    /**
     * StatusBar的高度
     *
     * @return 单位为PX
     */
    public static int getStatusBarHeight1(Activity activity) {
        // Reads the top of the window's visible frame, which matches the status bar height once
        // the window is laid out; before layout it can be 0.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Resolves the internal dimension status_bar_height by reflection and reads it through the
     * activity's resources; any failure returns 0.
     */
    public static int getStatusBarHeight2(Activity activity) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    // 根据时间判断是否达到设定值

    public static boolean isThisTime(int hour, int minute) {
        // Compares minutes since midnight, so it is true only during the matching minute: 8:30
        // gives 8 * 60 + 30 = 510.
        Calendar cal = Calendar.getInstance();
        int curhour = cal.get(Calendar.HOUR_OF_DAY);//时
        int curminute = cal.get(Calendar.MINUTE);//分
        int minuteOfDay = curhour * 60 + curminute;//从0:00至现在总共的分钟数
        int setMinuteOfDay = hour * 60 + minute;//推送时间的分钟数
        return minuteOfDay == setMinuteOfDay;
    }

    /**
     * 是否有该应用
     *
     * @param packageName
     * @return
     */
    public static boolean isApkExist(Context mContext, String packageName) {
        // True when packageName appears among installed non-system packages; a preinstalled system
        // app is reported as absent, and an empty name gives false.
        boolean isAppExist = false;
        if (!TextUtils.isEmpty(packageName)) {
            List<String> packagesList = getInstalledPackages(mContext);
            for (String installedPackage : packagesList) {
                if (TextUtils.equals(packageName, installedPackage)) {
                    isAppExist = true;
                    break;
                }
            }
        }
        return isAppExist;
    }

    /**
     * Collects names of packages without FLAG_SYSTEM; each call asks the package manager for the
     * full list again.
     */
    private static List<String> getInstalledPackages(Context mContext) {

        List<String> list = new ArrayList<>();
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Only display the non-system app info
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(packageInfo.packageName);
            }
        }
        return list;
    }


    /**
     * Keeps FloatWindowService in line with the module's attrs/showfloatwindow setting: a null
     * fragment stops it, a hidden fragment leaves it as is, and a visible one starts or stops it
     * by the setting.
     */
    public static void showFloatView(String sign, Fragment fragment) {
        Context mContext = BaseApplication.getInstance();
        boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService");
        if (null == fragment) {
            if (isRun) {
                mContext.stopService(new Intent(mContext, FloatWindowService.class));
            }
        } else if (!fragment.isHidden()) {
            // The setting is written to the static openLink before any start, so each call
            // refreshes it even when the service is already running.
            FloatWindowService.openLink = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/showfloatwindow", "");
            if (TextUtils.isEmpty(FloatWindowService.openLink) || TextUtils.equals("0", FloatWindowService.openLink)) {
                if (isRun) {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            } else {
                if (!isRun) {
                    mContext.startService(new Intent(mContext, FloatWindowService.class));
                }
            }
        }
    }

    /**
     * Reads suspensionSwitchLink from the template; when it is set and not "0" the service is
     * started, after stopping any running instance, and when unset a running service is left
     * alone.
     */
    public static void showSwitchFontFloatView(Fragment fragment) {
        Context mContext = BaseApplication.getInstance();
        boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.SwitchFontFloatWindowService");
        if (null == fragment) {
            if (isRun) {
                mContext.stopService(new Intent(mContext, SwitchFontFloatWindowService.class));
            }
        } else if (!fragment.isHidden()) {
            SwitchFontFloatWindowService.openLink = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "suspensionSwitchLink", "");
            if (!TextUtils.isEmpty(SwitchFontFloatWindowService.openLink) && !TextUtils.equals("0", SwitchFontFloatWindowService.openLink)) {
                if (isRun) {
                    mContext.stopService(new Intent(mContext, SwitchFontFloatWindowService.class));
                }
                mContext.startService(new Intent(mContext, SwitchFontFloatWindowService.class));
            }
        }
    }


    /**
     * Same pattern as showFloatView for FloatWindowService2, driven by Variable.OPENSHOWQUICKENTRY
     * instead of module settings.
     */
    public static void showFloatView2(String sign, Fragment fragment) {
        Context mContext = BaseApplication.getInstance();
        boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2");
        if (null == fragment) {
            if (isRun) {
                mContext.stopService(new Intent(mContext, FloatWindowService2.class));
            }
        } else if (!fragment.isHidden()) {
            if (TextUtils.isEmpty(Variable.OPENSHOWQUICKENTRY) || TextUtils.equals("0", Variable.OPENSHOWQUICKENTRY)) {
                if (isRun) {
                    mContext.stopService(new Intent(mContext, FloatWindowService2.class));
                }
            } else {
                if (!isRun) {
                    mContext.startService(new Intent(mContext, FloatWindowService2.class));
                }
            }
        }
    }

    /**
     * Context form of showFloatView2 with no fragment check; a null context does nothing.
     */
    public static void showFloatViewActivity(String sign, Context mContext) {
        boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2");
        if (null != mContext) {
            if (TextUtils.isEmpty(Variable.OPENSHOWQUICKENTRY) || TextUtils.equals("0", Variable.OPENSHOWQUICKENTRY)) {
                if (isRun) {
                    mContext.stopService(new Intent(mContext, FloatWindowService2.class));
                }
            } else {
                if (!isRun) {
                    mContext.startService(new Intent(mContext, FloatWindowService2.class));
                }
            }
        }
    }


    /**
     * Switches the visible fragment in one transaction: hides the one stored under oldSign, shows
     * the target if already added or adds it into layoutId, commits, and records it under sign.
     * Returns sign, so a caller can pass it as oldSign on the next switch.
     */
    public static String changeMainFragment(FragmentTransaction tran, int layoutId, HashMap<String, Fragment> fmap, String oldSign, String sign, Fragment fragment, Bundle bundle) {
        Fragment oldFragment = fmap.get(oldSign);
        if (oldFragment != null) {
            // Lifecycle callbacks are called directly here because hide and show alone do not
            // pause or resume fragments.
            oldFragment.onPause();
            tran.hide(oldFragment);
        }
        try {
            if (fragment.isAdded()) {
                // A BaseSimpleFragment gets the new bundle before resuming; a fragment being added
                // for the first time does not receive the bundle here.
                if (fragment instanceof BaseSimpleFragment) {
                    ((BaseSimpleFragment) fragment).setDynamicBundle(bundle);
                }
                fragment.onResume();
                tran.show(fragment);
            } else {
                tran.add(layoutId, fragment);
            }
        } catch (IllegalStateException e) {

        }
        // commitAllowingStateLoss lets the switch go through even after state is saved; an
        // IllegalStateException above skips the show or add but the hide is still committed.
        tran.commitAllowingStateLoss();
        // The first fragment stored under a sign stays; a different fragment passed later under
        // the same sign is not recorded.
        if (!fmap.containsKey(sign)) {
            fmap.put(sign, fragment);
        }
        return sign;
    }


    /**
     * 判断是否允许MIUI应用后台弹出Activity
     *
     * @return true为允许 or false为禁止
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isMiuiFloatWindowOpAllowed(Context context) {
        // Returns true when SystemUtils.isMIUI() is false; otherwise, on KitKat and later it asks
        // checkOp for op 24, and earlier it tests whether bit 0x8000000 (134217728) of the
        // application flags is set.
        return SystemUtils.isMIUI() ? ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? checkOp(context, 24) : ((context
                .getApplicationInfo().flags & 0x8000000) == 134217728))
                : true;
    }

    /**
     * 通过反射调用AppOpsManager.checkOp，判断该操作是否被允许
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(Context context, int op) {
        // Calls the three-argument checkOp(int, int, String) by reflection with the calling uid
        // and this package, and returns true only for MODE_ALLOWED; below KitKat or on any
        // reflection failure it returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return false;

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class.forName(manager.getClass().getName());
            Method method = manager.getClass().getDeclaredMethod("checkOp", int.class,
                    int.class, String.class);
            int property = (Integer) method.invoke(manager, op,
                    Binder.getCallingUid(), context.getPackageName());
            LogUtil.e("0 invoke "
                    + property);

            return AppOpsManager.MODE_ALLOWED == property;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Joins Variable.APP_PROPERT and Variable.APP_USER_AGENT with fixed text into the User-Agent
     * that getRequestHeader sends.
     */
    public static String getUserAgent() {
        String proper = Variable.APP_PROPERT;
        String userAgent = proper + " m2oSmartCity_" + Variable.APP_USER_AGENT + " 1.0.0";
        return userAgent;
    }

    /**
     * Builds signed request headers: a 6-character random value from SecurityUtil serves as
     * X-API-TIMESTAMP, the native Utils signs it together with the version name, and the Base64 of
     * that signature goes into X-API-SIGNATURE.
     */
    public static Map<String, String> getRequestHeader(Context mContext) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", getUserAgent());
        String version = Util.getVersionName(mContext);
        String securitytime = SecurityUtil.getRandomData(6);
        Utils jni_util = new Utils();
        // verify receives the context before signature is requested; the version string that is
        // signed is the same one sent as X-API-VERSION.
        jni_util.verify(mContext);
        LogUtil.log("appplant_jni", "securitytime: " + securitytime);
        String signatured = Base64.encode(jni_util.signature(version, securitytime).getBytes());
        headerMap.put("X-API-SIGNATURE", signatured);
        headerMap.put("X-API-TIMESTAMP", securitytime);
        headerMap.put("X-API-KEY", Variable.API_KEY);
        headerMap.put("X-AUTH-TYPE", "sha1");
        headerMap.put("X-API-VERSION", version);
        return headerMap;
    }

    /**
     * @param textview
     * @param width
     * @param height
     * @param attr     0-left 1-top 2right 3-bottom
     */
    @SuppressWarnings("deprecation")
    public static void setCompoundDrawables(TextView textview, int width, int height, int attr) {
        // attr picks the drawable slot: 0 left, 1 top, 2 right, 3 bottom; values outside 0-3 throw
        // ArrayIndexOutOfBoundsException. Only a present drawable is resized, and the other three
        // slots are passed back unchanged.
        Drawable[] drawables = textview.getCompoundDrawables();
        Drawable myImage = drawables[attr];
        if (myImage != null) {
            // setCompoundDrawables uses each drawable's bounds as given, so the size must be set
            // here first.
            myImage.setBounds(0, 0, width, height);
            switch (attr) {
                case 0:
                    textview.setCompoundDrawables(myImage, drawables[1], drawables[2], drawables[3]);
                    break;
                case 1:
                    textview.setCompoundDrawables(drawables[0], myImage, drawables[2], drawables[3]);
                    break;
                case 2:
                    textview.setCompoundDrawables(drawables[0], drawables[1], myImage, drawables[3]);
                    break;
                case 3:
                    textview.setCompoundDrawables(drawables[0], drawables[1], drawables[2], myImage);
                    break;

            }
        }
    }

    /**
     * Null-safe shortcut that restarts rather than only exits.
     */
    public static void restartApplication(Context mContext) {
        if (mContext != null) {
            restartApplication(mContext, true);
        }
    }

    public static void restartApplication(final Context mContext, final boolean isReStart) {
        // Teardown runs in one try, so an exception in an early step skips the later ones,
        // including stopService; the error is ignored.
        try {
            new RadioNotification(mContext).remove();
            UmengUtil.saveUmeng(mContext);
            MAgentUtil.destroyMAgent(mContext);
            stopService(BaseApplication.getInstance());
        }catch (Exception e){

        }

        // An Activity context is finished before the relaunch thread starts.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        // On a new thread: optionally launches the welcome screen as a new, cleared task, then
        // ends the process with System.exit.
        new Thread() {
            @Override
            public void run() {
                // No relaunch happens when isReStart is false or the package equals one fixed
                // package name; in both cases the process just exits.
                if (isReStart && !TextUtils.equals("com.zenbefen.android.taiji", mContext.getPackageName())) {
                    Intent intent = new Intent(mContext, ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();

    }

    /**
     * Returns true for a click less than 200 ms after the last accepted one; rejected clicks do
     * not move the time. With taps at 0, 150 and 250 ms, 150 is rejected and 250 is accepted
     * because 250 - 0 = 250.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 200) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }


    /**
     * Derives a resource-style name: com.zenbefen.android.factory.HomeFragment loses "Fragment"
     * and the package prefix, is lower-cased to home, and gets "_index_1080_1920" appended.
     * "Fragment" is removed wherever it appears.
     */
    public static String getClassName(String className) {
        className = className.replace("Fragment", "");
        className = className.replace("com.zenbefen.android.factory.", "");
        className = className.toLowerCase();
        className = className + "_index_1080_1920";
        return className;
    }


    /**
     * Fetches url and either opens the interaction page for a returned id and title or calls
     * iGoNext.goNext(true) so the caller continues; goNext is not called when the page opens.
     */
    public static void isNeedCheck(final Context mContext, final String url, final String sign, final IGoNext iGoNext) {
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Empty text, "[]", a quoted empty string and "null" in any case all mean there is
                // nothing to check.
                if (TextUtils.isEmpty(data) || data.equals("[]") || data.equals("\"\"") || data.equalsIgnoreCase("null")) {
                    iGoNext.goNext(true);
                } else {
                    String id = "";
                    String title = "";
                    String co_request_probality = "";
                    ArrayList<String> unaward_feedbacks = new ArrayList<>();
                    // JSON is parsed only if the text contains "id"; otherwise id stays empty and
                    // the caller is told to continue.
                    if (data.contains("id")) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(data);
                            if (obj != null) {
                                id = JsonUtil.parseJsonBykey(obj, "id");
                                co_request_probality = JsonUtil.parseJsonBykey(obj, "co_request_probality");
                                title = JsonUtil.parseJsonBykey(obj, "title");
                                if (obj.has("unaward_feedback")) {
                                    try {
                                        // unaward_feedback is first read as an array of objects,
                                        // each contributing its brief field.
                                        JSONArray arry = obj.getJSONArray("unaward_feedback");
                                        for (int i = 0; i < arry.length(); i++) {
                                            JSONObject feedBackObj = arry.getJSONObject(i);
                                            unaward_feedbacks.add(JsonUtil.parseJsonBykey(feedBackObj, "brief"));
                                        }
                                    } catch (JSONException e) {
                                        // 不是数组时按对象解析
                                        unaward_feedbacks = new ArrayList<>();
                                        try {
                                            JSONObject feedBackObj = obj.getJSONObject("unaward_feedback");
                                            Iterator<String> keys = feedBackObj.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                // Every value in the object must itself be an
                                                // object; the first that is not ends the loop,
                                                // keeping the briefs collected so far.
                                                JSONObject obj1 = feedBackObj.getJSONObject(key);
                                                String brief = JsonUtil.parseJsonBykey(obj1, "brief");
                                                unaward_feedbacks.add(brief);
                                            }
                                        } catch (JSONException e2) {
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both id and title are required; co_request_probality and the feedback list
                    // go into the bundle only when present.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
                        iGoNext.goNext(true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("activity_id", id);
                        bundle.putString("title", title);
                        if (!TextUtils.isEmpty(co_request_probality)) {
                            bundle.putString("co_request_probality", co_request_probality);
                        }
                        if (unaward_feedbacks != null && unaward_feedbacks.size() > 0) {
                            bundle.putStringArrayList("unaward_feedback", unaward_feedbacks);
                        }
                        // Navigates through Go2Util to the ShakeRadiovisorInteraction target
                        // joined with the sign.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ShakeRadiovisorInteraction", null), "", "", bundle);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request is handled the same as an empty response.
                iGoNext.goNext(true);
            }
        });
    }

    /**
     * 打开浏览器
     *
     * @param mContext
     * @param url
     */
    public static void openBrowser(Context mContext, String url) {
        // Opens url with ACTION_VIEW; no exception from startActivity is caught here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * 生成一个textview
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static TextView getNewTextView(Context mContext) {
        // Creates a TextView with the app font applied by ThemeUtil.setTextFont.
        TextView textview = new TextView(mContext);
        ThemeUtil.setTextFont(mContext, textview);
        return textview;
    }

    public static void openApp(Context mContext, String outLink) {
        String jsonStr = outLink.replace("scswitchapp://", "");
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            params = JsonUtil.parseJsonBykey(jsonObject, "adrValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Launch goes ahead only when the scswitchapp block is configured; its androidPackage and
        // androidLaunch entries name the target.
        String json = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/", "");
        if (!TextUtils.isEmpty(json)) {
            String packageName = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/androidPackage", "");
            String mainActivity = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/androidLaunch", "");
            Util.openApp(mContext, packageName, mainActivity, params);
        }
    }

    /**
     * An empty package shows a failure toast; an app missing from the non-system package list
     * prompts for download when androidLink is configured, or else toasts; an installed app is
     * started with params as string extras.
     */
    public static void openApp(Context mContext, final String packageName, String mainActiviy, String params) {
        if (TextUtils.isEmpty(packageName)) {
            CustomToast.showToast(mContext, "打开失败", 100);
        } else {
            String appName = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/appName", "");
            final String appUrl = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "scswitchapp/androidLink", "");
            boolean isInstalled = getAppState(packageName, mContext);
            if (!isInstalled) {
                if (!TextUtils.isEmpty(appUrl)) {
                    final Context finalMContext = mContext;
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setTitle("您还没有下载" + appName + "客户端，\n 是否立即下载？")
                            .addButton("取消", null)
                            .addButton("下载", new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    Go2Util.goTo(finalMContext, null, appUrl, null, null);
                                }
                            })
                            .show();
                } else {
                    CustomToast.showToast(mContext, "应用未安装", Toast.LENGTH_SHORT);
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(mainActiviy)) {
                        // With a named activity an explicit ACTION_VIEW intent is built in a new
                        // task; without one the package's launch intent is used.
                        ComponentName componetName = new ComponentName(packageName, mainActiviy);
                        Intent intent = new Intent();
                        int launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
                        intent.setFlags(launchFlags);
                        intent.setAction(Intent.ACTION_VIEW);
                        // params must be a JSON object; each key becomes a string extra with its
                        // value converted by getString, and malformed JSON adds no extras.
                        if (!isEmpty(params)) {
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                if (jsonObject != null) {
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.getString(key);
                                        intent.putExtra(key, value);
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        intent.setComponent(componetName);
                        mContext.startActivity(intent);
                    } else {
                        // A package with no launcher activity gives null here; the resulting
                        // exception lands in the catch below and shows the cannot-start toast.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (!isEmpty(params)) {
                            try {
                                JSONObject jsonObject = new JSONObject(params);
                                if (jsonObject != null) {
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        String value = jsonObject.getString(key);
                                        intent.putExtra(key, value);
                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                        mContext.startActivity(intent);
                    }


                } catch (Exception e) {
                    Toast.makeText(mContext, "无法启动程序", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // 根据包名判断应用是否已经安装到手机

    public static boolean getAppState(String packageName, Context mContext) {
        // Same non-system package test as isApkExist, without the empty-name guard.
        List<String> packagesList = getInstalledPackages(mContext);
        for (String installedPackage : packagesList) {
            if (TextUtils.equals(packageName, installedPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * From API 24 the APK is shared through the FileProvider whose authority is the package name
     * plus ".fileprovider", with temporary read permission; earlier versions pass a file Uri.
     */
    public static void InstallApp(Context mContext, String downLoadPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(downLoadPath));
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This path adds no FLAG_ACTIVITY_NEW_TASK, so it needs an Activity context.
            intent.setDataAndType(Uri.fromFile(new File(downLoadPath)), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }


    /**
     * 卸载应用
     */
    public static void uninstallApp(Context mContext, String packageName) {
        // Opens the system uninstall prompt for packageName; removal happens only if the user
        // confirms there.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstallIntent);
    }


    /**
     * 自定义广告统计请求
     *
     * @param mContext
     * @param type
     * @param ad_url
     * @param ad_id
     * @param ad_title
     * @param reportUrl
     */
    public static void customADStatistics(final Context mContext, String type, String ad_url, String ad_id, String ad_title, String reportUrl) {
        // Posts an ad event with device, user and app fields to a fixed statistics endpoint, then
        // for types other than "3" and "4" also requests the ad's own report address or addresses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("customer_id", Variable.APP_CUSTOM_ID);
        params.put("device_token", Util.getDeviceToken(BaseApplication.getInstance()));
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("member_name", Variable.SETTING_USER_NAME);
        params.put("source", "1");
        params.put("client_type", "1");
        params.put("type", type);
        params.put("ad_url", ad_url);
        params.put("ad_id", ad_id);
        params.put("ad_title", ad_title);
        params.put("app_version", getVersionName(BaseApplication.getInstance()));
        params.put("package_name", BaseApplication.getInstance().getPackageName());
        params.put("system_version", android.os.Build.VERSION.RELEASE);
        params.put("phone_models", android.os.Build.MODEL);
        String url = "http://adstat.example/app/ad_stat.php";
        DataRequestUtil.getInstance(mContext).post(url, null, null, params);
        if (!TextUtils.equals("3", type) && !TextUtils.equals("4", type)) {
            if (!TextUtils.isEmpty(reportUrl)) {
                if (reportUrl.contains("{_hgnext}")) {
                    // Several addresses are joined by the {_hgnext} marker; they are requested one
                    // after another on a background thread, each failure ignored and with no http
                    // prefix check.
                    final String[] reportUrls = reportUrl.split("\\{_hgnext\\}");
                    if (reportUrls != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0, j = reportUrls.length; i < j; i++) {
                                    try {
                                        DataRequestUtil.getInstance(mContext).request(reportUrls[i], null, null);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }).start();
                    }
                } else if (reportUrl.startsWith("http://") || reportUrl.startsWith("https://")) {
                    DataRequestUtil.getInstance(mContext).request(reportUrl, null, null);
                }
            }
        }
    }

    /**
     * Logs in with Uri-encoded credentials appended to the configured m_login address; a valid
     * response is parsed and stored through saveUserInfo, and failures are not reported to the
     * caller.
     */
    public static void goLogin(final Context mContext, final String name, final String pwd) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login") + "&username=" + Uri.encode(name) + "&password=" + Uri.encode(pwd);
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    UserBean user = JsonUtil.getLoginDataOfTJ(response);
                    if (user != null) {
                        Util.saveUserInfo(user);
                    }
                }
            }
        }, null);
    }

    /**
     * Reads the id and secret from module attrs, falling back to Variable when either is empty, in
     * which case both are replaced, and passes them to a static setAppIdAndSecret found by
     * reflection; a missing class or method is printed and ignored.
     */
    public static void registerBeeCloud(Map<String, String> module_data) {
        try {
            String bcAppid = ConfigureUtils.getMultiValue(module_data, "attrs/beecloud_appid", "");
            String bcAppkey = ConfigureUtils.getMultiValue(module_data, "attrs/beecloud_appkey", "");
            if (isEmpty(bcAppid) || isEmpty(bcAppkey)) {//如果为空继续使用Variable所拼接的
                bcAppid = Variable.BEECLOUD_APPID;
                bcAppkey = Variable.BEECLOUD_APPSECRET;
            }
            Class beeClazz = Class.forName("cn.beecloud.BeeCloud");
            Method method = beeClazz.getMethod("setAppIdAndSecret", new Class[]{String.class, String.class});
            method.invoke(null, bcAppid, bcAppkey);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     *
     * @param mContext
     * @param mLoadUserInfoListener
     */
    public static void getUserInfo(Context mContext, LoadUserInfoListener mLoadUserInfoListener) {
        // Loads the member profile with the forced-bind check enabled.
        getUserInfo(mContext, mLoadUserInfoListener, true);
    }


    /**
     * Requests the current member unless the template sets startAppLoginFirst to "1", in which
     * case nothing happens and the listener is not called.
     */
    public static void getUserInfo(final Context mContext, final LoadUserInfoListener mLoadUserInfoListener, final boolean checkBind) {
        String value = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "startAppLoginFirst", "");
        if (!TextUtils.equals("1", value)) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
            DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        // An invalid response clears the stored session through saveUserInfo(null)
                        // before reporting an error.
                        saveUserInfo(null);
                        if (mLoadUserInfoListener != null) {
                            mLoadUserInfoListener.error();
                        }
                    } else {
                        UserBean bean = null;
                        try {
                            // The first parsed entry is taken as the user; an empty or unparsable
                            // list leaves bean null and reports an error.
                            bean = (UserBean) JsonUtil.getSettingList(response).get(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean != null) {
                            saveUserInfo(bean);
                            if (mLoadUserInfoListener != null) {
                                mLoadUserInfoListener.success(bean);
                            }
                            if (checkBind) {
                                // The bind check runs 1000 ms later on a Handler bound to the
                                // calling thread's Looper, and only after a successful load.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkForceBind(mContext);
                                    }
                                }, 1000);
                            }
                        } else {
                            if (mLoadUserInfoListener != null) {
                                mLoadUserInfoListener.error();
                            }
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // The toast tells a missing connection apart from other errors before the
                    // listener is notified.
                    if (!Util.isConnected()) {
                        CustomToast.showToast(mContext, R.string.no_connection, Toast.LENGTH_SHORT, 100);
                    } else {
                        CustomToast.showToast(mContext, R.string.error_connection, Toast.LENGTH_SHORT, 100);
                    }
                    if (mLoadUserInfoListener != null) {
                        mLoadUserInfoListener.error();
                    }
                }
            });
        }
    }


    /**
     * Opens the mobile binding screen only for a signed-in user, meaning a non-empty token, who
     * has no bound mobile and is required to bind one.
     */
    public static void checkForceBind(Context mContext) {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (!Variable.IS_BIND_MOBILE) {//如果没有绑定手机
                if (Variable.IS_FORCE_MOBILE_BIND) {//如果强制绑定
                    Go2Util.goBindActivity(mContext, "user");
                }
            }
        }
    }


    /**
     * 保存用户信息
     *
     * @param bean
     */
    public static void saveUserInfo(UserBean bean) {
        // Copies a user into Variable's session fields and replaces the stored UserBean rows with
        // this one; null clears the fields and deletes every stored user.
        if (bean != null) {
            Variable.SETTING_USER_NAME = bean.getNick_name();
            // A bean without a token inherits the current one, written into the bean so the saved
            // row keeps it.
            if (!TextUtils.isEmpty(bean.getAccess_token())) {
                Variable.SETTING_USER_TOKEN = bean.getAccess_token();
            } else if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                bean.setAccess_token(Variable.SETTING_USER_TOKEN);
            }
            // The binding flags change only when the server sent a value; the fields below are
            // overwritten even with null.
            if(!TextUtils.isEmpty(bean.getIs_bind_mobile())){
                Variable.IS_BIND_MOBILE = ConvertUtils.toBoolean(bean.getIs_bind_mobile());
            }
            if (!TextUtils.isEmpty(bean.getIs_force_mobile_bind())) {
                Variable.IS_FORCE_MOBILE_BIND = ConvertUtils.toBoolean(bean.getIs_force_mobile_bind());
            }
            Variable.SETTING_USER_ID = bean.getMember_id();
            Variable.SETTING_USER_AVATAR = bean.getAvatar();
            Variable.SETTING_USER_NAME = bean.getNick_name();
            Variable.SETTING_USER_TYPE = bean.getType();
            Variable.SETTING_USER_MOBILE = bean.getMobile();
            Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
            Variable.IDENTITY_VERIFICATION_ISVERIFY = bean.getIsVerify();
            getFinalDb().deleteByWhere(UserBean.class, null);
            getFinalDb().save(bean);
        } else {
            Variable.SETTING_USER_TOKEN = "";
            Variable.IS_BIND_MOBILE = false;
            Variable.IS_FORCE_MOBILE_BIND = false;
            Variable.SETTING_USER_ID = "";
            Variable.SETTING_USER_AVATAR = "";
            Variable.SETTING_USER_NAME = "";
            Variable.SETTING_USER_TYPE = "";
            Variable.SETTING_USER_MOBILE = "";
            Variable.IS_EXIST_PASSWORD = "";
            Variable.IDENTITY_VERIFICATION_ISVERIFY = "";
            getFinalDb().deleteByWhere(UserBean.class, null);
        }
    }

    /**
     * Returns the first non-loopback address of any interface, IPv4 or IPv6, or null when none
     * exists or enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    /**
     * Picks the locale: Taiwan when Variable.HAS_NEW_FONT is set, which takes precedence, US when
     * APP_LANGUAGE is "English", else the default; it then updates the resources' configuration in
     * place.
     */
    public static void switchLanguage(Context mContext) {
        Locale locale = Locale.getDefault();
        if (Variable.HAS_NEW_FONT) {
            locale = Locale.TAIWAN;
        } else if (TextUtils.equals("English", Variable.APP_LANGUAGE)) {
            locale = Locale.US;
        }
        Configuration config = mContext.getResources().getConfiguration();
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    /**
     * Deletes the screenshot folder, the folder itself included, on an AsyncTask; the path is
     * built for external storage without a mount check.
     */
    public static void deletePicture() {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String path = Environment.getExternalStorageDirectory() + "/Android/data/"
                        + Variable.PACKAGE_NAME + "/screenshot/";
                File file = new File(path);
                deleteFile(file);
                return null;
            }
        }.execute("");
    }

    /**
     * Deletes a file, or a folder depth-first after its contents; a missing path does nothing, and
     * a folder stays if any child could not be removed.
     */
    public static void deleteFile(File file) {
        //如果它是一个文件，则直接删除
        if (file.isFile()) {
            file.delete();
            return;
        }
        //如果它是一个文件夹
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                deleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 回调
     *
     */
    public interface IGoNextListener {
        /**
         * getVideoHasBarrage passes the current Variable.MOVIEHASBARRAGE value, 0 or 1 after a
         * recognised response.
         */
        void goNext(int status);
    }

    /**
     * 获取当前截屏图片
     *
     * @return
     */
    public static Serializable getScreenShotPicture() {
        // Same listing as getPicture, typed as Serializable: an ArrayList of absolute paths, or
        // null when no images exist.
        ArrayList<String> pics = new ArrayList<>();
        String path = Util.getScreenShotPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] screenfiles = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return ((pathname.getName().endsWith(".png")) || (pathname
                        .getName().endsWith(".jpg")));
            }
        });
        if (screenfiles != null && screenfiles.length > 0) {
            for (int i = 0; i < screenfiles.length; i++) {
                File pic = screenfiles[i];
                pics.add(pic.getAbsolutePath());
            }
        } else {
            pics = null;
        }
        return pics;
    }

    /**
     * 设置 照相之后 图片的保存路径
     *
     * @param mContext
     * @param file
     * @param intent
     * @return
     */
    public static Intent getIntentUri(Context mContext, File file, Intent intent) {
        // From API 24 the camera output target is a MediaStore image row whose DATA column holds
        // the file path, passed as a content Uri; earlier versions pass a file Uri. The given
        // intent is changed and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        return intent;
    }

    public interface IGoNext {
        /**
         * isNeedCheck calls goNext(true) whenever it does not open the interaction page.
         */
        void goNext(boolean status);
    }

    /**
     * 弹幕默认是否显示
     * 0否 1是
     */
    public static void getVideoHasBarrage(final Context mContext, final IGoNextListener listener) {
        // Loads the barrage default: an is_on of "0" or "1" sets Variable.MOVIEHASBARRAGE, any
        // other value keeps the previous setting but still notifies the listener; invalid
        // responses and parse errors notify no one.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "baseset/barrage");
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String ison = obj.optString("is_on");
                        if ("0".equals(ison)) {
                            Variable.MOVIEHASBARRAGE = 0;
                        } else if ("1".equals(ison)) {
                            Variable.MOVIEHASBARRAGE = 1;
                        }
                        if (listener != null) {
                            listener.goNext(Variable.MOVIEHASBARRAGE);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, null);
    }
}
