package com.zenbefen.android.factory.bean;

/**
 * An item the reader has opened, stored with FinalDb so that lists can show it as read. Lists
 * look rows up by dataId.
 */
public class DBReadedBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    private String dataId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
