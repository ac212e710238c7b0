/*
 * Clips the image to a rounded rectangle the size of the view, with 8 dp corners, rebuilt on each
 * draw so it follows size changes.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (the article's "treasure" dialog shows its ad picture in one).
 */
public class RoundAngleImageView extends ImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, so on a screen of density 2 the corners have a 16 px radius.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving before the clip lets restore lift it after the picture is drawn, so later drawing
        // is not clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
