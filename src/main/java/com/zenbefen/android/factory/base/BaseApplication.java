package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * The app's Application. Utilities that run without a screen (configuration loading, requests,
 * the database, preferences) reach the application context through {@link #getInstance()}, so
 * the instance is published as soon as Android creates the process.
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs. Anything that starts before the Application's onCreate sees null.
     */
    private static BaseApplication mInstance;

    /**
     * The main screen that is currently up. Held weakly: the application outlives every activity,
     * and a strong reference would keep a finished main screen and its views in memory.
     */
    private WeakReference<Activity> mActivity;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first in onCreate, before anything else can ask for it.
        mInstance = this;
    }

    /**
     * Called by the main screen when it is created, so code without a screen of its own can find
     * it.
     */
    public void setActivity(Activity activity) {
        // Replaces whatever screen was set before.
        mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * @return the main screen last set, or null when none was set or it has been collected
     */
    public Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }
}
