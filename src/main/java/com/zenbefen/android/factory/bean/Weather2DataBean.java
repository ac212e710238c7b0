package com.zenbefen.android.factory.bean;

/**
 * One day of the forecast chart's date row: weekday name and month and day of month as text.
 */
public class Weather2DataBean {
    private String day;
    /**
     * Month and day are display text, not numbers; nothing here checks that they form a real date.
     */
    private String month;
    private String weekDay;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
}
