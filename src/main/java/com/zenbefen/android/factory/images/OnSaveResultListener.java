package com.zenbefen.android.factory.images;

/**
 * Hears where a camera shot was saved.
 */
public interface OnSaveResultListener {
    /**
     * Called once the shot is written; filepath names the saved image file.
     */
    void onSaveImageResult(String filepath);
}
