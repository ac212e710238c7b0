package com.zenbefen.android.factory.bean;

/**
 * One item the user has opened, stored with FinalDb by ReadedUtil. The list parsers look rows up
 * by dataId ("dataId in (...)") to show read items dimmed; type says which kind of item it is
 * ("news", "usermessage"). FinalDb fills it by reflection, so it needs the no-arg constructor.
 */
public class DBReadedBean {

    /** Row id: FinalDb treats an int "id" as an auto-increment key. */
    private int id;
    /**
     * The kind of item, matched as text; a dataId only identifies an item together with its type.
     */
    private String type;
    /**
     * Compared as text inside "dataId in (...)", so store it in exactly the form the list items
     * carry.
     */
    private String dataId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
