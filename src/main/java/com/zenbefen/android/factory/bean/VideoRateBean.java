package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One stream of a video at one rate (stream_name such as 720p, hd, sd).
 */
public class VideoRateBean implements Serializable {
    private String stream_name;
    private String name;
    /**
     * The HLS (.m3u8) playlist address of this stream at this rate.
     */
    private String m3u8;

    public String getStream_name() {
        return stream_name;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
