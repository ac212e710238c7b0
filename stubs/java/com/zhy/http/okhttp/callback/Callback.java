package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Part of the okhttputils replacement: the base of every request callback. parseNetworkResponse
 * runs on okhttp's thread; inProgress, onError and onResponse are called on the main thread.
 * A response with a non-2xx status never reaches parseNetworkResponse; it goes to onError.
 */
public abstract class Callback<T> {

    /** progress runs from 0 to 1 over total bytes, sent for uploads and for file downloads. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
