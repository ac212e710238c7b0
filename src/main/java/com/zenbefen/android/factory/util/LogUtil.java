package com.zenbefen.android.factory.util;

import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Log output for development builds: everything goes through android.util.Log under one tag,
 * and nothing is written when Variable.IS_DEBUG is off (release packages set it false).
 * Messages are often e.getMessage(), which may be null; Log refuses a null message, so it is
 * written as "null".
 */
public class LogUtil {
    public static final String TAG = "factory";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // The check sits inside each call, but the caller still builds the message. Costly
        // messages are better built inside an IS_DEBUG test.
        if (Variable.IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Variable.IS_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Variable.IS_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** Plain trace output, at verbose level. */
    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * Verbose is the lowest level, so some logcat filters hide it.
     */
    public static void log(String tag, String msg) {
        if (Variable.IS_DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
