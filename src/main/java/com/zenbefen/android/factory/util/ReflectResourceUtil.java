package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Finds resources by the names the configuration and skin files give (a navigation bar image
 * "nav_home", a string key), where no R field can be written in code. Each method returns 0 when
 * the app has no resource of that name, so callers can fall back.
 */
public class ReflectResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    /**
     * Lookup by name is slower than an R field, so code on frequent paths is better off keeping
     * the id.
     */
    private static int getId(Context context, String name, String type) {
        // The null check guards context.getResources(); getIdentifier itself gives 0 for an
        // unknown name.
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
