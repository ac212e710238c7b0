/*
 * Overlays image ads on a video player. There are two kinds: a start ad with a seconds countdown,
 * after which the video URL is handed to VideoViewLayout, and a pause ad image shown while the
 * video is not playing. initAdLayout stores the ad data, URL, video layout and listener, wires the
 * fullscreen and skip buttons, and immediately calls loadAd(AD_START). It must run before any
 * other call, since loadAd and the ad methods dereference those fields. loadAd dispatches on a
 * state constant and records the active ad in action. The countdown, skip and resume paths read
 * action to decide whether to start the video or only show the player controls. The ImageAdCount
 * timer writes the remaining seconds into new_ad_time, and getLeaveTime parses that text back when
 * the countdown is resumed.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.CountDownTimer;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

public class ImageViewAdLayout extends FrameLayout {
    public static final int END = 2;
    /**
     * AD_START, AD_PAUSE, AD_RESUME and PAUSE_AD are the states loadAd switches on; only AD_START
     * and AD_PAUSE are ever stored in action.
     */
    public static final int AD_START = 0;//视频开始播放之前广告
    public static final int AD_PAUSE = 1;//视频播放暂停时候广告
    public static final int AD_RESUME = 3;
    public static final int PAUSE_AD = 4;
    private Context context;
    private VideoViewLayout.VideoLayoutListener mVideoLayoutListener;
    private VideoViewLayout mVideoViewLayout;

    /**
     * True while a start ad is running: set by playImageAd and the ImageAdCount constructor,
     * cleared by skip, by onFinish, by resume with one second or less left, and by non-start
     * AD_RESUME.
     */
    private boolean isAdOn;

    private FrameLayout ad_layout;
    private RelativeLayout new_ad_layout;
    private ImageView new_ad_img;
    private TextView new_ad_time;
    private ImageView video_ad_fullscreen;
    private TextView skip_ad;
    private RelativeLayout image_ad_layout;
    private ImageView pause_ad_image;
    private ImageView close_ad;
    private LinearLayout resume_play;

    private long count_time = 5000;
    private boolean skip = false;
    private int current = 0;
    /**
     * Milliseconds of the current countdown already shown, rounded to whole seconds by onTick;
     * playImageAd subtracts it when it (re)creates the timer, and each new ad resets it to 0.
     */
    private long pauseTime = 0;
    private long totalTime = 0;
    /**
     * -1 until the first loadAd(AD_START) or loadAd(AD_PAUSE); AD_RESUME and PAUSE_AD leave it
     * unchanged so a paused start ad can be resumed.
     */
    private int action = -1;
    private int ratioWidth;
    private int ratioHeight;
    private int maxWidth;
    private ImageView adImageView;
    private CustomDialog adImageDialog;
    private AdBaseBean adbasebean;
    private ImageAdCount imageAdCount;
    private AudioManager mAM;

    public static final int START = 0;
    public static final int PAUSE = 1;
    private String videoUrl;
    private int adType = 0;

    private LinearLayout resumePlay;
    private View adview_layout;
    /**
     * Cleared at every loadAd entry and set only in the AD_START branch; onLoadFailed uses it to
     * decide whether a failed start ad image should still start the video.
     */
    private boolean isStart = false;//区分暂停和开始

    public ImageViewAdLayout(Context context) {
        super(context);
        init(context);
    }

    public ImageViewAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates ad_image_layout directly into this FrameLayout, binds the child views, and hides
     * the fullscreen button when the host context's class name contains "VideoPlayerActivity".
     */
    private void init(Context context) {
        this.context = context;
        adview_layout = LayoutInflater.from(context).inflate(R.layout.ad_image_layout, this);
        bindViews(adview_layout);
        if (context.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(video_ad_fullscreen, View.GONE);
        }

    }

    private void bindViews(View view) {
        ad_layout = (FrameLayout) view.findViewById(R.id.ad_layout);
        new_ad_layout = (RelativeLayout) view.findViewById(R.id.new_ad_layout);
        new_ad_img = (ImageView) view.findViewById(R.id.new_ad_img);
        new_ad_time = (TextView) view.findViewById(R.id.new_ad_time);
        skip_ad = (TextView) view.findViewById(R.id.skip_ad);
        video_ad_fullscreen = (ImageView) view.findViewById(R.id.video_ad_fullscreen);
        image_ad_layout = (RelativeLayout) view.findViewById(R.id.image_ad_layout);
        pause_ad_image = (ImageView) view.findViewById(R.id.pause_ad_image);
        close_ad = (ImageView) view.findViewById(R.id.close_ad);
        resume_play = (LinearLayout) view.findViewById(R.id.resume_play);
    }

    public boolean isAdOn() {
        return isAdOn;
    }

    public void setAdOn(boolean isAdOn) {
        this.isAdOn = isAdOn;
    }

    /**
     * Entry point: must be called once before loadAd or any play method, because it supplies the
     * VideoViewLayout and listener they use; it starts the start ad straight away.
     */
    public void initAdLayout(final AdBaseBean adbasebean, String videoUrl, final VideoViewLayout mVideoViewLayout, final VideoViewLayout.VideoLayoutListener mVideoLayoutListener) {
        this.videoUrl = videoUrl;
        this.adbasebean = adbasebean;
        this.mVideoViewLayout = mVideoViewLayout;
        this.mVideoLayoutListener = mVideoLayoutListener;
        loadAd(AD_START);

        video_ad_fullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not full screen, the ad container is stretched to all four edges of a
                // RelativeLayout parent (-1 is MATCH_PARENT) before the listener switches to full
                // screen; otherwise the listener handles going back.
                if (!mVideoViewLayout.isFull()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,-1);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                   ImageViewAdLayout.this.ad_layout.setLayoutParams(layoutParams);
                    mVideoLayoutListener.fullScreen();
                } else {
                    mVideoLayoutListener.back();
                }
            }
        });
        skip_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // pauseTime is zeroed so a later ad starts its full duration; pauseImageAd cancels
                // the timer and hides the view only if a timer exists, so setVisibility(GONE)
                // follows to hide it in every case.
                isAdOn = false;
                pauseTime = 0;
                pauseImageAd();
                setVisibility(View.GONE);
                if (action == AD_START) {
                    mVideoViewLayout.setVideoUrl(ImageViewAdLayout.this.videoUrl);
                } else if (action == AD_PAUSE) {
                }
            }
        });
    }

    /**
     * Does nothing while adbasebean is null; isStart is reset on every call so only the AD_START
     * branch can leave it true.
     */
    public void loadAd(int state) {
        if (adbasebean != null) {
            isStart = false;
            final AdBean vod_start_bean = adbasebean.getStart_bean();
            final AdBean vod_pause_bean = adbasebean.getPause_bean();
            switch (state) {
                //恢复片头广告倒计时
                case AD_RESUME:
                    // Only a start ad resumes its countdown; resuming in any other situation just
                    // closes the overlay.
                    if (action == AD_START) {
                        resumeImageAd();
                    }else {
                        isAdOn = false;
                        this.setVisibility(View.GONE);
                    }
                    break;
                //片头广告
                case AD_START:
                    action = AD_START;
                    isStart = true;
                    pauseTime = 0;
                    image_ad_layout.setVisibility(GONE);
                    setVisibility(View.VISIBLE);
                    // Only start ads of type "image" are shown; anything else hides the overlay
                    // and lets the listener load the video at once.
                    if (vod_start_bean != null && vod_start_bean.getType().equals("image")) {
                        totalTime = getTime(vod_start_bean);
                        isAdOn = true;
                        adType = 0;
                        isStart = true;
                        playImageAd(vod_start_bean);
                    } else {
                        this.setVisibility(View.GONE);
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    break;
                //暂停广告
                case AD_PAUSE:
                    action = AD_PAUSE;
                    pauseTime = 0;
                    // The pause ad hides the start ad container but keeps this view visible,
                    // because image_ad_layout lives inside it.
                    ad_layout.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                    if (vod_pause_bean != null && vod_pause_bean.getType().equals("image")) {
                        totalTime = getTime(vod_pause_bean);
                        // isAdOn stays false for pause ads, so isAdOn() reports only a running
                        // start ad.
                        isAdOn = false;
                        playPauseImageAd(vod_pause_bean);
                    } else {
                        this.setVisibility(View.GONE);
                    }
                    break;
                case PAUSE_AD:
                    // Cancels and hides without touching action or pauseTime, so a later AD_RESUME
                    // can continue a start ad from the label text.
                    pauseImageAd();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The resume_play button closes the pause overlay. The image is requested at Variable.HEIGHT
     * by Variable.WIDTH through Util.toDip. The overlay becomes visible only if the video is still
     * not playing when the image arrives, so an image that loads after playback has resumed stays
     * hidden.
     */
    public void playPauseImageAd(final AdBean bean) {
        resume_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(image_ad_layout, View.GONE);
                setVisibility(View.GONE);
            }
        });

        ImageLoaderUtil.loadingImg(context, bean.getMaterial(), pause_ad_image, ImageLoaderUtil.loading_400, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                if (!mVideoViewLayout.getVideoView().isPlaying()) {
                    image_ad_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFailed() {
            }
        }, false,true, Util.toDip(Variable.HEIGHT), Util.toDip(Variable.WIDTH));
    }

    // 图片广告播放流程
    public void playImageAd(final AdBean adBean) {
        isAdOn = true;
        mVideoViewLayout.hide();
        ad_layout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);

        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#ff0000'>").append(getTime(adBean) / 1000).append("</font>").append("<font color='#ffffff'> 秒</font>");
        new_ad_time.setText(Html.fromHtml(sb.toString()));
        pause_ad_image.setVisibility(View.INVISIBLE);
        ImageLoaderUtil.loadingImg(context, adBean.getMaterial(), new_ad_img, ImageLoaderUtil.loading_50, new ImageLoaderUtil.LoadingImageListener() {
            @Override
            public void onLoadFailed() {
                // A failed start ad image hides the overlay; if a listener was given, the video
                // URL is set for a start ad, and the controls are shown for 5000 ms either way.
                setVisibility(View.GONE);
                if (mVideoLayoutListener != null) {
                    if (isStart) {
                        mVideoViewLayout.setVideoUrl(ImageViewAdLayout.this.videoUrl);
                    }
                    mVideoViewLayout.show(5 * 1000);
                }
            }

            @Override
            public <T> void onResourceReady(T resource) {
                pause_ad_image.setVisibility(View.VISIBLE);
                // If the ad was skipped before the image arrived, isAdOn is already false and no
                // timer is started.
                if (!isAdOn) {
                    return;
                }
                if (imageAdCount != null) {
                    imageAdCount.cancel();
                }
                // Any earlier timer is cancelled first so two countdowns never run together;
                // remaining time is duration minus pauseTime, which is the full duration for a
                // freshly loaded ad.
                imageAdCount = new ImageAdCount(getTime(adBean) - pauseTime, 1000);
                imageAdCount.start();
            }
        }, false,true, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());//按视频尺寸加载图片

    }

    public void pauseImageAd() {
        if (imageAdCount != null) {
            imageAdCount.cancel();
            imageAdCount = null;
            setVisibility(View.GONE);
        }
    }

    /**
     * Resumes from the seconds shown on the label: "3 秒" gives 3000 ms and a new 3000 ms timer.
     * One second or less (including 0 from an unreadable label) ends the ad instead, starting the
     * video if it was a start ad.
     */
    public void resumeImageAd() {
        long time = getLeaveTime();
        if (time > 1000) {
            setVisibility(View.VISIBLE);
            imageAdCount = new ImageAdCount(time, 1000);
            imageAdCount.start();
        } else {
            isAdOn = false;
            this.setVisibility(GONE);
            if (action == AD_START) {
                mVideoViewLayout.setVideoUrl(ImageViewAdLayout.this.videoUrl);
            }
        }
    }

    /**
     * Ad duration in milliseconds. Values below 1000 are taken as seconds, so "8" gives 8000 while
     * "1500" stays 1500. Unparsable text, including null (Integer.parseInt throws
     * NumberFormatException), keeps 5000. Zero or negative input ends as 5000, e.g. "-3" gives
     * -3000, which is then replaced.
     */
    public int getTime(final AdBean bean) {
        int time = 5000;
        try {
            time = Integer.parseInt(bean.getTime());
        } catch (NumberFormatException e) {
        }
        if (time < 1000) {
            time = time * 1000;
        }
        time = time <= 0 ? 5000 : time;
        return time;
    }

    public void initValue(int ratioWidth, int ratioHeight, int maxWidth) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.maxWidth = maxWidth;
        Configuration newConfig = this.getResources().getConfiguration();
        // Landscape passes Variable.HEIGHT as width and Variable.WIDTH as height; portrait keeps
        // the given aspect at maxWidth, e.g. 16:9 with maxWidth 1080 gives 9*1080/16 = 607 by
        // integer division. A ratioWidth of 0 would throw ArithmeticException.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setAdVideoSize(Variable.HEIGHT, Variable.WIDTH);
        } else {
            setAdVideoSize(maxWidth, (ratioHeight * maxWidth) / ratioWidth);
        }
    }

    /**
     * Sizes the start ad container, its image and this view to width by height. The pause ad area
     * is padded to 20% of Variable.HEIGHT horizontally and 20% of Variable.WIDTH vertically in
     * landscape, or 15% of Variable.WIDTH on every side in portrait (1080 gives 162).
     */
    public void setAdVideoSize(int width, int height) {
        new_ad_layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        ViewGroup.LayoutParams layoutpar = getLayoutParams();
        if (layoutpar == null) {
            layoutpar = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutpar.width = width;
            layoutpar.height = height;
        }
        new_ad_img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        Configuration newConfig = this.getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            image_ad_layout.setPadding((int) (Variable.HEIGHT * 0.2), (int) (Variable.WIDTH * 0.2), (int) (Variable.HEIGHT * 0.2), (int) (Variable.WIDTH * 0.2));
        } else {
            int pading = (int) (Variable.WIDTH * 0.15);
            image_ad_layout.setPadding(pading, pading, pading, pading);
        }
        // Params are reassigned even when the existing object was edited in place, so the new size
        // is applied and a layout pass is requested.
        setLayoutParams(layoutpar);
    }

    public int getAction() {
        return action;
    }

    /**
     * Reads the countdown label as rendered by Html.fromHtml, e.g. "4 秒". It drops the last two
     * characters (the space and 秒) and multiplies the number by 1000. It returns 0 when 秒 is
     * missing or the number cannot be parsed.
     */
    public long getLeaveTime() {
        String timeStr = new_ad_time.getText().toString();
        long time = 0;
        if (timeStr.contains("秒") && timeStr.length() >= 2) {
            String data = timeStr.substring(0, timeStr.length() - 2).trim();
            try {
                time = Long.parseLong(data) * 1000;
            } catch (Exception e) {

            }
        }
        return time;
    }

    //是否允许跳过广告
    public void overAd(AdBean adBean) {

        // "1" or an unparsable value shows the skip button; any other number hides it.
        String is_over = adBean.getIs_over();
        int over = 1;
        try {
            over = Integer.parseInt(is_over);
        } catch (NumberFormatException e) {

        }
        if (over == 1) {
            skip_ad.setVisibility(View.VISIBLE);
        } else {
            skip_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Stops a running countdown so its callbacks no longer touch the views; the reference and
     * visibility are left as they are.
     */
    public void onDestroy() {
        if (imageAdCount != null) {
            imageAdCount.cancel();
        }
    }

    /**
     * One-second countdown whose constructor marks the ad as on; onTick keeps the label and
     * pauseTime in step so the ad can be paused and resumed.
     */
    private class ImageAdCount extends CountDownTimer {
        long millisInFuture;

        public ImageAdCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            isAdOn = true;
        }

        public void onTick(long millisUntilFinished) {
            // Rounds up so the label never shows 0 before onFinish: 4200 ms left displays 5.
            int second = (int) Math.ceil((double) millisUntilFinished / 1000);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#ff0000'>").append(second).append("</font>").append("<font color='#ffffff'> 秒</font>");
            new_ad_time.setText(Html.fromHtml(sb.toString()));
            // Elapsed time in whole seconds: a 5000 ms timer ticking at 3400 ms left shows 4, so
            // pauseTime becomes 1000.
            pauseTime = millisInFuture - second * 1000;
        }

        public void onFinish() {
            // A finished start ad starts the video; a finished pause ad only shows the controls
            // for 5000 ms.
            isAdOn = false;
            setVisibility(View.GONE);
            if (action == AD_START) {//片头广告结束
                mVideoViewLayout.setVideoUrl(ImageViewAdLayout.this.videoUrl);
            } else if (action == AD_PAUSE) {//暂停广告结束
                mVideoViewLayout.show(5 * 1000);
            }
        }
    }
}
