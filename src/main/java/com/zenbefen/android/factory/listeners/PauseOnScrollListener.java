package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * Scroll listener for image lists: while the list flings, Glide's requests are paused, so the
 * rows that only fly past start no downloads; they resume as soon as the list slows to a drag or
 * stops.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private Context mContext;

    public PauseOnScrollListener(Context context) {
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            Glide.with(mContext).pauseRequests();
        } else {
            // Idle and touch scrolling both resume, so a slow drag still loads the rows it shows.
            Glide.with(mContext).resumeRequests();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
