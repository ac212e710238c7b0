package com.zenbefen.android.factory.videocache.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Keeps the app's one DownloadManager alive while videos download, so downloads go on when the
 * screen that started them closes. When the service ends, running downloads are stopped and every
 * task's state is saved, so the next start can resume the ones that were loading or waiting.
 */
public class DownloadService extends Service {
    private static DownloadManager mDownloadManager;

    /**
     * The shared manager; made on first use, which also starts this service. The manager keeps
     * the application context, not the caller's screen.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        // The application context, so the manager outlives the screen that was passed in.
        Context appContext = context.getApplicationContext();
        // Checked on every call, so the service starts again if it was stopped while the manager
        // lived on.
        if (!Util.isServiceRunning(DownloadService.class.getName())) {
            appContext.startService(new Intent(appContext, DownloadService.class));
        }
        if (mDownloadManager == null) {
            mDownloadManager = new DownloadManager(appContext);
        }
        return mDownloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listed so that a restart of the app stops it (Util.stopService) and the tasks get saved.
        if (!Variable.SERVICE_NAMES.contains(getClass().getName())) {
            Variable.SERVICE_NAMES.add(getClass().getName());
        }
    }

    @Override
    public void onDestroy() {
        if (mDownloadManager != null) {
            // Downloads are stopped before the task list is saved.
            mDownloadManager.stopAllDownload();
            mDownloadManager.backupDownloadInfoList();
        }
        super.onDestroy();
    }
}
