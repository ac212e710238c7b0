package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the system bars of a window whose bars were made translucent
 * (FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION, set by Util.initBarForLollipop before it
 * creates this). A translucent bar shows the window behind it, so a plain view of the bar's size
 * is put into the decor view under each translucent bar and given the wanted colour. A bar that
 * is not translucent gets no view and its calls do nothing.
 */
public class SystemBarTintManager {
    /**
     * Tint of a new view until a colour is set.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    private final SystemBarConfig mConfig;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        int flags = window.getAttributes().flags;
        // The flags are read once, here. A translucent flag set after construction gets no tint
        // view.
        boolean statusTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        boolean navTranslucent = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        mConfig = new SystemBarConfig(activity.getResources(), navTranslucent);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        if (statusTranslucent) {
            mStatusBarTintView = addTintView(activity, decor, mConfig.getStatusBarHeight(), Gravity.TOP);
        }
        // A height of 0 (no navigation bar, or not translucent) adds no view, so the navigation
        // bar calls do nothing.
        if (navTranslucent && mConfig.getNavigationBarHeight() > 0) {
            mNavBarTintView = addTintView(activity, decor, mConfig.getNavigationBarHeight(), Gravity.BOTTOM);
        }
    }

    /**
     * The decor view is a FrameLayout, so the gravity in FrameLayout.LayoutParams pins the view to
     * the top or bottom edge.
     */
    private static View addTintView(Activity activity, ViewGroup decor, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setBackgroundColor(DEFAULT_TINT_COLOR);
        // Hidden until enabled, so a screen that never enables the tint looks unchanged.
        view.setVisibility(View.GONE);
        // Added last, so it draws above the window's content in the strip behind the bar.
        decor.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changes only the colour; whether the tint shows is still up to setStatusBarTintEnabled.
     */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * Colours the navigation bar and shows its tint (only when the bar is translucent).
     */
    public void setNavigationBarTintColor(int color) {
        if (mNavBarTintView != null) {
            mNavBarTintView.setBackgroundColor(color);
            mNavBarTintView.setVisibility(View.VISIBLE);
        }
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * Sizes of the system bars, for padding content that is laid out behind them.
     */
    public static class SystemBarConfig {
        private final int mStatusBarHeight;
        private final int mNavigationBarHeight;

        SystemBarConfig(Resources res, boolean navTranslucent) {
            mStatusBarHeight = getInternalDimension(res, "status_bar_height");
            // Content only reaches under the navigation bar when that bar is translucent; otherwise
            // there is nothing to pad for, so the height counts as 0.
            mNavigationBarHeight = navTranslucent ? getInternalDimension(res, "navigation_bar_height") : 0;
        }

        private static int getInternalDimension(Resources res, String name) {
            // getIdentifier returns 0 when the platform has no such dimen; the height then counts
            // as 0.
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        /**
         * @return the status bar height in px
         */
        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        /**
         * @return the height in px of the navigation bar the content extends under, or 0
         */
        public int getNavigationBarHeight() {
            return mNavigationBarHeight;
        }
    }
}
