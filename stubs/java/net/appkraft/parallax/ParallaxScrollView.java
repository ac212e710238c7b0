package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Replacement for the ParallaxScrollView library (net.appkraft.parallax), which no registry serves.
 * A ScrollView that moves one image at half the scroll speed, so the header picture lags behind
 * the content that scrolls over it. Only the member the "Mine" pages call is here.
 */
public class ParallaxScrollView extends ScrollView {

    private ImageView mParallaxImage;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The image that scrolls at half speed. */
    public void setImageViewToParallax(ImageView imageView) {
        mParallaxImage = imageView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mParallaxImage != null) {
            mParallaxImage.setTranslationY(t / 2f);
        }
    }
}
