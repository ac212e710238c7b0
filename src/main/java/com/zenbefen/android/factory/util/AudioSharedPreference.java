package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "audios" preferences: what the audio pages save for the quick entry (the last column or
 * channel played and its programme list). A new track makes the saved entry stale, so the audio
 * column clears it before it starts one.
 */
public class AudioSharedPreference {
    private static AudioSharedPreference mInstance;
    private final SharedPreferences mPreferences;

    private AudioSharedPreference(Context context) {
        // The application context, so the singleton holds no activity.
        mPreferences = context.getApplicationContext().getSharedPreferences("audios", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first calls create only one instance.
     */
    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AudioSharedPreference(context);
        }
        return mInstance;
    }

    public void clear() {
        // apply writes to disk later; reads right after it already see the cleared values.
        mPreferences.edit().clear().apply();
    }
}
