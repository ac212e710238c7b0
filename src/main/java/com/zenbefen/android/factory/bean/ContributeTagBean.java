package com.zenbefen.android.factory.bean;

/**
 * A contribution column or theme (contribute_column / contribute_sort): its id is the sort_id a
 * list filters by and a new contribution is filed under.
 */
public class ContributeTagBean {
    /**
     * The id used as sort_id, both to filter a list and to file a new contribution; keep it as the
     * API text.
     */
    private String dataId;
    private String name;
    private String brief;
    private String is_file;
    private String py;
    /**
     * A number as text; parse it before comparing with a length, and allow null or an empty value.
     */
    private String word_num;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_file() {
        return is_file;
    }

    public void setIs_file(String is_file) {
        this.is_file = is_file;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getWord_num() {
        return word_num;
    }

    public void setWord_num(String word_num) {
        this.word_num = word_num;
    }
}
