package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments on an article: read and page them, write one logged in, like and report one. The list
 * opens from the article's comment count, the article from the news tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void loggedOut() {
        Util.saveUserInfo(null);
    }

    /** Keeps the stand-in's user as the app keeps a logged-in user; the start refreshes it. */
    private static void logIn() {
        UserBean user = new UserBean();
        user.setMember_id("1001");
        user.setNick_name("读者小王");
        user.setAccess_token("token-1001");
        Util.saveUserInfo(user);
    }

    /** From the launcher to the comment list of the first news article, its first page loaded. */
    private static ActivityController<CommentListActivity> openList() {
        return openList(null);
    }

    /** As openList(), with the template's commentStyle set to style (null: as configured). */
    private static ActivityController<CommentListActivity> openList(String style) {
        NewsDetailActivity article = DetailTest.openArticle(0);
        if (style != null) {
            ConfigureUtils.template_map.put("commentStyle", style);
        }
        article.findViewById(R.id.mix_footer_comment_num).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommentListActivity> list = Robolectric.buildActivity(CommentListActivity.class, intent).setup();
        StartTest.await(() -> rows(list.get()).getCount() > 0);
        return list;
    }

    private static ListView listView(CommentListActivity list) {
        return list.findViewById(R.id.comment_list);
    }

    private static ListAdapter rows(CommentListActivity list) {
        return ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
    }

    private static View row(CommentListActivity list, int position) {
        return rows(list).getView(position, null, listView(list));
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the editor from the list's bottom bar. */
    private static CreateCommentActivity openEditor(CommentListActivity list) {
        list.findViewById(R.id.comment_create_layout).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateCommentActivity.class, intent).setup().get();
    }

    @Test
    public void commentsOfTheArticleAreReadHotFirstAndPagedNewestFirst() {
        CommentListActivity list = openList().get();
        // The stand-in keeps what other tests posted, so only the seed's oldest row is fixed.
        assertEquals(20, rows(list).getCount());
        ListView hot = list.findViewById(R.id.list_hot);
        StartTest.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        assertEquals("12", ((CommentBean) hot.getAdapter().getItem(0)).getUseful());

        // A full page turns the footer on; tapping it brings the rest.
        View footer = (View) list.findViewById(R.id.xlistview_footer_content).getParent();
        footer.performClick();
        StartTest.await(() -> rows(list).getCount() > 20);
        int all = rows(list).getCount();
        assertEquals("好文章", ((CommentBean) rows(list).getItem(all - 1)).getContent());
        for (int i = 1; i < all; i++) {
            CommentBean newer = (CommentBean) rows(list).getItem(i - 1);
            assertTrue(Long.parseLong(newer.getPubTime()) >= Long.parseLong(((CommentBean) rows(list).getItem(i)).getPubTime()));
        }
        // The last page was short, so the footer is off; asking again says there is no more.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
        list.onLoadMore();
        StartTest.await(() -> toast().contains(list.getString(R.string.comment_no_more_data)));
        assertEquals(all, rows(list).getCount());
    }

    @Test
    public void aLoggedInReaderWritesACommentAndSeesItFirstInTheList() {
        logIn();
        ActivityController<CommentListActivity> list = openList();
        CreateCommentActivity editor = openEditor(list.get());
        ((EditText) editor.findViewById(R.id.comment_edit_input)).setText("  我也来说两句  ");
        editor.findViewById(R.id.comment_submit_to_layout).performClick();
        StartTest.await(editor::isFinishing);
        assertTrue(toast().contains(editor.getString(R.string.comment_success)));

        list.pause().resume();
        StartTest.await(() -> "我也来说两句".equals(((CommentBean) rows(list.get()).getItem(0)).getContent()));
        TextView name = row(list.get(), 0).findViewById(R.id.comment_item_name);
        assertEquals("读者小王", name.getText().toString());

        // It is first among my comments too (the Mine page's row "pinglun"), under its article's title.
        Go2Util.goTo(list.get(), "", "pinglun", "", null);
        ListViewLayout mine = ListsTest.list(UserTest.follow(list.get(), MyCommentActivity.class));
        StartTest.await(() -> mine.getAdapter().getCount() > 0);
        assertEquals("时间线新闻1", ((MyCommentBean) mine.getAdapter().getItem(0)).getContent_title());
    }

    @Test
    public void anEmptyCommentIsNotSentAndAnAnonymousOneIsRefusedWithTheLoginTip() {
        CommentListActivity list = openList().get();
        CreateCommentActivity editor = openEditor(list);
        EditText input = editor.findViewById(R.id.comment_edit_input);
        View submit = editor.findViewById(R.id.comment_submit_to_layout);
        input.setText("   ");
        submit.performClick();
        StartTest.await(() -> true);
        assertFalse(editor.isFinishing());
        assertTrue(submit.isClickable());

        // Nobody is logged in: the server refuses, the editor says so and stays open.
        input.setText("匿名的话");
        submit.performClick();
        StartTest.await(() -> toast().contains(editor.getString(R.string.comment_login_tip)));
        assertFalse(editor.isFinishing());
        assertTrue(submit.isClickable());
    }

    @Test
    public void aReaderLikesACommentOnceAndReportsOneWithAReason() {
        logIn();
        ActivityController<CommentListActivity> controller = openList();
        CommentListActivity list = controller.get();
        CommentBean first = (CommentBean) rows(list).getItem(0);
        int before = Integer.parseInt(first.getUseful());

        row(list, 0).findViewById(R.id.comment_zan_rl).performClick();
        View liked = row(list, 0);
        assertEquals(String.valueOf(before + 1), ((TextView) liked.findViewById(R.id.comment_zan_num)).getText().toString());
        assertFalse(liked.findViewById(R.id.comment_zan_rl).isEnabled());

        // The server counts one like per member: from another device (no like kept on it) the
        // second like shows there, but the list loaded again has the server's count.
        StartTest.settle();
        Util.getFinalDb().deleteByWhere(SupportBean.class, null);
        row(list, 0).findViewById(R.id.comment_zan_rl).performClick();
        StartTest.settle();
        controller.pause().resume();
        StartTest.await(() -> String.valueOf(before + 1).equals(((CommentBean) rows(list).getItem(0)).getUseful()));

        // Reporting is on (template isExistReport): a tap on a row offers reply and report.
        View reported = row(list, 1);
        reported.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.report_layout).performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(reasons);
        assertEquals("低俗", reasons.getListView().getAdapter().getItem(1));
        shadowOf(reasons).clickOnItem(1);
        StartTest.await(() -> toast().contains("举报成功"));
    }

    @Test
    public void anAnonymousLikeWaitsForLoginAndChangesNothing() {
        CommentListActivity list = openList().get();
        String useful = ((CommentBean) rows(list).getItem(0)).getUseful();
        row(list, 0).findViewById(R.id.comment_zan_rl).performClick();
        View row = row(list, 0);
        assertEquals(useful, ((TextView) row.findViewById(R.id.comment_zan_num)).getText().toString());
        assertTrue(row.findViewById(R.id.comment_zan_rl).isEnabled());

        // Where the template lets a logged-out reader like (zanNeedLogin "0"), the like goes out
        // without a token: it shows on the device, but the server does not count it.
        ConfigureUtils.template_map.put("zanNeedLogin", "0");
        try {
            ActivityController<CommentListActivity> open = Robolectric.buildActivity(CommentListActivity.class, list.getIntent()).setup();
            StartTest.await(() -> rows(open.get()).getCount() > 0);
            row(open.get(), 0).findViewById(R.id.comment_zan_rl).performClick();
            assertEquals(String.valueOf(Integer.parseInt(useful) + 1), ((CommentBean) rows(open.get()).getItem(0)).getUseful());
            StartTest.settle();
            open.pause().resume();
            StartTest.await(() -> useful.equals(((CommentBean) rows(open.get()).getItem(0)).getUseful()));
        } finally {
            ConfigureUtils.template_map.remove("zanNeedLogin");
        }
    }

    @Test
    public void theDefaultAndGdCommentStylesListPlainRowsWithTheirLikes() {
        try {
            for (String style : new String[] {"default", "gd"}) {
                CommentListActivity list = openList(style).get();
                assertEquals(style.equals("gd") ? com.zenbefen.android.factory.adapter.GDCommentListAdapter.class
                        : com.zenbefen.android.factory.adapter.CommentListAdapter.class, rows(list).getClass());
                CommentBean last = (CommentBean) rows(list).getItem(19);
                View row = row(list, 19);
                assertEquals(last.getContent(), ((TextView) row.findViewById(R.id.item_content)).getText().toString());
                assertEquals(last.getUseful(), ((TextView) row.findViewById(R.id.item_zan)).getText().toString());
                assertEquals(null, list.findViewById(R.id.list_hot));
            }
        } finally {
            ConfigureUtils.template_map.put("commentStyle", "newCommentStyle");
        }
    }
}
