package com.zenbefen.android.factory.util.ui.glide;

/**
 * Where the app keeps its image cache, under Util.getPath(); the settings screens show and clear
 * this folder.
 */
public class GlideConfiguration {

    public static final String CACHEDIR = "glide_cache";
}
