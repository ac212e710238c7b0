/*
 * The article is fetched by id and parsed into a NewsDetailBean. Once the bean exists, the article
 * is saved to the browsing history, its favourite state is looked up, and NewsDetailUtil prepares
 * the HTML. After that, the assets template is filled and loaded into the WebView. The footer is
 * created in onCreate, before any data arrives. Favourite state and the comment count reach it
 * later through instanceof checks, so each footer type gets only the calls it supports.
 * NewsDetailUtil, the footer and FontPopWindow call back through the implemented interfaces. The
 * page calls in through NewsJavaScript, and most bridge methods post their work onto mHandler.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailBottomLayout2;
import com.zenbefen.android.factory.util.DetailBottomLayout3;
import com.zenbefen.android.factory.util.DetailBottomLayout6;
import com.zenbefen.android.factory.util.FontPopWindow;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HandelHtmlListener;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The article ("NewsDetail": main.json's module_go maps a news item's module to it, so a list tap
 * opens it). It fetches the article (api publish/detail_url with the item's id) and has
 * NewsDetailUtil build the body into the page template (assets/news_detail.html), download its
 * pictures, and answer the page (window.news). Around it: font size (FontPopWindow) and
 * font/night (NewsDetailUtil.showRightDialog) from the action bar, praise from the page, and the
 * bottom bar that the template's contentDetailStyle picks ("2", "3", "6": DetailBottomLayout2, 3,
 * 6; else MixFooterViewLayout): comments, share and favourite. An opened article goes into the
 * browsing history.
 */
public class NewsDetailActivity extends BaseSimpleActivity implements NewsDetailUtil.INewsDetailCallBack,
        MixFooterViewLayout.MixFooterLayoutListener {
    /**
     * Action-bar menu ids, matched in onMenuClick; anything else goes to the base class.
     */
    private static final int MENU_FONT = 21;
    private static final int MENU_STYLE = 22;
    /** The page's text zoom for font sizes 0..3. */
    private static final int[] TEXT_ZOOM = {85, 100, 115, 130};

    /**
     * The WebView that receives the filled template.
     */
    private WebView mWebView;
    private NewsDetailUtil mNewsDetailUtil;
    /**
     * Null until the first successful load, which goFaver checks.
     */
    private NewsDetailBean mBean;
    /**
     * Taken from the extras, and replaced by the article's own id in showDetail when empty.
     */
    private String id;
    private View mFooter;
    /**
     * An index into TEXT_ZOOM; the default 1 means 100% zoom.
     */
    private int mFontSize = 1;
    private boolean isFavor;
    /**
     * The handler is created with the activity, so work posted to it runs on that thread rather
     * than on the WebView's bridge thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * mNewsDetailUtil is built before initFooter, which asks it whether share platforms exist.
     * mFontSize takes whatever getTextSize returns, without the clamp that setFontSize applies.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);
        initBaseViews();
        id = bundle.getString("id");
        mWebView = (WebView) findViewById(R.id.news_detail_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page reaches NewsJavaScript as window.news. Only its @JavascriptInterface methods
        // are callable from the page.
        mWebView.addJavascriptInterface(new NewsJavaScript(), "news");
        mNewsDetailUtil = new NewsDetailUtil(mContext, mWebView, mHandler, false, false);
        mNewsDetailUtil.setModule_data(module_data);
        initFooter();
        mNewsDetailUtil.getStyle(fdb, false, this);
        mFontSize = mNewsDetailUtil.getTextSize(fdb, this);
        // Tapping the failure view repeats the whole request.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        loadDetail();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        actionBar.addMenu(MENU_FONT, menuText("字体"));
        actionBar.addMenu(MENU_STYLE, menuText("设置"));
    }

    private TextView menuText(String text) {
        TextView menu = Util.getNewTextView(mContext);
        menu.setText(text);
        menu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        menu.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        return menu;
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_FONT:
                // The popup opens at the current size index.
                new FontPopWindow(mContext, fdb, this).show(mFontSize);
                break;
            case MENU_STYLE:
                // The dialog gets the size capped at 2, so a size of 3 is passed as 2.
                mNewsDetailUtil.showRightDialog(Math.min(mFontSize, 2), fdb, this);
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    private void initFooter() {
        // A missing or unknown contentDetailStyle falls through to MixFooterViewLayout. Only
        // styles "2" and "3" are told whether share platforms exist, and only "2" gets the font
        // listener.
        String style = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "contentDetailStyle", "");
        if ("2".equals(style)) {
            DetailBottomLayout2 bar = new DetailBottomLayout2(mContext);
            bar.setCallBackListener(this);
            bar.setFontListener(fdb, this);
            bar.resetView(mNewsDetailUtil.has_SharePlat());
            mFooter = bar;
        } else if ("3".equals(style)) {
            DetailBottomLayout3 bar = new DetailBottomLayout3(mContext);
            bar.setCallBackListener(this);
            bar.resetView(mNewsDetailUtil.has_SharePlat());
            mFooter = bar;
        } else if ("6".equals(style)) {
            DetailBottomLayout6 bar = new DetailBottomLayout6(mContext);
            bar.setCallBackListener(this);
            mFooter = bar;
        } else {
            MixFooterViewLayout bar = new MixFooterViewLayout(mContext);
            bar.setCallBackListener(this);
            mFooter = bar;
        }
        ((ViewGroup) findViewById(R.id.news_detail_footer)).addView(mFooter);
    }

    private void loadDetail() {
        // Showing the loading view and hiding the failure view resets the screen, so a retry looks
        // like a first load.
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // The loading view goes away on any answer. The failure view appears unless
                // parsing and display both succeeded and the return skipped it. A JSONException
                // from parseDetail also lands there.
                mRequestLayout.setVisibility(View.GONE);
                try {
                    if (ValidateHelper.isHogeValidData(mContext, t)) {
                        mBean = parseDetail(t);
                        showDetail();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The detail answer: a JSON array whose first object is the article; material is a list of
     * {url, outurl} for the body's pic_N markers, content_material_list the media by marker.
     */
    static NewsDetailBean parseDetail(String json) throws JSONException {
        // Only the first element is read. An empty array makes getJSONObject(0) throw, which ends
        // in the failure view.
        JSONObject o = new JSONArray(json).getJSONObject(0);
        NewsDetailBean bean = new NewsDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(o, "id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(o, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(o, "content_fromid"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(o, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(o, "module_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(o, "column_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(o, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(o, "brief"));
        bean.setContent(JsonUtil.parseJsonBykey(o, "content"));
        String material = JsonUtil.parseJsonBykey(o, "content_material_list");
        // A missing or empty list is stored as "[]", so the bean always holds a parseable array.
        bean.setContent_material_list(TextUtils.isEmpty(material) ? "[]" : material);
        bean.setContent_url(JsonUtil.parseJsonBykey(o, "content_url"));
        bean.setIndexpic(JsonUtil.parseJsonBykey(o, "indexpic"));
        bean.setKeywords(JsonUtil.parseJsonBykey(o, "keywords"));
        bean.setSource(JsonUtil.parseJsonBykey(o, "source"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(o, "publish_time"));
        bean.setIsComment(JsonUtil.parseJsonBykey(o, "iscomment"));
        // optJSONArray gives null when "material" is absent or not an array, and then both arrays
        // are empty. Otherwise urls[i] and links[i] come from the same object; for example, two
        // material objects give two-element arrays that line up by index.
        JSONArray pics = o.optJSONArray("material");
        int n = pics == null ? 0 : pics.length();
        String[] urls = new String[n];
        String[] links = new String[n];
        for (int i = 0; i < n; i++) {
            urls[i] = JsonUtil.parseJsonBykey(pics.getJSONObject(i), "url");
            links[i] = JsonUtil.parseJsonBykey(pics.getJSONObject(i), "outurl");
        }
        bean.setMaterial(urls);
        bean.setOuturl(links);
        bean.setShareMap(JsonUtil.getShareMap(o));
        return bean;
    }

    private void showDetail() {
        // An article opened without an id takes its id from the answer, so history, favourites and
        // comments all use it.
        if (TextUtils.isEmpty(id)) {
            id = mBean.getId();
        }
        // Each successful load, including a retry, saves a history row. The fifth argument is
        // always empty here.
        BrowseHistoryDBUtil.save(fdb, id, mBean.getContent_fromid(), mBean.getBrief(), mBean.getIndexpic(), "",
                mBean.getModule_id(), mBean.getTitle());
        // The favourite state comes from fdb, not from the answer.
        isFavor = findFavor() != null;
        setFavorState();
        // The template is filled only after NewsDetailUtil's HTML work calls doNext; the audio
        // callback is ignored.
        mNewsDetailUtil.handelHtmlThread(mBean, new HandelHtmlListener() {
            @Override
            public void doNext() {
                loadPage();
            }

            @Override
            public void Audio(String is_audio) {
            }
        });
    }

    private void loadPage() {
        // String.replace replaces every occurrence of each placeholder. Title and info are
        // HTML-escaped, but the body is inserted as markup.
        String html = FileHelper.readAssetFile(mContext, "news_detail.html")
                .replace("{title}", TextUtils.htmlEncode(mBean.getTitle()))
                .replace("{info}", TextUtils.htmlEncode(mBean.getSource() + " " + mBean.getPublish_time()))
                .replace("{body}", mNewsDetailUtil.getBody(mBean) + mNewsDetailUtil.getSpecialData(mBean));
        // The asset base URL lets relative paths in the template resolve against the app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        // Images, praise, hot comments and the comment count are requested only after the page has
        // started loading.
        mNewsDetailUtil.startLoadImage();
        mNewsDetailUtil.getRewardPraiseInfo(mBean);
        mNewsDetailUtil.getHotCommentList(id, mBean);
        mNewsDetailUtil.getCommentCount(mBean, id, new NewsDetailUtil.ICommentCountListener() {
            @Override
            public void onNext(int count) {
                // Only MixFooterViewLayout and DetailBottomLayout6 show a count; the other bars
                // ignore it.
                if (mFooter instanceof MixFooterViewLayout) {
                    ((MixFooterViewLayout) mFooter).setCommentNum(String.valueOf(count));
                } else if (mFooter instanceof DetailBottomLayout6) {
                    ((DetailBottomLayout6) mFooter).setCommentNum(String.valueOf(count));
                }
            }
        });
    }

    private FavorBean findFavor() {
        // This scans every favourite row. TextUtils.equals also copes with a null id, matching
        // only a null stored id.
        for (FavorBean bean : fdb.findAll(FavorBean.class)) {
            if (TextUtils.equals(id, bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    private void setFavorState() {
        // DetailBottomLayout6 gets no favourite state here. DetailBottomLayout2's first argument
        // is always false.
        if (mFooter instanceof MixFooterViewLayout) {
            ((MixFooterViewLayout) mFooter).setFavorState(isFavor);
        } else if (mFooter instanceof DetailBottomLayout2) {
            ((DetailBottomLayout2) mFooter).setFavorState(false, isFavor);
        } else if (mFooter instanceof DetailBottomLayout3) {
            ((DetailBottomLayout3) mFooter).setFavorState(isFavor);
        }
    }

    @Override
    public void changeStyle(boolean isNight, boolean change) {
        // The background is set on every call. Only when change is true does NewsDetailUtil switch
        // the page itself, so a call with change false recolours just the WebView.
        mWebView.setBackgroundColor(isNight ? Color.parseColor("#333333") : Color.WHITE);
        if (change) {
            if (isNight) {
                mNewsDetailUtil.changeNight();
            } else {
                mNewsDetailUtil.changeDay();
            }
        }
    }

    @Override
    public void setFontSize(int fontSize) {
        // The size is clamped into TEXT_ZOOM's range before indexing: 5 becomes 3 (130%) and -1
        // becomes 0 (85%).
        mFontSize = Math.max(0, Math.min(TEXT_ZOOM.length - 1, fontSize));
        mWebView.getSettings().setTextZoom(TEXT_ZOOM[mFontSize]);
    }

    @Override
    public void setFavor(boolean is_favor) {
        isFavor = is_favor;
        setFavorState();
    }

    @Override
    public void comment() {
        // This matches goCommentList except for the last flag, which is true here and false there.
        mNewsDetailUtil.goCommentActivity(sign, mBean, id, true);
    }

    @Override
    public void goCommentList() {
        mNewsDetailUtil.goCommentActivity(sign, mBean, id, false);
    }

    @Override
    public void share() {
        // The share call passes this screen's outlink (sign + "/NewsDetail") and the current
        // favourite state.
        mNewsDetailUtil.goShareActivity(sign, mBean, id, sign + "/NewsDetail", isFavor);
    }

    /** Keeps the article among the favourites (FavorBean rows), or takes it out again. */
    @Override
    public void goFaver() {
        // Before the article has loaded there is nothing to store, so the tap does nothing.
        if (mBean == null) {
            return;
        }
        // An existing row toggles the article off; otherwise a new row is saved.
        FavorBean bean = findFavor();
        if (bean != null) {
            fdb.delete(bean);
            showToast("已取消收藏", 0);
        } else {
            bean = new FavorBean();
            bean.setId(id);
            bean.setModule_id(mBean.getModule_id());
            bean.setTitle(mBean.getTitle());
            // The stored outlink reopens this screen with the article's id as a query parameter.
            bean.setOutlink(Go2Util.join(sign, "NewsDetail", null) + "?id=" + id);
            fdb.save(bean);
            showToast("收藏成功", 0);
        }
        // The state is read back from fdb rather than assumed, so the footer shows what was
        // actually stored.
        setFavor(findFavor() != null);
    }

    @Override
    public void downloadPic() {
    }

    /** What the page (window.news) may ask of the screen. */
    public class NewsJavaScript {
        @JavascriptInterface
        public void openImageUrl(String url) {
            // Unlike the bridge methods below, both image calls run directly on the bridge thread,
            // without posting.
            mNewsDetailUtil.openImageUrl(url, sign, mBean);
        }

        @JavascriptInterface
        public void openImageUrls(String column) {
            mNewsDetailUtil.openImageUrls(column, sign);
        }

        @JavascriptInterface
        public void goToLink(final String link) {
            // Posting moves navigation onto the handler's thread, because WebView calls
            // @JavascriptInterface methods on a thread of its own.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Go2Util.goTo(mContext, null, link, null, null);
                }
            });
        }

        @JavascriptInterface
        public void goToReward() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mNewsDetailUtil.goToReward(mBean);
                }
            });
        }

        @JavascriptInterface
        public void goCommentList() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This goes through the activity's goCommentList, so the page and the footer
                    // open the same comment list.
                    NewsDetailActivity.this.goCommentList();
                }
            });
        }
    }
}
