package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Small copies of gallery pictures, decoded once per path, so that scrolling the grid does not
 * decode full-size files again.
 */
public class BitmapCache {

    /** Side the copies are decoded to at least, in pixels: enough for a grid cell. */
    private static final int SIZE = 256;

    private final Map<String, Bitmap> mCache = new HashMap<>();

    public interface ImageCallback {
        /** params[0] is the picture's path, to be matched against the view's tag. */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /** Shows the thumbnail if there is one, else a small copy of the picture itself. */
    public void displayBmp(ImageView iv, String thumbPath, String sourcePath, ImageCallback callback) {
        // The thumbnail is decoded when there is one and is cached under its own path. The
        // callback still gets sourcePath, because that is what view tags are matched against.
        String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        Bitmap bmp = mCache.get(path);
        if (bmp == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The first pass reads only the size. A file that cannot be decoded gives no size, the
            // loop below never runs, and bmp ends up null.
            BitmapFactory.decodeFile(path, opts);
            opts.inSampleSize = 1;
            // Doubles the sample size while both halved sides stay at least 256. Example:
            // 4000x3000 stops at 8, giving 500x375; 16 would give 250 on the width.
            while (opts.outWidth / (opts.inSampleSize * 2) >= SIZE && opts.outHeight / (opts.inSampleSize * 2) >= SIZE) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(path, opts);
            // Failed decodes are not cached, so they are retried on the next call; the callback
            // still runs, with null.
            if (bmp != null) {
                mCache.put(path, bmp);
            }
        }
        if (callback != null) {
            callback.imageLoad(iv, bmp, sourcePath);
        }
    }
}
