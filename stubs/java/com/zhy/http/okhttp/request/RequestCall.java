/*
 * Sends one built request on the shared client, or on a copy with this call's own timeouts. It
 * wraps any body to report upload progress, and posts every outcome to the main thread through
 * OkHttpUtils' delivery handler. The response is closed after parsing, whether parsing worked or
 * failed.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Part of the okhttputils replacement: a built request waiting to be sent. Timeouts set here
 * apply to this request only; the rest keep the shared client's.
 */
public class RequestCall {

    /** okhttputils passes a request id to each callback; no caller sets one, so it is always 0. */
    private static final int ID = 0;

    private final Request mRequest;
    private long mConnTimeOut;
    private long mReadTimeOut;

    public RequestCall(Request request) {
        mRequest = request;
    }

    public RequestCall connTimeOut(long ms) {
        mConnTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        mReadTimeOut = ms;
        return this;
    }

    /**
     * Sends the request on okhttp's thread. A cancelled call, a failure, a non-2xx status or an
     * exception while parsing ends in onError; otherwise the parsed result goes to onResponse.
     */
    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only positive timeouts take effect. For example, connTimeOut(5000) alone gives a client
        // with a 5 s connect timeout, while its read timeout stays at the shared client's 10 s.
        if (mConnTimeOut > 0 || mReadTimeOut > 0) {
            // newBuilder keeps the dispatcher, so OkHttpUtils.cancelTag still finds this call.
            OkHttpClient.Builder builder = client.newBuilder();
            if (mConnTimeOut > 0) {
                builder.connectTimeout(mConnTimeOut, TimeUnit.MILLISECONDS);
            }
            if (mReadTimeOut > 0) {
                builder.readTimeout(mReadTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        Request request = mRequest;
        if (request.body() != null) {
            request = request.newBuilder()
                    .method(request.method(), new CountingRequestBody(request.body(), callback))
                    .build();
        }
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(delivery, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(delivery, call, new IOException("Canceled!"), callback);
                    } else if (!response.isSuccessful()) {
                        sendError(delivery, call, new IOException(
                                "request failed , reponse's code is : " + response.code()), callback);
                    } else {
                        final T result = callback.parseNetworkResponse(response, ID);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, ID);
                            }
                        });
                    }
                } catch (Exception e) {
                    sendError(delivery, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler delivery, final Call call, final Exception e,
            final Callback<?> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    /**
     * Counts the bytes of a request body as okhttp writes them and posts upload progress to the
     * main thread each time the whole percent changes.
     */
    private static class CountingRequestBody extends RequestBody {

        private final RequestBody mDelegate;
        private final Callback<?> mCallback;

        CountingRequestBody(RequestBody delegate, Callback<?> callback) {
            mDelegate = delegate;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final Handler delivery = OkHttpUtils.getInstance().getDelivery();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mLastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    if (total > 0 && (int) (mWritten * 100 / total) != mLastPercent) {
                        mLastPercent = (int) (mWritten * 100 / total);
                        final float progress = mWritten / (float) total;
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.inProgress(progress, total, ID);
                            }
                        });
                    }
                }
            });
            mDelegate.writeTo(counting);
            counting.flush();
        }
    }
}
