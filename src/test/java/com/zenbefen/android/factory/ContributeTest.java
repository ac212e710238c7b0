/*
 * Drives the contributions tab of the whole app under Robolectric. It covers the lists by theme,
 * the "mine" list behind a login, the detail screen with its large picture, and the editor with
 * its login, theme and phone checks and its pictures from the gallery or its camera. Robolectric
 * only records the activity starts it sees, so each test builds the next activity itself from the
 * recorded intent. The saved user and the picked pictures in Bimp are shared static state, and
 * both are cleared after every test. The local await also advances the main looper, so loads the
 * app posts with a delay get to run.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Readers' contributions, from the launcher's "报料" tab: all of them by theme, my own (after a
 * login), and writing one with a picture from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    /**
     * Several tests log in or pick pictures, and both are kept in static state the next test would
     * otherwise inherit.
     */
    @After
    public void logOut() {
        Util.saveUserInfo(null);
        Bimp.clearContainer();
    }

    /** A user the stand-in knows, kept the way the app keeps one after a login. */
    private static void logIn() {
        // Member 1001 with token-1001 is the reader whose own contributions the "mine" list is
        // expected to show.
        UserBean user = new UserBean();
        user.setMember_id("1001");
        user.setNick_name("读者小王");
        user.setAccess_token("token-1001");
        Util.saveUserInfo(user);
    }

    /** As StartTest.await, letting the app's clock run too: its screens load after short delays. */
    private static void await(BooleanSupplier condition) {
        // StartTest.await keeps polling this supplier until it returns true.
        StartTest.await(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so callbacks posted with a
            // delay run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Starts the app and opens the contributions tab. */
    private static MainTabActivity openTab() {
        MainTabActivity main = StartTest.start().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(1).performClick();
        await(() -> main.findViewById(R.id.contribute_bottom_right) != null);
        return main;
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown is false for a view under any hidden parent, so rows of a pager page that is not
        // showing are left out.
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        // Children are still visited when their group is hidden, but they then fail the isShown
        // check.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Titles of the contributions in the list showing. */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Titles of every visible ListViewLayout are concatenated in tree order, which in practice
        // is the one list on the current page.
        for (ListViewLayout list : find(activity.getWindow().getDecorView(), ListViewLayout.class)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((ContributeBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    private static boolean toasted(String text) {
        // Only the end of the latest toast is compared, so a prefix before the expected text still
        // matches. The null check covers the case where no toast was shown at all.
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(text);
    }

    @Test
    public void theTabListsEachThemesContributionsNewestFirst() {
        MainTabActivity main = openTab();
        await(() -> !titles(main).isEmpty());
        // Theme 12 only; contributions posted by other tests come first.
        List<String> titles = titles(main);
        // Only the last two entries are fixed, because contributions posted by other tests are
        // listed before them.
        assertEquals(List.of("公园新开了一片花海", "地铁站新增了自助售票机"), titles.subList(titles.size() - 2, titles.size()));
        assertTrue(!titles.contains("小区门口的路灯修好了"));

        // The second theme's tab.
        find(main.getWindow().getDecorView(), SimplePagerView.TagLayout.class).get(0).getChildAt(1).performClick();
        // The second theme's item appears only after its tag is tapped.
        await(() -> titles(main).contains("小区门口的路灯修好了"));
    }

    @Test
    public void aContributionOpensWithItsTextAndItsPictureOpensLarge() {
        MainTabActivity main = openTab();
        await(() -> titles(main).contains("公园新开了一片花海"));
        ListViewLayout list = find(main.getWindow().getDecorView(), ListViewLayout.class).get(0);
        // The index in titles equals the adapter position because only this one list is visible.
        int row = titles(main).indexOf("公园新开了一片花海");
        // getView with a null convertView builds a fresh row, and a click on it records the start
        // of the detail screen.
        list.getAdapter().getView(row, null, list.getListView()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Contribute2DetailActivity detail = Robolectric.buildActivity(Contribute2DetailActivity.class, open).setup().get();
        // The header is a private field, read by reflection because it is not part of the
        // activity's layout.
        View header = ReflectionHelpers.getField(detail, "detailHeaderView");
        await(() -> "周末去公园，新开了一片花海，人很多。".contentEquals(
                ((TextView) header.findViewById(R.id.contribute_detail_content)).getText()));
        assertEquals("人民公园", ((TextView) header.findViewById(R.id.contribute_detail_location)).getText().toString());

        ((ViewGroup) header.findViewById(R.id.contribute_header_pic_layout)).getChildAt(0).performClick();
        // Tapping the first picture in the header records the start of the image viewer.
        Intent large = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), large.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, large).setup().get();
        HogeActionBar bar = ReflectionHelpers.getField(viewer, "actionBar");
        // A title of "1/1" means the first of one picture.
        assertEquals("1/1", bar.getTitleTextView().getText().toString());
    }

    @Test
    public void mineAsksForALoginThenListsOnlyMyOwn() {
        MainTabActivity main = openTab();
        // Logged out, the "mine" side shows a login button instead of a list.
        main.findViewById(R.id.contribute_bottom_right).performClick();
        await(() -> main.findViewById(R.id.submit_login_btn) != null
                && main.findViewById(R.id.submit_login_btn).isShown());
        main.findViewById(R.id.submit_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After logging in, the left side lists contributions from everyone, including one by
        // another reader.
        logIn();
        main.findViewById(R.id.contribute_bottom_left).performClick();
        await(() -> titles(main).contains("地铁站新增了自助售票机"));
        main.findViewById(R.id.contribute_bottom_right).performClick();
        await(() -> titles(main).contains("公园新开了一片花海"));
        // The right side then lists only member 1001's contributions, so the other reader's title
        // is gone.
        assertTrue(!titles(main).contains("地铁站新增了自助售票机"));
    }

    @Test
    public void writingAsksForALoginFirst() {
        MainTabActivity main = openTab();
        main.findViewById(R.id.contribute2_send_img).performClick();
        // The toast appears at once, but the login screen starts only after a delay, hence the
        // wait before reading the intent.
        assertTrue(toasted(main.getString(R.string.login_to_contribute)));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the editor from the tab's send button, logged in, and waits for its themes. */
    private static Contribute2EditActivity openEditor(MainTabActivity main, boolean waitForThemes) {
        main.findViewById(R.id.contribute2_send_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Contribute2EditActivity.class.getName(), intent.getComponent().getClassName());
        Contribute2EditActivity editor = Robolectric.buildActivity(Contribute2EditActivity.class, intent).setup().get();
        // The themes have loaded once the theme title shows the expected first theme name.
        if (waitForThemes) {
            await(() -> "社会".contentEquals(((TextView) editor.findViewById(R.id.contribute_send_title)).getText()));
        }
        return editor;
    }

    /** Submits from the bottom button and answers the phone dialog with this number. */
    private static void submit(Contribute2EditActivity editor, String phone) {
        editor.findViewById(R.id.contribute_send_commit_layout).performClick();
        // Committing opens an AlertDialog that asks for a phone number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first visible EditText in the dialog is the phone field.
        find(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted, so the check or the upload has started by the time
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aContributionWithAGalleryPictureIsListedUnderMine() throws Exception {
        // An 8x8 PNG written into DCIM gives the gallery one picture to list.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        File photo = new File(dcim, "street.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        logIn();
        MainTabActivity main = openTab();
        Contribute2EditActivity editor = openEditor(main, true);
        ((EditText) editor.findViewById(R.id.contribute_edit_content)).setText("  桥下的积水终于排干了  ");

        editor.findViewById(R.id.contribute_edit_camera_img).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImagesSelectionActivity.class.getName(), pick.getComponent().getClassName());
        ImagesSelectionActivity gallery = Robolectric.buildActivity(ImagesSelectionActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.images_grid);
        // Position 1 is the photo; position 0 is the camera cell, as the camera test shows.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
        gallery.findViewById(R.id.images_finish).performClick();
        // Finishing the gallery leaves the chosen path in Bimp.drr, which the editor uploads from.
        assertEquals(List.of(photo.getAbsolutePath()), Bimp.drr);
        // The result reaches the editor the way the finished gallery would return it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);

        // A well-formed 11-digit number; a shorter one like "12345" is rejected.
        submit(editor, "13800000001");
        await(editor::isFinishing);
        assertTrue(toasted(editor.getString(R.string.upload_success)));

        main.findViewById(R.id.contribute_bottom_right).performClick();
        await(() -> titles(main).contains("公园新开了一片花海"));
        // The new contribution is listed first, with the spaces around its text trimmed.
        assertEquals("桥下的积水终于排干了", titles(main).get(0));
        // The row's picture is the one posted, served at the address the list gives it.
        ContributeBean posted = (ContributeBean) find(main.getWindow().getDecorView(), ListViewLayout.class).get(0)
                .getAdapter().getItem(0);
        // The bytes served at the row's picture address must equal the file that was picked.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), MediaTest.bytes(posted.getPicsList().get(0)));
    }

    @Test
    public void theEditorAsksForALoginWhenTheModuleNeedsOne() {
        logIn();
        Contribute2EditActivity editor = openEditor(openTab(), true);
        // The user is dropped after the editor opened, so the login check happens at commit time.
        Util.saveUserInfo(null);
        ((EditText) editor.findViewById(R.id.contribute_edit_content)).setText("登录已失效的爆料");
        editor.findViewById(R.id.contribute_send_commit_layout).performClick();
        // No phone dialog is shown; the editor sends the reader to log in instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPhoneNumberPostsNothing() {
        logIn();
        MainTabActivity main = openTab();
        Contribute2EditActivity editor = openEditor(main, true);
        ((EditText) editor.findViewById(R.id.contribute_edit_content)).setText("不会发出的爆料");
        submit(editor, "12345");
        assertTrue(toasted(editor.getString(R.string.input_right_mobile)));
        // A rejected number leaves the editor open with its text.
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void withoutAThemeNothingIsPosted() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // The network drops the request for the themes.
        ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/contribute_sort")) {
                throw new IOException("no route");
            }
            return chain.proceed(chain.request());
        }).build());
        // The original client is put back in finally, so a failed assertion does not leave the
        // shared OkHttpUtils instance broken for later tests.
        try {
            logIn();
            Contribute2EditActivity editor = openEditor(openTab(), false);
            await(() -> toasted(editor.getString(R.string.error_connection)));
            ((EditText) editor.findViewById(R.id.contribute_edit_content)).setText("没有主题的爆料");
            editor.findViewById(R.id.contribute_send_commit_layout).performClick();
            // Without a theme, commit stops at a toast before any phone dialog.
            assertTrue(toasted(editor.getString(R.string.select_theme)));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", client);
        }
    }

    @Test
    public void aShotOfTheGallerysCameraIsAddedToThePictures() {
        logIn();
        Contribute2EditActivity editor = openEditor(openTab(), false);
        editor.findViewById(R.id.contribute_edit_camera_img).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        ImagesSelectionActivity gallery = Robolectric.buildActivity(ImagesSelectionActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.images_grid);
        // Position 0 in the gallery grid is the camera cell, which starts CameraActivity.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        Intent shoot = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shoot).setup().get();

        // The camera device hands over a JPEG.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The captured bytes are fed straight to the picture callback; the preview count then
        // shows 1.
        camera.onPictureTaken(jpeg.toByteArray(), null);
        assertEquals("1", ((TextView) camera.findViewById(R.id.camera_preview_pics_num)).getText().toString());
        camera.findViewById(R.id.camera_preview_finish_layout).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(1, Bimp.drr.size());
        // Finishing saves the shot to a file and adds its non-empty path to Bimp.drr.
        assertTrue(new File(Bimp.drr.get(0)).length() > 0);
    }
}
