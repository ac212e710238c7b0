package com.zenbefen.android.factory.bean;

/**
 * One vote of a vote ranking grid: the tap opens the vote by id; indexpic is its image URL when the grid does not use the fixed rank icons.
 */
public class VoteSortBean {

    /**
     * The tap opens the vote with this id, so every grid item needs it set.
     */
    private String id;
    private String text;
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

}
