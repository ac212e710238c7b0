/*
 * A pager that shows one pull-down list per tab, each list with its own ContributeAdapter. When
 * isShowColumn is true, setTabs and setDataLoadListener must be called before show(). show()
 * creates pages only for tab indexes that don't have one yet and reuses the existing pages for the
 * rest. Selecting a page starts that page's first load after a 500 ms delay.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.contribute2.R;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ContributeDataList extends SimplePagerView implements BaseDataList {


    private Map<String, String>                module_data;
    private List<TabData>                      tabs;
    private Context                            mContext;
    /**
     * Stays 0 until a visible tab bar sets it to 45dip. It only affects pages created after that
     * point.
     */
    private int                                listTopMargin;
    /**
     * Overwritten for each page show() creates, so it refers to the adapter of the last page made.
     */
    private ContributeAdapter adapter;
    private DataLoadListener dataLoadListener;


    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public ContributeDataList(Context mContext, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionBar) {
        super(mContext, com.zenbefen.android.factory.contribute2.R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = mContext;
        // isShowColumn is an inherited field; show() reads it to decide whether tabs come from
        // setTabs or from a placeholder.
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
    }

    public void setHeaderPagerSize(int headerPagerSize) {
    }


    @Override
    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public ContributeDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean isLocal) {

        if (isShowColumn) {
            // No tabs, or a single tab titled "NO", means there are no real columns, so the tab bar
            // is hidden. tabs must be set first.
            if (tabs.isEmpty() || tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                listTopMargin = Util.toDip(45);
            }
        } else {
            // With columns off, one placeholder "NO" tab is made, so show() builds exactly one
            // page.
            tabs = new ArrayList<>();
            TabData tab = new TabData("NO", "NO");
            tabs.add(tab);
            tabLayout.setVisibility(View.GONE);
        }
        // Existing pages are reused by index and keep their adapters and loaded rows. Pages beyond
        // tabs.size() are left out of newViews.
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> newViews = new ArrayList<View>();

        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            if (i >= views.size()) {
                // A new page gets the current top margin, its own adapter, an empty-state image
                // and grey text. Loading more on scroll is disabled.
                listView = new ListViewLayout(getContext(), null, listTopMargin, 20);
                listView.setListLoadCall(dataLoadListener);
                adapter = new ContributeAdapter(mContext, module_data.get("sign"));
                listView.setAdapter(adapter);
                listView.setEmptyImage(R.drawable.submit_icon_null_2x);
                listView.setEmptyTextColor("#999999");
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab data are set again on every call, on reused pages too.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);
        tabLayout.setTags(tabs);
    }

    /**
     * Casts the page at index; the index must be below the current page count.
     */
    public ListViewLayout getSubView(int index) {
        return (ListViewLayout) views.get(index);
    }

    public View getView() {
        return this;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Uses the inherited handler; after 500 ms the page chosen by position gets its firstLoad.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);

    }

    @Override
    public void reinit() {
    }


    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public boolean isNonLeftView() {
        // True only when the tag layout reports position 0.
        return getTagLayout().getPostion() == 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void destory() {

    }
}
