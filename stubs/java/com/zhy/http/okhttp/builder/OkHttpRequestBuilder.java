package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * Part of the okhttputils replacement: what GET and POST builders share. Setters return the
 * concrete builder type so calls can be chained.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mHeaders;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    /** The tag OkHttpUtils.cancelTag matches against. */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        mHeaders = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    /** The url, tag and headers, ready for the subclass to add method and body. */
    protected Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mTag != null) {
            builder.tag(mTag);
        }
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}
