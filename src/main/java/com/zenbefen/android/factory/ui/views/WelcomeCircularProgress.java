package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round countdown behind the welcome ad's skip text: a filled disc with a ring drawn
 * clockwise from the top as progress grows toward the maximum. Progress is advanced by the ad's
 * timer and read back from its timer thread, so it is volatile and redraws are posted.
 */
public class WelcomeCircularProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mStrokeWidth;
    /**
     * Written and read from the ad's timer thread as well as the UI thread.
     */
    private volatile int mProgress = 0;
    private int mMaxProgress = 100;
    private int mProgressColor = 0xffffffff;
    private int mBackgroundColor = 0x90000000;

    public WelcomeCircularProgress(Context context) {
        this(context, null);
    }

    public WelcomeCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2 dp in pixels.
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate may be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        postInvalidate();
    }

    public void setBacgroundColor(int color) {
        mBackgroundColor = color;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The side of the largest square inside the padding. Padding at least as large as the view
        // leaves 0 or less, and nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // A maximum of 0 (no countdown) draws no ring rather than dividing by zero.
        if (mMaxProgress <= 0 || mProgress <= 0) {
            return;
        }
        // Example: progress 30 of 120 sweeps 90 degrees. Progress past the maximum is capped at a
        // full circle.
        float sweep = 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress;
        // A stroke is centred on its path, so insetting by half the width keeps the ring inside
        // the disc.
        float inset = mStrokeWidth / 2f;
        mArcRect.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mProgressColor);
        // -90 starts at 12 o'clock; a positive sweep runs clockwise.
        canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
    }
}
