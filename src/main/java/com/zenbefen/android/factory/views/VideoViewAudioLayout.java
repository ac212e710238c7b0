/*
 * Centres a 120-dp image in a frame and spins it with one endless RotateAnimation that pause and
 * resume stop and restart; setAudioLogo swaps the picture without touching the spin.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * What the player shows over an audio track: the programme's logo turning while it plays.
 */
public class VideoViewAudioLayout extends FrameLayout {
    private final ImageView mLogo;
    private final RotateAnimation mRotation;

    public VideoViewAudioLayout(Context context) {
        super(context);
        mLogo = new ImageView(context);
        mLogo.setImageResource(R.drawable.mixmedia_detail_channel_defimg);
        LayoutParams params = new LayoutParams(Util.toDip(120), Util.toDip(120));
        params.gravity = android.view.Gravity.CENTER;
        addView(mLogo, params);
        // Pivot at half the logo's own width and height, so it turns about its centre; a full turn
        // takes 10000 ms, kept at an even speed by the linear interpolator and repeated without
        // end.
        mRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotation.setDuration(10000);
        mRotation.setRepeatCount(Animation.INFINITE);
        mRotation.setInterpolator(new LinearInterpolator());
        // The logo spins from creation, before any playback state is known.
        resume();
    }

    public void setAudioLogo(String url) {
        ImageLoaderUtil.loadingImg(getContext(), url, mLogo, R.drawable.mixmedia_detail_channel_defimg);
    }

    public void pause() {
        // Clearing the animation returns the logo to its unrotated angle; resume then starts the
        // turn again from 0 degrees.
        mLogo.clearAnimation();
    }

    public void resume() {
        mLogo.startAnimation(mRotation);
    }
}
