package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture in a circle, as avatars are shown: the drawing is clipped
 * to the largest circle that fits the view, with an optional ring around it.
 */
public class CircleImageView extends ImageView {

    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // Radius is half the shorter side. Example: a 100x80 view clips to a centred circle of
        // radius 40.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore limit the clip to the picture, so the ring below is not clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The radius is reduced by half the stroke so the ring stays inside the view. Example:
            // side 80, border 4 gives radius 38, outer edge at 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    (Math.min(getWidth(), getHeight()) - mBorderWidth) / 2f, mBorderPaint);
        }
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** The ring's width in pixels; 0 draws none. */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        invalidate();
    }
}
