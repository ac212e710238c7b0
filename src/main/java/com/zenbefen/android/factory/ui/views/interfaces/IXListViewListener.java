package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * What an XListView asks of its owner: onRefresh when the header is pulled down and let go,
 * onLoadMore when the footer is reached or tapped.
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
