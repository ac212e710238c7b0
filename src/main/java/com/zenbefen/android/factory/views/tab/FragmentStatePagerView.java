package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.mxulistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

/**
 * Column tabs over a pager of fragments, one page a column (MXUListContainerDataList extends it).
 * The layout given to the constructor holds the pager (tab_view_pager), the tab strip
 * (tab_strip in tab_bar), the sort button (tab_right_sort) and the bar the sort panel shows over
 * the tabs (tab_sort_top_layout). A tap on a tab or a swipe turns both; the sort button calls
 * openColumnSort, which the subclass fills.
 */
public class FragmentStatePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected View tabPagerView;
    protected TabStrip tabLayout;
    protected ViewPager viewPager;
    protected View tab_right_sort;
    protected RelativeLayout tab_sort_top_layout;
    private View tabBar;

    public FragmentStatePagerView(Context mContext, int layout, Map<String, String> module_data, HogeActionBar actionBar) {
        super(mContext);
        this.mContext = mContext;
        this.module_data = module_data;
        this.actionBar = actionBar;
        // Inflating against this without attaching gives the root FrameLayout params; addView then
        // attaches it.
        tabPagerView = LayoutInflater.from(mContext).inflate(layout, this, false);
        addView(tabPagerView);
        viewPager = (ViewPager) tabPagerView.findViewById(R.id.tab_view_pager);
        viewPager.addOnPageChangeListener(this);
        tabBar = tabPagerView.findViewById(R.id.tab_bar);
        // attrs/columnHeight is in dp, 35 by default. The params are changed in place before the
        // first layout, so the new height takes effect.
        tabBar.getLayoutParams().height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/columnHeight", 35));
        tabLayout = new TabStrip((LinearLayout) tabPagerView.findViewById(R.id.tab_strip));
        tab_right_sort = tabPagerView.findViewById(R.id.tab_right_sort);
        tab_sort_top_layout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_top_layout);
        // The sort button shows only when attrs/openColumnSort is exactly 1.
        tab_right_sort.setVisibility(ConfigureUtils.getMultiNum(module_data, "attrs/openColumnSort", 0) == 1 ? VISIBLE : GONE);
        tab_right_sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openColumnSort();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** One page a fragment, in order; a page that is turned away is saved and rebuilt. */
    public void setViews(final List<Fragment> fragments, FragmentManager fm) {
        viewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                // The adapter reads the live list, so its order and size must stay fixed while it
                // is set.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /** Opens the panel that chooses and orders the columns; subclasses that keep columns fill it. */
    protected void openColumnSort() {
    }

    /** Shows or hides the tab bar; one column needs none. */
    public void enableTabBar(boolean enable) {
        tabBar.setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.updateTagsView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The row of tab names; the chosen one is bold and dark, the others grey. */
    public class TabStrip {

        private final LinearLayout mStrip;

        TabStrip(LinearLayout strip) {
            mStrip = strip;
        }

        /** Shows the tabs' names and turns the pager to index. */
        public void setTags(int index, List<TabData> tabs) {
            mStrip.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final int position = i;
                TextView tab = new TextView(mContext);
                tab.setText(tabs.get(i).getTitle());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                mStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // The index is clamped into range: 7 with 3 tabs gives 2, and any index with no tabs
            // gives 0.
            int current = Math.max(0, Math.min(index, tabs.size() - 1));
            // The pager sends no selection event when it is already on this page, so the tabs are
            // marked directly.
            viewPager.setCurrentItem(current);
            updateTagsView(current);
        }

        /** Marks the tab at index as chosen and scrolls it into sight. */
        public void updateTagsView(int index) {
            for (int i = 0; i < mStrip.getChildCount(); i++) {
                TextView tab = (TextView) mStrip.getChildAt(i);
                tab.setSelected(i == index);
                tab.setTextColor(i == index ? Color.parseColor("#222222") : Color.parseColor("#888888"));
                tab.getPaint().setFakeBoldText(i == index);
            }
            // This only scrolls when the strip's direct parent is a HorizontalScrollView. It
            // brings the tab's left edge to the left side.
            if (index >= 0 && index < mStrip.getChildCount() && mStrip.getParent() instanceof HorizontalScrollView) {
                ((HorizontalScrollView) mStrip.getParent()).smoothScrollTo(mStrip.getChildAt(index).getLeft(), 0);
            }
        }
    }
}
