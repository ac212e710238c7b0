package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose target view (the user centre header) grows when the user pulls down while
 * the content is at its top, and springs back when the finger is lifted.
 */
public class TopZoomScrollView extends ScrollView {

    /** The largest scale a pull gives the target, so a long pull does not blow the header up. */
    private static final float MAX_SCALE = 1.5f;

    private View mTargetView;
    /**
     * -1 means no pull has started in this gesture.
     */
    private float mStartY = -1;

    public TopZoomScrollView(Context context) {
        super(context);
    }

    public TopZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A target with no height yet (before layout) would divide by zero in the scale, so the
        // touch is left to the ScrollView.
        if (mTargetView != null && mTargetView.getHeight() > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        // The start is taken on the first move at the top, not at ACTION_DOWN, so
                        // a scroll that reaches the top mid-gesture zooms from that point.
                        if (mStartY < 0) {
                            mStartY = ev.getY();
                        }
                        float pulled = ev.getY() - mStartY;
                        if (pulled > 0) {
                            // Half the pull in target heights. Example: a 200 px header pulled 100
                            // px gives 1 + 100/200/2 = 1.25; a 200 px pull reaches the 1.5 cap.
                            float scale = Math.min(MAX_SCALE, 1 + pulled / mTargetView.getHeight() / 2);
                            // Pivot at the top edge, so the header grows downward and stays
                            // attached to the top.
                            mTargetView.setPivotY(0);
                            mTargetView.setScaleX(scale);
                            mTargetView.setScaleY(scale);
                            // Consuming the move keeps the ScrollView from scrolling while the
                            // header zooms.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clears the start so the next gesture measures its own pull.
                    mStartY = -1;
                    mTargetView.setScaleX(1);
                    mTargetView.setScaleY(1);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
