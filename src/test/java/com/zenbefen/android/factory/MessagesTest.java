/*
 * Opens the Mine page's screens through Go2Util from a freshly started main screen, then checks
 * what they load from LoginApi: list counts per page, row texts built by the adapters, and whether
 * pull-to-load stays on. Rows are inflated directly from each list's adapter into a throwaway
 * parent, so the checks do not depend on layout passes. Unlike LoginTest's, follow here does not
 * wait: it reads the next started intent at once. The last tests cover the login-first path for
 * logged-out links and the adapter's colour rule for points.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyJiFenAdapter;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Objects;

/**
 * Messages, points, missions, my comments and the invitation, each opened from the main screen
 * the way the Mine page's rows open them (Go2Util's built-in outlinks), with the stand-in's user
 * 1001 logged in, or logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Starts the app, logs user 1001 in as the app keeps a user, and follows outlink from the main screen. */
    private static Activity open(String outlink, Class<? extends Activity> expected) {
        // Each call starts a new main screen, so every test begins from the launcher.
        MainTabActivity main = StartTest.start().get();
        UserBean user = new UserBean();
        user.setMember_id("1001");
        user.setAccess_token("token-1001");
        // The user is saved before the link, so the link opens the asked screen at once instead of
        // the login screen, as the logged-out test shows.
        Util.saveUserInfo(user);
        // An outlink containing "/" goes in the second argument; a bare name such as "jifen" goes
        // in the third, with the second left empty.
        Go2Util.goTo(main, outlink.contains("/") ? outlink : "", outlink.contains("/") ? "" : outlink, "", null);
        return follow(main, expected);
    }

    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // The intent is read at once, with no polling, so the screen must already have been
        // started when this is called.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static boolean pullLoad(ListViewLayout list) {
        // Reads the inner list view's private flag: true while another page may be loaded by
        // pulling.
        return ReflectionHelpers.getField(list.getListView(), "mEnablePullLoad");
    }

    private static View row(ListViewLayout list, int position) {
        // A null convertView makes the adapter inflate a fresh row each time. The FrameLayout only
        // supplies a parent for layout parameters.
        return list.getAdapter().getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void messagesPageByFiveAndAMessageOpensItsLink() {
        Activity messages = open("message", UserMessageActivity.class);
        List<ListViewLayout> lists = ReflectionHelpers.getField(messages, "mViews");
        ListViewLayout personal = lists.get(0);
        // Pages hold five messages: the first page gives 5 rows, the second adds 2 for 7. A page
        // shorter than five turns pull-to-load off.
        StartTest.await(() -> personal.getAdapter().getCount() == 5);
        assertTrue(pullLoad(personal));
        personal.onLoadMore();
        StartTest.await(() -> personal.getAdapter().getCount() == 7);
        assertFalse("a short page is the last", pullLoad(personal));

        ((ViewPager) messages.findViewById(R.id.message_viewpager)).setCurrentItem(1);
        StartTest.await(() -> lists.get(1).getAdapter().getCount() == 2);
        assertEquals("隐私政策更新", ((TextView) row(lists.get(1), 0).findViewById(R.id.message_title)).getText().toString());

        // The first personal message links to the points.
        View first = row(personal, 0);
        assertEquals("积分到账", ((TextView) first.findViewById(R.id.message_title)).getText().toString());
        first.performClick();
        follow(messages, JiFenCenterActivity.class);
    }

    @Test
    public void pointsShowTheBalanceAndTheHistoryByDay() {
        Activity points = open("jifen", JiFenCenterActivity.class);
        TextView balance = points.findViewById(R.id.jifeng_tv);
        StartTest.await(() -> "90".equals(balance.getText().toString()));
        ListViewLayout list = ReflectionHelpers.getField(points, "listViewLayout");
        StartTest.await(() -> list.getAdapter().getCount() == 5);
        // The first page may show from the cache an earlier test left; the next page follows the network's.
        StartTest.settle();
        assertEquals("2026-12-11", ((TextView) row(list, 0).findViewById(R.id.jifen_date)).getText().toString());
        // The adapter keeps one row per day, so a full first page of 10 entries shows as 5 rows.
        // The next page adds 2 days.
        assertTrue("a full page of 10 entries", pullLoad(list));
        list.onLoadMore();
        StartTest.await(() -> list.getAdapter().getCount() == 7);
        assertFalse("two entries are the last page", pullLoad(list));
    }

    @Test
    public void thePointsRulesOpenFromThePointsMenu() {
        JiFenCenterActivity points = (JiFenCenterActivity) open("jifen", JiFenCenterActivity.class);
        // The menu id is handled without a view, so null is passed.
        points.onMenuClick(JiFenCenterActivity.JIFENQAMID, null);
        Activity about = follow(points, AboutActivity.class);
        WebView web = ReflectionHelpers.getField(about, "mWebView");
        StartTest.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每日签到得5积分"));
    }

    @Test
    public void missionsListToDoAndDoneAndOneOpens() {
        Activity missions = open("renwu", MyMissionActivity.class);
        // The screen's root layout holds both lists, told apart by their tags, 0 and 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) missions.findViewById(android.R.id.content)).getChildAt(0);
        ListViewLayout todo = findList(content, 0);
        ListViewLayout done = findList(content, 1);
        StartTest.await(() -> todo.getAdapter().getCount() == 2 && done.getAdapter().getCount() == 1);
        assertEquals("完善个人资料", ((TextView) row(done, 0).findViewById(R.id.mymission_title)).getText().toString());
        View first = row(todo, 0);
        assertEquals("+5", ((TextView) first.findViewById(R.id.mymission_jifen)).getText().toString());
        first.performClick();
        Activity detail = follow(missions, MyMissionDetailActivity.class);
        TextView brief = detail.findViewById(R.id.message_content);
        StartTest.await(() -> brief.getText().toString().equals("每天打开客户端签到一次。"));
    }

    /** The list in the view tree whose tag is tag (null for an untagged one). */
    private static ListViewLayout findList(View view, Integer tag) {
        // Objects.equals handles a null tag on either side. A boxed 0 matches only an Integer tag,
        // not a tag of another type.
        if (view instanceof ListViewLayout && Objects.equals(tag, view.getTag())) {
            return (ListViewLayout) view;
        }
        // Depth first; the first matching list found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListViewLayout found = findList(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myCommentsShowWhatIWroteAndWhatIAnswered() {
        Activity comments = open("pinglun", MyCommentActivity.class);
        // The comments screen's list is the one without a tag.
        ListViewLayout list = findList(comments.findViewById(android.R.id.content), null);
        StartTest.await(() -> list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertEquals("这条新闻写得很好。", ((TextView) first.findViewById(R.id.mycomment_item_mycomment)).getText().toString());
        // A comment that answers no one hides the quoted line, while an answer shows who and what
        // it replied to.
        assertEquals(View.GONE, first.findViewById(R.id.mycomment_item_pre).getVisibility());
        assertEquals("老李:周末人会很多吧？", ((TextView) row(list, 1).findViewById(R.id.mycomment_item_pre)).getText().toString());
        assertEquals("要闻1", ((TextView) first.findViewById(R.id.mycomment_item_orcontant)).getText().toString());

        // A row opens the article the comment is on.
        first.performClick();
        WebView article = follow(comments, NewsDetailActivity.class)
                .findViewById(com.zenbefen.android.factory.newdetail.R.id.news_detail_webview);
        StartTest.await(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("要闻正文"));
    }

    @Test
    public void anInvitationCodeIsCheckedAndBoundOnce() {
        MainTabActivity main = UserTest.mine("1001");
        assertTrue(main.findViewById(R.id.info_invite_btn).isShown());
        main.findViewById(R.id.info_invite_btn).performClick();
        Activity invite = follow(main, InvitePersonNewActivity.class);
        Button ok = invite.findViewById(R.id.edit_ok_recom_btn);
        EditText code = invite.findViewById(R.id.user_tel);
        StartTest.await(() -> invite.findViewById(R.id.invate_ll).getVisibility() == View.VISIBLE);

        ok.performClick(); // an empty code is not sent: the server would refuse it with a toast

        code.setText("NOPE");
        ok.performClick();
        StartTest.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("邀请码不存在"));
        assertFalse(invite.isFinishing());

        code.setText("LI1002");
        ok.performClick();
        StartTest.await(invite::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("邀请码提交成功"));
        // A count of two shows that the empty code produced no toast.
        assertEquals("the empty code was not sent", 2, ShadowToast.shownToastCount());

        // Reopened with the same intent, the screen loads the bound code, disables the field and
        // hides the submit button.
        Activity again = Robolectric.buildActivity(InvitePersonNewActivity.class, invite.getIntent()).setup().get();
        EditText bound = again.findViewById(R.id.user_tel);
        StartTest.await(() -> bound.getText().toString().endsWith("LI1002"));
        assertFalse(bound.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.edit_ok_recom_btn).getVisibility());
    }

    @Test
    public void loggedOutPointsMissionsAndCommentsAskForLoginFirst() {
        String[] outlinks = {"jifen", "renwu", "pinglun"};
        Class<?>[] screens = {JiFenCenterActivity.class, MyMissionActivity.class, MyCommentActivity.class};
        MainTabActivity main = StartTest.start().get();
        for (int i = 0; i < outlinks.length; i++) {
            // Cleared each round because the previous round saved a user.
            Util.saveUserInfo(null);
            Go2Util.goTo(main, "", outlinks[i], "", null);
            Intent login = shadowOf(main).getNextStartedActivity();
            // The first screen started is not the asked one but the login screen, marked by "sign"
            // in its "extra" bundle.
            assertNotEquals(screens[i].getName(), login.getComponent().getClassName());
            assertEquals("sign", login.getBundleExtra("extra").getString("sign"));
            assertTrue(LoginUtil.getInstance(main).needCallback());

            // The login screen logs the user in and reports back: the job goes on.
            UserBean user = new UserBean();
            user.setAccess_token("token-1001");
            Util.saveUserInfo(user);
            // Posting a login success makes LoginUtil resume the waiting job, which now starts the
            // asked screen.
            LoginUtil.getInstance(main).post(new LoginEvent("登录成功", LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pointsAreRedWhenSpentAndGreenWhenEarnedOrEmpty() {
        MyJiFenAdapter adapter = new MyJiFenAdapter(RuntimeEnvironment.getApplication());
        // One day with three entries: spent, earned, and an empty amount.
        adapter.appendData(WidgetJsonUtil.parseMyjiFen("[{\"dateline\":\"2026-12-11\",\"lists\":["
                + "{\"title\":\"兑换\",\"credit1\":\"-30积分\"},{\"title\":\"签到\",\"credit1\":\"+5积分\"},{\"title\":\"其他\",\"credit1\":\"\"}]}]"));
        ViewGroup cards = adapter.getView(0, null, null).findViewById(R.id.myjifen_list_content);
        TextView spent = cards.getChildAt(0).findViewById(R.id.jifen_num_tv);
        TextView earned = cards.getChildAt(1).findViewById(R.id.jifen_num_tv);
        TextView empty = cards.getChildAt(2).findViewById(R.id.jifen_num_tv);
        // The unit suffix is dropped from the amount. An empty amount shows as "+0". A leading
        // minus gives the red colour; anything else gives green.
        assertEquals("-30", spent.getText().toString());
        assertEquals(Color.parseColor("#dd5858"), spent.getCurrentTextColor());
        assertEquals("+5", earned.getText().toString());
        assertEquals(Color.parseColor("#3bc697"), earned.getCurrentTextColor());
        assertEquals("+0", empty.getText().toString());
        assertEquals(Color.parseColor("#3bc697"), empty.getCurrentTextColor());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.jifen_detail_layout).getVisibility());
    }
}
