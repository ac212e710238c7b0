package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told which page of a SlideImageView turned in, so an ad page can report its impression.
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
