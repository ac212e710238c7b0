package com.zenbefen.android.factory.listener;

/**
 * A web page's fragment steps back in its own history first; its host asks it through this before
 * closing (WebActivity's back).
 */
public interface WebCanGoBackListener {
    /** @return true when the page went back a step, false when it has no history left */
    boolean webGoBack();
}
