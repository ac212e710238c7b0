package com.lidroid.xutils.http;

/**
 * Replacement for xUtils' ResponseInfo: the result of a finished request. For a download the
 * result is the saved File.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
