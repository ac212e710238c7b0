/*
 * Startup screen that, on a fresh launch, sets Variable.initSuccess, registers itself with the
 * application, shows the main layout, fetches the download manager from DownloadService when
 * DownloadManager reports a download in progress, checks for updates 3000 ms later and initialises
 * MAgent. When it is recreated from saved state, it calls Util.restartApplication instead of
 * rebuilding. Resume and pause are passed on to UmengUtil and MAgentUtil, and destroy stops MAgent
 * and clears the flag.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.os.Handler;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.MAgentUtil;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadService;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Util.restartApplication(mContext);
        } else {
            Variable.initSuccess = true;
            BaseApplication.getInstance().setActivity(this);
            setContentView(R.layout.main_fragment_layout);
            if (DownloadManager.isExistDownloading()) {
                DownloadService.getDownloadManager(this);
            }
            // Runs on this thread's looper 3000 ms after the post, not during onCreate itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpDateInfoUtil.checkUpdate(mContext);
                }
            }, 3000);
            MAgentUtil.initMAgent(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResume(this);
        MAgentUtil.onResumeMAgent(this, sign);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPause(this);
        MAgentUtil.onPauseMAgent(this);
    }

    @Override
    protected void onDestroy() {
        MAgentUtil.destroyMAgent(this);
        Variable.initSuccess = false;
        super.onDestroy();
    }

}
