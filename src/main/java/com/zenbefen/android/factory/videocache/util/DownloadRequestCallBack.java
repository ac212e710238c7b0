package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.util.LogUtil;
import com.lidroid.xutils.exception.XUtilsHttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * The screen-side callback of a video download. DownloadManager's ManagerCallBack has already
 * written the event into the task (state, progress, rate) and saved it when it hands the event
 * on here; this callback makes the cache lists show it, by telling their watchers through
 * {@link DataChanger}. The userTag the lists set (a weak reference to the row) is left to them.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

    /**
     * Every event only asks the lists to redraw. DownloadManager updated and saved the task before
     * this is called.
     */
    @Override
    public void onStart() {
        DataChanger.getInstance().notifyDownloadDataChange();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        DataChanger.getInstance().notifyDownloadDataChange();
    }

    @Override
    public void onCancelled() {
        DataChanger.getInstance().notifyDownloadDataChange();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        DataChanger.getInstance().notifyDownloadDataChange();
    }

    @Override
    public void onFailure(XUtilsHttpException error, String msg) {
        // Only the message is logged; error is not read.
        LogUtil.e("DownloadRequestCallBack", "download failed: " + msg);
        DataChanger.getInstance().notifyDownloadDataChange();
    }
}
