package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Puts a web page on the home screen (the web menu's "add to desktop"), through the launcher's
 * pinned shortcuts.
 */
public class ShortCutUtil {

    /** logo: the page's icon address; the app's own icon stands in, as the shortcut needs one at once. */
    public static void createShortCut(Context context, Intent intent, String title, String logo) {
        // Pinned shortcuts exist only from Android 8.0 (O); older devices get nothing, not even a
        // toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            CustomToast.showToast(context, "无法添加到桌面", 0);
            return;
        }
        // The id comes from the md5 of the "shortcut_url" extra, so the same page always gets the
        // same id. A missing extra hashes the text "null".
        ShortcutInfo info = new ShortcutInfo.Builder(context, "web_" + Util.md5(String.valueOf(intent.getStringExtra("shortcut_url"))))
                .setShortLabel(title)
                .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        // No callback is given, so nothing here learns whether the user accepted the pin.
        manager.requestPinShortcut(info, null);
    }
}
