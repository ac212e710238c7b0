/*
 * Collects a channel's playback details: its name, programme and brief as text, one stream address
 * in m3u8, a list of per-rate streams, a share map, and a width and height pair. The getters hand
 * back the held list and map themselves, not copies, so changes a caller makes show in this bean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A live channel's detail (channel_detail), with its streams by rate.
 */
public class MixMediaChannelBean implements Serializable {
    private String cur_program_name;
    private String content_url;
    private String logo_square;
    private String m3u8;
    private String name;
    /**
     * Serializing this bean works only if the map given here and each VideoRateBean in
     * channel_stream are serializable too. Otherwise writing it throws NotSerializableException.
     */
    private Map<String, String> shareMap;
    private String brief;
    private ArrayList<VideoRateBean> channel_stream;
    /**
     * These ints stay 0 when never set, so code dividing one by the other must check for 0 first.
     */
    private int ratioHeight;
    private int ratioWidth;

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }
}
