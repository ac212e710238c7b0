/*
 * A tabbed pager that turns a list of tab entries into one child fragment per tab and hands those
 * fragments to the parent pager view. Callers set the tabs, the index, the listener and the
 * network list, then call show(), which rebuilds the fragments and the tab strip. onPageSelected
 * keeps index in step with the visible page, so the column sort popup opens on the current tab. A
 * tab's link goes through getBundle(String), which splits the sign from the query parameters and
 * pulls out a search value. getFragment asks the configured factory for a fragment, tries
 * columnDefaultLink next, and finally falls back to MixType3Fragment.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.mxulistcontainer.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.TagSortUtil2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

public class MXUListContainerDataList extends FragmentStatePagerView {

    /**
     * Rebuilt on every show(): one fragment per TagBean tab, or a single fragment for the default
     * link when there are no tabs.
     */
    private List<Fragment> fragments;
    private FinalDb fdb;
    private FragmentManager fm;
    private TagSortUtil2 sortUtil;
    private LinearLayout empty_view;
    private TagSortUtil2.ITagSort2 listener;
    /**
     * TagBeans of the current tabs in display order; cleared and refilled by show() and handed to
     * the sort popup.
     */
    private List<TagBean> tagBeans;
    /**
     * Selected tab position, written by setIndex and onPageSelected; show() treats 0 as unset and
     * uses dynamicChangeIndex instead.
     */
    public int index;
    private List<TabData> tabs;
    private int dynamicChangeIndex;
    private ColumnStyleEnum columnStyleEnum;
    /**
     * Tab bar height from attrs/columnHeight (default 35), used as the pager's top padding and in
     * the action-bar style offset.
     */
    private int tagHeight;
    private String columnDefaultLink;

    /**
     * Bottom menu height; stays 0 unless the main UI is tabbed and the module is not a "more"
     * module, and is passed to each child as BottomHeight.
     */
    private int menuHight = 0;
    /**
     * Forwarded to the sort popup every time openColumnSort runs.
     */
    private List<TagBean> net_list = new ArrayList<TagBean>();

    public MXUListContainerDataList(Context mContext, Map<String, String> module_data, HogeActionBar actionBar,
                                    FragmentManager fm, FinalDb fdb, ColumnStyleEnum columnStyleEnum) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.fm = fm;
        this.fdb = fdb;
        this.columnStyleEnum = columnStyleEnum;
        tagBeans = new ArrayList<>();
        tagHeight = ConfigureUtils.getMultiNum(module_data, "attrs/columnHeight", 35);
        // Pads the pager's top by the tab height so page content starts below the tab strip.
        getViewPager().setPadding(0, Util.toDip(tagHeight), 0, 0);
        empty_view = (LinearLayout) tabPagerView.findViewById(R.id.empty_view);

        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(module_data.get("sign"))) {
            // menuActualHeight wins; menuHeight is the fallback, and 0 is used when neither is
            // set.
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));
        }
        // Used when there are no tabs, when a tab's link is empty, or when a tab's link yields no
        // fragment.
        columnDefaultLink = ConfigureUtils.getMultiValue(module_data, "attrs/columnDefaultLink", "");
        initColumnStyle();
    }

    public void setNetList(List<TagBean> net_list) {
        this.net_list = net_list;
    }

    /**
     * 设置tab样式
     */
    private void initColumnStyle() {
        switch (columnStyleEnum) {
            case StyleInActionBar:
                Util.setVisibility(actionBar, View.GONE);
                // With the action bar hidden, the view is padded by 45 minus the tab height; with
                // the default 35 that is Util.toDip(10).
                setPadding(0, Util.toDip(45 - tagHeight), 0, 0);
                break;

            default:
                break;
        }
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void show() {
        if (tabs == null) {
            tabs = new ArrayList<TabData>();
        }
        fragments = new ArrayList<>();
        tagBeans.clear();
        // With no tabs, one fragment is built for the default link and tagBeans stays empty, so
        // the sort popup gets an empty list.
        if (tabs.size() == 0) {
            TagBean tagBean = new TagBean();
            tagBean.setLinkUrl(columnDefaultLink);
            fragments.add(getFragment(tagBean));

        } else {
            int l = tabs.size();
            for (int i = 0; i < l; i++) {
                // Tabs whose tag is not a TagBean get no fragment, so fragments can be shorter
                // than tabs.
                if (tabs.get(i).getTag() instanceof TagBean) {
                    TagBean tagBean = (TagBean) tabs.get(i).getTag();
                    tagBeans.add(tagBean);
                    fragments.add(getFragment(tagBean));
                }
            }
        }

        setViews(fragments, fm);
        // An index of 0 counts as unset, so an explicit 0 cannot override a nonzero
        // dynamicChangeIndex.
        tabLayout.setTags(index == 0 ? dynamicChangeIndex : index, tabs);
    }

    protected void dynamicChangeTab(int index) {
        tabLayout.updateTagsView(index);
    }

    public void setTabListener(TagSortUtil2.ITagSort2 listener) {
        this.listener = listener;
    }

    @Override
    protected void openColumnSort() {
        // An existing popup that is hidden gets the current tags and index before it is updated; a
        // visible one keeps its list.
        if (sortUtil != null && !sortUtil.stateIsShow()) {
            sortUtil.setTagList(tagBeans, index);
        }

        if (sortUtil == null) {
            // The popup is created on first use; the module sign defaults to "news".
            sortUtil = new TagSortUtil2(tagBeans, empty_view, mContext, index, listener, fdb, ConfigureUtils.getMultiValue(module_data, "sign", "news"));
            sortUtil.setHeaderView(tab_right_sort, tab_sort_top_layout, viewPager);
            sortUtil.initPopWindow();
        }

        sortUtil.update(true, index);
        sortUtil.setNetList(net_list);
    }

    public void reSetSortColumnDragBase() {
        if (sortUtil != null && sortUtil.stateIsShow()) {
        }
    }

    public void setDynamicChangeTabIndex(int dynamicChangeIndex) {
        this.dynamicChangeIndex = dynamicChangeIndex;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Stored so that openColumnSort and the next show() start from the page the user is on.
        this.index = position;
    }

    private Fragment getFragment(TagBean bean) {
        Fragment fragment = null;
        String linkUrl = bean.getLinkUrl();

        Bundle bundle = getBundle(bean);
        fragment = ConfigureUtils.getFragment(bundle);
        // If the tab's link gives no fragment and a default link is configured, the default link's
        // bundle is tried. That bundle is kept for the fallback below.
        if (fragment == null && !Util.isEmpty(columnDefaultLink)) {
            bundle = getBundle(columnDefaultLink);
            fragment = ConfigureUtils.getFragment(bundle);
        }

        if (fragment == null) {
            bundle.putString("HIDE_ACTIONBAR", "1");
            // The http test uses the tab's own link even when the bundle came from the default
            // link, and it overwrites any mxu_params that getBundle set.
            if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http")) {
                bundle.putString("mxu_params", "mxu_outlink");
            }
            fragment = new MixType3Fragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    private Bundle getBundle(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            linkUrl = columnDefaultLink;
        }
        if (linkUrl.startsWith("mxuinner://")) {
            linkUrl = linkUrl.replace("mxuinner://", "");
        }
        Bundle bundle = new Bundle();
        String sign = linkUrl;
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("?")) {
            String[] array = linkUrl.split("\\?");
            if (array.length > 1 && !TextUtils.isEmpty(array[1])) {
                String params = array[1];
                if (params.contains("search=")) {
                    // The trailing "&" lets the non-greedy group end even when search is the last
                    // parameter.
                    Matcher m = Pattern.compile("search=(.*?)&").matcher(params + "&");
                    if (m.find() && !TextUtils.isEmpty(m.group(1))) {
                        bundle.putString("searchSign", m.group(1));
                        params = params.replace("search=" + m.group(1), "");
                    }
                }
                bundle.putString("mxu_params", params);
            }
            // The sign is everything before the first '?'; a link without '?' is used whole as the
            // sign.
            sign = array[0];
        }
        bundle.putString("sign", sign);

        bundle.putString("HIDE_ACTIONBAR", "1");
        bundle.putString("isFromMXUListContainer", "1");
        bundle.putInt("BottomHeight", Util.toDip(menuHight));

        return bundle;
    }


    /**
     * Adds the second-column query for tabs flagged "1". For example, id 12 and name Sports give
     * "fid=12&name=Sports".
     */
    private Bundle getBundle(TagBean bean) {
        Bundle bundle = getBundle(bean.getLinkUrl());
        if ("1".equals(bean.getHaveSecondColumn())) {
            bundle.putString("SecondColumnParams", "fid=" + bean.getId() + "&name=" + bean.getName());
        }

        return bundle;
    }
}
