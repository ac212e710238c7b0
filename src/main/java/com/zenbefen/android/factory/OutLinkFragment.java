/*
 * Shows an external web address inside the app in a bridge-enabled WebView and connects page
 * script to native features such as login, payment, sharing, file picking, location and launching
 * other apps. getContentView builds the views and the WebViewUtil helper. onStart then schedules
 * loadData, which configures the WebView and loads either the known address or one fetched from a
 * configured endpoint. OnWebViewClient handles special schemes, records the current address and
 * its query markers in onPageStarted, and in onPageFinished asks the page to send its HTML to
 * Handler2, which injects helper scripts. MyJavaScript methods mostly post their work onto the
 * main-thread handler, and the action bar's back, close and menu buttons follow the WebView
 * history through updateButton.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.jsbridge.HogeBridgeWebViewClient;
import com.zenbefen.android.factory.jsbridge.MyBridgeWebView;
import com.zenbefen.android.factory.listener.WebCanGoBackListener;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HandlerWebAppUtil;
import com.zenbefen.android.factory.util.InfoJSCallBack;
import com.zenbefen.android.factory.util.LogUtil;
import com.zenbefen.android.factory.util.UmengUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WebViewUtil;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.youzan.ShareEvent;
import com.zenbefen.android.factory.util.youzan.UserEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.web.R;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides hosting the page, it answers module back requests through webGoBack, which reports
 * whether a step back in web history was taken.
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "NewApi", "HandlerLeak" })
public class OutLinkFragment extends BaseSimpleFragment implements ModuleBackEvent, WebCanGoBackListener {

    // Loading overlay shown while flagged pages load; it is hidden 400 ms after any page finishes.
    private LinearLayout request_layout;

    private ProgressBar progress;

    // Read from the "serializable_bean" argument; when present, the first page finish or first
    // load error reports an ad statistic.
    private CustomAdBean adBean;

    private MyBridgeWebView web_view;

    // Used both as the activity request code for chooseFile pickers and as a handler message id
    // that reloads htmlString into the WebView.
    private final static int FILECHOOSER_RESULTCODE = 1;

    // Action-bar menu id for the share/more menu; onMenuClick opens popMenu for it, and
    // updateButton removes it before showOutlinkMenu re-adds it.
    private static final int SHOW_OUTLINK_MENU = 0;// 自定义菜单

    // Edge strips laid over the WebView; a fling on the left one calls goBack, a fling on the
    // right one calls the activity's rightClick.
    private View webview_gesture_left;
    private View webview_gesture_right;
    // Serves as the left-view id of the close icon added by updateImageState and as a handler
    // message id that reloads the current address.
    private static final int CLEAR_VIEW = 11;

    // mUrl is the start address and is used for host comparisons and for tabbed-mode resets, while
    // currentUrl follows every page start and is what showData reloads.
    private String mUrl;
    private String currentUrl;
    // Set by the _outlink=true marker or one ticket-page pattern and cleared only by
    // _outlink=false, so it carries over to later pages that have neither marker.
    private boolean isMeituanUrl;// 美团为单独情况控制
    // Only ever set to true here; once set, every later Handler2.show also runs
    // removeMeituanTextJs.
    private boolean resetTitle;// 重置标题
    // Recomputed on every page start, so it only describes the most recent page.
    private boolean handler_csHeader;

    private WebViewUtil mWebViewUtil;

    // Gates setHeaderText; when false, page titles never reach the action bar.
    private boolean showWebTitle;
    private View dataView;
    // False until a page finishes or the address fetch completes, and reset on each page start;
    // onStart reloads only while it is false.
    private boolean dataIsInView = false;

    // Ensures only one ad statistic is sent, from whichever of page finish or load error comes
    // first.
    private boolean isFirstIn = true;// 是否首次进入页面

    /**
     * 是否开启硬件加速
     */
    private boolean openHardWareSpeed;
    private String htmlString;
    // Rewritten on every page start from the showOutlinkMenu query marker and read by
    // showOutlinkMenu when the action bar is rebuilt.
    private boolean showOutlinkMenu = false;

    // Records whether the close icon is already in the action bar, so updateImageState does not
    // add it a second time.
    private boolean btnChanged = false;

    // Public no-argument constructor as Android needs for re-creating fragments; in that case the
    // address comes from the "outLink" argument.
    public OutLinkFragment() {
    }

    // An address passed here takes priority over the "outLink" argument, because getContentView
    // only reads the argument when mUrl is empty.
    public OutLinkFragment(String url) {
        this.mUrl = url;
        currentUrl = mUrl;
    }

    // Releases the WebView and undoes the LoginUtil registration made in getContentView.
    @SuppressLint("NewApi")
    public void onDestroy() {
        super.onDestroy();
        web_view.destroy();
        LogUtil.log("web module destory");
        LoginUtil.getInstance(mContext).unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event named by the module sign when a sign is set.
        if (!TextUtils.isEmpty(sign)) {
            UmengUtil.onEvent(mContext, sign);
        }
    }

    // Views are bound before WebViewUtil is built because the helper takes web_view and progress.
    // dataView is inserted at index 0 of the RelativeLayout, so it is drawn beneath the base views
    // added by initBaseViews. getArguments() must have been set, since the bean is read from it
    // unconditionally.
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);


        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground",
                "#ffffff"));



        initBaseViews(mContentView);

        Util.registerBeeCloud(module_data);

        dataView = mLayoutInflater.inflate(R.layout.outlink_webview, null);


        adBean = (CustomAdBean) getArguments().getSerializable("serializable_bean");

        if (TextUtils.isEmpty(mUrl)) {
            mUrl = getArguments().getString("outLink");
            currentUrl = mUrl;
        }


        bindViews(dataView);

        // The helper shares this fragment's handler, progress bar and action bar, and many
        // MyJavaScript calls act on its share and click-tracking fields.
        mWebViewUtil = new WebViewUtil(mContext, mActivity, this, sign, web_view, handler, progress, actionBar, false, fdb);
        // Payment setup is only invoked while an activity is attached.
        if (mActivity != null) {
            mWebViewUtil.invoke("initWechatPay", null);
        }
        // Keeps the default user agent and appends the app's own suffix, so pages can still detect
        // the underlying browser.
        String userAgent = web_view.getSettings().getUserAgentString();
        web_view.getSettings().setUserAgentString(userAgent + " " + Util.getUserAgent());
        web_view.setWebChromeClient(mWebViewUtil.new GeoClient());
        // File requests from the page go through startActivityForResultByChild, so the result
        // reaches onActivityResult, where isReceiveFileForWebView receives it on RESULT_OK.
        web_view.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
            @Override
            public void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException {
                startActivityForResultByChild(intent, requestCode);
            }
        });
        // 设置订阅的js说明：web向app发送json数据请求时，app收到后的响应事件
        web_view.subscribe(new ShareEvent(true))
                .subscribe(new UserEvent(sign));

        // In the tabbed layout outside the more module, the WebView's bottom margin leaves room
        // for the tab bar. The height comes from menuActualHeight, then menuHeight, and becomes 50
        // dp when both are 0. For example, with no menuActualHeight and menuHeight 60, the margin
        // is toDip(60).
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web_view.getLayoutParams();
            int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));
            params.setMargins(0, 0, 0, menuHight == 0 ? Util.toDip(50) : Util.toDip(menuHight));
            web_view.setLayoutParams(params);
        }

        setModuleData();
        mContentView.addView(dataView, 0);
        // Puts the loading animation into the overlay that onPageStarted shows for flagged pages.
        ConfigureUtils.getLoadingGifView(mContext, request_layout);
        setListener();
        mWebViewUtil.registerHandler();
        // Paired with the unregister call in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        return mContentView;
    }

    private void bindViews(View view) {

        request_layout = (LinearLayout) view.findViewById(R.id.request_layout);
        web_view = (MyBridgeWebView) view.findViewById(R.id.web_view);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        webview_gesture_left = (View) view.findViewById(R.id.webview_gesture_left);
        webview_gesture_right = (View) view.findViewById(R.id.webview_gesture_right);

    }

    private void setModuleData() {
        // Titles are shown when the template's showWebTitle is "0" (its default) or when the host
        // is WebActivity, so only a non-"0" template value outside WebActivity hides them.
        showWebTitle = ("0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "showWebTitle", "0")) || getActivity() instanceof WebActivity);
    }

    // In WebActivity the bar is styled here with back icon, colours and alpha. Elsewhere the base
    // bar is used with menu 1 removed. Either way the WebView's current title is re-applied, so
    // rebuilding the bar after navigation keeps the page title.
    protected void initActionBar() {

        if (getActivity() instanceof WebActivity) {// 网页全屏浏览。
            actionBar.setBackView(R.drawable.nav_back_selector);
            showOutlinkMenu();
            actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground",
                    "#ffffff"));
            actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
            actionBar.setTitleColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor",
                    "#ffffff"));


            tintManager = Util.initBarForLollipop(getActivity(), 0, layout_4, sign);
            Util.enabledSystemBarTintManager(tintManager, mActivity, layout_4, true);
        } else {
            super.initActionBar();
            actionBar.removeMenu(1);
            showOutlinkMenu();
        }

        if (!TextUtils.isEmpty(web_view.getTitle())) {
            setHeaderText(web_view.getTitle());
        }
    }

    // Adds menu 0 only when the last page start carried showOutlinkMenu=1.
    private void showOutlinkMenu() {
        if (showOutlinkMenu) {
            actionBar.addMenu(SHOW_OUTLINK_MENU, R.drawable.outlink_menu_selector);
        }
    }

    // Menu -2 first steps back in web history. Without history, WebActivity goes home. The tabbed
    // layout outside the more module reloads mUrl and clears history after 1000 ms, once the
    // reload has had time to start, so the start page becomes the root. Other cases fall to the
    // base class.
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case -2:
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    if (getActivity() instanceof WebActivity) {
                        goBack();
                    } else {
                        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                            mWebViewUtil.loadUrl(mUrl);
                            web_view.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    web_view.clearHistory();
                                    updateButton();
                                }
                            }, 1000);
                        } else {
                            super.onMenuClick(-2, v);
                        }
                    }
                }
                break;
            // The close icon runs the same handling as -2 but skips the history step, so any web
            // history is dropped.
            case CLEAR_VIEW:
                if (getActivity() instanceof WebActivity) {
                    goBack();
                } else {
                    if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
                        mWebViewUtil.loadUrl(mUrl);
                        web_view.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                web_view.clearHistory();
                                updateButton();
                            }
                        }, 1000);
                    } else {
                        super.onMenuClick(-2, v);
                    }
                }
                break;
            case SHOW_OUTLINK_MENU:
                popMenu();
                break;
            // Any other id goes home inside WebActivity and is otherwise handled by the base
            // fragment.
            default:
                if (getActivity() instanceof WebActivity) {
                    goBack();
                } else {
                    super.onMenuClick(mid, v);
                }
                break;
        }
    }

    // Loads the page 500 ms after start only while nothing is shown yet. A restart after a
    // finished page keeps it, but the buttons are refreshed on every start.
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadData();
                }
            }, 500);
        }

        updateButton();
    }

    public void onResume() {
        super.onResume();
        web_view.onResume();
        // Logs the store SDK user out when the current address is on the host checked here.
        if (currentUrl != null && currentUrl.contains("koudaitong.com")) {
            YouzanSDK.userLogout(mContext);
        }
    }

    public void onPause() {
        super.onPause();
        web_view.onPause();
    }

    // Returns false without side effects when there is no history, leaving the back press to the
    // caller.
    @Override
    public boolean webGoBack() {
        boolean canBack = web_view.canGoBack();
        if (canBack) {
            web_view.goBack();
        }
        return canBack;
    }

    // The loading view stays visible until the address is known. Two script interfaces are
    // registered: "handler", reached by the onPageFinished script, and "android", reached by page
    // code and the share-image script. The failure layout's click calls this again, which repeats
    // the whole setup.
    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        web_view.addJavascriptInterface(new Handler2(), "handler");
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Every load goes to the network instead of the cache.
        web_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        web_view.addJavascriptInterface(new MyJavaScript(), "android");
        web_view.setDownloadListener(mWebViewUtil.new MyDownLoadListener());
        web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view.getSettings().setDatabaseEnabled(true);

        // Geolocation permissions are stored in the app's private "database" directory.
        String dir = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        web_view.getSettings().setGeolocationDatabasePath(dir);
        web_view.getSettings().setGeolocationEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);

        // With no address, one is fetched from the configured "webview/webview_url" endpoint with
        // an empty m_id appended. Its JSON "url" field becomes both mUrl and currentUrl.
        if (TextUtils.isEmpty(mUrl)) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "webview/webview_url") + "&m_id=";
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

                @Override
                public void successResponse(String t) {
                    // Skips the response when the fragment has lost its activity or the activity
                    // is finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(t);
                        mUrl = JsonUtil.parseJsonBykey(object, "url");
                        currentUrl = mUrl;
                        showData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a JSON error. An empty address then shows the failure
                        // layout, whose tap retries loadData, while a parsed address hides both
                        // overlays.
                        dataIsInView = true;
                        if (TextUtils.isEmpty(mUrl)) {
                            mRequestLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        } else {
                            mRequestLayout.setVisibility(View.GONE);
                            mLoadingFailureLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // A known address needs no fetch, so both overlays are hidden and loading starts
            // directly.
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            showData();
        }
    }

    // Adds a 45 dp close icon with id CLEAR_VIEW once history exists and removes it when history
    // is gone. btnChanged stops repeated calls from adding it twice, so the new ImageView is only
    // used when the icon is added.
    private void updateImageState() {
        ImageView v = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(45), LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        ThemeUtil.setImageResource(mContext, v, R.drawable.web_cancle_selector);
        if (!btnChanged && web_view.canGoBack()) {
            btnChanged = true;
            actionBar.addLeftView(CLEAR_VIEW, v);
        } else if (!web_view.canGoBack()) {
            btnChanged = false;
            actionBar.removeLeftView(CLEAR_VIEW);
        }
    }

    // Falls back to the second value when the first is null or empty, for example ("", "b") gives
    // "b".
    private String outFirstNotEmpty(String str1, String str2) {
        return !TextUtils.isEmpty(str1) ? str1 : str2;
    }

    // Share values from WebViewUtil are refreshed for currentUrl first. Values set directly on
    // WebViewUtil win over page_share_* values posted by page script through getShareData and
    // getShareImg. Content and image have no further fallback and may stay empty.
    private void popMenu() {
        mWebViewUtil.updateShareData(currentUrl);
        // Without share data from the address or the page's script, the page's own title and address.
        mWebViewUtil.goShare(outFirstNotEmpty(outFirstNotEmpty(mWebViewUtil.share_title, mWebViewUtil.page_share_title), web_view.getTitle()),
                outFirstNotEmpty(mWebViewUtil.share_content, mWebViewUtil.page_share_content),
                outFirstNotEmpty(outFirstNotEmpty(mWebViewUtil.share_content_url, mWebViewUtil.page_share_content_url), currentUrl),
                outFirstNotEmpty(mWebViewUtil.share_imgurl, mWebViewUtil.page_share_imgurl),
                mWebViewUtil.hideShare);
    }

    // Both edge strips return true from onTouch, so their touches never reach the WebView below.
    // Any fling, in any direction, fires the action. The casts to HomeEvent require the host
    // activity to implement it.
    private void setListener() {
        final GestureDetector mygesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                goBack();
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        webview_gesture_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mygesture.onTouchEvent(event);
                return true;
            }
        });
        webview_gesture_right.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector rightGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {

                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        ((HomeEvent) getActivity()).rightClick();
                        return false;
                    }

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return false;
                    }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rightGesture.onTouchEvent(event);
                return true;
            }
        });

        // Tapping the failure layout retries the whole load, including the address fetch when mUrl
        // is still empty.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        web_view.setBridgeWebViewClient(new OnWebViewClient());
    }

    // A successful result is first given to the WebView's own file chooser. Request 1 (chooseFile)
    // goes to handlerResultData whatever the result code. Request 2 with result 2 (from
    // sharePlatsAction) reloads the page. Request 14 goes to handlResuleDataBySystem, and every
    // other code is treated as a payment result.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            web_view.isReceiveFileForWebView(requestCode, data);
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            mWebViewUtil.handlerResultData(data);
        } else if (requestCode == 2 && resultCode == 2) {
            showData();
        } else if (requestCode == 14) {
            mWebViewUtil.handlResuleDataBySystem(resultCode, data);
        } else {
            mWebViewUtil.handlerPayInvoke(data);
        }
    }

    // Reloads currentUrl rather than mUrl after 100 ms, so a refresh stays on the page the user
    // reached; an empty currentUrl loads nothing.
    private void showData() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentUrl)) {
                    mWebViewUtil.loadUrl(currentUrl);
                }
            }
        }, 100);
    }

    // Returning true from shouldOverrideUrlLoading stops the WebView from loading the address
    // itself.
    private class OnWebViewClient extends HogeBridgeWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean defaultResult) {

            // Addresses with the weixin pay scheme are handed to the system; a missing handler app
            // is only logged, and the WebView does not navigate.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                defaultResult = true;
            } else if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // 唤起外部应用
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getActivity().startActivity(intent);
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                defaultResult = true;
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                String tel = url.replace("tel:", "");
                MMAlert.showAlert(mContext, null, getString(R.string.web_confirm_dial) + tel + "?", getString(R.string.web_dial_tel), null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String content) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                        startActivity(phoneIntent);
                    }

                    @Override
                    public void onClickPreListener(EditText et) {

                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                }, true);
                defaultResult = true;
            } else {
                // With no hit-test result, defaultResult passes through unchanged. An UNKNOWN_TYPE
                // hit also leaves it unchanged, since OR-ing false changes nothing. Push targets
                // are routed through Go2Util, and everything else goes to the bridge client.
                WebView.HitTestResult hit = web_view.getHitTestResult();
                if (hit != null) {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        defaultResult |= false;
                    } else if (url.contains("_ddtarget=push")) {// 推送跳转
                        Go2Util.goTo(mContext, null, url, null, null);
                        defaultResult = true;
                    } else {
                        defaultResult = super.shouldOverrideUrlLoading(view, url, defaultResult);
                    }
                }
            }

            return defaultResult;
        }

        /**
         * Runs for every page start, including redirects, so currentUrl and the per-page flags
         * always describe the latest page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentUrl = url;

            dataIsInView = false;

            if (url.contains("_outlink=true") || (url.contains("m.maoyan") && url.contains("tmp=buy"))) {
                isMeituanUrl = true;
            } else if (url.contains("_outlink=false")) {
                isMeituanUrl = false;
                resetTitle = true;
            }

            // Flagged pages show a loading title and the overlay until onPageFinished hides it.
            if (isMeituanUrl || url.contains("isWanda%3Dtrue")) {
                setHeaderText(getString(R.string.web_loading));
                request_layout.setVisibility(View.VISIBLE);
            }


            if (url.contains("mpay.meituan.com") && url.contains("payment/index.html")) {
                handler_csHeader = true;
                setHeaderText(getString(R.string.web_loading));
                request_layout.setVisibility(View.VISIBLE);
            } else {
                handler_csHeader = false;
            }

            // Any address without showOutlinkMenu=1 turns the menu off; the change takes effect
            // when updateButton or initActionBar next runs.
            if (url.contains("showOutlinkMenu=1")) {
                showOutlinkMenu = true;
            } else if (url.contains("showOutlinkMenu=0")) {
                showOutlinkMenu = false;
            } else {
                showOutlinkMenu = false;
            }
        }

        /**
         * Asks the page to pass its outer HTML to Handler2.show, which injects the helper scripts,
         * and marks the page as bridge-enabled. openHardWareSpeed is only ever set here, so once
         * set it stays set for later pages.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dataIsInView = true;
            if (url.contains("openhardwareSpeed=1")) {
                openHardWareSpeed = true;
            }
            view.loadUrl("javascript:window.handler.show(document.documentElement.outerHTML);",
                    Util.getRequestHeader(mContext));

            mWebViewUtil.loadUrl("javascript:(function(){window.HasBridge=true;})()");

            // If any share field is still empty, message 13 runs 300 ms later and pulls the first
            // image's source from the page.
            if (TextUtils.isEmpty(mWebViewUtil.share_title) || TextUtils.isEmpty(mWebViewUtil.share_content) || TextUtils.isEmpty(mWebViewUtil.share_content_url) || TextUtils.isEmpty(mWebViewUtil.share_imgurl)) {
                handler.sendEmptyMessageDelayed(13, 300);
            }

            // Flagged pages wait 800 ms instead of 400 ms before reading the title, giving the
            // injected scripts time to rework the page. The overlay is hidden at 400 ms either
            // way.
            long time = 400;
            if (isMeituanUrl || handler_csHeader) {
                time = 800;
            }
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    String title = web_view.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setHeaderText(title);
                    }
                    updateButton();
                }
            }, time);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Util.setVisibility(request_layout, View.GONE);
                }
            }, 400);

            // Sends statistic "3" on the first finished page; the flag then blocks any later ad
            // statistic, including the load-error one.
            if (isFirstIn && adBean != null) {
                Util.customADStatistics(mContext, "3", adBean.getAd_outlink(),
                        adBean.getAd_id(), adBean.getAd_title(), null);
                isFirstIn = false;
            }
        }

        /**
         * Statistic "4" is sent only when an error comes before any finished page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            updateButton();

            if (isFirstIn && adBean != null) {
                Util.customADStatistics(mContext, "4", adBean.getAd_outlink(),
                        adBean.getAd_id(), adBean.getAd_title(), null);
                isFirstIn = false;
            }
        }
    }

    // Posted through handler, which is bound to the looper of the thread that built the fragment,
    // so callers on other threads can use it; showWebTitle false makes it do nothing.
    public void setHeaderText(final String txt) {
        if (showWebTitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actionBar.setTitle(txt);
                    actionBar.update();
                }
            });
        }
    }

    // Outside WebActivity with a known start address, history shows the back icon and refreshes
    // the menus. Without history the left views and menu 0 are cleared and the whole bar is
    // rebuilt through initActionBar. In WebActivity, or with no address, only the menus are
    // refreshed. The close icon is always re-evaluated at the end.
    public void updateButton() {
        if (!(getActivity() instanceof WebActivity) && !TextUtils.isEmpty(mUrl)) {
            if (web_view.canGoBack()) {
                actionBar.setBackView(R.drawable.nav_back_selector);
                btnChanged = false;
                actionBar.removeMenu(1);
                showOutlinkMenu();
            } else {
                actionBar.removeAllLeftView();
                actionBar.removeMenu(0);
                initActionBar();
            }
        } else {
            actionBar.removeMenu(1);
            actionBar.removeMenu(0);
            showOutlinkMenu();
        }
        updateImageState();
    }

    public void left2Right() {
    }

    public void right2Left() {
    }

    // Requires the host activity to implement HomeEvent; the cast fails otherwise.
    public void goBack() {
        ((HomeEvent) getActivity()).toHome();
    }

    // Also passed into WebViewUtil, so messages can come from there. Message 1 reloads htmlString
    // under currentUrl as base address, 11 reloads the page, 12 shows msg.obj as a toast, and 13
    // runs the share-image script.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILECHOOSER_RESULTCODE:
                    web_view.loadDataWithBaseURL(currentUrl, htmlString, "text/html", "UTF-8", "");
                    break;
                case CLEAR_VIEW:
                    showData();
                    break;
                case 12:
                    showToast((String) msg.obj, 0);
                    break;
                case 13: {
                    // Reads the src of the page's first img element, uses an empty string when it
                    // is missing, and sends it back through getShareImg.
                    String js = "javascript:(function(){ var share_img = (document.getElementsByTagName('img'))[0].src;"
                            + "if( !share_img ){share_img = '';}" + "window.android.getShareImg(share_img);})()";
                    mWebViewUtil.loadUrl(js);
                    break;
                }
            }
        }
    };


    // Registered as "android". Bridge calls arrive off the main thread, so most methods post to
    // handler before touching views or WebViewUtil. makeTelephone, makeMail, makeMsm and openPay
    // act directly, and goOutlink and hideTopView use runOnUiThread.
    public class MyJavaScript implements InfoJSCallBack {

        @JavascriptInterface
        public void getShareImg(final String img) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.page_share_imgurl = img;
                }
            });

        }

        @JavascriptInterface
        public void getShareData(final String title, final String url, final String content) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.page_share_title = title;
                    mWebViewUtil.page_share_content_url = url;
                    mWebViewUtil.page_share_content = content;
                }
            });
        }

        @JavascriptInterface
        public void deleteImg() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String del = "javascript:(function(){$('." + mWebViewUtil.currentClickImg + "').hide();" + "" + "var wid = document.getElementsByTagName('iframe');"
                            + "var img_name = '" + mWebViewUtil.currentClickImg + "';" + "" + "if(wid.length){"
                            + "for(k=0 ; k<wid.length ; k++){wid[k].contentWindow.document.getElementById('box_' + img_name).style.display='none';}}})()";
                    mWebViewUtil.loadUrl(del);
                }
            });
        }

        @JavascriptInterface
        public void getSerializValue(final String value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.uploadFormData(value);
                }
            });
        }

        @JavascriptInterface
        public void chooseFile(final String tagName, final String key) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.currentClickTag = tagName;
                    mWebViewUtil.currentClickImg = key;
                    String[] items = mContext.getResources().getStringArray(R.array.select_file_item);
                    MMAlert.showAlert(mContext, getString(R.string.web_choose_file), items, null, new MMAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 0:
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResultByChild(intent, 1);
                                    break;
                                case 1:
                                    Intent intent2 = new Intent();
                                    intent2.setAction(Intent.ACTION_GET_CONTENT);
                                    intent2.setType("video/*");
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResultByChild(intent2, 1);
                                    break;
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void uploadFormFile(final String actionUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.getFormValue(actionUrl);
                }
            });
        }

        @JavascriptInterface
        public void callSystemInfo() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String info = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
                    mWebViewUtil.loadUrl("javascript:getSystemInfo(" + info + ")");
                }
            });
        }

        @JavascriptInterface
        public void callUserInfo() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !Util.isSameHost(web_view.getUrl(), mUrl)) {
                        mWebViewUtil.loadUrl("javascript:getUserInfo()");
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("username", Variable.SETTING_USER_NAME);
                        map.put("picurl", Variable.SETTING_USER_AVATAR);
                        map.put("userid", Variable.SETTING_USER_ID);
                        map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                        map.put("telephone", Variable.SETTING_USER_MOBILE);
                        map.put("m2ouid", Variable.APP_NAME_EN + Variable.SETTING_USER_ID);
                        String userinfo = "{\"userInfo\":" + BaseJsonUtil.map2json(map) + "}";
                        mWebViewUtil.loadUrl("javascript:getUserInfo(" + userinfo + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void getUserInfo() {
            callUserInfo();
        }

        @JavascriptInterface
        public void goOutlink(final String outlink) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    Go2Util.goTo(mContext, null, outlink, null, null);
                }
            });
        }

        @JavascriptInterface
        public void makeTelephone(String tel) {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.show(getString(R.string.web_dial_tel), tel, new String[]{
                            getString(R.string.web_dial),
                            getString(R.string.web_cancel)},
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent dialIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                            startActivity(dialIntent);
                        }
                    }, null);
        }

        @JavascriptInterface
        public void makeMail(String email) {
            Util.sendEmail(mContext, email, null, null);
        }

        @JavascriptInterface
        public void makeMsm(String tel) {
            Util.sendMsg(mContext, tel, null);
        }

        @JavascriptInterface
        public void goUcenter() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                MyJavaScript.this.onRefresh();
                            }
                        });
                    } else {
                        Go2Util.goUserCenterActivity(mContext, Util.isEmpty(sign) ? "sign" : sign);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Intent intent = new Intent();
                        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                MyJavaScript.this.onRefresh();
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void goHome() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((HomeEvent) getActivity()).toHome();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        @JavascriptInterface
        public void goBack() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (web_view.canGoBack()) {
                        web_view.goBack();
                    } else {
                        if (getActivity() instanceof WebActivity) {
                            getActivity().finish();
                        }
                    }
                }
            });

        }

        @JavascriptInterface
        public void onRefresh() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showData();
                }
            });
        }

        @JavascriptInterface
        public void hideTopView(boolean isShow) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.hideTopView(isShow);
                }
            });
        }

        @JavascriptInterface
        public void showPhotoActionSheet() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void showVideoActionSheet() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void sharePlatsAction(final String title, final String content_url, final String pic) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Util.isEmpty(title) || Util.isEmpty(content_url)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), OutLinkMenuActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("content", title);
                    intent.putExtra("pic_url", pic);
                    intent.putExtra("content_url", content_url);
                    intent.putExtra("hide_share", mWebViewUtil.hideShare);
                    // 快捷入口信息齐全时一并传递
                    if (!TextUtils.isEmpty(mWebViewUtil.quick_title)
                            & !TextUtils.isEmpty(mWebViewUtil.quick_link)
                            & !TextUtils.isEmpty(mWebViewUtil.quick_logo)) {
                        intent.putExtra("quick_title", mWebViewUtil.quick_title);
                        intent.putExtra("quick_link", mWebViewUtil.quick_link);
                        intent.putExtra("quick_logo", mWebViewUtil.quick_logo);
                    }
                    startActivityForResultByChild(intent, 2);
                }
            });

        }

        @JavascriptInterface
        public void checkLoginAction() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                MyJavaScript.this.onRefresh();
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void callLocation() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
                        @Override
                        public void onReceiveLocationSuccess(BDLocation location) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("latitude", Variable.LAT);
                            map.put("longitude", Variable.LNG);
                            mWebViewUtil.loadUrl("javascript:getLocation(" + BaseJsonUtil.map2json(map) + ")");
                        }

                        @Override
                        public void onReceiveLocationFail() {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("latitude", "");
                            map.put("longitude", "");
                            mWebViewUtil.loadUrl("javascript:getLocation(" + BaseJsonUtil.map2json(map) + ")");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void installApp(final String url) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String packageName = HandlerWebAppUtil.getApkName(url);
                    if (TextUtils.isEmpty(packageName) || !Util.isSameHost(web_view.getUrl(), mUrl)) {
                        showToast(R.string.web_install_error, 100);
                    } else {
                        HandlerWebAppUtil.downloadAndInstall(mContext, url, StorageUtils.getPath(mContext));
                    }
                }
            });
        }

        @JavascriptInterface
        public void openApp(final String packageName, final String mainActivity) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(packageName)) {
                        showToast(R.string.web_open_error, 100);
                    } else {
                        HandlerWebAppUtil.openApp(mContext, packageName, mainActivity, "");
                    }
                }
            });
        }

        @JavascriptInterface
        public boolean openApp(final String packageName, final String mainActivity, final String params) {
            final boolean installed = getAppState(packageName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (installed) {
                        if (TextUtils.isEmpty(packageName)) {
                            showToast(R.string.web_open_error, 100);
                        } else {
                            HandlerWebAppUtil.openApp(mContext, packageName, mainActivity, params);
                        }
                    }
                }
            });
            return installed;
        }

        @JavascriptInterface
        public boolean getAppState(final String packageName) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(packageName)) {
                        showToast(R.string.web_get_state_error, 0);
                    }
                }
            });
            return HandlerWebAppUtil.getAppState(packageName, mContext);
        }

        @JavascriptInterface
        public void makeTel(final String tel) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final String[] tels = new String[]{tel};
                    MMAlert.showAlert(mContext, getString(R.string.web_choose_tel), tels, null, new MMAlert.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            if (whichButton < tels.length) {
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tels[whichButton]));
                                startActivity(intent);
                            }
                        }


                    });
                }
            });
        }

        @JavascriptInterface
        public void goToMap(String address, String lat, String lng, String name) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bunlde = new Bundle();
                    bunlde.putString("name", name);
                    bunlde.putString("address", address);
                    bunlde.putString("lat", lat);
                    bunlde.putString("lng", lng);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountDetailMap", null), "", "", bunlde);
                }
            });
        }

        @JavascriptInterface
        public void hgPay(final String param, final String type) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.equals("weixin", type)) {
                            mWebViewUtil.goWxPay(param + "&type=" + type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void appALiPay(final String order_id) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.aliPayInvoke(order_id);
                }
            });
        }

        @JavascriptInterface
        public void appWXPay(final String param) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.goWxPay(param);
                }
            });
        }

        @JavascriptInterface
        public void appUnionPay(final String param) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.unionPayInvoke(param);
                }
            });
        }

        @Override
        public void showShareBtn(final String title, final String brief, final String content_url, final String imgUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.hideShare = false;
                    mWebViewUtil.showShareBtn(title, brief, content_url, imgUrl);
                }
            });
        }

        @Override
        public void clickImage(final String url) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.openImage(url);
                }
            });
        }

        @Override
        public void appCommonPay(final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mWebViewUtil.bcAliPayInvoke(params);
                }
            });

        }

        @JavascriptInterface
        public void openPay() {
            mWebViewUtil.pay();
        }
    }

    // Registered as "handler" and called by the script from onPageFinished with the page's outer
    // HTML. The flags it reads come from the most recent onPageStarted, so its scripts match the
    // page that just finished.
    class Handler2 {
        @JavascriptInterface
        public void show(final String data) {
            handler.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    try {
                        if (isMeituanUrl || currentUrl.contains("isWanda%3Dtrue")) {
                            mWebViewUtil.loadMeituanJs();
                        }

                        // Share-data and form scripts are injected on every page; the other
                        // scripts depend on the flags.
                        mWebViewUtil.getShareDataJs();

                        if (handler_csHeader) {
                            mWebViewUtil.loadMeituanJsOfCs_Header();
                        }

                        if (isMeituanUrl || resetTitle) {
                            mWebViewUtil.removeMeituanTextJs();
                        }

                        //上传表单
                        mWebViewUtil.loadFormJs();

                        //上传视频和图片
                        if (!openHardWareSpeed) {
                            // The video script gets the page HTML while openHardWareSpeed is
                            // unset. Once a page has set it, this and later pages get layer type
                            // NONE instead of the video script.
                            mWebViewUtil.loadVideoJs(data);
                        } else {
                            web_view.setLayerType(WebView.LAYER_TYPE_NONE, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
