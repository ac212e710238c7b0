/*
 * Builds the mission screen in code rather than from a layout. One pass per completion state adds
 * a header and a paging list to a vertical container. Each list is tagged with its state, and
 * onLoadMore reads that tag back to set is_complete in the request. Both lists therefore share one
 * loader and one listener, this activity.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MyMissionAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MyMisssionBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;


/**
 * My missions (Go2Util's built-in outlink "renwu", after login): the missions still to do above
 * and those done below, each a list of userInfo/member_task_list (is_complete 0 or 1) in
 * MyMissionAdapter, whose rows open "MyMissionDetail".
 */
public class MyMissionActivity extends BaseSimpleActivity implements DataLoadListener {

    /** Page size; a shorter page is the last one. */
    private static final int PAGE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        // The first pass (0) builds the to-do list and the second (1) the done list, so to-do
        // always sits above done.
        for (int complete = 0; complete < 2; complete++) {
            TextView header = new TextView(mContext);
            header.setText(complete == 0 ? R.string.user_mission_todo : R.string.user_mission_done);
            header.setPadding(Util.toDip(10), Util.toDip(8), 0, Util.toDip(8));
            content.addView(header);
            ListViewLayout listViewLayout = new ListViewLayout(mContext, null, 0, 0);
            // The tag says which list this is: 0 to do, 1 done.
            listViewLayout.setTag(complete);
            listViewLayout.setListLoadCall(this);
            // Only the done list's adapter gets true.
            listViewLayout.setAdapter(new MyMissionAdapter(mContext, sign, complete == 1));
            listViewLayout.setEmptyText(getString(R.string.user_no_mission));
            // A height of 0 with weight 1 makes the two lists split the remaining height equally,
            // while each header keeps its natural height.
            content.addView(listViewLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            // The first page of each list is requested as a refresh right away, before the content
            // view is set.
            onLoadMore(listViewLayout, true);
        }
        setContentView(content);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_my_mission));
    }

    @Override
    public void onLoadMore(DataListView listView, boolean isRefresh) {
        // The cast holds for the two lists made in onCreate. For the done list the URL ends in
        // "&is_complete=1". The page size and bean class go to the base class's loadPage along
        // with the URL.
        loadPage(listView, isRefresh, ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/member_task_list")
                + "&is_complete=" + ((ListViewLayout) listView).getTag(), PAGE_COUNT, MyMisssionBean.class);
    }
}
