package com.zenbefen.android.factory.interfaces;

/**
 * The screen that fills a DataListView. The view asks for data through it: isRefresh true for the
 * first page (first load, pull to refresh, retry after a failure), false for the next page.
 */
public interface DataLoadListener {

    /**
     * Each call must end with showData or showFailure on listView, or its loading state never
     * ends.
     */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
