package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Part of the okhttputils replacement: saves the body as destFileName in destFileDir (made when
 * missing, an existing file is overwritten) and hands on that File.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    /**
     * Progress is posted only when the whole percent changes, so a large file does not queue a
     * message per chunk. Without a known length a single report comes at the end.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(mDestFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, mDestFileName);
        long length = response.body().contentLength();
        long sum = 0;
        int lastPercent = -1;
        InputStream in = response.body().byteStream();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                if (length > 0) {
                    int percent = (int) (sum * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(sum / (float) length, length, id);
                    }
                }
            }
        }
        if (length <= 0) {
            postProgress(1f, sum, id);
        }
        return file;
    }

    private void postProgress(final float progress, final long total, final int id) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
