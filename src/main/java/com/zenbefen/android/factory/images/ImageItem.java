package com.zenbefen.android.factory.images;

/**
 * One picture of the gallery: its file, a smaller copy when the system has one, and whether it is
 * ticked.
 */
public class ImageItem {
    public String imagePath;
    /**
     * Null or empty when there is no smaller copy; BitmapCache then decodes imagePath.
     */
    public String thumbnailPath;
    public boolean isSelected;
}
