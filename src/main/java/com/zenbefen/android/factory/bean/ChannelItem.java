package com.zenbefen.android.factory.bean;

/**
 * One of the user's channels (a module shortcut) that card 20 shows in its module pager; kept as a
 * FinalDb row by ChannelManage, keyed by module_id.
 */
public class ChannelItem {
    private String id;
    private String module_id;
    private String title;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
