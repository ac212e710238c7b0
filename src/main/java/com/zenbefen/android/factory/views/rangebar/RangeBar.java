/*
 * Draws a horizontal bar with TICK_COUNT evenly spaced ticks and a thumb on tick mIndex, every
 * position coming from tickX, which reads the current width and height. Touches only mark the
 * pressed state until release or cancel, when touchAt snaps to the nearest tick and notifies the
 * change listener. setLeftIndex moves the thumb from code without notifying anyone. notifyLabels
 * hands the tick positions to the label listener after each layout, and when that listener is set,
 * once the view has a width.
 */
package com.zenbefen.android.factory.views.rangebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of a few steps (three: the article font sizes) with one thumb. A tap or a drag ends on the
 * nearest step; the listener hears the new step (as both thumb indexes). After each layout the
 * label listener gets the x of every step, so that labels can stand under them.
 */
public class RangeBar extends View {
    private static final int TICK_COUNT = 3;

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public interface OnSetLabelListener {
        void onSetLabelListener(List<Float> mBarPosition);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndex;
    private int mBarColor = 0xffdddddd;
    private int mThumbNormal;
    private int mThumbPressed;
    private boolean mPressed;
    private OnRangeBarChangeListener mChangeListener;
    private OnSetLabelListener mLabelListener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftIndex(int index) {
        // Clamped to 0..2: for example 5 becomes 2 and -1 becomes 0.
        mIndex = Math.max(0, Math.min(TICK_COUNT - 1, index));
        invalidate();
    }

    public int getLeftIndex() {
        return mIndex;
    }

    public void setBarColor(int color) {
        mBarColor = color;
        invalidate();
    }

    public void setThumbImageNormal(int resId) {
        mThumbNormal = resId;
        invalidate();
    }

    public void setThumbImagePressed(int resId) {
        mThumbPressed = resId;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mChangeListener = listener;
    }

    public void setOnSetLabelListener(OnSetLabelListener listener) {
        mLabelListener = listener;
        // Sends positions at once if the view is already laid out; otherwise onLayout sends them
        // later.
        notifyLabels();
    }

    private float tickX(int i) {
        // Half the height is kept free at each end, so a thumb as tall as the bar fits over the
        // first and last tick. For width 300 and height 40: pad 20, ticks at 20, 150 and 280.
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * i / (TICK_COUNT - 1);
    }

    private void notifyLabels() {
        // Before layout the width is 0 and every tick would fall at one point, so nothing is sent.
        if (mLabelListener != null && getWidth() > 0) {
            List<Float> list = new ArrayList<>();
            for (int i = 0; i < TICK_COUNT; i++) {
                list.add(tickX(i));
            }
            mLabelListener.onSetLabelListener(list);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyLabels();
    }

    /** Moves the thumb to the step nearest x and tells the listener when the step changed. */
    public void touchAt(float x) {
        int nearest = 0;
        for (int i = 1; i < TICK_COUNT; i++) {
            // Strict less-than sends ties to the lower step: with ticks at 20, 150 and 280, x = 85
            // is 65 from both 20 and 150 and picks step 0.
            if (Math.abs(tickX(i) - x) < Math.abs(tickX(nearest) - x)) {
                nearest = i;
            }
        }
        if (nearest != mIndex) {
            mIndex = nearest;
            if (mChangeListener != null) {
                // The single index is passed as both the left and the right thumb.
                mChangeListener.onIndexChangeListener(this, mIndex, mIndex);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressed = false;
                // A cancelled gesture also snaps, at the x where it was cancelled.
                touchAt(event.getX());
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events coming; moves only redraw, and the thumb
        // jumps to a step on release.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setColor(mBarColor);
        mPaint.setStrokeWidth(4);
        // The bar runs from the first to the last tick, with a 20-px mark across it at each tick.
        canvas.drawLine(tickX(0), cy, tickX(TICK_COUNT - 1), cy, mPaint);
        for (int i = 0; i < TICK_COUNT; i++) {
            canvas.drawLine(tickX(i), cy - 10, tickX(i), cy + 10, mPaint);
        }
        int res = mPressed ? mThumbPressed : mThumbNormal;
        // Resource id 0 means no image was set; otherwise the bitmap is decoded on every draw.
        Bitmap thumb = res == 0 ? null : BitmapFactory.decodeResource(getResources(), res);
        if (thumb != null) {
            canvas.drawBitmap(thumb, tickX(mIndex) - thumb.getWidth() / 2f, cy - thumb.getHeight() / 2f, null);
        } else {
            // Without an image, the thumb is a filled circle in the bar colour with a radius of a
            // quarter of the height.
            canvas.drawCircle(tickX(mIndex), cy, cy / 2, mPaint);
        }
    }
}
