/*
 * Wraps a TextureVideoView in a FrameLayout and adds its own controller bars, a loading overlay,
 * gesture seeking, volume and brightness control, a danmaku overlay with sending, ads, a
 * free-trial paywall and play-statistics upload. At construction it inflates one of two layouts,
 * chosen by Variable.VIDEOPLAYERTYPE, and each orientation change rebuilds the bottom bar and
 * rebinds its listeners through initViewByConfiguration. A Timer fires every 200 ms on its own
 * thread: it posts VOLUME_CHANGED and CHECK_VIDEO_POSITION to mHandler, compares playback
 * positions between ticks to decide on the loading overlay, and sends periodic statistics.
 * mHandler runs on the UI thread and drives controller auto-hide and the once-a-second progress
 * refresh. Hosts configure the view with chained setters, start playback with setVideoUrl or
 * initAdData, and must forward onResume, onPause, onStop and onDestroy; many paths cast the
 * Context to Activity, so the host must be an Activity.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.bean.VideoChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.player.DanmakuDataUtil;
import com.zenbefen.android.factory.player.DanmakuLiveDataUtil;
import com.zenbefen.android.factory.player.DanmakuUtil;
import com.zenbefen.android.factory.player.PlayBean;
import com.zenbefen.android.factory.player.TextureVideoView;
import com.zenbefen.android.factory.player.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.VerticalSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DanmuUtil;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomPopup;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class VideoViewLayout extends FrameLayout {
    private TextureVideoView video_view;
    private ImageView video_view_img;
    private RelativeLayout audio_layout, controller_layout, loading_root_layout;
    private RelativeLayout top_bar;
    private RelativeLayout volume_layout;
    private ImageView full_screen, volume_btn, back_btn, logo;
    private TextView channel_name, cur_time, end_time, tip_tv, share_btn;
    private ImageView volume_icon;
    private SeekBar volumn_seekbar, danmu_alpha_seekbar, light_seekbar, danmu_max_num_seekbar;
    private VerticalSeekBar vertical_seek_bar;
    private NoDragSeekBar seek_bar;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private FrameLayout bottom_bar;
    private Context context;
    private int screenshottime = 0;
    /**
     * Picks the live or on-demand form of the danmaku history URL in getDanmuUrl and of the source
     * fields in sendDanmu. It stays true until setLive changes it, and it is separate from
     * PlayBean.isLive, which setDanmu consults instead.
     */
    private boolean isLive = true;
    private AudioManager mAM;
    private Timer mTimer;
    /**
     * What-codes for messages handled by mHandler. SHOW_LOADING is -1 and the others run 0 to 4,
     * so all six are distinct; the Timer task and the UI listeners post them to the same handler.
     */
    private final static int SHOW_LOADING = -1;
    private final static int HIDE_LOADING = 0;
    private final static int HIDE_CONTROLBAR = 2;
    private final static int PROGRESS_CHANGED = 1;
    private final static int VOLUME_CHANGED = 3;
    private final static int CHECK_VIDEO_POSITION = 4;
    int CurrentVolume;
    /**
     * Milliseconds the controller stays up after a seek-bar drag ends before HIDE_CONTROLBAR hides
     * it.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * Codes 0 to 7 for combinations of the top, scroll and bottom danmaku toggles.
     * getDanmuPosition and setHideDanmuPosition use the same codes as bare numbers: 1, 2 and 3 are
     * single areas, 4 is top plus scroll, 5 is all three, 6 is top plus bottom and 7 is scroll
     * plus bottom.
     */
    private static final int POSITION_NORMAL = 0;
    private static final int POSITION_TOP = 1;
    private static final int POSITION_SCROLL = 2;
    private static final int POSITION_BOTTOM = 3;
    private static final int POSITION_TOP_SCROLL = 4;
    private static final int POSITION_TOP_SCROLL_BOTTOM = 5;
    private static final int POSITION_TOP_BOTTOM = 6;
    private static final int POSITION_SCROLL_BOTTOM = 7;
    private DanmakuUtil danmakuUtil;
    private DanmakuDataUtil dataUtil;
    private DanmakuLiveDataUtil liveDataUtil;
    private FrameLayout danmacontainer;
    /**
     * Global switch for danmaku support. It starts from Variable.MOVIEHASBARRAGE, is refreshed
     * asynchronously in init, and is ANDed into hasDanmu by setHasDanmu, so a false value keeps
     * the danmaku toggle logically off whatever callers pass.
     */
    private boolean moviehasbarrage = Variable.MOVIEHASBARRAGE == 1;
    private int moviePlayerType = 1;
    /**
     * True for the second player layout (any VIDEOPLAYERTYPE other than 0). It is read once when
     * the field initialises, and most type-two controls (lock, screenshot, drama, more settings,
     * danmaku) are bound and wired only when it is set.
     */
    private boolean movieplayerType = Variable.VIDEOPLAYERTYPE != 0;
    private PlayBean mPlayBean;
    //弹幕
    private int danmuMaxNum = 10;
    /**
     * Danmaku opacity on a 0 to 100 scale once loaded from "danmualpha"; it is divided by 100f
     * before it reaches DanmakuUtil, so 60 becomes 0.6.
     */
    private int danmuAlpha = 255;
    private boolean danmuopen = false;
    private ToggleButton danmu_toggle_position_top, danmu_toggle_position_scroll, danmu_toggle_position_bottom;
    private ToggleButton open_danmu, lock_screen;
    /**
     * Codes picked in the send dialog and mirrored in SharedPreferences. Position is 1 scroll, 2
     * top, 3 bottom; color is 1 white, 2 red, 3 yellow, 4 blue, 5 green; font is 1 small, 2 big.
     * sendDanmu reads the stored values, not these fields.
     */
    private int danmusendposition = 2;
    private int danmusendcolor = 1;
    private int danmusendfont = 1;
    private Button btn_send_danmu;
    private LinearLayout interaction_layout;
    private EditText et_edit_danmu;
    private RadioGroup rg_danmu_color, rg_danmu_font, rg_danmu_send_position;
    private RadioButton rb_danmu_small_text, rb_danmu_big_text, rb_danmu_show_top, rb_danmu_show_scroll, rb_danmu_show_bottom;
    private TextView tv_danmu_text_size;
    private LinearLayout danmu_setting_layout;
    private CustomDialog danmudialog;
    //底部栏
    private LinearLayout loading_layout, download_layout, share_layout, pay_button_layout;
    private ImageView shot_picture, video_loading_icon, pause_btn, next_btn, screen_shot, send_danmu;
    private TextView video_drama, video_more_setting, free_play_tip,
            new_volume_value, new_light_value, new_progress_start, new_progress_total, pay_tiptext, buy_vip, buy_movie, vip_login_in;
    private RadioGroup screenSize, video_screen_size;
    private RelativeLayout new_share, video_pay_layout;
    /**
     * Feature flags that decide which controller buttons appear. hasDanmu and hasDrama are
     * recomputed by setHasDanmu, setDramaAdapter and resetSetting, and canOffline is also reset by
     * setVideoUrl from the URL.
     */
    private boolean hasDanmu = false, hasDrama = false, canOffline = true, hasGift = true, hasFixedActionBar;
    private boolean canShot = false;//截图
    //播放视频
    View view = null;
    /**
     * Layout geometry. In windowed mode the view is maxWidth wide and maxWidth * ratioHeight /
     * ratioWidth tall (4:3 until setVideoLayoutBaseData overrides it). In full screen the width
     * and height come from Variable.HEIGHT and Variable.WIDTH. videoWidth and videoHeight hold the
     * decoded frame size read in onPrepared.
     */
    private int videoViewHight, videoViewWidth, maxWidth = Variable.WIDTH, ratioWidth = 4, ratioHeight = 3, videoWidth = 0, videoHeight = 0,
            videoratio = 2;//视频比例
    /**
     * witherror is set by the error listener and checked by the completion listener. needRatio is
     * set true for each new URL so onPrepared reads the frame size once per source.
     */
    private boolean witherror = false, needRatio = true;
    private long mDuration;
    private boolean is_audio = false, isOpenShare = false, isFull = false, isShow = false, mDragging, isMute = false, isPlayComplete;
    private String sign, videorateName;
    private Map<String, String> module_data;
    /**
     * free_time is -1 when no trial gating applies, 0 when payment is required before watching,
     * and otherwise the free preview length in milliseconds, compared against the playback
     * position every tenth timer tick.
     */
    private long free_time = -1, play_position = -1;
    private int danmuPositin = 0;
    private PopupWindow switchrate_pop, picturePop;
    /**
     * isPause records a pause chosen by the user or the send dialog. While set, onPrepared does
     * not start playback, the loading overlay stays hidden, and setProgress leaves the bar
     * untouched.
     */
    private boolean isPause = false, needPlay = false, needPause = true;
    /**
     * Set by onStop so the next resume, from doPauseResume or resumePlay, seeks back to
     * getResumePosition before playing.
     */
    private boolean isonStop = false;
    private int currentVolume;
    /**
     * Volume saved when the type-0 mute icon mutes, restored when it unmutes; -1 until the first
     * mute through the icon.
     */
    private int savecurrentVolume = -1;
    /**
     * Auto-rotate flag and requested orientation saved by initAudioLayut while it forces portrait;
     * removeAudioLayout reads them back.
     */
    private boolean currentAutoRotate;
    private int currentOrientation;
    private boolean isLocal = false;

    private String videoUrl;
    private boolean is_defaspect;
    private SharedPreferenceService shared;
    private ArrayList<VideoRateBean> mLiveChannelRateList;
    private Animation anim_top_in, anim_top_out, anim_right_in, anim_right_out, anim_bottom_in, anim_bottom_out;
    private View video_pop_layout;
    private VideoViewAudioLayout audioLayout;
    private VideoViewAdLayout ad_layout;
    private ImageViewAdLayout image_ad_layout;
    private CustomDialog moredialog, dramadialog, adpausedialog, adenddialog;
    private ListView dramaList;
    private SimpleAdapter adapter;
    private BaseAdapter dramaAdapter;
    private String column_name, channel_id, currentUrl;
    private VideoLayoutListener mVideoLayoutListener;
    private TextView time_line;
    private HogeActionBar actionBar;
    private AdBaseBean adbasebean;
    private LinearLayout resume_play, endresume;
    private ImageView pop_pause_ad_image, pop_end_ad_image;
    private String logo_url;
    private boolean autoRoate = false;
    private int mainColor;
    private String column_id, videoid, name, video_quality;
    private boolean isLiveVideo = false;
    private TextView new_share_tv;
    private NetChangeReceiver mNetChangeReceiver;
    private Timer mVideoPlayTimer;
    private boolean isOnPause = false;
    /**
     * Construction time in milliseconds; upLoadDataStatistics reports the seconds elapsed since
     * then as stay_time.
     */
    private long _operationOccurTime;
    private ImageView new_volume_icon, new_light_icon, new_progress_icon;
    private LinearLayout new_volume_layout, new_light_layout, new_progress_layout;
    private VideoCompletionListener mVideoCompletionListener;
    /**
     * Connectivity broadcast action that NetChangeReceiver listens for, so a network change
     * re-runs checkNetWork and may show the tip banner.
     */
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Event names sent as "event" by upLoadDataStatistics for play, pause, destroy and the
     * periodic poll from the timer task.
     */
    private static final String VIDEO_PLAY_PLAY = "playing";
    private static final String VIDEO_PLAY_PAUSE = "paused";
    private static final String VIDEO_PLAY_STOP = "stopped";
    private static final String VIDEO_PLAY_POLLING = "polling";
    private boolean isShowShareBtn = true;
    private VideoPayListener mVideoPayListener;
    /**
     * Playback position seen on the previous timer tick. isShowLoading treats an unchanged value
     * as a stall; setting it to -1 makes the next tick see a change instead of a stall.
     */
    private long old_poaition = -1;
    /**
     * Task scheduled on mTimer; kept so onDestroy can cancel it.
     */
    private VideoPlayThread mTask;

    /**
     * Each constructor runs init, so the layout is inflated and the 200 ms timer starts however
     * the view is created.
     */
    public VideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Duration in milliseconds as last read from the player by setProgress; it is 0 until progress
     * has been refreshed with a positive duration.
     */
    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    /**
     * Builds the view and starts background work. The order matters: animations are loaded before
     * initView because setListeners, reached through initView, attaches listeners to
     * anim_bottom_in and anim_bottom_out.
     */
    private void init(Context context) {
        this.context = context;
        // The barrage flag arrives through a callback that may run after construction. When it
        // does, the field and the global are updated and setHasDanmu is re-applied so the toggle
        // matches the new value.
        Util.getVideoHasBarrage(context, new Util.IGoNextListener() {
            @Override
            public void goNext(int b) {
                Variable.MOVIEHASBARRAGE = b;
                moviehasbarrage = b == 1;
                setHasDanmu(hasDanmu);
            }
        });
        shared = SharedPreferenceService.getInstance(context);
        // Brand color from the template config, used to tint the danmaku toggle, the send button,
        // radio backgrounds and seek bars. The literal is only the fallback when the key is
        // missing.
        mainColor = Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ff4c83"));
        // Type 0 binds audio_layout and the simple controller; the else branch binds the type-two
        // controls and the danmaku container. Fields bound in one branch only, such as open_danmu
        // or audio_layout, stay null under the other type.
        if (Variable.VIDEOPLAYERTYPE == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.video_layout, null);
            video_view = (TextureVideoView) view.findViewById(R.id.video_view);
            video_view_img = (ImageView) view.findViewById(R.id.video_view_img);
            loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
            logo = (ImageView) view.findViewById(R.id.logo);
            loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
            audio_layout = (RelativeLayout) view.findViewById(R.id.audio_layout);
            controller_layout = (RelativeLayout) view.findViewById(R.id.controller_layout);
            top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
            back_btn = (ImageView) view.findViewById(R.id.back_btn);
            channel_name = (TextView) view.findViewById(R.id.channel_name);
            share_btn = (TextView) view.findViewById(R.id.share_btn);
            volume_layout = (RelativeLayout) view.findViewById(R.id.volume_layout);
            vertical_seek_bar = (VerticalSeekBar) view.findViewById(R.id.vertical_seek_bar);
            volume_icon = (ImageView) view.findViewById(R.id.volume_icon);
            free_play_tip = (TextView) view.findViewById(R.id.free_play_tip);
            bottom_bar = (FrameLayout) view.findViewById(R.id.bottom_bar);
            tip_tv = (TextView) view.findViewById(R.id.tip_tv);
            interaction_layout = (LinearLayout) view.findViewById(R.id.interaction_layout);
            video_pay_layout = (RelativeLayout) view.findViewById(R.id.video_pay_layout);
            pay_tiptext = (TextView) view.findViewById(R.id.pay_tiptext);
            pay_button_layout = (LinearLayout) view.findViewById(R.id.pay_button_layout);
            buy_vip = (TextView) view.findViewById(R.id.buy_vip);
            buy_movie = (TextView) view.findViewById(R.id.buy_movie);
            vip_login_in = (TextView) view.findViewById(R.id.vip_login_in);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_layout, null);
            video_view = (TextureVideoView) view.findViewById(R.id.video_view);
            video_view_img = (ImageView) view.findViewById(R.id.video_view_img);
            danmacontainer = (FrameLayout) view.findViewById(R.id.danmacontainer);
            loading_root_layout = (RelativeLayout) view.findViewById(R.id.loading_root_layout);
            logo = (ImageView) view.findViewById(R.id.logo);
            loading_layout = (LinearLayout) view.findViewById(R.id.loading_layout);
            video_loading_icon = (ImageView) view.findViewById(R.id.video_loading_icon);
            controller_layout = (RelativeLayout) view.findViewById(R.id.controller_layout);
            top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
            back_btn = (ImageView) view.findViewById(R.id.back_btn);
            channel_name = (TextView) view.findViewById(R.id.channel_name);
            open_danmu = (ToggleButton) view.findViewById(R.id.open_danmu);
            share_btn = (TextView) view.findViewById(R.id.share_btn);
            new_share = (RelativeLayout) view.findViewById(R.id.new_share);
            new_share_tv = (TextView) view.findViewById(R.id.new_share_tv);
            shot_picture = (ImageView) view.findViewById(R.id.shot_picture);
            video_drama = (TextView) view.findViewById(R.id.video_drama);
            video_more_setting = (TextView) view.findViewById(R.id.video_more_setting);
            volume_layout = (RelativeLayout) view.findViewById(R.id.volume_layout);
            vertical_seek_bar = (VerticalSeekBar) view.findViewById(R.id.vertical_seek_bar);
            volume_icon = (ImageView) view.findViewById(R.id.volume_icon);
            new_volume_layout = (LinearLayout) view.findViewById(R.id.new_volume_layout);
            new_volume_icon = (ImageView) view.findViewById(R.id.new_volume_icon);
            new_volume_value = (TextView) view.findViewById(R.id.new_volume_value);
            new_light_layout = (LinearLayout) view.findViewById(R.id.new_light_layout);
            new_light_icon = (ImageView) view.findViewById(R.id.new_light_icon);
            new_light_value = (TextView) view.findViewById(R.id.new_light_value);
            new_progress_layout = (LinearLayout) view.findViewById(R.id.new_progress_layout);
            new_progress_icon = (ImageView) view.findViewById(R.id.new_progress_icon);
            new_progress_total = (TextView) view.findViewById(R.id.new_progress_total);
            free_play_tip = (TextView) view.findViewById(R.id.free_play_tip);
            bottom_bar = (FrameLayout) view.findViewById(R.id.bottom_bar);
            lock_screen = (ToggleButton) view.findViewById(R.id.lock_screen);
            screen_shot = (ImageView) view.findViewById(R.id.screen_shot);
            send_danmu = (ImageView) view.findViewById(R.id.send_danmu);
            tip_tv = (TextView) view.findViewById(R.id.tip_tv);
            interaction_layout = (LinearLayout) view.findViewById(R.id.interaction_layout);
            video_pay_layout = (RelativeLayout) view.findViewById(R.id.video_pay_layout);
            pay_tiptext = (TextView) view.findViewById(R.id.pay_tiptext);
            pay_button_layout = (LinearLayout) view.findViewById(R.id.pay_button_layout);
            buy_vip = (TextView) view.findViewById(R.id.buy_vip);
            buy_movie = (TextView) view.findViewById(R.id.buy_movie);
            vip_login_in = (TextView) view.findViewById(R.id.vip_login_in);
            open_danmu.setBackgroundDrawable(VideoPlayerUtil.getCornerDrawable(Util.dip2px(10.0f), mainColor));
            danmakuUtil = new DanmakuUtil(context);
            // Restores the stored danmaku position code and maximum count before the danmaku view
            // is created, so the first frame already uses the user's settings.
            int danmuPosition = shared.get("danmushowposition", 0);
            danmuMaxNum = shared.get("danmumaxnum", 40);
            danmakuUtil.init(danmuPosition, danmuMaxNum);
            View danmakuView = danmakuUtil.getDanmakuView();
            danmacontainer.addView(danmakuView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            ThemeUtil.setGifResource(context, video_loading_icon, R.drawable.video_typetwo_loadding_icon);
            video_loading_icon.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(35), Util.toDip(35)));
        }
        // Timestamp for the stay_time statistic.
        _operationOccurTime = System.currentTimeMillis();
        initAnim();
        initView(view);
        // The receiver stays registered until onDestroy unregisters it; checkNetWork runs once now
        // so a missing or non-Wi-Fi connection is reported at start.
        registerNetChangeReceiver();
        checkNetWork();
        // Every 200 ms the timer thread syncs volume, checks the free-trial limit, updates the
        // loading state, stops a competing audio service and, every 300 ticks (about 60 s), posts
        // a polling statistic.
        if (mTimer == null) {
            mTimer = new Timer();
            mTask = new VideoPlayThread();
            mTimer.schedule(mTask, 0, 200);
        }
    }

    /**
     * Callbacks to the host. back is used both for the back button and for leaving full screen;
     * loadVideoUrl receives a stream URL after a rate switch; next is called on completion and
     * from the next button.
     */
    public interface VideoLayoutListener {
        void back();

        void share();

        void comment();

        void download();

        void fullScreen();

        void loadVideoUrl(String vodeoUrl);

        void next();

        String sendDanmu();

        void finish();

        void newShare(ArrayList<String> picUrls);
    }

    public interface VideoLifeListener {

        void onResume();

        void onPause();

        void onStop();

    }

    /**
     * Actions behind the paywall and free-trial links set up in initPayLayout and setFreePlayView.
     */
    public interface VideoPayListener {
        void vipOnClick();

        void movieOnClick();

        void goLoginOnClick();


    }

    public void setDanmu(String url) {
        if (movieplayerType) {
        }
    }

    /**
     * 弹幕
     *
     * @param showDanmu
     * @param playBean
     */
    public VideoViewLayout setDanmu(boolean showDanmu, PlayBean playBean) {
        if (!showDanmu) {
            moviehasbarrage = false;
        } else if (movieplayerType && moviehasbarrage) {
            this.mPlayBean = playBean;
            resetDanmu();
            if (playBean == null) {
                setHasDanmu(false);
            } else {
                setHasDanmu(true);
                seek_bar.setDragEnable(!playBean.isLive());
                if (danmakuUtil != null && isDanmuOpen()) {
                    if (mPlayBean.isLive()) {
                        banNextBtn();
                        danmakuUtil.start();
                        liveDataUtil = new DanmakuLiveDataUtil(context, this);
                        liveDataUtil.connect(getLiveDanmu());
                    } else {
                        resetNextBtn();
                        danmakuUtil.start();
                        dataUtil = new DanmakuDataUtil(context, this, getDanmuUrl());
                        dataUtil.start();
                    }
                }
            }
        }
        return this;
    }

    public void setMoviehasbarrage(boolean h) {
        this.moviehasbarrage = h;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Builds the danmaku history URL from mPlayBean, so a PlayBean must be set first. For example,
     * channel 12 and id 34 give "...&original_content_id=12&source_id=12_34&source_bundle=live"
     * when isLive is true; on-demand uses the bean id and its bundle id instead.
     */
    public String getDanmuUrl() {
        String url;
        if (isLive) {
            url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_get_barrage") + "&group_bundle=app&original_content_id=" + mPlayBean.getChannel_id() + "&source_id=" + mPlayBean.getChannel_id() + "_" + mPlayBean.getId() + "&source_bundle=live";
        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_get_barrage") + "&group_bundle=app&original_content_id=" + mPlayBean.getId() + "&source_bundle=" + mPlayBean.getBundle_id();
        }
        return url;
    }

    /**
     * Live danmaku endpoint: the configured websocket link with the channel id appended, then the
     * app id and app key as query parameters. Only the link part is logged, without the key.
     */
    public String getLiveDanmu() {
        String link = ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "websocket_link", "") + getChannel_id();
        String url = link + "?custom_appid=" + Variable.APP_CUSTOM_ID + "&custom_appkey=" + ConfigureUtils.getSingleValue(ConfigureUtils.baseset_map, "android_appkey", "");
        LogUtil.e("getDanmu  " + link);
        return url;
    }


    /**
     * Danmaku creation URL: the configured base plus the query string DanmuUtil builds from the
     * bean.
     */
    public String createDanmu(DanmuBean bean) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_barrage_create") + DanmuUtil.getDanmuParams(bean);
        return url;
    }


    /**
     * User preference for showing danmaku, written by the open_danmu toggle. It is true until
     * first changed.
     */
    public boolean isDanmuOpen() {
        return shared.get("danmuopen", true);
    }


    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    public VideoViewLayout setChannel_Id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public String getChannel_id() {
        return channel_id;
    }

    /**
     * Volume control works on the music stream. The vertical seek bar gets the stream's maximum as
     * its range and starts at half (for a maximum of 15, progress 7), and the next timer tick
     * replaces that with the real volume.
     */
    private void initView(final View view) {
        mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        vertical_seek_bar.setMax(maxVolume);
        vertical_seek_bar.setProgress(maxVolume / 2);

        // The inflated layout is attached before onOrientationPortrait, which reads the current
        // configuration and builds either the portrait or the landscape controller.
        addView(view);
        onOrientationPortrait();
    }

    /**
     * Rebuilds the bottom bar for the current orientation and player type. The old views are
     * removed, the new layout is inflated, the control fields are rebound to the new views and
     * setListeners runs again, so listeners always point at the views on screen.
     */
    private void initViewByConfiguration() {
        bottom_bar.removeAllViewsInLayout();
        View bottom_view = null;
        FrameLayout.LayoutParams bottom_par = null;
        Configuration newConfig = getResources().getConfiguration();

        // Landscape uses the full-screen bottom layout with wrap-content height and a centred
        // trial tip; portrait uses a 40 dp bar and a left-aligned tip.
        if (Variable.VIDEOPLAYERTYPE == 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_bottom_full_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                free_play_tip.setGravity(Gravity.CENTER);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_bottom_outfull_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
                free_play_tip.setGravity(Gravity.LEFT);
            }
            pause_btn = (ImageView) bottom_view.findViewById(R.id.pause_btn);
            seek_bar = (NoDragSeekBar) bottom_view.findViewById(R.id.seek_bar);
            cur_time = (TextView) bottom_view.findViewById(R.id.cur_time);
            time_line = (TextView) bottom_view.findViewById(R.id.time_line);
            end_time = (TextView) bottom_view.findViewById(R.id.end_time);
            switch_videorate = (CheckedTextView) bottom_view.findViewById(R.id.switch_videorate);
            volume_btn = (ImageView) bottom_view.findViewById(R.id.volume_btn);
            full_screen = (ImageView) bottom_view.findViewById(R.id.full_screen);
            // Seek progress is per mille of duration, 0 to 1000, so position = mDuration *
            // progress / 1000 throughout.
            seek_bar.setMax(1000);
            setListeners();
            bottom_bar.addView(bottom_view, bottom_par);
        } else if (movieplayerType) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_full_layout, null);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                findView(bottom_view);
                free_play_tip.setGravity(Gravity.CENTER);
                // The toggle state is restored from the stored preference before
                // showTypeTwoController decides which extra buttons to show.
                open_danmu.setChecked(isDanmuOpen());
                this.showTypeTwoController();
                Util.setVisibility(open_danmu, hasDanmu ? View.VISIBLE : View.GONE);
                Util.setVisibility(send_danmu, hasDanmu && open_danmu.isChecked() && isFull && isShow ? View.VISIBLE : View.GONE);
                Util.setVisibility(video_drama, hasDrama ? View.VISIBLE : View.GONE);
                Util.setVisibility(share_btn, View.GONE);
                Util.setVisibility(video_more_setting, View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottom_view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_bottom_outfull_layout, null);
                findView(bottom_view);
                bottom_par = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(40));
                free_play_tip.setGravity(Gravity.LEFT);
                this.hideTypeTowController();
            }
            seek_bar.setMax(1000);
            setListeners();
            bottom_bar.addView(bottom_view, bottom_par);
        }
        // Inside an activity whose class name contains "VideoPlayerActivity" the full-screen
        // button is hidden after the bar is rebuilt.
        if (context.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    /**
     * Binds the bottom-bar controls of a type-two layout. time_line is not looked up here, so it
     * stays unset for that player type.
     */
    public void findView(View bottom_view) {
        pause_btn = (ImageView) bottom_view.findViewById(R.id.pause_btn);
        next_btn = (ImageView) bottom_view.findViewById(R.id.next_btn);
        seek_bar = (NoDragSeekBar) bottom_view.findViewById(R.id.seek_bar);
        cur_time = (TextView) bottom_view.findViewById(R.id.cur_time);
        end_time = (TextView) bottom_view.findViewById(R.id.end_time);
        switch_videorate = (CheckedTextView) bottom_view.findViewById(R.id.switch_videorate);
        volume_btn = (ImageView) bottom_view.findViewById(R.id.volume_btn);
        full_screen = (ImageView) bottom_view.findViewById(R.id.full_screen);
    }

    public boolean isHasDanmu() {
        return hasDanmu;
    }

    /**
     * The stored flag also requires moviehasbarrage. The toggle's visibility follows the argument
     * as passed, and the send button appears only when the controller is showing, the view is full
     * screen and the toggle is checked.
     */
    public void setHasDanmu(boolean hasDanmu) {
        this.hasDanmu = hasDanmu && moviehasbarrage;
        Util.setVisibility(open_danmu, hasDanmu ? View.VISIBLE : View.GONE);
        Util.setVisibility(send_danmu, !isShow || !hasDanmu || !isFull || !open_danmu.isChecked() ? View.GONE : View.VISIBLE);
    }

    public boolean isCanOffline() {
        return canOffline;
    }

    /**
     * download_layout exists only after showMoreLayout has built its dialog; before that the
     * visibility calls get a null view. It is shown only when Variable.VIDEOCACHE is also on.
     */
    public void setCanOffline(boolean canOffline) {
        this.canOffline = canOffline;
        if (!canOffline) {
            Util.setVisibility(download_layout, View.GONE);
        } else if (canOffline && Variable.VIDEOCACHE) {
            Util.setVisibility(download_layout, View.VISIBLE);
        }
    }

    public boolean isHasGift() {
        return hasGift;
    }

    /**
     * Only stores the flag; the shown code does not read it.
     */
    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;

    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_top_out);
        anim_right_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_in);
        anim_right_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_right_out);
        anim_bottom_in = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(context, R.anim.video_anim_bottom_out);
    }

    /**
     * Attaches click, seek, player and animation listeners to the views just bound. Because
     * initViewByConfiguration calls it on each rebuild, each registration replaces the previous
     * listener on the same view.
     */
    private void setListeners() {
        // Tapping the network tip dismisses it early.
        tip_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidTip();
            }
        });
        pause_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });

        volume_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volume_layout.getVisibility() == View.GONE) {
                    Util.setVisibility(volume_layout, View.VISIBLE);
                } else {
                    Util.setVisibility(volume_layout, View.GONE);
                }
            }
        });

        // The same button enters or leaves full screen, depending on isFull, by delegating to the
        // host listener.
        full_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull && mVideoLayoutListener != null) {
                    mVideoLayoutListener.back();
                } else if (!isFull && mVideoLayoutListener != null) {
                    mVideoLayoutListener.fullScreen();
                }
            }
        });

        share_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.share();
                }
            }
        });

        back_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoLayoutListener != null) {
                    mVideoLayoutListener.back();
                }
            }
        });

        // All three callbacks do nothing while the duration is below 1 ms or dragging is disabled,
        // which setProgress and setDanmu do for live content.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Clearing the stall baseline keeps the next timer tick from treating the jump as
                // buffering. show only acts when the controller is hidden, so the auto-hide
                // message is re-queued here explicitly, and progress refresh resumes after 1 s.
                old_poaition = -1;
                show(DEFAULT_TIMEOUT);
                mHandler.removeMessages(HIDE_CONTROLBAR);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, DEFAULT_TIMEOUT);
                mHandler.removeMessages(PROGRESS_CHANGED);
                mDragging = false;
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                // Cancelling HIDE_CONTROLBAR keeps the controller up during the drag even when
                // show returns early because it is already showing; an hour-long timeout covers
                // the hidden case. Progress ticks stop so they do not move the thumb under the
                // finger.
                mDragging = true;
                mHandler.removeMessages(HIDE_CONTROLBAR);
                show(3600000);
                mHandler.removeMessages(PROGRESS_CHANGED);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (video_view.getDuration() < 1 || !seek_bar.getDragEnable()) {
                    return;
                }
                if (fromUser) {
                    // Example: duration 600000 ms and progress 250 seek to 150000 ms. The danmaku
                    // clock follows only when its view is prepared.
                    long newposition = (mDuration * progress) / 1000;
                    video_view.seekTo((int) newposition);
                    if (danmakuUtil != null && danmakuUtil.isPrepared()) {
                        danmakuUtil.seekto(newposition);
                    }
                    String time = Util.generateTime(newposition);
                    if (cur_time != null)
                        cur_time.setText(time);
                }
            }
        });

        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The frame size is read once per URL because setVideoUrl sets needRatio back to
                // true.
                if (needRatio) {
                    try {
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        needRatio = false;
                    } catch (Exception e) {
                    }

                }
                isPlayComplete = false;
                // In full screen on the type-two player the stored display-size choice (default 2)
                // is applied again for the new source.
                if (isFull && movieplayerType) {
                    int videoratio = shared.get("videoratio", 2);
                    setVideoSize(videoratio);
                }
                LogUtil.e("onprepare  " + getResumePosition());

                if (ad_layout != null) {
                    ad_layout.setAdOn(false);
                }
                if (image_ad_layout != null) {
                    image_ad_layout.setAdOn(false);
                }
                // A user pause survives preparation; otherwise playback starts as soon as the
                // source is ready.
                if (!isPause) {
                    video_view.start();
                }

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (!isPlayComplete) {
                            // Buffer percent is scaled to the 0 to 1000 bar range, so 37% gives a
                            // secondary progress of 370. Updates are ignored after completion so
                            // the reset bar stays empty.
                            int progress = seek_bar.getMax() * percent / 100;
                            seek_bar.setSecondaryProgress(progress);
                        }
                    }
                });
            }
        });

        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The bar and time are reset first so a replay or the next item starts from zero.
                seek_bar.setProgress(0);
                seek_bar.setSecondaryProgress(0);
                cur_time.setText("00:00");
                isPlayComplete = true;
                if (mVideoCompletionListener != null) {
                    mVideoCompletionListener.onCompletion(mp);
                }
                // With no drama list, the end ad is loaded when one is configured, otherwise
                // next() is called after 200 ms; with a drama list, next() follows after 200 ms.
                // next() is called without a null check, so a host listener must be set by then.
                if (!witherror) {
                    witherror = false;
                    hideDialog();
                    if (dramaAdapter == null || dramaAdapter.getCount() == 0) {
                        hideAdImage();
                        if (ad_layout != null && adbasebean != null && adbasebean.getEnd_bean() != null) {
                            ad_layout.loadAd(VideoViewAdLayout.AD_END);
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoLayoutListener.next();
                                }
                            }, 200);
                        }
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVideoLayoutListener.next();
                            }
                        }, 200);
                    }
                }
            }

        });
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e("what = " + what + "  extra = " + extra);
                // Returning true tells MediaPlayer the error was handled; the flag lets the
                // completion path skip its auto-advance.
                witherror = true;
                return true;
            }
        });

        switch_videorate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 lists the rates from mLiveChannelRateList; the type-two player shows a
                // fixed four-row list.
                if (Variable.VIDEOPLAYERTYPE == 0) {
                    initRatePop();
                } else {
                    initNewRatePop();
                }
            }
        });

        anim_bottom_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While the bar animates the trial tip is hidden. When it ends and a timed trial
                // is active (free_time neither -1 nor 0), the tip is anchored above the bottom
                // bar.
                Util.setVisibility(free_play_tip, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(free_play_tip, View.VISIBLE);
                    RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) free_play_tip.getLayoutParams();
                    tippar.addRule(RelativeLayout.ABOVE, bottom_bar.getId());
                    tippar.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    free_play_tip.setLayoutParams(tippar);
                }
            }
        });
        anim_bottom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // After the bar slides out, an active trial tip moves back to the parent's bottom
                // edge.
                Util.setVisibility(free_play_tip, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animation animation) {
                if (free_time != -1 && free_time != 0) {
                    Util.setVisibility(free_play_tip, View.VISIBLE);
                    RelativeLayout.LayoutParams tippar = (RelativeLayout.LayoutParams) free_play_tip.getLayoutParams();
                    tippar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tippar.removeRule(RelativeLayout.ABOVE);
                    free_play_tip.setLayoutParams(tippar);
                }
            }
        });
        // Type-0 volume control. The slider writes straight to the music stream, and zero switches
        // the icon and isMute to the muted state.
        if (Variable.VIDEOPLAYERTYPE == 0) {
            vertical_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    show(DEFAULT_TIMEOUT);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    show(3600000);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (progress == 0) {
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_mute_btn_hover);
                        isMute = true;
                    } else {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_volume_btn_hover);
                        isMute = false;
                    }
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 8);
                }
            });
            // The icon toggles between zero and the volume saved at the last mute. currentVolume
            // is refreshed on each timer tick by setVolume(), so the saved value is the volume at
            // the moment of muting.
            volume_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMute) {
                        currentVolume = savecurrentVolume;
                        vertical_seek_bar.setProgress(currentVolume);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_volume_btn_hover);
                        isMute = false;
                    } else {
                        savecurrentVolume = currentVolume;
                        vertical_seek_bar.setProgress(0);
                        ThemeUtil.setImageResource(context, volume_icon, R.drawable.video_mute_btn_hover);
                        isMute = true;
                    }
                }
            });

        }

        //底部新控制台
        if (movieplayerType) {
            // Locking sets the flag that makes onTouchEvent ignore touches and hides the
            // controller. Auto-rotate is turned off while locked, and the orientation is pinned to
            // whichever one is current; unlocking hands orientation back to the sensor.
            lock_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    locked = isChecked;
                    if (isChecked) {
                        hide();
                    }
                    setAutoRoate(!lock_screen.isChecked());
                    if (autoRoate) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    } else {
                        Configuration newConfig = getResources().getConfiguration();
                        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            });
            // Asks the host for the next item and deletes the screenshots taken so far, so the
            // share button starts empty for the new item.
            next_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.next();
                    Util.deletePicture();
                }
            });
            screen_shot.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Capture runs through a callback. On success the thumbnail indicator appears
                    // and the share popup opens on the saved image path; on failure a toast is
                    // shown.
                    VideoPlayerUtil.captureVideo(video_view, new VideoPlayerUtil.ICaptureCallBack() {
                        @Override
                        public void onSuccess(String imgPath) {
                            Util.setVisibility(shot_picture, View.VISIBLE);
                            showPictureSharePop(imgPath);
                        }

                        @Override
                        public void onFaild() {
                            CustomToast.showToast(context, "截图失败,稍后再试吧!", 0);
                        }
                    });
                }
            });

            send_danmu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means no user is logged in, so login starts instead of the
                    // send dialog. When logged in, the controller hides and the keyboard is
                    // toggled before the dialog opens.
                    if (Variable.SETTING_USER_TOKEN.equals("")) {
                        CustomToast.showToast(context, "先去登录吧!", 0);
                        LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }
                        });
                    } else {
                        hide();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        showSendDanmuLayout();
                    }
                }
            });


            video_drama.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    showDramaLayout();
                }
            });

            video_more_setting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    showMoreLayout();
                }
            });


            new_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the screenshots collected by Util.getPicture; with none, a toast asks
                    // for a screenshot first.
                    ArrayList<String> pics = Util.getPicture();
                    if (pics != null && pics.size() > 0) {
                        mVideoLayoutListener.newShare(pics);
                    } else {
                        CustomToast.showToast(context, "先去截张图吧!", 0);
                    }
                }
            });


            open_danmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ignored until a PlayBean is set. The preference is saved and the feeds
                    // reset; turning on restarts them, seeking on-demand danmaku to the current
                    // video position or reconnecting the live feed, while turning off only hides
                    // the danmaku view.
                    if (mPlayBean != null) {
                        shared.put("danmuopen", open_danmu.isChecked());
                        Util.setVisibility(send_danmu, hasDanmu && open_danmu.isChecked() && isFull && isShow ? View.VISIBLE : View.GONE);
                        resetDanmu();
                        if (isDanmuOpen()) {
                            danmakuUtil.start();
                            if (getPlayBean() != null) {
                                if (!getPlayBean().isLive()) {
                                    danmakuUtil.seekto(video_view.getCurrentPosition());
                                    dataUtil = new DanmakuDataUtil(context, VideoViewLayout.this, getDanmuUrl());
                                    dataUtil.start();
                                } else {
                                    liveDataUtil = new DanmakuLiveDataUtil(context, VideoViewLayout.this);
                                    liveDataUtil.connect(getLiveDanmu());
                                }
                                danmakuUtil.show();
                            }
                        } else {
                            danmakuUtil.hide();
                        }
                    }
                }
            });
        }
    }

    /**
     * The danmaku container is hidden in portrait and shown again in landscape, but only while the
     * user preference is on.
     */
    private void pauseDanmaku() {
        if (isDanmuOpen()) {
            Util.setVisibility(danmacontainer, View.GONE);
        }
    }

    private void resumeDanmaku() {
        if (isDanmuOpen()) {
            Util.setVisibility(danmacontainer, View.VISIBLE);
        }
    }

    /**
     * 显示图片分享弹层
     */
    public void showPictureSharePop(String path) {
        // The popup is built only while picturePop is null, and the shown code never clears it, so
        // later screenshots do not reopen it. The controller is shown for 5 s and the image is
        // loaded from disk only when the file exists.
        if (picturePop == null) {
            show(5000);
            Util.setVisibility(shot_picture, View.VISIBLE);
            View picture_share_pop = LayoutInflater.from(context).inflate(R.layout.video_typetwo_picture_pop, null);
            ImageView imageview = (ImageView) picture_share_pop.findViewById(R.id.video_share_picture);
            File file = new File(path);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(context, file, imageview,
                        ImageLoaderUtil.loading_400);
                int offsetY = new_share.getMeasuredWidth();


                picturePop = new PopupWindow(picture_share_pop, Util.toDip(180), Util.toDip(80), true);
                picturePop.setFocusable(true);
                picturePop.setOutsideTouchable(true);
                picturePop.setBackgroundDrawable(new BitmapDrawable());
                // Touching the popup closes it and opens the picture-edit screen with the
                // screenshot list in a Bundle.
                picture_share_pop.setOnTouchListener(new OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (picturePop != null && picturePop.isShowing()) {
                            picturePop.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pictures", Util.getScreenShotPicture());
                            Go2Util.startDetailActivity(context, sign, "PictureEdit", module_data, bundle);
                        }
                        return true;
                    }
                });
                picturePop.setAnimationStyle(R.style.popAnimationFade);
                // The popup drops below the share button, shifted left by half its 180 dp width
                // plus the button's measured width, and 10 px down.
                picturePop.showAsDropDown(new_share, -Util.toDip(180) / 2 - offsetY, 10, Gravity.BOTTOM);

            }
        }
    }

    @SuppressLint("NewApi")
    private void screenShot() {
    }

    /**
     * 发射弹幕
     */
    public void showSendDanmuLayout() {
        // Sending pauses video and danmaku and sets isPause so the loading overlay and the prepare
        // handler do not restart playback; the dismiss listener undoes this.
        isPause = true;
        video_view.pause();
        danmakuUtil.pause();
        // The dialog is built on the first call. Later calls reuse it, restore the stored choices,
        // clear the text and reset the counter to 40.
        if (danmudialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_send_danmu_layout, null);
            et_edit_danmu = (EditText) view.findViewById(R.id.et_edit_danmu);
            tv_danmu_text_size = (TextView) view.findViewById(R.id.tv_danmu_text_size);
            btn_send_danmu = (Button) view.findViewById(R.id.btn_send_danmu);
            rg_danmu_color = (RadioGroup) view.findViewById(R.id.rg_danmu_color);
            rg_danmu_font = (RadioGroup) view.findViewById(R.id.rg_danmu_font);
            rg_danmu_send_position = (RadioGroup) view.findViewById(R.id.rg_danmu_send_position);
            rb_danmu_small_text = (RadioButton) view.findViewById(R.id.rb_danmu_small_text);
            rb_danmu_big_text = (RadioButton) view.findViewById(R.id.rb_danmu_big_text);
            rb_danmu_show_top = (RadioButton) view.findViewById(R.id.rb_danmu_send_top);
            rb_danmu_show_scroll = (RadioButton) view.findViewById(R.id.rb_danmu_send_scroll);
            rb_danmu_show_bottom = (RadioButton) view.findViewById(R.id.rb_danmu_send_bottom);
            btn_send_danmu.setBackground(VideoPlayerUtil.getShapeDrawable(mainColor, Util.toDip(5)));
            Drawable smallFontDrawable = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_small_font_unselected, mainColor);
            Drawable bigFontDrawable = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_big_font_unselected, mainColor);
            Drawable topDrawable = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_top, mainColor);
            Drawable scrollDrawable = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_scroll, mainColor);
            Drawable bottomDrawable = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_bottom, mainColor);
            rb_danmu_small_text.setBackground(smallFontDrawable);
            rb_danmu_big_text.setBackground(bigFontDrawable);
            rb_danmu_show_top.setBackground(topDrawable);
            rb_danmu_show_scroll.setBackground(scrollDrawable);
            rb_danmu_show_bottom.setBackground(bottomDrawable);
            et_edit_danmu.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the characters left out of 40, so 12 typed characters show "28". Past
                    // 40 the counter stops updating.
                    if (s.length() <= 40) {
                        tv_danmu_text_size.setText("" + (40 - s.length()));
                    }
                }
            });
            // Each color choice is stored at once under "danmusendcolor" as codes 1 to 5;
            // sendDanmu reads the stored code, not the field.
            rg_danmu_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_color_white) {
                        danmusendcolor = 1;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_red) {
                        danmusendcolor = 2;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_yellow) {
                        danmusendcolor = 3;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_blue) {
                        danmusendcolor = 4;
                        shared.put("danmusendcolor", danmusendcolor);
                    } else if (checkedId == R.id.rb_danmu_color_green) {
                        danmusendcolor = 5;
                        shared.put("danmusendcolor", danmusendcolor);
                    }
                }
            });
            rg_danmu_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_small_text) {
                        danmusendfont = 1;
                        shared.put("danmusendfont", danmusendfont);
                    } else if (checkedId == R.id.rb_danmu_big_text) {
                        danmusendfont = 2;
                        shared.put("danmusendfont", danmusendfont);
                    }
                }
            });

            // The top option stores 2 and the scroll option stores 1, the reverse of their order
            // in the layout; setHideDanmuPosition and the restore switches below use the same
            // mapping.
            rg_danmu_send_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_danmu_send_top) {
                        danmusendposition = 2;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_scroll) {
                        danmusendposition = 1;
                        shared.put("danmusendposition", danmusendposition);
                    } else if (checkedId == R.id.rb_danmu_send_bottom) {
                        danmusendposition = 3;
                        shared.put("danmusendposition", danmusendposition);
                    }
                }
            });
            // The stored choices are restored after the listeners are attached, so each check()
            // call re-runs its listener and writes the same value back. Codes outside the switch
            // cases leave the group without a check.
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);

            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
            }
            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
            }

            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
            }
            et_edit_danmu.setMaxEms(20);
            btn_send_danmu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only non-empty text is sent. The dialog closes either way, and its dismiss
                    // listener resumes video and danmaku.
                    if (!et_edit_danmu.getText().toString().equals("")) {
                        sendDanmu(isLive, et_edit_danmu.getText().toString());
                        et_edit_danmu.setText("");
                    }
                    danmudialog.getDialog().dismiss();
                }
            });
            danmudialog = new CustomDialog(context, view, R.style.myDialogTheme);
            danmudialog.showOfPopDialogView();

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_edit_danmu, 0);

            // Keeps the keyboard up while the dialog has focus, together with the explicit
            // showSoftInput call before it.
            danmudialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            danmudialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isPause = false;
                    video_view.start();
                    danmakuUtil.resume();
                }
            });

        } else {
            danmusendposition = shared.get("danmusendposition", 1);
            danmusendcolor = shared.get("danmusendcolor", 1);
            danmusendfont = shared.get("danmusendfont", 1);

            switch (danmusendcolor) {
                case 1:
                    rg_danmu_color.check(R.id.rb_danmu_color_white);
                    break;
                case 2:
                    rg_danmu_color.check(R.id.rb_danmu_color_red);
                    break;
                case 3:
                    rg_danmu_color.check(R.id.rb_danmu_color_yellow);
                    break;
                case 4:
                    rg_danmu_color.check(R.id.rb_danmu_color_blue);
                    break;
                case 5:
                    rg_danmu_color.check(R.id.rb_danmu_color_green);
                    break;
            }

            switch (danmusendfont) {
                case 1:
                    rg_danmu_font.check(R.id.rb_danmu_small_text);
                    break;
                case 2:
                    rg_danmu_font.check(R.id.rb_danmu_big_text);
                    break;
            }
            switch (danmusendposition) {
                case 1:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_scroll);
                    break;
                case 2:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_top);
                    break;
                case 3:
                    rg_danmu_send_position.check(R.id.rb_danmu_send_bottom);
                    break;
            }
            et_edit_danmu.setText("");
            tv_danmu_text_size.setText("40");
            danmudialog.showOfPopDialogView();
        }
    }


    /**
     * 发送弹幕
     */
    private void sendDanmu(boolean islive, String content) {

        // After this, mPlayBean is non-null, so each mPlayBean == null ternary below takes its
        // second branch.
        if (mPlayBean == null) {
            mPlayBean = new PlayBean();
        }
        //发送弹幕
        int type = shared.get("danmusendposition", 2);
        int color;
        int danmuColor = shared.get("danmusendcolor", 1);
        int fontsize;
        int danmuFontSize = shared.get("danmusendfont", 1);
        String colorstirng;
        // Maps the stored codes to a display color and the hex string sent to the server. For
        // example, code 3 gives Color.YELLOW and "FFFF00", and unknown codes fall back to white.
        // The font code picks a size of 14 or 16, but the bean carries the code itself.
        switch (danmuColor) {
            case 1:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
            case 2:
                color = Color.RED;
                colorstirng = "FF0000";
                break;
            case 3:
                color = Color.YELLOW;
                colorstirng = "FFFF00";
                break;
            case 4:
                color = Color.BLUE;
                colorstirng = "0000FF";
                break;
            case 5:
                color = Color.GREEN;
                colorstirng = "00FF00";
                break;
            default:
                color = Color.WHITE;
                colorstirng = "FFFFFF";
                break;
        }
        switch (danmuFontSize) {
            case 1:
                fontsize = 14;
                break;
            case 2:
                fontsize = 16;
                break;
            default:
                fontsize = 14;
                break;
        }

        DanmuBean bean = new DanmuBean();
        bean.setContent(content);
        bean.setColor(colorstirng);
        bean.setCreatetime(System.currentTimeMillis() + "");
        bean.setFontsize(danmuFontSize + "");
        bean.setModel(type + "");
        // The play time comes from the danmaku clock, not the video position.
        bean.setPlaytime(danmakuUtil.getCurrentPosition() + "");
        bean.setBundle_id(mPlayBean == null ? "" : mPlayBean.getBundle_id());
        bean.setOriginal_content_title(mPlayBean == null ? "" : getPlayBean().getTitle());
        bean.setProgram_start_time(mPlayBean == null ? "" : getPlayBean().getStart_time());
        bean.setProgram_end_time(mPlayBean == null ? "" : getPlayBean().getEnd_time());

        // The branch depends on whether a live connection exists, not on islive. With one, the
        // message is drawn locally 200 ms ahead and sent over that connection. Without one, islive
        // only selects the live or on-demand source fields, the message is drawn locally and it is
        // posted to the creation URL.
        if (liveDataUtil != null) {
            danmakuUtil.addDanmaku(content, type, false, true, danmakuUtil.getCurrentPosition() + 200L, fontsize, color, 0);
            bean.setContent_id(channel_id);
            bean.setSource_bundle("live");
            bean.setSource_title("直播");
            bean.setSource_id(mPlayBean.getChannel_id() + "_" + mPlayBean.getId());
            bean.setOriginal_content_id(mPlayBean == null ? "" : getPlayBean().getChannel_id());
            bean.setOriginal_content_title(mPlayBean.getTitle());
            liveDataUtil.sendMessage(bean);
            LogUtil.e("liveDataUtil getCurrentPosition " + danmakuUtil.getCurrentPosition());
        } else {
            LogUtil.e("xml getCurrentPosition " + danmakuUtil.getCurrentPosition());

            if (islive) {
                bean.setSource_bundle("live");
                bean.setSource_id(mPlayBean.getChannel_id() + "_" + mPlayBean.getId());
                bean.setOriginal_content_id(mPlayBean == null ? "" : getPlayBean().getChannel_id());
            } else {
                bean.setSource_bundle(bean.getBundle_id());
                bean.setOriginal_content_id(mPlayBean == null ? "" : getPlayBean().getId());
            }
            bean.setOriginal_content_title(mPlayBean.getTitle());
            bean.setSource_title("点播");
            danmakuUtil.addDanmaku(content, type, true, false, danmakuUtil.getCurrentPosition() + 200L, fontsize, color, mainColor);
            DataRequestUtil.getInstance(context).post(createDanmu(bean), new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                }
            }, null, DanmuUtil.getDanmuMap(bean));
        }


    }


    public void showMoreLayout() {
        // The first call builds the settings dialog and loads all stored values. Later calls
        // refresh only the download visibility, volume, brightness and position toggles before
        // showing it again.
        if (moredialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_video_more, null);
            danmu_setting_layout = (LinearLayout) view.findViewById(R.id.danmu_setting_layout);
            download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
            share_layout = (LinearLayout) view.findViewById(R.id.share_layout);
            danmu_max_num_seekbar = (SeekBar) view.findViewById(R.id.danmu_max_num_seekbar);
            volumn_seekbar = (SeekBar) view.findViewById(R.id.volumn_seekbar);
            light_seekbar = (SeekBar) view.findViewById(R.id.light_seekbar);
            danmu_alpha_seekbar = (SeekBar) view.findViewById(R.id.danmu_alpha_seekbar);
            video_screen_size = (RadioGroup) view.findViewById(R.id.video_screen_size);
            danmu_toggle_position_top = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_top);
            danmu_toggle_position_scroll = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_scroll);
            danmu_toggle_position_bottom = (ToggleButton) view.findViewById(R.id.danmu_toggle_position_bottom);
            danmu_max_num_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), Gravity.LEFT, 1));
            volumn_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), Gravity.LEFT, 1));
            danmu_alpha_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), Gravity.LEFT, 1));
            light_seekbar.setProgressDrawable(ThemeUtil.getClipDrawable(ThemeUtil.getColorDrawable(mainColor), Gravity.LEFT, 1));
            radioButton1 = (RadioButton) video_screen_size.getChildAt(0);
            radioButton2 = (RadioButton) video_screen_size.getChildAt(1);
            radioButton3 = (RadioButton) video_screen_size.getChildAt(2);
            radioButton4 = (RadioButton) video_screen_size.getChildAt(3);
            int normalBg = getResources().getColor(R.color.video_typetwo_screensize_unchecked);
            radioButton1.setTextColor(ShapeUtil.getTabTextColor(normalBg, mainColor));
            radioButton2.setTextColor(ShapeUtil.getTabTextColor(normalBg, mainColor));
            radioButton3.setTextColor(ShapeUtil.getTabTextColor(normalBg, mainColor));
            radioButton4.setTextColor(ShapeUtil.getTabTextColor(normalBg, mainColor));
            Drawable topBg = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_top, mainColor);
            Drawable bottomBg = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_bottom, mainColor);
            Drawable scrollBg = VideoPlayerUtil.getDrawable(context, R.drawable.video_typetwo_danmu_scroll, mainColor);
            danmu_toggle_position_top.setBackgroundDrawable(topBg);
            danmu_toggle_position_scroll.setBackgroundDrawable(scrollBg);
            danmu_toggle_position_bottom.setBackgroundDrawable(bottomBg);
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }

            // The position listeners are attached before setHideDanmuPosition sets the toggles, so
            // restoring re-saves the same code through them.
            changeDanmuPosition();
            int danmuPosition = shared.get("danmushowposition", 0);
            danmuMaxNum = shared.get("danmumaxnum", 40);
            danmuAlpha = shared.get("danmualpha", 100);


            // Max-count slider range is 0 to 40. The alpha slider keeps its layout range, and its
            // value is divided by 100f before it reaches DanmakuUtil.
            danmu_max_num_seekbar.setMax(40);
            danmu_max_num_seekbar.setProgress(danmuMaxNum);
            danmu_alpha_seekbar.setProgress(danmuAlpha);
            hideDanmuPosition(danmuPosition);
            setHideDanmuPosition(danmuPosition);
            if (danmakuUtil != null) {
                danmakuUtil.setDanmaAlpha(danmuAlpha / 100f);
                danmakuUtil.setMaxVisiableInScreen(danmuMaxNum);
            }

            volumn_seekbar.setMax(maxVolume);
            light_seekbar.setMax(255);
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);

            // The brightness slider starts from the system brightness setting on a 0 to 255 scale;
            // if the setting is missing it keeps its default position.
            ContentResolver cr = context.getContentResolver();
            try {// 获取当前亮度
                int nowLight = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
                light_seekbar.setProgress(nowLight);
            } catch (Settings.SettingNotFoundException e) {
            }

            // The stored size code is checked before the listener is attached, so restoring it
            // neither rewrites the preference nor resizes the video.
            int videoratio = shared.get("videoratio", 2);
            checkVideoRatio(videoratio);
            video_screen_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Codes: 0 is half size, 1 is three quarters, 2 keeps the aspect ratio and 3
                    // fills the screen; see setVideoSize.
                    if (checkedId == R.id.video_50) {
                        shared.put("videoratio", 0);
                        setVideoSize(0);
                    } else if (checkedId == R.id.video_75) {
                        shared.put("videoratio", 1);
                        setVideoSize(1);
                    } else if (checkedId == R.id.video_100) {
                        shared.put("videoratio", 2);
                        setVideoSize(2);
                    } else {
                        shared.put("videoratio", 3);
                        setVideoSize(3);
                    }
                }
            });

            download_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoLayoutListener.download();
                }
            });

            share_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoLayoutListener != null) {
                        if (moredialog != null) {
                            CustomDialog.dissmissDialog(moredialog.getDialog());
                        }
                        mVideoLayoutListener.share();
                    }
                }
            });

            // The max count is saved and applied only when the drag ends, not on each step.
            danmu_max_num_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    shared.put("danmumaxnum", seekBar.getProgress());
                    if (danmakuUtil != null)
                        danmakuUtil.setMaxVisiableInScreen(seekBar.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }
            });
            volumn_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Zero only marks isMute; other values unmute the music stream. The stream
                    // volume is set in both cases.
                    if (progress == 0) {
                        isMute = true;
                    } else {
                        mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        isMute = false;
                    }
                    mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 8);
                }
            });

            light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                        // Maps the slider to window brightness, clamped to 0.01 to 1.0. Progress
                        // 128 gives about 0.502 and progress 0 becomes 0.01. Only user drags
                        // apply, so programmatic setProgress calls leave the window unchanged.
                        float screenBrightness = progress / 255.0f;
                        if (screenBrightness >= 1.0f) {
                            params.screenBrightness = 1.0f;
                        } else if (screenBrightness < 0.01f) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = screenBrightness;
                        }
                        ((Activity) context).getWindow().setAttributes(params);
                    }
                }
            });
            danmu_alpha_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    shared.put("danmualpha", danmu_alpha_seekbar.getProgress());
                    if (danmakuUtil != null)
                        danmakuUtil.setDanmaAlpha(danmu_alpha_seekbar.getProgress() / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            setDanmuVisibility(moviehasbarrage);
            moredialog = new CustomDialog(context, view, R.style.myDialogTheme);
            Window window = moredialog.getDialog().getWindow();
            WindowManager.LayoutParams layoutparams = window.getAttributes();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The dialog takes 70% of the screen width and full height, anchored right; on a 1920
            // px wide landscape screen that is 1344 px.
            layoutparams.width = (int) ((metrics.widthPixels) * 0.7);
            layoutparams.height = metrics.heightPixels;
            window.setAttributes(layoutparams);
            window.setGravity(Gravity.RIGHT);
            moredialog.showOfTypeTwoView();
        } else {
            if (canOffline && Variable.VIDEOCACHE) {
                Util.setVisibility(download_layout, View.VISIBLE);
            } else {
                Util.setVisibility(download_layout, View.GONE);
            }
            currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumn_seekbar.setProgress(currentVolume);
            // Reads the window's brightness override. A window that has never set one reports the
            // platform default of -1, which clamps to 0.01 and shows as progress 2.
            float light = getLightness(context);
            if (light >= 1.0f) {
                light = 1.0f;
            } else if (light <= 0.01f) {
                light = 0.01f;
            }
            int danmuPosition = shared.get("danmushowposition", 0);
            setHideDanmuPosition(danmuPosition);
            light_seekbar.setProgress((int) (light * 255));
            moredialog.showOfTypeTwoView();
        }
    }

    /**
     * Shows or hides the danmaku settings section and the toggle together.
     */
    private void setDanmuVisibility(boolean isVisible) {
        if (isVisible) {
            Util.setVisibility(danmu_setting_layout, View.VISIBLE);
            Util.setVisibility(open_danmu, View.VISIBLE);
        } else {
            Util.setVisibility(danmu_setting_layout, View.GONE);
            Util.setVisibility(open_danmu, View.GONE);
        }
    }

    /**
     * Encodes the three area toggles as one code: none 0, top 1, scroll 2, bottom 3, top+scroll 4,
     * all three 5, top+bottom 6, scroll+bottom 7. Every combination is covered, so the result
     * stays within 0 to 7.
     */
    public int getDanmuPosition() {
        int danmuPosition = 0;
        if (danmu_toggle_position_top.isChecked() || danmu_toggle_position_scroll.isChecked() || danmu_toggle_position_bottom.isChecked()) {

            if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 1;
            } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 2;
            } else if (!danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 3;
            } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && !danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 4;
            } else if (danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 5;
            } else if (danmu_toggle_position_top.isChecked() && !danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 6;
            } else if (!danmu_toggle_position_top.isChecked() && danmu_toggle_position_scroll.isChecked() && danmu_toggle_position_bottom.isChecked()) {
                danmuPosition = 7;
            }
        } else {
            danmuPosition = 0;
        }

        return danmuPosition;
    }

    /**
     * Checks the radio for size codes 0 to 3; other values leave the current selection.
     */
    public void checkVideoRatio(int videoratio) {
        switch (videoratio) {
            case 0:
                video_screen_size.check(R.id.video_50);
                break;
            case 1:
                video_screen_size.check(R.id.video_75);
                break;
            case 2:
                video_screen_size.check(R.id.video_100);
                break;
            case 3:
                video_screen_size.check(R.id.video_full);
                break;
        }
    }


    //设置弹幕位置
    public void changeDanmuPosition() {
        // Each toggle recomputes the code from all three toggles, stores it as "danmushowposition"
        // and passes it to DanmakuUtil straight away.
        danmu_toggle_position_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = getDanmuPosition();
                shared.put("danmushowposition", position);
                hideDanmuPosition(position);
            }
        });
        danmu_toggle_position_scroll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = getDanmuPosition();
                shared.put("danmushowposition", position);
                hideDanmuPosition(position);
            }
        });
        danmu_toggle_position_bottom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = getDanmuPosition();
                shared.put("danmushowposition", position);
                hideDanmuPosition(position);
            }
        });
    }

    //隐藏弹幕位置
    public void hideDanmuPosition(int danmuPosition) {
        // Passes the area code to DanmakuUtil; it does nothing before the danmaku view exists.
        if (danmakuUtil != null) {
            danmakuUtil.hideDanmaPositon(danmuPosition);
        }
    }

    //设置弹幕
    public void setHideDanmuPosition(int danmuPosition) {
        // Inverse of getDanmuPosition: sets the three toggles for codes 0 to 7. Unknown codes
        // leave them unchanged.
        switch (danmuPosition) {
            case 0:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 1:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 2:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 3:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 4:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(false);
                break;
            case 5:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 6:
                danmu_toggle_position_top.setChecked(true);
                danmu_toggle_position_scroll.setChecked(false);
                danmu_toggle_position_bottom.setChecked(true);
                break;
            case 7:
                danmu_toggle_position_top.setChecked(false);
                danmu_toggle_position_scroll.setChecked(true);
                danmu_toggle_position_bottom.setChecked(true);
                break;
        }
    }

    public void setDramaAdapter(BaseAdapter adapter) {
        // Type-two only. The drama and next buttons appear only in landscape, and a null adapter
        // removes both.
        if (movieplayerType) {
            this.dramaAdapter = adapter;
            if (dramaAdapter == null) {
                hasDrama = false;
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            } else {
                hasDrama = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(next_btn, View.VISIBLE);
                } else {
                    Util.setVisibility(video_drama, View.GONE);
                    Util.setVisibility(next_btn, View.GONE);
                }
            }
        }
    }

    public BaseAdapter getDramaAdapter() {
        return dramaAdapter;
    }

    public void setAboutAdapter(BaseAdapter adapter) {
        if (movieplayerType) {
            // Shares dramaAdapter with setDramaAdapter, so whichever call comes last decides the
            // list shown, and it relabels the drama button with a fixed text.
            this.dramaAdapter = adapter;
            if (dramaAdapter == null) {
                hasDrama = false;
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            } else {
                hasDrama = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(next_btn, View.VISIBLE);
                } else {
                    Util.setVisibility(video_drama, View.GONE);
                    Util.setVisibility(next_btn, View.GONE);
                }
                video_drama.setText("相关");
            }
        }
    }

    /**
     * Sizes the video in full screen, where Variable.HEIGHT is the width. With WIDTH 1080 and
     * HEIGHT 1920: code 0 gives 960x540, code 1 gives 1440x810, code 3 gives 1920x1080, and code 2
     * at 4:3 gives min(1080*4/3, 1920) = 1440 wide by 1080 high. Other codes do nothing.
     */
    public void setVideoSize(int type) {
        switch (type) {
            case 0:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.5), (int) (Variable.WIDTH * 0.5));
                break;
            case 1:
                video_view.setVideoSize((int) (Variable.HEIGHT * 0.75), (int) (Variable.WIDTH * 0.75));
                break;
            case 2:
                int width = Math.min(Variable.WIDTH * ratioWidth / ratioHeight, Variable.HEIGHT);
                video_view.setVideoSize(width, Variable.WIDTH);
                break;
            case 3:
                video_view.setVideoSize(Variable.HEIGHT, Variable.WIDTH);
                break;
        }
    }

    public void showDramaLayout() {
        // The dialog is built once, but the adapter is set again on each call so a newly supplied
        // list shows.
        if (dramadialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_video_drama, null);
            dramadialog = new CustomDialog(context, view, R.style.myDialogTheme);
            dramaList = (ListView) view.findViewById(R.id.video_drama_list);
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        } else {
            dramaList.setAdapter(dramaAdapter);
            dramadialog.showOfTypeTwoView();
        }
    }

    public boolean getDragState() {
        return mDragging;
    }

    private void updatePausePlay() {
        if (pause_btn == null)
            return;
        // Picks the pause or play icon set for the player type. In type 0, an exception from
        // isPlaying leaves the icon as it was.
        if (Variable.VIDEOPLAYERTYPE == 0) {
            try {
                if (video_view.isPlaying()) {
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_pause_btn_hover);
                } else {
                    ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_play_btn_hover);
                }
            } catch (Exception e) {
            }

        } else {
            if (video_view.isPlaying()) {
                ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_typetwo_pause_btn_hover);
            } else {
                ThemeUtil.setImageResource(context, pause_btn, R.drawable.video_typetwo_play_btn_hover);
            }
        }
    }

    protected void doPauseResume() {
        // While a gesture is being processed the toggle is ignored.
        if (video_view.isPlaying()) {
            if (isMove)
                return;
            // Pausing stops danmaku and audio too. A pause ad replaces the controller when an ad
            // layout exists; otherwise the controller stays up until hidden, because timeout 0
            // skips auto-hide.
            if (danmakuUtil != null)
                danmakuUtil.pause();
            if (audioLayout != null)
                audioLayout.pause();
            video_view.pause();
            isPause = true;
            if (ad_layout != null) {
                hide();
                ad_layout.loadAd(VideoViewAdLayout.AD_PAUSE);
            } else if (image_ad_layout != null) {
                hide();
                image_ad_layout.loadAd(ImageViewAdLayout.AD_PAUSE);
            } else {
                show(0);
            }
            upLoadDataStatistics(VIDEO_PLAY_PAUSE);
        } else {
            // Resuming hides ad and loading overlays. After a completed play, the stall baseline
            // is cleared; after onStop, the video seeks back to the saved position before
            // starting.
            if (audioLayout != null)
                audioLayout.resume();
            if (ad_layout != null) {
                Util.setVisibility(ad_layout, View.GONE);
            }
            if (image_ad_layout != null) {
                Util.setVisibility(image_ad_layout, View.GONE);
            }
            Util.setVisibility(loading_layout, View.GONE);
            Util.setVisibility(loading_root_layout, View.GONE);
            if (isPlayComplete) {
                isPlayComplete = false;
                old_poaition = -1;
            }
            if (isonStop) {
                video_view.seekTo((int) getResumePosition());
            }
            video_view.start();
            isonStop = false;
            isPause = false;
            upLoadDataStatistics(VIDEO_PLAY_PLAY);
        }
        updatePausePlay();
        // Hides a loading overlay left from before, on both paths.
        mHandler.sendEmptyMessage(HIDE_LOADING);
    }

    public void showPauseAdImage(AdBean pauseBean) {
        Configuration newConfig = getResources().getConfiguration();
        // Shown only in landscape and only when ad data and a pause ad exist.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && adbasebean != null && pauseBean != null) {
            // The dialog is created inside the image-load callback and only if the video is still
            // paused. If the image never loads, adpausedialog stays null and the next call tries
            // again.
            if (adpausedialog == null) {
                final View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_image_ad_pop, null);
                pop_pause_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
                if (movieplayerType) {
                    pop_pause_ad_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ad_layout != null
                                    && !ad_layout.getOutLink().equals("")) {
                                Go2Util.goTo(context, "", ad_layout.getOutLink(), "", null);
                                Util.setVisibility(ad_layout, View.GONE);
                                hideAdImage();
                            }
                        }
                    });
                }
                resume_play = (LinearLayout) view.findViewById(R.id.resume_play);
                resume_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad_layout != null) {
                            Util.setVisibility(ad_layout, View.GONE);
                        } else if (image_ad_layout != null) {
                            Util.setVisibility(image_ad_layout, View.GONE);
                        }
                        hideAdImage();
                    }
                });
                // The image is requested at Util.toDip of the screen height by width, the
                // landscape dimensions.
                ImageLoaderUtil.loadingImg(context, pauseBean.getMaterial(), pop_pause_ad_image, ImageLoaderUtil.loading_400, new ImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T obj) {
                        if (!video_view.isPlaying()) {
                            adpausedialog = new CustomDialog(context, view);
                            adpausedialog.getDialog().setCanceledOnTouchOutside(false);
                            adpausedialog.showOfAdDialogView();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                }, false, true, Util.toDip(Variable.HEIGHT), Util.toDip(Variable.WIDTH));
            } else {
                adpausedialog.showOfAdDialogView();
            }
        }
    }


    public void showEndImageAdImage(final AdBean endBean) {
        if (adbasebean != null && endBean != null) {
            // The end-ad view is rebuilt and its image reloaded when no end dialog exists or the
            // existing one still has a dialog. As with the pause ad, the dialog is created only
            // after the image is ready.
            if (adenddialog == null || adenddialog.getDialog() != null) {
                final View view = LayoutInflater.from(context).inflate(R.layout.video_typetwo_end_ad, null);
                pop_end_ad_image = (ImageView) view.findViewById(R.id.pop_ad_image);
                pop_end_ad_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ad_layout != null
                                && !ad_layout.getOutLink().equals("")) {
                            Go2Util.goTo(context, "", ad_layout.getOutLink(), "", null);
                            Util.setVisibility(ad_layout, View.GONE);
                            hideAdImage();
                        }
                    }
                });
                endresume = (LinearLayout) view.findViewById(R.id.resume_play);
                ImageLoaderUtil.loadingImg(context, endBean.getMaterial(), pop_end_ad_image, ImageLoaderUtil.loading_400, new ImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T obj) {
                        adenddialog = new CustomDialog(context, view);
                        adenddialog.getDialog().setCanceledOnTouchOutside(false);
                        adenddialog.showOfAdDialogView();
                        // The resume button is wired inside the load callback because endresume is
                        // assigned in the same pass. With a non-empty drama list it advances to
                        // the next item.
                        endresume.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (movieplayerType && dramaAdapter != null && dramaAdapter.getCount() > 0) {
                                    mVideoLayoutListener.next();
                                }
                                Util.setVisibility(ad_layout, View.GONE);
                                hideAdImage();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                }, false, true, Util.toDip((int) (Variable.HEIGHT * 0.7)), Util.toDip((int) (Variable.WIDTH * 0.7 * 0.618)));
            } else {
                adpausedialog.showOfAdDialogView();
            }

            // Auto-advances after the ad's display time, but only on the type-two player with a
            // non-empty drama list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (movieplayerType && dramaAdapter != null && dramaAdapter.getCount() > 0) {
                        mVideoLayoutListener.next();
                        hideAdImage();
                    }
                }
            }, getTime(endBean));
        }
    }

    public void hideEndImageAdImage() {
        if (adenddialog != null) {
            adenddialog.getDialog().dismiss();
        }
    }

    /**
     * Display time in milliseconds from the ad's string. Values under 1000 count as seconds: "5"
     * gives 5000 and "3000" stays 3000. Unparsable text, "0" and negative values fall back to
     * 5000.
     */
    public int getTime(AdBean bean) {
        int time = 5000;
        try {
            time = Integer.parseInt(bean.getTime());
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
     * Dismisses whichever ad dialogs exist; both may be null.
     */
    public void hideAdImage() {
        if (adpausedialog != null) {
            CustomDialog.dissmissDialog(adpausedialog.getDialog());
        }
        if (adenddialog != null) {
            CustomDialog.dissmissDialog(adenddialog.getDialog());
        }
    }

    /**
     * Shows the controller with the 5 s auto-hide.
     */
    private void show() {
        show(5000);
    }

    /**
     * Does nothing while already shown, so a new timeout is not applied then; callers that need
     * one re-queue HIDE_CONTROLBAR themselves. A timeout of 0 keeps the controller up until hide
     * is called.
     */
    public void show(int timeout) {
        if (!isShow) {
            isShow = true;
            volume_btn.setClickable(true);
            // Full screen uses the overlay top bar and slides in the right-side interaction panel.
            // Windowed mode prefers a fixed action bar (top bar hidden), then a supplied action
            // bar made transparent, then the overlay top bar.
            if (isFull) {
                Util.setVisibility(actionBar, View.GONE);
                Util.setVisibility(top_bar, View.VISIBLE);
                Util.startAnimation(top_bar, anim_top_in);
                // The top share button is used only by the type-0 player and needs both the host
                // setting and the module's share flag.
                if (!movieplayerType) {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                } else {
                    Util.setVisibility(share_btn, View.GONE);
                }
                interaction_layout.startAnimation(anim_right_in);
            } else {
                if (hasFixedActionBar) {
                    Util.setVisibility(top_bar, View.GONE);
                } else if (actionBar != null) {
                    resetActionBar();
                    Util.setVisibility(top_bar, View.GONE);
                    Util.setVisibility(actionBar, View.VISIBLE);
                    Util.startAnimation(actionBar, anim_top_in);
                } else {
                    Util.setVisibility(share_btn, isShowShareBtn && isOpenShare ? View.VISIBLE : View.GONE);
                    Util.setVisibility(top_bar, View.VISIBLE);
                    Util.startAnimation(top_bar, anim_top_in);
                }
            }
            if (movieplayerType) {
                showTypeTwoController();
            }
            Util.setVisibility(bottom_bar, View.VISIBLE);
            bottom_bar.startAnimation(anim_bottom_in);
            updatePausePlay();
            // Starts the progress loop, which keeps itself going only while isShow is true.
            mHandler.sendEmptyMessage(PROGRESS_CHANGED);
            if (timeout != 0) {
                mHandler.removeMessages(HIDE_CONTROLBAR);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), timeout);
            }
        }
    }

    protected void hide() {
        // Mirrors show: the top area and side panel animate out, the progress loop stops, gesture
        // overlays and type-two extras hide, and an open rate popup closes.
        if (isShow) {
            isShow = false;
            if (Variable.VIDEOPLAYERTYPE == 0) {
                volume_btn.setClickable(false);
            }
            Util.setVisibility(interaction_layout, View.GONE);
            if (isFull) {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            } else if (hasFixedActionBar) {
                Util.setVisibility(top_bar, View.GONE);
            } else if (!isFull && actionBar == null) {
                Util.setVisibility(top_bar, View.GONE);
                Util.startAnimation(top_bar, anim_top_out);
            } else if (!isFull && actionBar != null) {
                Util.setVisibility(actionBar, View.GONE);
                Util.startAnimation(actionBar, anim_top_out);
            }
            if (isFull) {
                Util.startAnimation(interaction_layout, anim_right_out);
            }
            mHandler.removeMessages(PROGRESS_CHANGED);
            if (Variable.VIDEOPLAYERTYPE == 0) {
                Util.setVisibility(volume_layout, View.GONE);
            } else if (movieplayerType) {
                Util.setVisibility(new_volume_layout, View.GONE);
                Util.setVisibility(new_light_layout, View.GONE);
                Util.setVisibility(new_progress_layout, View.GONE);
                this.hideTypeTowController();
            }
            bottom_bar.startAnimation(anim_bottom_out);
            Util.setVisibility(bottom_bar, View.GONE);
            switch_videorate.setChecked(false);
            if (switchrate_pop != null && switchrate_pop.isShowing()) {
                switchrate_pop.dismiss();
            }
        }
    }


    /**
     * Landscape shows danmaku, drama, lock, screenshot, share and settings controls according to
     * their flags; portrait hides them, since those features are offered only in landscape.
     */
    public void showTypeTwoController() {
        Configuration newConfig = getResources().getConfiguration();
        if (movieplayerType) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Util.setVisibility(open_danmu, hasDanmu ? View.VISIBLE : View.GONE);
                Util.setVisibility(send_danmu, hasDanmu && open_danmu.isChecked() && (isFull) && isShow ? View.VISIBLE : View.GONE);
                Util.setVisibility(next_btn, hasDrama ? View.VISIBLE : View.GONE);
                Util.setVisibility(video_drama, hasDrama ? View.VISIBLE : View.GONE);
                Util.setVisibility(lock_screen, isShow ? View.VISIBLE : View.GONE);
                Util.setVisibility(screen_shot, isShow ? View.VISIBLE : View.GONE);
                Util.setVisibility(new_share, View.VISIBLE);
                Util.setVisibility(new_share_tv, View.VISIBLE);
                Util.setVisibility(video_more_setting, View.VISIBLE);
            } else {
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(new_share, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
                Util.setVisibility(video_more_setting, View.GONE);
                Util.setVisibility(screen_shot, View.GONE);
            }
        }
    }

    public void hideTypeTowController() {
        if (movieplayerType) {
            // The lock button stays visible while checked so the user can still unlock with the
            // controller hidden.
            if (lock_screen.isChecked()) {
                Util.setVisibility(lock_screen, View.VISIBLE);
            } else {
                Util.setVisibility(lock_screen, View.GONE);
            }
            Util.setVisibility(screen_shot, View.GONE);
            Util.setVisibility(send_danmu, View.GONE);
        }
    }

    public void hideDialog() {
        // Skipped while the activity is finishing, when dialogs may already be torn down.
        if (!((Activity) context).isFinishing()) {
            if (moredialog != null) {
                CustomDialog.dissmissDialog(moredialog.getDialog());
            }
            if (dramadialog != null) {
                CustomDialog.dissmissDialog(dramadialog.getDialog());
            }
            if (danmudialog != null) {
                CustomDialog.dissmissDialog(danmudialog.getDialog());
            }
        }
    }

    /**
     * Refreshes bar and labels and returns the position so the handler can align its next tick. It
     * returns 0 without changes while dragging or paused.
     */
    private long setProgress() {
        long position = 0;
        if (!mDragging && !isPause) {
            position = video_view.getCurrentPosition();
            long duration = video_view.getDuration();
            if ((duration > 0) && (position > 0)) {
                Util.setVisibility(time_line, View.VISIBLE);
                // Example: position 90000 of 600000 ms gives 150. A result of 0 leaves the bar as
                // it was.
                int pos = (int) (1000L * position / duration);
                if (pos > 0)
                    seek_bar.setProgress(pos);
                mDuration = duration;
                if (end_time != null)
                    end_time.setText(Util.generateTime(mDuration));
                if (cur_time != null)
                    cur_time.setText(Util.generateTime(position));
                seek_bar.setDragEnable(true);
            } else if (Variable.VIDEOPLAYERTYPE == 0) {
                Util.setVisibility(time_line, View.INVISIBLE);
                if (end_time != null)
                    end_time.setText("");
                if (cur_time != null)
                    cur_time.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                seek_bar.setDragEnable(false);
            }
        }
        return position;
    }

    /**
     * Created with the no-argument Handler on the thread that builds the view, so messages posted
     * from the timer thread run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:
                    // Shown only when not paused and not already visible. A URL different from the
                    // last loading display gets a black backdrop; a re-buffer of the same URL gets
                    // a transparent one so the last frame stays visible. Danmaku pauses with it.
                    if (!isPause && loading_layout.getVisibility() == View.GONE) {
                        if (!TextUtils.equals(old_videoUrl, videoUrl)) {
                            loading_root_layout.setBackgroundColor(Color.BLACK);
                        } else {
                            loading_root_layout.setBackgroundColor(Color.TRANSPARENT);
                        }
                        old_videoUrl = videoUrl;
                        Util.setVisibility(loading_root_layout, View.VISIBLE);
                        Util.setVisibility(loading_layout, View.VISIBLE);
                        if (danmakuUtil != null && !danmakuUtil.isPaused()) {
                            danmakuUtil.pause();
                        }
                    }
                    break;
                case HIDE_LOADING:
                    // For audio content the root overlay stays visible and only the spinner hides.
                    // Danmaku resumes only if it was paused and the user has not paused.
                    Util.setVisibility(loading_root_layout, !is_audio ? View.GONE : View.VISIBLE);
                    Util.setVisibility(loading_layout, View.GONE);
                    if (danmakuUtil != null && danmakuUtil.isPaused() && !isPause) {
                        danmakuUtil.resume();
                    }
                    break;
                case HIDE_CONTROLBAR:
                    hide();
                    break;
                case PROGRESS_CHANGED:
                    long pos = setProgress();
                    if (!mDragging && isShow) {
                        msg = obtainMessage(PROGRESS_CHANGED);
                        // Aligns the next refresh to the next whole second of playback: at
                        // position 12345 ms it fires after 655 ms. The loop stops while dragging
                        // or once the controller is hidden.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case VOLUME_CHANGED:
                    setVolume();
                    break;
                case CHECK_VIDEO_POSITION:
                    getVideoViewPosition();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private CheckedTextView switch_videorate;
    /**
     * Tick counter incremented on the timer thread and read on the UI thread by
     * getVideoViewPosition.
     */
    private int timerCount = 0;

    /**
     * Syncs the vertical slider with the system volume, so changes made with hardware keys appear
     * within a tick.
     */
    private void setVolume() {
        currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        vertical_seek_bar.setProgress(currentVolume);
    }

    /**
     * Runs every 200 ms on the Timer thread. The first two steps are posted to the UI thread; the
     * loading check, the audio-service check and statistics run on the timer thread itself.
     */
    class VideoPlayThread extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(VOLUME_CHANGED);
            mHandler.sendEmptyMessage(CHECK_VIDEO_POSITION);
            isShowLoading();
            stopAudioService();

            // timerCount starts at 0, so a poll goes out on the first tick and then every 300
            // ticks, about every 60 s.
            if (timerCount % 300 == 0) {
                upLoadDataStatistics(VIDEO_PLAY_POLLING);
            }
            timerCount++;
        }
    }

    /**
     * The receiver is registered on the host context and removed in onDestroy through
     * unregisterBroadcastReceiver.
     */
    private void registerNetChangeReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(CONNECTIVITY_CHANGE_ACTION);
        filter.setPriority(1000);
        mNetChangeReceiver = new NetChangeReceiver();
        context.registerReceiver(mNetChangeReceiver, filter);
    }


    private void isShowLoading() {
        LogUtil.e(" " + isPause + " " + isonStop + " " + isPlayComplete);
        // Stall detector. Paused, stopped or completed playback hides the spinner. Otherwise a
        // position that changed since the previous tick and is above 0, an onPause state or a
        // position of -1 hides it, and an unchanged position shows it. For example, 5000 then 5000
        // shows the spinner, and 5000 then 5200 hides it.
        if (isPause || isonStop || isPlayComplete) {
            mHandler.sendEmptyMessage(HIDE_LOADING);
        } else {
            int current_position = video_view.getCurrentPosition();
            LogUtil.e(" " + current_position + " " + old_poaition + " ");
            if ((current_position != old_poaition && current_position > 0) || isOnPause || current_position == -1) {
                old_poaition = current_position;
                mHandler.sendEmptyMessage(HIDE_LOADING);
            } else {
                mHandler.sendEmptyMessage(SHOW_LOADING);
            }

        }
    }

    //检查是否试看完成
    protected void getVideoViewPosition() {
        // Checked on ticks where timerCount is a multiple of 10, about every 2 s, while a trial
        // limit is set and the video is playing. Passing the limit pauses playback and shows the
        // pay panel; with free_time 300000 that happens after 5 minutes.
        if (free_time != -1 && video_view != null && video_view.isPlaying() && timerCount % 10 == 0) {
            if (getCurrentPosition() > free_time) {
                onPause();
                Util.setVisibility(video_pay_layout, View.VISIBLE);
            }
        }
    }

    private void stopAudioService() {
        try {
            // While the video plays, a running AudioService is paused through an intent when the
            // floating window service also runs, and that window is stopped. Without the window
            // the audio service is stopped unless the quick-entry setting is "1". Exceptions are
            // swallowed.
            if (video_view != null && video_view.isPlaying() && Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService")) {
                if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2")) {
                    Intent i = new Intent(context, AudioService.class);
                    i.putExtra("state", "pause");
                    i.putExtra("outLink", AudioService.outLink);
                    context.startService(i);
                    context.stopService(new Intent(context, FloatWindowService2.class));
                } else {
                    if (!TextUtils.equals("1", Variable.OPENSHOWQUICKENTRY)) {
                        context.stopService(new Intent(context, AudioService.class));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }

    private void unregisterNetChangeReceiver() {
        try {
            // Nulling the field makes a second call a no-op; an exception from unregistering is
            // swallowed.
            if (mNetChangeReceiver != null) {
                context.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void showTip() {
        // Skipped while the tip is already visible, so repeated network events do not restack it.
        // It hides itself after 2 s.
        if (tip_tv != null && tip_tv.getVisibility() != View.VISIBLE) {
            Util.setVisibility(tip_tv, View.VISIBLE);
            tip_tv.startAnimation(anim_top_in);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidTip();
                }
            }, 2000);
        }
    }

    private void hidTip() {
        if (tip_tv != null && View.GONE != tip_tv.getVisibility()) {
            Util.setVisibility(tip_tv, View.GONE);
            tip_tv.startAnimation(anim_top_out);
        }
    }

    private void unregisterBroadcastReceiver() {
        unregisterNetChangeReceiver();
    }

    private void checkNetWork() {
        // Reports only the first problem found: no connection at all, or otherwise a connection
        // other than Wi-Fi.
        if (!Util.isConnected()) {
            tip_tv.setText(context.getResources().getString(R.string.net_error));
            showTip();
            return;
        }
        if (!Util.isWifiActive(context)) {
            tip_tv.setText(context.getResources().getString(R.string.noe_wifi_error));
            showTip();
            return;
        }
    }

    private void setVideoLayout() {
        // Full screen takes the landscape screen size. Windowed mode uses maxWidth and the aspect
        // ratio: 1080 at 16:9 gives 1080 * 9 / 16 = 607.
        if (isFull) {
            videoViewWidth = Variable.HEIGHT;
            videoViewHight = Variable.WIDTH;
            if (!context.getClass().getCanonicalName().toString().contains("VideoPlayerActivity")) {
            }
        } else {
            videoViewWidth = maxWidth;
            videoViewHight = maxWidth * ratioHeight / ratioWidth;
            view.setPadding(0, 0, 0, 0);
        }
        setVideoLayoutSize(videoViewWidth, videoViewHight);

        // Ad layouts are resized to the same box, and the controller and ad dialogs are closed so
        // they do not show at the old size.
        if (ad_layout != null) {
            ad_layout.setAdVideoSize(videoViewWidth, videoViewHight);
            hide();
        }
        if (image_ad_layout != null) {
            image_ad_layout.setAdVideoSize(videoViewWidth, videoViewHight);
            hide();
            hideAdImage();
        }
        switch_videorate.setText(videorateName);
        // The rate switch appears only when there is more than one rate to choose.
        Util.setVisibility(switch_videorate, mLiveChannelRateList != null && mLiveChannelRateList.size() > 1 ? View.VISIBLE : View.GONE);
        hideAdImage();
        Util.setVisibility(interaction_layout, isFull ? View.VISIBLE : View.GONE);
        Util.setVisibility(actionBar, View.GONE);
        Util.setVisibility(top_bar, View.GONE);
        ThemeUtil.setImageResource(context, full_screen, isFull ? R.drawable.video_outfull_btn_hover : R.drawable.video_full_btn_hover);
    }

    /**
     * Stores routing data and the windowed aspect ratio; a zero in either ratio argument keeps the
     * previous ratio, 4:3 by default. maxWidth is not applied until the next setVideoLayout, which
     * runs on an orientation change.
     */
    public VideoViewLayout setVideoLayoutBaseData(String sign,
                                                  Map<String, String> module_data, int ratioWidth, int ratioHeight,
                                                  int maxWidth) {
        this.sign = sign;
        this.module_data = module_data;
        if (ratioWidth != 0 && ratioHeight != 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            LogUtil.d("视频宽高比：" + this.ratioWidth + "  " + this.ratioHeight);
        }
        // Computed from the arguments, not the stored fields, so 0 and 0 give 0.0/0 = NaN and the
        // result is false.
        is_defaspect = ratioWidth * 1.0 / ratioHeight == (4.0 / 3.0);
        isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), false);
        // The template setting is consulted only while the global barrage flag is still -1, before
        // the async lookup in init has answered.
        if (Variable.MOVIEHASBARRAGE == -1) {
            moviehasbarrage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "movieHasBarrage", "0"));
        }
        hasDanmu = moviehasbarrage;
        LogUtil.d("视频宽高比是不是默认的4:3：" + is_defaspect);
        this.maxWidth = maxWidth;
        return this;
    }

    /**
     * Stores the identifiers reported by upLoadDataStatistics; column fields are sent only for
     * on-demand video. resetSetting refreshes the type-two controls for the new item.
     */
    public VideoViewLayout setUploadData(boolean isLiveVideo, String videoid, String name, String column_id, String column_name) {
        this.isLiveVideo = isLiveVideo;
        this.videoid = videoid;
        this.name = name;
        this.column_id = column_id;
        this.column_name = column_name;
        resetSetting();
        return this;
    }

    /**
     * 视频标题
     *
     * @param program_name
     * @return
     */
    public VideoViewLayout setProgramName(String program_name) {
        // An empty title leaves the previous one in place.
        if (!Util.isEmpty(program_name)) {
            channel_name.setText(program_name);
        }
        return this;
    }

    /**
     * 视频logo
     *
     * @param image_url
     * @return
     */
    public VideoViewLayout displayLogo(String image_url) {
        LogUtil.log("视频logo", image_url);
        // With a URL the logo is shown and loaded at Util.toDip(100) square; an empty URL hides
        // it.
        if (!Util.isEmpty(image_url)) {
            Util.setVisibility(logo, View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, image_url, logo, Util.toDip(100), Util.toDip(100));
        } else
            Util.setVisibility(logo, View.GONE);
        return this;
    }

    public VideoViewLayout setIs_audio(String is_audio) {
        // Audio mode adds the audio panel and forces portrait through initAudioLayut; turning it
        // off removes the panel. Both calls do nothing on the type-two player.
        this.is_audio = ConvertUtils.toBoolean(is_audio);
        if (this.is_audio) {
            initAudioLayut();
        } else {
            removeAudioLayout();
        }
        return this;

    }

    public void setAudioLogo(String logo_url) {
        this.logo_url = logo_url;
    }

    public PlayBean getPlayBean() {
        return mPlayBean;
    }

    /**
     * Stores the URL without starting playback. initAdData uses it so the ad runs first, and
     * statistics are sent only once a URL is stored.
     */
    public VideoViewLayout setVideoUrlOnly(String url) {
        this.videoUrl = url;
        LogUtil.d("视频播放url：" + url);
        return this;
    }

    public VideoViewLayout setVideoUrl(String url) {
        // Clears the bar before delegating; program_ratio is not read.
        seek_bar.setProgress(0);
        return setVideoUrl(url, 0);
    }

    public VideoViewLayout setVideoUrl(String url, int program_ratio) {
        // An empty URL is ignored, and no playback state is reset.
        if (TextUtils.isEmpty(url)) {
            return this;
        }

        setVideoUrlOnly(url);
        try {
            // Resets per-source state so the new source starts unpaused, re-reads its frame size
            // and has no stall baseline.
            witherror = false;
            currentUrl = url;
            isPause = false;
            isonStop = false;
            needRatio = true;
            isPlayComplete = false;
            play_position = 0;
            old_poaition = -1;
            // A URL ending with this fixed playlist file name turns off danmaku and offline
            // download; other URLs make download available again.
            if (url.endsWith("m3u8File.m3u8")) {
                setHasDanmu(false);
                canOffline = false;
            } else {
                canOffline = true;
            }

            video_view.requestFocus();
            video_view.setVideoPath(url);


            // Clears any spinner from the previous source; the timer shows it again if the new one
            // stalls. Exceptions here are swallowed, so a failure can leave state partly reset.
            mHandler.sendEmptyMessage(HIDE_LOADING);
            removeAudioLayout();
            resetSetting();

        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Type-two only. Clears danmaku and sets drama, next and danmaku toggle visibility from the
     * drama list and orientation, then hides the screenshot thumbnail for the new item.
     */
    public void resetSetting() {
        if (movieplayerType) {
            resetDanmu();
            if (dramaAdapter != null && dramaAdapter.getCount() > 0) {
                hasDrama = true;
                Configuration newConfig = getResources().getConfiguration();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Util.setVisibility(open_danmu, View.VISIBLE);
                    Util.setVisibility(video_drama, View.VISIBLE);
                    Util.setVisibility(next_btn, View.VISIBLE);
                } else {
                    Util.setVisibility(open_danmu, View.GONE);
                    Util.setVisibility(send_danmu, View.GONE);
                    Util.setVisibility(video_drama, View.GONE);
                    Util.setVisibility(next_btn, View.GONE);
                }
            } else {
                hasDrama = false;
                Util.setVisibility(open_danmu, View.GONE);
                Util.setVisibility(send_danmu, View.GONE);
                Util.setVisibility(video_drama, View.GONE);
                Util.setVisibility(next_btn, View.GONE);
            }
            Util.setVisibility(shot_picture, View.GONE);
        }
    }

    /**
     * Clears the danmaku on screen, rewinds its clock to 0 and tears down both feeds so none of
     * them keeps delivering for the previous item.
     */
    public void resetDanmu() {
        if (danmakuUtil != null) {
            danmakuUtil.clear();
            danmakuUtil.seekto(0);
        }

        if (dataUtil != null) {
            dataUtil.cancel();
            dataUtil = null;
        }

        if (liveDataUtil != null) {
            liveDataUtil.disconect();
            liveDataUtil = null;
        }
    }


    public String getCurrentUrl() {
        return currentUrl;
    }

    public VideoViewLayout setOnVideoLayoutListener(VideoLayoutListener vl) {
        this.mVideoLayoutListener = vl;
        return this;
    }

    /**
     * 分享按钮是否显示
     */
    public VideoViewLayout setTopShareBtnVisible(boolean Visible) {
        this.isShowShareBtn = Visible;
        return this;
    }

    public VideoViewLayout setPlay_position(long play_position) {
        this.play_position = play_position;
        return this;
    }


    /**
     * Only stores the flag; the orientation handlers and the lock toggle read it.
     */
    public VideoViewLayout setAutoRoate(boolean isAutoRoate) {
        this.autoRoate = isAutoRoate;
        return this;
    }

    public VideoViewLayout showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /**
     * A supplied action bar is drawn over the video, so it becomes transparent without a divider
     * each time it is shown.
     */
    private void resetActionBar() {
        if (this.actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
    }

    public VideoViewLayout setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public VideoViewLayout onOrientationLandscape() {
        // isFull is set before the bar is rebuilt, because the landscape branch and setVideoLayout
        // read it. The controller then starts hidden and danmaku is shown again.
        isFull = true;
        hideSystemUI();
        initViewByConfiguration();
        setVideoLayout();
        hide();
        resumeDanmaku();
        if (ad_layout != null || image_ad_layout != null) {
            hideDialog();
        }
        // With auto-rotate on, if the configuration still reports portrait 1 s later, orientation
        // is handed back to the sensor.
        if (autoRoate) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Configuration newConfig = getResources().getConfiguration();
                    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, 1000);
        }
        return this;
    }


    public VideoViewLayout onOrientationPortrait() {
        // Closes type-two popups first, since they are positioned for landscape controls.
        if (movieplayerType) {
            if (picturePop != null && picturePop.isShowing()) {
                picturePop.dismiss();
            }
            hideAdImage();
        }
        pauseDanmaku();
        Configuration newConfig = getResources().getConfiguration();
        // Called from init as well, so it checks the real orientation and delegates to
        // onOrientationLandscape when the device is already landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOrientationLandscape();
        } else {
            showSystemUI();
            initViewByConfiguration();
            isFull = false;
            setVideoLayout();
            hide();
            hideDialog();

            // With auto-rotate on, the type-two player returns orientation to the sensor at once
            // and type 0 after a 2 s delay.
            if (autoRoate) {
                if (movieplayerType) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }, 2000);
                }
            }
        }
        return this;
    }

    private void hideSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) context).getWindow().getAttributes();
        // Sets the window flag bit with value 1024; showSystemUI clears the same bit.
        attr.flags |= 1024;
        ((Activity) context).getWindow().setAttributes(attr);
    }

    private void showSystemUI() {
        WindowManager.LayoutParams attr = ((Activity) context).getWindow().getAttributes();
        attr.flags &= ~1024;
        ((Activity) context).getWindow().setAttributes(attr);
    }

    @SuppressLint("NewApi")
    private VideoViewLayout setVideoLayoutSize(int layoutwidth, int layoutheight) {
        // Full screen applies the stored display-size code; windowed mode fits maxWidth with the
        // aspect ratio. The controller and loading overlays are sized from the fields that
        // setVideoLayout sets before calling here.
        if (isFull) {
            int videoratio = shared.get("videoratio", 2);
            setVideoSize(videoratio);
        } else {
            int width = maxWidth;
            int height = maxWidth * ratioHeight / ratioWidth;
            video_view.setVideoSize(width, height);
        }
        controller_layout.setLayoutParams(new RelativeLayout.LayoutParams(videoViewWidth, videoViewHight));
        loading_root_layout.setLayoutParams(new RelativeLayout.LayoutParams(videoViewWidth, videoViewHight));

        ViewGroup.LayoutParams layoutpar = getLayoutParams();
        // Before the view is attached to a parent it has no layout params, so new ones are
        // created.
        if (layoutpar == null) {
            layoutpar = new ViewGroup.LayoutParams(layoutwidth, layoutheight);
        } else {
            layoutpar.width = layoutwidth;
            layoutpar.height = layoutheight;
        }
        setLayoutParams(layoutpar);
        return this;
    }

    public void setOnCompletionListener(VideoCompletionListener mVideoCompletionListener) {
        this.mVideoCompletionListener = mVideoCompletionListener;
    }

    public interface VideoCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public int getVideoViewHight() {
        return videoViewHight;
    }

    public boolean isFull() {
        return isFull;
    }

    public TextureVideoView getVideoView() {
        return video_view;
    }

    /**
     * Falls back to the seek bar when the player reports 0 or -1 or throws IllegalStateException:
     * duration 600000 and progress 500 give 300000. The -1 case uses the fallback only when
     * seek_bar is set.
     */
    public long getCurrentPosition() {
        long curpos = 0;
        try {
            curpos = video_view.getCurrentPosition();
        } catch (IllegalStateException e) {
        }
        if (curpos == 0 || (curpos == -1 && seek_bar != null)) {
            curpos = (mDuration * seek_bar.getProgress()) / 1000;
        }
        return curpos;
    }

    /**
     * Prefers the position saved by onPause and otherwise estimates it from the seek bar.
     */
    public long getResumePosition() {
        return pauseTime > 0 ? pauseTime : (mDuration * seek_bar.getProgress()) / 1000;
    }

    public ImageView getImageOnVideoView() {
        return video_view_img;
    }

    /**
     * URL shown by the previous SHOW_LOADING; it decides between the black and the transparent
     * loading backdrop.
     */
    private String old_videoUrl = null;

    public void onResume() {
        // Nothing happens until a URL is stored. An ad that is still running is resumed instead of
        // the main video.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (audioLayout != null)
                audioLayout.resume();
            if (ad_layout != null && ad_layout.isAdOn()) {
                ad_layout.loadAd(VideoViewAdLayout.AD_RESUME);
            } else {
                resumePlay();
            }
            isOnPause = false;
        }
    }

    public void resumePlay() {
        LogUtil.e("onresume " + getCurrentPosition());
        // A user pause is kept across lifecycle resumes. Coming back from onStop, the position
        // saved earlier is restored right after start.
        if (!isPause) {
            video_view.start();
            if (isonStop) {
                video_view.seekTo((int) getResumePosition());
            }

            if (ad_layout != null) {
                Util.setVisibility(ad_layout, View.GONE);
            }
            hideAdImage();
        }
        play_position = -1;

        upLoadDataStatistics(VIDEO_PLAY_PLAY);
    }

    private long pauseTime;

    public void hideDramaDialog() {
        if (dramadialog != null) {
            CustomDialog.dissmissDialog(dramadialog.getDialog());
        }
    }

    public void onPause() {
        isOnPause = true;
        // The position is saved before pausing so getResumePosition can restore it.
        pauseTime = getCurrentPosition();
        if (video_view.isPlaying()) {
            video_view.pause();
        }
        if (danmakuUtil != null) {
            danmakuUtil.pause();
        }
        if (image_ad_layout != null) {
            image_ad_layout.setVisibility(View.GONE);
        }
    }

    public void onStop() {
        // Marks the stop so the next resume seeks back, and switches a running ad into its pause
        // state.
        isonStop = true;
        if (ad_layout != null && ad_layout.isAdOn()) {
            ad_layout.loadAd(VideoViewAdLayout.PAUSE_AD);
        }
        if (image_ad_layout != null)
            Util.setVisibility(image_ad_layout, View.GONE);
        try {
            // Local cache playback is served from localhost:12345. For it, the stored watch time
            // is updated from the resume position.
            if (videoUrl.startsWith("http://localhost:12345")) {
                DownloadDBHelper.updateWatchTime(videoUrl, getResumePosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported as a pause event; onDestroy reports the stop event.
        upLoadDataStatistics(VIDEO_PLAY_PAUSE);
    }

    /**
     * Order matters: the timer is cancelled first so no further ticks post to the handler or touch
     * the player. Then danmaku, feeds and the ad are released, playback stops, the final statistic
     * goes out while videoUrl is still set, and the receiver is removed.
     */
    public void onDestroy() {
        Util.deletePicture();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (danmakuUtil != null) {
            danmakuUtil.destroy();
            danmakuUtil = null;

        }
        if (dataUtil != null) {
            dataUtil.cancel();
            dataUtil = null;
        }
        if (liveDataUtil != null) {
            liveDataUtil.onDestroy();
            liveDataUtil = null;
        }

        if (ad_layout != null) {
            ad_layout.onDestroy();
            ad_layout = null;
        }
        if (video_view.isPlaying()) {
            video_view.stopPlayback();
        }

        upLoadDataStatistics(VIDEO_PLAY_STOP);
        unregisterBroadcastReceiver();
    }

    /**
     * Used for live danmaku, where there is no next item to skip to.
     */
    public void banNextBtn() {
        next_btn.setEnabled(false);
    }

    public void resetNextBtn() {
        next_btn.setEnabled(true);
    }

    /**
     * 重置免费试看相关数据
     */
    public void resetFreePlayData() {
        // -1 turns off the trial check in getVideoViewPosition and the tip repositioning in the
        // bar animations.
        free_time = -1;
        mVideoPayListener = null;
        Util.setVisibility(video_pay_layout, View.GONE);
        Util.setVisibility(free_play_tip, View.GONE);
    }

    /**
     * 免费试看相关设置
     */
    public void setFreePlayData(int free_time, VideoPayListener vipClickListener) {
        this.free_time = free_time;
        this.mVideoPayListener = vipClickListener;
        initPayLayout();
    }


    private void initPayLayout() {
        // Zero shows the pay panel immediately with the up-front prompt; a timed trial sets the
        // other prompt and leaves the panel hidden until the limit is hit.
        if (free_time == 0) {
            pay_tiptext.setText("观看此视频请");
            Util.setVisibility(video_pay_layout, View.VISIBLE);
        } else {
            pay_tiptext.setText("试看已结束，继续观看请");
        }


        // For a user who is not logged in, characters 5 to the end of the 9-character text become
        // a white underlined link that calls goLoginOnClick.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(vip_login_in, View.VISIBLE);
            String text = "已是会员可登录观看";
            SpannableString msp = new SpannableString(text);

            msp.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.WHITE);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    if (mVideoPayListener != null) {
                        mVideoPayListener.goLoginOnClick();
                    }
                }

            }, 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vip_login_in.setHighlightColor(0);
            vip_login_in.setText(msp);
            vip_login_in.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            Util.setVisibility(vip_login_in, View.GONE);
        }


        // Listeners are replaced on each call and read mVideoPayListener when clicked, so
        // resetFreePlayData's null makes them do nothing.
        buy_vip.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mVideoPayListener != null) {
                    mVideoPayListener.vipOnClick();
                }
            }
        });
        buy_movie.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.movieOnClick();
                }
            }
        });


        if (free_time != 0 && free_time != -1) {
            setFreePlayView();
        }

    }

    private void setFreePlayView() {
        // Minutes use integer division, so 90000 ms shows 1. The spans are appended after setText
        // replaces the text, so repeated calls do not pile them up.
        free_play_tip.setText("你可以免费观看前" + free_time / 60 / 1000 + "分钟，观看全片请");
        String tiptext = "开通会员或购买影片";
        SpannableString tipmsp = new SpannableString(tiptext);
        // Characters 0 to 4 of the 9-character link text open the membership action and 5 to 9 the
        // purchase action; index 4 between them is not clickable.
        tipmsp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00b0ff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.vipOnClick();
                }
            }

        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipmsp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00b0ff"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (mVideoPayListener != null && !Util.isFastDoubleClick()) {
                    mVideoPayListener.movieOnClick();
                }
            }

        }, 5, tiptext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        free_play_tip.setHighlightColor(0);
        free_play_tip.append(tipmsp);
        free_play_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 上传播放信息
     *
     * @param event
     */
    private void upLoadDataStatistics(final String event) {
        // Nothing is sent until a video URL is stored. stay_time and duration are sent in whole
        // seconds, and stay_time counts from construction, not from the start of playback.
        if (!TextUtils.isEmpty(videoUrl)) {
            String url = ConfigureUtils.getUrl("http://statcollect.example/log/v1/playerstat/", null);
            int stay_time = (int) (System.currentTimeMillis() - _operationOccurTime);

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("device_token", Util.getDeviceToken(context));
            params.put("customer_id", Variable.APP_CUSTOM_ID);
            params.put("appid", Variable.APP_ID);
            params.put("member_id", Variable.SETTING_USER_ID);
            params.put("system", Build.VERSION.RELEASE);
            params.put("types", Build.MODEL);
            params.put("client_type", "Android");
            params.put("program_version", Variable.APP_VERSION_NAME);
            params.put("program_name", Util.getProgramName(context));
            params.put("network", Util.isWifiActive(context) ? "WiFi" : "CellNetwork");
            params.put("event", event);

            // If the player throws IllegalStateException, "isplaying" is reported as "1".
            try {
                params.put("isplaying", video_view.isPlaying() ? "1" : "0");
            } catch (IllegalStateException e) {
                params.put("isplaying", "1");
            }

            params.put("type", isLiveVideo ? "live" : "vod");
            params.put("videoid", videoid);
            params.put("name", name);
            if (!isLiveVideo) {
                params.put("column_id", column_id);
                params.put("column_name", column_name);
            }
            params.put("duration", mDuration / 1000);
            params.put("video_quality", video_quality);
            params.put("stay_time", stay_time / 1000);
            params.put("fullscreen_state", isFull ? "1" : "0");

            DataRequestUtil.getInstance(context).post(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    LogUtil.i("上传视频信息：" + response);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    LogUtil.e("上传视频信息：" + error);
                }
            }, params);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are consumed without effect while an ad is on screen or the lock is on.
        if ((ad_layout != null && ad_layout.isAdOn()) || locked || (image_ad_layout != null && image_ad_layout.isAdOn()))
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = (int) event.getX();
                y1 = (int) event.getY();

                // The half is chosen from the raw X position against half of Variable.HEIGHT, the
                // landscape width: the left half adjusts brightness and the right half volume.
                int half_screen = (int) event.getRawX();
                if (half_screen > Variable.HEIGHT / 2) {
                    position = 1;
                } else {
                    position = 0;
                }

                // Snapshots volume, brightness and per-mille progress at touch-down; the move
                // handlers apply offsets to these values instead of accumulating changes.
                curVolume = vertical_seek_bar.getProgress();
                currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentLigth = getLightness(context);

                curPlayRate = seek_bar.getProgress();
                isMove = false;

                adjustlightorvolume = false;
                adjustprogress = false;
                break;
            case MotionEvent.ACTION_UP:
                // A quick repeat reported by Util.isFastDoubleClick toggles play and pause;
                // otherwise the lift toggles the controller.
                if (Util.isFastDoubleClick()) {
                    doPauseResume();
                } else {
                    if (isShow) {
                        hide();
                    } else {
                        show();
                    }
                    isMove = false;
                }
                {
                    // Clearing the last-move markers and the stall baseline prepares the next
                    // gesture and keeps a seek from looking like a stall.
                    oldX = 0;
                    oldY = 0;
                    old_poaition = -1;
                }
                adjustlightorvolume = false;
                adjustprogress = false;
                break;
            case MotionEvent.ACTION_MOVE:
                x2 = (int) event.getX();
                y2 = (int) event.getY();

                int absy = Math.abs(y1 - y2);
                int absx = Math.abs(x1 - x2);

                if (oldY == 0) {
                    oldY = y1;
                }
                if (oldX == 0) {
                    oldX = x1;
                }
                double angle = Math.toRadians(15);

                // The mode is chosen by distance from the touch-down point: more than 150 px
                // horizontally gives seeking, otherwise more than 150 px vertically gives
                // brightness or volume. The flags are only cleared on down and up, so a mode stays
                // once set, and seeking takes priority if both get set.
                if (absx > ACTION_DISTANCE) {
                    adjustprogress = true;
                } else if (absy > ACTION_DISTANCE) {
                    adjustlightorvolume = true;
                }

                if (adjustprogress) {
                    isMove = true;
                    show(0);
                    // Acts only within 15 degrees of the axis, tan(15°) ≈ 0.268: a drag of 300 px
                    // across and 60 px down gives 0.2 and seeks, while 100 px down gives 0.333 and
                    // is ignored.
                    double tan = (double) absy / absx;
                    if (tan < Math.tan(angle)) {
                        if (Variable.VIDEOPLAYERTYPE == 0) {
                            if (x1 > x2) {
                                right2Left(x1 - x2);
                            } else {
                                left2Right(x2 - x1);
                            }
                        } else if (movieplayerType && !isFull) {
                            if (x1 > x2) {
                                right2Left(x1 - x2);
                            } else {
                                left2Right(x2 - x1);
                            }
                        } else if (movieplayerType && isFull) {
                            // Full-screen type-two seeking uses the total distance from
                            // touch-down, and the comparison with the previous move only picks the
                            // direction icon.
                            if (oldX - x2 > 0) {
                                adjustProgress(x2 - x1, false);
                            } else {
                                adjustProgress(x2 - x1, true);
                            }
                            oldX = x2;
                        }
                    }
                } else if (adjustlightorvolume) {
                    isMove = true;
                    show(0);
                    double tan = (double) absx / absy;
                    if (tan < Math.tan(angle)) {
                        // Type 0 in full screen moves the volume slider by the total distance.
                        // Type two in full screen steps brightness or volume by the sign of the
                        // movement since the previous event.
                        if (Variable.VIDEOPLAYERTYPE == 0 && isFull) {
                            if (isFull) {
                                Util.setVisibility(volume_layout, View.VISIBLE);
                            }
                            if (y1 > y2) {
                                down2up(y1 - y2);
                            } else {
                                up2down(y2 - y1);
                            }
                        } else if (isFull) {
                            if (position == 0) {
                                lightAdjust(oldY - y2);
                            } else {
                                volumeAdjust(oldY - y2);
                            }
                            oldY = y2;
                        }
                    }
                }
                isMove = false;
                break;
        }
        return true;
    }

    /**
     * Converts the horizontal distance to per mille of the video width and adds it to the progress
     * at touch-down. Width 1920 and distance 384 give 200, so progress 300 becomes 500 and the
     * video seeks to mDuration * 500 / 1000. Outside 0 to 1000 only the label changes.
     */
    private void adjustProgress(int distance, boolean left2right) {
        Util.setVisibility(new_progress_layout, View.VISIBLE);
        if (Variable.VIDEO_CAN_GESTURE) {
            new_progress_total.setText(Util.generateTime(mDuration));
            double pro = (1000 * distance) * 1.0d / videoViewWidth;
            if (left2right) {
                new_progress_icon.setImageResource(R.drawable.video_typetwo_left_to_right);
            } else {
                new_progress_icon.setImageResource(R.drawable.video_typetwo_right_to_left);
            }
            int setpro = (int) (curPlayRate + pro);
            if (setpro <= 1000 && setpro >= 0) {
                seek_bar.setProgress(setpro);
                video_view.seekTo((int) ((mDuration * setpro) / 1000));
                new_progress_start.setText(Util.generateTime((mDuration * setpro) / 1000));
                if (danmakuUtil != null) {
                    danmakuUtil.seekto((mDuration * setpro) / 1000);
                }
            } else if (setpro <= 0) {
                new_progress_start.setText(Util.generateTime(0L));
            } else if (setpro == 1000) {
                new_progress_start.setText(Util.generateTime(mDuration));
            }
        }
    }

    public void volumeAdjust(int delatY) {
        // Moves one step per move event, whatever the distance. A positive delta means the finger
        // moved up since the last event and raises the volume.
        int current = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volume = current;
        if (delatY > 0) {
            volume++;
            setVolume(volume);
        } else if (delatY < 0) {
            volume--;
            setVolume(volume);
        }
    }

    public void setVolume(int volume) {
        Util.setVisibility(new_volume_layout, View.VISIBLE);
        if (Variable.VIDEO_CAN_GESTURE) {
            // Clamps to 0 to maxVolume and shows a percentage, so 7 of 15 shows 46; the ends show
            // "0" and "100". The overlay appears even when gestures are disabled, but the volume
            // changes only when they are enabled.
            if (volume <= 0) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 8);
                new_volume_value.setText("0");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_left_volumn);
            } else if (volume >= maxVolume) {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 8);
                new_volume_value.setText("100");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_right_volumn);
            } else {
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 8);
                int transformatVolume = volume * 100 / maxVolume;

                new_volume_value.setText(transformatVolume + "");
                new_volume_icon.setImageResource(R.drawable.video_typetwo_more_right_volumn);
            }
        }
    }


    private void lightAdjust(float delatY) {
        // Starts from the window's brightness override clamped to 0.01 to 1.0, so a window without
        // an override starts at 0.01, and moves 0.01 per move event in the direction of the
        // finger.
        float transformatLight = getLightness(context);
        if (transformatLight >= 1.0f) {
            transformatLight = 1.0f;
        } else if (transformatLight <= 0.01f) {
            transformatLight = 0.01f;
        }

        if (delatY > 0) {
            transformatLight += 0.01;
            setLightness(context, transformatLight);
        } else if (delatY < 0) {
            transformatLight -= 0.01;
            setLightness(context, transformatLight);
        }


    }

    /**
     * Only the label depends on the gesture setting; the window brightness is written in both
     * cases. Exceptions, such as a non-Activity context, are swallowed.
     */
    public void setLightness(Context context, float transformatLight) {
        try {
            Util.setVisibility(new_light_layout, View.VISIBLE);
            if (Variable.VIDEO_CAN_GESTURE) {
                if (transformatLight <= 0) {
                    new_light_value.setText("0");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_left);
                } else if (transformatLight >= 1.0f) {
                    new_light_value.setText("100");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_right);
                } else {
                    new_light_value.setText((int) (transformatLight * 100) + "");
                    new_light_icon.setImageResource(R.drawable.video_typetwo_more_light_right);
                }
            }
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.screenBrightness = transformatLight;
            ((Activity) context).getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the window's override value, which stays at the platform default of -1 until
     * something sets it; callers clamp the result.
     */
    public static float getLightness(Context context) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        return lp.screenBrightness;
    }


    /**
     * INVISIBLE keeps the overlays' space in the layout, unlike the GONE used by hide.
     */
    public void hideMediaSetting() {
        Util.setVisibility(new_volume_layout, View.INVISIBLE);
        Util.setVisibility(new_light_layout, View.INVISIBLE);
        Util.setVisibility(new_progress_layout, View.INVISIBLE);
    }

    private void up2down(int delatY) {
        if (Variable.VIDEO_CAN_GESTURE) {
            // Type-0 volume by drag: maxVolume * distance / view height is taken from the volume
            // at touch-down. Max 15, height 1080 and a 360 px drag give 5 steps, so 10 becomes 5.
            // Results below 0 are ignored, not clamped.
            double pro = (maxVolume * delatY) * 1.0d / videoViewHight;
            int setpro = (int) (curVolume - pro);
            if (setpro >= 0) {
                vertical_seek_bar.setProgress(setpro);
            }
        }
    }

    private void down2up(int delatY) {

        if (Variable.VIDEO_CAN_GESTURE) {
            // Same scale as up2down in the other direction; results above maxVolume are ignored.
            double pro = (maxVolume * delatY) * 1.0d / videoViewHight;
            int setpro = (int) (curVolume + pro);
            if (setpro <= maxVolume) {
                vertical_seek_bar.setProgress(setpro);
            }
        }
    }

    private void left2Right(int deltaX) {
        if (Variable.VIDEO_CAN_GESTURE && seek_bar.getDragEnable()) {
            // Per-mille seek from the progress at touch-down; results of 1000 or more are ignored.
            // Danmaku follows only in full screen on the type-two player.
            double pro = (1000 * deltaX) * 1.0d / videoViewWidth;
            int setpro = (int) (curPlayRate + pro);
            if (setpro < 1000) {
                seek_bar.setProgress(setpro);
                video_view.seekTo((int) ((mDuration * setpro) / 1000));

                if (isFull && movieplayerType && danmakuUtil != null) {
                    danmakuUtil.seekto((mDuration * setpro) / 1000);
                }
            }
        }
    }

    private void right2Left(int deltaX) {
        if (Variable.VIDEO_CAN_GESTURE && seek_bar.getDragEnable()) {
            // Mirror of left2Right; results of 0 or less are ignored, and danmaku follows only
            // when its view reports itself shown.
            double pro = (1000 * deltaX) * 1.0d / videoViewWidth;
            int setpro = (int) (curPlayRate - pro);
            if (setpro > 0) {
                seek_bar.setProgress(setpro);
                video_view.seekTo((int) ((mDuration * setpro) / 1000));

                if (isFull && movieplayerType && danmakuUtil.isShow()) {
                    danmakuUtil.seekto((mDuration * setpro) / 1000);
                }
            }
        }
    }


    /**
     * Gesture state written by onTouchEvent. maxVolume comes from initView; ACTION_DISTANCE is the
     * 150 px travel needed before a drag picks a mode.
     */
    private int maxVolume;
    int curVolume, curPlayRate;
    float currentLigth;
    int x1 = 0, y1 = 0, x2 = 0, y2 = 0, position = 0;
    boolean adjustlightorvolume = false, adjustprogress = false, isMove, locked = false;
    int oldX = 0;
    int oldY = 0;
    final int ACTION_DISTANCE = 150;


    public void initAdData(AdBaseBean adbasebean, String url) {
        // Without ad data the URL plays at once. Otherwise the URL is only stored and the
        // controller hidden, so the ad layout runs first.
        if (adbasebean == null || adbasebean.isNull()) {
            setVideoUrl(url);
            return;
        }

        this.adbasebean = adbasebean;
        hide();
        setVideoUrlOnly(url);
        resetSetting();
        // Ad layouts from an earlier call are found by tag, destroyed and removed, so only one ad
        // layout is attached at a time.
        View image = findViewWithTag("IMAGE_AD");
        View video = findViewWithTag("VIDEO");
        if (image != null) {
            image_ad_layout.onDestroy();
            image_ad_layout = null;
            removeView(image);
        }

        if (video != null) {
            ad_layout.onDestroy();
            ad_layout = null;
            removeView(video);
        }

        // Type 0 uses an image ad layout; the type-two player uses a video ad layout sized to the
        // current video box.
        if (!movieplayerType) {
            image_ad_layout = new ImageViewAdLayout(context);
            addView(image_ad_layout);
            image_ad_layout.initAdLayout(adbasebean, url, this, mVideoLayoutListener);
            image_ad_layout.initValue(ratioWidth, ratioHeight, maxWidth);
            image_ad_layout.setTag("IMAGE_AD");
        } else {
            ad_layout = new VideoViewAdLayout(context);
            addView(ad_layout);
            ad_layout.initAdLayout(adbasebean, url, this, mVideoLayoutListener);
            ad_layout.setLayoutParams(new LayoutParams(videoViewWidth, videoViewHight));
            ad_layout.initValue(ratioWidth, ratioHeight, maxWidth);
            ad_layout.setTag("VIDEO");
        }

    }

    public void initAudioLayut() {
        // Type 0 only. Auto-rotate and the requested orientation are saved and portrait is forced.
        // The audio panel is added once, tagged so later calls find it, and the full-screen button
        // is hidden.
        if (movieplayerType) {
            return;
        }
        currentAutoRotate = autoRoate;
        autoRoate = false;
        currentOrientation = ((Activity) context).getRequestedOrientation();
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View audiolayout = audio_layout.findViewWithTag("AUDIOLAYOUT");
        if (audiolayout == null) {
            audioLayout = new VideoViewAudioLayout(context);
            audio_layout.addView(audioLayout);
            audioLayout.setAudioLogo(logo_url);
            audioLayout.setTag("AUDIOLAYOUT");
            Util.setVisibility(full_screen, View.GONE);
        }
    }

    public void removeAudioLayout() {
        // Restores the saved auto-rotate flag. If the saved orientation was the sensor, portrait
        // is requested. The panel is removed and the full-screen button shown again only when it
        // was added.
        if (!movieplayerType) {
            is_audio = false;
            autoRoate = currentAutoRotate;
            if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            View audiolayout = audio_layout.findViewWithTag("AUDIOLAYOUT");
            if (audiolayout != null && audioLayout != null) {
                audio_layout.removeView(audioLayout);
                Util.setVisibility(full_screen, View.VISIBLE);
            }
        }
    }

    /**
     * stream_name of the selected rate; it stays empty until a rate list arrives, and an empty
     * value means the first rate.
     */
    private String currentRateType = "";

    private String getCurrentRateType() {
        return currentRateType;
    }

    /**
     * With more than one rate, picks the first rate's m3u8 when none is selected, or else the rate
     * whose stream_name matches; the last match wins and also sets video_quality. No match returns
     * video_url unchanged. Shorter lists return the argument untouched.
     */
    public String getCurrentRateUrl(ArrayList<VideoRateBean> mLiveChannelRateList, String video_url) {
        if (mLiveChannelRateList != null && mLiveChannelRateList.size() > 1) {
            String currentRateType = getCurrentRateType();
            if (TextUtils.isEmpty(currentRateType)) {
                video_url = mLiveChannelRateList.get(0).getM3u8();
            } else {
                for (VideoRateBean ratebean : mLiveChannelRateList) {
                    if (currentRateType.equals(ratebean.getStream_name())) {
                        video_url = ratebean.getM3u8();
                        video_quality = ratebean.getStream_name();
                    }
                }

            }
            setLiveChannelRateList(mLiveChannelRateList);
        }
        return video_url;
    }

    public void setLiveChannelRateList(ArrayList<VideoRateBean> mLiveChannelRateList) {
        this.mLiveChannelRateList = mLiveChannelRateList;
        // The first non-empty list selects its first entry and labels the switch; later lists keep
        // the current choice.
        if (TextUtils.isEmpty(currentRateType) && mLiveChannelRateList != null && mLiveChannelRateList.size() > 0) {
            VideoRateBean bean = mLiveChannelRateList.get(0);
            currentRateType = bean.getStream_name();
            switch_videorate.setText(bean.getName());
            if (mLiveChannelRateList.size() > 1) {
                Util.setVisibility(switch_videorate, View.VISIBLE);
            }
        }
    }

    private ArrayList<VideoChannelBean> streams;
    private VideoStreamAdapter streamAdapter;

    private void initNewRatePop() {
        // A second tap closes an open popup. Opening it shows the controller for 10 s, or leaves
        // the current timeout when already shown.
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        } else {
            show(10000);
            // The row list and its enabled flags are built only on the first open; later opens
            // just refresh the adapter.
            if (video_pop_layout == null) {
                video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
                ListView videoplayer_poplist = (ListView) video_pop_layout
                        .findViewById(R.id.videoplayer_poplist);
                streamAdapter = new VideoStreamAdapter();

                streams = new ArrayList<VideoChannelBean>();
                streams.add(new VideoChannelBean("高清", false));
                streams.add(new VideoChannelBean("标清", false));
                streams.add(new VideoChannelBean("流畅", false));
                streams.add(new VideoChannelBean("自动", true));

                streamAdapter.appendData(streams);

                if (mLiveChannelRateList != null) {
                    for (int position = 0; position < mLiveChannelRateList.size(); position++) {
                        VideoRateBean bean = mLiveChannelRateList.get(position);
                        // Rows are fixed: 0 = "720p", 1 = "hd", 2 = "sd", 3 = auto. A row is
                        // enabled when a matching stream exists. A click looks up the stream
                        // whose name matches the clicked row; the auto row takes the fourth one.
                        if (bean.getStream_name().equals("720p")) {
                            streams.get(0).setState(true);
                        } else if (bean.getStream_name().equals("hd")) {
                            streams.get(1).setState(true);
                        } else if (bean.getStream_name().equals("sd")) {
                            streams.get(2).setState(true);
                        }
                    }
                }

                videoplayer_poplist.setAdapter(streamAdapter);
                videoplayer_poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mLiveChannelRateList != null) {
                            // Rows 0 to 2 take the last rate whose stream_name matches the row.
                            // Row 3 takes the fourth rate, or nothing when there are fewer than
                            // four; with rates [sd, hd], row 1 selects hd and row 3 does nothing.
                            // Without a match the popup stays open.
                            String[] rowNames = {"720p", "hd", "sd"};
                            VideoRateBean bean = position >= rowNames.length && position < mLiveChannelRateList.size()
                                    ? mLiveChannelRateList.get(position) : null;
                            if (position < rowNames.length) {
                                for (VideoRateBean rate : mLiveChannelRateList) {
                                    if (rowNames[position].equals(rate.getStream_name())) {
                                        bean = rate;
                                    }
                                }
                            }
                            if (bean != null) {
                                currentRateType = bean.getStream_name();
                                mVideoLayoutListener.loadVideoUrl(bean.getM3u8());
                                switch_videorate.setText(streams.get(position).getStreamname());
                                videorateName = streams.get(position).getStreamname();
                                switchrate_pop.dismiss();
                                streamAdapter.setType(position);
                            }
                        }
                        if (mVideoLayoutListener != null) {
                        }
                    }
                });
            } else {
                streamAdapter.notifyDataSetChanged();
            }

            int offsetY = switch_videorate.getMeasuredWidth();

            // 52 dp wide and four 38 dp rows high, centred under the switch and 10 px below it.
            switchrate_pop = new PopupWindow(video_pop_layout, Util.toDip(52),
                    Util.toDip(38) * 4, true);
            switchrate_pop.setFocusable(true);
            switchrate_pop.setOutsideTouchable(true);
            switchrate_pop.setBackgroundDrawable(new BitmapDrawable());
            switchrate_pop.setAnimationStyle(R.style.popAnimationFade);
            switchrate_pop.showAsDropDown(switch_videorate, -Util.toDip(52) / 2 + offsetY / 2, 10, Gravity.BOTTOM);
            switch_videorate.setChecked(true);
        }
    }

    private List<Map<String, String>> switchratelist = new ArrayList<Map<String, String>>();

    /**
     * Type-0 popup. Titles are rebuilt from the current rate list on each open; the adapter wraps
     * the same list object, so notifyDataSetChanged picks up the new titles. It is 25 dp per row,
     * and dismissing it unchecks the switch.
     */
    private void initRatePop() {
        if (mLiveChannelRateList == null || mLiveChannelRateList.size() == 0) {
            return;
        }
        if (switchrate_pop != null && switchrate_pop.isShowing()) {
            switchrate_pop.dismiss();
        } else {

            switchratelist.clear();

            for (VideoRateBean bean : mLiveChannelRateList) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("title", bean.getName());
                switchratelist.add(params);
            }

            if (this.video_pop_layout == null) {
                this.video_pop_layout = LayoutInflater.from(context).inflate(R.layout.video_pop_layout, null, false);
                ListView videoplayer_poplist = (ListView) this.video_pop_layout.findViewById(R.id.videoplayer_poplist);
                adapter = new SimpleAdapter(context, switchratelist, R.layout.video_pop_item,
                        new String[]{"title"}, new int[]{R.id.videorate_type});
                videoplayer_poplist.setAdapter(adapter);
                videoplayer_poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are in the same order as mLiveChannelRateList, so the position
                        // indexes it directly.
                        VideoRateBean bean = mLiveChannelRateList.get(position);
                        currentRateType = bean.getStream_name();
                        switch_videorate.setText(bean.getName());
                        videorateName = bean.getName();
                        switchrate_pop.dismiss();
                        if (mVideoLayoutListener != null) {
                            mVideoLayoutListener.loadVideoUrl(bean.getM3u8());
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }

            switchrate_pop = CustomPopup.initPopupWindow(this.video_pop_layout,
                    switch_videorate, 1, Util.toDip(42),
                    switchratelist.size() * Util.toDip(25), 0, null, new CustomPopup.PopTouchListener() {
                        @Override
                        public void setOnDismissListener() {
                            switch_videorate.setChecked(false);
                        }
                    });
            switch_videorate.setChecked(true);
        }
    }

    /**
     * Draws the four fixed rate rows. index starts at 1, so the second row is highlighted until a
     * selection is made. The selected row is green even when disabled; other rows are white when
     * enabled and gray when not.
     */
    public class VideoStreamAdapter extends DataListAdapter {

        private int index = 1;

        private void setType(int position) {
            this.index = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.video_typetwo_pop_item, null);
            }
            VideoChannelBean bean = (VideoChannelBean) items.get(position);

            TextView videorate_type = (TextView) ViewHolder.getView(convertView, R.id.videorate_type);
            videorate_type.setText(bean.getStreamname());

            if (index == position && index != -1) {
                videorate_type.setTextColor(Color.parseColor("#FF19C06E"));
            } else if (bean.isState()) {
                videorate_type.setTextColor(Color.WHITE);
            } else if (!bean.isState()) {
                videorate_type.setTextColor(Color.GRAY);
            }
            return convertView;
        }
    }

}
