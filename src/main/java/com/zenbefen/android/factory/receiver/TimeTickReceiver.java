package com.zenbefen.android.factory.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the system's once-a-minute ACTION_TIME_TICK on to a listener, so the "Mine" pages can
 * refresh the user header while they are shown. The pages register it themselves for that action.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    /** Called on each time tick. */
    public interface TimeTickListener {
        void isTimeTick();
    }

    private TimeTickListener mListener;

    public TimeTickReceiver(TimeTickListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_TIME_TICK reaches only receivers registered in code, not in the manifest. The
        // action check ignores any other broadcast the same registration brings.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && mListener != null) {
            mListener.isTimeTick();
        }
    }
}
