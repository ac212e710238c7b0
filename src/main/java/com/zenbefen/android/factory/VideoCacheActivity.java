/*
 * Shows the list of in-progress downloads with a header that pauses or resumes them all and an
 * edit mode for selecting and deleting entries. onCreate builds the list inside a ListViewLayout
 * and attaches a header whose controls drive a CacheAdapter. It then restores the saved
 * pause/resume state and registers a Watcher with DataChanger so download changes refresh the list
 * and header; onDestroy unregisters it. The fields state, showDelete and checkAll are shared by
 * the header click handlers, the action bar menu and the watcher, and changes to them reach the
 * views through updateLayout or change.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CacheAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.videocache.util.DataChanger;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheActivity extends BaseSimpleActivity {

    private TextView change_text, cache_check_text;
    private ImageView change_all, cache_check;
    private LinearLayout cache_update_layout, cache_check_layout, cache_list_layout;
    private Button cache_bottom_delete;
    private XListView mListView;
    private CacheAdapter adapter;
    private ListViewLayout mListViewLayout;
    private DownloadManager downloadManager;

    /**
     * Values of state: STOPALL makes the header offer to start everything and RESUMEALL makes it
     * offer to pause; RESUMEALL stays in place until initState or the watcher changes it.
     */
    private final int STOPALL = 1;
    private final int RESUMEALL = 2;
    private int state = RESUMEALL;
    /**
     * Selection mode passed to the adapter: 0 before any tap, 1 after select-all and 2 for nothing
     * selected; the edit menu resets it to 2.
     */
    private int checkAll = 0;

    /**
     * True while edit mode shows the check header and delete button instead of the pause/resume
     * header.
     */
    private boolean showDelete;

    private static final int MENU_EDIT = 11;

    /**
     * Preference key under which onStop saves state; VIDEO_CACHE_COUNT stores the download count
     * it belonged to.
     */
    private String VIDEO_CACHE_STATE = "video_cache_state";

    private String VIDEO_CACHE_COUNT = "video_cache_count";

    @Override
    protected void onRestart() {
        // Rebinds the rows on return so they reflect the download manager's current data.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }

    private void initState() {
        // The saved state is reused only if the number of downloading entries has not changed
        // since onStop. For example, a saved count of 3 and a current count of 3 restore it, while
        // a current count of 2 keeps the default RESUMEALL.
        if (mSharedPreferenceService.get(VIDEO_CACHE_COUNT, 0) == downloadManager.getDownloadingInfosCount()) {
            state = mSharedPreferenceService.get(VIDEO_CACHE_STATE, RESUMEALL);
            updateLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved together with the count so initState can tell whether the list changed before
        // trusting the state.
        mSharedPreferenceService.put(VIDEO_CACHE_STATE, state);
        mSharedPreferenceService.put(VIDEO_CACHE_COUNT, downloadManager.getDownloadingInfosCount());
    }

    @Override
    protected void onDestroy() {
        // Removes the watcher added in onCreate so DataChanger stops calling into this activity
        // once it is destroyed.
        DataChanger.getInstance().deleteObserver(watcher);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cache_layout);
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);

        mListViewLayout = new ListViewLayout(this, null);
        cache_list_layout.addView(mListViewLayout);

        // The manager must exist before initListView, which hands it to the adapter, and before
        // initState, which counts its entries.
        downloadManager = DownloadService.getDownloadManager(this);
        initListView();
        initState();
        // Registered last, so a change notification finds the adapter and header views already
        // created.
        DataChanger.getInstance().addObserver(watcher);
    }

    private void initListView() {
        mListViewLayout.setEmptyImage(R.drawable.nodata_pic);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);

        actionBar.setTitle("正在下载");

        // The edit label is a plain TextView added to the action bar under MENU_EDIT. Its color
        // comes from the module's nav bar title color, falling back to the template value or
        // white.
        final TextView editView = new TextView(mContext);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setText("编辑");
        editView.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.addMenu(MENU_EDIT, editView);

        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);

        // The header must be inflated before the adapter is built, because the adapter receives
        // the header's cache_check and cache_check_text views.
        initHeaderView();
        adapter = new CacheAdapter(downloadManager, this, cache_check, cache_check_text);
        mListView.setAdapter(adapter);
        mListView.setPullLoadEnable(false);

        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deleting also leaves edit mode; change then hides the delete controls and resets
                // the label on the editView captured here.
                remove();
                showDelete = false;
                change((TextView) editView);
            }
        });
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.video_cache_header, null);// 头部
        change_all = (ImageView) headerView.findViewById(R.id.change_all);
        change_text = (TextView) headerView.findViewById(R.id.change_text);
        cache_check_layout = (LinearLayout) headerView.findViewById(R.id.cache_check_layout);
        cache_check = (ImageView) headerView.findViewById(R.id.cache_check);
        cache_update_layout = (LinearLayout) headerView.findViewById(R.id.cache_update_layout);
        cache_check_text = (TextView) headerView.findViewById(R.id.cache_check_text);

        mListView.addHeaderView(headerView);
        cache_update_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeAll();
                updateLayout();
            }
        });

        cache_check_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap cycles the selection: 0 goes to 1 (all selected, active icon), 1 goes
                // to 2 (none, plain icon) and 2 goes back to 1. Each step passes the new mode to
                // the adapter.
                switch (checkAll) {
                    case 0:
                        checkAll = 1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                        adapter.setState(showDelete, checkAll);
                        break;
                    case 1:
                        checkAll = 2;
                        cache_check.setImageResource(R.drawable.cache_check);
                        cache_check_text.setText("全选");
                        adapter.setState(showDelete, checkAll);
                        break;
                    case 2:
                        checkAll = 1;
                        cache_check.setImageResource(R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                        adapter.setState(showDelete, checkAll);
                        break;
                }
            }
        });
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // -2 closes the screen.
            case -2:
                finish();
                break;
            case MENU_EDIT:
                // Edit mode can only be toggled while there is at least one downloading entry.
                // Entering or leaving it clears the selection to mode 2.
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    showDelete = !showDelete;
                    checkAll = 2;
                    cache_check_text.setText("全选");
                    change((TextView) v);
                }
                break;
            default:
                break;
        }
    }

    private void change(TextView menuView) {
        menuView.setText(showDelete ? "取消" : "编辑");
        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_update_layout, !showDelete ? View.VISIBLE : View.GONE);
        // The active check icon appears only when everything is selected and edit mode is on.
        cache_check.setImageResource((checkAll == 1 && showDelete) ? R.drawable.cache_check_active : R.drawable.cache_check);

        adapter.setState(showDelete, checkAll);
    }

    private void changeAll() {
        // Toggles state and makes the matching manager call. From STOPALL it resumes all downloads
        // and becomes RESUMEALL; from RESUMEALL it stops all and becomes STOPALL. The caller then
        // refreshes the header with updateLayout.
        switch (state) {
            case STOPALL:
                downloadManager.resumeAllDownload();
                state = RESUMEALL;
                break;
            case RESUMEALL:
                downloadManager.stopAllDownload();
                state = STOPALL;
                break;
            default:
                break;
        }
    }

    private void remove() {
        // Ids from the adapter are string positions into the downloading list.
        List<String> removeIds = adapter.getRemoveIds();
        if (removeIds.isEmpty()) {
            showToast("请选择要删除的视频");
        } else {
            // Positions are resolved against a copy taken before any removal, so each id still
            // points at the entry it had when selected even as the manager's list shrinks. An id
            // that is not a number is logged and skipped.
            List<DownloadInfoCommon> list = new ArrayList<>();
            list.addAll(downloadManager.getDownloadingInfos());
            for (int i = 0; i < removeIds.size(); i++) {
                try {
                    downloadManager.removeDownload(list.get(Integer.parseInt(removeIds.get(i))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateLayout() {
        // The header shows the action the next tap will perform: STOPALL shows the start-all text
        // with the resume icon, and RESUMEALL shows the pause-all text with the pause icon.
        switch (state) {
            case STOPALL:
                change_text.setText("全部开始");
                change_all.setImageResource(R.drawable.cache_resume);
                break;
            case RESUMEALL:
                change_text.setText("全部暂停");
                change_all.setImageResource(R.drawable.cache_pause);
                break;
            default:
                break;
        }
    }

    private Watcher watcher = new Watcher() {
        @Override
        public void ontifyDownloadDataChange() {
            // Each data change rebinds the list and then derives state from the queues. A missing
            // or empty download queue means STOPALL; otherwise a missing or empty wait queue means
            // RESUMEALL. With both queues non-empty, state is left as it was.
            if (adapter != null) adapter.notifyDataSetChanged();

            if (downloadManager.getDownloadQueue() == null || downloadManager.getDownloadQueue().isEmpty()) {
                state = STOPALL;
                updateLayout();
                return;
            } else if (downloadManager.getWaitQueue() == null || downloadManager.getWaitQueue().isEmpty()) {
                state = RESUMEALL;
                updateLayout();
                return;
            }

        }
    };
}
