package com.zenbefen.android.factory.jsbridge;

/**
 * Java side of a bridge call from a page: data is the page's JSON text, and function sends the
 * answer back to the page's callback.
 */
public interface BridgeHandler {
    /**
     * Runs on the main thread; a page that sends no data gives "{}".
     */
    void handler(String data, CallBackFunction function);
}
