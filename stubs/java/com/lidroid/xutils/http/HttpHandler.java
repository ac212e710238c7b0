package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.XUtilsHttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replacement for xUtils' HttpHandler: one file download over okhttp3, run on HttpUtils' thread
 * pool. The callback hears about it on the main thread; getState tells where it stands, which the
 * download list stores as State.value().
 */
public class HttpHandler<T> implements Runnable {

    /** The int values are stored in the database, so they must not change. */
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int mValue;

        State(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        /** An unknown stored value reads as FAILURE, so a switch over the result never sees null. */
        public static State valueOf(int value) {
            for (State state : values()) {
                if (state.mValue == value) {
                    return state;
                }
            }
            return FAILURE;
        }
    }

    /** onLoading is reported at most this often, so the main thread is not flooded per chunk. */
    private static final long RATE_MS = 1000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;
    private final String mUrl;
    private final String mTarget;
    private final boolean mAutoResume;
    private final boolean mAutoRename;
    private final RequestCallBack<T> mCallBack;
    private volatile State mState = State.WAITING;
    private volatile boolean mCancelled;
    private volatile Call mCall;

    public HttpHandler(OkHttpClient client, String url, String target, boolean autoResume,
            boolean autoRename, RequestCallBack<T> callBack) {
        mClient = client;
        mUrl = url;
        mTarget = target;
        mAutoResume = autoResume;
        mAutoRename = autoRename;
        mCallBack = callBack;
    }

    public State getState() {
        return mState;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return mCallBack;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Stops the transfer and reports onCancelled, even for a finished download, as xUtils does.
     * Called on the main thread, onCancelled runs before cancel returns, so the caller's own
     * bookkeeping afterwards (e.g. deleting the record) is not undone by a late callback.
     */
    public void cancel() {
        mCancelled = true;
        mState = State.CANCELLED;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                mCallBack.onCancelled();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (mCancelled) {
            return;
        }
        mState = State.STARTED;
        deliverUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                mCallBack.onStart();
            }
        });
        try {
            final File file = download();
            if (file == null) {
                return;
            }
            mState = State.SUCCESS;
            deliverUnlessCancelled(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onSuccess(new ResponseInfo<T>((T) file));
                }
            });
        } catch (XUtilsHttpException e) {
            fail(e);
        } catch (Exception e) {
            fail(new XUtilsHttpException(e));
        }
    }

    /**
     * With autoResume and part of the file on disk, only the rest is asked for with a Range
     * header. A 206 answer is appended; a 200 means the server ignored the range and the file is
     * written anew; a 416 means there was nothing left to fetch. Returns null when cancelled.
     */
    private File download() throws Exception {
        File target = new File(mTarget);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = mAutoResume && target.isFile() ? target.length() : 0;
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        mCall = mClient.newCall(builder.build());
        if (mCancelled) {
            return null;
        }
        try (Response response = mCall.execute()) {
            int code = response.code();
            if (code == 416 && existing > 0) {
                return rename(target, response);
            }
            if (!response.isSuccessful()) {
                throw new XUtilsHttpException(code, response.message());
            }
            long start = code == 206 ? existing : 0;
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : start + length;
            long current = start;
            long last = 0;
            mState = State.LOADING;
            InputStream in = response.body().byteStream();
            try (OutputStream out = new FileOutputStream(target, start > 0)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (mCancelled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    // The report with current == total is left to the end, so it comes once.
                    if (now - last >= RATE_MS && current != total) {
                        last = now;
                        loading(total, current);
                    }
                }
            }
            if (mCancelled) {
                return null;
            }
            loading(total < 0 ? current : total, current);
            return rename(target, response);
        }
    }

    /**
     * autoRename gives the file the name the server sends (Content-Disposition); without one the
     * caller's name stays, as the video cache, which asks for autoRename, reads its files back by
     * the names it gave.
     */
    private File rename(File target, Response response) {
        String disposition = response.header("Content-Disposition");
        if (!mAutoRename || disposition == null || !disposition.contains("filename=")) {
            return target;
        }
        String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
        if (name.isEmpty() || name.equals(target.getName())) {
            return target;
        }
        File dest = new File(target.getParentFile(), name);
        return !dest.exists() && target.renameTo(dest) ? dest : target;
    }

    private void loading(final long total, final long current) {
        deliverUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                mCallBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final XUtilsHttpException error) {
        if (mCancelled) {
            return;
        }
        mState = State.FAILURE;
        deliverUnlessCancelled(new Runnable() {
            @Override
            public void run() {
                mCallBack.onFailure(error, error.getMessage());
            }
        });
    }

    /** A cancel that comes while a callback waits in the queue silences that callback. */
    private void deliverUnlessCancelled(final Runnable r) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    r.run();
                }
            }
        });
    }

    private void deliver(Runnable r) {
        if (mCallBack == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
