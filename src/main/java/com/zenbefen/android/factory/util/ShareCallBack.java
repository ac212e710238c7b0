package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Tells the user the credit earned by an action (check-in, comment, contribution, profile edit).
 */
public class ShareCallBack {

    /**
     * Shows text (and subText on a second line when given) as a toast. Callers often finish their
     * screen right after, so the toast is made on the application context and outlives it.
     *
     * @param duration 0 for a short toast, anything else for a long one
     * @param isCenter true to show it in the middle of the screen instead of at the bottom
     */
    public static void showScoreAnimofCenterText(Context mContext, String text, String subText, int duration, boolean isCenter) {
        // A null context or empty text shows nothing; the subText alone is never shown.
        if (mContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        String message = TextUtils.isEmpty(subText) ? text : text + "\n" + subText;
        Context app = mContext.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        Toast toast = Toast.makeText(app != null ? app : mContext, message,
                duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
