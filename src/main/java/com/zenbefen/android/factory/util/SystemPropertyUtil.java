package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;

/**
 * Fills the Variable values that come from the installed package and the device rather than from
 * the configuration, before anything opens the database, writes a file or sends the version.
 */
public class SystemPropertyUtil {

    /**
     * Sets PACKAGE_NAME, APP_VERSION_NAME, APP_VERSION_CODE, DATABASE_NAME, FILE_PATH and
     * LOG_PATH. The preference service is taken because InitUtil hands it to every step; none of
     * these values is stored in it.
     */
    public static void initSystemProperties(Context mContext, SharedPreferenceService sharedPreferenceService) {
        Variable.PACKAGE_NAME = mContext.getPackageName();
        Variable.APP_VERSION_NAME = Util.getVersionName(mContext);
        // Stored as text, e.g. code 42 becomes "42", because it is sent as text.
        Variable.APP_VERSION_CODE = String.valueOf(Util.getVersionCode(mContext));
        // One database per app, named after the package so two apps of the factory never share it.
        Variable.DATABASE_NAME = Variable.PACKAGE_NAME + ".db";
        // Must be set before the log folder below, which is made inside it.
        Variable.FILE_PATH = StorageUtils.getPath(mContext);
        // Readers join LOG_PATH and a file name directly, so it ends with "/".
        File logDir = new File(Variable.FILE_PATH, "log");
        // The result of mkdirs is not checked: LOG_PATH is set whether or not the folder could be
        // made.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        Variable.LOG_PATH = logDir.getAbsolutePath() + "/";
    }
}
