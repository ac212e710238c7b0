package com.zenbefen.android.factory.videocache.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * Tells the cache screens that download data changed (a task started, progressed, paused,
 * failed or finished). DownloadManager calls {@link #notifyDownloadDataChange()} after it has
 * updated the task; the screens register a Watcher (a java.util.Observer) with addObserver and
 * redraw their lists from the manager when told.
 */
public class DataChanger extends Observable {
    private static DataChanger mInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DataChanger() {
    }

    /**
     * Synchronized so that threads calling at the same time get the same instance.
     */
    public static synchronized DataChanger getInstance() {
        if (mInstance == null) {
            mInstance = new DataChanger();
        }
        return mInstance;
    }

    /**
     * Observers draw views, so they are always told on the main thread.
     */
    public void notifyDownloadDataChange() {
        // Off the main thread the call is posted there and then takes this branch. Without
        // setChanged, notifyObservers would tell no observer.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setChanged();
            notifyObservers();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDownloadDataChange();
                }
            });
        }
    }
}
