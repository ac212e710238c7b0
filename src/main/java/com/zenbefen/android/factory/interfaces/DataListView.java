/*
 * Declares only the contract between a list screen and its view. The methods fall into groups: the
 * list and adapter, the header, column-header and card views, the load states and refresh time,
 * the pull-to-refresh and load-more switches, and per-tab settings such as tab data, sub-tabs,
 * module data, the local flag and the empty image and text.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A paged list with its loading, failure and empty states, as the list screens drive it from
 * DataLoadListener.onLoadMore: they append to getAdapter(), then call showData or showFailure.
 * ListViewLayout is the view that implements it.
 */
public interface DataListView {

    void setSubTagDates(List<TabData> subtabs, int topMargin, int bottomMargin);

    void setModule_data(Map<String, String> module_data);

    int getIndex();

    boolean isLocal();

    void setLocal(boolean isLocal);

    void setEmptyImage(int imgId);

    void setEmptyText(String text);

    View getHeaderView();

    void setHeaderView(View headerView);

    XListView getListView();

    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    /**
     * The listener set here is the one whose onLoadMore receives this view, with isRefresh true
     * for the first page and false for the next.
     */
    void setListLoadCall(DataLoadListener listLoadCall);

    void firstLoad();

    void updateRefreshTime();

    /**
     * A retry after a failure asks the listener for the first page again, so it comes back with
     * isRefresh true.
     */
    void showFailure();

    void showData(boolean isHideRefresh);

    void showRefreshProgress(int height);

    void setRefreshTime(String time);

    void setPullLoadEnable(boolean enable);

    void setPullRefreshEnable(boolean enable);

    void setTabData(TabData tabData);

    TabData getTab();

    View getView();

    void setColumnCount(int count);

    void setColumnHeaderView(View columnheaderView, HogeActionBar actionBar, String title, int tagsize, String firstColumn);

    View getColumnHeaderView();

    void setSelection(int position);

    TagBean getSubTag();

    View getSecondHeaderView();

    void setSecondHeaderView(View secondHeaderView);

    View getCardView();

    void setCardHeaderView(View cardView);

    void setNewMsg(boolean hasnewmsg);

    boolean getNewMsg();

    void removeSecondHeaderView();

    void stopRefresh();
}
