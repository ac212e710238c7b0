package com.sina.weibo.sdk.share;

import android.content.Intent;

/**
 * Stand-in for the Sina Weibo SDK's share handler: the SDK and its client app cannot be had, so a
 * share through it is never done. shareMessage and doResultIntent both report the failure.
 */
public class WbShareHandler {

    /** Asks the client to share; with no client, the callback hears at once that it failed. */
    public void shareMessage(WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }

    /** The client's answer comes back here; there is none, so the share is reported not done. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }
}
