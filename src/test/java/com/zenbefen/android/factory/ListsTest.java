package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The news lists, as a user meets them from the launcher: the news tab's time chain with its ad,
 * paging, a tap on an item, the column tabs and a special topic's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** The first view of the type in the tree, depth first; null when there is none. */
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked first, then its children in order, depth first.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's first list. */
    static ListViewLayout list(Activity screen) {
        // The decor view holds the whole window, so a list anywhere on the screen is found.
        return find(screen.getWindow().getDecorView(), ListViewLayout.class);
    }

    static NewsBean row(ListViewLayout list, int position) {
        // The position is an adapter position, without the list's header views.
        return (NewsBean) list.getAdapter().getItem(position);
    }

    /** Taps the row at position, as a user does; the row's own click listener opens it. */
    static void tap(ListViewLayout list, int position) {
        ListView rows = list.getListView();
        // Gives the list a size before a row is made; a height of 100000 leaves room for every
        // row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        // The ListView's own adapter counts its header views. With one header, for example,
        // adapter row 1 is list position 2.
        int at = position + rows.getHeaderViewsCount();
        // A fresh row view is made and clicked. Only the row's own listener runs, not the
        // ListView's item click.
        rows.getAdapter().getView(at, null, rows).performClick();
    }

    /** Follows the screen that the activity started last, through the main screen for a module. */
    static Activity follow(Activity from, ActivityController<MainTabActivity> main) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A module link is started through MainTabActivity. Handing it the intent lets main start
        // the module's own screen, which is then followed.
        if (next.getComponent().getClassName().equals(MainTabActivity.class.getName())) {
            main.newIntent(next);
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        try {
            // The screen is built from the class named in the intent, and with that same intent.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the footer, as a user asks for more; false, so that await goes on waiting. */
    static boolean pullUp(ListViewLayout list) {
        ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
        // Returning false keeps it on the right of || in an await: each check taps once more until
        // the count is reached.
        return false;
    }

    @Test
    public void newsTabShowsTheTimeChainWithItsAdAndPagesToTheEnd() {
        // Earlier tests' news tabs left their first page cached; shown before the answer, it would
        // let the pull below race the refresh.
        Util.getFinalDb().deleteByWhere(DBListBean.class, null);
        MainTabActivity main = StartTest.start().get();
        ListViewLayout list = list(main);
        // A full page of 20 and the column's ad at its third place.
        StartTest.await(() -> list.getAdapter().getCount() == 21);
        assertEquals("时间线新闻1", row(list, 0).getTitle());
        assertTrue(row(list, 2).isAd());
        assertEquals("时间线广告", row(list, 2).getTitle());

        // The footer answers once the first load has fully ended; until then a tap is ignored.
        StartTest.await(() -> list.getAdapter().getCount() == 24 || pullUp(list));
        // Index 23 is the 23rd news item: there are 24 rows, and one of them is the ad at index 2.
        assertEquals("时间线新闻23", row(list, 23).getTitle());
        // Three rows are the last page: no more pulling.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    @Test
    public void aSpecialTopicInTheNewsOpensItsListAndItsItemsOpenTheirArticle() {
        ActivityController<MainTabActivity> main = StartTest.start();
        ListViewLayout news = list(main.get());
        StartTest.await(() -> news.getAdapter().getCount() > 0);
        // Row 1 of the news tab is the special topic.
        tap(news, 1);
        Activity special = follow(main.get(), main);
        assertEquals(SpecialDetailListActivity.class, special.getClass());
        ListViewLayout topic = list(special);
        StartTest.await(() -> topic.getAdapter().getCount() == 3);
        assertEquals("城市更新报道1", row(topic, 0).getTitle());
        // Pulled down, the list shows the first page again.
        topic.onRefresh();
        StartTest.settle();
        // After the refresh the count is still 3; the first page is not appended a second time.
        assertEquals(3, topic.getAdapter().getCount());
        assertEquals("城市更新报道1", row(topic, 0).getTitle());

        // An article goes to the detail part's screen, by the item's module.
        tap(topic, 0);
        Intent article = shadowOf(special).getNextStartedActivity();
        // Only checks that a screen was started; which screen is not checked.
        assertTrue(article != null);
    }

    /** The names that the column tab strip shows. */
    static List<String> tabs(Activity screen) {
        ViewGroup strip = screen.findViewById(R.id.tab_strip);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Every child of the strip must be a TextView, or the cast fails.
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Whether a page of the pager shows its list's failure view. */
    static boolean anyFailed(ViewGroup pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Only pages the pager has already made are searched. A page without the failure view
            // gives null.
            View empty = pages.getChildAt(i).findViewById(R.id.loading_failure_layout);
            if (empty != null && empty.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void columnTabsShowTheirListsOrOfferToRetryAndTheSortPanelKeepsTheUsersOrder() {
        ActivityController<MainTabActivity> main = StartTest.start();
        ListViewLayout news = list(main.get());
        StartTest.await(() -> news.getAdapter().getCount() > 0);
        // Row 3 of the news tab opens the column module.
        tap(news, 3);
        Activity columns = follow(main.get(), main);
        assertEquals(ModuleActivity.class, columns.getClass());
        // The tabs appear only once the columns have come in, so the test waits for all three.
        StartTest.await(() -> tabs(columns).size() == 3);
        assertEquals(List.of("要闻", "体育", "财经"), tabs(columns));
        ListViewLayout first = list(columns);
        // Four news and the column's ad, at its second place.
        StartTest.await(() -> first.getAdapter().getCount() == 5);
        assertEquals("要闻1", row(first, 0).getTitle());
        assertEquals("要闻广告", row(first, 1).getTitle());
        // The third column has no news: an empty answer is no data to the list (isValidData), so its
        // page offers to load again.
        ViewGroup strip = columns.findViewById(R.id.tab_strip);
        strip.getChildAt(2).performClick();
        ViewPager pages = columns.findViewById(R.id.tab_view_pager);
        // Tapping the third tab moves the pager to page 2.
        assertEquals(2, pages.getCurrentItem());
        StartTest.await(() -> anyFailed(pages));

        // Sort panel: delete mode, tap 要闻 away, finish: the tabs and the kept order follow.
        columns.findViewById(R.id.tab_right_sort).performClick();
        columns.findViewById(R.id.tab_finish).performClick();
        RecyclerView shown = columns.findViewById(R.id.drag_view2);
        StartTest.await(() -> shown.getChildCount() == 3);
        shown.getChildAt(0).performClick();
        columns.findViewById(R.id.tab_finish).performClick();
        StartTest.await(() -> tabs(columns).size() == 2);
        assertEquals(List.of("体育", "财经"), tabs(columns));
        // A new ColumnSortUtil under the key "column" reads back the order the screen kept in the
        // same database.
        ColumnSortUtil kept = new ColumnSortUtil(Util.getFinalDb(), "column");
        assertEquals("体育", kept.getSelectedTags().get(0).getName());
        assertEquals("要闻", kept.getHideColumns().get(0).getName());
    }

    @Test
    public void aPictureModuleShowsItsNewsTwoToARowAndOpensThem() {
        ActivityController<MainTabActivity> main = StartTest.start();
        ListViewLayout news = list(main.get());
        StartTest.await(() -> news.getAdapter().getCount() > 0);
        // Row 4 of the news tab opens the picture module.
        tap(news, 4);
        Activity pictures = follow(main.get(), main);
        ListViewLayout wall = list(pictures);
        // Five pictures are three rows; a page under 20 is the last.
        StartTest.await(() -> wall.getAdapter().getCount() == 3);
        ListView rows = wall.getListView();
        // The first row below the headers holds two pictures. Five pictures at two per row make 3
        // rows.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(2, row.getChildCount());
        assertEquals(View.GONE, wall.findViewById(R.id.xlistview_footer_content).getVisibility());
        // The right-hand picture of the row is the one opened.
        row.getChildAt(1).performClick();
        assertTrue(shadowOf(pictures).getNextStartedActivity() != null);
    }
}
