/*
 * Adapter for a grid of tag icons. Each cell is a single image a quarter of the width wide with a
 * 3:4 portrait shape, loaded from the bean's icon_2. typeId is only stored and returned for
 * callers, and binding never reads it.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class GridColumnPopListAdapter extends BaseAdapter {
    private Context            mContext;
    private ArrayList<TagBean> list;

    private int                itemwidth;
    private String             typeId;

    public GridColumnPopListAdapter(Context mContext, ArrayList<TagBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Cell width: the width minus 75dip, split four ways; 1080 with 75dip at 225px gives
        // (1080-225)/4 = 213.
        itemwidth = (Variable.WIDTH - Util.dip2px(75)) / 4;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    
    public String getTypeId() {
        return typeId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint({ "InlinedApi", "InflateParams" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridcolumn_pop_item, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.gridcolumn_pop_item_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TagBean bean = list.get(position);
        // The image is loaded only when the bean, its icon and a non-empty icon_2 are all present.
        if (bean != null && bean.getIcon() != null && !TextUtils.isEmpty(bean.getIcon().getIcon_2())) {
            holder.mIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getIcon().getIcon_2(), holder.mIcon, itemwidth, itemwidth / 3 * 4);
        }
        // The cast needs the icon's parent in gridcolumn_pop_item to be a RelativeLayout.
        RelativeLayout.LayoutParams imgPar = (RelativeLayout.LayoutParams) holder.mIcon.getLayoutParams();
        imgPar.width = itemwidth;
        // Integer division runs before the multiply: 213/3 = 71, then 71*4 = 284. The size is
        // applied whether or not an image was loaded.
        imgPar.height = itemwidth / 3 * 4;
        holder.mIcon.setLayoutParams(imgPar);

        return convertView;
    }

    static class ViewHolder {
        ImageView mIcon;
    }

}
