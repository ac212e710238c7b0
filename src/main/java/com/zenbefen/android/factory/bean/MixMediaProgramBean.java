/*
 * Holds one schedule entry's times, title and state flags as text, plus a playback address that
 * has only a getter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One programme of a live channel's schedule (MixMediaLiveProgramAdapter); display "0" = past, zhi_play "1" = on air.
 */
public class MixMediaProgramBean implements Serializable {
    /** The programme's playback stream, empty when it cannot be seen back. */
    private String m3u8;

    /**
     * m3u8 has no setter, so outside this class it can be filled only by reflection, as a JSON
     * parser does, or by deserialization.
     */
    public String getM3u8() {
        return m3u8;
    }

    /**
     * display and zhi_play are strings, so match them with equals against "0" or "1", not ==. Both
     * are null when never set.
     */
    private String display;
    private String dates;
    private String start_time;
    private String stime;
    private String theme;
    private String zhi_play;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }
}
