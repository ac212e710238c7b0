package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One page of a SlideImageView: a picture that fills the page. The card fills the picture through
 * the slider's LoadImageCallback.
 */
public class SlideImageViewItem extends FrameLayout {
    private final ImageView mImageView;

    public SlideImageViewItem(Context context) {
        super(context);
        mImageView = new ImageView(context);
        // CENTER_CROP fills the page at any aspect ratio and cuts off the edges instead of leaving
        // bars.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
