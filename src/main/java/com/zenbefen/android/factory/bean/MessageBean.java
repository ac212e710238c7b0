package com.zenbefen.android.factory.bean;

/**
 * One personal or system message of the message centre (userInfo/individualMessage,
 * userInfo/systemMessage); a tap follows its outlink.
 */
public class MessageBean {
    /**
     * There are no setters and the fields are private, so they can only be filled by reflection.
     * Their names must match the reply's keys.
     */
    private String title;
    private String content;
    private String create_time_show;
    private String outlink;
    /** The system messages' picture; null when the message has none. */
    private ImageData indexpic;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time_show() {
        return create_time_show;
    }

    public String getOutlink() {
        return outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }
}
