package com.zenbefen.android.factory.bean;

/**
 * A FinalDb table of an article the user has read, kept for reading offline. Nothing in the app fills it yet; the settings' cache clearing
 * (UserSettingUtil.deleteReadData) empties it with the other cached tables, and needs the class to
 * name the table.
 */
public class ReadArticleDetailBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
}
