/*
 * Lists comments in a ListViewLayout. onCreate builds the list with a MyCommentAdapter tied to
 * this sign, sets its empty text and picture, and requests the first page itself. Every later page
 * or refresh comes back through onLoadMore, which hands loadPage the userInfo/comment address, the
 * page size and the bean class.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.MyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MyCommentBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.ListViewLayout;


/**
 * My comments (Go2Util's built-in outlink "pinglun", after login): the comments I wrote, paged
 * from userInfo/comment; a row opens the article it is on (MyCommentAdapter).
 */
public class MyCommentActivity extends BaseSimpleActivity implements DataLoadListener {

    /** Page size; a shorter page is the last one. */
    private static final int PAGE_COUNT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListViewLayout listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new MyCommentAdapter(mContext, sign));
        listViewLayout.setEmptyText(getString(R.string.user_no_comment));
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        setContentView(listViewLayout);
        // The first page is requested directly here, as a refresh, because nothing else in
        // onCreate starts a load.
        onLoadMore(listViewLayout, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_my_comment));
    }

    @Override
    public void onLoadMore(DataListView listView, boolean isRefresh) {
        // Refreshing and paging use the same address; only isRefresh tells loadPage which one is
        // wanted.
        loadPage(listView, isRefresh, ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment"), PAGE_COUNT, MyCommentBean.class);
    }
}
