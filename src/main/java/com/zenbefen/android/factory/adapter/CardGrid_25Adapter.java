/*
 * Adapts a list of CardPicBean to grid cells of one computed size. The constructor derives
 * itemWidth once from the card width, the column count and the horizontal spacing. getView sizes
 * each newly inflated cell from it: the cell is itemWidth wide and 24dp taller, and its icon is
 * square. Each bind then loads the picture at that size and sets the title.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;
import java.util.Map;

/**
 * The grid of card 25: gridColumn equal cells, each a square picture over a one-line title, the
 * spacing colour showing between the cells (the card paints the grid's background).
 */
public class CardGrid_25Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CardPicBean> gridList;
    /**
     * Equals (cardWidth - (column - 1) * horizontalSpacing) / column with integer division. For
     * example, a width of 700, 3 columns and spacing 5 give (700 - 10) / 3 = 230, and the
     * remainder is dropped.
     */
    private int itemWidth;

    public CardGrid_25Adapter(Context cxt, Map<String, String> module_data, List<CardPicBean> gridList, int column, int cardWidth, int verticalSpacing, int horizontalSpacing, int cssid) {
        mContext = cxt;
        mInflater = LayoutInflater.from(cxt);
        this.gridList = gridList;
        itemWidth = (cardWidth - (column - 1) * horizontalSpacing) / column;
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public Object getItem(int position) {
        return gridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_gridpic_23_item, null);
            // The extra 24dp is room for the title under the square icon.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth + Util.toDip(24)));
            View icon = convertView.findViewById(R.id.grid_icon);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            par.width = itemWidth;
            par.height = itemWidth;
            icon.setLayoutParams(par);
            // The brief is hidden only when the cell is inflated. Recycled cells keep it hidden.
            Util.setVisibility(convertView.findViewById(R.id.grid_brief), View.GONE);
        }
        CardPicBean bean = gridList.get(position);
        // Loaded on every bind, because a recycled cell still shows the previous item's picture
        // until then.
        ImageLoaderUtil.loadingImg(mContext, bean.getUrl(), (ImageView) convertView.findViewById(R.id.grid_icon), itemWidth, itemWidth);
        ((TextView) convertView.findViewById(R.id.grid_name)).setText(bean.getTitle());
        return convertView;
    }
}
