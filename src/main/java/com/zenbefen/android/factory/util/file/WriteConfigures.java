package com.zenbefen.android.factory.util.file;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.io.File;

/**
 * Configuration files written to storage for debugging (systemset debug=1 with a
 * getConfigUrl_android). ConfigureUtils reads main.json and module_&lt;id&gt;.json from storage
 * instead of the assets only when they are there.
 */
public class WriteConfigures {

    /**
     * Whether storage holds a main.json under ConfigureUtils.ACCESS_FILENAME; looked at once, when
     * ConfigureUtils first asks.
     */
    public static boolean hasConfiguresFiles = checkConfiguresFiles();

    /**
     * Runs once when the class loads; a main.json written later is seen only after a restart.
     */
    private static boolean checkConfiguresFiles() {
        Context mContext = BaseApplication.getInstance();
        // Before the application exists there is no storage path to look in.
        if (mContext == null) {
            return false;
        }
        return new File(StorageUtils.getPath(mContext) + ConfigureUtils.ACCESS_FILENAME + "main.json").isFile();
    }
}
