package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for the GifView library (com.ant.liao), which no registry serves. It decodes the
 * whole GIF with android.graphics.Movie and plays it in a loop; when Movie can't decode the data
 * it shows the first frame as a Bitmap instead.
 */
public class GifView extends View {

    /**
     * How the original library showed a GIF while its frames were still being decoded. Decoding
     * here is done in one go before the first draw, so every type shows the same result; the value
     * is kept so callers can set it.
     */
    public enum GifImageType {
        WAIT_FINISH(0), SYNC_DECODER(1), COVER(2);

        final int nativeInt;

        GifImageType(int i) {
            nativeInt = i;
        }
    }

    private Movie mMovie;
    private Bitmap mBitmap;
    private long mMovieStart;
    private int mShowWidth = -1;
    private int mShowHeight = -1;
    private GifImageType mImageType = GifImageType.SYNC_DECODER;
    private final Rect mDstRect = new Rect();

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Reads the stream to the end and closes it. The bytes are buffered first because
     * Movie.decodeStream needs a stream that supports mark/reset.
     */
    public void setGifImage(InputStream is) {
        byte[] data = readAll(is);
        mMovie = null;
        mBitmap = null;
        if (data != null && data.length > 0) {
            mMovie = Movie.decodeByteArray(data, 0, data.length);
            if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
                mMovie = null;
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Fixes the drawn size in pixels; the image is scaled into it. Non-positive values keep the
     * GIF's own size.
     */
    public void setShowDimension(int width, int height) {
        if (width > 0 && height > 0) {
            mShowWidth = width;
            mShowHeight = height;
            requestLayout();
            invalidate();
        }
    }

    public void setGifImageType(GifImageType type) {
        if (type != null) {
            mImageType = type;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (mShowWidth > 0) {
            w = mShowWidth;
            h = mShowHeight;
        } else if (mMovie != null) {
            w = mMovie.width();
            h = mMovie.height();
        } else if (mBitmap != null) {
            w = mBitmap.getWidth();
            h = mBitmap.getHeight();
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentW = getWidth() - left - getPaddingRight();
        int contentH = getHeight() - top - getPaddingBottom();
        if (contentW <= 0 || contentH <= 0) {
            return;
        }
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration();
            mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
            int save = canvas.save();
            canvas.translate(left, top);
            canvas.scale(contentW / (float) mMovie.width(), contentH / (float) mMovie.height());
            mMovie.draw(canvas, 0, 0);
            canvas.restoreToCount(save);
            // A single-frame GIF has no duration and needs no further frames.
            if (duration > 0) {
                postInvalidateOnAnimation();
            }
        } else if (mBitmap != null) {
            mDstRect.set(left, top, left + contentW, top + contentH);
            canvas.drawBitmap(mBitmap, null, mDstRect, null);
        }
    }

    private static byte[] readAll(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
