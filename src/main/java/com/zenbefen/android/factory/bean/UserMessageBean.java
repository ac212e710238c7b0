package com.zenbefen.android.factory.bean;

/**
 * A message of the older message list (MessageAdapter); Serializable because it is handed to
 * MessageDetailActivity in the extras.
 */
public class UserMessageBean implements java.io.Serializable {
    private String id;
    private String title;
    private String content;
    /** Unix seconds, or text that is shown as it is. */
    private String time;
    /**
     * Read state as the server last sent it; with no setter, the bean cannot record a read itself.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isRead() {
        return read;
    }
}
