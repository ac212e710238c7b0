/*
 * Uses one layout holding a history panel and a result list, switched by visibility. History rows
 * are SearchHistoryBean records in fdb, and showHistory reloads the adapter from the database
 * after every change. goSearchList stores the word in mKeyword and refreshes the result list.
 * onLoadMore, registered as that list's load callback, builds each page's request from mKeyword
 * and the adapter's row count. Hot words are fetched once, when the view is built.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.SearchHistoryAdapter;
import com.zenbefen.android.factory.adapter.SearchHotAdapter;
import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.newssearch.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The news search module (ui "NewsSearch"): before a search it shows the words searched before
 * (kept in the local database, the last first, each one deletable) and the hot words (module api
 * "hot_words"); a search (module api "search", with key, offset and count) lists the hits, page by
 * page, and a hit opens as a list item does. A word searched again moves to the top of the history.
 */
public class NewsSearchFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * The page size, sent as count. A page shorter than this turns off loading more.
     */
    private static final int COUNT = 20;

    private EditText mSearchEdit;
    private View mHistoryLayout;
    private ListViewLayout mResultList;
    private SearchHistoryAdapter mHistoryAdapter;
    private SearchHotAdapter mHotAdapter;
    private SearchResultAdapter mResultAdapter;
    private String mKeyword;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.news_search_fragment_layout, null);
        mSearchEdit = (EditText) mContentView.findViewById(R.id.search_edit);
        mHistoryLayout = mContentView.findViewById(R.id.search_history_layout);
        mContentView.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces is refused as empty.
                goSearchList(mSearchEdit.getText().toString().trim());
            }
        });
        mContentView.findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every history row is deleted one by one, then the emptied list is redrawn.
                for (SearchHistoryBean bean : fdb.findAll(SearchHistoryBean.class)) {
                    fdb.delete(bean);
                }
                showHistory();
            }
        });

        mHistoryAdapter = new SearchHistoryAdapter(mContext, this);
        ((ListView) mContentView.findViewById(R.id.search_history_list)).setAdapter(mHistoryAdapter);
        mHotAdapter = new SearchHotAdapter(mContext, this);
        ((GridView) mContentView.findViewById(R.id.search_hot_grid)).setAdapter(mHotAdapter);

        mResultList = (ListViewLayout) mContentView.findViewById(R.id.search_result_list);
        mResultAdapter = new SearchResultAdapter(mContext, sign,
                ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ff5252"), module_data);
        mResultList.setAdapter(mResultAdapter);
        mResultList.setListLoadCall(this);
        mResultList.setEmptyText("没有找到相关内容");

        showHistory();
        loadHotWords();
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", "搜索"));
    }

    private void showHistory() {
        // The list is copied before reversing, so the list findAll returned is not reordered.
        // Clearing and then refilling the adapter means each call shows exactly the stored rows.
        List<SearchHistoryBean> list = new ArrayList<>(fdb.findAll(SearchHistoryBean.class));
        Collections.reverse(list);
        mHistoryAdapter.clearList();
        mHistoryAdapter.appendData(list);
    }

    private void loadHotWords() {
        // With no error listener, a failed request leaves the hot grid as it was.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "hot_words"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                // An answer arriving after the fragment has left its activity is dropped.
                if (getActivity() == null || !ValidateHelper.isHogeValidData(mContext, t, false)) {
                    return;
                }
                try {
                    mHotAdapter.clearData();
                    mHotAdapter.appendData(SearchParseJson.getHotList(t));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /** Searches the word; an empty word is refused with a tip. */
    public void goSearchList(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入搜索关键字", 0);
            return;
        }
        mKeyword = keyword;
        mSearchEdit.setText(keyword);
        // All rows with this word are removed before one new row is saved. The word therefore
        // appears once, as the newest: history [a, b] searched for "a" again is stored as [b, a]
        // and shown as a, b.
        deleteStored(keyword);
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setKeyword(keyword);
        fdb.save(bean);
        showHistory();
        mHistoryLayout.setVisibility(View.GONE);
        mResultList.setVisibility(View.VISIBLE);
        // The history panel is hidden before the refresh starts, so the first page loads into the
        // visible result list.
        mResultList.onRefresh();
    }

    public void deleteFormHistory(String keyword) {
        deleteStored(keyword);
        showHistory();
    }

    private void deleteStored(String keyword) {
        for (SearchHistoryBean bean : fdb.findAll(SearchHistoryBean.class)) {
            // Comparison is exact and case-sensitive, so "News" and "news" are kept as separate
            // rows.
            if (keyword.equals(bean.getKeyword())) {
                fdb.delete(bean);
            }
        }
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // A refresh starts at 0. The next page starts at the number of rows already shown; with 20
        // rows the offset is 20.
        int offset = isRefresh ? 0 : mResultAdapter.getCount();
        String url;
        try {
            // The keyword is URL-encoded as UTF-8. If encoding throws, the method returns without
            // a request and the list is left in whatever state it was in.
            url = ConfigureUtils.getUrl(api_data, "search") + "&key=" + Util.enCodeUtf8(mKeyword)
                    + "&offset=" + offset + "&count=" + COUNT;
        } catch (java.io.UnsupportedEncodingException e) {
            return;
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The old hits are cleared only when an answer arrives, so a failed refresh
                    // keeps them on screen.
                    if (isRefresh) {
                        mResultAdapter.clearData();
                    }
                    if (ValidateHelper.isHogeValidData(mContext, t)) {
                        ArrayList list = SearchParseJson.getResultList(t);
                        mResultAdapter.appendData(list);
                        // Loading more stays on only after a full page: 20 hits enable it, 7 turn
                        // it off.
                        mResultList.getListView().setPullLoadEnable(list.size() >= COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when the data was rejected or parsing threw, so the list always
                // leaves its loading state on an answer.
                listView.showData(false);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listView.showFailure();
            }
        });
    }

    /** Back from the hits shows the history again; from the history it leaves the module. */
    @Override
    public void goBack() {
        // Which panel is visible decides whether back returns to the history or leaves the module.
        if (mHistoryLayout.getVisibility() != View.VISIBLE) {
            mResultList.setVisibility(View.GONE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            super.goBack();
        }
    }
}
