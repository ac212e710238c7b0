package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The danmaku (bullet comment) layer over the video. The danmaku engine that drew flying
 * comments is not rebuilt: this plain stand-in keeps the timeline (in ms, paused with the video)
 * and shows the latest comments as lines of text, top, bottom or scrolling rows alike, at most
 * the configured number, with the chosen alpha; a hidden position is not shown.
 */
public class DanmakuUtil {
    private final Context mContext;
    private LinearLayout mView;
    private int mMaxVisible = 40;
    private int mHiddenPosition;
    private boolean mPrepared;
    /**
     * Starts paused with mPausedAt 0, so the timeline reads 0 until start().
     */
    private boolean mPaused = true;
    private boolean mShow = true;
    /**
     * The elapsedRealtime that timeline 0 maps to; while running, position = now - mBase.
     */
    private long mBase;
    private long mPausedAt;

    public DanmakuUtil(Context context) {
        mContext = context;
    }

    /** position: 0 shows all, 1 hides the top rows, 2 the scrolling ones, 3 the bottom ones. */
    public void init(int position, int maxNum) {
        // Each init builds a new view, so getDanmakuView() must be fetched and placed again after
        // it.
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        mHiddenPosition = position;
        mMaxVisible = maxNum;
        mPrepared = true;
    }

    public View getDanmakuView() {
        return mView;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        // start() always restarts the timeline at 0; resume() continues from the paused point.
        mBase = SystemClock.elapsedRealtime();
        mPaused = false;
    }

    public void pause() {
        if (!mPaused) {
            mPausedAt = getCurrentPosition();
            mPaused = true;
        }
    }

    public void resume() {
        if (mPaused) {
            // Shifting the base by the paused position continues the timeline: paused at 12000 ms
            // and resumed at elapsedRealtime 50000 gives base 38000, so the next read is 12000.
            mBase = SystemClock.elapsedRealtime() - mPausedAt;
            mPaused = false;
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void seekto(long ms) {
        // Both values are set so the seek holds whether the timeline is paused or running.
        mPausedAt = ms;
        mBase = SystemClock.elapsedRealtime() - ms;
    }

    public long getCurrentPosition() {
        return mPaused ? mPausedAt : SystemClock.elapsedRealtime() - mBase;
    }

    public void show() {
        mShow = true;
        mView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mShow = false;
        mView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * type 1 scrolls, 4 sits at the bottom, 5 at the top (the engine's numbering); the text is
     * drawn in color, framed by borderColor when that is not 0 (the user's own comment).
     */
    public void addDanmaku(String content, int type, boolean islive, boolean fromSocket, long time,
                           int fontSize, int color, int borderColor) {
        // Before init, and for the hidden kind, nothing is added; showing that kind again later
        // brings back only new comments.
        if (mView == null || (type == 5 && mHiddenPosition == 1) || (type == 1 && mHiddenPosition == 2)
                || (type == 4 && mHiddenPosition == 3)) {
            return;
        }
        TextView text = new TextView(mContext);
        text.setText(content);
        text.setTextSize(fontSize);
        text.setTextColor(color);
        text.setGravity(type == 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        if (borderColor != 0) {
            // The alpha byte is ANDed with 0x55 to make the frame translucent: 0xFFFF0000 becomes
            // 0x55FF0000.
            text.setBackgroundColor(borderColor & 0x55FFFFFF);
        }
        mView.addView(text);
        // The oldest lines go first until at most mMaxVisible remain; a limit of 0 keeps none.
        while (mView.getChildCount() > mMaxVisible) {
            mView.removeViewAt(0);
        }
    }

    public void setDanmaAlpha(float alpha) {
        mView.setAlpha(alpha);
    }

    public void setMaxVisiableInScreen(int max) {
        // A lower limit takes effect on the next addDanmaku; the lines already shown stay until
        // then.
        mMaxVisible = max;
    }

    public void hideDanmaPositon(int position) {
        mHiddenPosition = position;
    }

    public void clear() {
        mView.removeAllViews();
    }

    public void destroy() {
        mPrepared = false;
        clear();
    }
}
