package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherDBNewBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen cities of the weather screen, kept as WeatherDBNewBean rows whose id order is the
 * display order. Rows are matched by city name in Java, so no city name goes into SQL text.
 */
public class WeatherDBUtil {

    /**
     * The rows' forecasts in row order. A row whose forecast is not fetched yet (or does not
     * parse) still gives a bean with the row's city name, since deleting and reordering go by
     * that name.
     */
    public static List<WeatherNewDataBean> getWeatherNewDataBeanList(List<WeatherDBNewBean> rows) {
        List<WeatherNewDataBean> list = new ArrayList<WeatherNewDataBean>();
        if (rows != null) {
            for (WeatherDBNewBean row : rows) {
                list.add(getWeatherNewDataBean(row));
            }
        }
        return list;
    }

    /** Never null: a missing row gives an empty bean. */
    public static WeatherNewDataBean getWeatherNewDataBean(WeatherDBNewBean row) {
        if (row == null) {
            return new WeatherNewDataBean();
        }
        // A null forecast is passed as "" so the parser always gets a string.
        WeatherNewDataBean bean = WeatherJsonUtil.getWeatherNewBean(row.getData() == null ? "" : row.getData());
        // Set after parsing, so the row's name wins over any name in the forecast.
        bean.setCity_name(row.getCity_name());
        return bean;
    }

    /** The row of the city, or null. */
    public static WeatherDBNewBean findWeatherDBNewBean(FinalDb fdb, String city) {
        // Loads every row on each call; the first match wins. fdb must not be null.
        for (WeatherDBNewBean row : fdb.findAll(WeatherDBNewBean.class)) {
            if (TextUtils.equals(city, row.getCity_name())) {
                return row;
            }
        }
        return null;
    }

    /** 1 when the city's row was removed, 0 when there was none. */
    public static int delWeatherDBNewBean(FinalDb fdb, String city) {
        WeatherDBNewBean row = findWeatherDBNewBean(fdb, city);
        if (row == null) {
            return 0;
        }
        // Only the first row of that name is removed.
        fdb.delete(row);
        return 1;
    }

    /**
     * Stores the city's forecast reply: a city already chosen keeps its place and gets the new
     * data; a new one is added last.
     */
    public static void saveWeatherDBNewBean(FinalDb fdb, String city, String data, long time) {
        WeatherDBNewBean row = findWeatherDBNewBean(fdb, city);
        // A new row takes the next id, which puts it last in display order.
        if (row == null) {
            row = new WeatherDBNewBean();
            row.setCity_name(city);
            row.setData(data);
            row.setTime(time);
            fdb.save(row);
        } else {
            row.setData(data);
            row.setTime(time);
            fdb.update(row);
        }
    }

    /**
     * Writes the cities in the order of newOrder: the i-th row (by id) takes the name, data and
     * time of the row that held the i-th city of newOrder, so the ids keep the display order.
     */
    public static void reSaveToDB(FinalDb fdb, List<WeatherNewDataBean> newOrder, List<WeatherDBNewBean> rows) {
        // Copies are written rather than the rows themselves, so each id keeps its place and only
        // the content moves.
        List<WeatherDBNewBean> sorted = new ArrayList<WeatherDBNewBean>();
        for (WeatherNewDataBean bean : newOrder) {
            for (WeatherDBNewBean row : rows) {
                // The first row with the name is used; names in newOrder with no row are dropped,
                // so sorted may be shorter than newOrder.
                if (TextUtils.equals(bean.getCity_name(), row.getCity_name())) {
                    WeatherDBNewBean copy = new WeatherDBNewBean();
                    copy.setCity_name(row.getCity_name());
                    copy.setData(row.getData());
                    copy.setTime(row.getTime());
                    sorted.add(copy);
                    break;
                }
            }
        }
        // Bounded by both lists: rows past the end of sorted are not written. Example: rows A,B,C
        // with newOrder C,A,B gives ids 1,2,3 holding C,A,B.
        for (int i = 0; i < rows.size() && i < sorted.size(); i++) {
            WeatherDBNewBean copy = sorted.get(i);
            // Taking the i-th row's id makes update overwrite that row in place.
            copy.setId(rows.get(i).getId());
            fdb.update(copy);
        }
    }
}
