package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.XUtilsHttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Replacement for xUtils' RequestCallBack. Every method is called on the main thread, so
 * implementations may touch views and the handler the request returned.
 */
public abstract class RequestCallBack<T> {

    /** Free slot for the caller, e.g. to find the view a download belongs to. */
    protected Object userTag;

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * Reported about once per second and always once more when the last byte arrived. For a
     * resumed download total and current include the bytes already on disk.
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(XUtilsHttpException error, String msg);
}
