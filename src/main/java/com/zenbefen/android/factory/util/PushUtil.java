package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Turns the push notifications on or off. No push SDK is bundled (it would be told here), so the
 * switch changes the setting the screens show, Variable.IS_RECEIVE_NOTIFY, and stores it under
 * PUSH_KEY, where InitUtil reads it back when the app starts again.
 */
public class PushUtil {

    public static final String PUSH_KEY = "Is_Receive_Notify";

    public static void setPushType(Context context) {
        // This flips the value held in memory, so it must follow InitUtil's load of the stored
        // one; otherwise the first tap flips the default.
        Variable.IS_RECEIVE_NOTIFY = !Variable.IS_RECEIVE_NOTIFY;
        // Stored at once, so the choice survives a restart.
        SharedPreferenceService.getInstance(context).put(PUSH_KEY, Variable.IS_RECEIVE_NOTIFY);
    }
}
