/*
 * Shows one live audio channel and drives its playback through AudioService. When the view is
 * first built, the channel detail is requested and may start playback. A
 * MixMediaLiveProgramFragment child is added, and it reports back through the MixMediaListener
 * callbacks. Play, resume and pause all go through one Handler, which sends AudioService an intent
 * carrying a "state" extra. Broadcast receivers then mirror the service's progress and state into
 * the seek bar, the clock texts, the button icon and a spinning channel logo. The shared `play`
 * string holds the last known state and decides what a button tap does; saveSharePre persists it
 * for the quick-entry window.
 */
package com.zenbefen.android.factory.fragment;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService2;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the listener of the child program fragment, which calls setProgramText with the chosen
 * program and loadVideoHandler with its stream address.
 */
public class MixMediaLiveDetailAudioFragment extends BaseSimpleFragment implements MixMediaListener {
    private RelativeLayout control_layout;
    private ImageView pause_btn;
    private SeekBar seek_bar;
    private TextView cur_time;
    private TextView time_line;
    private TextView end_time;

    private RelativeLayout root_layout;
    private RelativeLayout top_layout;
    private ImageView mixmedia_detail_img;
    private CircleImageView mixmedia_detai_channel_logo;
    private FrameLayout program_layout;

    private MediaStateBroadcastReceiver stateReceiver;
    private MyProgressBroadCastReceiver receiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MixMediaLiveProgramFragment mLive2ProgramFragment;

    /**
     * Channel id used for the detail request, the "live_play_id" preference, every outLink sent to
     * the service and the share link.
     */
    private String id_2 = "";// 频道id
    /**
     * Read from the "live_play_position" preference in onResume, defaulting to -1 when nothing was
     * saved.
     */
    private int nowPosition = 0;
    /**
     * Holds "play", "playing", "pause" or "stop", or whatever else the state broadcast carries.
     * The Handler, the receivers and onResume write it; the pause button and saveSharePre read it.
     */
    private String play;// 播放状态
    /**
     * Message codes for `handler`; loadVideoHandler posts the literal 0, which is this value.
     */
    private final static int STATE_PLAY = 0;// 播放
    private final static int STATE_PLAYING = 1;// 继续播放
    private final static int STATE_PAUSE = 2;// 暂停
    private int day = 0;
    private boolean isFirst = true;// 默认打开展示最新节目
    private String channel_name = "";// 频道名称
    private String program_name = "";// 节目名称
    private String logo = "";// 显示分享图片
    private String content_url = "";// 分享链接地址
    private String live_shareImage_isLogo;
    private String brief;// 分享简介

    /**
     * 点击播放
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:// 播放
                    // Saved before the service starts, so a later getChannelData for the same
                    // channel finds this id and does not restart playback.
                    mSharedPreferenceService.put("live_play_id", id_2);
                    AudioService.MODE = "live";
                    Intent it = new Intent(mContext, AudioService.class);
                    it.putExtra("state", "play");
                    // The stream address travels as the message object; only this case passes a
                    // url, while resume and pause act on whatever the service already holds.
                    it.putExtra("url", msg.obj + "");
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id_2);
                    it.putExtra("outLink", Go2Util.join(sign, "MixMediaLiveDetail", params));
                    mContext.startService(it);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                    // On the first call this creates and starts the rotation animator; later calls
                    // only toggle its pause flag.
                    setAnimation(true);
                    play = "play";
                    break;
                case STATE_PLAYING:// 继续播放
                    Intent it1 = new Intent(mContext, AudioService.class);
                    it1.putExtra("state", "playing");
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("id", id_2);
                    it1.putExtra("outLink", Go2Util.join(sign, "MixMediaLiveDetail", params2));
                    mContext.startService(it1);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                    play = "playing";
                    setAnimation(true);
                    break;
                case STATE_PAUSE:// 暂停
                    Intent it2 = new Intent(mContext, AudioService.class);
                    it2.putExtra("state", "pause");
                    Map<String, String> params3 = new HashMap<>();
                    params3.put("id", id_2);
                    it2.putExtra("outLink", Go2Util.join(sign, "MixMediaLiveDetail", params3));
                    mContext.startService(it2);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
                    play = "pause";
                    setAnimation(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 切换动画
     */
    private Animation anim_top_in;
    private Animation anim_top_out;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private boolean isShow = true;
    /**
     * Shares the value 2 with STATE_PAUSE, but the two are handled by different Handler objects,
     * so they never meet.
     */
    private static final int HIDE_CONTROLBAR = 2;
    /**
     * Hides the action bar and control bar when the delayed HIDE_CONTROLBAR message arrives,
     * unless they are already hidden.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    if (isShow) hide();
                    break;

                default:
                    break;
            }
        }

        ;
    };
    private Map<String, String> sharemap;
    /**
     * The "canShowQuickEntry" template value, "0" by default. Only "1" makes the back button call
     * saveSharePre.
     */
    private String isOpenQuitEnter;

    /**
     * 加载布局
     */
    private void bindViews() {
        control_layout = mContentView.findViewById(R.id.control_layout);
        pause_btn = mContentView.findViewById(R.id.pause_btn);
        seek_bar = mContentView.findViewById(R.id.seek_bar);
        cur_time = mContentView.findViewById(R.id.cur_time);
        time_line = mContentView.findViewById(R.id.time_line);
        end_time = mContentView.findViewById(R.id.end_time);

        root_layout = mContentView.findViewById(R.id.root_layout);
        top_layout = mContentView.findViewById(R.id.top_layout);
        mixmedia_detail_img = mContentView.findViewById(R.id.mixmedia_detail_img);
        mixmedia_detai_channel_logo = mContentView.findViewById(R.id.mixmedia_detai_channel_logo);
        program_layout = mContentView.findViewById(R.id.program_layout);

    }

    /**
     * Only stores the channel id; all views and requests are created later in getContentView.
     */
    public MixMediaLiveDetailAudioFragment(String id) {
        this.id_2 = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built and wired only once; later calls return the cached view without
        // requesting data or registering receivers again.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.mixmedia_audio_layout, null);
            bindViews();
            getChannelData();
            initView();
            initReceiver();
            setListeners();
            isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "canShowQuickEntry", "0");
            // If the floating window service is running, the quick-entry flag is cleared and the
            // service is stopped while this screen is open.
            boolean isRun = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2");
            if (isRun) {
                Variable.OPENSHOWQUICKENTRY = "0";
                mContext.stopService(new Intent(mContext, FloatWindowService2.class));
            }
        }
        // The cached view may still be attached to an earlier parent, and Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * All three actions are prefixed with the package name so that only this app's broadcasts
     * match. onDetach unregisters each receiver.
     */
    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        mContext.registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));
        stateReceiver = new MediaStateBroadcastReceiver();
        mContext.registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
        telReceiver = new TelephoneBroadcastReceiver();
        mContext.registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
    }


    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Menu id 3 added here is routed to share() in onMenuClick.
     */
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);

        boolean isOpenShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true);
        if (isOpenShare) {
            int pading = Util.toDip(12);
            ImageView menuView = new ImageView(mContext);
            menuView.setPadding(pading, pading, pading, pading);
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.mixmedia_share_icon);
            actionBar.addMenu(3, menuView);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Id -2 is the back action; the playback state is saved after leaving, and only when quick
        // entry is enabled.
        switch (mid) {
            case -2:
                goBack();
                if (!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1", isOpenQuitEnter)) {
                    saveSharePre();
                }
                break;
            case 3:
                share();
                break;

            default:
                break;
        }
    }

    /**
     * Restores the saved zone, position and play state, then picks the button icon from the state.
     * A state of "play" or "playing" shows the pause icon; anything else shows the play icon.
     */
    @Override
    public void onResume() {
        super.onResume();
        day = mSharedPreferenceService.get("live_play_zone", 0);
        nowPosition = mSharedPreferenceService.get("live_play_position", -1);
        play = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(play) || "playing".equals(play)) {
            ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
        } else if ("pause".equals(play)) {
            ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
        } else {
            ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        if (animator != null) {
            animator.cancel();
        }

        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
    }

    private void initView() {
        initAnim();
        // Passes the current values of day, nowPosition and isFirst. At this point, on first
        // creation, these are still the field defaults, because onResume has not yet read the
        // preferences.
        mLive2ProgramFragment = new MixMediaLiveProgramFragment(module_data, channel_name, id_2, day, nowPosition, isFirst, true);
        mLive2ProgramFragment.setLiveInteractiveListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
        show();
    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    /**
     * The pause button toggles on `play`. Any playing state pauses, "pause" resumes, and anything
     * else (nothing chosen yet, or "stop") asks the user to pick a program.
     */
    private void setListeners() {
        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast("请选择要播放的节目", 0);
                }
            }
        });

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is the percentage set by the progress receiver, so the seek target
                // is sent as 0 to 100 to whoever listens for the ".seekBar" action.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Tapping the top area toggles the action bar and control bar.
        top_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShow) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    /**
     * Shows both bars with their slide-in animations. It then removes any pending HIDE_CONTROLBAR
     * message and posts a new one, so every show restarts the 5000 ms countdown to hiding.
     */
    private void show() {
        this.isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        Util.startAnimation(actionBar, anim_top_in);
        Util.setVisibility(control_layout, View.VISIBLE);
        Util.startAnimation(control_layout, anim_bottom_in);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) hide();
            }
        }, 5000);
        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * Sets isShow first, so a pending hide message or runnable finds the bars already hidden and
     * does nothing.
     */
    private void hide() {
        this.isShow = false;
        Util.setVisibility(actionBar, View.GONE);
        Util.startAnimation(actionBar, anim_top_out);
        Util.setVisibility(control_layout, View.GONE);
        Util.startAnimation(control_layout, anim_bottom_out);
    }

    /***************************************进度条信息***********************************************/
    // 进度信息广播
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0 && position > 0) {
                Util.setVisibility(time_line, View.VISIBLE);
                // Multiplying before dividing keeps the percentage from truncating to 0, and the
                // long product avoids int overflow. For example, position 30000 and total 120000
                // give 3000000 / 120000 = 25.
                int progress = (int) ((position * 100) / (total));
                seek_bar.setProgress(progress);
                seek_bar.invalidate();
                String time = Util.generateTime(position);
                cur_time.setText(time);

                end_time.setText(Util.generateTime(total));
            } else {
                Util.setVisibility(time_line, View.INVISIBLE);
                if (end_time != null) {
                    end_time.setText("");
                }
                if (cur_time != null) {
                    cur_time.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
            }
        }

    }

    /**
     * Besides keeping the names for sharing, this persists them. saveSharePre refuses to save when
     * "live_play_name" is empty.
     */
    @Override
    public void setProgramText(String channel_name, String name) {
        this.channel_name = channel_name;
        this.program_name = name;
        mSharedPreferenceService.put("live_play_program", channel_name);
        mSharedPreferenceService.put("live_play_name", name);
        mSharedPreferenceService.put("live_play_logo", logo);
    }

    /**
     * Without a connection it only shows a toast. An empty url is ignored; otherwise STATE_PLAY is
     * posted with the url, so the service starts on the Handler's thread.
     */
    @Override
    public void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取数据
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (!TextUtils.isEmpty(id_2)) {
            String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id_2;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    if (!Util.isEmpty(response)) {
                        try {
                            // Only the first parsed channel is used; any parse failure or empty
                            // list ends in the catch and leaves the screen unfilled.
                            MixMediaChannelBean bean = (MixMediaChannelBean) MixMediaJsonParse.getChannelData(response).get(0);
                            channel_name = bean.getName();
                            sharemap = bean.getShareMap();
                            logo = bean.getLogo_square();
                            brief = bean.getBrief();
                            content_url = bean.getContent_url();

                            actionBar.setTitle("");
                            actionBar.setTitle(channel_name);
                            ImageLoaderUtil.loadingImg(mContext, logo, mixmedia_detai_channel_logo, R.drawable.mixmedia_detail_channel_defimg, Util.toDip(95), Util.toDip(95));

                            setProgramText(channel_name, bean.getCur_program_name());// 设置直播详情话筒旁的节目信息
                            // Auto-play happens only when the saved playing channel differs from
                            // this one. Reopening the channel that is already playing leaves its
                            // playback untouched.
                            if (!id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                                isFirst = true;
                                loadVideoHandler(bean.getM3u8(), null);// 播放音频
                                day = 0;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    if (Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });

        }
    }

    /**
     * 分享
     */
    public void share() {
        String live_shareCopy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String live_shareCopy_suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = "直播分享: " + program_name + " 正在热播";
        if (!TextUtils.isEmpty(live_shareCopy_prefix)) {
            title = live_shareCopy_prefix + " " + program_name;
        }
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(content_url)) {
            // Falls back to the app's default share address when the channel detail supplied none.
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        String shareUrl = content_url;
        if (!TextUtils.isEmpty(content_url)) {
            // The link parameters follow an existing query after an "&" or begin a new query.
            if (content_url.contains("?")) {
                shareUrl = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id_2;
            } else {
                shareUrl = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id_2;
            }
        }
        bundle.putString("content", brief);
        // The logo is attached as "pic_url" unless live_shareImage_isLogo equals "1".
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(live_shareCopy_suffix)) {
            bundle.putString("share_from", live_shareCopy_suffix);
        }
        bundle.putString("title", title);
        bundle.putString("content_url", shareUrl);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }


    /****************************
     * 动画
     *****************************************************/
    private ObjectAnimator animator = null;

    /**
     * The first call creates and starts the animator whatever isRotat is. After that, true resumes
     * only if the listener is paused, and false asks the listener to freeze.
     */
    @SuppressLint("NewApi")
    private void setAnimation(boolean isRotat) {
        if (animator == null) {
            // Rotates the logo from -1 to 359 degrees in 20000 ms at constant speed, restarting
            // forever, which is one full turn every 20 seconds.
            animator = ObjectAnimator.ofFloat(mixmedia_detai_channel_logo, "rotation",
                    new float[]{-1, 359});
            //ofFloat时指定操作对象,属性方法，一系列值
            animator.setDuration(20000);//持续时间
            animator.setInterpolator(new LinearInterpolator());//执行速度
            animator.setRepeatCount(ObjectAnimator.INFINITE);//重复次数
            animator.setRepeatMode(ObjectAnimator.RESTART);//重复模式（重新开始或还原继续）
            animator.addUpdateListener(animatorUpdateListener);

            animator.start();
        } else {
            if (isRotat) {
                if (animatorUpdateListener.isPause) animatorUpdateListener.play();
            } else
                animatorUpdateListener.pause();
        }
    }

    /**
     * 实现动画的暂停与恢复
     */
    MyAnimatorUpdateListener animatorUpdateListener = new MyAnimatorUpdateListener();

    @TargetApi(12)
    class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Set by pause() to request the freeze; isPaused records that the freeze has already been
         * applied, so the time and fraction are captured only once per pause.
         */
        private boolean isPause = false;
        private boolean isPaused = false;
        private float fraction = 0f;
        private long mCurrentPlayTime = 0;

        public boolean isPause() {
            return isPause;
        }

        public void pause() {
            isPause = true;
        }

        /**
         * Clearing both flags lets the next frame drop the frozen interpolator and lets a later
         * pause capture fresh values.
         */
        public void play() {
            isPause = false;
            isPaused = false;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isPause) {
                if (!isPaused) {
                    mCurrentPlayTime = animation.getCurrentPlayTime();
                    fraction = animation.getAnimatedFraction();
                    animation.setInterpolator(new TimeInterpolator() {

                        @Override
                        public float getInterpolation(float input) {
                            return fraction;
                        }
                    });
                    isPaused = true;
                }
                //启动计时器，暂停期间不断重设CurrentPlayTime
                new CountDownTimer(ValueAnimator.getFrameDelay(), ValueAnimator.getFrameDelay()) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        animator.setCurrentPlayTime(mCurrentPlayTime);
                    }
                }.start();
            } else {
                animation.setInterpolator(null);
            }
        }
    }


    /**
     * Follows the service's ".media.state" broadcast. Here "pause" and "stop" show the play icon
     * and freeze the logo, "playing" shows the pause icon and spins it, and any other state only
     * updates `play`.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
                setAnimation(false);
            }
        }
    }

    /**
     * On the ".telephone" broadcast, shows the play icon and records "pause", so the next tap
     * resumes. It sends nothing to the service and leaves the logo animation alone.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
            play = "pause";
        }
    }

    /**
     * 保存直播状态
     */
    public void saveSharePre() {
        if (Util.isEmpty(play)) {
            return;
        }
        if (TextUtils.isEmpty(mSharedPreferenceService.get("live_play_name", ""))) {
            return;
        }
        VodBean bean = new VodBean();
        bean.setTitle(mSharedPreferenceService.get("live_play_name", ""));
        bean.setIndexpic(logo);

        SharedPreferences mSharedPreferenceService = BaseApplication.getInstance().getSharedPreferences("audios", Context.MODE_PRIVATE);
        // Clearing first ensures no entries from an earlier saved item remain beside the new ones.
        mSharedPreferenceService.edit().clear().commit();
        mSharedPreferenceService.edit().putString("vod_bean", JsonUtil.getJsonFromObject(bean)).commit();// 关闭保存音频
        mSharedPreferenceService.edit().putBoolean("isLiveAudio", true).commit();
        mSharedPreferenceService.edit().putString("play", play).commit(); //保存播放状态
        // Passes the quick-entry setting on; the toast asks for the floating window permission
        // when it is not granted.
        Variable.OPENSHOWQUICKENTRY = isOpenQuitEnter;
        if (!Util.isMiuiFloatWindowOpAllowed(mContext)) {
            CustomToast.showToast(mContext, "请开启悬浮框权限", 0);
        }
    }
}
