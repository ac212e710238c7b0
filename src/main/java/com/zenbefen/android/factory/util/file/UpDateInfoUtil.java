package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.HandlerWebAppUtil;
import com.zenbefen.android.factory.util.Util;

import org.json.JSONObject;

/**
 * Asks the configured API for the newest version and offers it. The first commit names no key for
 * this, so the address is main.json api "update" / "check_version_url"; without it nothing is
 * asked. The reply is one object: {"version_code": "12", "version_name": "1.2.0",
 * "download_url": "http://.../app.apk", "description": "..."}; a version_code above the
 * installed one is offered, and accepting downloads and installs the apk.
 */
public class UpDateInfoUtil {

    public static final String UPDATE_URL_KEY = "update/check_version_url";

    /**
     * The quiet check after the main screen opens: only a newer version shows anything.
     */
    public static void checkUpdate(Context mContext) {
        // Failures and "already newest" stay silent here.
        check(mContext, false);
    }

    /**
     * The check the user starts from the settings, so "no newer version" and a failed check are
     * told as well. isByHans is passed by the callers but nothing in them gives it a meaning, so
     * both values behave alike.
     */
    public static void checkUpdate(Context mContext, boolean isByHans) {
        // isByHans is ignored: the result is always told.
        check(mContext, true);
    }

    private static void check(final Context mContext, final boolean tellResult) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, UPDATE_URL_KEY);
        // Without a configured address, even a user-started check shows nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                JSONObject obj;
                try {
                    // A reply that isn't a JSON object counts as a failed check.
                    obj = new JSONObject(data);
                } catch (Exception e) {
                    if (tellResult) {
                        Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                String downloadUrl = obj.optString("download_url", "");
                // optInt reads "12" as 12; a missing or non-numeric version_code reads 0 and is
                // never newer. E.g. installed 11, reply "12" offers the update; an empty
                // download_url counts as up to date.
                if (obj.optInt("version_code", 0) > Util.getVersionCode(mContext) && !TextUtils.isEmpty(downloadUrl)) {
                    offer(mContext, obj.optString("version_name", ""), obj.optString("description", ""), downloadUrl);
                } else if (tellResult) {
                    Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (tellResult) {
                    Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A dialog needs a live activity; without one the offer is dropped and the next check makes
     * it again.
     */
    private static void offer(final Context mContext, String versionName, String description, final String downloadUrl) {
        // An application context, or an activity already closing, can't show the dialog.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // Declining does nothing; the next check offers again.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionName)
                .setMessage(description)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The apk goes to the app's storage folder (StorageUtils).
                        HandlerWebAppUtil.downloadAndInstall(mContext, downloadUrl, StorageUtils.getPath(mContext));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
