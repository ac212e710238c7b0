/*
 * Lists missions: each row shows a type mark, the rule name and, when the bean carries credit
 * detail, the reward number and name. The completed flag given to the constructor fixes the title
 * color for every row, so that color is applied only when a row view is first inflated. Tapping a
 * row packs the mission's id, title, type name and type code into a Bundle and opens the
 * "MyMissionDetail" screen through Go2Util under the adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyMisssionBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.Go2Util;

public class MyMissionAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Passed unchanged to Go2Util when a row is tapped.
     */
    private String sign;
    private boolean is_complate;

    public MyMissionAdapter(Context mContext, String sign, boolean is_complate) {
        this.mContext = mContext;
        this.sign = sign;
        this.is_complate = is_complate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mymission_item, null);
            holder.mymission_mark = (TextView) convertView.findViewById(R.id.mymission_mark);
            holder.mymission_title = (TextView) convertView.findViewById(R.id.mymission_title);
            holder.mymission_jifen = (TextView) convertView.findViewById(R.id.mymission_jifen);
            holder.mymission_jifen_text = (TextView) convertView.findViewById(R.id.mymission_jifen_text);
            convertView.setTag(holder);
            // Set only on creation: is_complate cannot change after construction, so a recycled
            // row already carries the right color.
            if (is_complate) {
                holder.mymission_title.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
            } else {
                holder.mymission_title.setTextColor(0xff333333);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyMisssionBean bean = (MyMisssionBean) items.get(position);
        if (bean != null) {
            holder.mymission_mark.setText(bean.getType_name());
            holder.mymission_title.setText(bean.getRules_name());
            // INVISIBLE rather than GONE keeps the space the reward views take, so the row layout
            // does not shift between missions with and without a reward.
            if (bean.getCredit_detail() != null) {
                holder.mymission_jifen.setVisibility(View.VISIBLE);
                holder.mymission_jifen_text.setVisibility(View.VISIBLE);
                holder.mymission_jifen.setText("+" + bean.getCredit_detail().getCredit_num());
                holder.mymission_jifen_text.setText("+" + bean.getCredit_detail().getCredit_name());

            } else {
                holder.mymission_jifen.setVisibility(View.INVISIBLE);
                holder.mymission_jifen_text.setVisibility(View.INVISIBLE);
            }
            // Reset to VISIBLE first because an earlier bean may have hidden the mark on this
            // recycled row. Type "4" and type "1" each get their own background, and any other
            // type code hides the mark.
            holder.mymission_mark.setVisibility(View.VISIBLE);
            if ("4".equals(bean.getIs_type())) {
                holder.mymission_mark.setBackgroundColor(0xffef4e56);
            } else if ("1".equals(bean.getIs_type())) {
                holder.mymission_mark.setBackgroundColor(0xff459db8);
            } else {
                holder.mymission_mark.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind, so the click uses this position's bean and not
        // the bean the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("title", bean.getRules_name());
                bundle.putString("type", bean.getType_name());
                bundle.putString("is_type", bean.getIs_type());
                Go2Util.startDetailActivity(mContext, sign, "MyMissionDetail", null, bundle);
            }
        });
        return convertView;
    }

    /**
     * Stored as the row view's tag. The class is not static, so each holder keeps a reference to
     * its adapter.
     */
    class ViewHolder {
        TextView mymission_mark;
        TextView mymission_title;
        TextView mymission_jifen;
        TextView mymission_jifen_text;
    }


}
