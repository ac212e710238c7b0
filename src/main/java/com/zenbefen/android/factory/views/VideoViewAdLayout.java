/*
 * Overlays image or video advertisements on a VideoViewLayout: at start and on pause for live and
 * on-demand content, and at the end of on-demand video, then hands control back through a
 * VideoLayoutListener. After construction inflates and binds the views, initAdLayout stores the ad
 * set, stream URL, player layout and listener, gets the AudioManager, immediately requests the
 * start ad and wires the click, mute and MediaPlayer callbacks; later phases arrive through
 * loadAd. An ad's length comes from getTime, and a per-second countdown timer updates the
 * remaining-seconds label and pauseTime. Pause and resume rebuild the timer from the number parsed
 * back out of that label. When an ad ends or is skipped, the overlay hides itself and the stored
 * action decides whether to load the stream, re-show the player or advance to the next item, and
 * several of these exit paths write the saved music volume back.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.CountDownTimer;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;

/**
 * Inflates R.layout.ad_layout into itself, so the ad views are its children and setVisibility on
 * this layout hides the whole overlay at once.
 */
public class VideoViewAdLayout extends FrameLayout {

    /**
     * Values for action, which decides what follows an ad; they equal AD_START, AD_PAUSE and
     * AD_END numerically, and loadAd maps each ad request to the matching one.
     */
    public static final int START      = 0;
    public static final int PAUSE      = 1;
    public static final int END        = 2;

    /**
     * 视频广告时播放的是开始广告
     */
    public static final int AD_START   = 0;
    /**
     * 视频广告时播放的是暂停广告
     */
    public static final int AD_PAUSE   = 1;
    /**
     * Request for the end-of-video ad; live streams ignore it and only on-demand content maps it
     * to END.
     */
    public static final int AD_END     = 2;
    /*恢复广告*/
    public static final int AD_RESUME  = 3;
    /*播放广告的时候，点击暂停，此开始需要暂停VideoAdView*/
    public static final int PAUSE_AD   = 4;
    private ToggleButton ad_volume;
    private TextView skip_ad;
    private ImageView video_ad_fullscreen;
    private ImageView video_ad_link;

    private CustomDialog adImageDialog;
    private MyVideoView video_ad;
    private ProgressBar ad_progressbar;
    private ImageView new_ad_img;
    private TextView new_ad_time;
    private FrameLayout ad_layout;
    private RelativeLayout new_ad_layout;
    /**
     * Supplies the live and on-demand start, pause and end ads; when null, loadAd only resets the
     * volume controls and requests nothing, not even the stream.
     */
    private AdBaseBean adbasebean;
    private Context context;
    private String videoUrl;
    private long count_time = 5000l;
    /**
     * Set true by playVideoAd and playImageAd and cleared when an ad finishes, is skipped or is
     * torn down; exposed through isAdOn().
     */
    private boolean isAdOn;

    private boolean skip = false;
    private View adview_layout;
    private int ratioHeight;
    private int ratioWidth;
    private int maxWidth;
    private LinearLayout volumn_layout;
    private LinearLayout resumePlay;
    private ImageAdCount imageAdCount;
    private VideoAdCount videoAdCount;
    /**
     * Music-stream volume captured when a fresh ad is requested and written back when the ad ends
     * or mute is toggled off; several restore paths skip the write when it is 0.
     */
    private int current = 0;
    /**
     * Milliseconds of the current countdown already elapsed, recomputed on every tick and reset to
     * 0 when a new ad is requested or the ad is skipped; a fresh countdown runs for the ad length
     * minus this value.
     */
    private long pauseTime = 0L;
    /**
     * 广告时间
     */
    private long totalTime = 0;
    /**
     * 广告时间结束之后的操作值type 0 直接加载视频地址 1 去暂停页面，2 去下一个视频，-1 没有传值 无动作
     */
    private int action = -1;

    private int adType = 0;//0 图片广告 1 视频广告
    /**
     * Click-through target of the current ad; taps on the ad area only act when it is non-empty.
     */
    private String outLink = "";
    /**
     * Marks the current ad as a start ad; it selects the branch in playImageAd and whether a
     * failed image load still starts the stream.
     */
    private boolean isStart = false;
    private ImageView adImageView;

    public VideoViewAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoViewAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewAdLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Player layout the ad covers: hidden while an ad plays, re-shown afterwards, and asked to
     * draw some pause and end image ads itself. Set only in initAdLayout.
     */
    private VideoViewLayout mVideoViewLayout;

    /**
     * inflate with this view as root attaches the layout to this view and returns this view
     * itself, so bindViews searches the ad views among its own children.
     */
    private void init(Context context) {
        this.context = context;
        adview_layout = LayoutInflater.from(context).inflate(R.layout.ad_layout, this);
        bindViews(adview_layout);
        // Hides the fullscreen button when the host context's class name contains
        // VideoPlayerActivity.
        if (context.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(video_ad_fullscreen, View.GONE);
        }

    }

    private void bindViews(View view) {
        ad_layout = (FrameLayout) view.findViewById(R.id.ad_layout);
        new_ad_layout = (RelativeLayout) view.findViewById(R.id.new_ad_layout);
        new_ad_img = (ImageView) view.findViewById(R.id.new_ad_img);
        video_ad = (MyVideoView) view.findViewById(R.id.video_ad);
        new_ad_time = (TextView) view.findViewById(R.id.new_ad_time);
        volumn_layout = (LinearLayout) view.findViewById(R.id.volumn_layout);
        ad_volume = (ToggleButton) view.findViewById(R.id.ad_volume);
        skip_ad = (TextView) view.findViewById(R.id.skip_ad);
        video_ad_link = (ImageView) view.findViewById(R.id.video_ad_link);
        video_ad_fullscreen = (ImageView) view.findViewById(R.id.video_ad_fullscreen);
        ad_progressbar = (ProgressBar) view.findViewById(R.id.ad_progressbar);
    }

    public boolean isAdOn() {
        return isAdOn;
    }

    public void setAdOn(boolean isAdOn) {
        this.isAdOn = isAdOn;
    }

    /**
     * Receives loadVideoUrl, next, fullScreen and back; set only in initAdLayout.
     */
    private VideoViewLayout.VideoLayoutListener mVideoLayoutListener;

    /**
     * @param adbasebean
     * @param videoUrl
     * @param videoViewLayout
     * @param videoPlayerListener
     */
    public void initAdLayout(AdBaseBean adbasebean, final String videoUrl, final VideoViewLayout videoViewLayout, final VideoViewLayout.VideoLayoutListener videoPlayerListener) {
        this.videoUrl = videoUrl;
        this.adbasebean = adbasebean;
        this.mVideoViewLayout = videoViewLayout;
        this.mVideoLayoutListener = videoPlayerListener;
        Util.setVisibility(new_ad_layout, View.GONE);
        // mAM is assigned only here, so initAdLayout has to run before loadAd, which reads and
        // writes the volume through it.
        mAM = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // The listener is stored above before this call because a missing start ad falls straight
        // through to mVideoLayoutListener.loadVideoUrl.
        loadAd(AD_START);
        video_ad_fullscreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not fullscreen, stretches ad_layout to fill its parent and asks the
                // listener to switch. Otherwise it restores the portrait size from initValue's
                // ratio, e.g. maxWidth 1080 at 16:9 gives a height of 1080 * 9 / 16 = 607.
                if (!videoViewLayout.isFull()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ad_layout.setLayoutParams(layoutParams);
                    videoPlayerListener.fullScreen();
                } else {
                    video_ad.setVideoSize(maxWidth, maxWidth * ratioHeight / ratioWidth);
                    videoPlayerListener.back();
                }
            }
        });

        skip_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping cancels the countdown and resets pauseTime so the next ad starts from
                // its full length. It then hides the overlay and continues according to action; a
                // skipped pause ad leaves the player as it is.
                isAdOn = false;
                pauseTime = 0;
                if (adType == 0) {
                    pauseImageAd();
                } else {
                    pauseVideoAd();
                }
                Util.setVisibility(video_ad, View.GONE);
                Util.setVisibility(new_ad_layout, View.GONE);
                setVisibility(View.GONE);

                if (action == START) {
                    videoPlayerListener.loadVideoUrl(videoUrl);
                } else if (action == PAUSE) {

                } else if (action == END) {
                    videoPlayerListener.next();
                }
                // Volume is only written back when a non-zero level was saved.
                if (current != 0) {
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
        });

        ad_volume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Muting sets the music stream to 0 without touching current, so unchecking
                // restores the level captured by loadAd.
                if (isChecked) {
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    ad_volume.setBackgroundResource(R.drawable.video_typetwo_ad_quiet);
                } else {
                    ad_volume.setBackgroundResource(R.drawable.video_typetwo_ad_volume);
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

        });
        video_ad.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback and replaces any running countdown. The remaining time is read
                // back from the label, which playVideoAd sets to the full length and each tick
                // lowers, so a fresh 15 s ad counts from 15000. totalTime - pauseTime is used only
                // when the label yields 0.
                video_ad.start();
                if (videoAdCount != null) {
                    videoAdCount.cancel();
                }
                if (getLeaveTime() > 0) {
                    videoAdCount = new VideoAdCount(getLeaveTime(), 1000);
                } else {
                    videoAdCount = new VideoAdCount(totalTime - pauseTime, 1000);
                }
                videoAdCount.start();
                // The label and spinner swap only now, once the media is ready.
                Util.setVisibility(new_ad_time, View.VISIBLE);
                Util.setVisibility(ad_progressbar, View.GONE);
            }
        });

        video_ad.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error the overlay closes without any listener call; returning
                // false reports the error as not handled.
                isAdOn = false;
                Util.setVisibility(video_ad, View.GONE);
                Util.setVisibility(new_ad_layout, View.GONE);
                setVisibility(View.GONE);
                return false;
            }
        });

        video_ad.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the natural end of a video ad this stops the countdown, restores the volume
                // without the non-zero check and hides the overlay. It then loads the stream for a
                // start ad or re-shows the player for a pause ad.
                isAdOn = false;
                if (videoAdCount != null) {
                    videoAdCount.cancel();
                    videoAdCount = null;
                }
                video_ad.pause();
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                Util.setVisibility(video_ad, View.GONE);
                Util.setVisibility(new_ad_layout, View.GONE);
                setVisibility(View.GONE);
                if (action == START) {
                    videoPlayerListener.loadVideoUrl(videoUrl);
                } else if (action == PAUSE) {
                    videoViewLayout.show(0);
                } else if (action == END && videoViewLayout.getDramaAdapter() != null && videoViewLayout.getDramaAdapter().getCount() != 0) {
                }
            }
        });

        new_ad_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown, and for video the playback, is paused before leaving; it stays
                // paused until loadAd(AD_RESUME).
                if (!outLink.equals("")) {
                    if (adType == 0) {
                        pauseImageAd();
                    } else {
                        pauseVideoAd();
                    }
                    Go2Util.goTo(context, "", outLink, "", null);
                }
            }
        });
    }


    /**
     * Read and written by loadAd, the mute toggle and the exit paths that restore volume.
     */
    private AudioManager mAM;


    /**
     * @param type 当值为3的时候，代表点击播放状态，不播放广告，视频会在视频播放层处理，所以调用的时候如果传3，要自行判断是否在播放
     */
    public void loadAd(int type) {
        // Only fresh ad requests capture the volume. Resume and pause calls keep the saved level,
        // so a 0 written by the mute toggle mid-ad does not replace it.
        if (type != AD_RESUME && type != PAUSE_AD) {
            current = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Every call hides the volume controls and resets the mute image, even for resume;
        // playVideoAd and resumeVideoAd show the controls again.
        volumn_layout.setVisibility(View.GONE);
        ad_volume.setBackgroundResource(R.drawable.video_typetwo_ad_volume);
        if (adbasebean != null) {
            this.isStart = false;
            AdBean live_start_bean = adbasebean.getLive_start_bean();
            AdBean live_pasue_bean = adbasebean.getLive_pause_bean();
            AdBean vod_start_bean = adbasebean.getStart_bean();
            AdBean vod_pause_bean = adbasebean.getPause_bean();
            AdBean vod_end_bean = adbasebean.getEnd_bean();

            // Live streams: a missing start or pause ad falls back to loading videoUrl, and end
            // requests are ignored.
            if (adbasebean.isLive()) {//直播
                switch (type) {
                    case AD_START:
                        action = START;
                        pauseTime = 0;
                        // isStart is only set when a live start ad exists; the on-demand branch
                        // sets it either way.
                        if (live_start_bean != null) {
                            isStart = true;
                            outLink = live_start_bean.getLink();
                            totalTime = getTime(live_start_bean);
                            /**是否可以跳过**/
                            overAd(live_start_bean);
                            // A type of "video" plays through video_ad; any other value is treated
                            // as an image.
                            if (live_start_bean.getType().equals("video")) {
                                adType = 1;
                                playVideoAd(live_start_bean);
                            } else {
                                adType = 0;
                                playImageAd(live_start_bean);
                            }
                        } else {
                            mVideoLayoutListener.loadVideoUrl(videoUrl);
                        }
                        break;
                    case AD_PAUSE:
                        action = PAUSE;
                        pauseTime = 0;
                        if (live_pasue_bean != null) {
                            outLink = live_pasue_bean.getLink();
                            totalTime = getTime(live_pasue_bean);
                            /**是否可以跳过**/
                            overAd(live_pasue_bean);
                            if (live_pasue_bean.getType().equals("video")) {
                                adType = 1;
                                playVideoAd(live_pasue_bean);
                            } else {
                                adType = 0;
                                // Image pause ads play inline only when VIDEOPLAYERTYPE is 0. With
                                // type 1 in landscape the player layout draws them, and in every
                                // other case nothing is shown although adType is still set.
                                if (Variable.VIDEOPLAYERTYPE == 0) {
                                    playImageAd(live_pasue_bean);
                                } else {
                                    Configuration mConf = this.getResources().getConfiguration();
                                    if (Variable.VIDEOPLAYERTYPE == 1 && mConf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        mVideoViewLayout.showPauseAdImage(live_pasue_bean);
                                    }
                                }
                            }
                        } else {
                            mVideoLayoutListener.loadVideoUrl(videoUrl);
                        }
                        break;
                    case AD_END:
                        break;
                    // Resume and pause act on whichever kind of ad was last loaded, as recorded in
                    // adType.
                    case AD_RESUME:
                        if (adType == 0) {
                            resumeImageAd();
                        } else {
                            resumeVideoAd();
                        }
                        break;
                    case PAUSE_AD:
                        if (adType == 0) {
                            pauseImageAd();
                        } else {
                            pauseVideoAd();
                        }
                        break;
                    default:
                        break;
                }


            } else {//点播
                switch (type) {
                    case AD_START:
                        action = START;
                        isStart = true;
                        pauseTime = 0;
                        if (vod_start_bean != null) {
                            outLink = vod_start_bean.getLink();
                            totalTime = getTime(vod_start_bean);
                            /**是否可以跳过**/
                            overAd(vod_start_bean);
                            if (vod_start_bean.getType().equals("video")) {
                                adType = 1;
                                playVideoAd(vod_start_bean);
                            } else {
                                adType = 0;
                                isStart = true;
                                playImageAd(vod_start_bean);
                            }
                        } else {
                            mVideoLayoutListener.loadVideoUrl(videoUrl);
                        }
                        break;
                    case AD_PAUSE:
                        action = PAUSE;
                        pauseTime = 0;
                        // A missing on-demand pause ad does nothing, while the live branch loads
                        // the stream in that case.
                        if (vod_pause_bean != null) {
                            outLink = vod_pause_bean.getLink();
                            totalTime = getTime(vod_pause_bean);
                            /**是否可以跳过**/
                            overAd(vod_pause_bean);
                            if (vod_pause_bean.getType().equals("video")) {
                                adType = 1;
                                playVideoAd(vod_pause_bean);
                            } else {
                                adType = 0;
                                // On-demand image pause ads are never shown inline; only player
                                // type 1 in landscape hands them to showPauseAdImage.
                                Configuration mConf = this.getResources().getConfiguration();
                                if (Variable.VIDEOPLAYERTYPE == 1 && mConf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    mVideoViewLayout.showPauseAdImage(vod_pause_bean);
                                }
                            }
                        }
                        break;
                    case AD_END:
                        action = END;
                        pauseTime = 0;
                        // overAd is not called for end ads, so the skip button keeps the
                        // visibility the previous ad left it with.
                        if (vod_end_bean != null) {
                            outLink = vod_end_bean.getLink();
                            totalTime = getTime(vod_end_bean);
                            if (vod_end_bean.getType().equals("video")) {
                                adType = 1;
                                playVideoAd(vod_end_bean);
                            } else {
                                adType = 0;
                                Configuration mConf = this.getResources().getConfiguration();
                                if (Variable.VIDEOPLAYERTYPE == 1 && mConf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    mVideoViewLayout.showEndImageAdImage(vod_end_bean);
                                }
                            }
                        }
                        break;
                    case AD_RESUME:
                        // Only a start ad resumes. A paused pause or end ad is dismissed instead,
                        // with the volume restored and no listener callback.
                        if (action == START) {
                            if (adType == 0) {
                                resumeImageAd();
                            } else {
                                resumeVideoAd();
                            }

                        } else {
                            isAdOn = false;
                            video_ad.pause();
                            mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            Util.setVisibility(video_ad, View.GONE);
                            Util.setVisibility(new_ad_layout, View.GONE);
                            setVisibility(View.GONE);
                        }

                        break;
                    case PAUSE_AD:
                        if (adType == 0) {
                            pauseImageAd();
                        } else if (adType == 1) {
                            pauseVideoAd();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void playVideoAd(AdBean adBean) {
        // Hides the player, asks video_ad to draw above other surfaces, shows the volume controls
        // and spinner and sets the source; the countdown starts later in onPrepared.
        isAdOn = true;
        mVideoViewLayout.hide();
        video_ad.setZOrderOnTop(true);
        video_ad.setZOrderMediaOverlay(true);
        Util.setVisibility(ad_volume, View.VISIBLE);
        Util.setVisibility(new_ad_img, View.GONE);
        Util.setVisibility(video_ad, View.VISIBLE);
        Util.setVisibility(new_ad_layout, View.VISIBLE);
        Util.setVisibility(ad_progressbar, View.VISIBLE);
        volumn_layout.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        video_ad.setVideoPath(adBean.getMaterial());
        // The label shows whole seconds, e.g. 15000 ms gives "15 秒". getLeaveTime parses this text
        // back, so its format must stay a number followed by " 秒".
        int time = getTime(adBean) / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#ff0000'>").append(time).append("</font>");
        sb.append("<font color='#ffffff'> 秒</font>");
        new_ad_time.setText(Html.fromHtml(sb.toString()));
    }


    public void playImageAd(final AdBean adBean) {
        // At first only the spinner shows; the image and countdown appear once the loader reports
        // the image ready. The countdown runs for getTime minus pauseTime, and loadAd resets
        // pauseTime to 0 before each fresh ad.
        isAdOn = true;
        mVideoViewLayout.hide();
        Util.setVisibility(volumn_layout, View.GONE);
        Util.setVisibility(video_ad, View.GONE);
        Util.setVisibility(new_ad_layout, View.GONE);
        Util.setVisibility(ad_progressbar, View.VISIBLE);
        Util.setVisibility(volumn_layout, View.GONE);
        setVisibility(View.VISIBLE);
        int time = getTime(adBean) / 1000;
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='#ff0000'>").append(time).append("</font>");
        sb.append("<font color='#ffffff'> 秒</font>");
        // Player type 1 start ads also hide the mute button; both branches load the same image at
        // the player view's width and height.
        if (Variable.VIDEOPLAYERTYPE == 1 && isStart)
        {
            Util.setVisibility(new_ad_time, View.VISIBLE);
            Util.setVisibility(ad_volume, View.GONE);
            new_ad_time.setText(Html.fromHtml(sb.toString()));
            ImageLoaderUtil.loadingImg(context, adBean.getMaterial(), new_ad_img, ImageLoaderUtil.loading_50, new ImageLoaderUtil.LoadingImageListener() {
                @Override
                public void onLoadFailed() {
                    // For this branch a failed load hides the overlay, loads videoUrl when a
                    // listener is set and calls show(5000) on the player layout.
                    setVisibility(View.GONE);
                    if (mVideoLayoutListener != null) {
                        mVideoLayoutListener.loadVideoUrl(videoUrl);
                    }
                    mVideoViewLayout.show(5 * 1000);
                }

                @Override
                public <T> void onResourceReady(T t) {
                    Util.setVisibility(ad_progressbar, View.GONE);
                    imageAdCount = new ImageAdCount(getTime(adBean) - pauseTime, 1000);
                    imageAdCount.start();
                }
            }, false, false, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());
        } else {
            new_ad_time.setText(Html.fromHtml(sb.toString()));
            Util.setVisibility(new_ad_time, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, adBean.getMaterial(), new_ad_img, ImageLoaderUtil.loading_50, new ImageLoaderUtil.LoadingImageListener() {
                @Override
                public void onLoadFailed() {
                    // Here the stream is only loaded for a start ad, and nothing after hiding runs
                    // when the listener is null.
                    setVisibility(View.GONE);
                    if (mVideoLayoutListener != null) {
                        if (isStart) {
                            mVideoLayoutListener.loadVideoUrl(videoUrl);
                        }
                        mVideoViewLayout.show(5 * 1000);
                    }
                }

                @Override
                public <T> void onResourceReady(T t) {
                    Util.setVisibility(ad_progressbar, View.GONE);
                    imageAdCount = new ImageAdCount(getTime(adBean) - pauseTime, 1000);
                    imageAdCount.start();
                }
            }, false, false, mVideoViewLayout.getVideoViewWidth(), mVideoViewLayout.getVideoViewHight());
        }

    }

    /**
     * Countdown for image ads built on the project's CountDownTimer; its constructor reveals the
     * image and ad layout, so creating it is what makes the ad visible.
     */
    private class ImageAdCount extends CountDownTimer {

        /**
         * Length this timer was created with; onTick measures elapsed time against it and not
         * against the ad's full length. After resuming with 3000 ms left, a tick at 2500 ms gives
         * pauseTime 3000 - 2000 = 1000.
         */
        long millisInFuture;

        /**
         * Constructor
         *
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ImageAdCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
            if (Variable.VIDEOPLAYERTYPE == 1) {
                Util.setVisibility(video_ad, View.GONE);
                Util.setVisibility(new_ad_img, View.VISIBLE);
                Util.setVisibility(new_ad_layout, View.VISIBLE);
            } else {
                Util.setVisibility(new_ad_img, View.VISIBLE);
                Util.setVisibility(new_ad_layout, View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 is long division done before Math.ceil, so 4700 ms shows
            // 4, and with a 5000 ms timer pauseTime becomes 5000 - 4000 = 1000.
            int time = (int) Math.ceil(millisUntilFinished / 1000);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#ff0000'>").append(time).append("</font>");
            sb.append("<font color='#ffffff'> 秒</font>");
            new_ad_time.setText(Html.fromHtml(sb.toString()));
            pauseTime = millisInFuture - time * 1000;
        }

        @Override
        public void onFinish() {
            // Hides the image ad and continues according to action; unlike the video timer, it
            // does not write the saved volume back.
            isAdOn = false;
            Util.setVisibility(new_ad_img, View.GONE);
            Util.setVisibility(new_ad_time, View.GONE);
            Util.setVisibility(new_ad_layout, View.GONE);
            setVisibility(View.GONE);
            if (action == START) {
                mVideoLayoutListener.loadVideoUrl(videoUrl);
            } else if (action == PAUSE) {
                mVideoViewLayout.show(5 * 1000);
            } else if (action == END) {
                mVideoLayoutListener.next();
            }

        }
    }

    /**
     * 暂停广告
     */

    public void pauseImageAd() {
        // Dropping the timer leaves the label at the last shown second, which resumeImageAd reads
        // back through getLeaveTime.
        if (imageAdCount != null) {
            imageAdCount.cancel();
            imageAdCount = null;
        }
    }

    /**
     * 暂停 视频广告
     */
    public void pauseVideoAd() {
        // Drops the countdown and pauses playback; resumeVideoAd rebuilds the position from the
        // label.
        if (videoAdCount != null) {
            videoAdCount.cancel();
            videoAdCount = null;
        }
        video_ad.pause();
    }

    /**
     * 恢复视频广告
     */
    public void resumeVideoAd() {
        long leaveTime = getLeaveTime();// 获取广告剩余时间
        if (leaveTime > 1000) {// 大于1秒 再进行操作 否则广告结束
            Util.setVisibility(volumn_layout, View.VISIBLE);
            video_ad.resume();
            // The position comes from whole seconds on the label, e.g. totalTime 15000 with "6 秒"
            // left seeks to 9000 ms.
            video_ad.seekTo((int) (totalTime - leaveTime));
        } else {
            // With one second or less left, the ad is closed without any listener callback.
            isAdOn = false;
            video_ad.pause();
            if (current != 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            Util.setVisibility(video_ad, View.GONE);
            Util.setVisibility(new_ad_layout, View.GONE);
            setVisibility(View.GONE);
        }

    }

    /**
     * 恢复图片广告
     */

    public void resumeImageAd() {
        // Restarts the countdown from the seconds the label shows, e.g. "3 秒" becomes a 3000 ms
        // timer. "1 秒" is not over 1000, so the overlay closes without a listener callback.
        Util.setVisibility(new_ad_time, View.VISIBLE);
        long leaveTime = getLeaveTime();// 获取广告剩余时间
        if (leaveTime > 1000) {// 大于1秒 再进行操作 否则广告结束
            imageAdCount = new ImageAdCount(leaveTime, 1000);
            imageAdCount.start();
        } else {
            isAdOn = false;
            if (current != 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            Util.setVisibility(video_ad, View.GONE);
            Util.setVisibility(new_ad_layout, View.GONE);
            setVisibility(View.GONE);
        }
    }

    /**
     * Parses the ad's time field as milliseconds, defaulting to 5000. Values below 1000 count as
     * seconds: "15" becomes 15000 and "1500" stays 1500. "0" and "-2" end at 0 and -2000 and fall
     * back to 5000, and null or non-numeric text keeps the default.
     */
    public int getTime(AdBean adBean) {
        int time = 5000;
        try {

            time = Integer.parseInt(adBean.getTime());

        } catch (NumberFormatException e) {
        }
        if (time < 1000) {
            time = time * 1000;
        }
        if (time <= 0) {
            time = 5000;
        }
        return time;
    }

    /**
     * Stores the aspect ratio and maximum width that the fullscreen toggle reuses; the portrait
     * height is maxWidth * height / width, so width must be non-zero. Landscape passes
     * Variable.HEIGHT as the width and Variable.WIDTH as the height.
     */
    public void initValue(int width, int height, int maxWidth) {
        this.ratioWidth = width;
        this.ratioHeight = height;
        this.maxWidth = maxWidth;
        Configuration mConf = this.getResources().getConfiguration();
        if (mConf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setAdVideoSize(Variable.HEIGHT, Variable.WIDTH);
        } else {
            setAdVideoSize(maxWidth, maxWidth * ratioHeight / ratioWidth);
        }

    }

    /**
     * Applies one size to ad_layout (as RelativeLayout params), new_ad_layout (as FrameLayout
     * params), the video view and this view, reusing this view's layout params when it already has
     * them.
     */
    public void setAdVideoSize(int width, int height) {

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        ad_layout.setLayoutParams(param);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        new_ad_layout.setLayoutParams(params);
        video_ad.setVideoSize(width, height);
        ViewGroup.LayoutParams layoutpar = getLayoutParams();
        if (layoutpar == null) {
            layoutpar = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutpar.width = width;
            layoutpar.height = height;
        }
        setLayoutParams(layoutpar);
    }

    /**
     * Countdown for video ads, created in onPrepared; it updates the label and pauseTime the same
     * way as ImageAdCount, but its constructor changes no views.
     */
    private class VideoAdCount extends CountDownTimer {

        long millisInFuture;

        /**
         * Constructor
         *
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VideoAdCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the same truncating arithmetic as ImageAdCount: 9400 ms left shows 9.
            int time = (int) Math.ceil(millisUntilFinished / 1000);
            StringBuilder sb = new StringBuilder();
            sb.append("<font color='#ff0000'>").append(time).append("</font>");
            sb.append("<font color='#ffffff'> 秒</font>");
            new_ad_time.setText(Html.fromHtml(sb.toString()));
            pauseTime = millisInFuture - time * 1000;
        }

        @Override
        public void onFinish() {
            isAdOn = false;
            // Writing "0 秒" makes getLeaveTime return 0 afterwards, so a later onPrepared falls
            // back to totalTime - pauseTime.
            new_ad_time.setText("0 秒");
            video_ad.pause();
            Util.setVisibility(video_ad, View.GONE);
            Util.setVisibility(new_ad_layout, View.GONE);
            if (current != 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            setVisibility(View.GONE);
            if (action == START) {
                mVideoLayoutListener.loadVideoUrl(videoUrl);
            } else if (action == PAUSE) {
                mVideoViewLayout.show(5 * 1000);
            } else if (action == END) {
                mVideoLayoutListener.next();
            }

        }
    }

    /**
     * Returns START, PAUSE or END, or -1 before any start, pause or end ad was requested.
     */
    public int getAction() {
        return action;
    }

    public String getOutLink() {
        return outLink;
    }

    /**
     * Reads the remaining time back from the label. Html.fromHtml leaves text like "6 秒", dropping
     * the last two characters (space and 秒) gives "6", and 6000 is returned. Text without 秒, or
     * that fails to parse, yields 0.
     */
    public long getLeaveTime() {

        String str = new_ad_time.getText().toString();
        long leaveTime = 0;
        if (str.contains("秒") && str.length() >= 2) {
            str = str.substring(0, str.length() - 2).trim();
            try {

                leaveTime = Long.parseLong(str) * 1000;
            } catch (Exception e) {
            }

        }

        return leaveTime;
    }

    /**
     * 是否可以跳过广告
     *
     * @param bean 广告，is_over 为 1 时可以跳过
     */
    public void overAd(AdBean bean) {
        // An is_over of 1 shows the skip button and any other number hides it; null or non-numeric
        // values keep the default of 1, so the button shows.
        String is_over = bean.getIs_over();
        int flag = 1;
        try {

            flag = Integer.parseInt(is_over);
        } catch (NumberFormatException e) {
        }

        if (flag == 1) {
            skip_ad.setVisibility(View.VISIBLE);
        } else {
            skip_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels both timers and stops video playback; the timer fields keep their references.
     */
    public void onDestroy() {
        if (imageAdCount != null) {
            imageAdCount.cancel();
        }
        if (videoAdCount != null) {
            videoAdCount.cancel();
        }
        if (video_ad != null) {
            video_ad.stopPlayback();
        }
    }

}
