/*
 * Shows the browsing history stored locally as a list without refresh, and offers a clear action.
 * onCreate reads every record through BrowseHistoryDBUtil with the inherited fdb, fills the
 * adapter, and adds a clear menu only when records exist. Confirming the clear dialog wipes the
 * database and the list, then removes that menu.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BrowerHistoryAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史浏览列表
 */
public class BrowseHistoryActivity extends BaseSimpleActivity {
    private ListViewLayout mListView;

    private BrowerHistoryAdapter adapter;

    /**
     * Menu id that onMenuClick routes to the clear confirmation.
     */
    private final int MENU_CLEAR = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);

        adapter = new BrowerHistoryAdapter(mContext, null, fdb, 0);
        mListView.setAdapter(adapter);
        // Pull-to-refresh and load-more are disabled because the whole history is loaded once from
        // the database.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);

        List<BrowseHistoryBean> between_list = BrowseHistoryDBUtil.getList(fdb);
        // The cast assumes getList returns an ArrayList. A null or empty result skips the clear
        // menu, so the dialog can only be opened when records exist.
        ArrayList<BrowseHistoryBean> browseBeans = (ArrayList<BrowseHistoryBean>) between_list;
        if (browseBeans != null && browseBeans.size() > 0) {
            TextView menu = Util.getNewTextView(mContext);

            menu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
            menu.setText(getString(R.string.mix_clear));
            menu.setGravity(Gravity.CENTER);
            actionBar.addMenu(MENU_CLEAR, menu);
        }

        adapter.appendData(browseBeans);
        mListView.showData(true);
        mListView.setEmptyImage(R.drawable.nodata_pic);

        // The list layout becomes the content view only after it has been filled.
        setContentView(mListView);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.mix_brow_history));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case MENU_CLEAR:
                showDialog();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    private void showDialog() {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(R.string.mix_clear_history))
                .addButton(getString(R.string.mix_cancle), null)
                .addButton(getString(R.string.mix_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the database first, then the adapter, then switches to the empty
                        // view. Removing the menu stops clear from being offered for an empty
                        // list.
                        BrowseHistoryDBUtil.clear(fdb);
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                        mListView.showEmpty();
                        actionBar.removeMenu(MENU_CLEAR);
                    }
                }).show();
    }
}
