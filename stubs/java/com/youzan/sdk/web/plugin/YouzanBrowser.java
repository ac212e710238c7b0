package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Stand-in for the Youzan shop SDK's browser (not served): only the file-chooser callback type that
 * the app's web view hands on to its page.
 */
public class YouzanBrowser {
    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
    }
}
