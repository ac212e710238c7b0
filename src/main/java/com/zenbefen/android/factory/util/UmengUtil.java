package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics and feedback SDK, which cannot be had: every call does
 * nothing, so no usage is counted and no feedback screen opens.
 */
public class UmengUtil {

    /**
     * Every body is empty, so these can be called at any point of the lifecycle without setup.
     */
    public static void initUmeng(Context mContext) {
    }

    public static void onResume(Context mContext) {
    }

    public static void onPause(Context mContext) {
    }

    public static void onEvent(Context mContext, String eventId) {
    }

    public static void saveUmeng(Context mContext) {
    }

    /**
     * No screen opens and the caller gets no sign of it.
     */
    public static void goFeedbackAgent(Context mContext) {
    }
}
