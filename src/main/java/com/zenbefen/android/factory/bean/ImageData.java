package com.zenbefen.android.factory.bean;

/**
 * A picture as the API describes it: its address and, when given, its size in pixels.
 */
public class ImageData implements java.io.Serializable {
    /**
     * Width and height stay 0 when no size was given. Check width before scaling, as in height *
     * viewWidth / width (e.g. 400 * 720 / 600 = 480).
     */
    public int height;
    public int width;
    public String url;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
