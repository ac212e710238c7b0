/*
 * Exercises the rules under the lists directly on their classes: MXUDataAdapterType3's choice of
 * row view and ad placement, NewsJsonUtil's page parsing, ColumnSortUtil merging a kept column
 * order with the server's columns, and SpecialDetailListActivity given a refused answer. bean and
 * tag build minimal NewsBean and TagBean objects whose title or name is derived from the id, such
 * as "t1" or "ca". Only the last test starts the app; the others need nothing but the FinalDb.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.ItemView1;
import com.zenbefen.android.factory.view.ItemView14;
import com.zenbefen.android.factory.view.MXUDataAdapterType3;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules under the lists: which item view draws a cssid, where ads go, how a kept column order
 * meets the server's columns, and what a list tells for a refused answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    static NewsBean bean(String id, String cssid) {
        NewsBean bean = new NewsBean();
        bean.setId(id);
        bean.setTitle("t" + id);
        bean.setCssid(cssid);
        return bean;
    }

    @Test
    public void rowsAreDrawnByTheItemViewOfTheirCssidAndAdsGoToTheirPlace() {
        MXUDataAdapterType3 adapter = new MXUDataAdapterType3(RuntimeEnvironment.getApplication(), null, Util.getFinalDb(), 0);
        NewsBean ad = bean("ad", "1");
        ad.setAd(true);
        // adPos 1 puts the ad at index 1 of the appended page: items "1" and "2" become "1", "ad",
        // "2", a count of 3.
        ad.setAdPos(1);
        ArrayList<NewsBean> ads = new ArrayList<>();
        ads.add(ad);
        adapter.setAdBean(ads);
        ArrayList<NewsBean> page = new ArrayList<>();
        page.add(bean("1", "14"));
        page.add(bean("2", "5"));
        adapter.appendData(page);
        assertEquals(3, adapter.getCount());
        assertEquals("ad", ((NewsBean) adapter.getItem(1)).getId());
        // A null parent is enough for these rows; cssid "14" picks ItemView14.
        assertEquals(ItemView14.class, adapter.getView(0, null, null).getClass());
        // No ItemView5: the plain row draws it.
        assertEquals(ItemView1.class, adapter.getView(2, null, null).getClass());
    }

    static TagBean tag(String id) {
        TagBean tag = new TagBean();
        tag.setId(id);
        tag.setName("c" + id);
        return tag;
    }

    @Test
    public void aPageKeepsAnItemWhoseIdEndsAnEarlierOneAndDropsARepeat() {
        // Ids "12", "2", "12": the repeated "12" is dropped, while "2" is kept even though "12"
        // ends with it, giving 2 items with "2" second.
        List<NewsBean> page = NewsJsonUtil.getNewsBeanList2(Util.getFinalDb(), "[{\"id\":\"12\"},{\"id\":\"2\"},{\"id\":\"12\"}]", "");
        assertEquals(2, page.size());
        assertEquals("2", page.get(1).getId());
    }

    @Test
    public void aKeptColumnOrderWinsAndTheServersNewColumnsFollowIt() {
        ColumnSortUtil sort = new ColumnSortUtil(Util.getFinalDb(), "rules");
        // Sorting off: the server's order as it is.
        List<TagBean> server = new ArrayList<>(List.of(tag("a"), tag("b"), tag("c")));
        // Mode 0 hands back the server's list in its own order.
        assertEquals(server, sort.getComparedList2(server, 0, null, ""));

        // A first call in mode 1 may store columns; deleteAllColumn clears them before the chosen
        // order is saved.
        sort.getComparedList2(server, 1, null, "");
        TagBean hidden = tag("a");
        hidden.setIs_dy("0");
        sort.deleteAllColumn();
        TagBean c = tag("c");
        c.setIs_dy("1");
        TagBean b = tag("b");
        b.setIs_dy("1");
        // c and b are saved as subscribed (is_dy "1") in that order, and a as hidden (is_dy "0").
        sort.saveAllColumn(List.of(c, b, hidden));

        // The server now lists a, b, c, d. The result keeps the saved order c, b, appends the new
        // d and leaves out a, which getHideColumns reports instead.
        List<TagBean> now = sort.getComparedList2(new ArrayList<>(List.of(tag("a"), tag("b"), tag("c"), tag("d"))), 1, null, "");
        List<String> ids = new ArrayList<>();
        for (TagBean tag : now) {
            ids.add(tag.getId());
        }
        assertEquals(List.of("c", "b", "d"), ids);
        assertEquals("a", sort.getHideColumns().get(0).getId());
    }

    @Test
    public void aSpecialTopicTheServerRefusesTellsWhyAndShowsNoRows() {
        StartTest.start();
        Bundle extra = new Bundle();
        extra.putString("sign", "special");
        // Id 99 is a topic the server refuses with a reason rather than an empty list.
        extra.putString("id", "99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailListActivity.class);
        intent.putExtra("extra", extra);
        SpecialDetailListActivity topic = Robolectric.buildActivity(SpecialDetailListActivity.class, intent).setup().get();
        ListViewLayout list = ListsTest.list(topic);
        // The server's reason is told; no rows are made up.
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().contains("没有这个栏目"));
        assertEquals(0, list.getAdapter().getCount());
    }
}
