package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.jsbridge.MyBridgeWebView;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The article, web pages, share, scan, history and search: each from the launcher as a user
 * reaches it, the stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** The app's database outlives a test: the articles opened here leave the history as it was. */
    @After
    public void clearHistory() {
        // Runs after every test, because openArticle adds each opened article to the history that
        // theHistoryListsOpenedArticlesLastFirstAndClears reads first-entry-first.
        BrowseHistoryDBUtil.clear(Util.getFinalDb());
    }

    /** From the launcher, taps the news tab's row at position and returns the article it opens, loaded. */
    static NewsDetailActivity openArticle(int position) {
        // A null style leaves template_map untouched, so the article uses whatever detail style is
        // already configured.
        return openArticle(position, null);
    }

    /** As openArticle(position), with the template's contentDetailStyle set to style (null: as configured). */
    static NewsDetailActivity openArticle(int position, String style) {
        // The controller is kept because follow needs it to route an intent aimed at
        // MainTabActivity back through that screen.
        ActivityController<MainTabActivity> main = StartTest.start();
        if (style != null) {
            // The key is put into the static template_map after start and before the row is
            // tapped. Nothing here removes it, so later openings in the same process see it too.
            ConfigureUtils.template_map.put("contentDetailStyle", style);
        }
        ListViewLayout news = ListsTest.list(main.get());
        // Rows arrive asynchronously and the adapter count includes ad rows; position 6, for
        // example, needs at least 7 items before the tap.
        StartTest.await(() -> news.getAdapter().getCount() > position);
        ListsTest.tap(news, position);
        Activity article = ListsTest.follow(main.get(), main);
        assertEquals(NewsDetailActivity.class, article.getClass());
        // The article is loaded with loadDataWithBaseURL only after its detail answer arrives; an
        // h1 in that data marks the rendered template.
        StartTest.await(() -> page(article).contains("<h1>"));
        return (NewsDetailActivity) article;
    }

    private static WebView webView(Activity article) {
        return article.findViewById(com.zenbefen.android.factory.newdetail.R.id.news_detail_webview);
    }

    private static String page(Activity article) {
        // getLastLoadDataWithBaseURL stays null until the first load, so page returns "" until
        // then and the contains checks keep waiting instead of throwing.
        return String.valueOf(shadowOf(webView(article)).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(webView(article)).getLastLoadDataWithBaseURL().data);
    }

    private static String lastJs(Activity article) {
        // JavaScript calls into the page are made with loadUrl("javascript:..."), so they show up
        // here. String.valueOf turns a missing URL into "null", so startsWith checks fail quietly.
        return String.valueOf(shadowOf(webView(article)).getLastLoadedUrl());
    }

    /** Calls a method of the page's JavaScript interface, as the page does. */
    private static Object js(WebView view, String name, String method, Object... args) {
        // The shadow keeps each object given to addJavascriptInterface under its name. The first
        // public method with a matching name and argument count is invoked, so overloads with the
        // same count are not told apart.
        Object bridge = shadowOf(view).getJavascriptInterface(name);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    // Reflection failures become AssertionError so the test fails with the cause
                    // attached.
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + method);
    }

    private static String stored(String key) {
        // Reader settings are DBDetailBean rows keyed by a name such as "myFontUrl"; the method
        // returns null when nothing has been saved under the key.
        DBDetailBean bean = Util.find(Util.getFinalDb(), DBDetailBean.class, key);
        return bean == null ? null : bean.getData();
    }

    private static void pause() {
        // The deadline is now plus 500 ms; the wait goes through StartTest.await like every other
        // wait and ends once the clock passes it.
        long end = System.currentTimeMillis() + 500;
        StartTest.await(() -> System.currentTimeMillis() > end);
    }

    private static void menu(HogeActionBar bar, int mid) {
        // Bar items are found by the integer tag they were added with. In these tests 21 is font,
        // 22 is night mode, 1 is search on the news bar and history on the search bar, 11 is
        // clear, and 0 is the web page's menu.
        bar.findViewWithTag(mid).performClick();
    }

    private static Activity next(Activity from) {
        // No controller is passed, so this fits only intents that are not addressed to
        // MainTabActivity.
        return ListsTest.follow(from, null);
    }

    private static String toast() {
        // Reads "null" when no toast has been shown, so equals and endsWith checks fail rather
        // than throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewsItemOpensItsArticleWhosePicturesLoadAndOpenLarge() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NewsDetailActivity article = openArticle(0);
        assertTrue(page(article).contains("时间线新闻1"));
        assertTrue(page(article).contains("城市的早高峰从六点开始"));
        // The private NewsDetailUtil is read by reflection to see its per-URL image load results;
        // the map key must equal the picture URL exactly.
        NewsDetailUtil util = ReflectionHelpers.getField(article, "mNewsDetailUtil");
        String pic = "http://127.0.0.1:18431/detail/pic/p101b.bmp";
        StartTest.await(() -> Boolean.TRUE.equals(util.getIsSuccessLoadImageMap().get(pic)));
        // The default bar shows the article's comment count.
        TextView count = article.findViewById(com.zenbefen.android.factory.newdetail.R.id.mix_footer_comment_num);
        StartTest.await(() -> count.getText().toString().matches("评论 \\d+"));

        // Calls openImageUrl as the page's script would, with the article's second picture. The
        // viewer gets both picture URLs and position 1, which is pic's index among them.
        js(webView(article), "news", "openImageUrl", pic);
        // The viewer starts asynchronously. peekNextStartedActivity waits without consuming the
        // intent, so getNextStartedActivity can take it next.
        StartTest.await(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(article).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getBundleExtra("extra").getStringArray("urls").length);
        assertEquals(1, viewer.getBundleExtra("extra").getInt("position"));
    }

    @Test
    public void anArticleClosedToCommentsOrGoneSaysSo() {
        NewsDetailActivity closed = openArticle(5);
        assertTrue(page(closed).contains("时间线新闻5"));
        // Row 5's article does not accept comments: the footer click shows a toast and starts no
        // screen.
        closed.findViewById(com.zenbefen.android.factory.newdetail.R.id.mix_footer_comment).performClick();
        assertEquals("此内容暂不支持评论", toast());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // Id 999 is not in any list, so the detail request for it fails; this is built directly
        // rather than through openArticle, which would wait forever for an h1.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("sign", "news");
        extra.putString("id", "999");
        gone.putExtra("extra", extra);
        // setup runs create, start and resume, which issues the detail request.
        NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class, gone).setup().get();
        View failure = missing.findViewById(R.id.loading_failure_layout);
        StartTest.await(() -> failure.getVisibility() == View.VISIBLE);
        assertTrue(toast().endsWith("内容不存在或已删除"));
    }

    @Test
    public void aListedItemWithoutAStoredArticleOpensWithItsOwnTitleAndBrief() {
        // data-detail.json holds no article 106: the stand-in answers it from the listed item.
        NewsDetailActivity article = openArticle(6);
        assertTrue(page(article).contains("<h1>时间线新闻6</h1>"));
        assertTrue(page(article).contains("<p>时间线新闻6的摘要</p>"));
        // goToReward's answer comes back as a loadUrl of javascript:getRewardInfo(...) carrying
        // JSON with praise_num.
        js(webView(article), "news", "goToReward");
        StartTest.await(() -> lastJs(article).startsWith("javascript:getRewardInfo(") && lastJs(article).contains("\"praise_num\":1"));
    }

    @Test
    public void theStyleSixBarCountsTheCommentsAndOpensTheEditor() {
        // Style "6" swaps the mix_footer bar for one with comment_num and comment_create_layout,
        // so the ids below differ from the default bar's.
        NewsDetailActivity article = openArticle(0, "6");
        TextView count = article.findViewById(com.zenbefen.android.factory.newdetail.R.id.comment_num);
        StartTest.await(() -> count.getText().toString().matches("\\d+"));
        article.findViewById(com.zenbefen.android.factory.newdetail.R.id.comment_create_layout).performClick();
        Intent editor = shadowOf(article).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), editor.getComponent().getClassName());
        // 101 is row 0's article id, the same id that appears in the share/101 address.
        assertEquals("101", editor.getBundleExtra("extra").getString("content_id"));
    }

    @Test
    public void fontSizeAndNightModeHoldForTheNextArticle() {
        NewsDetailActivity article = openArticle(0);
        // actionBar is a private field, reached by reflection to click its tagged items.
        HogeActionBar bar = ReflectionHelpers.getField(article, "actionBar");
        menu(bar, 21);
        // The panels store their first state on threads of their own as they open; the user's
        // choice comes after.
        pause();
        Dialog font = ShadowDialog.getLatestDialog();
        // font_label_3 gives a text zoom of 130 at once; the value "3" is written to storage
        // afterwards.
        font.findViewById(com.zenbefen.android.factory.newdetail.R.id.font_label_3).performClick();
        assertEquals(130, webView(article).getSettings().getTextZoom());
        // Each choice is stored on a thread of its own, one after the other as a user makes them.
        StartTest.await(() -> "3".equals(stored("myFontUrl")));

        menu(bar, 22);
        pause();
        CheckBox night = ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.newdetail.R.id.change_style_check);
        night.setChecked(true);
        // The night switch is applied to the page immediately as a javascript: URL, before it is
        // stored.
        assertEquals("javascript:changeNight()", lastJs(article));
        StartTest.await(() -> "1".equals(stored("myStyleUrl")));

        // A new article reads both stored choices as it opens: zoom 130 and the night background
        // 0xff333333.
        NewsDetailActivity again = openArticle(5);
        assertEquals(130, webView(again).getSettings().getTextZoom());
        assertEquals(0xff333333, shadowOf(webView(again)).getBackgroundColor());
        // Unticks the first article's night box again; its change listener runs once more.
        night.setChecked(false);
    }

    @Test
    public void praiseCountsOncePerDevice() {
        NewsDetailActivity article = openArticle(0);
        // The first praise from this device is accepted and reported with praise_num 1.
        js(webView(article), "news", "goToReward");
        // The article's pictures tell the page too as they arrive: the count is caught as it passes.
        boolean[] counted = {false};
        // |= latches the match, because picture loads keep replacing the last loaded URL and may
        // hide getRewardInfo before the next poll.
        StartTest.await(() -> counted[0] |= lastJs(article).startsWith("javascript:getRewardInfo(")
                && lastJs(article).contains("\"praise_num\":1"));

        // A second praise from the same device is refused with a toast instead of counted.
        js(webView(article), "news", "goToReward");
        StartTest.await(() -> toast().endsWith("您已经赞过了"));
    }

    @Test
    public void favouriteIsKeptUntilTakenBack() {
        NewsDetailActivity article = openArticle(0);
        TextView favor = article.findViewById(com.zenbefen.android.factory.newdetail.R.id.mix_footer_favor);
        favor.performClick();
        assertEquals("已收藏", favor.getText().toString());

        // A fresh activity has no memory of the click, so the label here comes from the stored
        // favourite.
        NewsDetailActivity again = openArticle(0);
        TextView favorAgain = again.findViewById(com.zenbefen.android.factory.newdetail.R.id.mix_footer_favor);
        assertEquals("已收藏", favorAgain.getText().toString());
        // Tapping again removes the favourite, so the stored state ends as it began.
        favorAgain.performClick();
        assertEquals("收藏", favorAgain.getText().toString());
    }

    @Test
    public void shareOffersTheConfiguredPlatformsAndReportsTheShareNotDone() {
        NewsDetailActivity article = openArticle(0);
        article.findViewById(com.zenbefen.android.factory.newdetail.R.id.mix_footer_share).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(ShareOldActivity.class.getName(), intent.getComponent().getClassName());
        // The share screen is built from the captured intent to inspect its grid, whose adapter
        // holds the configured platforms.
        ShareOldActivity share = Robolectric.buildActivity(ShareOldActivity.class, intent).setup().get();
        GridView grid = share.findViewById(com.zenbefen.android.factory.factorysharelibrary.R.id.grid);
        assertEquals(4, grid.getAdapter().getCount());
        View sina = grid.getAdapter().getView(0, null, grid);
        assertEquals("新浪微博", ((TextView) sina.findViewById(com.zenbefen.android.factory.factorysharelibrary.R.id.item_name)).getText().toString());
        // The outcome of the share arrives asynchronously as a toast, hence the wait.
        grid.performItemClick(sina, 0, 0);
        StartTest.await(() -> "分享未完成".equals(toast()));
    }

    /** Follows a link of the article, as its page calls the bridge, to the web page, once that has loaded it. */
    private static WebActivity followLink(NewsDetailActivity article, String url) {
        // goToLink is the bridge method that the article's "查看链接" markup calls; it starts
        // WebActivity with the address.
        js(webView(article), "news", "goToLink", url);
        StartTest.await(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The bridge WebView is looked up anywhere in the decor view, since its id is not used
        // here.
        MyBridgeWebView page = ListsTest.find(web.getWindow().getDecorView(), MyBridgeWebView.class);
        // The page loads half a second after the fragment starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StartTest.await(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
        return web;
    }

    @Test
    public void aLinkInTheArticleOpensTheWebPageWithItsBridgeAndMenu() throws Exception {
        NewsDetailActivity article = openArticle(0);
        String url = "http://127.0.0.1:18431/share/101";
        // The picture's "查看链接" calls the bridge with it, as the page does here.
        assertTrue(page(article).contains("goToLink('" + url + "')\" class='articleLink'><span class='icon'></span>查看链接"));
        WebActivity web = followLink(article, url);
        MyBridgeWebView page = ListsTest.find(web.getWindow().getDecorView(), MyBridgeWebView.class);
        // What the page loads: the article's title and text, as HTML.
        URLConnection served = new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", served.getContentType());
        String html = new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>时间线新闻1</h1>") && html.contains("城市的早高峰从六点开始。"));

        // The page asks the bridge who is signed in; no one is, and the answer goes to its callback.
        js(page, "__hogeBridge", "send", "getUserInfo", "{}", "cb_1");
        StartTest.await(() -> shadowOf(page).getLastLoadedUrl().contains("_handleResponse(\"cb_1\",\"{}\")"));

        // Another app opens from the page; one that is not installed is reported.
        js(page, "android", "openApp", "com.example.none", "");
        StartTest.await(() -> toast().endsWith("无法打开该应用"));
        // Given this app's own package and an activity class name, openApp starts that activity.
        js(page, "android", "openApp", web.getPackageName(), AboutActivity.class.getName());
        StartTest.await(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(AboutActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // sharePlatsAction with a title and the address opens OutLinkMenuActivity.
        js(page, "android", "sharePlatsAction", "地铁新线", url, "");
        StartTest.await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent menuIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(OutLinkMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        OutLinkMenuActivity menu = Robolectric.buildActivity(OutLinkMenuActivity.class, menuIntent).setup().get();
        // Four share platforms, then open in browser, copy link, refresh.
        menu.findViewById(4 + 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aScannedCodeShowsItsResult() {
        // The Mine tab's scan row (solidify "qrcode") asks for the scan action; the scanner answers it.
        MainTabActivity main = UserTest.mine(null);
        assertTrue(main.findViewById(R.id.info_qrcode_btn).isShown());
        main.findViewById(R.id.info_qrcode_btn).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The scan intent carries an action rather than a component, so the package manager
        // resolves it to CaptureActivity.
        assertEquals(CaptureActivity.class.getName(), main.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        CaptureActivity none = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // Without SCAN_RESULT the scanner needs a camera; finding none, it finishes at once and
        // shows the toast.
        assertTrue(none.isFinishing());
        assertEquals("未找到摄像头，无法扫描", toast());

        // With SCAN_RESULT present the scanner skips the camera and forwards the result. A WIFI:
        // string is split into six rows, the first naming the network "home".
        scan.putExtra("SCAN_RESULT", "WIFI:S:home;T:WPA;P:secret;;");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WXCaptureResultActivity.class.getName(), result.getComponent().getClassName());
        WXCaptureResultActivity wifi = Robolectric.buildActivity(WXCaptureResultActivity.class, result).setup().get();
        ViewGroup rows = wifi.findViewById(com.zenbefen.android.factory.scan.R.id.ewm_capture_result_wifi_container);
        assertEquals(6, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains("home"));

        // putExtra replaces the earlier result on the same intent. Plain text is shown as is, with
        // the button offering SMS sharing.
        scan.putExtra("SCAN_RESULT", "早上好");
        Intent text = shadowOf(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get()).getNextStartedActivity();
        WXCaptureResultActivity shown = Robolectric.buildActivity(WXCaptureResultActivity.class, text).setup().get();
        assertEquals("早上好", ((TextView) shown.findViewById(com.zenbefen.android.factory.scan.R.id.addressbook_text)).getText().toString());
        assertEquals("短信分享", ((Button) shown.findViewById(com.zenbefen.android.factory.scan.R.id.search_in_web_btn)).getText().toString());
    }

    @Test
    public void aPlainPagesMenuCopiesAndOpensThePagesOwnAddress() {
        NewsDetailActivity article = openArticle(0);
        // The page's address asks for the menu button and carries no share data.
        String url = "http://127.0.0.1:18431/share/101?showOutlinkMenu=1";
        WebActivity web = followLink(article, url);
        MyBridgeWebView page = ListsTest.find(web.getWindow().getDecorView(), MyBridgeWebView.class);
        // The device's WebView reports the page loaded; the menu button shows after that.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        menu(ListsTest.find(web.getWindow().getDecorView(), HogeActionBar.class), 0);

        Intent menuIntent = shadowOf(web).getNextStartedActivity();
        OutLinkMenuActivity menu = Robolectric.buildActivity(OutLinkMenuActivity.class, menuIntent).setup().get();
        // Four share platforms, then open in browser, copy link, refresh.
        menu.findViewById(4 + 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A fresh menu is built from the same intent for the second choice instead of reusing the
        // first one.
        menu = Robolectric.buildActivity(OutLinkMenuActivity.class, menuIntent).setup().get();
        // Id 4 is open in browser: an ACTION_VIEW whose data is the page's own address, query
        // included.
        menu.findViewById(4).performClick();
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** From the news tab's search button to the search module. */
    private static Activity openSearch() {
        ActivityController<MainTabActivity> main = StartTest.start();
        Fragment news = null;
        // Keeps the last MixType5Fragment found. If there is none, news stays null and the
        // reflective read below fails.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MixType5Fragment) {
                news = f;
            }
        }
        HogeActionBar bar = ReflectionHelpers.getField(news, "actionBar");
        // Tag 1 on the news bar opens search, which is routed through MainTabActivity, so follow
        // gets the controller.
        menu(bar, 1);
        return ListsTest.follow(main.get(), main);
    }

    @Test
    public void searchListsHitsKeepsTheWordsAndRanksHotWordsBySearches() {
        Activity search = openSearch();
        NewsSearchFragment fragment = (NewsSearchFragment) ((android.support.v4.app.FragmentActivity) search)
                .getSupportFragmentManager().getFragments().get(0);
        GridView hot = search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_hot_grid);
        // The server starts with three hot words, 地铁 first.
        StartTest.await(() -> hot.getAdapter().getCount() == 3);
        assertEquals("地铁", ((SearchHotBean) hot.getAdapter().getItem(0)).getName());

        // With the box empty, the button only shows the toast; no search is made.
        search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_btn).performClick();
        assertEquals("请输入搜索关键字", toast());

        ((EditText) search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_edit)).setText("马拉松");
        ListViewLayout results = search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_result_list);
        // The same word is searched three times, and each search counts toward the hot ranking
        // checked further down.
        for (int i = 0; i < 3; i++) {
            search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_btn).performClick();
            StartTest.await(() -> results.getAdapter().getCount() == 1);
        }
        SearchResultBean hit = (SearchResultBean) results.getAdapter().getItem(0);
        assertEquals("301", hit.getId());
        assertEquals("体育1", hit.getTitle());
        ListView history = search.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_history_list);
        // Three identical searches leave a single history entry.
        assertEquals(1, history.getAdapter().getCount());

        ListsTest.tap(results, 0);
        Intent article = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("301", article.getBundleExtra("extra").getString("id"));

        // Searched three more times, the word now leads the hot words.
        Activity again = openSearch();
        GridView hotAgain = again.findViewById(com.zenbefen.android.factory.newssearch.R.id.search_hot_grid);
        StartTest.await(() -> hotAgain.getAdapter().getCount() > 0);
        assertEquals("马拉松", ((SearchHotBean) hotAgain.getAdapter().getItem(0)).getName());
        // The history list of the first screen empties at once, with no wait, when its word is
        // deleted through the fragment.
        fragment.deleteFormHistory("马拉松");
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void theHistoryListsOpenedArticlesLastFirstAndClears() {
        // Opened in the order 5 then 0, so the history's first entry is row 0's article, 时间线新闻1.
        openArticle(5);
        openArticle(0);
        Activity search = openSearch();
        HogeActionBar bar = ReflectionHelpers.getField(((android.support.v4.app.FragmentActivity) search)
                .getSupportFragmentManager().getFragments().get(0), "actionBar");
        menu(bar, 1);
        Activity history = next(search);
        assertEquals(BrowseHistoryActivity.class, history.getClass());
        ListViewLayout list = ListsTest.list(history);
        assertEquals("时间线新闻1", ((com.zenbefen.android.factory.bean.BrowseHistoryBean) list.getAdapter().getItem(0)).getTitle());
        // Only a lower bound is checked on the number of entries.
        assertTrue(list.getAdapter().getCount() >= 2);

        HogeActionBar historyBar = ReflectionHelpers.getField(history, "actionBar");
        // Tag 11 clears the history after a confirm dialog, whose "确定" button is found by its
        // text.
        menu(historyBar, 11);
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "确定");
        assertEquals(0, list.getAdapter().getCount());
        // Once the list is empty, the clear item is either gone from the bar or hidden.
        assertFalse(historyBar.findViewWithTag(11) != null && historyBar.findViewWithTag(11).isShown());
    }

    /**
     * Depth-first search for the first TextView, Buttons included, whose text equals text exactly.
     * It returns performClick's result, so a match whose click is not handled lets the search go
     * on to later views.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
