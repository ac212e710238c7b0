/*
 * Lists past search keywords for NewsSearchFragment: each row shows a keyword, its delete icon
 * asks the fragment to remove that keyword, and tapping the row asks the fragment to search it.
 * Data enters only through appendData, which adds to the list and refreshes it. clearList empties
 * the list without a refresh, so the list view sees the change at the next appendData or notify
 * call. Every row gets the same layout params: Variable.WIDTH wide and 40 dip tall.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.NewsSearchFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.newssearch.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * This list is created here and never reassigned in this class, so the adapter always has a
     * list to add to.
     */
    private List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();

    private NewsSearchFragment mSearchFragment;

    private AbsListView.LayoutParams itempar;

    public SearchHistoryAdapter(Context context, NewsSearchFragment fragment) {
        mContext = context;
        mSearchFragment = fragment;
        // A single params object is built here and shared by all rows.
        itempar = new AbsListView.LayoutParams(Variable.WIDTH, Util.toDip(40));
    }

    public void appendData(List<SearchHistoryBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * There is no notifyDataSetChanged here, so callers normally follow this with appendData.
     */
    public void clearList() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup arg2) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_item, null);
            holder.search_history_list_item_title = (TextView) converView.findViewById(R.id.search_history_list_item_title);
            holder.search_history_list_item_delete = (ImageView) converView.findViewById(R.id.search_history_list_item_delete);
            // The holder is stored in the tag, so recycled rows skip the findViewById lookups.
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }

        final SearchHistoryBean bean = list.get(position);
        // A null entry leaves the recycled row's earlier text and listeners in place.
        if (bean != null) {
            holder.search_history_list_item_title.setText(bean.getKeyword());
            // Both listeners are replaced on each bind, so they capture the bean at this position.
            holder.search_history_list_item_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mSearchFragment.deleteFormHistory(bean.getKeyword());
                }
            });
            converView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getKeyword());
                }
            });
        }
        // Params are set on every bind because the row is inflated with a null parent.
        converView.setLayoutParams(itempar);
        return converView;
    }

    class ViewHolder {
        ImageView search_history_list_item_delete;
        TextView search_history_list_item_title;
    }
}
