package com.zenbefen.android.factory.bean;

/**
 * A FinalDb table of a list of articles the user has read. Nothing in the app fills it yet; the settings' cache clearing
 * (UserSettingUtil.deleteReadData) empties it with the other cached tables, and needs the class to
 * name the table.
 */
public class ReadArticleListBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
}
