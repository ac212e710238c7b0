/*
 * Wraps a pull-to-refresh XListView with loading, failure, empty and optional login layouts, and
 * can add a horizontal row of sub-tag buttons above the list. Loading is handed to a
 * DataLoadListener: first load, pull refresh, failure retry and sub-tag taps call onLoadMore(this,
 * true), and paging calls onLoadMore(this, false). The loader reports back through showData or
 * showFailure. These choose the visible layout from the adapter's emptiness, the header's
 * visibility and isIgnoreEmpty, then stop the list's indicators after a delay. Colors and alpha
 * are read from module_data through ConfigureUtils, each with a fallback value.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to the XListView so pull gestures reach onRefresh and onLoadMore, and is the list's
 * RemoveColumnListener so the list can ask it to drop the column header.
 */
public class ListViewLayout extends LinearLayout implements IXListViewListener, DataListView, XListView.RemoveColumnListener {
    /**
     * showData and showFailure read this without a null check, so setAdapter must run before the
     * loader reports.
     */
    public DataListAdapter adapter;
    private View view;
    private RelativeLayout mRootLayout;
    private XListView listView;
    private TextView emptyView;
    /**
     * Every load path checks this for null, so without a listener, refresh, retry and paging do
     * nothing.
     */
    private DataLoadListener listLoadCall;
    private Context mContext;
    private LinearLayout mRequestLayout;
    private LinearLayout mFailureLayout;
    /**
     * Only the login constructor looks this up; in the other constructors it stays null.
     */
    private LinearLayout mLoginLayout;
    /**
     * Set by firstLoad for non-local lists, so later firstLoad calls check staleness instead of
     * loading again.
     */
    private boolean isLoad = false;
    /**
     * Set when the empty text is "-1"; showData then shows the empty list instead of the empty
     * view.
     */
    private boolean isIgnoreEmpty = false;
    private Handler mHandler = new Handler();
    private boolean isLocal;
    private int index;
    /**
     * Read at the moment each color or alpha is needed, so replacing it through setModule_data
     * affects only views styled afterwards.
     */
    private Map<String, String> module_data;
    private View headerView;
    private View cardView;
    private View columnView;
    private View secondHeaderView;
    private TabData tabData;
    private boolean hasnewmsg;
    private HorizontalScrollView list_view_group_subtag_layout;
    private View mPreTagView;
    private LinearLayout list_view_group_subtag_rg;
    private TagBean subTag;
    /**
     * Index of the button last passed to scrollHorizontalScrollView; its width offsets the next
     * scroll.
     */
    private int oldPosition;
    /**
     * The action bar, title, tag count and first column are kept only so removeColumnHeader can
     * restore the action bar.
     */
    private HogeActionBar actionBar;
    private String title;
    private int tagsize;
    private String firstColumn;
    /**
     * A button's index here equals its view id and its position in the sub-tab list.
     */
    private ArrayList<TextView> btns;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
        mContext = context;
    }

    /**
     * Inflates x_list_layout; only this path finds mRootLayout and the sub-tag views. The list
     * stays hidden until showData, so the loading layout is what shows first.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.x_list_layout, null);
        mRootLayout = view.findViewById(R.id.rootRL);
        list_view_group_subtag_layout = view.findViewById(R.id.list_view_group_subtag_layout);
        list_view_group_subtag_rg = view.findViewById(R.id.list_view_group_subtag_rg);
        listView = view.findViewById(R.id.list_view);
        // The list is initialised with the margins before the listener and pull refresh are set on
        // it.
        listView.init(topMargin, bottomMargin);
        emptyView = view.findViewById(R.id.emptyView);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        this.listView.setVisibility(View.GONE);

        mRequestLayout = view.findViewById(R.id.request_layout);
        mFailureLayout = view.findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        // Retry: hides the list and the failure view, shows loading, and after 500 ms asks the
        // loader for a fresh load.
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                mFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if(listLoadCall!=null) {
                            listLoadCall.onLoadMore(ListViewLayout.this, true);
                        }
                    }
                }, 500);
            }
        });
        // The inflated tree was created without a parent, so it is attached here as this layout's
        // only child.
        addView(view);
    }

    /**
     * Login variant built from x_list_layout_login; it stores module_data and finds mLoginLayout,
     * but not mRootLayout or the sub-tag views, so addExtraView does nothing here.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin, boolean isToLogin, Map<String, String> module_data) {
        super(context, attrs);
        mContext = context;
        this.module_data = module_data;
        view = LayoutInflater.from(context).inflate(R.layout.x_list_layout_login, null);
        listView = view.findViewById(R.id.list_view);
        listView.init(topMargin, bottomMargin);
        emptyView = view.findViewById(R.id.emptyView);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        this.listView.setVisibility(View.GONE);

        mRequestLayout = view.findViewById(R.id.request_layout);
        mFailureLayout = view.findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        mLoginLayout = view.findViewById(R.id.login_layout);
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                mFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (listLoadCall != null) {
                            listLoadCall.onLoadMore(ListViewLayout.this, true);
                        }
                    }
                }, 500);
            }
        });
        addView(view);
    }

    /**
     * Leaves the loading and failure layouts as they are; showData hides those itself.
     */
    public void showContentLayout() {
        Util.setVisibility(mLoginLayout, View.GONE);
        Util.setVisibility(emptyView, GONE);
        Util.setVisibility(listView, VISIBLE);
    }

    /**
     * 显示登陆布局
     */
    @SuppressLint("NewApi")
    public void showLoginLayout(final ILogin iLogin) {
        // mLoginLayout exists only when the login constructor was used.
        mLoginLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
        Button loginBtn = mLoginLayout.findViewById(R.id.submit_login_btn);
        int loginButColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2");
        // The grey drawable and the configured color are combined into one state selector by
        // ThemeUtil.
        loginBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector((new ColorDrawable(Color.parseColor("#dddddd"))), (new ColorDrawable(loginButColor))));
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (iLogin != null) {
                    iLogin.goLogin();
                }
            }
        });
    }

    /**
     * 设置自定义子栏目
     */
    @Override
    public void setSubTagDates(final List<TabData> subtabs, int topMargin, int bottomMargin) {

        // A null or empty list leaves the sub-tag row as it is and triggers no load.
        if (subtabs != null && subtabs.size() > 0) {
            list_view_group_subtag_layout.setVisibility(View.VISIBLE);
            String back = ConfigureUtils.getMultiValue(module_data, "attrs/columnBackgroundColor", "#ffffff");
            // Fallback chain: subColumnBackgroundColor, then columnBackgroundColor, then
            // "#ffffff".
            list_view_group_subtag_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBackgroundColor", back));
            String alpha = ConfigureUtils.getMultiValue(module_data, "attrs/columnBackgroundColorAlpha", "1");
            // Alpha uses the same fallback chain and is parsed as a float from 0 to 1 and scaled
            // to 0..255, so "0.5" gives (int) 127.5 = 127. A value that isn't a number makes
            // Float.valueOf throw.
            list_view_group_subtag_layout.getBackground().setAlpha(((int) (Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/subColumnBackgroundColorAlpha", alpha)) * 255)));
            // Pushes the list down by 40dp so the 30dp button row doesn't cover its first rows.
            listView.addTopMargin(Util.dip2px(40));
            ((RelativeLayout.LayoutParams) list_view_group_subtag_layout.getLayoutParams()).topMargin = topMargin;
            initSubTag(subtabs);
        }
    }

    @SuppressLint("NewApi")
    private void initSubTag(final List<TabData> subtabs) {
        list_view_group_subtag_rg.removeAllViews();
        LinearLayout.LayoutParams params;
        // With fewer than five tabs, the screen width minus the 5dp gaps is split evenly. With
        // WIDTH 1080 and 5dp = 15px, three tabs give (1080 - 4*15)/3 = 340px each. With five or
        // more tabs, buttons wrap their text and the row scrolls.
        if (subtabs.size() < 5) {
            params = new LinearLayout.LayoutParams((Variable.WIDTH - ((subtabs.size() + 1) * Util.dip2px(5))) / subtabs.size(), Util.dip2px(30));
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(30));
        }
        params.setMargins(0, 0, Util.dip2px(5), 0);
        btns = new ArrayList<>();
        for (int i = 0, size = subtabs.size(); i < size; i++) {
            // Each TabData's tag must be a TagBean, or the cast throws.
            TagBean bean = (TagBean) subtabs.get(i).getTag();
            TextView rb = (TextView) LayoutInflater.from(mContext).inflate(R.layout.listview_subtag_textview_item, null);
            // The first button starts as the previous selection and its tag as the current subTag.
            if (i == 0) {
                mPreTagView = rb;
                subTag = bean;
            }
            // The id is the index the click handler uses to look up both subtabs and btns.
            rb.setId(i);
            rb.setTextColor(getTabTextColor());
            rb.setText(bean.getName());
            // Each button gets its own StateListDrawable, since drawable state is per view.
            rb.setBackgroundDrawable(getButtonColor());
            rb.setLayoutParams(params);
            rb.setPadding(Util.dip2px(10), 0, Util.dip2px(10), 0);
            rb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagBean bean = (TagBean) subtabs.get(v.getId()).getTag();
                    subTag = bean;
                    if (!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")) {
                        Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
                    } else {
                        // Selection moves only when a different button is tapped, but the list
                        // reloads on every tap.
                        if (mPreTagView != v) {
                            v.setSelected(true);
                            mPreTagView.setSelected(false);
                        }
                        /**定位*/
                        scrollHorizontalScrollView(v.getId());
                        onRefresh();
                        // The refresh header is shown at 60dp scaled by density while the reload
                        // runs.
                        listView.showRefreshProgress((int) (60 * Variable.DESITY));
                        mPreTagView = v;
                        listView.setSelection(0);
                    }
                }
            });
            btns.add(rb);
            list_view_group_subtag_rg.addView(rb);
        }

        // After 200 ms, the first button is selected and a refresh runs, so setting sub-tags also
        // starts the first load for the first tag.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!btns.get(0).isSelected()) {
                    btns.get(0).setSelected(true);
                }
                onRefresh();
            }
        }, 200);
    }

    /**
     * The not-selected state is listed first; a selected view fails that entry and matches the
     * second.
     */
    public ColorStateList getTabTextColor() {
        int checked = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnSelectedTextColor", "#FFFFFF");
        int uncheck = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnUnSelectedTextColor", "#999999");
        int states[][] = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
        int colors[] = {uncheck, checked};
        ColorStateList csl = new ColorStateList(states, colors);
        return csl;
    }

    /**
     * The selected color uses subColumnBtnSelectedBackgroundColor, falling back to
     * button_backgroundcolor and then "#3B9AC6". The empty state set is added last because
     * StateListDrawable takes the first entry that matches, and that one matches everything.
     */
    private Drawable getButtonColor() {
        String normalColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#3B9AC6");
        int buttonBgColor = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnSelectedBackgroundColor", normalColor);
        int buttonBgUnCheckedColor = ConfigureUtils.getMultiColor(module_data, "attrs/subColumnBtnUnSelectedBackgroundColor", "#dddddd");
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(buttonBgColor));
            stateListDrawable.addState(new int[]{}, new ColorDrawable(buttonBgUnCheckedColor));
        } catch (Exception e) {
        }

        return stateListDrawable;
    }

    /**
     * The delta is the tapped button's screen x plus half the previous button's width, minus a
     * third of the screen. A button at x=700 after one 200px wide, with WIDTH 1080, scrolls by 700
     * + 100 - 360 = 440. Tapping the first button passes a zero delta, so the row doesn't move.
     */
    private void scrollHorizontalScrollView(int position) {
        int[] location = new int[2];
        btns.get(position).getLocationOnScreen(location);
        int locPosition = location[0];
        locPosition = locPosition + (btns.get(oldPosition).getWidth() / 2);
        int scrollX = locPosition - Variable.WIDTH / 3;
        if (position == 0) {
            scrollX = 0;
        }
        list_view_group_subtag_layout.smoothScrollBy(scrollX, 0);
        oldPosition = position;
    }

    @Override
    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public LinearLayout getLoginLayout() {
        return mLoginLayout;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it can't parse.
     */
    public void setEmptyTextColor(String color) {
        emptyView.setTextColor(Color.parseColor(color));
    }

    @Override
    public void setEmptyImage(int imgId) {
        emptyView.setBackgroundResource(imgId);
    }

    /**
     * Unlike setEmptyImage, which replaces the background, this puts the image above the text with
     * 10dp padding.
     */
    public void setEmptyHeadImage(int imgId) {
        emptyView.setCompoundDrawablePadding((int) (Variable.DESITY * 10));
        ThemeUtil.setDrawableTop(mContext, emptyView, imgId);
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置header
     */
    @Override
    public void setHeaderView(View headerView) {
        // Each call adds another list header; the field keeps only the latest, which is the one
        // removeHeaderView and readdHeaderView act on.
        this.headerView = headerView;
        getListView().addHeaderView(headerView);
    }

    /**
     * The field is kept, so readdHeaderView can attach the same view again.
     */
    public void removeHeaderView() {
        if (headerView != null) {
            getListView().removeHeaderView(headerView);
        }
    }

    public void readdHeaderView() {
        if (headerView != null) {
            getListView().addHeaderView(headerView);
        }
    }

    /**
     * mRootLayout is null in the login constructor, so the view is then dropped.
     */
    public void addExtraView(View view) {
        if (mRootLayout != null) {
            mRootLayout.addView(view);
        }
    }

    @Override
    public void setEmptyText(String text) {
        // Any call turns off paging. The text "-1" also marks empty results to be ignored, yet it
        // is still set as the empty text.
        if (TextUtils.equals("-1", text)) {
            isIgnoreEmpty = true;
        }
        emptyView.setText(text);
        listView.setPullLoadEnable(false);
    }

    public void setScrollListener(PauseOnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    @Override
    public XListView getListView() {
        return listView;
    }

    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        adapter.setListView(this);
    }

    @Override
    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    /**
     * Local lists never set isLoad, so each firstLoad reloads them. Non-local lists load on the
     * first call and afterwards only refresh when their data is stale.
     */
    @Override
    public void firstLoad() {
        if (listLoadCall != null) {
            if (!isLoad) {
                if (!isLocal) {
                    isLoad = true;
                }
                listLoadCall.onLoadMore(this, true);
            } else {
                checkToRefreshList();
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    public void updateRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Stores epoch milliseconds as text, which is the form checkToRefreshList parses.
        listView.setRefreshTime(System.currentTimeMillis() + "");
    }

    /**
     * Works only while NEWS_CAN_CHECKREFRESH is false. Stored 1000 at now 61000 with a 30000 ms
     * limit gives 60000 > 30000, so the list jumps to the top and refreshes. A stored time that
     * isn't numeric makes Long.parseLong throw.
     */
    public void checkToRefreshList() {
        if (!Variable.NEWS_CAN_CHECKREFRESH) {
            String refresh_time = listView.getRefreshTime();
            if (!TextUtils.isEmpty(refresh_time)) {
                Long timebetween = System.currentTimeMillis() - Long.parseLong(refresh_time);
                if (timebetween > Variable.NEWS_CHECKREFRESH_TIME) {
                    listView.showRefreshProgress((int) (60 * Variable.DESITY));
                    listView.setSelection(0);
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    /**
     * The failure layout appears only when the adapter is empty, so rows already shown stay
     * visible after a failed page.
     */
    @Override
    public void showFailure() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, 200);

        mRequestLayout.setVisibility(View.GONE);
        if (adapter.getCount() == 0) {
            mFailureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showData(boolean isHideRefresh) {
        // mLoginLayout is null outside the login constructor, hence the check.
        if (mLoginLayout != null && mLoginLayout.getVisibility() == View.VISIBLE) {
            mLoginLayout.setVisibility(View.GONE);
        }

        mRequestLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        if (adapter.isEmpty()) {
            // A visible header keeps the list shown even with no rows, so the header isn't
            // replaced by the empty view.
            if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.VISIBLE);
                stopListRefresh(isHideRefresh);
                return;
            }
            if (!isIgnoreEmpty) {
                showEmpty();
            } else {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            showContentLayout();
        }
        stopListRefresh(isHideRefresh);
    }

    /**
     * After 500 ms, load-more is always stopped, but the pull-refresh header only when
     * isHideRefresh is true.
     */
    public void stopListRefresh(final boolean isHideRefresh) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (isHideRefresh) {
                    listView.stopRefresh();
                }
                listView.stopLoadMore();
            }
        }, 500);
    }

    /**
     * Hides the loading layout as well, because it can be called directly and not only from
     * showData.
     */
    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    /**
     * 设置refresh time
     */
    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    @Override
    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    @Override
    public TabData getTab() {
        return tabData;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setColumnCount(int count) {

    }

    @Override
    public void setColumnHeaderView(View columnheaderView, HogeActionBar actionBar, String title, int tagsize, String firstColumn) {
        if (columnView == null) {
            columnView = columnheaderView;
            this.actionBar = actionBar;
            this.title = title;
            this.tagsize = tagsize;
            this.firstColumn = firstColumn;

            if (columnView != null) {
                // The header height is the shared constant from ListHeadViewForGZ.
                listView.setExtraHeaderView(columnView, ListHeadViewForGZ.HEADVIEWHIGHT);
                listView.setRemoveColumnHeaderListener(this);
            }
        }
    }

    @Override
    public View getColumnHeaderView() {
        return columnView;
    }

    @Override
    public void setSelection(final int position) {
        // Runs 100 ms later on a Handler for the calling thread's looper, which gives pending
        // layout changes time to apply.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                listView.setSelection(position);
            }
        }, 100);
    }

    /**
     * Called back by the XListView through the listener set in setColumnHeaderView. It restores
     * the action bar title (firstColumn, or title when that is empty) and the drop icon, then
     * clears the header state so a new one can be set.
     */
    @Override
    public void removeColumnHeader() {
        if (columnView != null) {
            if (actionBar != null && !TextUtils.isEmpty(title)) {
                actionBar.setDividerVisible(true);
                TextView droptitle = actionBar.getDropTitle();
                droptitle.setText(TextUtils.isEmpty(firstColumn) ? title : firstColumn);
                ListHeadViewForGZ.setDropRightImg(mContext, 1, tagsize, actionBar);
            }
            listView.removeExtraHeaderView(columnView);
            columnView = null;
            listView.setRemoveColumnHeaderListener(null);
        }
    }

    @Override
    public TagBean getSubTag() {
        return subTag;
    }

    @Override
    public View getSecondHeaderView() {
        return secondHeaderView;
    }

    /**设置二级头部*/
    @Override
    public void setSecondHeaderView(View secondHeaderView) {
        // Added as a list header after any headers added before it.
        this.secondHeaderView = secondHeaderView;
        getListView().addHeaderView(secondHeaderView);
    }

    @Override
    public View getCardView() {
        return cardView;
    }

    /**设置卡头部*/
    @Override
    public void setCardHeaderView(View cardView) {
        this.cardView = cardView;
        getListView().addHeaderView(cardView);
    }

    @Override
    public void setNewMsg(boolean hasnewmsg) {
        this.hasnewmsg = hasnewmsg;
    }

    @Override
    public boolean getNewMsg() {
        return hasnewmsg;
    }

    @Override
    public void removeSecondHeaderView() {
        if (secondHeaderView != null) {
            listView.removeHeaderView(secondHeaderView);
            secondHeaderView = null;
        }
    }

    /**
     * 停止刷新
     */
    @Override
    public void stopRefresh() {
        listView.stopRefresh();
    }

    /**
     * Callback for the login button built in showLoginLayout; a null callback makes the button do
     * nothing.
     */
    public interface ILogin {
        public void goLogin();
    }
}
