/*
 * Measures to a size set in code when one is given, and otherwise lets VideoView measure itself.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video ad's player: Android's VideoView, whose size the ad layout fixes with setVideoSize.
 */
public class MyVideoView extends VideoView {
    private int mWidth;
    private int mHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A zero or negative width or height hands measuring back to VideoView; requestLayout makes
     * the new size take effect.
     */
    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            // The fixed size ignores the parent's measure specs.
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
