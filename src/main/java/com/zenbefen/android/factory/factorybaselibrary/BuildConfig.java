package com.zenbefen.android.factory.factorybaselibrary;

/**
 * Build switches of the base library. DEBUG_MODE is off as in a release build: crash files are
 * uploaded and the version row in the settings opens feedback instead of switching the theme.
 */
public final class BuildConfig {

    public static final boolean DEBUG_MODE = false;

    private BuildConfig() {
    }
}
