/*
 * Lays out LBS entries two per row as square cells, each with a round logo and a name. Tapping a
 * cell opens the module's LBSSortDetail page with that entry's id and name. The class keeps its
 * own items list, and appendData and clearData change that list and notify.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.lbs.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LBSAdapter extends DataListAdapter {

    /**
     * Its own list, which getCount and getView read through this field.
     */
    private List<LBSListBean>   items = new ArrayList<LBSListBean>();
    private Context             mContext;
    private String              sign;
    private LinearLayout.LayoutParams params;

    public LBSAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        sign = ConfigureUtils.getMultiValue(module_data, "sign", "");
        // Square cell side: the width minus 50 times the density, halved; a width of 1080 at
        // density 3 gives (1080-150)/2 = 465.
        int width = (int) ((Variable.WIDTH - 50 * Variable.DESITY) / 2);
        params = new LinearLayout.LayoutParams(width, width);
    }

    public LBSAdapter(ItemViewCallBack itemViewCallBack) {
        super(itemViewCallBack);
    }

    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // The list is notified here, so it refreshes at once.
        items.clear();
        notifyDataSetChanged();
    }

    // two items per row
    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 items give 4/2+1 = 3 rows. With 0 items, -1/2 truncates to 0,
        // so the count is 1.
        return (items.size() - 1) / 2 + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so a cell hidden
        // in one row cannot carry over to another.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.lbs_list_item_2, null);
        holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.item_layout1);
        holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.item_layout2);
        holder.mLogo01 = (CircleImageView) convertView.findViewById(R.id.item_logo1);
        holder.mLogo02 = (CircleImageView) convertView.findViewById(R.id.item_logo2);
        holder.mName01 = (TextView) convertView.findViewById(R.id.item_name1);
        holder.mName02 = (TextView) convertView.findViewById(R.id.item_name2);
        holder.mLayout01.setLayoutParams(params);
        holder.mLayout02.setLayoutParams(params);

        LBSListBean bean01 = null;
        // An index past the end throws and is caught, leaving the bean null. With 5 items, row 2
        // reads indices 4 and 5, and index 5 is missing.
        try {
            bean01 = items.get(position * 2);
        } catch (Exception e) {
        }
        LBSListBean bean02 = null;
        try {
            bean02 = items.get(position * 2 + 1);
        } catch (Exception e) {
        }
        // A missing bean hides its cell while keeping its space, so the last row of an odd count
        // keeps one cell on the left. Logos load at 272 by 272.
        if (bean01 != null) {
            holder.mName01.setText(bean01.getName());
            ImageLoaderUtil.loadingImg(mContext, bean01.getImage(), holder.mLogo01, 272, 272);
            // The bean is stored as the cell's tag, and the click listener reads it back from
            // there.
            holder.mLayout01.setTag(bean01);
        } else {
            holder.mLayout01.setVisibility(View.INVISIBLE);
        }
        if (bean02 != null) {
            holder.mName02.setText(bean02.getName());
            ImageLoaderUtil.loadingImg(mContext, bean02.getImage(), holder.mLogo02, 272, 272);
            holder.mLayout02.setTag(bean02);
        } else {
            holder.mLayout02.setVisibility(View.INVISIBLE);
        }
        holder.mLayout01.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LBSListBean bean01 = (LBSListBean) v.getTag();
                startDetail(bean01);
            }
        });
        holder.mLayout02.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LBSListBean bean02 = (LBSListBean) v.getTag();
                startDetail(bean02);
            }
        });
        return convertView;
    }
    
    /**
     * Passes id and name in a Bundle to the module's LBSSortDetail page.
     */
    private void startDetail(LBSListBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        Go2Util.startDetailActivity(mContext, sign, "LBSSortDetail", null, bundle);
    }

    private static class ViewHolder {

        LinearLayout mLayout01;
        LinearLayout mLayout02;
        CircleImageView     mLogo01;
        CircleImageView     mLogo02;
        TextView     mName01;
        TextView     mName02;
    }

}
