/*
 * Shows a pull-to-refresh list of news items with ads spliced in, and adds a share button to the
 * action bar that shares the first item of the latest refresh. Building the view first requests
 * the ad list. When that request fails, returns invalid data or parses successfully, it starts a
 * refresh through onLoadMore, so the ads are known before the first page is placed. onLoadMore
 * shows a cached page while the list is still empty, then fetches a page from the network, and
 * sortList inserts ads at their absolute positions before the page is appended. The insertNum
 * counter tracks inserted ads so that paging offsets count only news items.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.NewsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.GuideDialog;

import java.util.ArrayList;

public class MixType5Fragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * 菜单列数
     */
    public static final int MENU_COLUMN = 4;
    private ListViewLayout listView;
    public static final int DETAULT_COUNT = 20;
    private NewsAdapter adapter;
    /**
     * Holds the current page of news items and is replaced by each parse; after sortList it also
     * holds the ads inserted into that page.
     */
    private ArrayList<NewsBean> list = new ArrayList<>();
    /**
     * Ads from the ad_news request. It stays empty if that request fails or returns invalid data,
     * and then sortList inserts nothing.
     */
    private ArrayList<NewsBean> adList = new ArrayList<>();
    /**
     * Item shared by clickOnShare. It starts as an empty bean and becomes the first news item of
     * each non-empty refresh, whether cached or fresh, and is set before any ad is inserted.
     */
    private NewsBean newsBean = new NewsBean();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.default_listview_layout, null);
        // Background comes from the globalBackground config entry, falling back to #eeeeee.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "globalBackground", "#eeeeee"));
        // Only the ad request is issued here; its response, not this method, starts the first page
        // load.
        getTimeChain();
        initListView();
        GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.mix_share);
        imageView.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
        // MENU_COLUMN doubles as the menu id, so onMenuClick recognises this button by the same
        // constant.
        actionBar.addMenu(MENU_COLUMN, imageView);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_COLUMN:
                clickOnShare();
                break;
        }
    }

    /**
     * Builds share text from the brief, cut to 25 characters, followed by the share client name.
     * For example, a 40-character brief keeps its first 25 characters, and an empty or null brief
     * leaves only the client name.
     */
    private void clickOnShare() {
        if (newsBean != null) {
            String content = newsBean.getBrief();
            if (!TextUtils.isEmpty(content)) {
                content = content.length() > 25 ? content.substring(0, 25) : content;
            } else {
                content = "";
            }
            content = content + ConfigureUtils.getShareClientName();
            // An empty content URL falls back to Variable.SHARE_URL_DEFAULT, so the query step
            // below still runs unless that default is empty too.
            String url = Util.isEmpty(newsBean.getContent_url()) ? Variable.SHARE_URL_DEFAULT : newsBean.getContent_url();
            String title = TextUtils.isEmpty(newsBean.getTitle()) ? "" : newsBean.getTitle();
            String imgUrl = newsBean.getImgUrl();
            if (!TextUtils.isEmpty(url)) {
                // A URL that already has a query string gets the parameters joined with '&',
                // otherwise with '?'. Either way the column id of newsBean is appended as id.
                if (url.contains("?")) {
                    url += "&_hgOutLink=chain/chainlist&id=" + newsBean.getColumn_id();
                } else {
                    url += "?_hgOutLink=chain/chainlist&id=" + newsBean.getColumn_id();
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putString("module", sign);
            bundle.putString("title", title);
            bundle.putString("content_url", url);
            bundle.putString("pic_url", imgUrl);
            Go2Util.goShareActivity(mContext, content, bundle, null);
        }
    }

    private void initListView() {
        listView = (ListViewLayout) mContentView.findViewById(R.id.listView);
        listView.getmRequestLayout().setVisibility(View.VISIBLE);
        int paddingTop = 0;
        // Under the tabbed main UI, and only when ConfigureUtils.isMoreModule(sign) is false, the
        // list top is padded by menuActualHeight, falling back to menuHeight and then to 0.
        if (ConfigureUtils.getMainUI() == MainUI.tabbed && !ConfigureUtils.isMoreModule(sign)) {
            paddingTop = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));
        }

        listView.getListView().init(0, paddingTop);
        // The layout calls back into onLoadMore for refresh and paging.
        listView.setListLoadCall(this);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new NewsAdapter(fdb,module_data, mContext, list);
        listView.setAdapter(adapter);

        listView.setEmptyText(getString(R.string.mix_no_data));
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Paging stays off until a network page whose size reaches DETAULT_COUNT arrives.
        listView.getListView().setPullLoadEnable(false);
    }

    private void getTimeChain() {
        String url = ConfigureUtils.getUrl(api_data, "ad_news");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                        // Invalid ad data still starts the news refresh, with adList left as it
                        // was.
                        onLoadMore(listView, true);
                    } else {
                        try {
                            // If parsing throws, the exception is caught and the refresh below is
                            // skipped.
                            adList = NewsJsonUtil.getNewsAdBeanList(fdb,jsonStr);
                            onLoadMore(listView, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed ad request still loads the news, just without ads.
                onLoadMore(listView, true);
            }
        });
    }


    /**
     * Number of ads inserted into the adapter since the last refresh. It is reset to 0 at each
     * refresh before ads are spliced in again.
     */
    private int insertNum = 0;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            //插入的广告不计入偏移量
            offset = adapter.getCount() - insertNum;
        }
        final String url = ConfigureUtils.getUrl(api_data, "time_chain") + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // The cached page is read only on a refresh with an empty adapter. Its key is the full URL
        // at offset 0, the same key the success handler saves under.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                try {
                    list = NewsJsonUtil.getNewsBeanList2(fdb, dbListBean.getData(),"");
                    // An empty cached list makes get(0) throw; the exception is caught, newsBean
                    // keeps its old value, and the steps below still run.
                    newsBean = list.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                insertNum = 0;
                // Clearing first matters because sortList measures ad positions from
                // adapter.getCount(), which is 0 here.
                adapter.clearData();
                sortList(list, adList);
                adapter.appendData(list);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(false);
            }
        }

        // The network request runs even after a cached page is shown, and on success a refresh
        // replaces that page.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, jsonStr)) {
                        // Returning here still reaches the finally block, so showData(true) runs.
                        return;
                    }
                    if (isRefresh) {
                        insertNum = 0;
                        // Only refresh responses are cached, under the same offset-0 URL key read
                        // above.
                        Util.save(fdb, DBListBean.class, jsonStr, url);
                    }
                    try {
                        list = NewsJsonUtil.getNewsBeanList2(fdb, jsonStr,"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != list && list.size() == 0) {
                        if (isRefresh) {
                            insertNum = 0;
                            adapter.clearData();
                        }

                        // An empty page while paging means the end: a toast is shown and
                        // pull-to-load is turned off.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getString(R.string.mix_no_more_data), 0);
                            listView.getListView().setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            newsBean = list.get(0);
                            insertNum = 0;
                            // Clearing before sortList makes ad positions count from row 0 again.
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        sortList(list, adList); //插入广告
                        adapter.appendData(list);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // The size tested here includes ads that sortList just added, so 18 items
                        // plus 2 ads still keep paging on.
                        listView.getListView().setPullLoadEnable(list.size() >= DETAULT_COUNT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    listView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A toast appears only when offline or when the error text is empty; other errors
                // only show the failure state.
                xListLayout.showFailure();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                } else if (TextUtils.isEmpty(error)) {
                    CustomToast.showToast(mContext, R.string.error_connection, 100);
                }

            }
        });
    }

    /**
     * Treats each ad's getAdPos() as an absolute row across all pages, and takes position as adPos
     * minus the rows already in the adapter. With 20 rows shown and a new page of 20, adPos 25
     * gives 5 and is inserted at index 5, adPos 40 gives 20 and is appended, and adPos 10 gives
     * -10 and is skipped. count is fixed before the loop, so inserts don't widen the accepted
     * range. Each inserted ad adds one to insertNum, and the method must run before appendData.
     */
    private void sortList(ArrayList<NewsBean> list, ArrayList<NewsBean> adList) {
        int count = list.size();
        for (int i = 0; i < adList.size(); i++) {
            NewsBean adNewsBean = adList.get(i);
            int position = adNewsBean.getAdPos() - adapter.getCount();
            if (position == count) {
                insertNum++;
                list.add(adNewsBean);
            } else if (position < count && position >= 0) {
                insertNum++;
                list.add(position, adNewsBean);
            }

        }
    }


}
