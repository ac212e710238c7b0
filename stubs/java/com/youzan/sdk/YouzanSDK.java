package com.youzan.sdk;

import android.content.Context;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry). The shop service cannot be had:
 * there is no shop session, so logging out of it has nothing to do.
 */
public class YouzanSDK {
    public static void userLogout(Context context) {
    }
}
