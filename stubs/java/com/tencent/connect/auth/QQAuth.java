package com.tencent.connect.auth;

import android.content.Context;

/**
 * Stand-in for the QQ sign-in SDK's session, which no registry serves. Sign-in is not rebuilt: no
 * session is ever valid, so there is nothing to log out of.
 */
public class QQAuth {

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }
}
