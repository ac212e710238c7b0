package com.zenbefen.android.factory.util.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.zenbefen.android.factory.util.Util;

/**
 * Where the app keeps its image cache, under Util.getPath(); the settings screens show and clear
 * this folder. The manifest names this class as Glide's module (meta-data value "GlideModule"), so
 * Glide's disk cache is this folder and ImageLoaderUtil.clearImageCache empties it.
 */
public class GlideConfiguration implements GlideModule {

    /**
     * The folder name under Util.getPath(); ImageLoaderUtil.clearImageCache clears this same
     * folder.
     */
    public static final String CACHEDIR = "glide_cache";

    /** Glide's own default size for its disk cache. */
    private static final int CACHE_SIZE = 250 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Util.getPath() and CACHEDIR are joined as they stand, with no separator added. 250 *
        // 1024 * 1024 is 262,144,000 bytes; beyond that the least recently used files are dropped.
        builder.setDiskCache(new DiskLruCacheFactory(Util.getPath() + CACHEDIR, CACHE_SIZE));
    }

    /**
     * Nothing is registered, so Glide's default loaders stay in use.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
