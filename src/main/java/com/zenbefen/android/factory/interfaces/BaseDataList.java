package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * A module's tabbed list view as its fragment drives it: the fragment hands it the tabs and a
 * loader, and asks it which page is showing so that back and reloads act on that page.
 */
public interface BaseDataList {

    void setDataLoadListener(DataLoadListener dataLoadListener);

    void setTabs(List<TabData> tabs);

    void setShowHeader(boolean isShowHeader);

    /** Called on every start of the host fragment. */
    void reinit();

    /**
     * The list layout of the page now showing, which back and reloads act on.
     */
    View getCurrentListViewLayout();

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setListAdapterType(int type);

    /** Whether the first page shows, so that back may leave the module. */
    boolean isNonLeftView();

    /**
     * Index of the showing page among the tabs given to setTabs.
     */
    int getPosition();

    void destory();
}
