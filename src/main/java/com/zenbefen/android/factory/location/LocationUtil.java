package com.zenbefen.android.factory.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.listeners.CurrentLocationListener;

/**
 * Stand-in for the app's location lookup. The original asks the Baidu location SDK, which cannot
 * be had here, so every request ends without a position: the listener hears a failure and
 * Variable's location fields (LAT, LNG, LOCATION_ADDRESS, ...) stay as they are.
 */
public class LocationUtil {

    /**
     * Answers on the main thread after the caller's current work, as the SDK's callback would,
     * so callers that show a "locating" state first see it replaced.
     *
     * @param listener may be null when the caller only wants Variable's fields refreshed
     */
    public static void getLocation(Context context, final CurrentLocationListener listener) {
        // With no listener there is nothing to tell, and Variable's fields are left untouched.
        if (listener == null) {
            return;
        }
        // Posted, not called, so the answer never arrives inside the caller's own getLocation
        // call, even on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocationFail();
            }
        });
    }
}
