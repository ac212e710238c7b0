/*
 * Shows one on-demand video or audio item: a player on top, and below it a scrolling list whose
 * header carries the title, brief, share and favourite buttons and a related-items grid, followed
 * by paged comments. Loading starts in getItemData, which fetches the item, fills the shared
 * fields through setDataToView and hands the stream list and ads to the player. initView then
 * starts the comment refresh and the related-items request. The video layout calls back into this
 * activity for share, back, full screen and URL loading. A comment-success event on the event bus
 * triggers a fresh reload of the comments.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MixMediaVodPlayerGridAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil.ErrorResponseListener;
import com.zenbefen.android.factory.util.DataRequestUtil.SuccessResponseListener;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FavoriteUtil.HandleFavor;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.ADJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.views.VideoViewLayout.VideoLayoutListener;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the player's callback target and as the comment list's load listener, so one instance
 * drives both the player and the paged comment list.
 */
public class MixMediaVodPlayerActivity extends BaseSimpleActivity implements VideoLayoutListener, DataLoadListener {

    private TextView title_tv, brief_tv, play_num;
    private ImageView share_buttom, favor_buttom;
    private RelativeLayout mixmedia_vod_player_footer, root_layout;
    private FrameLayout program_layout;
    private RelativeLayout mixmedia_player_layout;
    private LinearLayout mixmedia_vod_player_marker_mainlayout, mixmedia_vod_player_markerlayout;
    private TextView mixmedia_vod_player_marker;
    private NoScrollGridView mixmedia_vod_player_gridview;
    private View mixmedia_vod_player_markerline2;
    private LinearLayout mixmedia_vod_player_markerlayout2;
    private TextView mixmedia_vod_player_marker2;
    private TextView mixmedia_vod_player_footer_edit;
    private ImageView mixmedia_vod_player_footer_comment_iv;
    private TextView mixmedia_vod_player_footer_comment_num;

    private VideoViewLayout mixmedia_video_detail_video_layout;


    /**
     * Default 4:3 aspect ratio for the player. setDataToView replaces it with the item's own ratio
     * before the player is configured.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * Parsed item from the last successful item response. It is not cleared before a new parse, so
     * if parsing fails it keeps its earlier value, which is null on the first load.
     */
    private VodBean bean;
    private JSONObject obj;
    /**
     * These are filled from the item in setDataToView. Until then module_id is null, so the
     * comment entry points do nothing, and the comment requests send null parameters.
     */
    private String bundle_id, module_id, content_id, column_id, column_name, content_fromid, is_audio, logo_url;
    private View headerview;
    private String pic_url, content_url;
    /**
     * The item id read from the launch bundle. It keys the item request, the local favourite
     * record, the comment bundle and the share link.
     */
    private String id_2;
    private String video_url;
    private String title;
    /**
     * Mirrors whether the item is in the local favourites store. favor() passes it to FavoriteUtil
     * to choose between adding and removing.
     */
    private boolean isFavor = false;
    private Map<String, String> share_map;
    private NewCommentListAdapter comment_adapter;
    private ListViewLayout listViewLayout;
    private MixMediaVodPlayerGridAdapter relate_adapter;
    /**
     * The string "1" shows the play count; any other value hides it. Read once from module config
     * in onCreate, with "0" as the default.
     */
    private String isShowPlayNum;

    /**
     * Looks up the views that live in the activity layout itself. Header views are inflated
     * separately in init().
     */
    private void bindViews() {
        mixmedia_vod_player_footer = (RelativeLayout) findViewById(R.id.mixmedia_vod_player_footer);
        mixmedia_vod_player_footer_edit = (TextView) findViewById(R.id.mixmedia_vod_player_footer_edit);
        mixmedia_vod_player_footer_comment_iv = (ImageView) findViewById(R.id.mixmedia_vod_player_footer_comment_iv);
        mixmedia_vod_player_footer_comment_num = (TextView) findViewById(R.id.mixmedia_vod_player_footer_comment_num);

        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        mixmedia_player_layout = (RelativeLayout) findViewById(R.id.mixmedia_player_layout);
        mixmedia_video_detail_video_layout = (VideoViewLayout) findViewById(R.id.mixmedia_video_detail_video_layout);
        program_layout = (FrameLayout) findViewById(R.id.program_layout);
    }

    /**
     * Setup order matters. listViewLayout must exist before init() gives it the header view, and
     * the event bus is registered before any data loads, so a comment-success event is never
     * missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia_video_layout, false);

        initBaseViews();
        bindViews();
        isShowPlayNum = ConfigureUtils.getMultiValue(module_data, "attrs/vodIsShowPlaytime", "0");
        program_layout.setBackgroundColor(0xfff2f2f2);
        // Bottom padding of 50dp keeps the last comments clear of the footer bar that overlays the
        // list.
        listViewLayout = new ListViewLayout(mContext, null, 0, Util.toDip(50));
        program_layout.addView(listViewLayout);
        mixmedia_vod_player_footer.setVisibility(View.VISIBLE);
        EventUtil.getInstance().register(this);
        init();
        showProgressView(false, mixmedia_player_layout);
        getItemData();
        // Tapping the failure view repeats the whole item load, not only the comment list.
        mLoadingFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemData();
            }
        });
    }

    /**
     * Inflates the list header and wires its buttons. The header is passed to listViewLayout once,
     * so later reloads just refill the same views.
     */
    private void init() {
        Util.setCompoundDrawables(mixmedia_vod_player_footer_edit, Util.toDip(22), Util.toDip(22), 0);
        headerview = mLayoutInflater.inflate(R.layout.mixmedia_vod_play_header, null);
        title_tv = (TextView) headerview.findViewById(R.id.title_tv);
        brief_tv = (TextView) headerview.findViewById(R.id.brief_tv);
        play_num = (TextView) headerview.findViewById(R.id.play_num);
        share_buttom = (ImageView) headerview.findViewById(R.id.share_buttom);
        favor_buttom = (ImageView) headerview.findViewById(R.id.favor_buttom);
        mixmedia_vod_player_marker_mainlayout = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_marker_mainlayout);
        mixmedia_vod_player_markerlayout = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_markerlayout);
        mixmedia_vod_player_marker = (TextView) headerview.findViewById(R.id.mixmedia_vod_player_marker);
        mixmedia_vod_player_gridview = (NoScrollGridView) headerview.findViewById(R.id.mixmedia_vod_player_gridview);
        mixmedia_vod_player_markerline2 = (View) headerview.findViewById(R.id.mixmedia_vod_player_markerline2);
        mixmedia_vod_player_markerlayout2 = (LinearLayout) headerview.findViewById(R.id.mixmedia_vod_player_markerlayout2);
        mixmedia_vod_player_marker2 = (TextView) headerview.findViewById(R.id.mixmedia_vod_player_marker2);

        relate_adapter = new MixMediaVodPlayerGridAdapter(mContext, module_data);
        mixmedia_vod_player_gridview.setAdapter(relate_adapter);

        share_buttom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share();

            }
        });

        favor_buttom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                favor();
            }
        });
        // 设置整个栏目标记背景色
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        // A single rounded drawable with the module's button colour serves as the background of
        // both section markers. The eight radii are x/y pairs for the four corners, all 2dp.
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        mixmedia_vod_player_marker.setBackgroundDrawable(mark_bg);
        mixmedia_vod_player_marker2.setBackgroundDrawable(mark_bg);

        listViewLayout.setHeaderView(headerview);
        mixmedia_vod_player_footer_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
        // Opens the comment list directly, while the footer edit box goes through comment(), which
        // routes via login. Both send the same five keys.
        mixmedia_vod_player_footer_comment_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(module_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cmid", id_2);
                    bundle.putString("app_uniqueid", bundle_id);
                    bundle.putString("mod_uniqueid", module_id);
                    bundle.putString("content_id", content_id);
                    bundle.putString("column_id", column_id);
                    Go2Util.goToComment(mContext, sign, false, bundle);
                }
            }
        });
    }

    /**
     * Reuses this instance for a new item. The new intent is stored first, so the module and item
     * reloads read the new extras instead of the old ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        getItemData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
    }


    @Override
    public void left2Right() {

    }

    /**
     * Item loading has three outcomes. If no bean exists, the failure view is shown. Otherwise the
     * view is filled and the stream list goes to the player with ads. If the stream part cannot be
     * parsed, the player gets the plain URL with no ads.
     */
    private void getItemData() {
        id_2 = bundle.getString("id");
        // The id is appended by hand to the configured "item" URL. For example, id 42 gives "<item
        // url>&id=42", which assumes the configured URL already has a query string.
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id_2;
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    // The response is parsed twice, once into the bean and once kept raw in obj
                    // for the ad block. The two parse failures are handled separately, so an "ad"
                    // object can still be read when bean parsing fails.
                    bean = MixMediaJsonParse.getVodDetailBean(new JSONObject(t));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    obj = new JSONObject(t);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                if (obj != null && obj.has("ad")) {
                    try {
                        adBaseBean = ADJsonUtil.getAdBean(obj.getJSONObject("ad"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // bean is tested rather than the parse result. A failed parse after an earlier
                // success therefore still counts as loaded and redraws the old item.
                if (bean == null) {
                    showLoadingFailureContainer(false, mixmedia_player_layout);
                } else {
                    showContentView(false, mixmedia_player_layout);
                    setDataToView(bean);


                    // Any exception from here on, including a missing "video" or "stream" key,
                    // falls through to loadVideoUrl. That plays video_url directly and skips both
                    // the rate list and the ads.
                    try {

                        JSONObject object = new JSONObject(t);
                        ArrayList<VideoRateBean> rateList = new ArrayList<VideoRateBean>();
                        JSONObject videoObj = new JSONObject(JsonUtil.parseJsonBykey(object, "video"));
                        JSONArray ratearray = new JSONArray(JsonUtil.parseJsonBykey(videoObj, "stream"));
                        int len = ratearray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject rateobj = ratearray.getJSONObject(i);
                            // Each stream entry becomes one rate choice: m3u8 is the playable
                            // address, name is the label, and unique_id becomes the stream name.
                            VideoRateBean rbean = new VideoRateBean();
                            rbean.setM3u8(JsonUtil.parseJsonBykey(rateobj, "m3u8"));
                            rbean.setName(JsonUtil.parseJsonBykey(rateobj, "name"));
                            rbean.setStream_name(JsonUtil.parseJsonBykey(rateobj, "unique_id"));
                            rateList.add(rbean);
                        }

                        mixmedia_video_detail_video_layout.getCurrentRateUrl(rateList, video_url);
                        // video_url was set by setDataToView just above, so an empty or missing
                        // "video" field in the item gives the invalid-address toast instead of
                        // playback.
                        if (!"".equals(video_url) && video_url != null) {
                            // Audio items ("1") cover the player with the item's index picture,
                            // since there is no video frame to show. For other items the cover is
                            // hidden.
                            if (TextUtils.equals("1", bean.getIs_audio())) {
                                Util.setVisibility(mixmedia_video_detail_video_layout.getImageOnVideoView(), View.VISIBLE);
                                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mixmedia_video_detail_video_layout.getImageOnVideoView(),
                                        ImageLoaderUtil.loading_400, Variable.WIDTH, Variable.WIDTH * ratioHeight);
                            } else {
                                Util.setVisibility(mixmedia_video_detail_video_layout.getImageOnVideoView(), View.GONE);
                            }
                            mixmedia_video_detail_video_layout.initAdData(adBaseBean, video_url);
                        } else {
                            showToast("无效地址！", 100);
                        }
                    } catch (Exception e) {
                        loadVideoUrl(video_url);
                    }

                }
            }
        }, new ErrorResponseListener() {
            // A network failure only shows the failure view when nothing was ever loaded.
            // Otherwise the last known URL is played again through loadVideoUrl.
            @Override
            public void errorResponse(String error) {
                if (bean == null) {
                    showLoadingFailureContainer(false, mixmedia_player_layout);
                } else {
                    loadVideoUrl(video_url);
                }
            }
        });

    }

    /**
     * Copies the item's fields into the activity, because share, comment, favour and the comment
     * requests read the fields rather than the bean. It then sets the favourite icon, configures
     * the player and builds the header and lists through initView.
     */
    private void setDataToView(VodBean bean) {
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        video_url = bean.getVideo();
        title = bean.getTitle();
        is_audio = bean.getIs_audio();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        // The player logo falls back to the index picture when the item has no logo.
        logo_url = TextUtils.isEmpty(bean.getLogo()) ? bean.getIndexpic() : bean.getLogo();
        column_id = bean.getColumn_id();
        column_name = bean.getColumn_name();
        bundle_id = bean.getBundle_id();
        module_id = bean.getModule_id();
        content_id = bean.getContent_id();
        content_fromid = bean.getContent_fromid();

        // The favourite state comes from the local database under the item id with the "vod" type,
        // the same type favor() writes. The icon and isFavor are set together so they agree.
        if (FavoriteUtil.isFavor(fdb, id_2, "vod")) {
            ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
            isFavor = true;
        } else {
            ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
            isFavor = false;
        }

        // The builder calls run in order. Base data and the ratio come first, so size-dependent
        // setup sees the item's ratio, and the portrait layout is applied last.
        mixmedia_video_detail_video_layout.showWithActionBar(actionBar)
                .setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .displayLogo(logo_url).setProgramName(title)
                .setUploadData(false, id_2, title, column_id, column_name)
                .setOnVideoLayoutListener(this)
                .setTopShareBtnVisible(true)
                .setAutoRoate(true)
                .setIs_audio(is_audio)
                .onOrientationPortrait();

        initView();
    }

    /**
     * Relies on bean already being set, which is true because it is only reached from
     * setDataToView.
     */
    private void initView() {
        title_tv.setText(bean.getTitle());
        if (TextUtils.equals("1", isShowPlayNum)) {
            play_num.setVisibility(View.VISIBLE);
            play_num.setText(ConvertUtils.toString(bean.getClick_num() + "次播放"));
        } else {
            // INVISIBLE keeps the play-count space in the layout, unlike GONE.
            play_num.setVisibility(View.INVISIBLE);
        }
        // When there is a brief, tapping the title toggles it and swaps the arrow icon to match.
        // With no brief, a transparent picture takes the arrow's place.
        if (!TextUtils.isEmpty(bean.getBrief())) {
            ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw);
            brief_tv.setText(bean.getBrief());
            title_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (brief_tv.getVisibility() == View.GONE) {
                        Util.setVisibility(brief_tv, View.VISIBLE);
                        ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw2);
                    } else {
                        Util.setVisibility(brief_tv, View.GONE);
                        ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.mixmedia_arraw);
                    }
                }
            });
        } else {
            ThemeUtil.setDrawableRight(mContext, title_tv, R.drawable.transparent_pic);
        }

        // The adapter is built once and reused when onNewIntent loads another item. Its bundle
        // data is reset each time, and clearData empties the old item's comments before the fresh
        // load.
        if (comment_adapter == null) {
            comment_adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        }
        comment_adapter.setBundleData(sign, id_2, content_id, module_id, null, column_id, null, id_2);
        comment_adapter.setCloseOther(false);
        listViewLayout.setAdapter(comment_adapter);
        listViewLayout.setEmptyText("没有相关评论");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.setListLoadCall(this);

        comment_adapter.clearData();
        // Starts the comment load as a refresh, which also schedules the comment-count request.
        onLoadMore(listViewLayout, true);

        getRelatedList();

    }

    /**
     * Requests at most four related items in the same column, leaving out the current content id.
     * The whole related section is hidden on invalid data, an empty list or a network error.
     */
    private void getRelatedList() {
        Map<String, String> map = new HashMap<>();
        map.put("site_id", bean.getSite_id());
        map.put("column_id", bean.getColumn_id());
        map.put("title", bean.getTitle());
        map.put("exclude_id", bean.getContent_id());
        map.put("bundle_id", bean.getBundle_id());
        map.put("keywords", bean.getKeywords());
        map.put("offset", "0");
        map.put("count", "4");
        String url = ConfigureUtils.getUrl(api_data, "related_content", map);

        // Cleared before the request, so items from a previous item never stay visible while the
        // new list loads.
        relate_adapter.clearData();
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
                } else {
                    ArrayList<?> listItems = MixMediaJsonParse.getVodList(response);
                    if (listItems != null && listItems.size() > 0) {
                        Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.VISIBLE);
                        relate_adapter.appendData(listItems);
                    } else {
                        Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
                    }
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(mixmedia_vod_player_marker_mainlayout, View.GONE);
            }
        });
    }

    /**
     * In landscape only the player stays on screen: the comment list and footer are hidden,
     * mCanL2R is turned off and the system bar tint is disabled. Portrait restores all of these.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            mixmedia_video_detail_video_layout.onOrientationLandscape();
            program_layout.setVisibility(View.GONE);
            mixmedia_vod_player_footer.setVisibility(View.GONE);
            Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, false);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            mixmedia_video_detail_video_layout.onOrientationPortrait();
            program_layout.setVisibility(View.VISIBLE);
            mixmedia_vod_player_footer.setVisibility(View.VISIBLE);
            Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        }
    }

    /**
     * Also called by the video layout. It reads bean.getIs_audio(), so bean must already be set.
     * An empty or null URL shows the invalid-address toast and nothing plays.
     */
    @Override
    public void loadVideoUrl(String url) {
        if (!"".equals(url) && url != null) {
            if (TextUtils.equals("1", bean.getIs_audio())) {
                Util.setVisibility(mixmedia_video_detail_video_layout.getImageOnVideoView(), View.VISIBLE);
                // The cover is requested at the full screen width, with a height of the width
                // times ratioHeight.
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mixmedia_video_detail_video_layout.getImageOnVideoView(),
                        ImageLoaderUtil.loading_400, Variable.WIDTH, Variable.WIDTH * ratioHeight);
            } else {
                Util.setVisibility(mixmedia_video_detail_video_layout.getImageOnVideoView(), View.GONE);
            }
            mixmedia_video_detail_video_layout.setVideoUrl(url);
        } else {
            showToast("无效地址！", 100);
        }
    }

    /**
     * Only asks for landscape. The layout change itself happens in onConfigurationChanged once the
     * rotation arrives.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    /**
     * Does nothing until an item with a content URL is loaded. The share link is content_url plus
     * a _hgOutLink parameter with the item id.
     */
    @Override
    public void share() {
        if (bean == null || TextUtils.isEmpty(bean.getContent_url())) {
            return;
        }
        String content = "我正通过@" + Variable.APP_NAME_ZH + " 客户端观看《" + title + "》 ";

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        content_url = bean.getContent_url();
        String outlink;
        // Picks the separator from the existing URL. A URL that already contains '?' gets
        // "&_hgOutLink=vod/NewsDetail&id=42", and one without gets "?_hgOutLink=...", for id 42.
        if (bean.getContent_url().contains("?")) {
            outlink = "&_hgOutLink=vod/NewsDetail&id=" + id_2;
        } else {
            outlink = "?_hgOutLink=vod/NewsDetail&id=" + id_2;
        }
        bundle.putString("content_url",content_url+outlink);
        bundle.putString("pic_url", pic_url);
        Go2Util.goShareActivity(mContext, sign, bundle, share_map);
    }


    /**
     * Sends the user through the login step before writing a comment, with the same keys the
     * comment icon uses.
     */
    @Override
    public void comment() {
        if (!TextUtils.isEmpty(module_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("cmid", id_2);
            bundle.putString("app_uniqueid", bundle_id);
            bundle.putString("mod_uniqueid", module_id);
            bundle.putString("content_id", content_id);
            bundle.putString("column_id", column_id);
            LoginUtil.goLoginComment(mContext, sign, bundle);
        }
    }

    /**
     * The player's back action first leaves landscape by asking for portrait, and only leaves the
     * screen when already in portrait.
     */
    @Override
    public void back() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }

    }

    @Override
    public void download() {
    }

    @Override
    public String sendDanmu() {
        return "";
    }

    /**
     * Opens the picture editing screen with the pictures handed over by the video layout.
     */
    @Override
    public void newShare(ArrayList<String> pics) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", pics);
        Go2Util.startDetailActivity(mContext, sign, "PictureEdit", null, bundle);
    }

    @Override
    public void next() {

    }

    /**
     * The lifecycle methods below pass each activity state on to the player, so playback pauses,
     * stops and is released along with the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        mixmedia_video_detail_video_layout.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mixmedia_video_detail_video_layout.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mixmedia_video_detail_video_layout.onPause();
    }

    /**
     * Unregisters from the event bus that onCreate registered with, so comment events stop
     * reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mixmedia_video_detail_video_layout.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Adding or removing is decided by isFavor. The callback that runs sets isFavor and the icon
     * together, which keeps the next tap consistent. Without a loaded title nothing is stored and
     * a failure toast is shown.
     */
    private void favor() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id_2);
        map.put("module_id", "vod");
        // The stored outlink reopens this screen for the same id.
        map.put("outlink", sign + "/MixMediaVodPlayer?id=" + id_2);
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            return;
        }
        map.put("title", bean.getTitle());
        map.put("pic1", bean.getIndexpic());
        FavoriteUtil.handlerFavor(isFavor, fdb, map, new HandleFavor() {
            @Override
            public void removeFavorite() {
                isFavor = false;
                ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_favor);
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
            }

            @Override
            public void addFavorite() {
                isFavor = true;
                ThemeUtil.setImageResource(mContext, favor_buttom, R.drawable.mixmedia_isfavor);
                CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
            }
        });
    }

    /**
     * Loads one page of comments. A refresh starts at offset 0, and a load-more starts at the
     * number of comments already shown: with 20 shown, offset is "20". A refresh can first show a
     * cached copy, then replaces it with the network result.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getSize();
        }
        // On refresh the comment total is requested separately after 300ms.
        if (isRefresh) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // 刷新时重新获取评论总数
                    getCommentNum();
                }
            }, 300);
        }
        Map<String, String> map = new HashMap<String, String>();
        // content_fromid is sent under three keys. The comment list and getCommentNum build the
        // same parameters, so both address the same comment thread.
        map.put("cid", content_fromid);
        map.put("contentid", content_fromid);
        map.put("content_id", content_fromid);
        map.put("column_id", column_id);
        map.put("mod_uniqueid", module_id);
        map.put("app_uniqueid", bundle_id);
        map.put("offset", String.valueOf(offset));
        // The URL includes the offset, so it also serves as the cache key. A refresh always uses
        // offset 0 and therefore finds the same cached entry.
        final String requesturl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);

        // The cached page is only shown when the list is empty, so a refresh never overwrites
        // comments already on screen with cached data.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, requesturl);
            if (bean != null) {
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                ArrayList<?> listItems = JsonUtil.getCommentBeanList(bean.getData());
                adapter.appendData(listItems);
                xListLayout.showData(false);
            }
        }

        // A list in local mode stops here and shows only the cached data.
        if (xListLayout.isLocal()) {
            return;
        }

        mDataRequestUtil.request(requesturl, new SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The finally block ends the loading state on every path, including the early
                // return for invalid data.
                try {
                    if (!ValidateHelper.isValidData(mActivity, t, false)) {
                        // Invalid data during a refresh clears the list and hides the comments
                        // marker. During a load-more the current comments stay.
                        if (isRefresh) {
                            adapter.clearData();
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.GONE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.GONE);
                        }
                        return;
                    }

                    // Only refresh pages are cached, matching the offset-0 key the cache read
                    // uses.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, t, requesturl);
                    }

                    ArrayList<?> listItems = JsonUtil.getCommentBeanList(t);
                    if (listItems != null && listItems.size() != 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setSelection(0);

                            xListLayout.updateRefreshTime();
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.VISIBLE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.VISIBLE);
                        }
                        adapter.appendData(listItems);
                    } else {
                        // An empty page means there is nothing more to load when paging. On a
                        // refresh it means there are no comments, so the marker is hidden and the
                        // list's empty view applies.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", 0);
                        } else {
                            Util.setVisibility(mixmedia_vod_player_markerline2, View.GONE);
                            Util.setVisibility(mixmedia_vod_player_markerlayout2, View.GONE);
                        }
                    }
                    // Paging stays on only while a full page came back. A page shorter than
                    // Variable.DEFAULT_COUNT turns pull-to-load off.
                    xListLayout.setPullLoadEnable(listItems.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });

    }

    /**
     * The hardware back key always calls goBack, even in landscape, unlike back(), which first
     * returns to portrait.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /***
     * 获取评论数
     */
    private void getCommentNum() {
        // Uses the same parameters as the comment list plus "a=count", and writes the "total"
        // field into the footer count. Invalid replies and parse errors leave the count as it was,
        // and no error listener is passed.
        Map<String, String> map = new HashMap<>();
        map.put("cid", content_fromid);
        map.put("contentid", content_fromid);
        map.put("content_id", content_fromid);
        map.put("column_id", column_id);
        map.put("mod_uniqueid", module_id);
        map.put("app_uniqueid", bundle_id);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        url = url + "&a=count";
        mDataRequestUtil.request(url, new SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    String valid = ValidateHelper.getHogeValidData(mActivity, t);
                    if (TextUtils.equals("success", valid)) {
                        // 更新评论总数
                        JSONObject object = new JSONObject(t);
                        String total = JsonUtil.parseJsonBykey(object, "total");
                        mixmedia_vod_player_footer_comment_num.setText(total);
                    }
                } catch (Exception e) {
                }
            }
        }, null);
    }

    /**
     * Reacts only to this module's comment event carrying "success", refreshing the comment list
     * after 200ms. The refresh also updates the count through onLoadMore.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
                // 评论成功后刷新评论列表
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onLoadMore(listViewLayout, true);

                    }
                }, 200);

            }
        }

    }

    /**
     * Ad data from the latest item response, passed to the player with the video URL. It is only
     * replaced when a response has an "ad" object, so it can carry over from an earlier item.
     */
    private AdBaseBean adBaseBean;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the first granted result for the REQUEST_MEDIA_PROJECTION request in the shared
        // Variable fields and records "screenpermission" in preferences. Once CAPTUREINTENT is
        // set, later results are ignored.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            if (Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }

}
