package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.Weather2AddCityActivity;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.drag.CityDragGridView;
import com.zenbefen.android.factory.weather2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the city manager: one per chosen city (name and today's range), in the order the
 * user drags them to, then an "add city" cell that opens the city search (Weather2SearchCity) for a
 * result, which Weather2AddCityActivity.onActivityResult stores. In delete mode each city shows a
 * mark; tapping it sends Weather2AddCityActivity.DELET_CITY with the position to the handler,
 * which decides whether the city may go.
 */
public class CityDragAdapter extends BaseAdapter implements CityDragGridView.DragAdapter {

    /** Request code of the city search. */
    public static final int ADD_CITY = 21;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeatherNewDataBean> mList;
    private String sign;
    private Handler mHandler;
    private boolean showDelete = false;
    private String bgUrl;

    public CityDragAdapter(Context mContext, LayoutInflater mInflater, List<WeatherNewDataBean> list, String sign,
                           Handler mHandler) {
        this.mContext = mContext;
        this.mInflater = mInflater;
        // A null list becomes an empty one, so the grid still shows the "add city" cell.
        this.mList = list == null ? new ArrayList<WeatherNewDataBean>() : list;
        this.sign = sign;
        this.mHandler = mHandler;
    }

    /**
     * Replaces the whole list rather than adding to it, and sets delete mode, with one redraw for
     * both.
     */
    public void append(List<WeatherNewDataBean> list, boolean showDelete) {
        this.mList = list;
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    /** The cities in their current (dragged) order. */
    public List<WeatherNewDataBean> getTabList() {
        // This is the same list that move reorders, not a copy.
        return mList;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

    /**
     * The current city's background picture. The cells are see-through and show it from the
     * screen behind them, so it is only kept here.
     */
    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    @Override
    public void move(int from, int to) {
        // The index "to" applies after the removal. For example, moving 0 to 2 in [A, B, C] gives
        // [B, C, A].
        mList.add(to, mList.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is the "add city" cell, which is always last. The count is therefore at
        // least 1.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The "add city" cell has no item.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view may come from either kind of cell, so both branches below reset what the
        // other one set.
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.weather2_city_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.weather2_city_item_name);
        TextView tmp = (TextView) view.findViewById(R.id.weather2_city_item_tmp);
        TextView delete = (TextView) view.findViewById(R.id.weather2_city_item_delete);
        if (position == mList.size()) {
            name.setText(R.string.weather2_add);
            tmp.setText("+");
            delete.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.startDetailActivityForResult(mContext, sign, "Weather2SearchCity", null, null, ADD_CITY);
                }
            });
            return view;
        }
        // A recycled "add city" cell still has its click listener. Setting the listener also made
        // the view clickable, and clearing it does not undo that, hence the second call.
        view.setOnClickListener(null);
        view.setClickable(false);
        WeatherNewDataBean bean = mList.get(position);
        name.setText(bean.getCity_name());
        List<WeatherDayBean> days = bean.getDailyBean();
        // Shows the first day's range, for example "12~20°". The text is empty when there is no
        // daily data.
        tmp.setText(days != null && days.size() > 0 ? days.get(0).getTmpMin() + "~" + days.get(0).getTmpMax() + "°" : "");
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Every move redraws the grid, so it
                // matches the cell's current place.
                mHandler.obtainMessage(Weather2AddCityActivity.DELET_CITY, Integer.valueOf(position)).sendToTarget();
            }
        });
        return view;
    }
}
