package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.player.TextureVideoView;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.standin.MediaApi;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.util.DownLoadUtil;
import com.zenbefen.android.factory.videocache.util.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

/**
 * The media part: VOD columns and their programmes, the player, live channels, background audio
 * and the video cache, opened by links from the main screen, the stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /** Each test is a new app process: the download manager and its table start afresh. */
    @Before
    public void newProcess() {
        // The segments are released first, so a hold left by aRunningDownloadIsPausedAndResumed
        // cannot stall this test's downloads.
        MediaApi.releaseSegments();
        // The static download manager and database handle left by an earlier test are cleared;
        // otherwise a test would see downloads queued by another.
        ReflectionHelpers.setStaticField(DownloadService.class, "mDownloadManager", null);
        ReflectionHelpers.setStaticField(Util.class, "fdb", null);
        new DownloadDBHelper(RuntimeEnvironment.getApplication());
        // Only rows that are still downloading are deleted here; finished rows are left as they
        // are.
        for (DownloadInfoCommon info : DownloadDBHelper.getListOfDownloading()) {
            DownloadDBHelper.delete(info);
        }
    }

    /** Opens a link from the main screen as a tapped link does, and starts the page it names. */
    static <T extends Activity> ActivityController<T> openPage(String link, Class<T> page) {
        // goTo only records the intent on the main activity's shadow. The test asserts the target
        // class and then builds and sets up that page itself.
        MainTabActivity main = StartTest.start().get();
        Go2Util.goTo(main, null, link, null, null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    /**
     * Returns just the activity, for tests that do not need the controller to recreate, pause or
     * destroy the page.
     */
    static <T extends Activity> T open(String link, Class<T> page) {
        return openPage(link, page).get();
    }

    /** The texts of the views under a view, in order. */
    static List<String> texts(View view) {
        // Depth-first: a TextView adds its own text and stops, and a ViewGroup adds its children's
        // texts in child order. Any other view adds nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aVodColumnLinkShowsTheColumnWithItsProgrammes() {
        ActivityController<MixMediaVodDetailActivity> page = openPage("vod/MixMediaVodDetail?id=1", MixMediaVodDetailActivity.class);
        View root = page.get().findViewById(R.id.root_view);
        // The second episode's title only appears once the column has loaded, so it is awaited
        // before the first title is checked.
        StartTest.await(() -> texts(root).contains("江河第二集"));
        assertTrue(texts(root).contains("江河第一集"));

        // Turned, the page is made again and shows the column again.
        View again = page.recreate().get().findViewById(R.id.root_view);
        StartTest.await(() -> texts(again).contains("江河第二集"));
    }

    @Test
    public void anEpisodeOpensInTheVodPlayerPlaysAnotherRateAndIsSavedAsAFavouriteAndRemoved() throws Exception {
        MixMediaVodDetailActivity detail = open("vod/MixMediaVodDetail?id=1", MixMediaVodDetailActivity.class);
        View root = detail.findViewById(R.id.root_view);
        StartTest.await(() -> texts(root).contains("江河第一集"));
        // The episode's stream is registered before the tap, so Robolectric's MediaPlayer can
        // prepare it with a duration of 30000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A user taps the cell that holds the episode's title.
        View cell = find(root, "江河第一集");
        // The title TextView itself may not handle the tap, so the code climbs to the nearest
        // ancestor that has a click listener.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The player is started from the application context, so its intent is read from the
        // application's shadow rather than the detail page's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MixMediaVodPlayerActivity.class.getName(), intent.getComponent().getClassName());
        MixMediaVodPlayerActivity player = Robolectric.buildActivity(MixMediaVodPlayerActivity.class, intent).setup().get();
        TextureVideoView video = player.findViewById(R.id.video_view);
        View page = player.getWindow().getDecorView();
        // The player is ready only when it is playing and its page lists both episode titles.
        StartTest.await(() -> video.isPlaying() && texts(page).contains("江河第一集") && texts(page).contains("江河第二集"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.mixmedia_vod_player_footer).getVisibility());

        // It has all four rates: the rate button names the one playing, and a row of its popup plays that row's stream.
        TextView rate = player.findViewById(R.id.switch_videorate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals("高清", rate.getText().toString());
        // Row 1 of the popup plays the "hd" stream, registered here as 20000 ms long. Row 3 plays
        // "auto" at 10000 ms, so each switch is confirmed by its duration.
        playRate(player, video, 1, "hd", 20000);
        assertEquals("标清", rate.getText().toString());
        playRate(player, video, 3, "auto", 10000);
        assertEquals("自动", rate.getText().toString());

        View favour = player.findViewById(R.id.favor_buttom);
        favour.performClick();
        // "101" is the episode's id, as in VIDEO's path. The first tap adds the favourite and
        // shows the success toast; the second tap removes it.
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "101", "vod"));
        assertEquals(player.getString(R.string.add_favor_success), ShadowToast.getTextOfLatestToast());
        favour.performClick();
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "101", "vod"));
    }

    /** Taps the rate popup's row and sees the stream of that unique_id play (duration ms tells it apart). */
    private static void playRate(MixMediaVodPlayerActivity player, TextureVideoView video, int row, String uniqueId, int duration)
            throws Exception {
        // Each rate has its own playlist URL. Registering that URL with a distinct duration is
        // what lets the await below tell the streams apart.
        String url = "http://127.0.0.1:18431/media/vod/101-" + uniqueId + ".m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 0));
        player.findViewById(R.id.switch_videorate).performClick();
        ListView rates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.videoplayer_poplist);
        // The popup row is clicked with the view its adapter builds, and the row index is used as
        // both position and id.
        rates.performItemClick(rates.getAdapter().getView(row, null, rates), row, row);
        StartTest.await(() -> video.isPlaying() && video.getDuration() == duration);
        // The playlist is fetched over HTTP from the test server to confirm it belongs to this
        // rate: it names the third segment under that rate's own path.
        assertTrue(read(url).contains("/media/vod/101-" + uniqueId + "/3.ts"));
    }

    /** The view under root whose own text is the given one. */
    static View find(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text also matches. The first
        // match in depth-first order is returned, and null means no view has that text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The plain stream of programme 101, shared by the player, download and cache tests.
     */
    static final String VIDEO = "http://127.0.0.1:18431/media/vod/101.m3u8";

    /** The player page of programme 101, as a link opens it; Robolectric's MediaPlayer knows the stream. */
    static VideoPlayerActivity player(String url) {
        // The stream is registered before the page opens. The URL goes into the link unencoded,
        // after the id and title parameters.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        return open("video/VideoPlayer?id=101&title=江河第一集&url=" + url, VideoPlayerActivity.class);
    }

    @Test
    public void theVideoPlayerPlaysTheLinkedStream() {
        VideoPlayerActivity page = player(VIDEO);
        TextureVideoView video = page.findViewById(R.id.video_view);
        StartTest.await(video::isPlaying);
        assertEquals(30000, video.getDuration());
        shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void anImageAdShowsBeforeTheProgrammeUntilSkipped() {
        String programme = "http://127.0.0.1:18431/media/vod/102.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(programme), new ShadowMediaPlayer.MediaInfo(20000, 0));
        MainTabActivity main = StartTest.start().get();
        Variable.VIDEOPLAYERTYPE = 0; // the template's moviePlayerType "0": the player with image ads
        Go2Util.goTo(main, null, "vod/MixMediaVodPlayer?id=102", null, null);
        MixMediaVodPlayerActivity player = Robolectric.buildActivity(MixMediaVodPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextureVideoView video = player.findViewById(R.id.video_view);
        // A one-element array lets the lambda keep the view it finds, since a lambda can only
        // capture effectively final locals.
        View[] ad = new View[1];
        // The ad view is found by its tag, and the wait continues until it shows the "3 秒"
        // countdown.
        StartTest.await(() -> (ad[0] = player.getWindow().getDecorView().findViewWithTag("IMAGE_AD")) != null
                && texts(ad[0]).contains("3 秒"));
        assertEquals(View.VISIBLE, ad[0].getVisibility());
        // While the ad shows, the programme does not play; skipping hides the ad and starts
        // playback.
        assertFalse(video.isPlaying());
        ad[0].findViewById(R.id.skip_ad).performClick();
        StartTest.await(video::isPlaying);
        assertEquals(View.GONE, ad[0].getVisibility());
    }

    @Test
    public void aDownloadedVideoIsInMyCacheAndPlaysFromTheLocalServer() throws Exception {
        VideoPlayerActivity page = player(VIDEO);
        page.findViewById(R.id.video_more_setting).performClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.download_layout);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();

        // The playlist and its three segments are fetched; each playlist line then names the local
        // copy of that very segment.
        String folder = DownLoadUtil.getPath() + Util.md5(VIDEO) + "/";
        DownloadManager manager = DownloadService.getDownloadManager(page);
        StartTest.await(() -> manager.getDownloadFinishInfosCount() == 1);
        // The parsed playlist lines are exactly the three segment URLs, each rewritten to the
        // localhost:12345 server.
        List<String> lines = DownLoadUtil.parseStringFromFile(new File(folder + "m3u8File.m3u8"));
        assertEquals(List.of("http://localhost:12345/1.ts", "http://localhost:12345/2.ts", "http://localhost:12345/3.ts"), lines);
        String[] labels = {"源头", "峡谷", "入海"};
        for (int n = 1; n <= 3; n++) {
            // Each segment file holds exactly the body the test server sent for it, with segment n
            // carrying label n-1 of the array.
            assertEquals("TS 101/" + n + " " + labels[n - 1] + "\n",
                    new String(Files.readAllBytes(new File(folder + n + ".ts").toPath()), StandardCharsets.UTF_8));
        }

        // My cache lists it; a tap plays it through the local server.
        MyCacheActivity cache = open("mycache", MyCacheActivity.class);
        // The list sits in a ListViewLayout that is the first child of cache_list_layout; the
        // first row after the headers is the downloaded video.
        ListView list = ((ListViewLayout) ((ViewGroup) cache.findViewById(R.id.cache_list_layout)).getChildAt(0)).getListView();
        StartTest.await(() -> texts(list).contains("江河第一集"));
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.performClick();
        Intent play = shadowOf(cache).getNextStartedActivity();
        String local = play.getBundleExtra("extra").getString("url");
        // The play URL is the local server's address followed by the playlist's absolute path.
        assertEquals("http://localhost:12345" + folder + "m3u8File.m3u8", local);
        // The playlist has to be read first: VideoServer remembers its folder, and the bare
        // "/2.ts" on the next line is resolved against that folder. Index 3 is the first segment
        // line because three lines come before it.
        assertEquals("http://localhost:12345/1.ts", read(local).split("\n")[3]);
        assertEquals("TS 101/2 峡谷\n", read("http://localhost:12345/2.ts"));
    }

    @Test
    public void aRunningDownloadIsPausedAndResumed() {
        // While segments are held, the download finishes one segment and then waits, which leaves
        // time to pause it.
        MediaApi.holdSegments(); // a slow network: the download stays on its first segment
        VideoPlayerActivity page = player(VIDEO);
        page.findViewById(R.id.video_more_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_layout).performClick();
        DownloadManager manager = DownloadService.getDownloadManager(page);
        // Exactly one download is running and it has finished one segment.
        StartTest.await(() -> manager.getDownloadingInfosCount() == 1 && manager.getDownloadingInfos(0).getFinishNum() == 1);

        // My cache's downloading row opens the running downloads; a tap on one pauses it.
        MyCacheActivity cache = open("mycache", MyCacheActivity.class);
        cache.findViewById(R.id.cache_layout).performClick();
        VideoCacheActivity downloads = Robolectric.buildActivity(VideoCacheActivity.class,
                shadowOf(cache).getNextStartedActivity()).setup().get();
        ListView list = ((ListViewLayout) ((ViewGroup) downloads.findViewById(R.id.cache_list_layout)).getChildAt(0)).getListView();
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The tap pauses the download before the segments are released. After settling, the row
        // shows the "继续" label and nothing has finished, so the pause held even with the network
        // free.
        row.performClick();
        MediaApi.releaseSegments();
        StartTest.settle();
        assertTrue(texts(row).contains("继续"));
        assertEquals(0, manager.getDownloadFinishInfosCount());

        // A second tap on the same row resumes the download, which then runs to completion.
        row.performClick();
        StartTest.await(() -> manager.getDownloadFinishInfosCount() == 1);
    }

    @Test
    public void aLiveChannelPlaysWithTheDaysProgrammes() {
        String stream = "http://127.0.0.1:18431/media/live/11.m3u8";
        // The live stream is given an hour-long duration so it keeps playing through the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MixMediaLiveDetailActivity page = open("live/MixMediaLiveDetail?id=11&isAudio=0", MixMediaLiveDetailActivity.class);
        TextureVideoView video = page.findViewById(R.id.video_view);
        // Playback and the day's schedule in program_layout are awaited together, since each
        // arrives through its own request.
        StartTest.await(() -> video.isPlaying() && texts(page.findViewById(R.id.program_layout)).contains("晚间新闻"));
    }

    @Test
    public void liveRadioGoesOnInTheBackgroundWithNotificationControls() {
        String stream = "http://127.0.0.1:18431/media/live/12.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ActivityController<MixMediaLiveDetailActivity> page = openPage("live/MixMediaLiveDetail?id=12&isAudio=1",
                MixMediaLiveDetailActivity.class);
        Intent[] command = new Intent[1];
        // The radio page starts AudioService with an intent. Robolectric only records the intent,
        // so the test waits until one is recorded.
        StartTest.await(() -> (command[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(stream, command[0].getStringExtra("url"));
        // The service is built by hand with the captured intent and given start id 1. The page is
        // then destroyed to show that playback goes on without it.
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, command[0]).create().startCommand(0, 1);
        page.destroy();
        StartTest.await(() -> AudioService.playing);

        // The notification names the programme on air and pauses it.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // Either of the two programme titles is accepted as the notification's title.
        assertTrue(List.of("夜间音乐", "早高峰").contains(shown.extras.getString(Notification.EXTRA_TITLE)));
        // The first action's pending intent is delivered as the second start command. Afterwards
        // playing is false while isPlay stays true.
        Intent pause = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        service.withIntent(pause).startCommand(0, 2);
        assertTrue(!AudioService.playing && AudioService.isPlay);
        service.destroy();
    }

    @Test
    public void aVideoIsNotQueuedTwiceAndIsDeletedInMyCache() {
        VideoPlayerActivity page = player(VIDEO);
        page.findViewById(R.id.video_more_setting).performClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.download_layout);
        download.performClick();
        DownloadManager manager = DownloadService.getDownloadManager(page);

        // The first download has to finish before the second tap, so the repeated request meets an
        // existing download.
        StartTest.await(() -> manager.getDownloadFinishInfosCount() == 1);

        // Asked again, the same video is not queued twice: the user is sent to My cache.
        download.performClick();
        // Instead of a second queue entry, the repeated request opens MyCacheActivity.
        assertEquals(MyCacheActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Deleting it in My cache removes it and its folder.
        MyCacheActivity cache = open("mycache", MyCacheActivity.class);
        cache.onMenuClick(11, new TextView(cache));
        ListView list = ((ListViewLayout) ((ViewGroup) cache.findViewById(R.id.cache_list_layout)).getChildAt(0)).getListView();
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // The row selected above is deleted from the bottom bar, and the test waits until its
        // cache folder no longer exists on disk.
        cache.findViewById(R.id.cache_bottom_delete).performClick();
        String folder = DownLoadUtil.getPath() + Util.md5(VIDEO) + "/";
        StartTest.await(() -> !new File(folder).exists());
    }

    @Test
    public void aVideoLinkedWithoutAnIdIsDownloadedToo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The link has no id parameter, yet the download entry is still shown and the download
        // still finishes.
        VideoPlayerActivity page = open("video/VideoPlayer?title=江河第一集&url=" + VIDEO, VideoPlayerActivity.class);
        page.findViewById(R.id.video_more_setting).performClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.download_layout);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        DownloadManager manager = DownloadService.getDownloadManager(page);
        StartTest.await(() -> manager.getDownloadFinishInfosCount() == 1);
    }

    @Test
    public void aColumnThatIsGoneShowsTheFailureAndAPlayerWithoutAUrlCloses() {
        // The test server has no column for id 9, so the page shows its loading-failure layout.
        MixMediaVodDetailActivity detail = open("vod/MixMediaVodDetail?id=9", MixMediaVodDetailActivity.class);
        View failure = detail.findViewById(R.id.loading_failure_layout);
        StartTest.await(() -> failure.getVisibility() == View.VISIBLE);
        // A player link without a url leaves the page finishing right after setup.
        VideoPlayerActivity player = open("video/VideoPlayer?title=x", VideoPlayerActivity.class);
        assertTrue(player.isFinishing());
    }

    static String read(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String url) throws Exception {
        // Fetches over real HTTP, which reaches both the test server on port 18431 and the local
        // VideoServer. The stream is closed by try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
