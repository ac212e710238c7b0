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
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The icon grid of card 8 and of the module pages of cards 20 and 21: an icon over its name in
 * each cell. A cell is a card child (CardPicBean) or one of the user's channels (ChannelItem).
 * The icon takes half the cell width times attrs/moduleIconPercent; every cell has the same
 * height, which the card reads to size the grid, since the grid does not scroll.
 */
public class CardGrid_8Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Object> mList = new ArrayList<>();
    private int mIconSize;
    private int mItemHeight;

    public CardGrid_8Adapter(Context context, Map<String, String> module_data, int rows, int columns, int cardWidth, float iconPercent, int cssid, boolean isFirstPage) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Integer division runs before the float multiply. For example, 720 wide, 4 columns and
        // 0.8 give 720 / 4 / 2 = 90, then 72. With 700 and 3 columns it is 233 / 2 = 116, then
        // 92.8, truncated to 92. Fewer than one column counts as one.
        mIconSize = (int) (cardWidth / Math.max(columns, 1) / 2 * iconPercent);
        // 30 dip below the icon for the name. Every cell has this height, so the card can size the
        // grid from it and the row count.
        mItemHeight = mIconSize + Util.toDip(30);
    }

    /**
     * Adds to the cells already there and never replaces them. Each element must be a ChannelItem
     * or a CardPicBean, since getView casts to one of them.
     */
    public void appendData(List data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public int getItemLayoutHeight() {
        return mItemHeight;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_modulegrid_item, null);
            // Sizes are set only when a cell is inflated; recycled cells keep them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
            View icon = convertView.findViewById(R.id.grid_icon);
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            par.width = mIconSize;
            par.height = mIconSize;
            icon.setLayoutParams(par);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.grid_icon);
        TextView name = (TextView) convertView.findViewById(R.id.grid_name);
        Object item = mList.get(position);
        if (item instanceof ChannelItem) {
            name.setText(((ChannelItem) item).getTitle());
            ImageLoaderUtil.loadingImg(mContext, ((ChannelItem) item).getIcon(), icon, ImageLoaderUtil.loading_50, mIconSize, mIconSize);
        } else {
            // Anything that is not a ChannelItem is taken as a CardPicBean.
            name.setText(((CardPicBean) item).getTitle());
            ImageLoaderUtil.loadingImg(mContext, ((CardPicBean) item).getUrl(), icon, ImageLoaderUtil.loading_50, mIconSize, mIconSize);
        }
        return convertView;
    }
}
