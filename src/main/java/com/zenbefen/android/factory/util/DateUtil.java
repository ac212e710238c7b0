/*
 * Turns server time values into relative labels, formatted text and day comparisons.
 * getRefrshTime(String) is the shared parser: it takes "yyyy-MM-dd HH:mm:ss" text or a timestamp
 * in seconds and returns epoch milliseconds, or 0 when it cannot parse the input. The other
 * helpers format that value or compare it with the device clock in the default time zone. They
 * take their labels from string resources through BaseApplication.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.list.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String FORMAT_DATA_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATA_TIME2 = "HH:mm";
    public static final String FORMAT_DATA_TIME3 = "MM月dd日 yyyy年";
    public static final String FORMAT_DATA_TIME4 = "yyyy-MM-dd";
    /**
     * An empty input gives the "never" label, and a parse result of 0 gives "just now". Under 60
     * minutes gives minutes ago, and under 24 hours gives hours ago; for example, 125 minutes
     * becomes 2 hours. A day or more gives "". pattern is not read.
     */
    public static String getRefrshTime(String last_refrsh, String pattern) {
        Context mContext=BaseApplication.getInstance();
        String string = "";
        if (TextUtils.isEmpty(last_refrsh))
            string = mContext.getString(R.string.mix_never);
        else {
            long time = getRefrshTime(last_refrsh);
            if (time == 0) {
                string = mContext.getString(R.string.mix_time_justnow);
            }else {
                long cur_time = System.currentTimeMillis();
                // Whole minutes elapsed, truncated. A future time gives a value of 0 or less,
                // which falls into "just now".
                long extra = (cur_time - time) / 1000 / 60;
                if (extra < 60) {
                    string = (extra < 1) ? mContext.getString(R.string.mix_time_justnow) : extra
                            + mContext.getString(R.string.mix_time_mins_ago);
                } else {
                    extra = extra / 60;
                    if (extra < 24) {
                        string = extra + mContext.getString(R.string.mix_time_hour_ago);
                    }else{
                        string="";
                    }
                }
            }

        }
        return string;
    }

    /**
     * Counts whole 24-hour spans since the time, not calendar days. For example, 9 hours ago is
     * "today" even across midnight. A span of 0 gives "today", 1 gives "yesterday", and anything
     * else, including unparseable input read as epoch 0, gives "".
     */
    public static String getDayTime(String last_refrsh) {
        Context mContext=BaseApplication.getInstance();
        String string = "";

        long time = getRefrshTime(last_refrsh);
        long cur_time = System.currentTimeMillis();
        long extra = (cur_time - time) / 1000 / 60/60/24;
        if (extra < 1) {
            string =  mContext.getString(R.string.mix_today);
        } else {
            if (extra==1) {
                string =  mContext.getString(R.string.mix_yesterday);
            }
        }
        return string;
    }
    public static boolean isSameDay(String date1, String date2) {
        boolean isSamDay=false;
        // Compares only when date1 is empty or date2 is not "0"; a non-empty date1 with date2 "0"
        // returns false. Both values are reduced to yyyy-MM-dd text in the default time zone.
        if(TextUtils.isEmpty(date1) || !"0".equals(date2)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String time1=sdf.format(new Date(getRefrshTime(date1))).toString();
                String time2=sdf.format(new Date(getRefrshTime(date2))).toString();
                if(time1.equals(time2))
                    isSamDay=true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while formatting counts as the same day.
                isSamDay=true;
            }
        }

        return isSamDay;
    }
    public static String getFormatDataTime(String cTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Unparseable cTime is formatted as epoch 0. format must be a valid SimpleDateFormat
        // pattern.
        String string=sdf.format(new Date(getRefrshTime(cTime))).toString();
        return string;
    }

    /**
     * Tries the full date-time pattern first and then a whole number of seconds; for example,
     * "1700000000" gives 1700000000000. Null, or text that is neither, returns 0.
     */
    public static long getRefrshTime(String last_refrsh) {
        long time = 0;
        if (last_refrsh == null)
            return time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATA_TIME);
            Date date = sdf.parse(last_refrsh);
            time = date.getTime();
        } catch (ParseException e) {
            try {
                time = Long.parseLong(last_refrsh) * 1000;
            } catch (NumberFormatException error) {
                // neither a date string nor a timestamp in seconds: keep 0
            }
        }
        return time;
    }
    /**
     * timestamp is in milliseconds. Both sides are reduced to local midnight, and subtracting one
     * day through DAY_OF_MONTH rolls back across month and year ends.
     */
    public static boolean isYesterday(long timestamp) {
        // 先获取当前系统时间，减去一天后将时，分，秒，毫秒清零，这就是昨天的钟点
        Calendar calendar = Calendar.getInstance();
        clearCalendar(calendar,
                Calendar.HOUR_OF_DAY,
                Calendar.MINUTE,
                Calendar.SECOND,
                Calendar.MILLISECOND);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayBegin = calendar.getTimeInMillis();

        // 再将timestamp也清零，达到抹去时分秒的效果
        calendar.setTimeInMillis(timestamp);
        clearCalendar(calendar,
                Calendar.HOUR_OF_DAY,
                Calendar.MINUTE,
                Calendar.SECOND,
                Calendar.MILLISECOND);
        long thatDayBegin = calendar.getTimeInMillis();

        return yesterdayBegin == thatDayBegin;
    }

    /**
     * Sets each given field to 0. With HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND it moves the
     * calendar to midnight of its day.
     */
    public static void clearCalendar(Calendar calendar, int... fields) {
        for (int field : fields) {
            calendar.set(field, 0);
        }
    }

    /**
     * Compares calendar dates, not elapsed hours. Unparseable input becomes epoch 0, which is not
     * today.
     */
    public static boolean isToday(String cTime) {
        boolean isToday=false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String time1=sdf.format(new Date()).toString();
            String time2=sdf.format(new Date(getRefrshTime(cTime))).toString();
            if(time1.equals(time2))
                isToday=true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isToday;
    }




}
