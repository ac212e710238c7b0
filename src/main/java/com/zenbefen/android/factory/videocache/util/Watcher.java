package com.zenbefen.android.factory.videocache.util;

import java.util.Observable;
import java.util.Observer;

/**
 * A cache screen's observer of {@link DataChanger}: it is told on the main thread each time a
 * download changed, and redraws its rows.
 */
public abstract class Watcher implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        ontifyDownloadDataChange();
    }

    /**
     * Called only on the main thread, because DataChanger notifies only there, so it may touch
     * views.
     */
    public abstract void ontifyDownloadDataChange();
}
