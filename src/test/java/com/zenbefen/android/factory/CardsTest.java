package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.CardJosnUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The card home page: its tab shows the stand-in's cards, each drawn by the view of its cssid,
 * and a tap on an item, an ad or a card's "more" opens what it names.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    /** Opens the home tab and waits until its cards are in. */
    private static ListViewLayout openHome(MainTabActivity main) {
        // The fourth tab is the card home page. This index breaks if the tab order changes.
        ViewGroup tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getChildAt(3).performClick();
        // A one-slot array lets the lambda below keep the list it found, since a lambda can only
        // capture effectively final locals.
        ListViewLayout[] list = new ListViewLayout[1];
        // Three conditions must all hold: a visible list, the card adapter rather than an earlier
        // one, and at least one row.
        StartTest.await(() -> (list[0] = find(main.getWindow().getDecorView())) != null
                && list[0].getAdapter() instanceof CardListTypeTwoAdapter && list[0].getAdapter().getCount() > 0);
        return list[0];
    }

    /** The list of the shown tab: the other tabs' fragments are hidden. */
    private static ListViewLayout find(View view) {
        // A hidden branch is dropped whole, so a list inside a hidden tab fragment is never
        // returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The walk is depth-first, so the first visible list in child order wins.
        if (view instanceof ListViewLayout) {
            return (ListViewLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListViewLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(ListViewLayout list, int position) {
        ListAdapter adapter = list.getAdapter();
        // No convertView is passed, so each call binds a fresh row with its own holder in the tag.
        return adapter.getView(position, null, list.getListView());
    }

    @Test
    public void theHomeTabShowsTheStandInsCardsEachByItsCssid() {
        MainTabActivity main = StartTest.start().get();
        ListViewLayout list = openHome(main);
        List<String> views = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The view class names fix both the card order and which view each cssid gets.
            views.add(row(list, i).getClass().getSimpleName());
        }
        // cssid 9 has no card view: its card is left out.
        assertEquals(List.of("CardItemView17", "CardItemView12", "CardHeaderView", "CardItemView2",
                "CardItemView2", "CardItemView2", "CardItemView1", "CardItemView4", "CardItemView5",
                "CardHeaderView", "CardItemView8", "CardItemView6", "CardItemView22", "CardItemView19"), views);

        // Row 2 is the first header. The two rows before it are cards drawn without one.
        View header = row(list, 2);
        assertEquals("要闻", ((TextView) header.findViewById(R.id.home_card_header_text)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.home_card_header_more).getVisibility());
        // Row 3 is the first item under that header.
        View item = row(list, 3);
        assertEquals("市政府召开常务会议", ((TextView) item.findViewById(R.id.card_title_tv)).getText().toString());
        // An ad carries its mark.
        assertEquals("广告", ((TextView) row(list, 5).findViewById(R.id.module_labext)).getText().toString());
        // The slide has one page per picture, with the first title shown.
        assertNotNull(((CardItemViewHolder) row(list, 0).getTag()).card_item_layout.getChildAt(0));
        // The grid of card 8 holds its three items.
        assertEquals(3, ((CardItemViewHolder) row(list, 10).getTag()).card_gridview.getAdapter().getCount());
        // The Youdao ad slot reports no ad: the card hides it.
        assertEquals(View.GONE, ((CardItemViewHolder) row(list, 11).getTag()).card_item_layout.getVisibility());
        // The stocks of card 19 come from the stand-in.
        CardItemViewHolder stocks = (CardItemViewHolder) row(list, 13).getTag();
        // The stock figures arrive after the row is bound, so the name is awaited before the
        // number is read.
        StartTest.await(() -> "上证指数".contentEquals(stocks.card_stock1_name.getText()));
        assertEquals("3050.12", stocks.card_stock1_num.getText().toString());
    }

    @Test
    public void tappingAnItemAnAdOrMoreOpensWhatItNames() {
        ActivityController<MainTabActivity> controller = StartTest.start();
        MainTabActivity main = controller.get();
        ListViewLayout list = openHome(main);

        // An item opens its module with its id, and is kept in the browse history.
        ((CardItemViewHolder) row(list, 3).getTag()).card_item_layout.performClick();
        // getNextStartedActivity removes the intent it returns, so each tap below is checked
        // against its own start only.
        Intent toNews = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), toNews.getComponent().getClassName());
        assertEquals("news", toNews.getBundleExtra("extra").getString("sign"));
        assertEquals("201", toNews.getBundleExtra("extra").getString("id"));
        // The history row can land after the activity starts, so it is awaited rather than read at
        // once.
        StartTest.await(() -> !BrowseHistoryDBUtil.getList(Util.getFinalDb()).isEmpty());
        // Index 0 is the item opened last, as the history test shows.
        BrowseHistoryBean history = BrowseHistoryDBUtil.getList(Util.getFinalDb()).get(0);
        assertEquals("市政府召开常务会议", history.getTitle());

        // An ad opens its ad_outlink, an article.
        ((CardItemViewHolder) row(list, 5).getTag()).card_item_layout.performClick();
        Intent toAd = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), toAd.getComponent().getClassName());
        assertEquals("301", toAd.getBundleExtra("extra").getString("id"));

        // The header's "more" opens the screen it names: the weather.
        ((CardItemViewHolder) row(list, 2).getTag()).card_item_layout.performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void cardsBecomeRowsWithTheirGroupEdgesAndABadAnswerIsRefused() throws JSONException {
        // Card 3 has a title and two items, which gives 1 title row + 2 item rows = 3. Grid card
        // 22 adds 1 row, so 4 in all.
        ArrayList<CardItemBean> rows = CardJosnUtil.getCardList("[{\"cssid\":\"3\",\"title\":\"T\","
                + "\"data\":[{\"title\":\"a\"},{\"title\":\"b\"}]},{\"cssid\":\"22\",\"data\":[{\"title\":\"c\"},{\"title\":\"d\"}]}]");
        assertEquals(4, rows.size());
        // The title row opens the group and is marked first. The last item row of the same card is
        // marked last.
        assertEquals("1", rows.get(0).getIs_title());
        assertTrue(rows.get(0).isFirstItem());
        assertFalse(rows.get(1).isLastItem());
        assertTrue(rows.get(2).isLastItem());
        assertEquals("3", rows.get(2).getCssid());
        // A grid card is one row holding its items.
        assertEquals(2, rows.get(3).getChilds_data().size());
        assertTrue(rows.get(3).isFirstItem() && rows.get(3).isLastItem());
        // An error object instead of an array must throw JSONException, not give an empty list.
        try {
            CardJosnUtil.getCardList("{\"ErrorCode\":\"NO_PAGE\",\"ErrorText\":\"x\"}");
            throw new AssertionError("an error answer is no card list");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void theBrowseHistoryKeepsOneRowPerItemLastOpenedFirst() {
        // Touching the application first makes sure it exists before getFinalDb opens the
        // database.
        RuntimeEnvironment.getApplication();
        net.tsz.afinal.db.FinalDb fdb = Util.getFinalDb();
        // The database outlives a test in this JVM: start from an empty history.
        BrowseHistoryDBUtil.clear(fdb);
        BrowseHistoryDBUtil.save(fdb, "1", "1", null, null, null, "news", "one");
        BrowseHistoryDBUtil.save(fdb, "2", "2", null, null, null, "news", "two");
        // A second save of id 1 replaces its row instead of adding one. Two rows remain, and this
        // save comes first.
        BrowseHistoryDBUtil.save(fdb, "1", "1", null, null, null, "news", "one again");
        List<BrowseHistoryBean> list = BrowseHistoryDBUtil.getList(fdb);
        assertEquals(2, list.size());
        assertEquals("one again", list.get(0).getTitle());
        // The history is cleared again so later tests in this JVM start from nothing.
        BrowseHistoryDBUtil.clear(fdb);
        assertTrue(BrowseHistoryDBUtil.getList(fdb).isEmpty());
    }
}
