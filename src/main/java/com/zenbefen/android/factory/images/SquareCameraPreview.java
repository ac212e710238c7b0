/*
 * A SurfaceView for the camera preview that is always square, because its height is measured from
 * its width.
 */
package com.zenbefen.android.factory.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera's picture, as wide as it is high.
 */
public class SquareCameraPreview extends SurfaceView {

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height follows whatever width the
        // parent allows.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
