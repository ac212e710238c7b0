package com.zenbefen.android.factory.usercenter;

/**
 * Build switches of the user-centre module. DEBUG_MODE is off as in a release build: the version
 * row in the settings opens feedback instead of switching the theme.
 */
public final class BuildConfig {

    public static final boolean DEBUG_MODE = false;

    private BuildConfig() {
    }
}
