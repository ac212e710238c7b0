package com.zenbefen.android.factory.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like Android's own, whose start() and cancel() the ad views call on a timer they
 * keep and restart: ticks every countDownInterval ms on the main thread until millisInFuture
 * has passed, then onFinish().
 */
public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else {
                onTick(left);
                mHandler.postDelayed(this, Math.min(left, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
