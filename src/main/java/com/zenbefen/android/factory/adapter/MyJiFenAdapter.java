/*
 * Renders a points history list in which each row is one date bean holding several entries.
 * getView recycles the row shell through ViewHolder, sets the date, then clears the row's
 * container and refills it by calling bindView once per entry. bindView inflates a fresh card for
 * every entry, so only the date shell is recycled and the cards are rebuilt on every bind. Rows
 * come from the inherited items list, which appendData grows before asking the list to redraw.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

public class MyJiFenAdapter extends DataListAdapter {
    /**
     * Used to inflate both the row shell and each card.
     */
    private Context mContext;

    public MyJiFenAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myjifen_checkout_listitem, null);
            holder.mJiFenLayout = (LinearLayout) convertView.findViewById(R.id.myjifen_list_content);
            holder.mJiFenDate = (TextView) convertView.findViewById(R.id.jifen_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null bean leaves a recycled row showing whatever it displayed before.
        MyJiFenBean jBean = (MyJiFenBean) items.get(position);
        if (jBean != null) {
            holder.mJiFenDate.setText(jBean.getDateline() + "");
            // A recycled row still holds the cards of the row it last showed, and clearing it
            // first keeps entries from piling up as the list scrolls.
            holder.mJiFenLayout.removeAllViews();
            if (jBean.getLists() != null) {
                // Cards are appended in the bean's list order, and a null list leaves the row with
                // only its date.
                for (MyJiFenItemBean itembean : jBean.getLists()) {
                    bindView(holder, itembean);
                }
            }
        }
        return convertView;
    }

    private void bindView(ViewHolder holder, MyJiFenItemBean jBean) {
        CardHolder vh = new CardHolder();
        View view = LayoutInflater.from(mContext).inflate(R.layout.myjifeng_list_carditem, null);
        vh.mJiFenName = (TextView) view.findViewById(R.id.jifen_name);
        vh.mJiFenDetailLL = (LinearLayout) view.findViewById(R.id.jifen_detail_layout);
        vh.mJiFenDetailIv = (ImageView) view.findViewById(R.id.jifen_detail_iv);
        vh.mJiFenDetail = (TextView) view.findViewById(R.id.jifen_detail_tv);
        vh.mJiFenNo = (TextView) view.findViewById(R.id.jifen_num_tv);
        holder.mJiFenLayout.addView(view);

        vh.mJiFenName.setText(jBean.getTitle());

        // The detail strip (icon plus remark) shows only when a remark exists, so an icon without
        // a remark is never loaded.
        if (!TextUtils.isEmpty(jBean.getRemark())) {
            vh.mJiFenDetail.setText(jBean.getRemark());
            if (jBean.getIcon() != null) {
                ImageLoaderUtil.loadingImg(mContext, jBean.getIcon().getUrl(), vh.mJiFenDetailIv, R.drawable.jifen_icon_sure, 200, 200);
            }
            vh.mJiFenDetailLL.setVisibility(View.VISIBLE);
        } else {
            vh.mJiFenDetailLL.setVisibility(View.GONE);
        }
        // The unit literal is stripped and the color is chosen by sign: "-5积分" becomes "-5" in the
        // first color, "10积分" becomes "10" in the second, and an empty or null value shows "+0" in
        // the second color.
        String credit1 = jBean.getCredit1();
        if (!TextUtils.isEmpty(credit1)) {
            credit1 = credit1.replace("积分", "");
            if (credit1.contains("-")) {
                vh.mJiFenNo.setTextColor(Color.parseColor("#dd5858"));
            } else {
                vh.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
            }
            vh.mJiFenNo.setText(credit1);
        } else {
            vh.mJiFenNo.setText("+0");
            vh.mJiFenNo.setTextColor(Color.parseColor("#3bc697"));
        }
    }

    /**
     * Stored on the recycled row's tag, pairing the date label with the container that receives
     * the cards.
     */
    static class ViewHolder {
        TextView mJiFenDate;
        LinearLayout mJiFenLayout;
    }

    /**
     * Per-card view references. A new set is built for each entry and is not kept after bindView
     * returns.
     */
    static class CardHolder {
        TextView mJiFenName;
        LinearLayout mJiFenDetailLL;
        ImageView mJiFenDetailIv;
        TextView mJiFenDetail;
        TextView mJiFenNo;
    }
}
