package com.zenbefen.android.factory.util.file;

import android.content.Context;

import java.io.File;

/**
 * The app's own storage folder. Callers append file names to it directly, so the path always ends
 * with "/", and the folder is created here so they can write at once.
 */
public class StorageUtils {

    /**
     * The app-specific folder on external storage (no permission needed, reachable by the camera
     * app for photo output), or the internal files folder when external storage is unavailable.
     */
    public static String getPath(Context mContext) {
        File dir = mContext.getExternalFilesDir(null);
        // Null when external storage is not mounted; the internal files folder is used instead.
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        // So callers can write getPath(context) + "name".
        return path.endsWith("/") ? path : path + "/";
    }
}
