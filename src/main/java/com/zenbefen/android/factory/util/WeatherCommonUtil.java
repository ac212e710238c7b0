package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Weather2DataBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the weather screens: the city-order comparison of the city manager, the date row of
 * the forecast chart and the icon snapshots the chart draws.
 */
public class WeatherCommonUtil {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** True when the two lists differ in length or in a city name at any position. */
    public static boolean compareWeatherCityNameList(List<WeatherNewDataBean> old_list, List<WeatherNewDataBean> new_list) {
        if (old_list == null || new_list == null) {
            // Two null lists count as equal, one null list as different.
            return old_list != new_list;
        }
        if (old_list.size() != new_list.size()) {
            return true;
        }
        for (int i = 0; i < old_list.size(); i++) {
            // Only names are compared, position by position, so a reorder alone counts as a
            // change.
            if (!TextUtils.equals(old_list.get(i).getCity_name(), new_list.get(i).getCity_name())) {
                return true;
            }
        }
        return false;
    }

    /** Today and the next count - 1 days: weekday name, month (1-12) and day of month. */
    public static List<Weather2DataBean> getDateBeanList(int count) {
        List<Weather2DataBean> list = new ArrayList<Weather2DataBean>();
        // Uses the device's time zone, so "today" is the local date.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < count; i++) {
            Weather2DataBean bean = new Weather2DataBean();
            // DAY_OF_WEEK runs 1 (Sunday) to 7, hence the -1 to index WEEK_DAYS; the first entry
            // is always "今天".
            bean.setWeekDay(i == 0 ? "今天" : WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            // MONTH is 0-based, so January gives "1".
            bean.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            bean.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            list.add(bean);
            // Adding a day rolls over month and year: January 31 plus one gives month "2", day
            // "1".
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * Draws the view into a bitmap of its layout size. The chart's icon views are never attached,
     * so the view is measured and laid out here first.
     */
    public static Bitmap convertViewToBitmap(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not sizes, so they fall back to
        // Util.toDip(30), as does a view without layout params.
        int width = lp != null && lp.width > 0 ? lp.width : Util.toDip(30);
        int height = lp != null && lp.height > 0 ? lp.height : Util.toDip(30);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps the icon's transparency, at 4 bytes a pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
