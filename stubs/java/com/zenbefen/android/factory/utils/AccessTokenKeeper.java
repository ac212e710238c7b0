package com.zenbefen.android.factory.utils;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's token store (the SDK is not served by any registry). Sign-in
 * is not rebuilt, so no Weibo token is ever kept and there is nothing to clear.
 */
public class AccessTokenKeeper {

    public static void clear(Context context) {
    }
}
