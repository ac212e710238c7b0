/*
 * Shows the audio episodes of one on-demand column in a paged list under a header with a cover and
 * a brief, and drives AudioService by starting it with intents that carry a state string and a
 * link back to this column. Play, resume and pause requests go through a handler whose three
 * message codes map to the "play", "playing" and "pause" intents. The field play mirrors the last
 * known state and decides what the pause button does next. Receivers registered in onStart bring
 * progress, state changes and track completion back, and completion moves to the next item,
 * wrapping to the first. The list loads in onLoadMore, from the local cache and then the network,
 * and playAudio caches the playing item's details in shared preferences so the same URL is not
 * restarted.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MixMediaVodDetailAudioAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MixMediaVodDetailAudioFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Handler message codes. Only STATE_PLAY carries a URL, in msg.obj. The other two act on the
     * track already loaded in the service. loadVideoHandler sends the literal 0, which is
     * STATE_PLAY.
     */
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private ListViewLayout mixmedia_vod_detail_audio_list;
    private MixMediaVodDetailAudioAdapter adapter;
    /**
     * Column being shown. Its name, cover, brief and content URL feed the action bar, the header,
     * sharing and the cached play info. onCreate restores it from saved state.
     */
    private VodBean mbean;
    private ImageView mixmedia_vod_detail_topview_indeximage;
    private ExpandableTextView mixmedia_vod_detail_topview_brief;
    private LinearLayout mixmedia_vod_detail_topview_markerlayout;
    private TextView mixmedia_detail__list_header_mark;
    private TextView mixmedia_detail__list_header_text;
    private SeekBar seek_bar;
    private TextView cur_time;
    private TextView end_time;
    private RelativeLayout control_layout;
    private ImageView pause_btn;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    AudioService.MODE = "vod";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", msg.obj + "");
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "MixMediaVodDetail", params));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    Intent intent2 = new Intent(mContext, AudioService.class);
                    intent2.putExtra("state", "playing");
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("id", id_2);
                    intent2.putExtra("outLink", Go2Util.join(sign, "MixMediaVodDetail", params2));
                    mContext.startService(intent2);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                    play = "playing";
                    break;
                case STATE_PAUSE:
                    Intent intent3 = new Intent(mContext, AudioService.class);
                    intent3.putExtra("state", "pause");
                    Map<String, String> params3 = new HashMap<String, String>();
                    params3.put("id", id_2);
                    intent3.putExtra("outLink", Go2Util.join(sign, "MixMediaVodDetail", params3));
                    mContext.startService(intent3);
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
                    play = "pause";
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Last known playback state. It holds "play", "playing" or "pause", "stop" from the state
     * receiver, or an empty string. getContentView seeds it from the stored "audio_play_state".
     */
    private String play;
    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private Animation anim_bottom_in;
    private SharedPreferences mSharedPreferenceService2;
    private String isOpenQuitEnter;
    /**
     * Column id. List requests send it as column_id, and the outLink and the share URL send it as
     * id. It stays empty until the constructor or onCreate sets it.
     */
    private String id_2 = "";
    private TextView time_line;
    /**
     * Item passed to the latest playAudio call. saveSharePre writes the playlist only once this is
     * set.
     */
    VodBean nowbean;

    private void bindViews() {
        mixmedia_vod_detail_audio_list = mContentView.findViewById(R.id.mixmedia_vod_detail_audio_list);
        control_layout = mContentView.findViewById(R.id.control_layout);
        pause_btn = mContentView.findViewById(R.id.pause_btn);
        seek_bar = mContentView.findViewById(R.id.seek_bar);
        cur_time = mContentView.findViewById(R.id.cur_time);
        time_line = mContentView.findViewById(R.id.time_line);
        end_time = mContentView.findViewById(R.id.end_time);
    }

    /**
     * On recreation the no-argument constructor leaves id_2 empty and mbean null, and onCreate
     * then reads them back from the keys written in onSaveInstanceState.
     */
    public MixMediaVodDetailAudioFragment(String sign, String id, VodBean vodBean) {
        this.sign = sign;
        this.id_2 = id;
        this.mbean = vodBean;
    }

    /** Made again by the system, the fragment takes its column back from the saved state. */
    public MixMediaVodDetailAudioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle is null on a fresh start, so the constructor's values are kept.
        if (savedInstanceState != null) {
            id_2 = savedInstanceState.getString("id_2");
            mbean = (VodBean) savedInstanceState.getSerializable("mbean");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id_2", id_2);
        outState.putSerializable("mbean", mbean);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is built once and then reused. On later calls it is detached from its old
        // parent, because Android refuses to add a view that already has a parent.
        if (mContentView == null) {
            mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.mixmedia_vod_detail_audio_layout, null);
            bindViews();
            anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
            mixmedia_vod_detail_audio_list.getListView().init(0, Util.toDip(40));
            mixmedia_vod_detail_audio_list.setEmptyText("无相关数据");
            mixmedia_vod_detail_audio_list.setListLoadCall(this);
            mixmedia_vod_detail_audio_list.setHeaderView(getHeaderView());
            // The adapter receives the column name, or an empty string when mbean is null, and
            // id_2. onLoadMore returns at once while adapter is null, so the adapter is set before
            // the first load.
            adapter = new MixMediaVodDetailAudioAdapter(mContext, module_data, mbean != null ? mbean.getName() : "", id_2);
            mixmedia_vod_detail_audio_list.setAdapter(adapter);
            mixmedia_vod_detail_audio_list.firstLoad();
            setListener();
            mSharedPreferenceService2 = BaseApplication.getInstance().getSharedPreferences("audios", Context.MODE_PRIVATE);
            // Quick-entry setting from the template config, "0" by default. onMenuClick calls
            // saveSharePre when it is non-empty, and saveSharePre copies it into
            // Variable.OPENSHOWQUICKENTRY.
            isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "canShowQuickEntry", "0");
            // Seeding the state from the stored value lets the pause button match audio that kept
            // playing while the page was closed.
            play = mSharedPreferenceService.get("audio_play_state", "");
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The title comes from mbean, so the column bean must be set before the action bar is
        // built.
        actionBar.setTitle(mbean.getName());
        ImageView iv = new ImageView(mContext);
        iv.setPadding(Util.toDip(8), Util.toDip(8), Util.toDip(12), Util.toDip(8));
        ThemeUtil.setImageResource(mContext, iv, R.drawable.mixmedia_share3);
        // Menu id 3 is the share button, added only when attrs/isOpenShare is "1". onMenuClick
        // maps id 3 to share().
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", ""))) {
            actionBar.addMenu(3, iv);
        }
    }

    @Override
    public void onResume() {
        Variable.OPENSHOWQUICKENTRY = "0";//回到页面时，禁止显示快捷入口
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventUtil.getInstance().register(this);
        // The null checks register each receiver only once, however often onStart runs. Their
        // actions are the package name plus a suffix (".complete", ".progress", ".media.state").
        if (playreceiver == null) {
            playreceiver = new PlayCompletionBroadCastReceiver();
            IntentFilter filter = new IntentFilter(mContext.getPackageName() + ".complete");
            mContext.registerReceiver(playreceiver, filter);
        }
        if (progressreceiver == null) {
            progressreceiver = new MyProgressBroadCastReceiver();
            IntentFilter filter1 = new IntentFilter(mContext.getPackageName() + ".progress");
            mContext.registerReceiver(progressreceiver, filter1);
        }
        if (stateReceiver == null) {
            stateReceiver = new MediaStateBroadcastReceiver();
            IntentFilter filter2 = new IntentFilter(mContext.getPackageName() + ".media.state");
            mContext.registerReceiver(stateReceiver, filter2);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // With a non-empty quick-entry setting, every menu click first stores the playlist through
        // saveSharePre.
        if (!Util.isEmpty(isOpenQuitEnter)) {
            saveSharePre();
        }
        switch (mid) {
            case 3:
                share();
                break;
            default:
                break;
        }
    }

    public void share() {
        // An empty content URL falls back to Variable.SHARE_URL_DEFAULT. If that is empty too, no
        // link parameters are added and the empty string is passed on. For example, "page?a=1"
        // with id_2 "42" becomes "page?a=1&_hgOutLink=musiclist/musiclistDetail&id=42".
        String content_url = mbean.getContent_url();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(content_url)) {
            content_url = Variable.SHARE_URL_DEFAULT;
        }
        if (!TextUtils.isEmpty(content_url)) {
            // The outLink parameters are appended after an existing "?" part with an "&" in
            // between. Without a "?", they start a new query string.
            if (content_url.contains("?")) {
                content_url += "&_hgOutLink=musiclist/musiclistDetail&id=" + id_2;
            } else {
                content_url += "?_hgOutLink=musiclist/musiclistDetail&id=" + id_2;
            }
        }
        bundle.putString("content", mbean.getBrief());
        bundle.putString("pic_url", mbean.getIndexpic());
        bundle.putString("title", mbean.getName());
        bundle.putString("content_url", content_url);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void onDestroy() {
        // Receivers are registered once in onStart and released only here. The null checks cover
        // a destroy that happens before any onStart.
        if (playreceiver != null) {
            mContext.unregisterReceiver(playreceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
        if (telReceiver != null) {
            mContext.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        // When the page closes off Wi-Fi while the service reports playing, a toast warns that
        // audio is still running.
        if (!Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private View getHeaderView() {
        View headView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_header, null);
        mixmedia_vod_detail_topview_indeximage = headView.findViewById(R.id.mixmedia_vod_detail_topview_indeximage);
        mixmedia_vod_detail_topview_brief = headView.findViewById(R.id.mixmedia_vod_detail_topview_brief);
        mixmedia_vod_detail_topview_markerlayout = headView.findViewById(R.id.mixmedia_vod_detail_topview_markerlayout);
        mixmedia_detail__list_header_mark = headView.findViewById(R.id.mixmedia_detail__list_header_mark);
        mixmedia_detail__list_header_text = headView.findViewById(R.id.mixmedia_detail__list_header_text);
        // The mark gets a rounded background in the configured button color, "#ef4850" by default.
        // The radius is 2dp, given as eight values: an x and a y radius for each corner.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia_detail__list_header_mark.setBackgroundDrawable(mark_bg);
        // The marker row is always hidden. Only the cover image and the brief are filled.
        Util.setVisibility(mixmedia_vod_detail_topview_markerlayout, View.GONE);
        ImageLoaderUtil.loadingImg(mContext, mbean.getIndexpic(), mixmedia_vod_detail_topview_indeximage, Util.toDip(110), Util.toDip(80));
        mixmedia_vod_detail_topview_brief.setText("简介：" + mbean.getBrief());
        return headView;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        // Offset paging. A refresh asks from 0, and a load-more asks from the current item count,
        // so with 20 items loaded the next request uses offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        }
        // The same URL also serves as the key for the cached page in fdb.
        final String url = ConfigureUtils.getUrl(api_data, "vod") + "&count=" + Variable.DEFAULT_COUNT + "&column_id=" + id_2 + "&offset=" + offset;
        // Only a refresh of an empty list reads the cache, so a saved first page fills the screen
        // before the network answers. The cached rows replace whatever the adapter held.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<VodBean> newItems = MixMediaJsonParse.getVodList(bean.getData());
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }
        // When the list layout reports local, no request is made and only the cached page is
        // shown.
        if (!xListLayout.isLocal()) {
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    // On an invalid response a refresh just ends its loading display. A load-more
                    // returns without touching the list.
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        if (isRefresh) {
                            xListLayout.showData(true);
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only first-page responses are cached, under the same URL key that the
                        // cache read above uses.
                        Util.save(fdb, DBListBean.class, t, url);
                    }

                    ArrayList<VodBean> newItems = null;
                    try {
                        newItems = MixMediaJsonParse.getVodList(t);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    // A parse failure is handled like an empty page.
                    if (newItems == null) {
                        newItems = new ArrayList<VodBean>();
                    }
                    // An empty page leaves the current data in place, because clearData runs only
                    // in the branch for a non-empty page. On a load-more the user is told there is
                    // no more data.
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                            // If nothing is playing, the first item of the fresh page starts.
                            // Otherwise the button icon is set from play, and when paused the seek
                            // bar and times are restored from the saved position and total.
                            if (!AudioService.isPlay) {
                                playAudio(newItems.get(0));
                            } else {
                                if ("play".equals(play) || "playing".equals(play)) {
                                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                                } else if ("pause".equals(play)) {
                                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
                                }
                                if (!TextUtils.isEmpty(play) && TextUtils.equals(play, "pause")) {
                                    long position = mSharedPreferenceService.get("vod_play_currentpos", 0L);
                                    long total = mSharedPreferenceService.get("vod_play_totalpos", 0L);
                                    if (total > 0) {
                                        // The multiplication is done in long before the cast, so
                                        // large millisecond values cannot overflow. For example,
                                        // position 30000 and total 120000 give 30000*100/120000 =
                                        // 25.
                                        int progress = (int) (position * 100 / total);
                                        seek_bar.setProgress(progress);
                                        seek_bar.invalidate();
                                        String time = Util.generateTime(position);
                                        cur_time.setText(time);
                                        end_time.setText(Util.generateTime(total));
                                    }
                                }
                                Util.setVisibility(control_layout, View.VISIBLE);
                                Util.startAnimation(control_layout, anim_bottom_in);
                            }
                        }
                        adapter.appendData(newItems);
                    }
                    xListLayout.showData(true);
                    // Pull-to-load stays enabled only when the page came back full. A short page
                    // marks the end of the column.
                    xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A failed request only ends the loading display, and the data already shown
                    // stays.
                    xListLayout.showData(true);
                }
            });
        }
    }

    private void setListener() {
        //设置播放暂停
        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "play" or "playing" pauses, and "pause" resumes through STATE_PLAYING without a
                // URL. An empty state or "stop" means nothing is loaded, so the user is asked to
                // choose a program.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast("请选择要播放的节目", 0);
                }
            }
        });
        //设置拖动事件
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the 0–100 percentage, the same scale that the progress receiver writes
                // into the bar.
                Intent it = new Intent(mContext.getPackageName() + ".seekBar");
                it.putExtra("seekBarPosition", seekBar.getProgress());
                mContext.sendBroadcast(it);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the state. setProgress calls from the receivers
                // arrive with fromUser false and leave play untouched.
                if (fromUser && !TextUtils.equals(play, "play")) {
                    ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
                    play = "play";
                }
            }
        });
    }

    protected void playAudio(VodBean bean) {
        // 100 ms later the control bar slides in if an item is selected (position not -1) and the
        // bar is hidden. If no item is selected, the bar is hidden.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter.getPosition() != -1) {
                    if (control_layout.getVisibility() == View.GONE) {
                        Util.setVisibility(control_layout, View.VISIBLE);
                        Util.startAnimation(control_layout, anim_bottom_in);
                    }
                } else {
                    Util.setVisibility(control_layout, View.GONE);
                }
            }
        }, 100);

        nowbean = bean;
        // 点击播放的时候把信息缓存起来
        String oldurl = mSharedPreferenceService.get("vod_play_url", "");
        AudioSharedPreference audioSharedPreference = AudioSharedPreference.getInstance(BaseApplication.getInstance());
        audioSharedPreference.clear();
        String newurl = bean.getVideo();
        if (!TextUtils.equals(oldurl, newurl)) {
            mSharedPreferenceService.put("vod_play_name", mbean.getName());
            mSharedPreferenceService.put("vod_play_program", bean.getTitle());
            mSharedPreferenceService.put("vod_play_logo", mbean.getIndexpic());
            mSharedPreferenceService.put("vod_play_id", bean.getId());
            mSharedPreferenceService.put("vod_play_url", newurl);
            loadVideoHandler(newurl);
            // The rows are redrawn after a new track starts.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadVideoHandler(String url) {
        // Without a connection only a toast is shown. An empty URL sends nothing.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            // 0 is STATE_PLAY, which passes the URL to the service.
            msg.what = 0;
            msg.obj = url;
            handler.sendMessage(msg);
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's state string replaces play. "pause" and "stop" show the play icon and
            // "playing" shows the pause icon. Any other value only updates play.
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_pause_btn_hover);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
            }
        }
    }

    /**
     * Any broadcast it receives marks playback as paused and shows the play icon. onDestroy
     * unregisters it only if it was created.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, pause_btn, R.drawable.video_play_btn_hover);
            play = "pause";
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is updated only when total is positive, which rules out a division by zero.
            // Both extras default to 0.
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                int progress = (int) (position * 100 / total);
                seek_bar.setProgress(progress);
                seek_bar.invalidate();
                String time = Util.generateTime(position);
                cur_time.setText(time);
                end_time.setText(Util.generateTime(total));
            }
        }
    }

    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When a track ends, the next item plays, wrapping to the first after the last. With 5
            // items and position 4, 4+1 >= 5 picks item 0. Position -1 gives 0 < 5 and also picks
            // item 0.
            if (adapter.getPosition() + 1 >= adapter.getCount()) {
                playAudio((VodBean) adapter.getItem(0));
            } else {
                playAudio((VodBean) adapter.getItem(adapter.getPosition() + 1));
            }
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events for this module's sign are handled. A PLAY_ACTION event carries the tapped
        // VodBean as its object.
        if (event != null && TextUtils.equals(sign, event.sign)) {
            if (TextUtils.equals(event.action, MixMediaVodDetailAudioAdapter.PLAY_ACTION)) {
                VodBean cur_bean = (VodBean) event.object;
                playAudio(cur_bean);
            }
        }
    }

    /**
     * Replaces the contents of the "audios" preferences with the current item, the column cover,
     * every list item and the sign, so the playlist can be rebuilt outside this page. Each write
     * is committed on its own. Variable.OPENSHOWQUICKENTRY is set even when nowbean is null.
     */
    public void saveSharePre() {
        if (nowbean != null) {
            mSharedPreferenceService2.edit().clear().commit();
            mSharedPreferenceService2.edit().putString("vod_bean", JsonUtil.getJsonFromObject(nowbean)).commit();
            mSharedPreferenceService2.edit().putString("vod_indexpic", mbean.getIndexpic()).commit();
            ArrayList<VodBean> beanList = (ArrayList<VodBean>) adapter.getItems();
            String content = "";
            // Each item's JSON is followed by ";", so two items give "{a};{b};" with a trailing
            // separator.
            for (VodBean bean : beanList) {
                content += JsonUtil.getJsonFromObject(bean) + ";";
            }
            mSharedPreferenceService2.edit().putString("vod_content", content).commit();
            mSharedPreferenceService2.edit().putString("sign", sign).commit();

            // Without the floating-window permission, the user is asked to enable it.
            if (!Util.isMiuiFloatWindowOpAllowed(mContext)) {
                CustomToast.showToast(mContext, "请开启悬浮框权限", 0);
            }
        }
        Variable.OPENSHOWQUICKENTRY = isOpenQuitEnter;
    }
}
