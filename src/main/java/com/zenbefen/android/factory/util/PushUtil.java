package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Turns the push notifications on or off. No push SDK is bundled, so the switch only changes the
 * setting the screens show (Variable.IS_RECEIVE_NOTIFY).
 */
public class PushUtil {

    public static void setPushType(Context context) {
        Variable.IS_RECEIVE_NOTIFY = !Variable.IS_RECEIVE_NOTIFY;
    }
}
