/*
 * Static helpers that check, launch, install, uninstall and download other apps. getAppState looks
 * a package up in the list of non-system installed apps, and openApp starts an app with
 * query-style extras. The download methods take a file name from the URL with getApkName, fetch it
 * through DataRequestUtil and report the outcome with toasts. downloadAndInstall writes to a .tmp
 * name, renames the file to .apk on success and opens the package installer; the static isLoading
 * flag keeps it to one such download at a time.
 */
package com.zenbefen.android.factory.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.web.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HandlerWebAppUtil {
    /**
     * Set when downloadAndInstall starts a download, and cleared on success, on error or when
     * progress reaches 100. While it is true, further downloadAndInstall calls do nothing.
     */
    static boolean isLoading = false;

    private static List<String> getInstalledPackages(Context mContext) {
        List<String> list = new ArrayList<String>();
        List<PackageInfo> packages = mContext.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Keeps only packages whose flag bit 0x1 (ApplicationInfo.FLAG_SYSTEM) is clear, so
            // system apps never count as installed here.
            if ((packageInfo.applicationInfo.flags & 1) == 0) {
                list.add(packageInfo.packageName);
            }
        }
        return list;
    }

    /**
     * 检查应用是否安装
     */
    public static boolean getAppState(String packageName, Context mContext) {
        // The full list is rebuilt on every call, and a system package always yields false.
        List<String> packagesList = getInstalledPackages(mContext);
        for (String installedPackage : packagesList) {
            if (TextUtils.equals(packageName, installedPackage)) {
                return true;
            }
        }
        return false;
    }

    public static void openApp(Context mContext, String packageName, String pack_action, String appP) {
        try {
            // Given an activity class name, the intent targets that component with ACTION_VIEW and
            // new-task flags; otherwise the package's launch intent is used.
            if (!TextUtils.isEmpty(pack_action)) {
                ComponentName componetName = new ComponentName(packageName, pack_action);
                Intent intent = new Intent();
                int launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
                intent.setFlags(launchFlags);
                intent.setAction(Intent.ACTION_VIEW);
                if (!TextUtils.isEmpty(appP)) {
                    // appP is read as "k=v&k=v", so "id=5&from=web" adds the extras id="5" and
                    // from="web". Only the text between the first and second '=' becomes the
                    // value, so "u=a=b" stores "a".
                    String[] paramArray = appP.split("&");
                    for (int i = 0, l = paramArray.length; i < l; i++) {
                        String[] subParamArray = paramArray[i].split("=");
                        intent.putExtra(subParamArray[0], subParamArray[1]);
                    }
                }

                intent.setComponent(componetName);
                mContext.startActivity(intent);
            } else {
                Intent intent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                if (!TextUtils.isEmpty(appP)) {
                    String[] paramArray = appP.split("&");
                    for (int i = 0, l = paramArray.length; i < l; i++) {
                        String[] subParamArray = paramArray[i].split("=");
                        intent.putExtra(subParamArray[0], subParamArray[1]);
                    }
                }

                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure in either branch, such as a pair with no '=' or an unknown component,
            // ends in this error toast instead of an exception.
            Toast.makeText(mContext, mContext.getString(R.string.web_open_app_error), Toast.LENGTH_LONG).show();
        }
    }

    public static void InstallApp(Context mContext, String downLoadPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(downLoadPath)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    public static void uninstallApp(Context mContext, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        mContext.startActivity(uninstallIntent);
    }

    public static String getApkName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            int start = url.lastIndexOf("/") + 1;
            int end = url.lastIndexOf(".");
            return url.substring(start, end < start ? url.length() : end);
        }
    }

    public static String download(final Context mContext, String url,
                                  String downLoadDir) {
        final String apkname = getApkName(url);
        // The path is plain concatenation, so downLoadDir must end with a separator. The returned
        // path is the same whether the download later succeeds or fails, and a file that already
        // exists is not fetched again.
        final String filepath = downLoadDir + apkname;
        if (!new File(downLoadDir).exists()) {
            new File(downLoadDir).mkdirs();
        }
        File f = new File(filepath);
        if (f.exists()) {
            Toast.makeText(mContext, mContext.getString(R.string.web_file_exist), Toast.LENGTH_LONG).show();
        } else {
            DataRequestUtil.getInstance(mContext).downLoad(url, downLoadDir, apkname,
                    new DataRequestUtil.FileResponseListener() {
                        @Override
                        public void successResponse(File file) {
                            Toast.makeText(mContext, mContext.getString(R.string.web_download_success), Toast.LENGTH_SHORT).show();
                        }
                    }, new DataRequestUtil.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String strMsg) {
                            Toast.makeText(mContext, mContext.getString(R.string.web_download_fail), Toast.LENGTH_SHORT).show();
                            System.out.println("strMsg:" + strMsg);
                        }
                    }, null);
        }
        return filepath;
    }

    public static void downloadAndInstall(final Context mContext, String url,
                                          String downLoadDir) {
        // An empty directory falls back to "/sdcard/", and the name is appended to it directly.
        if (TextUtils.isEmpty(downLoadDir)) {
            downLoadDir = "/sdcard/";
        }

        final String apkname = getApkName(url);
        final String filepath = downLoadDir + apkname;
        if (!new File(downLoadDir).exists()) {
            new File(downLoadDir).mkdirs();
        }
        if (!isLoading) {
            // A leftover .tmp from an unfinished download is deleted first. An existing .apk is
            // installed at once, with no download.
            File tmpFile = new File(filepath + ".tmp");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            File f = new File(filepath + ".apk");
            if (f.exists()) {
                Toast.makeText(mContext, mContext.getString(R.string.web_file_exist), Toast.LENGTH_LONG).show();
                InstallApp(mContext, filepath + ".apk");
            } else {
                isLoading = true;
                DataRequestUtil.getInstance(mContext).downLoad(url, downLoadDir, apkname + ".tmp", new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        isLoading = false;
                        Toast.makeText(mContext, mContext.getString(R.string.web_download_success), Toast.LENGTH_SHORT).show();
                        // Only a successful download is renamed to the .apk name that the check
                        // above looks for, and the installer is then opened on it.
                        file.renameTo(new File(filepath + ".apk"));
                        InstallApp(mContext, filepath + ".apk");
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String strMsg) {
                        Toast.makeText(mContext, mContext.getString(R.string.web_download_fail), Toast.LENGTH_SHORT).show();
                        isLoading = false;
                    }
                }, new DataRequestUtil.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int progress) {
                        // The guard stays set while progress is below 100 and is cleared once
                        // progress reaches 100.
                        if (progress < 100) {
                            isLoading = true;
                        } else {
                            isLoading = false;
                        }
                    }
                });
            }
        }
    }
}
