/*
 * Detects when the app returns from the background and reacts to it, alongside applying the
 * language and, optionally, a font wrapper. onStop records whether the app's process is still in
 * the foreground. The next onStart uses that flag to open a foreground splash screen if the app
 * was away for at least five minutes, and to follow a link taken from the clipboard. Both checks
 * depend on onStop having run first. The flag starts true, so a first start triggers neither.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.ui.theme.base.ThemeBaseFragmentActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends ThemeBaseFragmentActivity {
    private ClipboardManager clipboardManager;
    private String tempStr;
    private long updateTime = 0;
    private long currentTime = 0;
    private boolean isCurrentRunningForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before super.onCreate, ahead of any setup the theme base class
        // does.
        Util.switchLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // When HAS_NEW_FONT is set, the context is wrapped so the Calligraphy font library can
        // apply custom fonts to inflated views.
        super.attachBaseContext(Variable.HAS_NEW_FONT ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isCurrentRunningForeground) {//判断程序是否在前台运行(切换到前台)
            if (Variable.B2FShowImg) {
                Log.i("AppState", ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
                currentTime = System.currentTimeMillis();
                // 5 * 60 * 1000 = 300000 ms. Returning 240000 ms after going to the background
                // skips the splash, and 300000 ms shows it.
                if (currentTime - updateTime >= (5 * 60 * 1000)) {
                    try {
                        Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("WelComeADForeground"));
                        Intent intent = new Intent(this, clazz);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Runs whether or not B2FShowImg is set, so the clipboard is checked on every return from
        // the background.
        if (!isCurrentRunningForeground) {
            String clipBoardContent = getClipBoardContent();
            if (!TextUtils.isEmpty(clipBoardContent)) {
                Go2Util.goTo(this, "", clipBoardContent, "", null);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Computed after this activity stops, so it is false only when no foreground process of
        // this app remains.
        isCurrentRunningForeground = isRunningForeground();//判断程序是否在前台运行(切换到后台)
        if (Variable.B2FShowImg) {
            if (!isCurrentRunningForeground) {
                // Set only when B2FShowImg is set. Otherwise it stays 0 and the splash check
                // passes.
                updateTime = System.currentTimeMillis();
                Log.i("AppState", ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
            }
        }
    }

    /**
     * 判断该应用程序是否在前台
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        boolean isForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                Log.d("AppState", "在前台运行");
                isForeground = true;
                break;
            }
        }
        if (!isForeground) {
            Log.d("AppState", "在后台运行");
        }
        return isForeground;
    }

    /**
     * onStart calls this on the UI thread, where runOnUiThread runs the Runnable at once, so
     * tempStr is filled before the return.
     */
    public String getClipBoardContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tempStr = "";
                    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                        ClipData mClipData = clipboardManager.getPrimaryClip();
                        // A clip with no text makes getText null, and the catch then resets the
                        // result to "".
                        String str = mClipData.getItemAt(0).getText().toString();
                        if (!TextUtils.isEmpty(str) && str.contains("[hogeLink]")) {
                            // Keeps the text between the first and second markers. For
                            // "a[hogeLink]b[hogeLink]c" it returns "b".
                            String[] info = str.split("\\[hogeLink\\]");
                            if (info != null && info.length > 1) {
                                tempStr = info[1];
                            }
                            // The clipboard is cleared once the marker is found, so the same link
                            // is not followed again on the next return.
                            mClipData = ClipData.newPlainText("Label", "");
                            clipboardManager.setPrimaryClip(mClipData);
                        } else {
                            tempStr = "";
                        }
                    }
                } catch (Exception e) {
                    tempStr = "";
                }
            }
        });

        return tempStr;
    }

}
