/*
 * Hosts a MXUListContainerDataList and loads the tab list it shows. When a local city is
 * configured, a locate request first fixes that city's tab, and loadTab runs after it whether the
 * request succeeds or fails. loadTab shows any cached tab JSON from the database at once, then
 * requests the same URL, saves the result and applies it again. Each pass inserts the local tab,
 * gives the pager an unsorted copy as the network list, reorders the tabs through ColumnSortUtil,
 * then calls setTagsToView and show(). The sort popup reports back through listener, which
 * replaces the tabs and scrolls to the chosen one.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.mxulistcontainer.R;
import com.zenbefen.android.factory.util.ColumnSortUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.TagSortUtil2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MXUListContainerFragment extends BaseSimpleFragment {
    private MXUListContainerDataList dataView;
    /**
     * Tabs in display order, after sorting; setTagsToView builds the pager's tabs from this list.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * Built from the same JSON but never sorted; it holds a clone of the local tag, so the two
     * lists do not share that object.
     */
    private ArrayList<TagBean> net_list;
    private ColumnSortUtil sortUtil;
    private String columnLocalCity;
    private TagBean localTag;
    /**
     * One-based insert position of the local tab; a value of 0 or less, or no local tag, skips the
     * insert.
     */
    private int localTagIndex = 1;//本地默认位置
    private String defaultSign = "";//本地频道默认地址
    private ColumnStyleEnum columnStyleEnum;
    private String subscribeSign;
    /**
     * A tab position chosen in the sort popup, waiting to be applied; -1 means none is pending.
     */
    private int currentIndex = -1;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView;
        mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        initModuleData();
        // initModuleData must run first because columnStyleEnum is read here.
        dataView = new MXUListContainerDataList(mActivity, module_data, actionBar, getChildFragmentManager(), fdb, columnStyleEnum);
        dataView.setTabListener(listener);
        dataView.setDynamicChangeTabIndex(index);//根据此参数决定一开始显示第几个Tab
        mContentView.addView(dataView);

        sortUtil = new ColumnSortUtil(fdb, sign);
        if (TextUtils.isEmpty(columnLocalCity)) {
            loadTab();
        } else {
            // Tab loading waits until the local tab has been set up.
            loadLocateTab();
        }
        return mContentView;
    }

    private void initModuleData() {
        columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/columnLocalCity", "");
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "subscribeSign", "");
        columnStyleEnum = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiNum(module_data, "attrs/columnStyle2", 0));
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    protected void dynamicChangeTab() {
        dataView.dynamicChangeTab(index);
    }

    /*
     * 加载本地频道
	 */
    private void loadLocateTab() {
        String[] columnInfo = columnLocalCity.split("\\|");
        String defaultcity = "";//默认频道名称
        try {
            // A bad number leaves localTagIndex at 1, and the empty catch moves on.
            localTagIndex = Integer.valueOf(columnInfo[0]);
            if (TextUtils.isEmpty(defaultcity)) {
                defaultcity = columnInfo[1];
            }
        } catch (Exception e) {
        }

        // The configured name is only used when no district name has been set globally.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME))
            Variable.LOCATION_DISTRICT_NAME = defaultcity;

        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");
        localTag.setIs_dy("1");
        try {
            if (columnInfo.length > 1) {
                defaultSign = columnInfo[2];
            }
            localTag.setLinkUrl("mxuinner://" + defaultSign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The locate request sends the district name; a valid reply replaces the local tab's id
        // and name with those of the first array element.
        String url = ConfigureUtils.getUrl(api_data, "locate_column", null);
        url = url + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext, response)) {

                    try {
                        JSONObject cityobj = new JSONArray(response).getJSONObject(0);
                        localTag.setId(JsonUtil.parseJsonBykey(cityobj, "id"));
                        localTag.setName(JsonUtil.parseJsonBykey(cityobj, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                loadTab();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                loadTab();
            }
        });

    }

    /**
     * 加载数据，初始化Fragment的Url
     */
    public void loadTab() {
        // The URL doubles as the database cache key.
        String url = ConfigureUtils.getUrl(api_data, "column_url", null) + "&fid=" + ConfigureUtils.getMultiValue(module_data, "column_id", "");
        //先查看是否之前有数据
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        // Cached tabs are shown immediately; the network request below still runs and replaces
        // them.
        if (bean != null) {
            try {
                tag_list = JsonUtil.getTagBeanList(bean.getData());
                net_list = JsonUtil.getTagBeanList(bean.getData());
                if (localTagIndex > 0 && localTag != null) {
                    // Position 1 inserts at the front. A position past the end of the list throws,
                    // and the empty catch then skips showing the cache.
                    tag_list.add(localTagIndex - 1, localTag);
                    net_list.add(localTagIndex - 1, localTag.clone());
                }
                dataView.setNetList(net_list);

                // The reorder takes the openColumnSort attribute, the local tag and subscribeSign
                // into account.
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, ConfigureUtils.getMultiNum(module_data, "attrs/openColumnSort", 0), localTag, subscribeSign);
                setTagsToView();
                dataView.show();
            } catch (Exception e) {
            } finally {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        // On invalid data, the pager is still shown with whatever tabs it already
                        // has, or the default link.
                        dataView.show();
                        return;
                    }
                    // Saved before parsing, so the next cache read finds this response.
                    Util.save(fdb, DBListBean.class, t, url);
                    tag_list = JsonUtil.getTagBeanList(t);
                    net_list = JsonUtil.getTagBeanList(t);
                    if (localTagIndex > 0 && localTag != null) {
                        tag_list.add(localTagIndex - 1, localTag);
                        net_list.add(localTagIndex - 1, localTag.clone());
                    }
                    dataView.setNetList(net_list);
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, ConfigureUtils.getMultiNum(module_data, "attrs/openColumnSort", 0), localTag, subscribeSign);
                    setTagsToView();
                    dataView.show();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mRequestLayout.setVisibility(View.GONE);
                    mLoadingFailureLayout.setVisibility(View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                mRequestLayout.setVisibility(View.GONE);
                // With no tabs, the failure layout is shown only when openColumn is "1" (the
                // default); otherwise the pager falls back to its default link.
                if (tag_list == null || tag_list.size() == 0) {
                    if (TextUtils.equals("1", ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1"))) {
                        ValidateHelper.showFailureError(mActivity, error);
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataView.show();
                    }
                } else {
                    dataView.show();
                }
            }
        });
    }

    /**
     * 设置Tabs
     */
    private void setTagsToView() {
        if (tag_list == null) {
            tag_list = new ArrayList<>();
        }
        // With no network tabs, a single tab is made from the module's name and column_id. The tab
        // bar is disabled and openColumn is set to "0", so a later request error shows the pager
        // instead of the failure layout.
        if (tag_list.size() == 0) {
            //如果没有设置网络频道的时候 至少给一个默认频道
            TagBean def = new TagBean();
            def.setName(module_data.get("name"));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put("attrs/openColumn", "0");
            dataView.enableTabBar(false);
            tag_list.add(def);
        }

        List<TabData> datas = new ArrayList<TabData>();
        for (int i = 0; i < tag_list.size(); i++) {
            datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
        }
        dataView.setTabs(datas);
        // A pending position from the sort popup is applied once and then cleared.
        if (currentIndex != -1) {
            dataView.setIndex(currentIndex);
            currentIndex = -1;
        }
    }


    /**
     * 频道排序后的回调
     */
    TagSortUtil2.ITagSort2 listener = new TagSortUtil2.ITagSort2() {
        @Override
        public void callBack(ArrayList<TagBean> list, final int index) {
            // An index of -1 means the popup closed without choosing a tab.
            if (index != -1) {

                currentIndex = index;
                // A non-empty list replaces the tabs and rebuilds the pager; the chosen index is
                // then read from tag_list.
                if (list != null && !list.isEmpty()) {
                    tag_list.clear();
                    for (TagBean tagBean : list) {
                        tag_list.add(tagBean);
                    }
                    setTagsToView();
                    dataView.show();
                }
                TagBean tagBean = tag_list.get(index);
                // Posts a refresh event keyed by the chosen tab's link URL.
                EventUtil.getInstance().post(tagBean.getLinkUrl(), "mxucontainer_refresh", null);
                //延迟600ms切换页面
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 600 ms later on mHandler and scrolls to the chosen tab with
                        // animation.
                        dataView.getViewPager().setCurrentItem(index, true);
                    }
                }, 600);
            }
        }
    };
}
