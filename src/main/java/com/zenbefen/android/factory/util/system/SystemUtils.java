package com.zenbefen.android.factory.util.system;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor systems apart whose window handling differs: Flyme (Meizu) draws no
 * navigation bar under a translucent status bar, and MIUI (Xiaomi) keeps its own switch for
 * floating windows.
 */
public class SystemUtils {

    public static boolean isFlymeOS() {
        String display = getProperty("ro.build.display.id");
        // Build.DISPLAY holds the same display id when the property cannot be read.
        if (TextUtils.isEmpty(display)) {
            display = Build.DISPLAY;
        }
        return display != null && display.toLowerCase().contains("flyme");
    }

    /** MIUI sets its version name property; other systems have none. */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"));
    }

    /** A system property through the hidden android.os.SystemProperties; "" when unreadable. */
    private static String getProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The second argument is the default, so a missing property gives "" rather than null.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            // Any reflection failure reads as an unset property.
            return "";
        }
    }
}
