package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.DataConvertUtil;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the first row down opens a header; let
 * go once the header is fully open, it stays open, shows a spinner and asks the
 * IXListViewListener for onRefresh until stopRefresh closes it. When the list comes to rest at its
 * last row, or the footer is tapped, it asks for onLoadMore until stopLoadMore. Both are off
 * until switched on with setPullRefreshEnable / setPullLoadEnable.
 * <p>
 * Besides the headers that the screens add, the list has one "extra" header slot (a search bar,
 * a column header) right below the refresh header. A column header that scrolls out of sight is
 * handed back through RemoveColumnListener, so the screen can move its title to the action bar.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the extra column header has scrolled out of sight. */
    public interface RemoveColumnListener {
        void removeColumnHeader();
    }

    /** A pull moves the header by the finger's distance over this, so it feels heavy. */
    private static final float PULL_RATIO = 1.8f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;
    private RemoveColumnListener mRemoveColumnListener;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /** Height of the fully open header: the height of its content. */
    private int mHeaderHeight;

    private LinearLayout mExtraHeader;

    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mInited;

    /** Last refresh as the screens set it, usually milliseconds in text. */
    private String mRefreshTime;
    /**
     * -1 means no finger position yet. It is set on down and cleared when a touch ends.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the header, the extra header slot and the footer. topMargin and bottomMargin keep the
     * rows clear of bars that lie over the list (action bar, tab bar) while the rows still scroll
     * beneath them. Called once, before any screen header is added.
     */
    public void init(int topMargin, int bottomMargin) {
        if (mInited) {
            return;
        }
        mInited = true;
        // This calls super because the override below would store this list as the screen's
        // listener.
        super.setOnScrollListener(this);
        // Rows draw into the padding, so they scroll beneath the bars that lie over the list.
        setClipToPadding(false);
        setPadding(getPaddingLeft(), topMargin, getPaddingRight(), bottomMargin);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        // This takes the fixed height from the layout; wrap_content there would give a negative
        // full height.
        mHeaderHeight = mHeaderContent.getLayoutParams().height;
        setHeaderVisibleHeight(0);
        addHeaderView(mHeaderView, null, false);

        mExtraHeader = new LinearLayout(getContext());
        mExtraHeader.setOrientation(LinearLayout.VERTICAL);
        // Added right after the refresh header, so it is list position 1; onScroll depends on
        // that.
        addHeaderView(mExtraHeader, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        // Only the content is hidden until setPullLoadEnable(true); the footer stays clickable,
        // but startLoadMore checks the flag.
        mFooterContent.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * The footer goes in here rather than in init, so that it comes after the footers a screen
     * adds before setting its adapter.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once. Before init mFooterView is null and no footer is added.
        if (mFooterView != null && !mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** The list listens to its own scrolling; a screen's listener is told as well. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the screen's listener is stored; the list's own listener stays this.
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A header that is open for a running refresh stays open until stopRefresh.
        if (!enable && !mPullRefreshing) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (mFooterContent == null) {
            return;
        }
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            // The footer text is brought back in line with a load that may still be running.
            setFooterLoading(mPullLoading);
        } else {
            // Turning load-more off forgets a running load, so a new one can start once it is
            // turned back on.
            mPullLoading = false;
            mFooterContent.setVisibility(View.GONE);
        }
    }

    /** Moves the rows further down, below one more bar over the list (the sub-tag bar). */
    public void addTopMargin(int margin) {
        setPadding(getPaddingLeft(), getPaddingTop() + margin, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Opens the header to the given height with its spinner, as during a refresh that the screen
     * started itself; the screen asks for the data, so the listener is not called.
     */
    public void showRefreshProgress(int height) {
        if (mHeaderView == null) {
            return;
        }
        // The flag blocks pulls and load-more until stopRefresh.
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        setHeaderVisibleHeight(height);
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        if (mHeaderTime == null) {
            return;
        }
        String shown = time;
        // Only digits are read as milliseconds; any other text is shown as it is.
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            shown = DataConvertUtil.getRefrshTime(Long.parseLong(time), "yyyy-MM-dd HH:mm");
        }
        // An empty time clears the line.
        mHeaderTime.setText(TextUtils.isEmpty(shown) ? "" : getContext().getString(R.string.xlistview_header_last_time, shown));
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        if (mHeaderView != null) {
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        if (mFooterContent != null) {
            setFooterLoading(false);
        }
    }

    public void setExtraHeaderView(View view, int height) {
        setExtraHeaderView(view, height, 0);
    }

    /**
     * Puts the view into the extra header slot, height pixels high and topMargin below the refresh
     * header, in place of what was there.
     */
    public void setExtraHeaderView(View view, int height, int topMargin) {
        if (mExtraHeader == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mExtraHeader.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        params.topMargin = topMargin;
        mExtraHeader.addView(view, params);
    }

    public void removeExtraHeaderView(View view) {
        if (mExtraHeader != null) {
            mExtraHeader.removeView(view);
        }
    }

    public void setRemoveColumnHeaderListener(RemoveColumnListener listener) {
        mRemoveColumnListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen before it starts from here, with a delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The pull works only with the first row in sight, and only while the header is
                // open or the finger moves down. So an upward drag closes an open header before
                // the list scrolls.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // A header open 100 px with the finger 36 px lower becomes 120 px; it never
                    // goes below 0.
                    int height = Math.max(0, getHeaderVisibleHeight() + (int) (deltaY / PULL_RATIO));
                    setHeaderVisibleHeight(height);
                    setHeaderState(height >= mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    // This keeps the list at its top while the header grows.
                    setSelection(0);
                    // Consuming the move keeps the list from also scrolling by it.
                    return true;
                }
                break;
            // Any other action, up and cancel included, ends the pull.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() >= mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        // Snaps to full height even if the header was pulled further.
                        setHeaderVisibleHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest with the footer in sight asks for the next page, provided there are rows.
        if (scrollState == SCROLL_STATE_IDLE && mFooterAdded
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The extra header is list position 1; once the first visible row is past it, it is out
        // of sight.
        if (mRemoveColumnListener != null && mExtraHeader != null && mExtraHeader.getChildCount() > 0
                && firstVisibleItem > 1) {
            RemoveColumnListener listener = mRemoveColumnListener;
            // The listener is cleared before the call, so it fires only once; set it again to be
            // told again.
            mRemoveColumnListener = null;
            listener.removeColumnHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // No load starts during a refresh or while another load runs.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterLoading(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHint.setText(loading ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHeaderHint.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderHint.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        // Null params before the first layout read as a closed header.
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    /**
     * The header's own height is what shows of it; its content keeps its full height and sits at
     * the bottom, so the header opens from the top of the list downwards.
     */
    private void setHeaderVisibleHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        mHeaderView.setLayoutParams(params);
    }
}
