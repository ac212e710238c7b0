package com.zenbefen.android.factory.bean;

/**
 * One place of a place grid (LBSAdapter): image is the URL of its round logo; a tap opens its detail by id and name.
 */
public class LBSListBean {

    /**
     * Kept as text and passed on unchanged when the detail opens.
     */
    private String id;
    private String name;
    /**
     * Only the logo's URL; the adapter does the loading and rounding.
     */
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
