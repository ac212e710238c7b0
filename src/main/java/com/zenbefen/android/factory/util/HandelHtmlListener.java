package com.zenbefen.android.factory.util;

/**
 * NewsDetailUtil.handelHtmlThread's answer, on the screen's handler once the body's markers and
 * media are read: doNext builds the page, Audio tells whether the article's media is audio ("1").
 */
public interface HandelHtmlListener {
    void doNext();

    /**
     * The flag stays text as the API sends it; "1" means audio.
     */
    void Audio(String is_audio);
}
