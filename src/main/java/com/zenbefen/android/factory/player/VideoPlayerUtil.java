package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing helpers of the player's controls (icons tinted with the theme colour, rounded
 * backgrounds) and the screenshot of the playing frame.
 */
public class VideoPlayerUtil {

    /** Told where the screenshot was saved, or that there was no frame to take. */
    public interface ICaptureCallBack {
        void onSuccess(String imgPath);

        void onFaild();
    }

    public static Drawable getDrawable(Context context, int resId, int color) {
        // mutate() keeps the tint from spreading to other users of the same drawable resource.
        Drawable drawable = context.getResources().getDrawable(resId).mutate();
        // SRC_IN keeps the icon's shape and alpha and fills it with color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable getCornerDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // A 1 px outline only; with no fill colour set, the inside stays transparent.
        drawable.setStroke(1, color);
        return drawable;
    }

    public static Drawable getShapeDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** Saves the frame the view shows as a JPEG in the app's folder. */
    public static void captureVideo(TextureVideoView videoView, ICaptureCallBack callBack) {
        // getBitmap() is null until the surface texture is available.
        Bitmap bitmap = videoView.getBitmap();
        if (bitmap == null) {
            callBack.onFaild();
            return;
        }
        // Named by the time in ms, so shots overwrite each other only if they are taken in the
        // same millisecond.
        File file = new File(Util.getPath(), "shot_" + System.currentTimeMillis() + ".jpg");
        try {
            // If mkdirs fails, opening the stream throws IOException and the callback hears
            // onFaild.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            callBack.onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            callBack.onFaild();
        }
    }
}
