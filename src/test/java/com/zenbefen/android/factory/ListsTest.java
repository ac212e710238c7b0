package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news lists, as a user meets them from the launcher: the news tab's time chain with its ad,
 * paging, a tap on an item, the column tabs and a special topic's list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** The list of the screen's first ListViewLayout, once it shows rows. */
    static ListViewLayout list(View root) {
        return (ListViewLayout) root.findViewById(R.id.listView);
    }

    static NewsBean row(ListViewLayout list, int position) {
        return (NewsBean) list.getAdapter().getItem(position);
    }

    /** Taps the list's "more" footer, as a user does at the end of the rows. */
    static void pullUp(ListViewLayout list) {
        ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
    }

    @Test
    public void newsTabShowsTheTimeChainWithItsAdAndPagesToTheEnd() {
        MainTabActivity main = StartTest.start().get();
        ListViewLayout list = list(main.getWindow().getDecorView());
        // A full page of 20 and the column's ad at its third place.
        StartTest.await(() -> list.getAdapter().getCount() == 21);
        assertEquals("时间线新闻1", row(list, 0).getTitle());
        assertTrue(row(list, 2).isAd());
        assertEquals("时间线广告", row(list, 2).getTitle());

        pullUp(list);
        StartTest.await(() -> list.getAdapter().getCount() == 24);
        assertEquals("时间线新闻23", row(list, 23).getTitle());
        // Three rows are the last page: no more pulling.
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
    }
}
