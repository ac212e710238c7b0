/*
 * Robolectric tests for the settings screens reached from the main screen. Each test opens one
 * screen through a Go2Util link from a freshly started main screen, then drives its views. It
 * checks the results: stored settings, database rows, started intents, toasts and dialogs.
 * Persistence is checked by opening a screen again after restart(), which only resets two static
 * flags, so a kept value must come from storage. Background work is waited for with
 * StartTest.await or by idling the main looper, and newInstall clears the settings service
 * singleton before every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.FileHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.glide.GlideConfiguration;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings screens, opened from the main screen as the Mine pages open them
 * (Go2Util.goTo with join(sign, "SettingForCZ") etc.) or, for Tab and FlagShip that nothing in
 * the app opens, by a configured link "mine/SettingForTab". A restart is a new launcher and main
 * screen with the in-memory settings back at their defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app and opens a settings screen by its Go2Util link. */
    private static BaseSimpleActivity open(String link, Class<? extends BaseSimpleActivity> expected) {
        // Each call launches the app anew through StartTest.start(), so calling it twice in one
        // test gives two separate main screens.
        return open(StartTest.start().get(), link, expected);
    }

    /**
     * Takes an existing main screen for tests that must keep one launch, such as the cache test
     * whose Glide setup belongs to that launch.
     */
    private static BaseSimpleActivity open(Activity main, String link, Class<? extends BaseSimpleActivity> expected) {
        Go2Util.goTo(main, link, "", "", null);
        return (BaseSimpleActivity) follow(main, expected);
    }

    /**
     * Reads the intent the source screen started last, checks that it targets the expected class,
     * and builds that activity through setup() so its views exist. If nothing was started, the
     * intent is null and the getComponent call throws.
     */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** What a new start of the app has before it reads its stored settings. */
    private static void restart() {
        // These two static flags are the in-memory copies of the settings: notifications on and
        // pictures shown on any network.
        Variable.IS_RECEIVE_NOTIFY = true;
        Variable.NO_WIFI_NO_PIC = false;
    }

    /**
     * Each test is a new install: the settings service of an earlier test in this process would
     * still hold that test's stored settings, such as "no pictures without Wi-Fi".
     */
    @Before
    public void newInstall() {
        // With the singleton cleared, the next use of the service builds a fresh instance instead
        // of reusing one that cached an earlier test's values.
        ReflectionHelpers.setStaticField(SharedPreferenceService.class, "sInstance", null);
        restart();
    }

    /**
     * Looks up the DBDetailBean row keyed by url in the screen's own database and gives null when
     * there is no row, so callers can wait for a row to appear or check that it is gone.
     */
    private static String detail(BaseSimpleActivity screen, String url) {
        DBDetailBean row = (DBDetailBean) Util.find(fdb(screen), DBDetailBean.class, url);
        return row == null ? null : row.getData();
    }

    private static FinalDb fdb(BaseSimpleActivity screen) {
        // The screen's private database handle, read by reflection so the test reads and writes
        // the same database the screen uses.
        return ReflectionHelpers.getField(screen, "fdb");
    }

    private static long bytes(File file) {
        long total = file.length();
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            total += bytes(children[i]);
        }
        // The sum counts the file's own length plus every descendant's. A directory then subtracts
        // its own entry size, so only file contents count: a folder holding files of 2048 and 100
        // bytes gives 2148. A null from listFiles (a plain file or a read error) skips the loop.
        return file.isDirectory() ? total - file.length() : total;
    }

    private static void logIn() {
        UserBean user = new UserBean();
        user.setMember_id("1001");
        user.setAccess_token("token-1001");
        user.setType("m2o");
        // Saved with type "m2o", which is why the profile tests expect the user_login_by_m2o mark.
        Util.saveUserInfo(user);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pushSwitchIsKeptAcrossARestart() {
        BaseSimpleActivity cz = open(Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        CheckBox box = cz.findViewById(R.id.setting_notify);
        // Notifications start on, matching the default that restart() sets.
        assertTrue(box.isChecked());
        // The click goes to the row button, not the checkbox; the row toggles the box and clears
        // the static flag together.
        cz.findViewById(R.id.setting_notify_btn).performClick();
        assertFalse(box.isChecked());
        assertFalse(Variable.IS_RECEIVE_NOTIFY);

        // Resetting the flag to true means the unchecked box on the reopened screen must come from
        // what was stored, not from the flag the click left behind.
        restart();
        cz = open(Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        assertFalse(((CheckBox) cz.findViewById(R.id.setting_notify)).isChecked());
    }

    @Test
    public void noPicturesWithoutWifiIsKeptAcrossARestart() {
        String link = Go2Util.join("MineRightForNewWX", "SettingForNew", null);
        BaseSimpleActivity settings = open(link, SettingForNewActivity.class);
        // Pictures on any network is the default, so the box starts unchecked.
        assertFalse(((CheckBox) settings.findViewById(R.id.setting_loadimg)).isChecked());
        settings.findViewById(R.id.setting_loadimg_btn).performClick();
        assertTrue(Variable.NO_WIFI_NO_PIC);

        restart();
        settings = open(link, SettingForNewActivity.class);
        // restart() set the flag back to false, so true here shows that opening the screen read
        // the stored value back.
        assertTrue(Variable.NO_WIFI_NO_PIC);
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_loadimg)).isChecked());
    }

    @Test
    public void nightModeIsKeptAcrossARestart() {
        BaseSimpleActivity tab = open("mine/SettingForTab", SettingForTabActivity.class);
        CheckBox night = tab.findViewById(R.id.setting_neight);
        assertFalse(night.isChecked());
        night.performClick();
        // The lambda needs an effectively final variable, and tab is reassigned below.
        BaseSimpleActivity first = tab;
        // Night mode is written to the database away from the click, stored as "1" under the key
        // myStyleUrl.
        StartTest.await(() -> "1".equals(detail(first, "myStyleUrl")));

        // No restart() here, since night mode is not one of the reset flags; reopening from a new
        // launch is enough.
        tab = open("mine/SettingForTab", SettingForTabActivity.class);
        assertTrue(((CheckBox) tab.findViewById(R.id.setting_neight)).isChecked());
    }

    @Test
    public void fontSizeIsKeptAcrossARestart() {
        String link = Go2Util.join("MineRightForNewWX", "SettingForZaker", null);
        BaseSimpleActivity zaker = open(link, SettingForZakerActivity.class);
        RadioGroup fonts = zaker.findViewById(R.id.font_radiogroup);
        // Normal size is the default choice.
        assertEquals(R.id.font_normal_rb, fonts.getCheckedRadioButtonId());
        zaker.findViewById(R.id.font_big_rb).performClick();
        BaseSimpleActivity first = zaker;
        // The big font is stored as "2" under the key myFontUrl, again written in the background.
        StartTest.await(() -> "2".equals(detail(first, "myFontUrl")));

        zaker = open(link, SettingForZakerActivity.class);
        assertEquals(R.id.font_big_rb, ((RadioGroup) zaker.findViewById(R.id.font_radiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCacheAndTheCachedTables() throws Exception {
        // The cache path is only usable with mounted storage, which the no-storage test below
        // turns off.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Glide and its disk cache are set up once a process; this test's app has a folder of its own.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        MainTabActivity main = StartTest.start().get();
        // The folder Glide writes to, which the screen's size row also measures.
        File cache = new File(Util.getPath() + GlideConfiguration.CACHEDIR + "/");
        // The news tab's pictures go into the cache as it opens, and a new cache starts by clearing
        // what it does not know: the test's picture goes in once the cache is open and still.
        long[] last = {-1, System.currentTimeMillis()};
        // Waits until the cache has a journal and its size has stayed put for over a second.
        // last[0] holds the last size seen and last[1] when it changed; they live in an array
        // because a lambda cannot reassign locals. For example, readings of 0, 512, 512 pass only
        // once 512 has held for over 1000 ms.
        StartTest.await(() -> {
            long now = bytes(cache);
            if (now != last[0]) {
                last[0] = now;
                last[1] = System.currentTimeMillis();
            }
            return new File(cache, "journal").exists() && System.currentTimeMillis() - last[1] > 1000;
        });
        // mkdirs is tried only when the folder is missing, and the assertion fails if it still
        // cannot be made.
        assertTrue(cache.isDirectory() || cache.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            // 2048 zero bytes make the test's picture larger than what the tabs' own pictures
            // bring back in later.
            out.write(new byte[2048]);
        }
        // Same main screen as above, so the Glide instance that owns this cache folder stays in
        // use.
        BaseSimpleActivity cz = open(main, Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        FinalDb fdb = fdb(cz);
        // A default row in the read-items table, so the clear can be seen to empty that table as
        // well.
        fdb.save(ReflectionHelpers.callConstructor(DBReadedBean.class));
        Util.save(fdb, DBDetailBean.class, "cached article", "news/1");
        StartTest.await(() -> detail(cz, "news/1") != null);
        // Gives the screen a second of main-looper time to post its measured cache size.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView size = cz.findViewById(R.id.setting_clear_cache_size);
        // The row shows the folder size formatted by FileHelper.getFileSize.
        assertEquals(FileHelper.getFileSize(cache), size.getText().toString());
        assertTrue(bytes(cache) >= 2048);

        cz.findViewById(R.id.setting_clear_btn).performClick();
        // The size row is reset to "0Byte" once clearing is done.
        StartTest.await(() -> "0Byte".equals(size.getText().toString()));
        assertNull(detail(cz, "news/1"));
        assertTrue(fdb.findAll(DBReadedBean.class).isEmpty());
        // Glide empties its disk cache on a thread of its own.
        StartTest.await(() -> !new File(cache, "picture").exists());
        // A new launch and screen, so the size is measured again from the folder itself.
        BaseSimpleActivity again = open(Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pictures of the tabs behind may come in again meanwhile, but far below the picture's 2KB.
        assertTrue(text(again, R.id.setting_clear_cache_size).matches("\\d+B"));
        // Below 2048 bytes, the test's picture cannot still be present.
        assertTrue(bytes(cache) < 2048);
    }

    @Test
    public void withoutStorageTheCacheIsNotCleared() {
        // Storage reported as removed makes the clear button stop at a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BaseSimpleActivity cz = open(Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        Util.save(fdb(cz), DBDetailBean.class, "cached article", "news/1");
        StartTest.await(() -> detail(cz, "news/1") != null);
        cz.findViewById(R.id.setting_clear_btn).performClick();
        assertEquals(cz.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
        // Two seconds of main-looper time give any queued clearing a chance to run before checking
        // that the row survived.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("cached article", detail(cz, "news/1"));
    }

    @Test
    public void updateCheckTellsThatThisIsTheStandInsVersion() {
        BaseSimpleActivity zaker = open(Go2Util.join("MineRightForNewWX", "SettingForZaker", null), SettingForZakerActivity.class);
        zaker.findViewById(R.id.setting_update_btn).performClick();
        // String.valueOf turns a missing toast into "null" so the comparison keeps polling instead
        // of failing.
        StartTest.await(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theFavouritesRowListsWhatWasSavedAndOpensIt() {
        BaseSimpleActivity zaker = open(Go2Util.join("MineRightForNewWX", "SettingForZaker", null), SettingForZakerActivity.class);
        Map<String, String> item = new HashMap<>();
        item.put("id", "101");
        item.put("module_id", "vod");
        item.put("title", "江河第一集");
        item.put("outlink", "vod/MixMediaVodDetail?id=1");
        // Stores the item as a favourite in the screen's database, which the favourites list
        // reads; the callbacks are left empty because only the stored row is checked.
        FavoriteUtil.handlerFavor(false, fdb(zaker), item, new FavoriteUtil.HandleFavor() {
            public void addFavorite() {
            }

            public void removeFavorite() {
            }
        });
        zaker.findViewById(R.id.setting_faver_btn).performClick();
        Intent toFavourites = shadowOf(zaker).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), toFavourites.getComponent().getClassName());
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class, toFavourites).setup().get();
        ListView list = favourites.findViewById(R.id.favorite_list);
        // The list adapter's items are the favourites' titles.
        assertEquals("江河第一集", list.getAdapter().getItem(0));
        // Clicking the first row follows its outlink "vod/MixMediaVodDetail?id=1", which leads to
        // the detail screen asserted below.
        list.performItemClick(null, 0, 0);
        assertEquals(MixMediaVodDetailActivity.class.getName(),
                shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineForCZStyleHidesTheUpdateRowAndGivesTheSettingsBack() {
        MainTabActivity main = StartTest.start().get();
        // String.valueOf keeps a snapshot of the text, and also copes with a null value, so the
        // check after destroy compares content.
        String before = String.valueOf(Variable.solidify);
        Go2Util.goTo(main, Go2Util.join("mine", "SettingForCZ", null), "", "", null);
        ActivityController<SettingForCZActivity> cz = Robolectric.buildActivity(SettingForCZActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(View.GONE, cz.get().findViewById(R.id.setting_update_btn_layout).getVisibility());
        // While this screen is open, "gengxin" is taken out of the settings list, matching the
        // hidden update row.
        assertFalse(Variable.solidify.contains("gengxin"));
        // Runs the full teardown so the screen can put back what it removed.
        cz.pause().stop().destroy();
        assertEquals(before, String.valueOf(Variable.solidify));
    }

    @Test
    public void aboutUsShowsTheStandInsPage() {
        BaseSimpleActivity flagship = open("mine/SettingForFlagShip", SettingForFlagShipActivity.class);
        flagship.findViewById(R.id.setting_aboutus_btn_layout).performClick();
        Activity about = follow(flagship, AboutActivity.class);
        WebView web = ReflectionHelpers.getField(about, "mWebView");
        StartTest.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page is loaded as data with a base URL, read back from the WebView's shadow once
        // loading has happened.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本地新闻中心"));
        // Its bar keeps the configured transparency over the bar's colour.
        HogeActionBar bar = ListsTest.find(about.getWindow().getDecorView(), HogeActionBar.class);
        // ListsTest.find searches the window's view tree for the bar; its background alpha must
        // equal Variable.ACTIONBAR_ALPHA.
        assertEquals(Variable.ACTIONBAR_ALPHA, bar.getBackground().getAlpha());
    }

    @Test
    public void guideShowsTheGuidePicturesAndTheLastTapClosesIt() {
        BaseSimpleActivity settings = open(Go2Util.join("MineRightForNewWX", "SettingForNew", null), SettingForNewActivity.class);
        settings.findViewById(R.id.setting_new_lead_btn).performClick();
        Activity guide = follow(settings, GuideActivity.class);
        // The pager is the first child of the content view, not a view with its own id.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // Two guide pictures, so one tap moves from the first to the last.
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping a page that is not the last moves the pager to the next page.
        pager.getChildAt(0).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Half a second lets the page change settle before the last page is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The last child is the last page; tapping it finishes the guide.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void ratingOpensTheAppsStorePage() {
        BaseSimpleActivity cz = open(Go2Util.join("mine", "SettingForCZ", null), SettingForCZActivity.class);
        cz.findViewById(R.id.setting_score_btn).performClick();
        Intent market = shadowOf(cz).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + cz.getPackageName(), String.valueOf(market.getData()));
    }

    @Test
    public void weatherRowShowsTheCitysTemperaturesAndOpensTheWeather() {
        BaseSimpleActivity zaker = open(Go2Util.join("MineRightForNewWX", "SettingForZaker", null), SettingForZakerActivity.class);
        TextView range = zaker.findViewById(R.id.setting_weather);
        // The temperature row stays hidden until the weather data has loaded.
        StartTest.await(() -> range.getVisibility() == View.VISIBLE);
        assertEquals("北京天气", text(zaker, R.id.tv_weather));
        assertEquals("2~12℃", range.getText().toString());
        zaker.findViewById(R.id.setting_weather_btn).performClick();
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(zaker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileHeaderShowsTheLoggedInUser() {
        // A saved user makes the profile header show the logged-in state.
        logIn();
        BaseSimpleActivity tab = open("mine/SettingForTab", SettingForTabActivity.class);
        // The name arrives after the screen loads the user's details, so the test waits for it.
        StartTest.await(() -> "读者小王".equals(text(tab, R.id.user_center_name)));
        assertEquals(tab.getString(R.string.user_login_by_m2o), text(tab, R.id.user_center_login_mark));
        tab.findViewById(R.id.user_center_update_info_btn).performClick();
        follow(tab, UpdateInfoActivity.class);
    }

    @Test
    public void recommendingTheAppSharesItAndTheHistoryRowOpensTheHistory() {
        BaseSimpleActivity zaker = open(Go2Util.join("MineRightForNewWX", "SettingForZaker", null), SettingForZakerActivity.class);
        zaker.findViewById(R.id.setting_recommend_btn).performClick();
        Intent share = shadowOf(zaker).getNextStartedActivity();
        assertEquals(ShareOldActivity.class.getName(), share.getComponent().getClassName());
        zaker.findViewById(R.id.setting_brower_btn).performClick();
        follow(zaker, BrowseHistoryActivity.class);
    }

    @Test
    public void loggedOutTheProfileAsksForLogin() {
        // Saving null clears any user left over, so the header starts logged out.
        Util.saveUserInfo(null);
        BaseSimpleActivity tab = open("mine/SettingForTab", SettingForTabActivity.class);
        assertEquals(View.GONE, tab.findViewById(R.id.user_center_logout_btn).getVisibility());
        // Tapping the head picture with no user leads to the login screen.
        tab.findViewById(R.id.user_center_head_img).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheUserAndTheHeader() {
        logIn();
        BaseSimpleActivity tab = open("mine/SettingForTab", SettingForTabActivity.class);
        StartTest.await(() -> "读者小王".equals(text(tab, R.id.user_center_name)));
        tab.findViewById(R.id.user_center_logout_btn).performClick();
        // The logout button asks for confirmation; the latest dialog is that prompt.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the checks.
        ShadowLooper.idleMainLooper();

        // Logout empties the static token and id rather than setting them to null.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertEquals("", Variable.SETTING_USER_ID);
        assertTrue(fdb(tab).findAll(UserBean.class).isEmpty());
        assertEquals("", text(tab, R.id.user_center_name));
        assertEquals(View.GONE, tab.findViewById(R.id.user_center_logout_btn).getVisibility());
        // A fresh screen after logout must also show the logged-out state, not just the screen
        // that did the logout.
        BaseSimpleActivity again = open("mine/SettingForTab", SettingForTabActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.user_center_update_info_btn).getVisibility());
        assertNotEquals("读者小王", text(again, R.id.user_center_name));
    }
}
