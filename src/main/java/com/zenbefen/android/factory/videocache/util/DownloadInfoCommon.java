/*
 * Holds one video download as a mutable bean that the FinalDb ORM maps to a table; handler is
 * excluded through @Transient, so it lives only in memory. Two setters keep paired fields in step:
 * setDownloadUrl also sets md5_url, which DownloadDBHelper uses as its lookup key. setState also
 * sets state_int, from which the helper rebuilds state after loading. equals compares fileName
 * only.
 */
package com.zenbefen.android.factory.videocache.util;

import com.zenbefen.android.factory.util.Util;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

import net.tsz.afinal.db.annotation.sqlite.Transient;

/**
 * 下载信息
 */
public class DownloadInfoCommon {

    private int _id;
    private int video_id;
    /**
     * Kept alongside state_int; set it only through setState so the two stay equal.
     */
    private HttpHandler.State state;

    private String indexpic;
    private String is_audio;
    private int state_int;
    private String fileName;

    /**
     * 需要下载文件的总长度
     */
    private long fileLength;
    /**
     * Set through setDownloadUrl so md5_url is derived from it; writing md5_url directly can leave
     * the two out of step.
     */
    private String downloadUrl;

    /**
     * 下载地址的md5
     */
    private String md5_url;

    private boolean autoResume;
    private boolean autoRename;
    private int finishNum;
    private long itemCompleteSize;
    private int hasExist;

    /**
     * Kept as text, and DownloadDBHelper sorts on it ascending, so ordering is by characters: "10"
     * comes before "9" unless the values have a fixed width.
     */
    private String create_time;
    /**
     * Updated by DownloadDBHelper.updateWatchTime, which finds the row by md5_url.
     */
    private long watched_time;
    private long duration;
    private long download_rate;
    private long last_time;
    private long itemTotalSize;

    private List<String> videoList;
    //文件存放的地址
    private String fileSavePath;
    /**
     * Runtime-only download handle. It is not stored, so records loaded from the database come
     * back with handler null.
     */
    @Transient
    private HttpHandler<File> handler;

    private int progress;

    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        this._id = id;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        // state must be non-null, since state.value() is called on it; the int copy is what lets
        // the state be rebuilt after loading.
        this.state = state;
        setState_int(state.value());
    }

    public int getState_int() {
        return state_int;
    }

    public void setState_int(int state_int) {
        this.state_int = state_int;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        // Every url change recomputes md5_url with Util.md5, so records with the same url share
        // one key in DownloadDBHelper.
        setMd5_url(Util.md5(downloadUrl));
    }

    public String getMd5_url() {
        return md5_url;
    }

    /**
     * Setting this directly bypasses setDownloadUrl, so the key may no longer match downloadUrl.
     */
    public void setMd5_url(String md5_url) {
        this.md5_url = md5_url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public boolean equals(Object o) {
        // Checks identity first, then type, then fileName alone. this.fileName must be non-null,
        // since fileName.equals is called on it, and two records with the same fileName but
        // different ids compare equal.
        if (this == o) return true;
        if (!(o instanceof DownloadInfoCommon)) return false;

        DownloadInfoCommon that = (DownloadInfoCommon) o;

        if (!fileName.equals(that.fileName)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return (int) (_id ^ (_id >>> 32));
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    /**
     * Returns the stored list itself, and setVideoList keeps the reference it is given, so changes
     * made through either are shared with this record.
     */
    public List<String> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    public int getHasExist() {
        return hasExist;
    }

    public void setHasExist(int hasExist) {
        this.hasExist = hasExist;
    }

    public long getItemCompleteSize() {
        return itemCompleteSize;
    }

    public void setItemCompleteSize(long itemCompleteSize) {
        this.itemCompleteSize = itemCompleteSize;
    }

    public long getDownload_rate() {
        return download_rate;
    }

    public void setDownload_rate(long download_rate) {
        this.download_rate = download_rate;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public long getItemTotalSize() {
        return itemTotalSize;
    }

    public void setItemTotalSize(long itemTotalSize) {
        this.itemTotalSize = itemTotalSize;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getWatched_time() {
        return watched_time;
    }

    public void setWatched_time(long watched_time) {
        this.watched_time = watched_time;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }
}
