package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Replacement for xUtils' HttpUtils (the library is served by no registry), doing the downloads
 * with okhttp3. As in xUtils the thread pool is shared by every instance, so
 * configRequestThreadPoolSize limits how many downloads run at once across the app.
 */
public class HttpUtils {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (EXECUTOR) {
            if (size > 0 && size != EXECUTOR.getCorePoolSize()) {
                // The maximum may never drop below the core size, so the order depends on the
                // direction of the change.
                if (size > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(size);
                    EXECUTOR.setCorePoolSize(size);
                } else {
                    EXECUTOR.setCorePoolSize(size);
                    EXECUTOR.setMaximumPoolSize(size);
                }
            }
        }
        return this;
    }

    /**
     * Queues a download of url into the file target. autoResume continues a partial file with a
     * Range request; autoRename names the finished file after the server's file name.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume,
            boolean autoRename, RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(CLIENT, url, target, autoResume,
                autoRename, callback);
        EXECUTOR.execute(handler);
        return handler;
    }
}
