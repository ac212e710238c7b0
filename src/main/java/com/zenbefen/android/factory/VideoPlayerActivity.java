/*
 * Plays a single video or audio item passed in through the activity's bundle and serves as the
 * VideoViewLayout's listener for share, comment, danmaku, download and back actions. onCreate
 * reads the extras in initDate and configures the layout in landscape. It then fetches the item's
 * detail (with ads) through loadData when both id and column_id are known, or otherwise plays the
 * url directly; a failed request also falls back to the url. The fields filled by initDate are
 * read later by the callbacks to build bundles and request URLs, lifecycle calls are forwarded to
 * the layout, and downloads are queued through DownloadService's DownloadManager.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.views.VideoViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class VideoPlayerActivity extends BaseSimpleActivity implements VideoViewLayout.VideoLayoutListener {


    private VideoViewLayout mVideoViewLayout;
    private String url, title, pic_url, id, logo_url, timestamp, column_id, bundle_id, module_id, column_name, is_audio, audio_pic_url;

    private String content_id, content_url;

    private String content_fromid;

    private int ratioWidth = 4;
    private int ratioHeight = 3;

    private ArrayList<VodBean> vodlist;

    private Map<String, String> share_map;

    private long duration;

    private DownloadManager downloadmanager;
    private boolean showDanmaku;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The low-profile flag is set on the decor view before super.onCreate, dimming the system
        // bars during playback.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        super.onCreate(savedInstanceState);
        mVideoViewLayout = new VideoViewLayout(this);

        setContentView(mVideoViewLayout, true);
        actionBar.setVisibility(View.GONE);
        initDate();
        // initDate must run first, because the chained setup reads the ratio, id, title, column
        // and logo values it fills in.
        mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setUploadData(false, id, title,
                column_id, column_name).setProgramName(title).displayLogo(logo_url).setOnVideoLayoutListener(this).onOrientationLandscape();

        // A null or empty url shows an error toast and leaves the screen without further setup.
        if (!"".equals(url) && url != null) {
            if (!TextUtils.isEmpty(column_id) && !TextUtils.isEmpty(id)) {
                loadData();
            } else {
                loadVideoUrl(url);
            }
            try {
                // A fractional timestamp such as "12.5" is cut to "12" before being parsed as the
                // resume position.
                if (!TextUtils.isEmpty(timestamp) && timestamp.contains(".")) {
                    int endIndex = timestamp.indexOf(".");
                    timestamp = timestamp.substring(0, endIndex);
                }
                // Duration is applied before the parse, so it stays set even when a missing or
                // non-numeric timestamp throws and the error is swallowed. Zero means the extra
                // was absent or zero.
                if (duration != 0) {
                    mVideoViewLayout.setmDuration(duration);
                }
                mVideoViewLayout.setPlay_position(Long.parseLong(timestamp));
            } catch (Exception e) {
            }
            Util.enabledSystemBarTintManager(tintManager, this, layout_4, false);
        } else {
            showToast("无效地址！", 100);
            goBack();
        }
    }

    private void initDate() {
        vodlist = (ArrayList<VodBean>) bundle.getSerializable("vodlist");
        url = bundle.getString("url");
        try {
            // If either ratio extra is missing or not a number, both fall back to 4:3. For
            // example, "16" with no height gives 4:3, not 16:3.
            ratioWidth = Integer.parseInt(bundle.getString("ratio_width"));
            ratioHeight = Integer.parseInt(bundle.getString("ratio_height"));
        } catch (Exception e) {
            ratioWidth = 4;
            ratioHeight = 3;
        }
        logo_url = bundle.getString("logo_url");
        timestamp = bundle.getString("timestamp");
        duration = bundle.getLong("duration");

        showDanmaku = bundle.getBoolean("showDanmaku", false);

        title = bundle.getString("title");
        pic_url = bundle.getString("pic_url");
        content_url = bundle.getString("content_url");
        share_map = (Map<String, String>) bundle.getSerializable("share_map");
        id = bundle.getString("id");
        column_id = bundle.getString("column_id");
        column_name = bundle.getString("column_name");
        bundle_id = bundle.getString("bundle_id");
        module_id = bundle.getString("module_id");
        content_fromid = bundle.getString("content_fromid");
        content_id = bundle.getString("content_id");
        is_audio = bundle.getString("is_audio");
        audio_pic_url = bundle.getString("audio_pic_url");
        // Normalized to an empty string so the share bundles carry "" instead of null.
        if (TextUtils.isEmpty(content_url)) {
            content_url = "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoViewLayout.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoViewLayout.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoViewLayout.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoViewLayout.onDestroy();
    }

    private void loadData() {
        // Detail request for this item, built from the configured item endpoint plus id and
        // column_id.
        String data_url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + id + "&column_id=" + column_id;
        mDataRequestUtil.request(data_url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // Data rejected by the validity check closes the player. Valid data is parsed into
                // ad data and handed to the layout together with the original url.
                if (!ValidateHelper.isHogeValidData(VideoPlayerActivity.this, t)) {
                    finish();
                } else {
                    AdBaseBean mAdBaseBean = JsonUtil.parse2AdBaseBean(t);
                    mVideoViewLayout.initAdData(mAdBaseBean, url);
                    // Danmaku is turned on only for player type 1 and only when the caller asked
                    // for it, using content_id and bundle_id. The same setup is repeated in
                    // loadVideoUrl for the direct path.
                    if (Variable.VIDEOPLAYERTYPE == 1 && showDanmaku) {
                        PlayBean playBean = new PlayBean();
                        playBean.setId(content_id);
                        playBean.setBundle_id(bundle_id);
                        mVideoViewLayout.setLive(false);
                        mVideoViewLayout.setDanmu(true, playBean);
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed detail request still plays the url, just without ad data.
                loadVideoUrl(url);
            }
        });
    }

    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setVideoUrl(url);
        // For audio items (is_audio "1"), the layout's image view shows audio_pic_url sized by the
        // screen height and width. When there is no picture or no image view, it is hidden.
        if (TextUtils.equals("1", is_audio)) {
            ImageView img = mVideoViewLayout.getImageOnVideoView();
            if (TextUtils.isEmpty(audio_pic_url) || img == null) {
                Util.setVisibility(img, View.GONE);
            } else {
                Util.setVisibility(img, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(audio_pic_url, Variable.HEIGHT, Variable.WIDTH), img);
            }
        }
        if (Variable.VIDEOPLAYERTYPE == 1 && showDanmaku) {
            PlayBean playBean = new PlayBean();
            playBean.setId(content_id);
            playBean.setBundle_id(bundle_id);
            mVideoViewLayout.setLive(false);
            mVideoViewLayout.setDanmu(true, playBean);
        }
    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void share() {
        // The share text embeds the app name and title; from_full_video marks the share as coming
        // from this player.
        String content = "我正通过@" + Variable.APP_NAME_ZH + " 客户端观看《" + title + "》 ";
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        bundle.putString("content_url", content_url);
        bundle.putString("pic_url", pic_url);
        bundle.putString("from_full_video", "1");
        Go2Util.goShareActivity(this, sign, bundle, share_map);
    }

    @Override
    public void comment() {
        // Comments open only when both id and module_id are present; id is sent as cmid and
        // bundle_id as app_uniqueid.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(module_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("cmid", id);
            bundle.putString("app_uniqueid", bundle_id);
            bundle.putString("mod_uniqueid", module_id);
            bundle.putString("content_id", content_fromid);
            bundle.putString("column_id", column_id);
            Go2Util.goToComment(mContext, sign, false, bundle);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void back() {
        finish();
    }


    public void downloadVideo(String url) {
        // The manager is fetched on the first download request and reused afterwards.
        if (downloadmanager == null) {
            downloadmanager = DownloadService.getDownloadManager(this);
        }
        // Each url gets its own folder, named by the MD5 of the url, under the download path. The
        // folder's existence is what marks the video as already queued.
        String target = DownLoadUtil.getPath() + Util.md5(url) + "/";
        File fileDir = new File(target);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
            // A new entry records the url, the title as file name, the save folder, the cover
            // picture and the creation time as epoch milliseconds in text.
            DownloadInfoCommon downloadInfo = new DownloadInfoCommon();
            downloadInfo.setDownloadUrl(url);
            downloadInfo.setAutoRename(true);
            downloadInfo.setFileName(title);
            downloadInfo.setFileSavePath(target);
            // A missing or non-numeric id leaves the video id unset.
            try {
                downloadInfo.setVideo_id(Integer.parseInt(id));
            } catch (NumberFormatException e) {
            }
            downloadInfo.setIndexpic(pic_url);
            downloadInfo.setCreate_time("" + System.currentTimeMillis());
            downloadInfo.setIs_audio("");
            downloadmanager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            // An existing folder shows a toast and opens the MyCache screen instead of queueing
            // again.
            CustomToast.showToast(mContext, "已在下载列表中", 0);
            Go2Util.goTo(mContext, Go2Util.join(sign, "MyCache", null), "", "", null);
        }
    }


    @Override
    public void download() {
        downloadVideo(url);
    }

    @Override
    public String sendDanmu() {
        // Builds the barrage-create endpoint with the bundle, module and content ids, and the
        // video url as vid, each appended as it is.
        String danmuUrl = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "comment_barrage_create") + "&bundle_id=" + bundle_id + "&module_id=" + module_id + "&content_id=" + content_id + "&vid=" + url;
        return danmuUrl;
    }

    @Override
    public void newShare(ArrayList<String> pics) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", pics);
        // share_map is wrapped in SerializableMap so it can be stored in the bundle alongside the
        // pictures.
        SerializableMap map = new SerializableMap();
        map.setMap(share_map);
        bundle.putSerializable("share_map", map);
        String content = "我正通过@" + Variable.APP_NAME_ZH + " 客户端观看《" + title + "》 ";
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        bundle.putString("content_url", content_url);
        bundle.putString("pic_url", pic_url);
        bundle.putString("from_full_video", "1");
        // Opens PictureEdit with the same share fields as share plus the picked pictures.
        Go2Util.startDetailActivity(mContext, sign, "PictureEdit", null, bundle);
    }

    @Override
    public void next() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen-capture result is kept only when it answers the media projection request, was
        // accepted, and no capture intent is stored yet. It is also persisted as screenpermission.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }
}
