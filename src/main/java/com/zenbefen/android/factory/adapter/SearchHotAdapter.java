/*
 * Shows hot search terms in rows half of Variable.WIDTH wide and 35 dip tall. Each row has the
 * term's name and a rank badge, and tapping the row asks NewsSearchFragment to search that name.
 * setIndexBg picks the badge color: ranks 1, 2 and 3 each get their own color, and every other
 * rank gets a gray. Entries come from DataListAdapter's items and must be SearchHotBean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.NewsSearchFragment;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.newssearch.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SearchHotAdapter extends DataListAdapter {

    private Context mContext;

    private NewsSearchFragment mSearchFragment;

    private AbsListView.LayoutParams itempar;

    public SearchHotAdapter(Context context, NewsSearchFragment fragment) {
        this.mContext = context;
        mSearchFragment = fragment;
        // The params are built once and applied to every row on each bind.
        itempar = new AbsListView.LayoutParams(Variable.WIDTH / 2, Util.toDip(35));
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewgroup) {
        ViewHolder holder;
        if (converView == null) {
            holder = new ViewHolder();
            converView = LayoutInflater.from(mContext).inflate(R.layout.search_history_hot_item, null);
            holder.search_history_hot_item_index = (TextView) converView.findViewById(R.id.search_history_hot_item_index);
            holder.search_history_hot_item_title = (TextView) converView.findViewById(R.id.search_history_hot_item_title);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Params are set before binding because the row is inflated with a null parent.
        converView.setLayoutParams(itempar);

        final SearchHotBean bean = (SearchHotBean) items.get(position);
        // A null entry keeps the recycled row's earlier name, badge and listener.
        if (bean != null) {
            holder.search_history_hot_item_title.setText(bean.getName());
            setIndexBg(bean.getIndex(), holder.search_history_hot_item_index);
            converView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getName());
                }
            });
        }

        return converView;
    }

    /**
     * Builds a new rounded drawable on each call, with 4 dip corners, and writes the rank as the
     * badge text. For example, index 2 selects the second color and shows "2". Index 0 or 7 falls
     * to the default gray.
     */
    private void setIndexBg(int index, TextView tv) {
        int color = 0;
        switch (index) {
            case 1:
                color = 0xFFFF5252;
                break;
            case 2:
                color = 0xFFFF9100;
                break;
            case 3:
                color = 0xFF40C4FF;
                break;
            default:
                color = 0xFFD2D2D2;
                break;
        }

        GradientDrawable gd_nor = new GradientDrawable();
        gd_nor.setColor(color);
        gd_nor.setCornerRadius(Util.toDip(4));
        tv.setBackgroundDrawable(gd_nor);
        // Appending "" turns the int into the badge text.
        tv.setText(index + "");
    }

    class ViewHolder {
        private TextView search_history_hot_item_index;
        private TextView search_history_hot_item_title;
    }
}
