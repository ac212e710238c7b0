package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of column tabs over a ViewPager of plain views, one per column. Subclasses fill
 * {@link #views} and call {@link #setViews}; a page is loaded through {@link #onPageSelected},
 * which also runs for the page showing when the views are set, since nothing else loads it.
 */
public class SimplePagerView extends RelativeLayout {

    /** Whether the module shows its columns as tabs (attrs/openColumn). */
    protected boolean isShowColumn = true;
    protected TagLayout tabLayout;
    protected List<View> views;
    protected Handler handler = new Handler();
    private ViewPager mViewPager;

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        this(context, null, layoutId, module_data);
    }

    /** From a layout file: the column container's pager layout, in the default tab colour. */
    public SimplePagerView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.default_tag_pager_layout, null);
    }

    private SimplePagerView(Context context, AttributeSet attrs, int layoutId, Map<String, String> module_data) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        // The layout is the column container's too; this view draws its own tab row instead.
        findViewById(R.id.tab_bar).setVisibility(GONE);
        tabLayout = new TagLayout(context, ConfigureUtils.getMultiColor(module_data,
                "attrs/button_backgroundcolor", "#2f8dd2"));
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(45)));
        mViewPager.setAdapter(new ViewsAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SimplePagerView.this.onPageSelected(position);
            }
        });
    }

    /** Shows these pages and loads the one now showing. */
    public void setViews(List<View> newViews) {
        views = newViews;
        mViewPager.getAdapter().notifyDataSetChanged();
        if (!views.isEmpty()) {
            onPageSelected(Math.min(mViewPager.getCurrentItem(), views.size() - 1));
        }
    }

    /** Marks the tab of the page now showing; subclasses load the page. */
    public void onPageSelected(int position) {
        tabLayout.updatePosition(position, true);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public TagLayout getTagLayout() {
        return tabLayout;
    }

    private class ViewsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The tab row: one title per column, the current one in the module's colour; a tap turns the
     * pager to that column.
     */
    public class TagLayout extends LinearLayout {
        private int mPosition;
        private final int mSelectColor;

        TagLayout(Context context, int selectColor) {
            super(context);
            mSelectColor = selectColor;
            setBackgroundColor(Color.WHITE);
        }

        public void setTags(List<TabData> tabs) {
            removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final int index = i;
                TextView tv = new TextView(getContext());
                tv.setText(tabs.get(i).getTitle());
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            updatePosition(mPosition, false);
        }

        public void updatePosition(int position, boolean animate) {
            mPosition = position;
            for (int i = 0; i < getChildCount(); i++) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? mSelectColor : Color.parseColor("#999999"));
            }
        }

        /** Follows a drag between pages; the titles change colour only when a page settles. */
        public void move(int position, float offset) {
        }

        public int getPostion() {
            return mPosition;
        }
    }
}
