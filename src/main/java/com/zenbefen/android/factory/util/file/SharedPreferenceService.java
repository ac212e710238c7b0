package com.zenbefen.android.factory.util.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's small persistent settings (flags, counters, last login name, playback state) in one
 * SharedPreferences file, the default one of the package, so every screen reads what another
 * wrote. Values are committed at once because the app may restart itself with System.exit right
 * after a change.
 */
public class SharedPreferenceService {

    private static SharedPreferenceService sInstance;

    private final SharedPreferences mPreferences;

    private SharedPreferenceService(Context mContext) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Only the first caller's context is used; its application context is kept so the singleton
     * holds no activity.
     */
    public static synchronized SharedPreferenceService getInstance(Context mContext) {
        if (sInstance == null) {
            Context app = mContext.getApplicationContext();
            // Falls back to the given context when it has no application context.
            sInstance = new SharedPreferenceService(app != null ? app : mContext);
        }
        return sInstance;
    }

    public String get(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Reading a key stored under another type throws ClassCastException, in each of these getters.
     */
    public int get(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public float get(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    public void put(String key, String value) {
        // commit writes to disk before returning, on the calling thread; each put is its own
        // write.
        mPreferences.edit().putString(key, value).commit();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, float value) {
        mPreferences.edit().putFloat(key, value).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
