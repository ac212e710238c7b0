package com.zenbefen.android.factory.util;

/**
 * The countdown of the image and video ads (ImageViewAdLayout, VideoViewAdLayout): ticks every
 * interval until the time is up, on the thread that started it, as Android's own does. start and
 * cancel are Android's; a cancelled countdown is started again as a new one.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    /**
     * Both values are in milliseconds; subclasses supply onTick and onFinish.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
