package com.zenbefen.android.factory.bean;

/**
 * One row of the player's rate switcher: the rate's name and whether it is the one playing.
 */
public class VideoChannelBean {
    private String streamname;
    private boolean state;

    public VideoChannelBean(String streamname, boolean state) {
        this.streamname = streamname;
        this.state = state;
    }

    public String getStreamname() {
        return streamname;
    }

    public boolean isState() {
        return state;
    }

    /**
     * Keep only one row true at a time; the bean itself does not clear the others.
     */
    public void setState(boolean state) {
        this.state = state;
    }
}
