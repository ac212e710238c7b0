package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.interfaces.IHomeBaseList;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the card home page. Each row is drawn by the card view of its cssid,
 * views.card.CardItemView&lt;cssid&gt;, made by name through its getInstance(Context); a card
 * header row (is_title) by views.card.CardHeaderView. Rows of a cssid that has no view are left
 * out. A view is its own convertView and keeps its CardItemViewHolder as tag; one view type per
 * cssid, so a recycled view always draws the same card.
 */
public class CardListTypeTwoAdapter extends DataListAdapter {
    /** cssids run from 1 to 27; 0 is the header. */
    private static final int TYPE_COUNT = 28;

    private Context mContext;
    private Map<String, String> module_data;
    private FinalDb fdb;
    /** Ids of the ads whose impression was reported, so each is reported once. */
    private Map<String, Object> adReportedMap = new HashMap<>();

    public CardListTypeTwoAdapter(Context context, Map<String, String> module_data, FinalDb fdb) {
        this.mContext = context;
        this.module_data = module_data;
        this.fdb = fdb;
    }

    public Map<String, Object> getAdReportedMap() {
        return adReportedMap;
    }

    @Override
    public void appendData(List data) {
        // Rows whose card has no view class never reach items, so getView always finds a class.
        // Null data appends nothing, and every element must be a CardItemBean.
        List<CardItemBean> rows = new ArrayList<>();
        if (data != null) {
            for (Object row : data) {
                if (getViewClass((CardItemBean) row) != null) {
                    rows.add((CardItemBean) row);
                }
            }
        }
        super.appendData(rows);
    }

    private static boolean isHeader(CardItemBean bean) {
        return ConvertUtils.toBoolean(bean.getIs_title());
    }

    private static Class<?> getViewClass(CardItemBean bean) {
        String name = isHeader(bean) ? "views.card.CardHeaderView" : "views.card.CardItemView" + bean.getCssid();
        Class<?> clazz = ReflectUtil.getClass(Go2Util.getClassName(name));
        // The class must also implement IHomeBaseList, since getView casts the view to it.
        return clazz != null && IHomeBaseList.class.isAssignableFrom(clazz) ? clazz : null;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        CardItemBean bean = (CardItemBean) items.get(position);
        // The header is type 0 and every other row is its cssid, so a recycled view is always of
        // the same card class.
        return isHeader(bean) ? 0 : ConvertUtils.toInt(bean.getCssid());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardItemBean bean = (CardItemBean) items.get(position);
        CardItemViewHolder holder;
        if (convertView == null) {
            try {
                // getInstance is called as a static method (no target). Any failure is thrown
                // again with the row's cssid.
                convertView = (View) getViewClass(bean).getMethod("getInstance", Context.class).invoke(null, mContext);
            } catch (Exception e) {
                throw new IllegalStateException("card view of cssid " + bean.getCssid(), e);
            }
            ((IHomeBaseList) convertView).setModuleDate(module_data);
            holder = new CardItemViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (CardItemViewHolder) convertView.getTag();
        }
        IHomeBaseList card = (IHomeBaseList) convertView;
        // initView runs on each bind: the view keeps the row's position for its top margin.
        card.initView(position, this, holder, convertView, fdb);
        // setData runs after initView on every bind, with the holder kept on the view.
        card.setData(holder, bean);
        return convertView;
    }
}
