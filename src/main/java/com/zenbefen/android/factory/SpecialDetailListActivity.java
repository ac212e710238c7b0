/*
 * Shows the content list of one special column, fetching pages by offset from the
 * special_column_content API. onCreate builds the list view and adapter, pads the list by the
 * configured card spacing and starts a refresh. initActionBar reads the title, column id and type
 * from the bundle. onLoadMore shows a cached copy when a refresh finds the list empty, then always
 * requests the network, replacing items on refresh and appending them on load-more.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpecialDetailListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.special.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

public class SpecialDetailListActivity extends BaseSimpleActivity implements DataLoadListener{

    private String title,id,specialType;
    private ListViewLayout mListView;
    private SpecialDetailListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext,null);
        adapter = new SpecialDetailListAdapter(mContext,null,fdb,specialType);
        // Card spacing from module_data defaults to 0 and is converted with Util.toDip; each value
        // pads both opposite sides.
        int corner_h = Util.toDip(ConfigureUtils.getMultiNum(module_data,"attrs/card_horizontal_space", 0));
        int corner_v = Util.toDip(ConfigureUtils.getMultiNum(module_data,"attrs/card_vertical_space", 0));
        mListView.setPadding(corner_h,corner_v,corner_h,corner_v);
        mListView.setAdapter(adapter);
        adapter.setModuleData(module_data);
        mListView.setEmptyImage(R.drawable.nodata_pic);
        // Registers this activity as the list's DataLoadListener, whose onLoadMore fetches the
        // pages.
        mListView.setListLoadCall(this);
        setContentView(mListView);
        // The first load is a refresh, so a cached page can show while the first page is
        // requested.
        onLoadMore(mListView,true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        title = bundle.getString("title");
        id = bundle.getString("id");
        specialType = bundle.getString("specialType");
        actionBar.setTitle((Util.isEmpty(title))?"":title);
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {

        // A refresh asks for the first page; loading more goes on from the items already shown.
        String url = ConfigureUtils.getUrl(api_data, "special_column_content")+"&special_column_id="+id+"&offset="+(isRefresh ? 0 : adapter.getCount());
        // The cache is consulted only when a refresh starts on an empty list and is keyed by the
        // exact URL, so only the offset 0 URL can match. A parse failure is caught and the request
        // below still runs.
        if(isRefresh && xListLayout.getAdapter().isEmpty()){
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if(dbListBean != null){
                try {
                    ArrayList<SpecialContent> items = SpecialListJsonUtil.getSpecialContent(dbListBean.getData());
                    adapter.clearData();
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    adapter.appendData(items);
                    xListLayout.showData(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Offset is fixed when the URL is built; with 20 items shown, a load-more asks for
        // offset=20 and its results are appended after them.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mListView.stopListRefresh(true);
                // Refresh indication stops before validation, so an invalid response leaves the
                // list unchanged but no longer refreshing.
                if(ValidateHelper.isHogeValidData(mContext,response)){
                    try {
                        ArrayList<SpecialContent> items = SpecialListJsonUtil.getSpecialContent(response);
                        if(isRefresh){
                            adapter.clearData();
                            // On refresh, cached items are cleared and the refresh time becomes
                            // the current time in milliseconds as a string.
                            xListLayout.setRefreshTime(System.currentTimeMillis()+"");
                        }
                        adapter.appendData(items);
                        mListView.showData(true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Any request error shows the failure state; items already in the adapter are not
                // cleared.
                mListView.showFailure();
            }
        });
    }
}
