package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.List;

/**
 * My favourites (Go2Util's built-in outlink "shoucang"): the items saved on this device with the
 * favourite buttons (FavoriteUtil), the newest last as they were saved; a row opens its item again
 * by the outlink it was saved with.
 */
public class FavoriteActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_layout);
        // The list is read once here, so favourites saved while this page is open show only after
        // it is reopened.
        final List<FavorBean> favourites = fdb.findAll(FavorBean.class);
        String[] titles = new String[favourites.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = favourites.get(i).getTitle();
        }
        ListView list = (ListView) findViewById(R.id.favorite_list);
        // With no favourites the empty view shows in place of the list.
        list.setEmptyView(findViewById(R.id.favorite_empty));
        list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes favourites directly, which holds because titles has one entry
                // per bean, in the same order.
                Go2Util.goTo(mContext, "", favourites.get(position).getOutlink(), "", null);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.favorite_title));
    }
}
