/*
 * Drives the weather screens end to end under Robolectric: each step clicks a real view, takes the
 * Intent that click started from the activity's shadow, and builds the next activity from that
 * Intent. The screens and the assertions share one state, the app database's WeatherDBNewBean
 * rows. openWeather empties those rows first, and cities() reads them back to check order after
 * adds, drags and deletes. Steps that wait for loaded data are written as conditions passed to
 * StartTest.await.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherDBNewBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.WeatherDBUtil;
import com.zenbefen.android.factory.views.WeatherChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The weather part as a user reaches it: the readout in the news tab's action bar, the weather
 * screen it opens, the life indexes, and the city manager with its search.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Launcher, main screen, then the weather screen by the name the action bar's readout, the
     * Mine pages and the settings open it with (their module fragments are not in the build yet).
     */
    private static Weather2Activity openWeather() {
        // The main tab activity is the launch point; Go2Util starts the weather screen from it, so
        // it must exist before the routing call.
        MainTabActivity main = StartTest.start().get();
        // The app's database outlives a test; each starts with no city chosen.
        Util.getFinalDb().deleteByWhere(WeatherDBNewBean.class, null);
        // The join of "news" and "Weather" is the route the app's entry points use. The result is
        // read as the next Intent started from main, not as a running activity.
        Go2Util.goTo(main, Go2Util.join("news", "Weather", null), "", "", null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        // WeatherActivity is built but held as a Weather2Activity, which the assignment requires
        // it to be. The later lookups use Weather2Activity's view ids.
        Weather2Activity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        // The forecast counts as loaded once the life-index rows exist. Without this wait, callers
        // would read the city and chart before any data arrives.
        StartTest.await(() -> ((LinearLayout) weather.findViewById(R.id.weather2_index_list)).getChildCount() > 0);
        return weather;
    }

    /** Opens the city manager from the weather screen. */
    private static Weather2AddCityActivity openCities(Weather2Activity weather) {
        // The manage button only starts the city manager, so the manager is built from the Intent
        // the weather activity recorded.
        weather.findViewById(R.id.weather2_manage).performClick();
        Intent intent = shadowOf(weather).getNextStartedActivity();
        return Robolectric.buildActivity(Weather2AddCityActivity.class, intent).setup().get();
    }

    /**
     * Gives the names in the order findAll returns the rows. The order assertions rely on this
     * matching the order the screens save.
     */
    private static List<String> cities() {
        List<String> names = new ArrayList<>();
        for (WeatherDBNewBean row : Util.getFinalDb().findAll(WeatherDBNewBean.class)) {
            names.add(row.getCity_name());
        }
        return names;
    }

    /** Adds a city through the "add" cell and the city search, as the user types and taps it. */
    private static void addCity(Weather2AddCityActivity cities, String keyword) {
        GridView grid = cities.findViewById(R.id.city_manage_gridView);
        // Taken before the add, so the final wait can tell when the grid holds exactly one more
        // entry.
        int before = grid.getAdapter().getCount();
        // The last child is the add cell, which opens the city search.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent toSearch = shadowOf(cities).getNextStartedActivity();
        Weather2SearchCityActivity search = Robolectric.buildActivity(Weather2SearchCityActivity.class, toSearch)
                .setup().get();
        ((TextView) search.findViewById(R.id.weather2_search_et)).setText(keyword);
        search.findViewById(R.id.weather2_search_btn).performClick();
        ListView list = search.findViewById(R.id.weather2_search_list);
        // Waits for search results, then takes the first one. For the keyword 杭 this must be 杭州,
        // as the test asserts.
        StartTest.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Robolectric does not pass a finished activity's result back by itself. The search's
        // result code and Intent are delivered to the city manager against the Intent that started
        // the search.
        shadowOf(cities).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        StartTest.await(() -> {
            // The grid is measured and laid out on each poll so it creates a child view for the
            // new entry. Otherwise getChildCount would stay at the old count even after the
            // adapter grows.
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 800);
            return grid.getAdapter().getCount() == before + 1 && grid.getChildCount() == before + 1;
        });
    }

    /**
     * Simulates a drag as a DOWN on child from and an UP on child to, 500 ms later, with no MOVE
     * in between. Each point is 5 px inside the child's top-left corner, in the grid's
     * coordinates.
     */
    private static void tap(GridView grid, int from, int to) {
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
    }

    @Test
    public void theMineTabReadsOutTheConfiguredCitysWeather() {
        // Module attr isShowWeather: the Mine tab asks for the configured city's days and shows today's.
        MainTabActivity main = UserTest.mine(null);
        // The 2 is the configured city's first minimum temperature, the same value getCloudWeather
        // returns below.
        StartTest.await(() -> "2~12℃".equals(((TextView) main.findViewById(R.id.info_weather_tv)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.info_weather_btn).getVisibility());
    }

    @Test
    public void theReadoutGivesTheConfiguredCitysWeatherAndAnUnknownCityFails() {
        MainTabActivity main = StartTest.start().get();
        // The news tab's action bar (module attr showWeather) asks for the weather 1.5 s after it
        // shows, and then reads out the configured city's temperature; a tap opens the weather.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView readout = main.findViewById(R.id.weather_info);
        StartTest.await(() -> "11 ℃".equals(readout.getText().toString()));
        ((View) readout.getParent()).performClick();
        assertEquals(WeatherActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        List<Message> got = new ArrayList<>();
        // Records every message the processors send to the main thread. Each message is copied
        // because the Looper recycles the original after handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        new WeatherProcessor().getCloudWeather(main, handler);
        StartTest.await(() -> got.size() == 1);
        assertEquals(WeatherProcessor.MSG_SUCCESS, got.get(0).what);
        assertEquals("2", ((WeatherCloudBean) got.get(0).obj).getDailyBean().get(0).getTmpMin());

        // Changing the static city name makes the next getWeather ask for a city with no weather.
        // The failure message then carries that name.
        Variable.CITY_NAME = "火星";
        got.clear();
        new WeatherProcessor().getWeather(main, handler);
        StartTest.await(() -> got.size() == 1);
        assertEquals(WeatherProcessor.MSG_FAIL, got.get(0).what);
        assertEquals("没有该城市的天气: 火星", got.get(0).obj);
    }

    @Test
    public void theWeatherScreenShowsTheForecastWithItsChartAndOpensALifeIndex() {
        Weather2Activity weather = openWeather();
        // These values come from the data for the database's first city, which is the only one
        // after openWeather empties the table.
        assertEquals("北京", ((TextView) weather.findViewById(R.id.weather2_city)).getText().toString());
        assertEquals("11° 晴", ((TextView) weather.findViewById(R.id.weather2_now)).getText().toString());
        assertEquals(6, ((LinearLayout) weather.findViewById(R.id.weather2_index_list)).getChildCount());
        View chart = ((android.view.ViewGroup) weather.findViewById(R.id.weather2_chart)).getChildAt(0);
        assertTrue(chart instanceof WeatherChartView);
        // Drawing onto a 600 × 900 software bitmap runs the chart's onDraw. It passes as long as
        // drawing throws nothing.
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(600, 900,
                android.graphics.Bitmap.Config.ARGB_8888)));

        ((LinearLayout) weather.findViewById(R.id.weather2_index_list)).getChildAt(1).performClick();
        // The index row clicked is the second one, which is expected to open the car-wash index.
        Intent intent = shadowOf(weather).getNextStartedActivity();
        Weather2IndexActivity index = Robolectric.buildActivity(Weather2IndexActivity.class, intent).setup().get();
        assertEquals("洗车指数", ((TextView) index.findViewById(R.id.weather_index_name)).getText().toString());
        assertEquals("适宜洗车。", ((TextView) index.findViewById(R.id.weather_index_des)).getText().toString());
    }

    @Test
    public void citiesAreAddedThroughTheSearchReorderedByDragAndRemoved() {
        Weather2Activity weather = openWeather();
        Weather2AddCityActivity cities = openCities(weather);
        addCity(cities, "上海");
        addCity(cities, "杭");
        // Adds append after the existing city, so the order is the add order.
        assertEquals(List.of("北京", "上海", "杭州"), cities());

        // In edit mode 杭州 is dragged onto 上海's place; leaving keeps the new order.
        GridView grid = cities.findViewById(R.id.city_manage_gridView);
        // A long click on position 1 turns on edit mode. It is called through the listener because
        // performLongClick would not supply the position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Laid out again so the children have the positions that tap() reads.
        grid.layout(0, 0, 480, 800);
        // Drags 杭州 at position 2 onto position 1.
        tap(grid, 2, 1);
        // The new order is checked only after leaving, once the manager has stored it.
        cities.findViewById(R.id.city_manage_back_iv).performClick();
        assertEquals(List.of("北京", "杭州", "上海"), cities());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // 上海 is removed; tapping 杭州 switches the weather screen to it.
        Weather2AddCityActivity again = openCities(weather);
        GridView grid2 = again.findViewById(R.id.city_manage_gridView);
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, grid2.getChildAt(1), 1, 1);
        // After the reorder, child 2 is 上海. The delete icon inside that cell removes it.
        grid2.getChildAt(2).findViewById(R.id.weather2_city_item_delete).performClick();
        // A count of 3 is the two remaining cities plus the add cell.
        StartTest.await(() -> grid2.getAdapter().getCount() == 3);
        assertEquals(List.of("北京", "杭州"), cities());
        grid2.layout(0, 0, 480, 800);
        grid2.performItemClick(grid2.getChildAt(1), 1, 1);
        // The weather screen from openWeather is still open. It must switch to the city tapped in
        // the manager.
        StartTest.await(() -> "杭州".equals(((TextView) weather.findViewById(R.id.weather2_city)).getText().toString()));
    }

    @Test
    public void theLocatedCityAndTheLastCityCannotBeDeleted() {
        Weather2Activity weather = openWeather();
        Weather2AddCityActivity cities = openCities(weather);
        GridView grid = cities.findViewById(R.id.city_manage_gridView);
        // Position 0 is 北京, the located city, so its delete is refused with a toast.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.getChildAt(0).findViewById(R.id.weather2_city_item_delete).performClick();
        StartTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("北京不允许删除", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("北京"), cities());

        // A single city that is not the located one stays too.
        WeatherDBUtil.delWeatherDBNewBean(Util.getFinalDb(), "北京");
        WeatherDBUtil.saveWeatherDBNewBean(Util.getFinalDb(), "上海", "", 0L);
        Weather2AddCityActivity only = openCities(weather);
        GridView grid2 = only.findViewById(R.id.city_manage_gridView);
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, grid2.getChildAt(0), 0, 0);
        grid2.getChildAt(0).findViewById(R.id.weather2_city_item_delete).performClick();
        // The refusal here comes from the rule against an empty list, not from the located-city
        // rule.
        StartTest.await(() -> "列表不可为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("上海"), cities());
    }
}
