/*
 * Stores and loads DownloadInfoCommon records through a FinalDb held in a static field, and
 * deletes a record's files from disk. Single saves and watch-time updates find the existing row by
 * md5_url, while saveOrUpdateAll matches by _id. The static methods other than
 * getListOfDownloadFinish use db without checking it, so getInstance must run first.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class DownloadDBHelper {

    private Context mContext;
    private static DownloadDBHelper mInstance;
    private static FinalDb db;

    /**
     * Created lazily without locking. Only the first call's Context is kept, and each construction
     * replaces the shared db.
     */
    public static DownloadDBHelper getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new DownloadDBHelper(mContext);
        }

        return mInstance;
    }

    public DownloadDBHelper(Context mContext) {
        this.mContext = mContext;
        db = Util.getFinalDb();
    }

    /**
     * 下载信息
     *
     * @param info
     */
    public static void save(DownloadInfoCommon info) {
        // Quotes in the key are doubled, so a key a'b becomes md5_url='a''b'. Inserting with
        // saveBindId is the only difference from saveOrUpdate.
        List<DownloadInfoCommon> list = db.findAllByWhere(DownloadInfoCommon.class, "md5_url='" + escape(info.getMd5_url()) + "'");
        if (list == null || list.size() == 0) {
            db.saveBindId(info);
        } else {
            db.update(info);
        }
    }

    /**
     * 删除下载信息
     *
     * @param info
     */
    public static void delete(DownloadInfoCommon info) {
        db.delete(info);
        // The row is deleted before the files and stays deleted even if file removal fails; the
        // result is only logged.
        boolean isDelete = deleteDir(new File(info.getFileSavePath()));
        LogUtil.log("video_cache", "删除：" + isDelete);
    }

    /**
     * Deletes depth first and stops at the first child that fails, leaving the rest in place. A
     * plain file is deleted directly, and a path that does not exist returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * 保存下载信息
     *
     * @param info 保存下载信息
     */
    public static void saveOrUpdate(DownloadInfoCommon info) {
        List<DownloadInfoCommon> list = db.findAllByWhere(DownloadInfoCommon.class, "md5_url='" + escape(info.getMd5_url()) + "'");
        if (list == null || list.size() == 0) {
            db.save(info);
        } else {
            db.update(info);
        }
    }

    public static void updateWatchTime(String url, long watchedTime) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("/m3u8File.m3u8", "");
            url = url.replace("http://localhost:12345" + DownLoadUtil.getPath(), "");
            List<DownloadInfoCommon> list = db.findAllByWhere(DownloadInfoCommon.class, "md5_url='" + escape(url) + "'");
            if (list != null && list.size() > 0) {
                DownloadInfoCommon downloadInfo = list.get(0);
                downloadInfo.setWatched_time(watchedTime);
                db.update(downloadInfo);
            }
        }
    }

    // 转义SQL字符串中的单引号
    private static String escape(String value) {
        // A null value stays null, and string concatenation then puts the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 更新下载信息
     *
     * @param infoList
     */
    public static void saveOrUpdateAll(List<DownloadInfoCommon> infoList) {
        for (DownloadInfoCommon info : infoList) {
            List list = db.findAllByWhere(DownloadInfoCommon.class, "_id=" + info.get_id());
            if (list != null && list.size() > 0) {
                db.update(info);
            } else {
                db.save(info);
            }
        }
    }

    /**
     * 得到所有下载信息
     */
    public static List<DownloadInfoCommon> getListOfDownloading() {
        // A null condition returns every row in no set order, and state is not rebuilt from
        // state_int.
        List<DownloadInfoCommon> list = db.findAllByWhere(DownloadInfoCommon.class, null);
        return list;
    }


    /**
     * 得到所有下载信息，按创建时间升序
     */
    public static List<DownloadInfoCommon> getListOfDownloadFinish() {
        if (db == null) {
            db = Util.getFinalDb();
        }
        // create_time is a String, so ascending order is text order.
        List<DownloadInfoCommon> list = db.findAllByWhere(DownloadInfoCommon.class, null, "create_time", "asc");
        for (DownloadInfoCommon downloadInfo : list) {
            HttpHandler.State state = downloadInfo.getState();
            // When state is null it is rebuilt from state_int; setState also writes the value back
            // to state_int.
            if (state == null) {
                int state_int = downloadInfo.getState_int();
                downloadInfo.setState(HttpHandler.State.valueOf(state_int));
            }
        }

        return list;
    }

}
