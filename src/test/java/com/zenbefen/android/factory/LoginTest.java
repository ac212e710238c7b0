/*
 * Drives the login screens end to end under Robolectric, from a main screen started with no saved
 * user. Each test follows a link or a Mine-tab row to a screen, types into fields by id, taps
 * buttons, and waits on toasts, finishing screens or the static Variable user fields. The follow
 * helper takes the first intent the previous screen started and builds that activity, so screens
 * are chained in the order the app opens them. SMS and e-mail codes are read back from LoginApi
 * after a send button is tapped. The code countdown timers are cancelled after every test.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.standin.LoginApi;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Timer;

/**
 * The login part from the launcher: a logged-out link ("goToLogin/...", as Go2Util follows a
 * configured outlink) opens the login screen, and from there the mobile, code, register and reset
 * pages; the API stand-in keeps the users and the SMS codes it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Main screen rebuilt in setUp; it starts the login links, and LoginUtil.getInstance is looked
     * up with it so every test reaches the callback state that the login screens update.
     */
    private MainTabActivity main;
    /** The registration screen of a test, whose code countdown outlives it. */
    private RegisterForStyle3Activity register;

    /**
     * The saved user is cleared before StartTest.start, so the started app finds no user to
     * restore and every test begins logged out.
     */
    @Before
    public void setUp() {
        // Logged out: no user kept from an earlier test.
        Util.saveUserInfo(null);
        LoginConstant.clearAll();
        main = StartTest.start().get();
    }

    /**
     * The code countdowns are timer threads that go on after their screen closes; stopped here so
     * that they do not redraw a closed screen while the next test starts.
     */
    @After
    public void stopCountdowns() {
        // The two timer owners are the MobileLoginUtil singleton, read from its private static
        // field, and the registration screen field. Either is null when the test used neither, and
        // is then skipped.
        for (Object owner : new Object[]{ReflectionHelpers.getStaticField(MobileLoginUtil.class, "mInstance"), register}) {
            Timer timer = owner == null ? null : (Timer) ReflectionHelpers.getField(owner, "timer");
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /** The screen the activity opened next (waiting for the stand-in's answer), now started. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // A one-slot array lets the polling lambda keep the intent it saw, since a local captured
        // by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Polls until a started intent appears. getNextStartedActivity removes it from the queue,
        // so a second follow from the same activity gets the next screen, not this one.
        StartTest.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // Built from the very intent the app started, so its extras reach the new screen; setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // Advances the paused main looper by a second and runs what falls due, so delayed work
        // from the previous step is done before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
        // Runs what the click posted to the main thread before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        // String.valueOf turns "no toast yet" (null) into "null", so the check keeps polling
        // instead of throwing. endsWith also matches a toast that has text before the message.
        StartTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(text));
    }

    private LoginActivity openLogin() {
        // The logged-out link "goToLogin/mine" makes Go2Util start LoginActivity from main.
        Go2Util.goTo(main, "", "goToLogin/mine", "", null);
        return follow(main, LoginActivity.class);
    }

    /** Sends a code from the page's button and returns the one the stand-in sent to the number. */
    private static String sendCode(Activity a, int button, String mobile) {
        // Also used with an e-mail address as the key, since LoginApi.smsCode keeps codes by
        // whatever the page sent to.
        tap(a, button);
        String[] code = new String[1];
        // Polls because the code exists only once LoginApi has answered the send request.
        StartTest.await(() -> (code[0] = LoginApi.smsCode(mobile)) != null);
        return code[0];
    }

    /**
     * In LoginApi, "reader" with "secret01" is the account with token "token-1001" and the display
     * name checked below.
     */
    @Test
    public void logInWithNameAndPassword() {
        LoginActivity login = openLogin();
        type(login, R.id.login_name_et, "reader");
        type(login, R.id.login_pwd_et, "secret01");
        tap(login, R.id.login_btn);
        // The screen finishes only after a successful login, so the static fields are read after
        // the answer has been stored.
        StartTest.await(login::isFinishing);
        assertEquals("token-1001", Variable.SETTING_USER_TOKEN);
        assertEquals("读者小王", Variable.SETTING_USER_NAME);
        // The link that asked for the login was answered.
        assertFalse(LoginUtil.getInstance(main).needCallback());
    }

    /**
     * The checks run in this order: empty name, then empty password, then wrong password, then
     * unknown user. The name message comes first although both fields start empty. None of the
     * refusals stores a token or closes the screen.
     */
    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        LoginActivity login = openLogin();
        type(login, R.id.login_name_et, "");
        type(login, R.id.login_pwd_et, "");
        tap(login, R.id.login_btn);
        awaitToast(login.getString(R.string.user_name_isnot_empty));
        type(login, R.id.login_name_et, "reader");
        tap(login, R.id.login_btn);
        awaitToast(login.getString(R.string.user_pwd_isnot_empty));
        type(login, R.id.login_pwd_et, "secret02");
        tap(login, R.id.login_btn);
        awaitToast("密码错误");
        type(login, R.id.login_name_et, "nobody");
        tap(login, R.id.login_btn);
        awaitToast("用户不存在");
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInWithMobileAndPassword() {
        LoginActivity login = openLogin();
        tap(login, R.id.login_mobile_quick);
        MobileCheckActivity check = follow(login, MobileCheckActivity.class);
        // A seven-digit number is refused on this page with the mobile-error message, and no next
        // screen is started.
        type(check, R.id.tel_login_input_et, "1380000");
        tap(check, R.id.tel_login_ok_btn);
        awaitToast(check.getString(R.string.user_mobile_error));
        type(check, R.id.tel_login_input_et, "13800000001");
        tap(check, R.id.tel_login_ok_btn);
        MobileLoginActivity mobile = follow(check, MobileLoginActivity.class);
        // Tapping log in with the password field still empty gives the password hint toast.
        tap(mobile, R.id.login_tel_login_btn);
        awaitToast(mobile.getString(R.string.pwd_hint));
        type(mobile, R.id.login_tel_pwd_et, "secret01");
        tap(mobile, R.id.login_tel_login_btn);
        StartTest.await(() -> "token-1001".equals(Variable.SETTING_USER_TOKEN) && mobile.isFinishing());
        // A successful mobile login closes the whole chain, including the login and number-check
        // screens behind it.
        assertTrue(login.isFinishing() && check.isFinishing());
    }

    @Test
    public void logInWithMobileAndSmsCode() {
        LoginActivity login = openLogin();
        tap(login, R.id.login_mobile_quick);
        MobileCheckActivity check = follow(login, MobileCheckActivity.class);
        type(check, R.id.tel_login_input_et, "13900000021");
        tap(check, R.id.tel_login_ok_btn);
        MobileSendCodeActivity send = follow(check, MobileSendCodeActivity.class);
        String code = sendCode(send, R.id.send_code_btn, "13900000021");
        // Adding a digit to the real code makes a code that cannot match.
        type(send, R.id.send_code_code_et, code + "9");
        tap(send, R.id.send_code_ok_btn);
        awaitToast("验证码输入不正确");
        type(send, R.id.send_code_code_et, code);
        tap(send, R.id.send_code_ok_btn);
        StartTest.await(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals("13900000021", Variable.SETTING_USER_MOBILE);
        assertTrue(login.isFinishing() && check.isFinishing() && send.isFinishing());
    }

    @Test
    public void registerWithMobileCodeAndPassword() {
        LoginActivity login = openLogin();
        tap(login, R.id.login_register_btn);
        // Kept in the field so stopCountdowns cancels the countdown this screen starts when it
        // sends a code.
        register = follow(login, RegisterForStyle3Activity.class);
        type(register, R.id.user_phone_et, "13800000001");
        // 13800000001 already belongs to the "reader" account, so the page refuses it as
        // registered.
        tap(register, R.id.user_send_code);
        awaitToast(register.getString(R.string.user_mobile_registed));
        type(register, R.id.user_phone_et, "13900000022");
        String code = sendCode(register, R.id.user_send_code, "13900000022");
        type(register, R.id.user_code_et, code);
        type(register, R.id.user_pwd_et, "newpass1");
        type(register, R.id.user_again_pwd_et, "newpass2");
        tap(register, R.id.register_next_btn);
        awaitToast(register.getString(R.string.user_pwd_differ));
        type(register, R.id.user_again_pwd_et, "newpass1");
        // The referrer's number, checked later on the invitation screen.
        type(register, R.id.user_recommend_phone, "13800000001");
        tap(register, R.id.register_next_btn);
        StartTest.await(() -> !Variable.SETTING_USER_TOKEN.isEmpty() && register.isFinishing());
        assertEquals("13900000022", Variable.SETTING_USER_MOBILE);
        // The referrer's number was sent as the new member's invitation code.
        StartTest.settle();
        UserTest.showMine(main);
        assertTrue(main.findViewById(R.id.info_invite_btn).isShown());
        tap(main, R.id.info_invite_btn);
        InvitePersonNewActivity invite = follow(main, InvitePersonNewActivity.class);
        StartTest.await(() -> ((EditText) invite.findViewById(R.id.user_tel)).getText().toString().endsWith("13800000001"));

        // The new account logs in with its password.
        Variable.SETTING_USER_TOKEN = "";
        // The new account logs in with its mobile number typed as the name.
        assertLogsIn(openLogin(), "13900000022", "newpass1");
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = openLogin();
        tap(login, R.id.login_forgot_psw);
        MobileCheckActivity check = follow(login, MobileCheckActivity.class);
        // 13800000002 is the number of the "forgetful" account that logs in at the end.
        type(check, R.id.tel_login_input_et, "13800000002");
        tap(check, R.id.tel_login_ok_btn);
        MobileSendCodeActivity send = follow(check, MobileSendCodeActivity.class);
        String code = sendCode(send, R.id.send_code_btn, "13800000002");
        type(send, R.id.send_code_code_et, code);
        type(send, R.id.send_code_pwd_et, "forgot22");
        tap(send, R.id.send_code_ok_btn);
        StartTest.await(send::isFinishing);
        // Uses the original login screen, which stays open after the reset chain finishes.
        assertLogsIn(login, "forgetful", "forgot22");
    }

    @Test
    public void retrievePasswordByNameFromALink() {
        // The link path itself opens the retrieve screen. Its next button starts disabled until a
        // name is typed.
        Go2Util.goTo(main, "", "mine/RetrievePassword", "", null);
        RetrievePasswordActivity retrieve = follow(main, RetrievePasswordActivity.class);
        assertFalse(retrieve.findViewById(R.id.next_btn).isEnabled());
        type(retrieve, R.id.user_name_et, "forgetful");
        tap(retrieve, R.id.next_btn);
        RetrievePasswordNextStepActivity next = follow(retrieve, RetrievePasswordNextStepActivity.class);
        // The code goes to the number of the named user, "forgetful".
        String code = sendCode(next, R.id.send_code_btn, "13800000002");
        type(next, R.id.send_code_code_et, code);
        type(next, R.id.send_code_pwd_et, "retrieve3");
        tap(next, R.id.send_code_ok_btn);
        StartTest.await(next::isFinishing);
        assertLogsIn(openLogin(), "forgetful", "retrieve3");
    }

    /**
     * Waits for both a non-empty token and the screen finishing. Callers that had a user logged in
     * clear the token first so the old one cannot satisfy the wait.
     */
    private static void assertLogsIn(LoginActivity login, String name, String pwd) {
        type(login, R.id.login_name_et, name);
        type(login, R.id.login_pwd_et, pwd);
        tap(login, R.id.login_btn);
        StartTest.await(() -> !Variable.SETTING_USER_TOKEN.isEmpty() && login.isFinishing());
    }

    @Test
    public void bindAMobileNumber() {
        // The Mine tab's bind row (api baseset/showPhone "1"), with the template's ordinary login.
        MainTabActivity mine = UserTest.mine("1003");
        // The bind row is shown for member 1003.
        assertTrue(mine.findViewById(R.id.info_bind_btn).isShown());
        tap(mine, R.id.info_bind_btn);
        MobileCheckActivity check = follow(mine, MobileCheckActivity.class);
        type(check, R.id.tel_login_input_et, "13800000001");
        tap(check, R.id.tel_login_ok_btn);
        // 13800000001 is already bound to another account, so the page refuses it and stays open.
        awaitToast(check.getString(R.string.user_mobile_binded));
        type(check, R.id.tel_login_input_et, "13900000023");
        tap(check, R.id.tel_login_ok_btn);
        MobileSendCodeActivity send = follow(check, MobileSendCodeActivity.class);
        String code = sendCode(send, R.id.send_code_btn, "13900000023");
        type(send, R.id.send_code_code_et, code);
        tap(send, R.id.send_code_ok_btn);
        awaitToast("绑定成功");
        StartTest.await(() -> send.isFinishing() && check.isFinishing());
    }

    @Test
    public void unbindAThirdPlatformAndTryToBindOne() {
        // Rows are counted from the list's children: index 0 is the header, and 1 to 3 are the
        // platform rows.
        BindTypeTwoActivity bind = openBindScreen("1003");
        ListView list = bind.findViewById(R.id.list_view);
        // The header (mobile, e-mail) and one row each for QQ, Weibo and WeChat.
        // The user's bound QQ account, once the profile (m_member) has come in.
        StartTest.await(() -> list.getChildCount() == 4 && "QQ(QQ读者)".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.bind_mobile_name)).getText().toString()));
        // Taken before unbinding, so the final assertion reads this row's label after the change.
        TextView qq = list.getChildAt(1).findViewById(R.id.bind_mobile_name);
        // Clicking the platform row at index 2, which is not bound here, only gives the
        // not-authorised toast.
        list.getChildAt(2).performClick();
        awaitToast(bind.getString(R.string.user_not_authorised));
        // Clicking the bound row opens a confirmation dialog. tapText then clicks its confirm
        // button, found by its text.
        list.getChildAt(1).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.user_confirm));
        awaitToast("解绑成功");
        // Once unbound, the row shows the bare platform name without the account in brackets.
        assertEquals("QQ", qq.getText().toString());
    }

    /**
     * The bind screen of the member, from the Mine tab's bind row once the profile has come in; the
     * row opens it with the template's userLoginType "login2.0" (with this one's, MobileCheck).
     */
    private static BindTypeTwoActivity openBindScreen(String memberId) {
        // Member 1003 is logged in on the Mine tab.
        MainTabActivity mine = UserTest.mine(memberId);
        // Set only around the tap, since the row reads the login type when it is clicked. It is
        // reset right after so later screens see the ordinary login.
        ConfigureUtils.template_map.put("userLoginType", "login2.0");
        assertTrue(mine.findViewById(R.id.info_bind_btn).isShown());
        tap(mine, R.id.info_bind_btn);
        ConfigureUtils.template_map.put("userLoginType", "login_ordinary");
        BindTypeTwoActivity bind = follow(mine, BindTypeTwoActivity.class);
        // Lets the profile request finish before the caller inspects the screen.
        StartTest.settle();
        return bind;
    }

    @Test
    public void bindAnEmailThenSetAPassword() {
        // A WeChat account without a password binds an e-mail and is asked to set one.
        BindTypeTwoActivity bind = openBindScreen("1006");
        tap(bind, R.id.bind_email_layout);
        RegisterForNewActivity email = follow(bind, RegisterForNewActivity.class);
        // An address without a top-level domain is refused before any code is sent.
        type(email, R.id.tel_login_input_et, "wx@example");
        tap(email, R.id.email_send_code_btn);
        awaitToast("请输入正确的邮箱");
        type(email, R.id.tel_login_input_et, "wx@example.com");
        type(email, R.id.email_code_et, sendCode(email, R.id.email_send_code_btn, "wx@example.com"));
        tap(email, R.id.tel_login_ok_btn);
        awaitToast("绑定成功");
        // After binding, a password screen follows for account 1006, then both screens finish once
        // matching passwords are set.
        PasswordSettingForNewActivity pwd = follow(email, PasswordSettingForNewActivity.class);
        type(pwd, R.id.password_setting_pwd_et, "wxpass1");
        type(pwd, R.id.password_setting_again_et, "wxpass2");
        tap(pwd, R.id.password_setting_ok_btn);
        awaitToast(pwd.getString(R.string.user_pwd_differ));
        type(pwd, R.id.password_setting_again_et, "wxpass1");
        tap(pwd, R.id.password_setting_ok_btn);
        StartTest.await(() -> pwd.isFinishing() && email.isFinishing());
        Variable.SETTING_USER_TOKEN = "";
        assertLogsIn(openLogin(), "wxreader", "wxpass1");
    }

    @Test
    public void changeTheBoundEmail() {
        BindTypeTwoActivity bind = openBindScreen("1001");
        tap(bind, R.id.bind_email_layout);
        RegisterForNewActivity email = follow(bind, RegisterForNewActivity.class);
        type(email, R.id.tel_login_input_et, "reader2@example.com");
        String code = sendCode(email, R.id.email_send_code_btn, "reader2@example.com");
        // Confirming before the code is typed gives a prompt toast and keeps the screen open.
        tap(email, R.id.tel_login_ok_btn);
        awaitToast("请输入邮箱验证码");
        type(email, R.id.email_code_et, code);
        tap(email, R.id.tel_login_ok_btn);
        StartTest.await(email::isFinishing);
        String[] bound = new String[1];
        // Asks checkBind about the new address directly. The wait below expects "1" once the
        // change has reached LoginApi.
        MobileLoginUtil.getInstance(bind, Util.getFinalDb()).checkBind(null, "reader2@example.com", r -> bound[0] = (String) r);
        StartTest.await(() -> "1".equals(bound[0]));
    }

    /**
     * Searches depth first and clicks every TextView whose text equals the given one, not just the
     * first. A Button is a TextView, so dialog buttons match.
     */
    private static void tapText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theUserStaysLoggedInUntilLoggingOut() {
        LoginActivity login = openLogin();
        assertLogsIn(login, "reader", "secret01");
        // Started again, the app restores the kept user and refreshes it from the server.
        Variable.SETTING_USER_TOKEN = "";
        MainTabActivity again = StartTest.start().get();
        StartTest.await(() -> "token-1001".equals(Variable.SETTING_USER_TOKEN) && "读者小王".equals(Variable.SETTING_USER_NAME));
        // loginOut empties the token and removes every stored UserBean, as the two asserts check.
        new UserSettingUtil(again, Util.getFinalDb(), SharedPreferenceService.getInstance(again), "mine").loginOut(null);
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
    }

    @Test
    public void leavingTheLoginScreenCancelsTheWaitingCaller() {
        boolean[] cancelled = new boolean[1];
        // goLogin keeps the listener as the waiting caller and starts the login screen.
        LoginUtil.getInstance(main).goLogin("mine", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
            }

            @Override
            public void onLoginCancel(Context context) {
                cancelled[0] = true;
            }
        });
        LoginActivity login = follow(main, LoginActivity.class);
        // The back key on the login screen reports a cancel to the waiting caller, closes the
        // screen and clears the callback.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(cancelled[0] && login.isFinishing());
        assertFalse(LoginUtil.getInstance(main).needCallback());
    }
}
