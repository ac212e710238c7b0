/*
 * Shows the user's finished downloads, read from a DownloadManager, in a list whose header
 * summarises the download that is still running. An edit mode adds a checkbox to each row, a
 * select-all bar and a delete button. Selections are kept as row positions and are only applied
 * when delete is pressed. In normal mode, tapping a row serves the saved playlist through a local
 * VideoServer and opens the video player. A Watcher registered with DataChanger in onCreate keeps
 * the header counts and progress current, and onDestroy unregisters it and stops the server.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.videocache.VideoServer;
import com.zenbefen.android.factory.videocache.util.BaseDownloadHolder;
import com.zenbefen.android.factory.videocache.util.DataChanger;
import com.zenbefen.android.factory.videocache.util.DownloadInfoCommon;
import com.zenbefen.android.factory.videocache.util.DownloadManager;
import com.zenbefen.android.factory.videocache.util.DownloadRequestCallBack;
import com.zenbefen.android.factory.videocache.util.DownloadService;
import com.zenbefen.android.factory.videocache.util.Watcher;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//我的下载
public class MyCacheActivity extends BaseSimpleActivity {

    /**
     * Fetched from DownloadService in onCreate. The adapter reads its counts and items straight
     * from this manager, not from the two lists below.
     */
    private DownloadManager downloadManager;
    /**
     * After initData these two fields refer to the lists the manager returned. They are used for
     * header counts and for checking whether the list is empty after a delete.
     */
    private List<DownloadInfoCommon> downloadFinishInfos;
    private List<DownloadInfoCommon> downloadingInfos;
    private LinearLayout cache_layout, cache_finish_layout, cache_list_layout, cache_check_layout;
    private TextView cache_finish_num, caching_num, caching_title, cache_check_text;
    private ListViewLayout mListViewLayout;
    private XListView mListView;
    private CacheFinishAdapter adapter;
    private ImageView cache_check;
    private Button cache_bottom_delete;
    private View cache_finish_line;
    /**
     * Selected rows, each stored as its list position in decimal text, for example "0" and "2".
     * Row checkboxes are bound from this list, and remove() reads it.
     */
    private List<String> removeIds = new ArrayList<String>();
    /**
     * Selection state: 1 means every row is selected, 2 means the user just cancelled select-all,
     * and 0 covers everything else. Both 0 and 2 make the bar's next tap select all rows.
     */
    private int checkAll = 0;
    private static final int MENU_EDIT = 11;
    /**
     * True while edit mode is on. It drives the checkbox visibility, what a row tap does, and
     * which header parts are shown.
     */
    private boolean showDelete;
    /**
     * Set after the player is launched, so the next onResume refreshes the list once.
     */
    private boolean isPlayBack;

    /**
     * Finished count seen by the watcher at its last update. Because it starts at 0, the first
     * notification with any finished item updates the header.
     */
    private int finishCount;
    private ProgressBar cache_progress;
    /**
     * Created lazily on the first playback and stopped in onDestroy.
     */
    private VideoServer server;

    private Handler handler = new Handler();

    /**
     * initListView must run before initData, because it binds the header views and mListView that
     * initData writes to. The watcher is registered last, after the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cache_layout);
        cache_bottom_delete = (Button) findViewById(R.id.cache_bottom_delete);
        cache_list_layout = (LinearLayout) findViewById(R.id.cache_list_layout);
        mListViewLayout = new ListViewLayout(this, null);
        cache_list_layout.addView(mListViewLayout);
        downloadFinishInfos = new ArrayList<DownloadInfoCommon>();
        downloadingInfos = new ArrayList<DownloadInfoCommon>();
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(this);
        }
        initListView();
        initData();
        DataChanger.getInstance().addObserver(watcher);
    }

    /**
     * Sets the header counts only when the matching list is non-empty; otherwise those views keep
     * their layout defaults. It then attaches a new adapter, which reads live from the manager.
     */
    public void initData() {
        downloadFinishInfos.clear();
        downloadingInfos.clear();
        downloadingInfos = downloadManager.getDownloadingInfos();
        downloadFinishInfos = downloadManager.getDownloadFinishList();

        if (!downloadFinishInfos.isEmpty()) {
            showCacheFinshedView();
            cache_finish_num.setText("已下载  (" + downloadFinishInfos.size() + ")");
        }
        if (!downloadingInfos.isEmpty()) {
            caching_num.setText("下载文件  (" + downloadingInfos.size() + ")");
        }
        adapter = new CacheFinishAdapter();
        mListViewLayout.getListView().setAdapter(adapter);
        // Both pull-to-refresh and load-more are off, because the data is local and the watcher
        // drives updates.
        mListView.setPullLoadEnable(false);
    }

    // ListView加载前设置
    private void initListView() {
        // Builds the list area and an "编辑" text view that is added to the action bar as MENU_EDIT.
        // The delete handler captures that same view, so leaving edit mode after a delete resets
        // its label through change().
        mListViewLayout.setEmptyImage(R.drawable.nodata_pic);
        mListViewLayout.firstLoad();
        mListView = mListViewLayout.getListView();
        mListView.setPullRefreshEnable(false);
        mListView.setDividerHeight(1);
        actionBar.setTitle("下载文件");
        final TextView editView = Util.getNewTextView(mContext);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        editView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        editView.setGravity(Gravity.CENTER_VERTICAL);
        editView.setText("编辑");
        actionBar.addMenu(MENU_EDIT, editView);
        // The request/loading layout is hidden at once, since no network load precedes showing the
        // list.
        Util.setVisibility(mListViewLayout.getmRequestLayout(), View.GONE);
        Util.setVisibility(mListViewLayout.getListView(), View.VISIBLE);
        initHeaderView();
        cache_bottom_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the selected rows, then leaves edit mode. change() recomputes the
                // finished section's visibility afterwards, from the manager's count.
                remove();
                showDelete = false;
                if (!downloadFinishInfos.isEmpty()) {
                    showCacheFinshedView();
                    cache_finish_num.setText("已下载  (" + downloadFinishInfos.size() + ")");
                } else {
                    Util.setVisibility(cache_finish_layout, View.GONE);
                }
                change(editView);
            }
        });
    }

    /**
     * Binds the header views. They are null until initHeaderView runs, and the watcher, change()
     * and initData all use them.
     */
    private void bindViews(View view) {
        cache_layout = (LinearLayout) view.findViewById(R.id.cache_layout);
        caching_num = (TextView) view.findViewById(R.id.caching_num);
        caching_title = (TextView) view.findViewById(R.id.caching_title);
        cache_progress = (ProgressBar) view.findViewById(R.id.cache_progress);
        cache_finish_layout = (LinearLayout) view.findViewById(R.id.cache_finish_layout);
        cache_finish_num = (TextView) view.findViewById(R.id.cache_finish_num);
        cache_check_layout = (LinearLayout) view.findViewById(R.id.cache_check_layout);
        cache_check = (ImageView) view.findViewById(R.id.cache_check);
        cache_check_text = (TextView) view.findViewById(R.id.cache_check_text);
        cache_finish_line = (View) view.findViewById(R.id.cache_finish_line);
    }

    /**
     * 初始化标题title
     *
     */
    private void initHeaderView() {
        // The header is added to the list before the adapter is set in initData.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_cache_header, null);
        bindViews(view);
        mListView.addHeaderView(view);
        // 缓存详情
        cache_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail page opens only while at least one download is in progress.
                if (downloadManager.getDownloadingInfosCount() > 0) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoCache", null), null, null, null);
                }
            }
        });

        // 全选
        cache_check_layout.setOnClickListener(new View.OnClickListener() {

            // Toggles select-all. Selecting fills removeIds with every position; for 3 finished
            // items it holds "0", "1" and "2". Cancelling empties it. notifyDataSetChanged then
            // rebinds each checkbox from removeIds.
            @Override
            public void onClick(View v) {
                switch (checkAll) {
                    case 0:
                    case 2:
                        // 全选
                        checkAll = 1;
                        removeIds.clear();
                        for (int i = 0; i < downloadManager.getDownloadFinishInfosCount(); i++) {
                            removeIds.add("" + i);
                        }
                        ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
                        cache_check_text.setText("取消全选");
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // 取消全选
                        checkAll = 2;
                        removeIds.clear();
                        ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
                        cache_check_text.setText("全选");
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Receives DataChanger notifications. The finished count and adapter refresh only when the
     * count has changed since the last call; the downloading status is rewritten on every call.
     */
    private Watcher watcher = new Watcher() {

        @Override
        public void ontifyDownloadDataChange() {
            if (finishCount != downloadManager.getDownloadFinishInfosCount()) {
                if (adapter != null) {
                    // The finished section is revealed again only outside edit mode, so a
                    // finishing download does not bring it back while rows are being selected.
                    if (!downloadManager.getDownloadFinishList().isEmpty() && !showDelete) {
                        Util.setVisibility(cache_finish_layout, View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                finishCount = downloadManager.getDownloadFinishInfosCount();
                cache_finish_num.setText("已下载  (" + finishCount + ")");
            }
            if (downloadManager.getDownloadingInfosCount() > 0) {
                // 标题正在缓存
                Util.setVisibility(cache_progress, View.VISIBLE);
                Util.setVisibility(caching_title, View.VISIBLE);
                // The header shows the first entry of the download queue: its file name, its
                // progress, and the total number still downloading.
                if (downloadManager.getDownloadQueue() != null && downloadManager.getDownloadQueue().size() > 0) {
                    DownloadInfoCommon downloadInfo = downloadManager.getDownloadQueue().get(0);
                    if (caching_title != null) {
                        caching_title.setText(downloadInfo.getFileName());
                    }
                    if (caching_num != null) {
                        caching_num.setText("我的下载 (" + downloadManager.getDownloadingInfosCount() + ")");
                    }
                    if (cache_progress != null) {
                        cache_progress.setProgress(downloadInfo.getProgress());
                    }
                }
            } else {
                Util.setVisibility(cache_progress, View.GONE);
                Util.setVisibility(caching_title, View.GONE);
                caching_num.setText("我的下载 (0)");
            }
        }
    };

    private void showCacheFinshedView() {
        Util.setVisibility(cache_finish_line, View.VISIBLE);
        Util.setVisibility(cache_finish_layout, View.VISIBLE);
    }

    /**
     * Edit mode toggles only when finished items exist. Each toggle starts a new empty selection,
     * and checkAll is reset to 0 after change() has already used its previous value.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_EDIT:
                if (downloadManager.getDownloadFinishInfosCount() > 0) {
                    showDelete = !showDelete;
                    removeIds = new ArrayList<String>();
                    change((TextView) v);
                    checkAll = 0;
                }
                break;
        }
    }

    /**
     * Applies showDelete to the header and footer. The delete button and select-all bar show only
     * in edit mode. The finished section hides in edit mode or when no finished items remain. The
     * select-all text always returns to "全选".
     */
    private void change(TextView menuView) {
        menuView.setText(showDelete ? "取消" : "编辑");
        Util.setVisibility(cache_bottom_delete, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_check_layout, showDelete ? View.VISIBLE : View.GONE);
        Util.setVisibility(cache_finish_layout, (showDelete || downloadManager.getDownloadFinishInfosCount() == 0) ? View.GONE : View.VISIBLE);
        ThemeUtil.setImageResource(mContext, cache_check, (checkAll == 1 && showDelete) ? R.drawable.cache_check_active : R.drawable.cache_check);
        cache_check_text.setText("全选");
        adapter.notifyDataSetChanged();

    }

    /**
     * Each stored position is parsed and looked up in the snapshot, so positions keep pointing at
     * the same items however removeDownload changes the manager's list. An entry that is not a
     * number is logged and skipped.
     */
    private void remove() {
        if (removeIds.isEmpty()) {
            showToast("请选择要删除的视频");
        } else {
            // 先复制一份已下载列表，删除时按下标取项
            List<DownloadInfoCommon> list_temp = new ArrayList<DownloadInfoCommon>();
            list_temp.addAll(downloadManager.getDownloadFinishList());
            for (int i = 0; i < removeIds.size(); i++) {
                try {
                    downloadManager.removeDownload(list_temp.get(Integer.parseInt(removeIds.get(i))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs once after each playback launch. Because isPlayBack is cleared at once, the delayed
     * refresh of the manager's finished list and the rebind of the rows are scheduled only one
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPlayBack && adapter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadManager.refreshDownloadFinishList();
                    adapter.notifyDataSetChanged();
                }
            }, 700);
            isPlayBack = false;
        }
    }

    /**
     * Every row is one finished download, indexed by position straight from the manager. That is
     * why the stored selection positions and the select-all count match the adapter's count.
     */
    class CacheFinishAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downloadManager.getDownloadFinishInfosCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadFinishInfos(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view gets a holder filled by refresh(); a recycled one gets update() with this
         * row's download. The checkbox, watched label, click handling and thumbnail are bound on
         * every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DownloadInfoCommon downloadInfo = downloadManager.getDownloadFinishInfos(position);
            ViewHolder holder = null;
            if (convertView == null) {//新建view
                holder = new ViewHolder(downloadInfo);
                convertView = LayoutInflater.from(mContext).inflate(R.layout.cache_finish_item, null);
                holder.cache_index_pic = (ImageView) convertView.findViewById(R.id.cache_index_pic);
                holder.cache_title = (TextView) convertView.findViewById(R.id.cache_title);
                holder.cache_state = (TextView) convertView.findViewById(R.id.cache_state);
                holder.cache_size = (TextView) convertView.findViewById(R.id.cache_size);
                holder.cache_check = (CheckBox) convertView.findViewById(R.id.cache_check);
                convertView.setTag(holder);

                holder.refresh();
            } else {//刷新view
                holder = (ViewHolder) convertView.getTag();
                holder.update(downloadInfo);
            }
            // If this download still has an HttpHandler, its callback gets a base callback when it
            // lacks one. It is also given this holder through a WeakReference, so the callback
            // does not keep the row's views reachable.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                DownloadManager.ManagerCallBack requestCallBack = (DownloadManager.ManagerCallBack) handler.getRequestCallBack();
                if (requestCallBack.getBaseCallBack() == null) {
                    requestCallBack.setBaseCallBack(new DownloadRequestCallBack());
                }
                requestCallBack.setUserTag(new WeakReference<ViewHolder>(holder));
            }
            Util.setVisibility(holder.cache_check, showDelete ? View.VISIBLE : View.GONE);
            // The old listener is removed before setChecked, so restoring the checked state of a
            // recycled view cannot add or remove positions in removeIds.
            holder.cache_check.setOnCheckedChangeListener(null);
            holder.cache_check.setChecked(removeIds.contains("" + position));
            // A watched time of 0 means the video is unwatched. Any other value is shown as a
            // duration through getDuration.
            if (downloadInfo.getWatched_time() == 0) {
                holder.cache_state.setText("未观看");
                holder.cache_state.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#999999"));
            } else {
                holder.cache_state.setText("已观看至" + getDuration(downloadInfo.getWatched_time()));
                holder.cache_state.setTextColor(0xff999999);
            }
            holder.cache_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a box adds its position. When the selection size reaches the
                    // finished count, the header switches to the cancel-all state.
                    if (isChecked) {
                        removeIds.add("" + position);
                        if (removeIds.size() == downloadManager.getDownloadFinishInfosCount()) {
                            // 全选
                            checkAll = 1;
                            ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check_active);
                            cache_check_text.setText("取消全选");
                        }
                    } else {
                        // Unchecking a box removes its position. Unless select-all was just
                        // cancelled, checkAll drops to 0, and the header text resets only when
                        // exactly one row is missing. With 4 items all checked, unchecking one
                        // leaves 3, which equals 4 - 1, so "全选" returns.
                        removeIds.remove("" + position);
                        if (checkAll != 2) {
                            //不是取消全选
                            checkAll = 0;
                            if (removeIds.size() == downloadManager.getDownloadFinishInfosCount() - 1) {
                                ThemeUtil.setImageResource(mContext, cache_check, R.drawable.cache_check);
                                cache_check_text.setText("全选");
                            }
                        }
                    }
                }
            });

            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In edit mode a row tap toggles its checkbox, which fires the listener above.
                    // Otherwise the tap starts playback.
                    if (showDelete) {
                        finalHolder.cache_check.setChecked(!finalHolder.cache_check.isChecked());
                    } else {
                        try {
                            if (server == null) {
                                server = new VideoServer();
                                server.start();
                            }
                            Bundle bundle = new Bundle();
                            // The player receives a localhost URL on port 12345, made from the
                            // download's save path followed by "m3u8File.m3u8".
                            bundle.putString("url", "http://localhost:12345" + downloadInfo.getFileSavePath() + "m3u8File.m3u8");
                            bundle.putString("is_audio", downloadInfo.getIs_audio());
                            bundle.putString("audio_pic_url", downloadInfo.getIndexpic());
                            // Both values are compared in whole seconds. A resume position and
                            // duration are passed only when they differ: for 30500 ms watched of
                            // 30900 ms, both give 30, so no position is sent.
                            if (downloadInfo.getWatched_time() / 1000l != downloadInfo.getDuration() / 1000l) {
                                bundle.putString("timestamp", downloadInfo.getWatched_time() + "");
                                bundle.putLong("duration", downloadInfo.getDuration());
                            }

                            Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
                            // This is set only after goTo returns without an exception, so
                            // onResume refreshes only after a successful launch.
                            isPlayBack = true;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The thumbnail loads at 96 by 52 dip, and only when an image URL is present.
            if (!TextUtils.isEmpty(downloadInfo.getIndexpic())) {
                ImageLoaderUtil.loadingImg(mContext, downloadInfo.getIndexpic(), holder.cache_index_pic, Util.toDip(96), Util.toDip(52));
            }
            return convertView;
        }
    }

    /**
     * Row views for one finished download. The download itself is held by BaseDownloadHolder,
     * which is given it through the constructor.
     */
    public class ViewHolder extends BaseDownloadHolder {
        ImageView cache_index_pic;
        TextView cache_title, cache_size, cache_state;
        CheckBox cache_check;

        public ViewHolder(DownloadInfoCommon downloadInfo) {
            super(downloadInfo);
        }

        /**
         * The size in KB is the byte length divided by 1000. From 1024 upward, it is divided by
         * 1024 and shown with at most one decimal: a length of 2500000 gives 2500, shown as
         * "2.4M", while 500000 gives "500KB".
         */
        @Override
        public void refresh() {
            cache_title.setText(downloadInfo.getFileName());
            long size = downloadInfo.getFileLength() / 1000;
            if (size < 1024) {
                cache_size.setText(size + "KB");
            } else {
                DecimalFormat df = new DecimalFormat("#.#");
                cache_size.setText(df.format(size / 1024d) + "M");
            }

            // When no live state is set, the state is taken from the stored integer. A successful
            // state triggers a list refresh.
            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }
            switch (state) {
                case SUCCESS:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //毫秒数转时间
    public String getDuration(long longDuration) {
        // Milliseconds are truncated to whole seconds and split into hours, minutes and seconds
        // for formatTime. For example, 3725000 ms gives 1 h, 2 min and 5 s.
        String duration = "";
        int duration_seconds = (int) (longDuration / 1000);
        if (duration_seconds < 60) {
            duration = formatTime(0, 0, duration_seconds);
        } else if (duration_seconds / 60 < 60) {
            int minutes = duration_seconds / 60;
            int seconds = duration_seconds % 60;
            duration = formatTime(0, minutes, seconds);
        } else {
            int hours = duration_seconds / 60 / 60;
            int minutes = duration_seconds / 60 % 60;
            int seconds = duration_seconds % 60;
            duration = formatTime(hours, minutes, seconds);
        }
        return duration;
    }

    /**
     * Hours appear when positive. Seconds appear only when minutes are zero, so 1 h 2 min 5 s
     * becomes "1时2分钟", and 3605 s becomes "1时5秒". Input under one second returns an empty string.
     */
    private String formatTime(int h, int m, int s) {
        String duration = "";
        if (h > 0) {
            duration = duration + h + "时";
        }
        if (m > 0) {
            duration = duration + m + "分钟";
        } else if (s > 0) {
            duration = duration + s + "秒";
        }
        return duration;
    }

    /**
     * Unregisters the watcher added in onCreate, so DataChanger stops calling into the closed
     * activity. The local server is stopped only if a playback created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChanger.getInstance().deleteObserver(watcher);
        if (server != null) {
            server.stop();
        }
    }
}
