package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every picture of the app is loaded through here, with Glide, so placeholders, sizes, the
 * fade-in and the "no pictures without Wi-Fi" setting are handled in one place. A width or
 * height of 0 or less means "the view's own size"; a placeholder of 0 means none.
 */
public class ImageLoaderUtil {

    /** Placeholder for small pictures (icons, thumbnails). */
    public static int loading_50 = R.drawable.default_logo_50;
    /** Placeholder for large pictures (covers, ads, video stills). */
    public static int loading_400 = R.drawable.default_logo_loading_400;

    /** Keys of the map made by setImageLoadMap. */
    public static final String KEY_URL = "url";
    public static final String KEY_PLACEHOLDER = "placeholder";
    public static final String KEY_CENTER_CROP = "centerCrop";
    public static final String KEY_ANIM = "anim";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_ORIGINAL_WIDTH = "originalWidth";
    public static final String KEY_ORIGINAL_HEIGHT = "originalHeight";

    /**
     * Told when a load ends: onResourceReady with the loaded drawable, onLoadFailed when nothing
     * could be loaded (also when the setting keeps pictures off without Wi-Fi).
     */
    public interface LoadingImageListener {
        <T> void onResourceReady(T t);

        void onLoadFailed();
    }

    /**
     * These shorthands fit rather than crop and fade in. They use no placeholder unless one is
     * given, and the view's size unless width and height are both positive.
     */
    public static void loadingImg(Context mContext, String url, ImageView imageView) {
        load(mContext, url, imageView, 0, null, false, true, 0, 0);
    }

    public static void loadingImg(Context mContext, String url, ImageView imageView, int placeholder) {
        load(mContext, url, imageView, placeholder, null, false, true, 0, 0);
    }

    public static void loadingImg(Context mContext, String url, ImageView imageView, int width, int height) {
        load(mContext, url, imageView, 0, null, false, true, width, height);
    }

    public static void loadingImg(Context mContext, String url, ImageView imageView, int placeholder, int width, int height) {
        load(mContext, url, imageView, placeholder, null, false, true, width, height);
    }

    public static void loadingImg(Context mContext, String url, ImageView imageView, int placeholder,
                                  LoadingImageListener listener, int width, int height) {
        load(mContext, url, imageView, placeholder, listener, false, true, width, height);
    }

    /**
     * @param centerCrop true to fill the size and cut off the overflow, false to show the whole picture
     * @param anim       false to show the picture at once, without the fade-in
     */
    public static void loadingImg(Context mContext, String url, ImageView imageView, int placeholder,
                                  LoadingImageListener listener, boolean centerCrop, boolean anim, int width, int height) {
        load(mContext, url, imageView, placeholder, listener, centerCrop, anim, width, height);
    }

    /**
     * The Wi-Fi setting applies only to http text, so files and resources always load when the
     * view and activity allow.
     */
    public static void loadingImg(Context mContext, File file, ImageView imageView, int placeholder) {
        load(mContext, file, imageView, placeholder, null, false, true, 0, 0);
    }

    public static void loadingImg(Context mContext, int resId, ImageView imageView, int placeholder) {
        load(mContext, resId, imageView, placeholder, null, false, true, 0, 0);
    }

    /**
     * Loads what setImageLoadMap describes. When the picture's original size is known, it is
     * decoded no wider than that: a larger decode only costs memory, the view scales it anyway.
     */
    public static void loadingImg(Context mContext, ImageView imageView, Map<String, Object> map, LoadingImageListener listener) {
        // A missing or non-Integer entry reads as 0, which means the view's own size or no
        // placeholder.
        int width = intOf(map.get(KEY_WIDTH));
        int height = intOf(map.get(KEY_HEIGHT));
        int originalWidth = intOf(map.get(KEY_ORIGINAL_WIDTH));
        int originalHeight = intOf(map.get(KEY_ORIGINAL_HEIGHT));
        // The height keeps the display ratio, with integer division. For example, 1080x600 with an
        // original 540 wide becomes 540x300.
        if (originalWidth > 0 && originalHeight > 0 && width > originalWidth) {
            height = height * originalWidth / width;
            width = originalWidth;
        }
        // A missing anim entry counts as true and a missing centerCrop as false, matching the
        // short overloads.
        load(mContext, (String) map.get(KEY_URL), imageView, intOf(map.get(KEY_PLACEHOLDER)), listener,
                Boolean.TRUE.equals(map.get(KEY_CENTER_CROP)), !Boolean.FALSE.equals(map.get(KEY_ANIM)),
                width, height);
    }

    /**
     * Same as loadingImg with Glide's animation turned off.
     */
    public static void loadingImgWithOutAnim(Context mContext, String url, ImageView imageView) {
        load(mContext, url, imageView, 0, null, false, false, 0, 0);
    }

    public static void loadingImgWithOutAnim(Context mContext, String url, ImageView imageView, int width, int height) {
        load(mContext, url, imageView, 0, null, false, false, width, height);
    }

    public static void loadingImgWithOutAnim(Context mContext, String url, ImageView imageView, int placeholder, int width, int height) {
        load(mContext, url, imageView, placeholder, null, false, false, width, height);
    }

    /**
     * Describes a load for loadingImg(Context, ImageView, Map, LoadingImageListener): shown at
     * width x height, the picture itself being originalWidth x originalHeight (0 when unknown).
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height,
                                                      int originalWidth, int originalHeight) {
        // Defaults to fit without crop, with the fade-in.
        return setImageLoadMap(url, placeholder, false, true, width, height, originalWidth, originalHeight);
    }

    public static Map<String, Object> setImageLoadMap(String url, int placeholder, boolean centerCrop, boolean anim,
                                                      int width, int height, int originalWidth, int originalHeight) {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_URL, url);
        map.put(KEY_PLACEHOLDER, placeholder);
        map.put(KEY_CENTER_CROP, centerCrop);
        map.put(KEY_ANIM, anim);
        map.put(KEY_WIDTH, width);
        map.put(KEY_HEIGHT, height);
        map.put(KEY_ORIGINAL_WIDTH, originalWidth);
        map.put(KEY_ORIGINAL_HEIGHT, originalHeight);
        return map;
    }

    /**
     * Empties Glide's memory and disk caches (the settings' "clear cache"). Glide wants the disk
     * cleared off the main thread and the memory on it; callers come from either.
     */
    public static void clearImageCache(Context mContext) {
        final Glide glide = Glide.get(mContext);
        // Either way the call returns before both caches are empty. On the main thread the disk
        // clear is still running; elsewhere the memory clear is still queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    glide.clearDiskCache();
                }
            }).start();
        } else {
            glide.clearDiskCache();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    glide.clearMemory();
                }
            });
        }
    }

    private static void load(Context mContext, Object model, ImageView imageView, int placeholder,
                             final LoadingImageListener listener, boolean centerCrop, boolean anim,
                             int width, int height) {
        // Nothing happens and the listener is not told, here and for a destroyed activity.
        if (mContext == null || imageView == null) {
            return;
        }
        // Glide refuses to start a load for a destroyed activity; answers of requests often
        // arrive after the user has left the screen.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        // The user's "no pictures without Wi-Fi" setting keeps network pictures to placeholders.
        if (Variable.NO_WIFI_NO_PIC && model instanceof String && ((String) model).startsWith("http")
                && !Util.isWifiActive(mContext)) {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            } else {
                // Clearing the drawable keeps a reused view from showing an earlier picture.
                imageView.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        DrawableRequestBuilder<Object> builder = Glide.with(mContext).load(model);
        if (placeholder != 0) {
            // The placeholder doubles as the error picture, so a failed load shows it rather than
            // an empty view.
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        // The override applies only when both sides are positive; one positive side alone is
        // ignored.
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        if (centerCrop) {
            builder = builder.centerCrop();
        }
        if (!anim) {
            builder = builder.dontAnimate();
        }
        if (listener != null) {
            builder = builder.listener(new RequestListener<Object, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    // Returning false lets Glide go on to set the error or loaded drawable on the
                    // view. True would leave the view untouched.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(resource);
                    return false;
                }
            });
        }
        builder.into(imageView);
    }

    private static int intOf(Object value) {
        // Only Integer counts; a Long or String value reads as 0.
        return value instanceof Integer ? (Integer) value : 0;
    }
}
