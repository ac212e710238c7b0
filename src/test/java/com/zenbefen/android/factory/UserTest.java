package com.zenbefen.android.factory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.service.UserIdentityInfoUploadService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/**
 * The user part from the main screen's third tab, "我的" (module "mine", MineForCZ): logged out
 * it offers login; logged in (a stand-in user restored as the app keeps one) it shows the user
 * and the server's menu rows, which open the user centre, the address and identity screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * FileProvider keeps the folders it found first for the whole JVM, while Robolectric gives each
     * test folders of its own: each test starts it afresh, as each start of the app would.
     */
    @Before
    public void forgetFileProviderRoots() {
        // sCache is FileProvider's private static map of roots, reached by name; the clear fails
        // if the support library's field is not called that.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Starts the app with the given stand-in user logged in (null: logged out) and opens the Mine tab. */
    static MainTabActivity mine(String memberId) {
        return mine(memberId, StartTest.start());
    }

    /**
     * Saves a user holding only an id and a token derived from it (1001 gives "token-1001"), so
     * whatever else the page shows comes from the server's refresh.
     */
    static MainTabActivity mine(String memberId, ActivityController<MainTabActivity> controller) {
        MainTabActivity main = controller.get();
        UserBean user = null;
        if (memberId != null) {
            user = new UserBean();
            user.setMember_id(memberId);
            user.setAccess_token("token-" + memberId);
        }
        Util.saveUserInfo(user);
        showMine(main);
        // The tab refreshes the user from the server as it shows; a user acts after that has landed.
        StartTest.settle();
        return main;
    }

    /** Taps the main screen's third tab, the Mine page, and waits for its views. */
    static void showMine(MainTabActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(2).performClick();
        // login_account is present logged in and logged out, so this waits for the page to be
        // built, not for a login.
        StartTest.await(() -> main.findViewById(R.id.login_account) != null);
    }

    /**
     * Takes the next started intent, so a screen started earlier and not followed would be taken
     * first. setup() runs create, start and resume.
     */
    static Activity follow(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * EditText is a TextView, so this reads edit fields too.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheMineTabOffersLoginAndItsHeaderOpensTheLoginScreen() {
        MainTabActivity main = mine(null);
        assertEquals("点击登录", text(main, R.id.login_account));
        assertEquals(View.GONE, main.findViewById(R.id.info_logout_btn).getVisibility());
        main.findViewById(R.id.user_info_layout).performClick();
        follow(main, LoginActivity.class);
    }

    @Test
    public void loggingInFromTheMineTabShowsTheUserThere() {
        ActivityController<MainTabActivity> controller = StartTest.start();
        MainTabActivity main = mine(null, controller);
        main.findViewById(R.id.user_info_layout).performClick();
        // The main screen is paused while the login screen covers it, so the resume below runs the
        // refresh that returning to it would.
        controller.pause();
        Activity login = follow(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("reader");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret01");
        login.findViewById(R.id.login_btn).performClick();
        // The login answer comes back asynchronously, and the screen finishes only after it.
        StartTest.await(login::isFinishing);
        // Back on the main screen, the Mine page refreshes as it resumes.
        controller.resume();
        StartTest.await(() -> "读者小王".equals(text(main, R.id.login_account)));
    }

    @Test
    public void loggedInTheMineTabShowsTheUserPointsAndMenuRows() {
        MainTabActivity main = mine("1001");
        StartTest.await(() -> "读者小王".equals(text(main, R.id.login_account)));
        // The first argument is the message shown on failure. The points between the rank and "金币"
        // are not checked here.
        assertTrue(text(main, R.id.user_info_group), text(main, R.id.user_info_group).startsWith("铜牌会员   "));
        assertTrue(text(main, R.id.user_info_group).endsWith("金币"));
        LinearLayout rows = main.findViewById(R.id.info_web_layout);
        // The rows arrive after the tab shows, and 7 is the full count that tapRow's positions
        // need.
        StartTest.await(() -> rows.getChildCount() == 7);
        assertEquals("我的积分", ((TextView) rows.getChildAt(2).findViewById(R.id.mine_web_item_name)).getText().toString());
        rows.getChildAt(2).performClick();
        follow(main, JiFenCenterActivity.class);
    }

    /** Taps the Mine page's menu row with the given position (the stand-in's rmenu order). */
    static void tapRow(MainTabActivity main, int position) {
        LinearLayout rows = main.findViewById(R.id.info_web_layout);
        // Positions used by the tests: 0 opens the user centre, 2 the points, 5 a new address and
        // 6 the identity result.
        StartTest.await(() -> rows.getChildCount() == 7);
        rows.getChildAt(position).performClick();
    }

    @Test
    public void theUserCentreShowsTheAccountAndLogsOut() {
        MainTabActivity main = mine("1001");
        tapRow(main, 0);
        Activity centre = follow(main, UserCenterActivity.class);
        StartTest.await(() -> "reader".equals(text(centre, R.id.user_center_name)));
        assertEquals("账号登录", text(centre, R.id.user_center_login_mark));
        // getLatestAlertDialog takes whatever dialog came last, so pending work settles before the
        // logoff dialog is raised.
        StartTest.settle();
        centre.findViewById(R.id.btn_logoff).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm runs through the main looper. Idling it clears the token and finishes the
        // screen before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A logged-out token is the empty string, not null.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theDailySignInCountsOnceAndAddsPoints() {
        // 1004 signed in on an earlier day (data.json): today the button offers it again.
        MainTabActivity main = mine("1004");
        TextView sign = main.findViewById(R.id.user_center_check_tv);
        StartTest.await(() -> text(main, R.id.user_info_group).startsWith("新手"));
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        StartTest.await(() -> text(main, R.id.user_info_group).endsWith("5金币"));
        assertEquals(main.getString(R.string.user_signed), sign.getText().toString());
        // Signed in, a second tap sends nothing and says so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sign.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(main.getString(R.string.checkin_already)));

        // The points screen's history holds today's sign-in, and the balance is its sum.
        tapRow(main, 2);
        Activity points = follow(main, JiFenCenterActivity.class);
        ListViewLayout log = ReflectionHelpers.getField(points, "listViewLayout");
        // The history and the balance load separately, so both are awaited in one condition.
        StartTest.await(() -> log.getAdapter().getCount() == 1 && "5".equals(text(points, R.id.jifeng_tv)));
        // Builds the first row straight from the adapter with a throwaway parent, without relying
        // on the list having laid it out.
        View day = log.getAdapter().getView(0, null, new LinearLayout(points));
        // The day header has the form LocalDate.toString gives, yyyy-MM-dd.
        assertEquals(LocalDate.now().toString(), ((TextView) day.findViewById(R.id.jifen_date)).getText().toString());
        View entry = ((ViewGroup) day.findViewById(R.id.myjifen_list_content)).getChildAt(0);
        assertEquals("每日签到", ((TextView) entry.findViewById(R.id.jifen_name)).getText().toString());
        assertEquals("+5", ((TextView) entry.findViewById(R.id.jifen_num_tv)).getText().toString());
    }

    /** Opens the profile editor from the Mine page's header, as user 1004. */
    static UpdateInfoActivity editor() {
        MainTabActivity main = mine("1004");
        // The server's answer (it alone has the group) is what the header hands to the editor.
        StartTest.await(() -> text(main, R.id.user_info_group).startsWith("新手"));
        main.findViewById(R.id.user_info_layout).performClick();
        return (UpdateInfoActivity) follow(main, UpdateInfoActivity.class);
    }

    static void submit(UpdateInfoActivity editor, String nick, String oldPwd, String pwd) {
        ((EditText) editor.findViewById(R.id.update_nick_et)).setText(nick);
        ((EditText) editor.findViewById(R.id.update_old_pwd_et)).setText(oldPwd);
        ((EditText) editor.findViewById(R.id.update_pwd_et)).setText(pwd);
        ((EditText) editor.findViewById(R.id.update_repwd_et)).setText(pwd);
        // Submits through the menu with id 3. The new password goes into both fields, so they
        // always match. With both passwords empty the editor still finishes, as the camera test
        // shows.
        editor.onMenuClick(3, editor.findViewById(R.id.update_nick_et));
    }

    @Test
    public void theProfileEditorSavesANewNicknameAvatarAndPassword() throws Exception {
        UpdateInfoActivity editor = editor();
        assertEquals("editor@example.com", ((EditText) editor.findViewById(R.id.update_email_et)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.user_update_pwd_layout).getVisibility());
        // A new avatar from the gallery is uploaded with the submit.
        editor.findViewById(R.id.update_head_layout).performClick();
        // Item 1 of the avatar dialog is the gallery and item 0 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // An 8×8 JPEG is enough. Its bytes are later compared with what the server serves.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(picture));
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        submit(editor, "小李2号", "secret04", "newpass04");
        StartTest.await(editor::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(editor.getString(R.string.update_success)));
        // The avatar and the profile go up side by side and each answer carries the whole user, so
        // both are checked where the user sees them next: the Mine tab, refreshed from the server.
        mine("1004");
        assertEquals("小李2号", Variable.SETTING_USER_NAME);
        assertTrue(String.valueOf(Variable.SETTING_USER_AVATAR).endsWith("/avatar/1004/face.jpg"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), MediaTest.bytes(Variable.SETTING_USER_AVATAR));
    }

    /**
     * Plays the camera, a device: writes a JPEG through the Uri that the screen's capture request
     * hands over, and answers RESULT_OK. Returns the name of the file the Uri stands for.
     */
    static String shoot(Activity screen) throws IOException {
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri comes from the screen's FileProvider. Writing through the ContentResolver stores
        // into the file it maps to, which needs the roots reset in forgetFileProviderRoots.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // A camera given EXTRA_OUTPUT answers with no data, so the screen must read the file
        // behind the Uri.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        // The file name is what the server keeps in the avatar path, /avatar/1004/<name>.
        return output.getLastPathSegment();
    }

    @Test
    public void aCameraShotIsUploadedAsTheAvatar() throws IOException {
        UpdateInfoActivity editor = editor();
        editor.findViewById(R.id.update_head_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String shot = shoot(editor);
        // The nick stays as shown and the passwords are empty, so only the avatar changes.
        submit(editor, ((EditText) editor.findViewById(R.id.update_nick_et)).getText().toString(), "", "");
        StartTest.await(editor::isFinishing);
        mine("1004");
        assertTrue(String.valueOf(Variable.SETTING_USER_AVATAR).endsWith("/avatar/1004/" + shot));
    }

    @Test
    public void theProfileEditorRefusesAShortNicknameAndAWrongOldPassword() {
        UpdateInfoActivity editor = editor();
        // A CJK character counts two: "王" is 2 of the 4 needed, "王小" is enough.
        submit(editor, "王", "", "");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(editor.getString(R.string.user_name_rule)));
        // "王小" counts 4, so the refusal now comes from the server's password check, which answers
        // asynchronously.
        submit(editor, "王小", "wrong-old", "another1");
        StartTest.await(() -> ShadowToast.getTextOfLatestToast().endsWith("原密码错误"));
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void anAddressNeedsARegionPickedDownToTheDistrictAndADetail() {
        MainTabActivity main = mine("1001");
        tapRow(main, 5);
        UpdateInfoCreateAddressActivity create = (UpdateInfoCreateAddressActivity) follow(main, UpdateInfoCreateAddressActivity.class);
        // 105 is the save action. With no region picked it stops at the first check.
        create.onMenuClick(105, null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(create.getString(R.string.user_add_location)));

        create.findViewById(R.id.create_address_selectaddress).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(UpdateInfoSelectAddressActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.select_address_list);
        for (String name : new String[]{"浙江", "杭州市", "西湖区"}) {
            int at = 0;
            // Each level is found by name, not by position. A name that is not listed runs the
            // loop past the last item.
            while (!name.equals(list.getAdapter().getItem(at))) {
                at++;
            }
            list.performItemClick(null, at, at);
        }
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is handed back by hand.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The levels are joined with commas, province first.
        assertEquals("浙江,杭州市,西湖区", text(create, R.id.create_address));

        create.onMenuClick(105, null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(create.getString(R.string.user_add_detail_location)));
        ((EditText) create.findViewById(R.id.create_address_detail)).setText("文三路1号");
        create.onMenuClick(105, null);
        assertTrue(create.isFinishing());
    }

    @Test
    public void aRefusedIdentityIsPhotographedAgainAndThenWaitsForReview() throws IOException {
        MainTabActivity main = mine("1005");
        // The tab's refresh sets this for 1005 to "3", which the result screen shows as 认证未通过.
        StartTest.await(() -> "3".equals(Variable.IDENTITY_VERIFICATION_ISVERIFY));
        tapRow(main, 6);
        Activity result = follow(main, UserIdentityVerificationResultActivity.class);
        assertEquals("认证未通过", text(result, R.id.identity_verification_result_tv));
        assertEquals("照片模糊，请重新拍摄", text(result, R.id.identity_verification_tip_tv));

        assertEquals(View.VISIBLE, result.findViewById(R.id.identity_verification_recamera_tv).getVisibility());
        result.findViewById(R.id.identity_verification_recamera_tv).performClick();
        shoot(result);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records a started service, so the upload service is built and started
        // by hand.
        Robolectric.buildService(UserIdentityInfoUploadService.class, upload).create().startCommand(0, 1);

        Intent[] reopened = new Intent[1];
        // A one-element array lets the lambda keep the intent it found, because lambdas capture
        // only effectively final locals. Each poll consumes a started intent.
        StartTest.await(() -> (reopened[0] = shadowOf(result).getNextStartedActivity()) != null);
        Activity again = Robolectric.buildActivity(UserIdentityVerificationResultActivity.class, reopened[0]).setup().get();
        assertEquals("等待审核", text(again, R.id.identity_verification_result_tv));
    }
}
