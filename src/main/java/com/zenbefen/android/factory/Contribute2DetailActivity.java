/*
 * Shows one contribution's details as a header above its comment list, and lets the user share it,
 * play its video or audio, view its pictures and add or browse comments. onCreate reads the
 * contribution id, builds and binds the header, wires the click listeners and then requests the
 * detail. A successful detail response is cached, parsed into detailBean, written into the header,
 * and then triggers a first-page refresh of the comments through onLoadMore. detailBean, id_2,
 * commentnum and the media URLs are shared between the loaders and the click handlers. A
 * successful-comment event refreshes the list and raises the shown comment count by one.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContributeAudioViewLayout;
import com.zenbefen.android.factory.util.ContributeJsonUtil;
import com.zenbefen.android.factory.util.DataConvertUtil;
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

public class Contribute2DetailActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout mListView;
    private View detailHeaderView;
    private LinearLayout contribute_head_content_layout;
    private CircleImageView contribute_detail_head_img;
    private TextView contribute_detail_tag;
    private TextView contribute_detail_name;
    private TextView contribute_detail_time;
    private TextView contribute_detail_content;
    private ImageView contribute_detail_video_img;
    private ImageView contribute_detail_video_play_img;
    private LinearLayout contribute_header_pic_layout;
    private LinearLayout contribute_detail_location_layout;
    private TextView contribute_detail_location;
    private ImageView img;
    private TextView contribute_detail_commentnum;
    private LinearLayout contribute_detail_edit_reply_layout;
    private RelativeLayout edit_layout;
    private View contribute_new_hot_view;
    private TextView contribute_edit_tv;
    private TextView contribute_reply_content;
    private RelativeLayout contribute_views_layout;
    private RelativeLayout comment_new_view_layout;
    private View new_hot_view;
    private LinearLayout contribute2_detail_comment_layout;
    private LinearLayout root_main;
    private TextView comment_new_title;
    private FrameLayout comment_list_layout;
    private RelativeLayout contribute_detail_video_layout;
    private TextView contribute2_comment_num_tv;
    /**
     * Contribution id taken from the launch bundle's "id" key; it goes into the detail URL, the
     * share link and every comment request.
     */
    private String id_2;
    private NewCommentListAdapter adapter;
    /**
     * Pixel width used for the video cover and for every picture; onCreate sets it before any
     * layout params are built.
     */
    private int picWidth;
    /**
     * Stays empty until a detail arrives whose media is a video rather than audio; while it is
     * empty, tapping the video area does nothing.
     */
    private String videoUrl = "";
    private String audioUrl = "";
    /**
     * The video's ratio strings from the detail, passed unchanged to the video player together
     * with videoUrl.
     */
    private String ratioWidth;
    private String ratioHeight;
    private ContributeAudioViewLayout audio_layout;
    /**
     * Null until the first valid detail response is parsed; sharing and the write-comment button
     * both check it before acting.
     */
    private ContributeBean detailBean;
    /**
     * Comment count parsed from the detail, then raised locally by one after each
     * successful-comment event, without waiting for a reload.
     */
    private int commentnum;

    /**
     * Looks up the header widgets inside detailHeaderView, so it must run after initHeader
     * inflates that view. The comment bar, the count text and the list container live in the
     * activity layout and are bound in initViews instead.
     */
    private void bindViews() {
        root_main = (LinearLayout) detailHeaderView.findViewById(R.id.root_main);
        contribute_head_content_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_head_content_layout);
        contribute_detail_head_img = (CircleImageView) detailHeaderView.findViewById(R.id.contribute_detail_head_img);

        contribute_detail_tag = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_tag);
        contribute_detail_name = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_name);
        contribute_detail_time = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_time);
        contribute_detail_content = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_content);
        contribute_detail_video_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_detail_video_layout);
        contribute_detail_video_img = (ImageView) detailHeaderView.findViewById(R.id.contribute_detail_video_img);
        contribute_detail_video_play_img = (ImageView) detailHeaderView.findViewById(R.id.contribute_detail_video_play_img);
        audio_layout = (ContributeAudioViewLayout) detailHeaderView.findViewById(R.id.audio_layout);
        contribute_header_pic_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_header_pic_layout);
        contribute_detail_location_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_location_layout);
        contribute_detail_location = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_location);

        img = (ImageView) detailHeaderView.findViewById(R.id.img);
        contribute_detail_commentnum = (TextView) detailHeaderView.findViewById(R.id.contribute_detail_commentnum);
        contribute_detail_edit_reply_layout = (LinearLayout) detailHeaderView.findViewById(R.id.contribute_detail_edit_reply_layout);
        edit_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.edit_layout);
        contribute_new_hot_view = detailHeaderView.findViewById(R.id.contribute_new_hot_view);
        contribute_edit_tv = (TextView) detailHeaderView.findViewById(R.id.contribute_edit_tv);
        contribute_reply_content = (TextView) detailHeaderView.findViewById(R.id.contribute_reply_content);
        contribute_views_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.contribute_views_layout);
        comment_new_view_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.comment_new_view_layout);
        new_hot_view = detailHeaderView.findViewById(R.id.new_hot_view);
        comment_new_title = (TextView) detailHeaderView.findViewById(R.id.comment_new_title);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contribute2_detail_layout);
        id_2 = bundle.getString("id");
        // Leaves 24dp of horizontal space out of the screen width: if dip2px(24) gives 72, a width
        // of 1080 leaves 1008.
        picWidth = Variable.WIDTH - Util.dip2px(24);
        EventUtil.getInstance().register(this);
        // Stops any AudioService that is still playing before this page shows its own media.
        stopService(new Intent(this, AudioService.class));
        // The order matters. initHeader creates the header that initViews attaches to the list,
        // setLisetents uses views bound in both steps, and the detail request runs last, once
        // every view exists.
        initHeader();
        initViews();
        setLisetents();
        getDataFromNet();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // A 24dp share icon with a 12dp right margin, added as menu id 3, which onMenuClick
        // matches.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(Util.toDip(24), Util.toDip(24));
        lp1.setMargins(0, 0, Util.toDip(12), 0);
        ImageView shareImg = new ImageView(mContext);
        shareImg.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, shareImg, R.drawable.contribute2_detail_share);
        actionBar.addMenu(3, shareImg);
    }


    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        super.onMenuClick(mid, v);
        // Only menu id 3, the share icon, has an action here; other ids are left to the base
        // class.
        switch (mid) {
            case 3:
                //分享
                clickOnShare();
                break;

            default:
                break;
        }
    }


    private void clickOnShare() {
        // Does nothing until the detail has loaded.
        if (detailBean != null) {
            String brief = detailBean.getBrief();
            String content = "";
            if (!TextUtils.isEmpty(brief)) {
                // Briefs longer than 25 characters are cut to their first 25 (a 40-character brief
                // shares only its first 25), and the client name is then appended to whatever text
                // remains.
                if (brief.length() > 25) {
                    content = brief.substring(0, 25);
                } else {
                    content = brief;
                }
            }
            content += ConfigureUtils.getShareClientName();
            String content_url;
            // Falls back to the configured default share URL when the contribution has no content
            // URL of its own.
            if (Util.isEmpty(detailBean.getContent_url())) {
                content_url = Variable.SHARE_URL_DEFAULT;
            } else {
                content_url = detailBean.getContent_url();
            }
            if (!TextUtils.isEmpty(content_url)) {
                // Adds the out-link path and the id with "&" when the URL already has a query
                // string, and with "?" when it does not.
                if (content_url.contains("?"))
                    content_url += "&_hgOutLink=contribute/contributeDetail&id=" + id_2;
                else
                    content_url += "?_hgOutLink=contribute/contributeDetail&id=" + id_2;
            }

            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("module", sign);
            bundle.putString("title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
            bundle.putString("content_url", content_url);
            String indexpic = "";
            // The share picture is the index picture if there is one, otherwise the first picture
            // in the list, otherwise an empty string.
            if (!Util.isEmpty(detailBean.getIndexPic())) {
                indexpic = detailBean.getIndexPic();
            } else if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0 && detailBean.getPicList().get(0) != null) {
                indexpic = detailBean.getPicList().get(0).getUrl();
            }
            bundle.putString("pic_url", indexpic);
            Go2Util.goShareActivity(mContext, content, bundle, null);
        }
    }

    private void initHeader() {
        // Inflated without a parent; mListView takes it as its header in initViews.
        detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_detail_header_layout, null);
        bindViews();
        // The video cover keeps a 0.56 height-to-width ratio: a picWidth of 1008 gives a height of
        // 564.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(picWidth, (int) (picWidth * 0.56));
        contribute_detail_video_img.setLayoutParams(videoParams);

        // Gives the tag a grey outline and the location row a light grey background with rounded
        // corners.
        ThemeUtil.setStrokeBg(contribute_detail_tag, Color.parseColor("#999999"), Util.toDip(3));
        contribute_detail_location_layout.setBackgroundDrawable(ContributeJsonUtil.getGradientDrawable(Color.parseColor("#f2f2f2"), Util.toDip(15)));
    }

    private void setLisetents() {
        contribute_detail_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only once setDataToView has stored a video URL, and stops any audio service
                // before opening the player with the URL and ratio.
                if (!TextUtils.isEmpty(videoUrl)) {
                    stopService(new Intent(mContext, AudioService.class));
                    Bundle bundle = new Bundle();
                    bundle.putString("url", videoUrl);
                    bundle.putString("ratio_width", ratioWidth);
                    bundle.putString("ratio_height", ratioHeight);
                    bundle.putString("title", getString(R.string.detail));
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
                }
            }
        });

        //去评论
        contribute2_detail_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Needs both a loaded detail and an id. It passes the id, the title and the
                // "contribute" app and module ids on to LoginUtil.goLoginComment.
                if (detailBean != null && !Util.isEmpty(id_2)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", id_2);
                    bundle.putString("content_title", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle());
                    bundle.putString("app_uniqueid", "contribute");
                    bundle.putString("mod_uniqueid", "contribute");
                    LoginUtil.goLoginComment(mContext, sign, bundle);
                }
            }
        });

        // Opens the full comment list for this contribution, passing the id as both "cid" and
        // "content_id".
        comment_list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cid", id_2);
                bundle.putString("app_uniqueid", "contribute");
                bundle.putString("mod_uniqueid", "contribute");
                bundle.putString("content_id", id_2);
                Go2Util.goToComment(mContext, sign, false, bundle);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The audio view's receiver is registered here, and onDestroy releases it along with the
        // event-bus registration made in onCreate.
        audio_layout.registerReceiver();
    }

    @Override
    protected void onDestroy() {
        audio_layout.unregisterReceiver(false);
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        contribute2_detail_comment_layout = (LinearLayout) findViewById(R.id.contribute2_detail_comment_layout);
        contribute2_comment_num_tv = (TextView) findViewById(R.id.contribute2_comment_num_tv);
        // Shows "0" until the detail response supplies the real count.
        contribute2_comment_num_tv.setText("0");
        contribute2_comment_num_tv.setVisibility(View.VISIBLE);
        comment_list_layout = (FrameLayout) findViewById(R.id.comment_list_layout);
        // With this activity as the load listener, the list view calls onLoadMore for refreshes
        // and further pages.
        mListView.setListLoadCall(this);
        adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
        mListView.setAdapter(adapter);
        // Paging starts off; onLoadMore turns it on only after a full page has arrived.
        mListView.getListView().setPullLoadEnable(false);
        mListView.getListView().setDividerHeight(0);
        mListView.setHeaderView(detailHeaderView);
    }

    private void setDataToView() {
        // Leaves the header as it is when no detail has been parsed.
        if (detailBean != null) {
            // Gives the comment adapter the content id, the module ids and the title it uses for
            // comment actions.
            adapter.setBundleData(sign, "", id_2, "contribute", "contribute", "", TextUtils.isEmpty(detailBean.getTitle()) ? "" : detailBean.getTitle(), "");
            Util.setVisibility(root_main, View.VISIBLE);
            //设置头像
            ImageData imageData = detailBean.getAvatarUrl();
            if (imageData != null) {
                ImageLoaderUtil.loadingImg(mContext, imageData.url, contribute_detail_head_img, R.drawable.contribute2_user_default_icon, Util.toDip(30), Util.toDip(30));
            } else {
                ThemeUtil.setImageResource(mContext, contribute_detail_head_img, R.drawable.contribute2_user_default_icon);
            }
            //设置昵称 Android/IOS/其它 客户端用户
            if (!Util.isEmpty(detailBean.getNickName())) {
                contribute_detail_name.setText(detailBean.getNickName());
            } else if (!Util.isEmpty(detailBean.getUserName())) {
                contribute_detail_name.setText(detailBean.getUserName());
            } else if (!Util.isEmpty(detailBean.getTel())) {
                contribute_detail_name.setText(getTelText(detailBean.getTel()));
            } else {
                contribute_detail_name.setText(getNameText(detailBean.getClient()));
            }

            //评论数
            commentnum = Integer.parseInt(TextUtils.isEmpty(detailBean.getComm_num()) ? "0" : detailBean.getComm_num());

            Util.setText(contribute_detail_tag, detailBean.getName());

            Util.setText(contribute2_comment_num_tv, detailBean.getComm_num());
            Util.setText(contribute_detail_commentnum, detailBean.getComm_num());
            if (!Util.isEmpty(detailBean.getAddr())) {
                Util.setVisibility(contribute_detail_location_layout, View.VISIBLE);
                contribute_detail_location.setText(detailBean.getAddr());
            } else {
                Util.setVisibility(contribute_detail_location_layout, View.GONE);
            }

            // update_time is in seconds and is multiplied by 1000 before formatting, so "120"
            // becomes 120000 ms. An empty value shows no date.
            contribute_detail_time.setText(Util.isEmpty(detailBean.getUpdate_time()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(detailBean.getUpdate_time()) * 1000, "yyyy-MM-dd"));
            contribute_detail_content.setText(detailBean.getText());

            if (!TextUtils.isEmpty(detailBean.getOpinion())) {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.VISIBLE);
                contribute_reply_content.setText(detailBean.getOpinion());
            } else {
                Util.setVisibility(contribute_detail_edit_reply_layout, View.GONE);
            }

            // The single video-source field holds either audio or video. An is_audio of "1" sends
            // it to the audio view; any other value shows the video cover and stores the URL and
            // ratio for the click handler.
            if (!TextUtils.isEmpty(detailBean.getVideoSource())) {
                if (!TextUtils.isEmpty(detailBean.getIs_audio()) && "1".equals(detailBean.getIs_audio())) {//音频
                    contribute_detail_video_layout.setVisibility(View.GONE);
                    audio_layout.setVisibility(View.VISIBLE);
                    audioUrl = detailBean.getVideoSource();
                    audio_layout.setAudioUrl(audioUrl);
                } else {//视频
                    audio_layout.setVisibility(View.GONE);
                    contribute_detail_video_layout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(detailBean.getIndexPic())) {
                        ImageLoaderUtil.loadingImg(mContext, detailBean.getIndexPic(), contribute_detail_video_img, ImageLoaderUtil.loading_400, picWidth, (int) (picWidth * 0.56));
                    } else {
                        ThemeUtil.setImageResource(mContext, contribute_detail_video_img, ImageLoaderUtil.loading_400);
                    }
                    videoUrl = detailBean.getVideoSource();
                    ratioWidth = detailBean.getRatioWidth();
                    ratioHeight = detailBean.getRatioHeight();
                }
            } else {
                contribute_detail_video_layout.setVisibility(View.GONE);
                audio_layout.setVisibility(View.GONE);
            }
            // The picture area is shown and filled only when the list has at least one entry.
            if (detailBean.getPicList() != null && detailBean.getPicList().size() > 0) {
                Util.setVisibility(contribute_header_pic_layout, View.VISIBLE);
                setImgView();
            } else {
                Util.setVisibility(contribute_header_pic_layout, View.GONE);
            }
        }
    }

    private void setImgView() {
        // Adds one ImageView per list entry to contribute_header_pic_layout, in list order, and
        // tags each one with its index.
        final ArrayList<ImageData> picList = detailBean.getPicList();
        for (int i = 0; i < picList.size(); i++) {
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            //解决图片加载慢,上下图片重叠的问题
            int pic_width;
            int pic_height;
            // A null entry still adds an ImageView to the layout, but with no size set and no
            // image loaded.
            if (picList.get(i) != null) {
                pic_width = picList.get(i).getWidth();
                pic_height = picList.get(i).getHeight();

                int imgHeight;
                // Keeps the picture's aspect ratio at picWidth: an 800x600 picture at a picWidth
                // of 1008 gets a height of 1008*600/800 = 756. An unknown size falls back to the
                // 0.56 ratio.
                if (pic_width > 0 && pic_height > 0) {
                    imgHeight = picWidth * pic_height / pic_width;
                } else {
                    imgHeight = (int) (picWidth * 0.56);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        picWidth, imgHeight);
                if (i > 0) {
                    params.setMargins(0, Util.toDip(10), 0, 0);
                } else {
                    params.setMargins(0, Util.toDip(10), 0, 0);
                }
                img.setLayoutParams(params);
                ImageLoaderUtil.loadingImg(mContext, img, ImageLoaderUtil.setImageLoadMap(picList.get(i).getUrl(), ImageLoaderUtil.loading_400, picWidth,
                        imgHeight, pic_width, pic_height), null);
            }
            contribute_header_pic_layout.addView(img);
            // The tag holds the picture's index, which becomes the start position in the image
            // viewer.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the URL array on each click, with null entries as empty strings, so
                    // array positions stay the same as the view tags.
                    ArrayList<String> pic = new ArrayList<>();
                    for (int i = 0; i < picList.size(); i++) {
                        pic.add(picList.get(i) == null ? "" : picList.get(i).getUrl());
                    }
                    String[] pics = new String[pic.size()];
                    pic.toArray(pics);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("urls", pics);
                    bundle.putInt("position", (int) view.getTag());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
                }
            });
        }
    }

    private void getDataFromNet() {
        // The detail URL is the configured "contribute_detail" address with the id appended.
        String url = ConfigureUtils.getUrl(api_data, "contribute_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mActivity, response)) {
                    // Caches the raw response under its request URL before parsing.
                    Util.save(fdb, DBDetailBean.class, response, url);
                    // Only the first element of the parsed list is used as the detail.
                    detailBean = ContributeJsonUtil.getSubmitList(response).get(0);
                    setDataToView();
                    // Comments are loaded only after a detail has been parsed, as a refresh
                    // starting at offset 0.
                    if (detailBean != null) {
                        onLoadMore(mListView, true);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the failure layout replaces the loading layout. Tapping it restores
                // the loading layout and requests the detail again.
                ValidateHelper.showFailureError(mActivity, error);
                Util.setVisibility(mListView.getmRequestLayout(), View.GONE);
                Util.setVisibility(mListView.getmFailureLayout(), View.VISIBLE);
                mListView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util.setVisibility(mListView.getmRequestLayout(), View.VISIBLE);
                        Util.setVisibility(mListView.getmFailureLayout(), View.GONE);
                        getDataFromNet();
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final DataListAdapter adapter = xListLayout.getAdapter();
        // Nothing is loaded when the list has no adapter.
        if (adapter == null)
            return;
        // A refresh starts at offset 0, while a further page starts after the items already
        // loaded: 20 loaded comments give offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final Map<String, String> map = new HashMap<>();
        map.put("cid", id_2);
        map.put("offset", "" + offset);
        map.put("count", "" + Variable.DEFAULT_COUNT);
        map.put("mod_uniqueid", "contribute");
        map.put("app_uniqueid", "contribute");
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        //先显示缓存数据
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                ArrayList<CommentBean> newItems = JsonUtil.getCommentBeanList(bean.getData());
                // An empty or unparsable cache entry is ignored and the list waits for the
                // network.
                if (newItems == null || newItems.size() == 0) {
                } else {
                    adapter.clearData();
                    xListLayout.showRefreshProgress((int) (Variable.DESITY * 60));
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(newItems);
                    xListLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response hides both comment header sections, and on a refresh it
                    // also empties the list. The finally block still runs after the return.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        Util.setVisibility(contribute_views_layout, View.GONE);
                        Util.setVisibility(comment_new_view_layout, View.GONE);
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    Util.setVisibility(contribute_views_layout, View.VISIBLE);
                    Util.setVisibility(comment_new_view_layout, View.VISIBLE);
                    //保存
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<CommentBean> newItems = JsonUtil.getCommentBeanList(response);
                    // An empty page shows a no-more-data toast only when loading further pages; an
                    // empty refresh leaves the current items in place.
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(newItems);
                    }
                    // Paging stays on only when a full page came back: with DEFAULT_COUNT 20, a
                    // page of 20 keeps it on and a page of 7 turns it off.
                    xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path through this handler, including the early return and any
                    // caught exception.
                    xListLayout.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the list's failure state and the error message.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }


    /**
     * 获取手机号码
     */
    private String getTelText(String tel) {
        // Keeps the first three and last four characters with four asterisks between them, so
        // "12345678901" becomes "123****8901". A string too short to cut throws, which is caught
        // and gives an empty result.
        String result;
        if (Util.isEmpty(tel)) {
            result = "";
        } else {
            try {
                result = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    /**
     * 获取客户端类型
     */
    private String getNameText(String client) {
        // Only the two exact client labels compared here map to their own strings; any other
        // value, null included, gives the generic user label.
        String nickName;
        if ("Android客户端".equals(client)) {
            nickName = getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            nickName = getString(R.string.user_ios);
        } else {
            nickName = getString(R.string.user_other);
        }
        return nickName;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Reacts only to comment_action_comment events for this module sign that carry the string
        // "success".
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
                // After a 200 ms delay it refreshes the comments from offset 0 and raises both
                // count views by one, for example from 5 to 6.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore(mListView, true);
                        commentnum = commentnum + 1;
                        Util.setText(contribute2_comment_num_tv, "" + commentnum);
                        Util.setText(contribute_detail_commentnum, "" + commentnum);
                    }
                }, 200);
            }
        }
    }
}
