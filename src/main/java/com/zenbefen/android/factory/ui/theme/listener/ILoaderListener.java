package com.zenbefen.android.factory.ui.theme.listener;

/**
 * Progress of a skin package load (SkinManager.load). onStart runs on the caller's thread before
 * the load; exactly one of onSuccess and onFailed follows, on the main thread.
 */
public interface ILoaderListener {
    /**
     * Runs before the worker thread starts, so it can show a progress dialog at once.
     */
    void onStart();

    void onSuccess();

    void onFailed();
}
