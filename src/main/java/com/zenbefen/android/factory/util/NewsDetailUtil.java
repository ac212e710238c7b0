/*
 * Turns a news article's HTML and its JSON material list into the body of a WebView page, and runs
 * the page's images, video download icons, dialogs and network extras. A background pass over the
 * content fills per-marker maps for image sets, video or audio items and votes. getBody then
 * replaces each hidden m2o_mark placeholder div with markup whose handlers call a JavaScript
 * bridge object named news. Images load one at a time through a shared cursor over the urls list,
 * and each success or failure calls page JavaScript before fetching the next. handelHtmlThread has
 * to finish, which its listener's doNext signals, before getBody runs, because getBody only reads
 * what that pass stored.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundAngleImageView;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.views.rangebar.RangeBar;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Most maps are keyed by the m2o_mark value of a placeholder, such as tuji_3, livmedia_12 or
 * vote_7. handelHtmlThread clears columnList on each call but never clears the maps, so entries
 * from an earlier parse stay until clearVariable drops them.
 */
public class NewsDetailUtil {
    private WebView mWebView;
    /**
     * Image URLs waiting to load, in load order. getBody rebuilds the list and getSpecialData
     * appends to it. startLoadImage walks it with the index cursor, and empty or null entries are
     * skipped.
     */
    private ArrayList<String> urls;
    /**
     * href values of every anchor in the content, gathered by handelHtmlThread and rewritten by
     * handleLink into goToLink calls. Each parse appends to the list and nothing clears it.
     */
    private ArrayList<String> urlsList;
    private Context mContext;
    private List<String> share_plat;
    /**
     * m2o_mark values in document order, without the pic_ ones. getBody handles pictures by
     * position in bean.getMaterial instead.
     */
    private ArrayList<String> columnList;
    /**
     * Marker to the full ordered list of image URLs for an image set. getBody shows only the first
     * URL; openImageUrls passes the whole list to the viewer.
     */
    private HashMap<String, ArrayList<String>> tuji_listMap;
    /**
     * These five maps share livmedia_ markers as keys and hold the stream URL, the marker's
     * numeric suffix, the cover image URL, the raw is_audio flag and a height-to-width ratio.
     */
    private HashMap<String, String> videoUrlMap;
    private HashMap<String, String> videoIdMap;
    private HashMap<String, String> videoImgUrlMap;
    private HashMap<String, String> videoTypeUrlMap;
    private HashMap<String, Float> videoRatioMap;
    /**
     * Image URL to whether its cached file has been shown. getBody seeds false and loadimgSuccess
     * sets true. The open* methods read it to choose between opening the viewer or player and
     * retrying the download.
     */
    private HashMap<String, Boolean> isSuccessLoadImageMap;
    /**
     * Caption per marker: the brief of an image set, the title of a video, or the describes text
     * of a vote. Each is stored as "" when the JSON holds null.
     */
    private HashMap<String, String> mBriefMap;
    /**
     * These four vote maps hold the title, the id taken from the marker suffix, a type label and
     * the option titles. getBody renders a vote only when its options list exists.
     */
    private HashMap<String, String> mVoteTitleMap;
    private HashMap<String, String> mVoteIDMap;
    private HashMap<String, String> mVoteTypeMap;
    private HashMap<String, ArrayList<String>> mVoteOptionsMap;
    /**
     * Native download icons per livmedia_ marker. They are filled from runnables posted to
     * handler, so an entry appears only after its runnable has run.
     */
    private HashMap<String, VideoDownloadIcon> mDownloadViewMap;

    /**
     * Most recent download record seen, either through the getDownloadState callback in getBody or
     * a finished item in notifyDownloadDataChange. getDownloadInfo returns it.
     */
    private DownloadInfoCommon mDownloadInfo;
    /**
     * Directory for cached images. Each file is named by Util.md5 of its URL, which also serves as
     * the img element id in the page.
     */
    private String path = StorageUtils.getPath(BaseApplication.getInstance());
    private boolean isNightMode;
    private String mCurrentVideoUrl;
    private String mCurrentVideoId;
    /**
     * One shared slot for all markers, so after parsing it holds the last livmedia_ item's flag.
     * getBody re-reads the flag per marker before choosing audio or video markup.
     */
    private String is_audio;
    private String duration;
    /**
     * When this is "1", items flagged as audio are still rendered as video-style blocks, and
     * addDownloadView no longer skips them.
     */
    private String draftHideAudio;
    private Map<String, String> module_data;
    /**
     * Cursor into urls. downLoadImage advances it before each fetch, and startLoadImage moves it
     * past empty entries, so images are requested strictly one after another.
     */
    private int index = 0;
    private boolean needDownload;
    private DownloadManager downloadManager;
    /**
     * Parsed material list. It stays null when the material string is "[]", and then
     * handelHtmlThread fills no marker maps.
     */
    private JSONObject object = null;
    private Handler handler;
    /**
     * Screen-width bucket from getScreenLevel, passed to the page's initaboutNews function.
     */
    private String level = "2";
    private boolean isSubscribe;

    public boolean has_SharePlat() {
        return share_plat != null && share_plat.size() > 0;
    }

    public HashMap<String, Boolean> getIsSuccessLoadImageMap() {
        return isSuccessLoadImageMap;
    }

    public String getmCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getmCurrentVideoId() {
        return mCurrentVideoId;
    }

    public void setDraftHideAudio(String draftHideAudio) {
        this.draftHideAudio = draftHideAudio;
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Takes the WebView it writes into and a handler that posts work back from worker threads. The
     * download manager is only fetched when needVideoDownload is true; the marker-based download
     * methods check needDownload before using it.
     */
    public NewsDetailUtil(Context mContext, WebView mWebView, Handler handler, boolean needVideoDownload, boolean isSubscribe) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.handler = handler;
        this.isSubscribe = isSubscribe;
        this.needDownload = needVideoDownload;
        share_plat = ConfigureUtils.readSharePlat();
        urls = new ArrayList<>();
        urlsList = new ArrayList<>();
        columnList = new ArrayList<>();
        tuji_listMap = new HashMap<>();
        videoUrlMap = new HashMap<>();
        videoIdMap = new HashMap<>();
        videoImgUrlMap = new HashMap<>();
        videoTypeUrlMap = new HashMap<>();
        videoRatioMap = new HashMap<>();
        isSuccessLoadImageMap = new HashMap<>();
        mBriefMap = new HashMap<>();

        mVoteTitleMap = new HashMap<>();
        mVoteIDMap = new HashMap<>();
        mVoteTypeMap = new HashMap<>();
        mVoteOptionsMap = new HashMap<>();
        mDownloadViewMap = new HashMap<>();
        if (downloadManager == null) {
            if (needDownload) {
                downloadManager = DownloadService.getDownloadManager(mContext);
            }
        }
        // Computes the width bucket once, so it does not follow later changes to Variable.WIDTH.
        level = getScreenLevel();
    }

    /**
     * Count of pieces before the first video when the body is split on pic_ markers, which is the
     * number of pictures ahead of it plus one. For "text, pic_0, text, pic_1, text, livmedia_5"
     * the prefix splits into 3 pieces. loadimgSuccess compares the image cursor against this
     * value.
     */
    private int picBrforeVideoNum = 0;
    //html正文

    public void handelHtmlThread(final NewsDetailBean bean, final HandelHtmlListener mHandelHtmlListener) {
        // Resets the marker list on the caller's thread, then parses on a new plain thread. The
        // maps written there are read later by getBody, and completion reaches the caller through
        // a runnable posted to handler.
        columnList.clear();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Finds every element that carries an m2o_mark attribute. Picture markers are
                    // dropped because getBody matches them by index in the material array.
                    Elements links = Jsoup.parse(bean.getContent()).getElementsByAttribute("m2o_mark");
                    Iterator it = links.iterator();
                    while (it.hasNext()) {
                        Element ele = (Element) it.next();
                        // select includes the element itself, and attr returns the first match's
                        // value, so the value read is the element's own marker.
                        Elements linkText = ele.select("[m2o_mark]");
                        if (!linkText.attr("m2o_mark").contains("pic_")) {
                            columnList.add(linkText.attr("m2o_mark"));
                        }
                    }

                    // Records every anchor's href, including empty ones. handleLink later turns
                    // these into script calls.
                    Elements aLink = Jsoup.parse(bean.getContent()).getElementsByTag("a");
                    for (Element element : aLink) {
                        urlsList.add(element.attr("href"));
                    }
                    String material = bean.getContent_material_list();

                    // The literal "[]" means an empty material list. In that case the marker loop
                    // below is skipped and the listener is still notified.
                    if (!material.equals("[]")) {
                        try {
                            // A parse failure is ignored, which leaves object at whatever it held
                            // before.
                            object = new JSONObject(material);
                        } catch (Exception e) {
                        }
                    }
                    if (object != null) {
                        // Each marker is tested against all three kinds, each in its own try. A
                        // malformed entry therefore drops only that kind for that marker, and the
                        // loop moves on to the next marker.
                        for (String column : columnList) {
                            try {

                                if (column.contains("tuji_")) {
                                    // An empty lookup means the material list has no entry for
                                    // this marker, so nothing is stored and getBody leaves the
                                    // hidden placeholder as it is.
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, column))) {
                                        ArrayList<String> tuji_list = new ArrayList<String>();
                                        JSONObject tuji_obj = object.getJSONObject(column);
                                        // img_src arrives as a JSON array encoded in a string.
                                        // Each URL is host + dir + filepath + filename, so "H",
                                        // "D/", "F/" and "n.jpg" give "HD/F/n.jpg".
                                        JSONArray tuji_array = new JSONArray(tuji_obj.getString("img_src"));
                                        // getString returns the text "null" for a JSON null, so
                                        // that value is normalised to an empty caption.
                                        if (tuji_obj.getString("brief").equals("null")) {
                                            mBriefMap.put(column, "");
                                        } else {
                                            mBriefMap.put(column, tuji_obj.getString("brief"));
                                        }
                                        for (int j = 0; j < tuji_array.length(); j++) {
                                            JSONObject img_obj = tuji_array.getJSONObject(j);
                                            String img_url = img_obj.getString("host") + img_obj.getString("dir") + img_obj.getString("filepath") + img_obj.getString("filename");
                                            tuji_list.add(img_url);
                                        }
                                        tuji_listMap.put(column, tuji_list);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                if (column.contains("livmedia_")) {
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, column))) {
                                        final JSONObject video_obj = object.getJSONObject(column);

                                        // Overwrites the shared flag, so with several media items
                                        // the last one parsed wins here.
                                        is_audio = JsonUtil.parseJsonBykey(video_obj, "is_audio");

                                        try {
                                            // duration is read as milliseconds and shown as
                                            // minutes and seconds through a Date, so 125000 gives
                                            // "02:05". If parsing fails, duration keeps its
                                            // earlier value.
                                            long time = Long.parseLong(JsonUtil.parseJsonBykey(video_obj, "duration"));
                                            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                            Date date = new Date(time);
                                            duration = sdf.format(date);
                                        } catch (Exception e) {

                                        }

                                        try {
                                            // A missing indexpic object throws before anything is
                                            // stored, so a video without a cover gets no entries
                                            // at all and no markup.
                                            final JSONObject index_pic_obj = video_obj.getJSONObject("indexpic");
                                            videoUrlMap.put(column, video_obj.getString("video_url"));

                                            try {
                                                // The id is the marker's suffix, so livmedia_345
                                                // gives "345". downloadVideo later passes it to
                                                // Integer.parseInt.
                                                videoIdMap.put(column,column.replace("livmedia_",""));
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            try {
                                                if (video_obj.getString("title").equals("null")) {
                                                    mBriefMap.put(column, "");
                                                } else {
                                                    mBriefMap.put(column, video_obj.getString("title"));
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                            try {
                                                videoTypeUrlMap.put(column, JsonUtil.parseJsonBykey(video_obj, "is_audio"));
                                            } catch (Exception e1) {

                                            }

                                            try {
                                                videoImgUrlMap.put(column, index_pic_obj.getString("host") + index_pic_obj.getString("dir") + index_pic_obj.getString("filepath") + index_pic_obj.getString("filename"));

                                                // aspect has the form "W:H" and becomes H/W, so
                                                // "16:9" gives 0.5625. A missing part, a zero or a
                                                // non-number stores no ratio; non-numbers throw into
                                                // the catch below, which comes after the cover URL
                                                // has been stored.
                                                String aspect = JsonUtil.parseJsonBykey(video_obj, "aspect");
                                                String[] ratio = aspect.split(":");
                                                if (ratio != null && ratio.length > 1 && Integer.parseInt(ratio[0]) > 0 && Integer.parseInt(ratio[1]) > 0) {
                                                    videoRatioMap.put(column, (float) ((Integer.parseInt(ratio[1]) * 1.0) / (Integer.parseInt(ratio[0]))));
                                                }

                                                // The icon view is built inside a runnable posted to
                                                // handler, not on this worker thread. A click queues
                                                // the download for this marker.
                                                if (needDownload) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                VideoDownloadIcon downloadIcon = new VideoDownloadIcon(mContext);
                                                                downloadIcon.setVideoUrl(video_obj.getString("video_url"));
                                                                downloadIcon.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        downloadVideo(column);
                                                                    }
                                                                });
                                                                mDownloadViewMap.put(column,downloadIcon);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }

                                                Log.d("app_factory", "videoImgUrl = " + videoImgUrlMap.get(column));

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (column.contains("vote_")) {
                                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, column))) {
                                        final JSONObject vote_obj = object.getJSONObject(column);
                                        // A vote needs an option_title array; without one the
                                        // getJSONArray call throws and nothing is stored for the
                                        // marker.
                                        final JSONArray options_arr = vote_obj.getJSONArray("option_title");

                                        if (vote_obj.getString("title").equals("null")) {
                                            mVoteTitleMap.put(column, "");
                                        } else {
                                            mVoteTitleMap.put(column, vote_obj.getString("title"));
                                        }
                                        if (vote_obj.getString("describes").equals("null")) {
                                            mBriefMap.put(column, "");
                                        } else {
                                            mBriefMap.put(column, vote_obj.getString("describes"));
                                        }

                                        try {
                                            mVoteIDMap.put(column, column.replace("vote_", ""));
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        // option_type "1" and "2" map to two fixed labels. A JSON
                                        // null stores "", and any other value stores nothing.
                                        try {
                                            if (vote_obj.getString("option_type").equals("null")) {
                                                mVoteTypeMap.put(column, "");
                                            } else {
                                                if (TextUtils.equals(vote_obj.getString("option_type"), "1")) {
                                                    mVoteTypeMap.put(column, "单选");
                                                } else if (TextUtils.equals(vote_obj.getString("option_type"), "2")) {
                                                    mVoteTypeMap.put(column, "多选");
                                                }

                                            }

                                            // Collects option titles in order; getBody renders
                                            // them as a numbered list.
                                            if (options_arr != null && options_arr.length() > 0) {
                                                ArrayList<String> list = new ArrayList<String>();
                                                int vl = options_arr.length();
                                                for (int vi = 0; vi < vl; vi++) {
                                                    JSONObject option_obj = options_arr.getJSONObject(vi);
                                                    String option = JsonUtil.parseJsonBykey(option_obj, "title");
                                                    list.add(option);
                                                }
                                                mVoteOptionsMap.put(column, list);
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // Posted even when the material list was empty. Audio then receives the shared
                    // is_audio, which is the last parsed item's flag or null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mHandelHtmlListener != null) {
                                mHandelHtmlListener.doNext();
                                mHandelHtmlListener.Audio(is_audio);
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public String getBody(NewsDetailBean bean) {
        // urls is rebuilt on every call. Its order sets the load order: material pictures first,
        // then the first image of each image set and each video cover in marker order.
        urls.clear();
        String data;
        // For the vod module the brief serves as the body instead of the content.
        if (TextUtils.equals("vod", bean.getModule_id())) {
            data = bean.getBrief();
        } else {
            data = bean.getContent();
        }
        // handleLink has to run before the pictures are substituted, because its pattern looks for
        // anchors that still wrap the raw pic_ placeholder div.
        data = handleLink(urlsList, data);
        handlerPicBeforeVideo(data);
        String[] matericalpic = bean.getMaterial();
        String picurl;
        String link;
        String img;
        String[] outurl = bean.getOuturl();

        // material[i] is paired with outurl[i] and with placeholder pic_i, so outurl is read at
        // every index of material.
        if (matericalpic != null && matericalpic.length > 0) {
            for (int i = 0, l = matericalpic.length; i < l; i++) {
                picurl = matericalpic[i];
                link = outurl[i];
                isSuccessLoadImageMap.put(picurl, false);
                if (picurl != null) {
                    urls.add(picurl);
                    if (link.equals("")) {
                        // The image first shows a bundled placeholder. src_link holds the cache
                        // path, and the id is md5 of the URL, the same name downLoadImage gives
                        // the file and later passes to showPic.
                        img = "<div class='medias'><img onclick=\"window.news.openImageUrl('" + jsString(picurl) + "')\" class=\"medias-img\" id='" + Util.md5(picurl) + "' src='file:///android_asset/default_pic.png'   src_link='file://" + getCacheFileName(picurl) + "' /></div>";
                    } else {
                        img = "<div class='medias'><img onclick=\"window.news.openImageUrl('" + jsString(picurl) + "')\" class=\"medias-img\" id='" + Util.md5(picurl) + "' src='file:///android_asset/default_pic.png'   src_link='file://" + getCacheFileName(picurl) + "' /> <a onclick=\"window.news.goToLink('" + jsString(link) + "')\" class='articleLink'><span class='icon'></span>查看链接</a></div>";
                    }
                    // Replacement needs an exact text match, including attribute order and
                    // quoting; any other spelling of the placeholder stays hidden.
                    data = data.replace("<div m2o_mark=\"pic_" + i + "\" style=\"display:none\"></div>", img);
                }
            }
        }
        for (String column : columnList) {
            // An image set shows its first picture with a flag overlay. The click handler passes
            // the marker so openImageUrls can send the full list.
            if (column.contains("tuji_") && tuji_listMap.get(column) != null && tuji_listMap.get(column).size() > 0) {
                img = "<div class='medias'><a onclick=\"window.news.openImageUrls('" + column + "')\"><img class=\"medias-img\" id='" + Util.md5(tuji_listMap.get(column).get(0)) + "' src='file:///android_asset/default_pic.png' src_link='file://" + getCacheFileName(tuji_listMap.get(column).get(0)) + "' /><img class='tuji' src='file:///android_asset/img_set_flag.png'/></a></div><div class='livemedia-title'>" + htmlText(mBriefMap.get(column)) + "</div>";
                data = data.replace("<div m2o_mark=\"" + column + "\" style=\"display:none\"></div>", img);
                isSuccessLoadImageMap.put(tuji_listMap.get(column).get(0), false);
            }

            if (column.contains("livmedia_") && !TextUtils.isEmpty(videoImgUrlMap.get(column))) {
                try {
                    // Re-reads the flag for this marker, because the shared field holds only the
                    // last one parsed. object is non-null here since covers are stored only after
                    // a successful parse.
                    is_audio = JsonUtil.parseJsonBykey(object.getJSONObject(column), "is_audio");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Audio gets a player bar with title and duration. Its div id is also md5 of the
                // cover URL, so position lookups find it.
                if (TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1")) {
                    img = "<div class='voice mb15' id='"+Util.md5(videoImgUrlMap.get(column))+"'><a class='voice-img' onclick=\"window.news.openAudioUrl('" + column + "')\"><img src='file:///android_asset/audio_detail_bg.png' /></a><div class='hg-flex voice-box' onclick=\"window.news.openAudioUrl('" + column + "')\"><span class='voice-box-img' onclick=\"window.news.openAudioUrl('" + column + "')\"><img src='file:///android_asset/audio_detail_play.png' /></span>" + "<span  class='play-voice  hg-flex-one  overhidden'" + ">" + htmlText(mBriefMap.get(column)) + "</span><span  class='play-time'>" + duration + "</span></div></div>";
                } else {
                    String widStr = "";
                    try {
                        // Sizes are in page pixels. With WIDTH 1080, DESITY 3 and ratio 0.5625,
                        // width is 360 and height is (int)607.5 = 607 divided by DESITY, about
                        // 202. A marker with no ratio throws on unboxing and gets no size
                        // attributes.
                        if (videoRatioMap.size() > 0 && videoRatioMap.get(column) > 0) {
                            widStr = "width=\"" + Variable.WIDTH / Variable.DESITY + "\" height=\"" + (int) (videoRatioMap.get(column) * Variable.WIDTH) / Variable.DESITY + "\"";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    img = "<div class='medias'><a onclick=\"window.news.openVideoUrl('" + column + "')\"><img class=\"medias-img\" " + widStr + " id='" + Util.md5(videoImgUrlMap.get(column)) + "' src='file:///android_asset/default_pic.png' src_link='file://" + getCacheFileName(videoImgUrlMap.get(column)) + "' /><img class='play' src='file:///android_asset/video_set_flag.png'/></a></div><div class='livemedia-title'>" + htmlText(mBriefMap.get(column)) + "</div>";
                }
                data = data.replace("<div m2o_mark=\"" + column + "\" style=\"display:none\"></div>", img);

                try {
                    // Runs only when this video's download directory already exists, and the
                    // callback fires synchronously. SUCCESS marks the icon finished; CANCELLED has
                    // no break, so it falls through and shows the stored progress the same way
                    // FAILURE does.
                    getDownloadState(videoUrlMap.get(column), new IVideoDownloadCallBack() {
                        @Override
                        public void doNext(DownloadInfoCommon downloadInfo) {
                            if (downloadInfo != null) {
                                mDownloadInfo = downloadInfo;
                                int state = downloadInfo.getState_int();
                                int progress = downloadInfo.getProgress();
                                switch (HttpHandler.State.valueOf(state)) {
                                    case WAITING:
                                        break;
                                    case STARTED:
                                        break;
                                    case SUCCESS:
                                        //下载完成,标记为完成状态
                                        mDownloadViewMap.get(column).downloadSuccess();
                                        break;
                                    case CANCELLED:

                                    case FAILURE:
                                        //文件传输进度更新
                                        mDownloadViewMap.get(column).setProgress(progress);
                                        break;
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the cover as not yet shown, so a tap before it loads triggers a reload
                // instead of playback.
                isSuccessLoadImageMap.put(videoImgUrlMap.get(column), false);
            }
            if (column.contains("vote_") && mVoteOptionsMap.get(column) != null) {
                // The vote id is inserted without quotes, so submitVote and multivotesubmit
                // receive it as a number literal.
                img = "<div class='votes'><span class='votetype' style='margin-right:5px;'>" + mVoteTypeMap.get(column) + "</span>" + htmlText(mVoteTitleMap.get(column)) + "<br /><p style='font-size:14px;line-height:18px;'>" + (TextUtils.isEmpty(mBriefMap.get(column)) ? "" : htmlText(mBriefMap.get(column))) + "</p><ul class='decimal'>";
                for (int i = 0, l = mVoteOptionsMap.get(column).size(); i < l; i++) {
                    img += "<li>" + htmlText((mVoteOptionsMap.get(column)).get(i)) + "</li>";
                }
                img += "<div class='btns'><a class='votebutton' style='margin-right:10px;' type='button' onclick=\"window.news.submitVote(" + mVoteIDMap.get(column) + ")\">投票</a><a class='votebutton' type='button' onclick=\"window.news.multivotesubmit(" + mVoteIDMap.get(column) + ")\">查看</a></div></div>";
                data = data.replace("<div m2o_mark=\"" + column + "\" style=\"display:none\"></div>", img);
            }
        }
        // Cover URLs go in after all picture URLs. A video with no cover adds null, which
        // startLoadImage skips.
        for (String column : columnList) {
            if (column.contains("tuji_") && tuji_listMap.get(column) != null && tuji_listMap.get(column).size() > 0) {
                urls.add(tuji_listMap.get(column).get(0));
            }
            if (column.contains("livmedia_")) {
                urls.add(videoImgUrlMap.get(column));
            }
        }
        return data;
    }

    public void handlerPicBeforeVideo(String data) {
        // Only counted when downloads are enabled, since the count only guides how download icons
        // are repositioned.
        if (needDownload) {
            String[] livmediaParts = data.split("<div m2o_mark=\"livmedia_");
            if (livmediaParts != null && livmediaParts.length > 0) {
                String[] picParts = livmediaParts[0].split("<div m2o_mark=\"pic_");
                picBrforeVideoNum = picParts != null ? picParts.length : 0;
            }
        }
    }

    public DownloadInfoCommon getDownloadInfo() {
        return mDownloadInfo;
    }

    public void downloadVideo(DownloadInfoCommon downloadInfo) {
        // The directory's existence doubles as the already-queued check: the first call creates it
        // and queues the download, and later calls only show a toast.
        String target = DownLoadUtil.getPath() + Util.md5(downloadInfo.getDownloadUrl()) + "/";
        File fileDir = new File(target);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
            downloadManager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
        } else {
            CustomToast.showToast(mContext, "已在下载列表中", 0);
        }
    }

    /**
     * Builds a new download record from the marker's maps. The file is named by the marker's
     * caption and saved under md5 of the stream URL, so tapping a second time finds the directory
     * and only shows a toast.
     */
    public void downloadVideo(String column) {
        if (needDownload) {
            String videoUrl = videoUrlMap.get(column);
            String id=videoIdMap.get(column);
            String target = DownLoadUtil.getPath() + Util.md5(videoUrl) + "/";
            File fileDir = new File(target);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
                DownloadInfoCommon downloadInfo = new DownloadInfoCommon();
                downloadInfo.setDownloadUrl(videoUrl);
                downloadInfo.setAutoRename(true);
                downloadInfo.setAutoResume(true);
                downloadInfo.setFileName(mBriefMap.get(column));
                downloadInfo.setFileSavePath(target);
                // Throws NumberFormatException unless the marker suffix is numeric; this happens
                // after the directory has been created.
                downloadInfo.setVideo_id(Integer.parseInt(id));
                downloadInfo.setIndexpic(videoImgUrlMap.get(column));
                downloadInfo.setCreate_time(System.currentTimeMillis() + "");
                downloadInfo.setIs_audio(is_audio);
                downloadManager.addNewDownload(mContext, downloadInfo, new DownloadRequestCallBack());
            } else {
                CustomToast.showToast(mContext, "已在下载列表中", 0);
            }
        }
    }

    public void addDownloadView(String positionStr, String column, boolean mustAdd) {

        // Audio items get no icon unless draftHideAudio is "1", matching the audio markup choice
        // in getBody.
        if (needDownload) {
            if (TextUtils.equals(is_audio, "1") && !TextUtils.equals(draftHideAudio, "1"))
                return;
            // positionStr is "left,top,width,height" in page pixels from getDownloadPosition.
            // Multiplying by DESITY gives screen pixels, and adding getScrollY turns the viewport
            // top into a content offset.
            String[] positions = positionStr.split(",");
            int x = (int) (ConvertUtils.toFloat(positions[0]) * Variable.DESITY);
            int y = (int) (ConvertUtils.toFloat(positions[1].trim()) * Variable.DESITY + mWebView.getScrollY());
            int ratioWidth = (int) (ConvertUtils.toFloat(positions[2]) * Variable.DESITY);
            VideoDownloadIcon view = mDownloadViewMap.get(column);
            // Unless forced, an icon that is already attached only has its vertical offset
            // updated, which is enough when images above it have changed height.
            if (!mustAdd && view.getParent() != null) {
                AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.y = Util.toDip(10) + y;
                    mWebView.updateViewLayout(view, lp);
                }
            } else {
                if (view.getParent() != null) {
                    mWebView.removeView(view);
                }
                // A 30-dip square placed 10 dips below the image top, with its left edge
                // Util.toDip(40) in from the image's right edge.
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Util.toDip(30), Util.toDip(30), x + ratioWidth - Util.toDip(40), Util.toDip(10) + y);
                mWebView.addView(view, params);
            }
        }
    }

    public void notifyDownloadDataChange(VideoDownloadIcon progressView, String videoUrl) {
        if (needDownload) {
            // Only the head of the download queue is looked at, so progress shows for one download
            // at a time.
            if (downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().size() <= 0)
                return;
            DownloadInfoCommon downloadInfo = downloadManager.getDownloadQueue().get(0);
            if (downloadInfo != null) {
                // Without a matching progressView, the first icon whose URL equals the head item's
                // URL is updated. Reaching 100 also records the item in mDownloadInfo.
                if (progressView == null || !TextUtils.equals(downloadInfo.getDownloadUrl(), videoUrl)) {
                    for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                        VideoDownloadIcon view = entry.getValue();
                        if (TextUtils.equals(downloadInfo.getDownloadUrl(), view.getVideoUrl())) {
                            view.setProgress(downloadInfo.getProgress());
                            if (downloadInfo.getProgress() >= 100) {
                                mDownloadInfo = downloadInfo;
                                view.downloadSuccess();
                            }
                            break;
                        }
                    }
                } else {
                    progressView.setProgress(downloadInfo.getProgress());
                    if (downloadInfo.getProgress() >= 100) {
                        progressView.downloadSuccess();
                    }
                }
            }
        }
    }

    public void getDownloadState(String videoUrl, IVideoDownloadCallBack listener) {
        if (needDownload) {
            // Uses the same md5-named directory as downloadVideo, so a video that was never queued
            // produces no callback.
            String target = DownLoadUtil.getPath() + Util.md5(videoUrl) + "/";
            File fileDir = new File(target);
            if (fileDir.exists()) {
                DownloadInfoCommon downloadInfo = downloadManager.getDownloadInfoByVideoUrl(videoUrl);
                if (downloadInfo != null && listener != null) {
                    listener.doNext(downloadInfo);
                }
            }
        }
    }

    /**
     * Used with getDownloadState, which calls doNext synchronously and only with a non-null
     * record.
     */
    public interface IVideoDownloadCallBack {
        void doNext(DownloadInfoCommon downloadInfo);
    }

    public void loadDownloadPosition(WebView mWebView) {
        try {
            // One script per video cover. Each measures the image by its md5 id and reports the
            // rect with the marker. top stays viewport-relative here because addDownloadView adds
            // the native scroll.
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                String imgName = Util.md5(entry.getValue());
                // retVal holds one rect, so the joined string is a single "left,top,width,height".
                // If no element has the id, the script fails and nothing is reported.
                String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName + "');" +
                        "var retVal = []; " +
                        "var r = imgs.getBoundingClientRect(); " +
                        "retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                        "window.news.getDownloadPosition(retVal.join(';'),'" + entry.getKey() + "');" +
                        " })()";
                mWebView.loadUrl(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAudioPosition(WebView mWebView) {
        try {
            for (Map.Entry<String, String> entry : videoImgUrlMap.entrySet()) {
                String imgName = Util.md5(entry.getValue());
                // Unlike the download variant, the page scroll offset is added in the script, so
                // the reported top is relative to the document.
                String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName + "');" +
                        "var retVal = []; " +
                        "var r = imgs.getBoundingClientRect(); " +
                        "retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); " +
                        "window.news.getAudioPosition(retVal.join(';'),'" + entry.getKey() + "');" +
                        " })()";
                mWebView.loadUrl(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view applies the visibility to every download icon; otherwise only the given view
     * changes.
     */
    public void updateDownloadIcon(View view, int visibility) {
        if (needDownload) {
            if (mDownloadViewMap != null) {
                if (view != null) {
                    Util.setVisibility(view, visibility);
                } else {
                    for (Map.Entry<String, VideoDownloadIcon> entry : mDownloadViewMap.entrySet()) {
                        Util.setVisibility(entry.getValue(), visibility);
                    }
                }
            }
        }

    }

    /**
     * Same measurement as loadDownloadPosition, but reported to getPosition for one image so the
     * video player can be placed over it.
     */
    public void loadVideoPosition(WebView mWebView, String imgName, String column) {
        String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName + "');" +
                "var retVal = []; " +
                "var r = imgs.getBoundingClientRect(); " +
                "retVal.push(''+r.left+','+r.top+','+r.width+','+r.height+''); " +
                "window.news.getPosition(retVal.join(';'),'" + column + "');" +
                " })()";
        mWebView.loadUrl(s);
    }

    public void loadAudioPosition(WebView mWebView, String imgName, String column) {
        String s = "javascript:(function f(){ var imgs = document.getElementById('" + imgName + "');" +
                "var retVal = []; " +
                "var r = imgs.getBoundingClientRect(); " +
                "retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','+r.height+''); " +
                "window.news.getAudioPosition(retVal.join(';'),'" + column + "');" +
                " })()";
        mWebView.loadUrl(s);
    }

    public String handleLink(ArrayList<String> urlsList, String data) {
        try {
            // Non-greedy groups match one wrapped placeholder at a time. For example, '<a
            // href="U"><div m2o_mark="pic_0" style="display:none"></div></a>' shrinks to the bare
            // div, so a picture's link comes only from outurl.
            String regEx = "<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(data);
            while (m.find()) {
                Pattern p1 = Pattern.compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>");
                Matcher m1 = p1.matcher(m.group(0));
                if (m1.find()) {
                    data = data.replace(m.group(0), m1.group(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every collected href becomes a goToLink call coloured as a link. Hrefs whose anchors
        // were removed above no longer occur in the text, so their replace changes nothing.
        if (urlsList != null) {
            for (String url : urlsList) {
                data = data.replace("href=\"" + url + "\"", "onclick=\"window.news.goToLink('" + jsString(url) + "')\" style=\"color:rgb(79, 148, 205)\";");
            }
        }
        return data;
    }

    private static String htmlText(String text) {
        // String.valueOf turns null into the text "null" before HTML escaping.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private static String jsString(String text) {
        String value = String.valueOf(text);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '%'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getSpecialData(NewsDetailBean bean) {
        // Appends special images to urls, so it has to run after getBody, which clears that list;
        // they then load after the body images.
        String specialHtml = "";
        ArrayList<NewsBean> specialList = bean.getSpecialData();
        if (specialList != null && specialList.size() != 0) {
            for (int i = 0, l = specialList.size(); i < l; i++) {
                String outLink = specialList.get(i).getOutlink();
                String imgUrl = specialList.get(i).getImgUrl();
                // Requests a resized image as wide as the screen minus 40 and 60 density units
                // tall, and queues that resized URL.
                imgUrl = Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH - 40, (int) (60 * Variable.DESITY));
                urls.add(imgUrl);
                if (TextUtils.isEmpty(outLink)) {
                    // An entry without an outlink opens through a special# link built from its id.
                    outLink = "special#" + specialList.get(i).getId();
                }
                specialHtml += "<div class='ad-place'><img onclick=\"window.news.goToLink('" + jsString(outLink) + "')\" id='" + Util.md5(imgUrl) + "' src='file:///android_asset/default_pic.png'   src_link='file://" + getCacheFileName(imgUrl) + "' /></div>";
            }
        }

        return specialHtml;
    }

    public void openVideoUrl(String column, OpenVideoListener listener) {
        // Records the current video so getmCurrentVideoUrl and getmCurrentVideoId report what was
        // tapped, even when the cover still has to be reloaded.
        mCurrentVideoUrl = videoUrlMap.get(column);
        mCurrentVideoId = videoIdMap.get(column);
        final String imgUrl = videoImgUrlMap.get(column);

        // Once the cover is shown, the listener gets the cover only for items flagged "1", and the
        // player position is then requested from the page.
        if (isSuccessLoadImageMap.get(imgUrl)) {
            if (listener != null) {
                if ("1".equals(videoTypeUrlMap.get(column))) {
                    listener.setImageOnVideo(imgUrl);
                } else {
                    listener.setImageOnVideo(null);
                }
            }
            // runOnUiThread casts mContext to Activity, so this path needs an Activity context.
            final String finalColumn = column;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadVideoPosition(mWebView, Util.md5(imgUrl), finalColumn);
                }
            });
        } else {
            // Resets the image to the placeholder and downloads the cover again, this time without
            // the no-Wi-Fi bypass.
            String img = "javascript:(function(){" +
                    "var obj = document.getElementById('" + Util.md5(imgUrl) + "');" +
                    "   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" +
                    "})()";
            mWebView.loadUrl(img);
            downLoadImage(imgUrl, path, false);
        }
    }

    public void openAudioUrl(String column, OpenAudioListener listener) {
        // Mirrors openVideoUrl for audio: the listener gets the stream URL, title and the shared
        // duration, and the position comes from the document-relative audio script.
        mCurrentVideoUrl = videoUrlMap.get(column);
        mCurrentVideoId = videoIdMap.get(column);
        final String imgUrl = videoImgUrlMap.get(column);

        if (isSuccessLoadImageMap.get(imgUrl)) {
            if (listener != null) {
                listener.setAudio(videoUrlMap.get(column), mBriefMap.get(column), duration);
            }
            final String finalColumn = column;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAudioPosition(mWebView, Util.md5(imgUrl), finalColumn);
                }
            });
        } else {
            String img = "javascript:(function(){" +
                    "var obj = document.getElementById('" + Util.md5(imgUrl) + "');" +
                    "   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" +
                    "})()";
            mWebView.loadUrl(img);
            downLoadImage(imgUrl, path, false);
        }
    }

    public interface OpenVideoListener {
        public void setImageOnVideo(String imgUrl);
    }

    public interface OpenAudioListener {
        public void setAudio(String videoUrl, String title, String duration);
    }

    public void openImageUrl(final String url, final String sign, final NewsDetailBean bean) {
        // Posted through handler so the viewer is started from the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccessLoadImageMap.get(url)) {
                    if (Util.hasStorage()) {
                        String[] imgUrls = bean.getMaterial();
                        // Starts as the URL's index in columnList and is then replaced by its
                        // index in the material array. If neither contains the URL, the result is
                        // -1.
                        int position = columnList.indexOf(url);
                        for (int i = 0; i < imgUrls.length; i++) {
                            if ((imgUrls[i] + "").equals(url)) {
                                position = i;
                                break;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("urls", imgUrls);
                        bundle.putInt("position", position);
                        bundle.putBoolean("noWifiShowPic", true);
                        // Starts the image viewer with every material picture and the tapped
                        // position, and tells it to show pictures even without Wi-Fi.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
                    } else {
                        showToast(mContext, "未检测到存储卡,无法查看", 0);
                    }
                } else {
                    String img = "javascript:(function(){" +
                            "var obj = document.getElementById('" + Util.md5(url) + "');" +
                            "   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" +
                            "})()";
                    mWebView.loadUrl(img);
                    // Passes isFShow as true, so a tapped picture downloads even when the
                    // no-Wi-Fi-no-picture setting would block it.
                    downLoadImage(url, path, true);
                }
            }
        });

    }

    public void openImageUrls(String column, final String sign) {
        // Assumes the marker has an image set; only its first image gates opening the viewer.
        final String url = tuji_listMap.get(column).get(0);
        if (isSuccessLoadImageMap.get(url)) {
            if (Util.hasStorage()) {
                ArrayList<String> urls = tuji_listMap.get(column);
                final String[] pics = new String[urls.size()];
                urls.toArray(pics);
                Bundle bundle = new Bundle();
                bundle.putStringArray("urls", pics);
                bundle.putBoolean("noWifiShowPic", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
            } else {
                showToast(mContext, "未检测到存储卡,无法查看", 0);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String img = "javascript:(function(){" +
                            "var obj = document.getElementById('" + Util.md5(url) + "');" +
                            "   obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" +
                            "})()";
                    mWebView.loadUrl(img);
                    downLoadImage(url, path, false);
                }
            });
        }
    }

    public void startLoadImage() {
        // Skips empty and null entries. For urls ["a", "", "b"] starting at 0, this loads a; the
        // callback skips "" and loads b, and after b nothing remains.
        while (urls != null && index < urls.size() && TextUtils.isEmpty(urls.get(index))) {
            index++;
        }
        // Starts only one download. The next starts from loadimgSuccess or loadimgFailed, which
        // keeps loading sequential.
        if (urls != null && urls.size() > 0 && index <= urls.size() - 1) {
            String url = urls.get(index);
            downLoadImage(url, path, false, true);
        }
    }

    /**
     * Loads one image without the video flag.
     */
    private void downLoadImage(final String url, String path, boolean isFShow) {
        downLoadImage(url, path, isFShow, false);
    }

    private void downLoadImage(final String url, final String path, boolean isFShow, final boolean needToAddVideo) {
        // An empty URL does nothing and does not advance the cursor, so the chain stops there;
        // startLoadImage avoids this by skipping empties first.
        if (!TextUtils.isEmpty(url)) {
            // Advances the shared cursor before any I/O, so a later startLoadImage picks the next
            // entry whether this one succeeds or fails.
            index++;
            final String filename = Util.md5(url);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path, filename);
            // A non-empty cached file counts as loaded immediately, so cached images chain
            // synchronously through loadimgSuccess and startLoadImage.
            if (file.exists() && file.length() > 0) {
                loadimgSuccess(url, filename, index);
            } else if (!Util.isWifiActive(mContext) && Variable.NO_WIFI_NO_PIC && !isFShow) {
                loadimgFailed(url, filename);
            } else {
                DataRequestUtil.getInstance(mContext).downLoad(url, path, filename, new DataRequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        loadimgSuccess(url, filename, index);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        loadimgFailed(url, filename);
                    }
                }, null);
            }
        }

    }

    private void loadimgSuccess(final String url, String filename, int currentIndex) {
        // The file name is the md5 id, so showPic can find the img element and swap in the cached
        // file.
        try {
            if (isSuccessLoadImageMap != null) {
                isSuccessLoadImageMap.put(url, true);
            }
            if (mWebView != null) {
                mWebView.loadUrl("javascript:showPic('" + filename + "')");
            }
            // Icons are repositioned 200 ms later when there is more than one icon, or while
            // pictures above the first video are still loading, because those pictures change the
            // video's offset.
            if (mDownloadViewMap.size() > 1 || currentIndex < picBrforeVideoNum) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewsDetailUtil.this.loadDownloadPosition(mWebView);
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even after an exception, so one bad image does not stop the queue.
        startLoadImage();
    }

    private void loadimgFailed(String url, String filename) {
        // Stays false, so tapping the image later triggers a fresh download through the open*
        // methods.
        if (isSuccessLoadImageMap != null) {
            isSuccessLoadImageMap.put(url, false);
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:showReloadPic('" + filename + "')");
        }
        startLoadImage();
    }

    public String getScreenLevel() {
        // Buckets: up to 320 gives "1", up to 720 gives "2", up to 960 gives "3", up to 1080 gives
        // "4", and anything wider gives "5". For example, 1440 gives "5".
        return Variable.WIDTH <= 320 ? "1" : Variable.WIDTH > 320 && Variable.WIDTH <= 720 ? "2" : (Variable.WIDTH > 720 && Variable.WIDTH <= 960 ? "3" : (Variable.WIDTH > 960 && Variable.WIDTH <= 1080 ? "4" : "5"));
    }

    public String getCacheFileName(String url) {
        // Returns "" for an empty URL, otherwise path plus md5 of the URL. When external storage
        // is not mounted, it returns the app cache directory path without a file name.
        String temurl = "";
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        temurl = path + Util.md5(url);
        // Checks the storage state on every call, so the result can change while the app runs.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            temurl = mContext.getCacheDir().getPath();
        }
        return temurl;
    }

    public interface ICommentCountListener {
        void onNext(int count);
    }

    /**
     * The Handler is created on the calling thread, which therefore needs a Looper. Only message
     * code 2000 with a positive count in arg1 reaches the listener.
     */
    public void getCommentCount(NewsDetailBean bean, String id, final ICommentCountListener listener) {
        if (bean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("cmid", id);
            map.put("app_uniqueid", bean.getBundle_id());
            map.put("mod_uniqueid", bean.getModule_id());
            map.put("content_id", bean.getContent_fromid());
            map.put("column_id", bean.getColumn_id());
            new CommentCountProcessor().getCommentCount(mContext, map, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2000 && msg.arg1 > 0) {
                        if (listener != null) {
                            listener.onNext(msg.arg1);
                        }
                    }
                }
            });
        }
    }

    public interface INewsDetailCallBack {
        void changeStyle(boolean isNight, boolean change);

        void setFontSize(int fontSize);

        void setFavor(boolean is_favor);
    }

    public void goCommentActivity(String sign, NewsDetailBean bean, String id, boolean toCreate) {
        if (bean != null) {
            // Comments are blocked only when isComment is exactly "0"; an empty or missing value
            // allows them.
            if (!TextUtils.isEmpty(bean.getIsComment()) && "0".equals(bean.getIsComment())) {
                showToast(mContext, "此内容暂不支持评论", 0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("cmid", id);
                bundle.putString("app_uniqueid", bean.getBundle_id());
                bundle.putString("mod_uniqueid", bean.getModule_id());
                bundle.putString("content_id", bean.getContent_fromid());
                bundle.putString("column_id", bean.getColumn_id());
                bundle.putBoolean("is_night_mode", isNightMode);
                Go2Util.goToComment(mContext, sign, toCreate, bundle);
            }
        }
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
        // Passes an empty full_screen, so from_full_video is left out of the bundle.
        goShareActivity(sign, bean, id, hgOutlink, "", isFavor);
    }

    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, String full_screen, boolean isFavor) {
        Bundle bundle = getShareBundle(bean, id, hgOutlink);
        if (bundle != null) {
            // Overrides the "1" that getShareBundle sets for show_other_menu.
            bundle.putString("show_other_menu", "0");
            bundle.putString("share_collect_state", isFavor ? "1" : "0");
            if (!TextUtils.isEmpty(full_screen)) {
                bundle.putString("from_full_video", full_screen);
            }
            Go2Util.goShareActivity(mContext, sign, bundle, bean.getShareMap());
        }
    }

    public Bundle getShareBundle(NewsDetailBean bean, String id, String hgOutlink) {
        Bundle bundle = null;
        // The link suffix is on unless the module attribute is "0", and the default value is "1".
        String hasShareLinkSuffix = ConfigureUtils.getMultiValue(module_data, "attrs/hasShareLinkSuffix", "1");
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            String outlink = "";
            // Uses ? or & depending on whether content_url already has a query. Content url "P"
            // with outlink L and id 7 gives "P?_hgOutLink=L&id=7".
            if (!TextUtils.equals("0", hasShareLinkSuffix)) {
                if (bean.getContent_url().contains("?")) {
                    outlink = "&_hgOutLink=" + hgOutlink + "&id=" + id;
                } else {
                    outlink = "?_hgOutLink=" + hgOutlink + "&id=" + id;
                }
            }
            // Subscription content always gets &type=rss appended after any suffix.
            if (isSubscribe) {
                outlink += "&type=rss";
            }
            String pic_url = bean.getIndexpic();
            bundle = new Bundle();
            bundle.putString("content", ShareUtils.getShareContent(bean.getBrief()));
            bundle.putString("content_url", bean.getContent_url() + outlink);
            bundle.putString("title", bean.getTitle());
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(pic_url, Util.toDip(320), Util.toDip(240)));
            bundle.putBoolean("is_night_mode", isNightMode);
            bundle.putString("show_other_menu", "1");
        }

        return bundle;
    }

    /**
     * Drops references to most parsed per-article data; the download, video-ratio, video-type and
     * vote-title maps are kept.
     */
    public void clearVariable() {
        tuji_listMap = null;
        videoUrlMap = null;
        videoIdMap = null;
        videoImgUrlMap = null;
        isSuccessLoadImageMap = null;
        mBriefMap = null;
        columnList = null;
        mVoteTitleMap = null;
        urls = null;
        mVoteIDMap = null;
        mVoteTypeMap = null;
        mVoteOptionsMap = null;
        share_plat = null;
    }

    public void getWabaoData(String apiUrl) {
        // Requests treasure data. On a valid response it shows the dialog even when no image URLs
        // are found; on a network error it shows a toast.
        DataRequestUtil.getInstance(mContext).request(apiUrl, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String t) {
                boolean success = ValidateHelper.isHogeValidData(mContext, t);
                try {
                    if (success) {
                        // Only the first object of the response array is read.
                        JSONArray array = new JSONArray(t);
                        JSONObject obj = array.getJSONObject(0);
                        String credit_show = JsonUtil.parseJsonBykey(obj, "credit_show");
                        String backimgUrl = null;
                        String adUrl = null;
                        String link = null;
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "backdrop_img"))) {
                            try {
                                JSONObject backimg = obj.getJSONObject("backdrop_img");
                                // Background and ad image URLs are joined the same way as material
                                // images, as host + dir + filepath + filename.
                                backimgUrl = JsonUtil.parseJsonBykey(backimg, "host") + JsonUtil.parseJsonBykey(backimg, "dir") + JsonUtil.parseJsonBykey(backimg, "filepath") + JsonUtil.parseJsonBykey(backimg, "filename");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "treasure_adv"))) {
                            try {
                                JSONArray treasure_adv = obj.getJSONArray("treasure_adv");
                                JSONObject adv_obj = treasure_adv.getJSONObject(0);
                                if (!Util.isEmpty(JsonUtil.parseJsonBykey(adv_obj, "material"))) {
                                    JSONObject material = adv_obj.getJSONObject("material");
                                    adUrl = JsonUtil.parseJsonBykey(material, "host") + JsonUtil.parseJsonBykey(material, "dir") + JsonUtil.parseJsonBykey(material, "filepath") + JsonUtil.parseJsonBykey(material, "filename");
                                }
                                link = JsonUtil.parseJsonBykey(adv_obj, "link");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Any failed part leaves its URL null, so the dialog skips that image.
                        showWabaoDialog(mContext, credit_show, backimgUrl, adUrl, link);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                showToast(mContext, "挖宝失败，请稍后再试！", 0);
            }
        });
    }

    public void getAboutNews(NewsDetailBean bean, final AboutNewsCallBack callback) {
        String apiUrl = "";
        try {
            // Title and keywords are UTF-8 encoded, and at most 3 items are requested. If encoding
            // throws, apiUrl stays "".
            apiUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/related_content_url") + "&exclude_id=" + bean.getContent_id() + "&column_id=" + bean.getColumn_id() + "&title=" + Util.enCodeUtf8(bean.getTitle()) + "&bundle_id=" + bean.getBundle_id() + "&keywords=" + Util.enCodeUtf8(bean.getKeywords()) + "&count=3";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DataRequestUtil.getInstance(mContext).request(apiUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                boolean success = TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, t));
                if (success) {
                    try {
                        if (mWebView != null) {
                            // The raw response is injected as a script literal together with the
                            // width bucket. callback is only invoked when the WebView exists and
                            // must then be non-null.
                            mWebView.loadUrl("javascript:initaboutNews(" + t + ",'" + level + "')");
                            callback.aboutNews(t);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    public interface AboutNewsCallBack {
        void aboutNews(String t);
    }

    /**
     * The dialog is 90% of the screen width. The ad area is shown only when an ad URL exists, and
     * tapping the ad opens the link when one is present.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showWabaoDialog(Context mContext, String credit, String backUrl, String adUrl, final String link) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.news_wabao_layout, null);
        ImageView wabao_back_img = (ImageView) childView.findViewById(R.id.wabao_back_img);
        ImageView wabao_cancle_img = (ImageView) childView.findViewById(R.id.wabao_cancle_img);
        TextView wabao_text = (TextView) childView.findViewById(R.id.wabao_text);
        RoundAngleImageView wabao_ad_img = (RoundAngleImageView) childView.findViewById(R.id.wabao_ad_img);
        LinearLayout wabao_ad_layout = (LinearLayout) childView.findViewById(R.id.wabao_ad_layout);
        TextView left_dash = (TextView) childView.findViewById(R.id.left_dash);
        TextView right_dash = (TextView) childView.findViewById(R.id.right_dash);
        // Forces software rendering for the two dash text views.
        left_dash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        right_dash.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Dialog dialog = MMAlert.showAlert(mContext, childView, true, (int) (Variable.WIDTH * 0.9), 0);
        if (!TextUtils.isEmpty(adUrl)) {
            wabao_ad_layout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, adUrl, wabao_ad_img);
        }
        if (!TextUtils.isEmpty(backUrl)) {
            ImageLoaderUtil.loadingImg(mContext, backUrl, wabao_back_img, (int) (Variable.WIDTH * 0.9), Util.dip2px(135));
        }
        wabao_text.setText(credit);
        wabao_ad_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!Util.isEmpty(link)) {
                    Go2Util.goTo(mContext, null, link, null, null);
                }
            }
        });
        wabao_cancle_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The type argument is forwarded to CustomToast alongside a short duration.
     */
    private static void showToast(Context mContext, String msg, int type) {
        CustomToast.showToast(mContext, msg, Toast.LENGTH_SHORT, type);
    }

    /**
     * Views of the font and style dialog, kept as fields so changeDialog can recolour them when
     * night mode is toggled.
     */
    private View childView;
    private RangeBar rangebar;
    private TextView cancelTv;
    private CheckBox change_style_check;
    private TextView change_style_check_text;
    private TextView rangebar_index1;
    private TextView rangebar_index2;
    private TextView rangebar_index3;
    private TextView font_text;
    private View dialog_cancel_line;

    /**
     * Builds the dialog on each call. Reading the stored style first notifies the listener and
     * sets isNightMode, and the dialog is tinted to match before it is shown.
     */
    public void showRightDialog(int font_size, final FinalDb fdb, final INewsDetailCallBack listener) {
        childView = LayoutInflater.from(mContext).inflate(R.layout.news_textsize_layout, null);
        LinearLayout.LayoutParams child_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.toDip(180));
        childView.setLayoutParams(child_params);

        final Dialog dialog = new Dialog(mContext, R.style.MyDialogStyle);
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.custom_wx_dialog, null);
        cancelTv = (TextView) view.findViewById(R.id.dialog_cancel_tv);
        cancelTv.setText(mContext.getString(R.string.finish));

        rangebar = (RangeBar) childView.findViewById(R.id.rangebar1);

        rangebar_index1 = (TextView) childView.findViewById(R.id.rangebar_index1);
        rangebar_index2 = (TextView) childView.findViewById(R.id.rangebar_index2);
        rangebar_index3 = (TextView) childView.findViewById(R.id.rangebar_index3);

        change_style_check = (CheckBox) childView.findViewById(R.id.change_style_check);
        change_style_check_text = (TextView) childView.findViewById(R.id.change_style_check_text);

        font_text = (TextView) childView.findViewById(R.id.font_text);

        dialog_cancel_line = view.findViewById(R.id.dialog_cancel_line);

        // getStyle calls the listener without a null check, so listener must be non-null here.
        boolean isNight = getStyle(fdb, false, listener);
        changeDialog(isNight);
        change_style_check.setChecked(isNight);
        LinearLayout parentView = (LinearLayout) view.findViewById(R.id.dialog_parent_layout);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The dialog is 672/750 of the screen width, so 1080 pixels gives 967.
        int width = Variable.WIDTH * 672 / 750;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        if (childView != null) {
            parentView.addView(childView);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The stored font index becomes the thumb position; getTextSize yields values from 0 to 3.
        rangebar.setLeftIndex(font_size);
        rangebar.setOnSetLabelListener(new RangeBar.OnSetLabelListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onSetLabelListener(List<Float> mBarPosition) {
                // Centres each label under its thumb by moving it left by getValue's half-width
                // estimate.
                rangebar_index1.setX(mBarPosition.get(0) - getValue(rangebar_index1));
                rangebar_index2.setX(mBarPosition.get(1) - getValue(rangebar_index2));
                rangebar_index3.setX(mBarPosition.get(2) - getValue(rangebar_index3));
            }
        });

        rangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                if (listener != null) {
                    listener.setFontSize(leftThumbIndex);
                }
                // The new font index is saved as text under "myFontUrl", which getTextSize reads
                // back.
                Util.save(fdb, DBDetailBean.class, leftThumbIndex + "", "myFontUrl");
            }
        });
        change_style_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves "1" or "0" under "myStyleUrl", which getStyle reads back, and switches the
                // page through its changeNight or changeDay function.
                isNightMode = isChecked;
                if (isChecked) {
                    changeNight();
                } else {
                    changeDay();
                }
                Util.save(fdb, DBDetailBean.class, isChecked ? "1" : "0", "myStyleUrl");

                if (listener != null)
                    listener.changeStyle(isChecked, false);

                changeDialog(isChecked);
            }
        });
    }

    /**
     * ARGB colours for night and day text, background and divider lines, used by changeDialog and
     * setTextColor.
     */
    public int night_text_color = 0xff999999;
    public int night_bg_color = 0xff333333;
    public int day_text_color = 0xff333333;
    public int day_bg_color = 0xffffffff;
    public int night_line_color = 0xff666666;
    public int day_line_color = 0xffb2b2b2;

    /**
     * Colours a text view with the night or day text colour.
     */
    public void setTextColor(TextView textView, boolean isNight) {
        textView.setTextColor(isNight ? night_text_color : day_text_color);
    }

    /**
     * Recolours the bar, thumbs, labels, finish button and divider. It needs the views found by
     * showRightDialog, so it only works after that method has run.
     */
    private void changeDialog(boolean isNight) {
        if (isNight) {
            rangebar.setBarColor(night_text_color);
            rangebar.setThumbImageNormal(R.drawable.seek_thumb_normal_night);
            rangebar.setThumbImagePressed(R.drawable.seek_thumb_pressed_night);

            cancelTv.setTextColor(night_text_color);
            cancelTv.setBackgroundColor(night_bg_color);
            childView.setBackgroundColor(night_bg_color);
            change_style_check_text.setTextColor(night_text_color);
            rangebar_index1.setTextColor(night_text_color);
            rangebar_index2.setTextColor(night_text_color);
            rangebar_index3.setTextColor(night_text_color);
            font_text.setTextColor(night_text_color);
            dialog_cancel_line.setBackgroundColor(night_line_color);
        } else {
            // The day bar uses a fixed light grey rather than one of the day fields.
            rangebar.setBarColor(0xffdddddd);
            rangebar.setThumbImageNormal(R.drawable.seek_thumb_normal);
            rangebar.setThumbImagePressed(R.drawable.seek_thumb_pressed);

            cancelTv.setTextColor(day_text_color);
            cancelTv.setBackgroundColor(day_bg_color);
            childView.setBackgroundColor(day_bg_color);
            change_style_check_text.setTextColor(day_text_color);
            rangebar_index1.setTextColor(day_text_color);
            rangebar_index2.setTextColor(day_text_color);
            rangebar_index3.setTextColor(day_text_color);
            font_text.setTextColor(day_text_color);
            dialog_cancel_line.setBackgroundColor(day_line_color);
        }
    }

    /**
     * A rough half-width of the label: character count times text size, divided by two. Two
     * characters at size 36 give 36.
     */
    private static float getValue(TextView textView) {
        return textView.getText().length() * textView.getTextSize() / 2;
    }

    /**
     * Calls the page's changeNight function; the HTML must define it.
     */
    public void changeNight() {
        mWebView.loadUrl("javascript:changeNight()");
    }

    public void changeDay() {
        mWebView.loadUrl("javascript:changeDay()");
    }

    /**
     * Returns true and notifies the listener with night only when the stored value is "1"; no
     * record or any other value means day. listener must be non-null.
     */
    public boolean getStyle(final FinalDb fdb, boolean change, final INewsDetailCallBack listener) {
        boolean result = true;
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myStyleUrl");
        if (bean != null && bean.getData().equals("1")) {
            isNightMode = true;
            listener.changeStyle(true, change);
        } else {
            isNightMode = false;
            listener.changeStyle(false, change);
            result = false;
        }
        return result;
    }

    /**
     * Stored values "0" to "3" are used as they are; a missing record or any other text gives 1.
     */
    public int getTextSize(FinalDb fdb, INewsDetailCallBack listener) {
        int size;
        DBDetailBean bean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (bean == null) {
            size = 1;
        } else if (bean.getData().equals("1")) {
            size = 1;
        } else if (bean.getData().equals("0")) {
            size = 0;
        } else if (bean.getData().equals("2")) {
            size = 2;
        } else if (bean.getData().equals("3")) {
            size = 3;
        } else {
            size = 1;
        }
        if (listener != null) {
            listener.setFontSize(size);
        }
        return size;
    }

    /**
     * Requests hot comments for the article. A valid response is passed raw to getCommentlist, and
     * anything else calls getCommentNodata; network errors are ignored.
     */
    public void getHotCommentList(String id, NewsDetailBean bean) {
        if (bean != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("cmid", id);
            map.put("app_uniqueid", bean.getBundle_id());
            map.put("mod_uniqueid", bean.getModule_id());
            map.put("content_id", bean.getContent_fromid());
            map.put("column_id", bean.getColumn_id());
            // type "1" is added to the same identifying keys used by getCommentCount.
            map.put("type", "1");
            String api_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_hot_url", map);
            DataRequestUtil.getInstance(mContext).request(api_url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String t) {
                    boolean success = TextUtils.equals("success", ValidateHelper.getHogeValidData(mContext, t));
                    if (success) {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:getCommentlist(" + t + ")");
                        }
                    } else {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:getCommentNodata()");
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {

                }
            });
        }
    }

    /**
     * A valid praise response refreshes the reward info and passes the raw response to
     * getPraiseInfo; errors are ignored.
     */
    public void goToReward(final NewsDetailBean bean) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise") + "&bundle_id=" + bean.getBundle_id() + "&column_id=" + bean.getColumn_id() + "&content_fromid=" + bean.getContent_fromid() + "&type_id=1";
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                boolean success = ValidateHelper.isHogeValidData(mContext, t);
                if (success) {
                    getRewardPraiseInfo(bean);
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:getPraiseInfo(" + t + ")");
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * Fetches praise info and passes the first object to getRewardInfo, with the current user id
     * added.
     */
    public void getRewardPraiseInfo(final NewsDetailBean bean) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/praise_info") + "&bundle_id=" + bean.getBundle_id() + "&column_id=" + bean.getColumn_id() + "&content_fromid=" + bean.getContent_fromid() + "&type_id=1";
        DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                boolean success = ValidateHelper.isHogeValidData(mContext, t);
                if (success) {
                    try {
                        JSONArray array = new JSONArray(t);
                        JSONObject obj = array.getJSONObject(0);
                        // Adds member_id so the page script receives the current user's id along
                        // with the praise data.
                        obj.put("member_id", Variable.SETTING_USER_ID);
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:getRewardInfo(" + obj.toString() + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
