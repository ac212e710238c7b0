package com.zenbefen.android.factory.videocache.util;

/**
 * The row holder of a cached or downloading video. DownloadRequestCallBack keeps it as its user
 * tag and calls refresh() as the download goes on; a recycled row is pointed at another task
 * with update().
 */
public abstract class BaseDownloadHolder {
    protected DownloadInfoCommon downloadInfo;

    public BaseDownloadHolder(DownloadInfoCommon downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * Points a recycled row at another task and redraws it at once, so it never shows the old
     * task.
     */
    public void update(DownloadInfoCommon downloadInfo) {
        this.downloadInfo = downloadInfo;
        refresh();
    }

    public abstract void refresh();
}
