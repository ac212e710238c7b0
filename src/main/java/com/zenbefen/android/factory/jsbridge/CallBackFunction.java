package com.zenbefen.android.factory.jsbridge;

/**
 * Sends a bridge handler's answer back to the page that called it.
 */
public interface CallBackFunction {
    /**
     * Does nothing when the page gave no callback; a null answer arrives as "".
     */
    void onCallBack(String data);
}
