package com.zenbefen.android.factory.player;

import java.io.Serializable;

/**
 * What the player plays, for its danmaku: a VOD item (id, bundle_id) or a live programme of a
 * channel (channel_id, title, start/end time, isLive).
 */
public class PlayBean implements Serializable {
    /**
     * Serializable with no serialVersionUID, so renaming or retyping a field changes the computed
     * UID and old serialized instances no longer read.
     */
    private String id;
    private String bundle_id;
    private String channel_id;
    private String title;
    private String start_time;
    private String end_time;
    private boolean isLive;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBundle_id() { return bundle_id; }
    public void setBundle_id(String bundle_id) { this.bundle_id = bundle_id; }
    public String getChannel_id() { return channel_id; }
    public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    /**
     * Follows the bean naming for a boolean: isLive() reads it and setLive() writes it.
     */
    public boolean isLive() { return isLive; }
    public void setLive(boolean live) { isLive = live; }
}
