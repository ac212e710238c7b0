package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The player's progress bar, which ignores touches while dragging is off (a live stream, or
 * before the video has a length).
 */
public class NoDragSeekBar extends SeekBar {
    private boolean mDragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    public boolean getDragEnable() {
        return mDragEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging is off, super is never called, so the progress does not move; returning
        // false lets the touch go on to the views beneath.
        return mDragEnable && super.onTouchEvent(event);
    }
}
