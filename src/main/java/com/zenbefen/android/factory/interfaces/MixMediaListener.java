package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;

import java.util.ArrayList;

/**
 * How a live channel's programme list tells its page what to play: a programme's stream (the
 * live one or a past one, with its rates) and the channel and programme names to show.
 */
public interface MixMediaListener {
    /**
     * url is the stream to play; channel_stream holds the rates it can be played in.
     */
    void loadVideoHandler(String url, ArrayList<VideoRateBean> channel_stream);

    void setProgramText(String channel_name, String name);
}
