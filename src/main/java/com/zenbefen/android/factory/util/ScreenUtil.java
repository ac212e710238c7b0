package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Screen measures that layouts size themselves by. They are kept in Variable so views can read
 * them without a Context; fragments call initScreenProperties again while WIDTH is still 0.
 */
public class ScreenUtil {

    /**
     * Sets Variable.WIDTH and HEIGHT in pixels, as the display is turned now, and DESITY.
     */
    public static void initScreenProperties(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current rotation, so a turn swaps them; the
        // values stay as they are until this is called again.
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
    }

    /**
     * Height of the status bar in pixels, from the system dimension, so it is known before the
     * window is laid out; 0 when the system has none.
     */
    public static int getStatusBarHeight(Activity activity) {
        // Always a pixel count; callers add it to layout heights themselves.
        return Util.getStatusBarHeight2(activity);
    }
}
