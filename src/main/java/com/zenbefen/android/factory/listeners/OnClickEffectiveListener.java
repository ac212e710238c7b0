package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap on the same view within a short time, so a double
 * tap does not open a page twice or send a request twice. Subclasses implement onClickEffective.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    /** Taps closer together than this (ms) count as one. */
    private static final long MIN_CLICK_INTERVAL = 500;

    /** Uptime of the last tap that was let through; -1 before the first, which always passes. */
    private long mLastClickTime = -1;

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is not moved by wall clock changes, so setting the clock neither blocks
        // nor lets through taps.
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        // Only taps that pass move the window. With taps at 0, 300 and 600 ms, the ones at 0 and
        // 600 pass.
        mLastClickTime = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);
}
