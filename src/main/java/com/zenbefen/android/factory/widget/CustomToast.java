package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toast. Callers pass a type after the text: 0 is a plain toast at the bottom, the
 * others (100 tip, 101 failure, 102 success) are notices about an action the user just took and
 * show in the middle of the screen with a mark in front, so they are not missed.
 */
public class CustomToast {
    /** Plain toast at the system's place. */
    public static final int NORMAL = 0;
    /** A hint, e.g. "no connection" or "pick an item first". */
    public static final int TIP = 100;
    /** An action failed. */
    public static final int FAILURE = 101;
    /** An action succeeded. */
    public static final int SUCCESS = 102;

    /**
     * @param type one of {@link #NORMAL}, {@link #TIP}, {@link #FAILURE}, {@link #SUCCESS}
     */
    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int length, int type) {
        showToast(context, context.getString(resId), length, type);
    }

    /**
     * An empty text shows nothing: some callers pass "" when their screen is already gone.
     *
     * @param length Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, String msg, int length, int type) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        String mark = getMark(type);
        // The application context is used, so the toast keeps no reference to the screen that
        // asked for it.
        Toast toast = Toast.makeText(context.getApplicationContext(), mark + msg,
                length == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Only NORMAL keeps the system position. Every other type, unknown ones included, is
        // centred.
        if (type != NORMAL) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * An unknown type gets no mark.
     */
    private static String getMark(int type) {
        switch (type) {
            case SUCCESS:
                return "\u2714 ";
            case FAILURE:
                return "\u2716 ";
            case TIP:
                return "! ";
            default:
                return "";
        }
    }
}
