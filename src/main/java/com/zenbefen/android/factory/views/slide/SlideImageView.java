package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The picture slider of the card lists (card style 17): pages that turn by themselves every few
 * seconds, with the title of the current page over its bottom edge. It is set up in one chain,
 * new SlideImageView(...).setTitles(...).setScollTime(...).show(), and titles stay editable
 * through {@link #getTitles()} (an ad page swaps in the ad's title once it is loaded).
 * <p>
 * The page views live in {@link #mPages}, one per title; setImages makes them as
 * SlideImageViewItem pages and lets the card fill each one.
 */
public class SlideImageView extends FrameLayout {
    private final ViewPager mPager;
    private final TextView mTitleView;
    private final List<View> mPages = new ArrayList<View>();
    private List<String> mTitles = new ArrayList<String>();
    /** Time a page stays before the next one turns in, ms; 0 or less keeps the page. */
    private int mScrollTime = 5000;
    /** 0 shows no page indicator; any other value shows "page/pages" after the title. */
    private int mPageIndicator;
    private boolean mShown;
    private OnPageSelectListener mPageSelectListener;
    private boolean mAttached;

    /**
     * The timer re-posts itself after every run, even with one page, so pages added after show()
     * start turning without another call.
     */
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            int count = mPages.size();
            if (count > 1) {
                // The last page wraps back to the first: with 3 pages, page 2 turns to page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
            }
            // Going through scheduleNext ends the chain once the view is detached or the scroll
            // time is 0 or less.
            scheduleNext();
        }
    };

    /**
     * @param moduleData the module's configuration (nothing in it changes the slider yet)
     * @param width      the slider width in px
     * @param height     the slider height in px; pictures fill it
     */
    public SlideImageView(Context context, Map<String, String> moduleData, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 10 dp in px: at density 2 the title gets 20 px at the sides and 10 px above and below.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TruncateAt.END);
        // Half-transparent black, so the white title stays readable on light pictures.
        mTitleView.setBackgroundColor(Color.parseColor("#80000000"));
        mTitleView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public SlideImageView setPageIndicator(int pageIndicator) {
        mPageIndicator = pageIndicator;
        return this;
    }

    /**
     * One title per page, in page order; an empty title hides the title bar on its page.
     */
    public SlideImageView setTitles(List<String> titles) {
        // A null list becomes an empty one, so later code needs no null check. A list that is
        // given is kept as it is, which is why getTitles edits show.
        mTitles = titles != null ? titles : new ArrayList<String>();
        return this;
    }

    /**
     * @param scrollTime ms a page stays; the module's attrs/scrollingTime in seconds × 1000
     */
    public SlideImageView setScollTime(int scrollTime) {
        mScrollTime = scrollTime;
        return this;
    }

    /** Fills one page's picture; the card loads it or an ad into slideItem.getImageView(). */
    public interface LoadImageCallback {
        void loadImage(int pos, SlideImageViewItem slideItem);
    }

    /**
     * Makes count pages and has the callback fill each.
     */
    public SlideImageView setImages(int count, LoadImageCallback callback) {
        // Pages are appended, so a second call adds more pages after the first ones. Each page is
        // in mPages before its callback runs, so a callback can pass it to removeItemImage at
        // once.
        for (int i = 0; i < count; i++) {
            SlideImageViewItem item = new SlideImageViewItem(getContext());
            mPages.add(item);
            callback.loadImage(i, item);
        }
        return this;
    }

    /**
     * Drops a page whose picture could not be had (an ad that did not load), with its title.
     */
    public void removeItemImage(SlideImageViewItem item) {
        int index = mPages.indexOf(item);
        if (index < 0) {
            return;
        }
        mPages.remove(index);
        // There may be fewer titles than pages. Removing the title shifts the later titles along
        // with their pages.
        if (index < mTitles.size()) {
            mTitles.remove(index);
        }
        // Before show() there is no adapter yet; changing the lists is enough, because show()
        // reads them.
        if (mPager.getAdapter() != null) {
            mPager.getAdapter().notifyDataSetChanged();
            showTitle(mPager.getCurrentItem());
        }
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        mPageSelectListener = listener;
    }

    /**
     * The live title list: changes show the next time their page turns in.
     */
    public List<String> getTitles() {
        return mTitles;
    }

    /**
     * Puts the pages in and starts turning them.
     */
    public SlideImageView show() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view is its own key object, which isViewFromObject and getItemPosition
                // depend on.
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages can be dropped (an ad that fails), so positions are looked up again.
                int index = mPages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                if (mPageSelectListener != null) {
                    mPageSelectListener.onPageSelect(position);
                }
            }
        });
        // This must be set before scheduleNext, which posts nothing until the slider is shown. If
        // show() runs before the view is attached, onAttachedToWindow starts the timer.
        mShown = true;
        showTitle(0);
        scheduleNext();
        return this;
    }

    private void showTitle(int position) {
        // A page past the end of the title list gets an empty title.
        String title = position < mTitles.size() ? mTitles.get(position) : "";
        if (mPageIndicator != 0 && !mPages.isEmpty()) {
            // For example "Sea  2/5", or just "2/5" when the page has no title.
            title = (TextUtils.isEmpty(title) ? "" : title + "  ") + (position + 1) + "/" + mPages.size();
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    private void scheduleNext() {
        // A pending post is removed first, so attaching and show() together never run two timers.
        removeCallbacks(mAutoScroll);
        if (mShown && mAttached && mScrollTime > 0) {
            postDelayed(mAutoScroll, mScrollTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleNext();
    }

    /**
     * A slider scrolled out of a list stops turning, so recycled cards do not keep timers alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }
}
