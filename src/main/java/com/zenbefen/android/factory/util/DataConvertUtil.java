package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the times of the API into the text the rows show. The API sends a time either as Unix
 * seconds ("1700000000") or as "yyyy-MM-dd HH:mm:ss" (shorter forms too); the app itself keeps
 * times as milliseconds. All formatting uses the device's time zone.
 */
public class DataConvertUtil {

    /**
     * Calendar numbers Sunday as 1, so DAY_OF_WEEK - 1 puts Sunday at index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** The date forms the API sends, longest first, so a full time is not cut to its date. */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Long arithmetic: DAY is 86,400,000 ms.
     */
    private static final long DAY = 24 * HOUR;

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    /** Today's weekday, e.g. "星期一". */
    public static String getNowWeek() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The weekday of a date written in the given pattern, e.g. "星期一"; an empty string when the
     * date does not fit the pattern.
     */
    public static String dayForWeek(String date, String pattern) {
        try {
            Calendar c = Calendar.getInstance();
            // A null date or one that does not fit throws, and the catch turns both into "". parse
            // reads only a leading match, so text after a valid date is ignored.
            c.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date));
            return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    public static String timestampToString(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own rather than sharing a
        // static one.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Milliseconds of an API time: Unix seconds (up to ten digits), milliseconds (more digits) or
     * a date in one of DATE_PATTERNS. A time that is none of these gives 0.
     */
    public static long timestampToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        // Signs and decimal points fail isDigitsOnly, so "-5" or "1.5" go on to date parsing and
        // end as 0.
        if (TextUtils.isDigitsOnly(time)) {
            long value = Long.parseLong(time);
            // "1700000000" (10 digits) gives 1700000000000, while a 13-digit value is taken as
            // milliseconds. Short numbers count as seconds too: "60" gives 60000.
            return time.length() <= 10 ? value * 1000 : value;
        }
        Date date = parseDate(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Shows an API time (Unix seconds or a date) in the given pattern. A time that is neither is
     * returned as it is, so the row still shows what the server sent.
     */
    public static String formatTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        long millis = timestampToLong(time);
        // A real time of 0 cannot be told from a failure, so "0" is shown as it is.
        return millis == 0 ? time : timestampToString(millis, pattern);
    }

    /**
     * How long ago something happened, as list rows show it: "刚刚" within a minute, "N分钟前"
     * within an hour, "N小时前" within a day, and the date in the given pattern after that (or
     * for a time ahead of the device clock).
     */
    public static String getRefrshTime(long millis, String pattern) {
        long ago = System.currentTimeMillis() - millis;
        // A time ahead of the device clock would give a negative "ago", so it is shown as a date.
        if (ago < 0 || ago >= DAY) {
            return timestampToString(millis, pattern);
        }
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            // Integer division cuts down: 119 seconds gives "1分钟前".
            return ago / MINUTE + "分钟前";
        }
        return ago / HOUR + "小时前";
    }

    /**
     * As getRefrshTime(long, String) for Unix seconds in text; text that is no number throws
     * NumberFormatException, which the callers catch to show the raw text.
     */
    public static String getRefrshTime(String seconds, String pattern) {
        return getRefrshTime(Long.parseLong(seconds.trim()) * 1000, pattern);
    }

    /**
     * True when time1 lies before time2, both written in the given pattern (the programme guide
     * marks such an entry as past). Times that do not fit the pattern compare as not before.
     */
    public static boolean compareTime(String time1, String time2, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            // Both times use one format; a parse failure or a null gives false.
            return format.parse(time1).before(format.parse(time2));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when no form fits.
     */
    private static Date parseDate(String time) {
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException e) {
                // try the next, shorter form
            }
        }
        return null;
    }
}
