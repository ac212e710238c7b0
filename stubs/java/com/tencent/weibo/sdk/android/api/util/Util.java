package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK's stored sign-in, which no registry serves. Sign-in is not
 * rebuilt, so nothing is ever stored and there is nothing to clear.
 */
public class Util {

    public static void clearSharePersistent(Context context) {
    }
}
