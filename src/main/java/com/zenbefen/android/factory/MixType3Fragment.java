/*
 * Shows a paged news list for one column, with optional sub-tag tabs, ads and a search header.
 * Each page comes from onLoadMore. A refresh resets the offset, fetches the column's ads into
 * adBeans, shows any cached page stored under the same URL, then requests the page, caches the
 * response under that URL and replaces the list. A load-more derives the offset from the adapter
 * count minus the ads and appends the results. The fragment stays registered with EventUtil until
 * onDestroy and reloads on a matching "mxucontainer_refresh" event.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.MXUDataAdapterType3;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.GuideDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixType3Fragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout mListView;
    private Map<String, String> list_data;
    private MXUDataAdapterType3 adapter;
    private String searchSign;
    /**
     * Ads fetched on refresh; their count is subtracted from the adapter count when computing the
     * next page offset.
     */
    private ArrayList<NewsBean> adBeans = new ArrayList<>();
    private int offset;
    /**
     * Value returned by NewsJsonUtil.getLoadedId after each parse and passed into the next parse;
     * cleared on refresh.
     */
    private String loadedId = "";
    private String secondColumnParams;

    private String adUrl;
    private int bottomMargin;
    private int isVodTypeTwo;
    /**
     * Rebuilt from "content_url" on every onLoadMore call; callbacks use a final copy instead of
     * this field.
     */
    String url;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        secondColumnParams = getArguments().getString("SecondColumnParams");
        // The second layout flag is 1 only when SecondColumnParams is present. The bottom height
        // comes from the arguments.
        mListView = new ListViewLayout(mContext, null, TextUtils.isEmpty(secondColumnParams) ? 0 : 1,
                getArguments().getInt
                ("BottomHeight"));
        searchSign = getArguments().getString("searchSign");

        mListView.setModule_data(module_data);
        // Must run before the adapter is built, because list_data and isVodTypeTwo are passed to
        // it.
        initModuleData();

        adapter = new MXUDataAdapterType3(mContext, null, fdb, isVodTypeTwo);
        adapter.setModuleData(module_data, list_data);
        adapter.setShouldShowSlideTitle(ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1"));
        mListView.setAdapter(adapter);
        mListView.setListLoadCall(this);
        mListView.setEmptyImage(R.drawable.nodata_pic);

        if (!TextUtils.isEmpty(searchSign)) {
            addNewsSearchLayout(mListView.getListView());
        }

        EventUtil.getInstance().register(this);

        mContentView = mListView;

        // Sub-tags are requested asynchronously; once set, onLoadMore uses the selected tag's
        // column.
        if (!TextUtils.isEmpty(secondColumnParams)) {
            loadSubTag(mListView, secondColumnParams);
        }
        // With mxu_param "mxu_outlink" no first page is requested here.
        if (!TextUtils.equals(mxu_param, "mxu_outlink"))
            onLoadMore(mListView, true);

        GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(this.getClass().getName()));

        return mListView;
    }

    private void initModuleData() {
        // list_data is null when there is no module_data.
        list_data = module_data != null ? ConfigureUtils.toMap(module_data.get("_listStyleSet")) : null;
        isVodTypeTwo = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "navToNewVodDetail", 0);
    }


    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        final String adColumnId;
        url = ConfigureUtils.getUrl(api_data, "content_url");
        if (isRefresh)
            loadedId = "";
        // With a selected sub-tag, its id and UTF-8 encoded name go into the query. If encoding
        // fails, the name stays empty.
        final TagBean subtag = xListLayout.getSubTag();
        if (subtag != null) {
            final String column_id = subtag.getId();
            String column_name = "";
            try {
                column_name = Util.enCodeUtf8(subtag.getName());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = url + "&column_id=" + column_id + "&column_name=" + column_name;
            adColumnId = column_id;
        } else {
            // Without a selected sub-tag, nothing is requested when sub-tags are configured or the
            // action bar is hidden, unless mxu_param is set.
            if (!TextUtils.isEmpty(secondColumnParams) && TextUtils.isEmpty(mxu_param)) {
                return;
            }
            if (hide_actionBar && TextUtils.isEmpty(mxu_param)) {
                return;
            }
            url = url + "&" + mxu_param;
            adColumnId = getColumnId();
        }

        if (isRefresh) {
            offset = 0;
            // Ads are requested only for a non-empty column id. Failures are ignored and leave the
            // previous adBeans in place. This request is not ordered against the list request
            // below.
            if (!TextUtils.isEmpty(adColumnId)) {
                adUrl = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid="
                        + adColumnId;
                mDataRequestUtil.request(adUrl, new DataRequestUtil.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                            ArrayList<NewsBean> ad = NewsJsonUtil.getNewsAdBeanList(fdb, response);
                            adBeans.clear();
                            adBeans.addAll(ad);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                    }

                });
            }
        } else {
            // Ads count as adapter rows, so for example 25 rows with 5 ads gives offset 20.
            int adSize = adBeans.size();
            offset = mListView.getAdapter().getCount() - adSize;
        }

        // The offset is part of the URL, so each page has its own cache key.
        url = url + "&offset=" + offset;
        if (isRefresh) {
            //  先读缓存
            DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (bean != null)// 如果有缓存
            {
                ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, bean.getData(),
                        offset, "");
                adapter.clearData();
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
                xListLayout.setRefreshTime(bean.getSave_time());
                adapter.appendData(newItems);
                xListLayout.showData(false);
            }
        }

        // Final copies keep this call's URL and offset for the callback even if another onLoadMore
        // changes the fields meanwhile.
        final String requestUrl = url;
        final int requestOffset = offset;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(requestUrl, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    // Invalid data shows the failure view only when the list is empty; rows
                    // already shown are kept.
                    if (mListView.getAdapter().getCount() == 0) {
                        mListView.showFailure();
                    }
                } else {
                    if (isRefresh)
                        loadedId = "";
                    ArrayList<NewsBean> newItems = NewsJsonUtil.getNewsBeanList(fdb, response, requestOffset, loadedId);
                    loadedId = NewsJsonUtil.getLoadedId();

                    // Every valid page, including later ones, is stored under its own URL with the
                    // offset.
                    Util.save(fdb, DBListBean.class, response, requestUrl);
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getString(R.string.mix_no_more_data), 0);
                        } else {
                            mListView.showEmpty();
                        }
                    } else {
                        if (!isRefresh) {
                            // Ads are set again only on refresh; appended pages clear the ad bean.
                            adapter.setAdBean(null);
                        } else {
                            adapter.clearData();
                            mListView.updateRefreshTime();
                            adapter.setAdBean(adBeans);
                        }
                        adapter.appendData(newItems);
                        mListView.showData(true);
                    }
                    // Load-more stays enabled only when a page returned at least 20 items, e.g. 12
                    // items disables it.
                    mListView.setPullLoadEnable(newItems.size() < 20 ? false : true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mListView.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Splits mxu_param on "&" and takes the id only when there are exactly two parts, e.g.
     * "a=1&column_id=42" gives "42". Otherwise, or when mxu_param is empty, it returns null.
     */
    private String getColumnId() {
        if (TextUtils.isEmpty(mxu_param))
            return null;

        String column_id = null;
        String[] param = mxu_param.split("&");
        if (param.length == 2) {
            column_id = param[1].replace("column_id=", "");
            column_id += "";
        }

        return column_id;
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        String gotoType = TextUtils.isEmpty(mxu_param) ? "mxuinner://" + sign : "mxuinner://" + sign + "?" + mxu_param;
        if (EventUtil.isEvent(event, gotoType, "mxucontainer_refresh")) {// 支持列表刷新
            mListView.firstLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Requests tags from the module's api "column_url" with the given params appended. A non-empty
     * result becomes one tab per tag, labelled by its name, with the first tab selected. No error
     * listener is passed.
     */
    private void loadSubTag(final DataListView listView, String params) {
        String subTagUrl = ConfigureUtils.getUrl(module_data != null ? ConfigureUtils.toMap(module_data.get
                ("api")) : null, "column_url", null) + "&" + params;
        mDataRequestUtil.request(subTagUrl, new DataRequestUtil.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> tag_list = JsonUtil.getTagBeanList(response);
                if (tag_list != null && tag_list.size() > 0) {
                    List<TabData> datas = new ArrayList<>();
                    for (int i = 0; i < tag_list.size(); i++) {
                        datas.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
                    }
                    listView.setSubTagDates(datas, 0, 0);
                }
            }
        }, null);
    }

    /**
     * Adds a 35 dp header showing today's date and weekday. Tapping it opens the target built from
     * searchSign.
     */
    private void addNewsSearchLayout(final XListView listView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_search_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, Util.toDip(35));
        view.setLayoutParams(params);

        listView.setExtraHeaderView(view, Util.toDip(35), 0);

        TextView timeText = (TextView) view.findViewById(R.id.time_text);
        timeText.setText(DataConvertUtil.getNowTime("MM月dd日") + " " + DataConvertUtil.getNowWeek());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
            }
        });
    }
}
