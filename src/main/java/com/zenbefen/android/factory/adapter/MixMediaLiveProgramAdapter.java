/*
 * Lists the programs of a live channel with a start time, a theme and a status mark, styling each
 * row as grey, live, selected or ordinary. The selected row is set through setSelectedItem, which
 * redraws the list, and it is drawn in the module's button color. Whether the other rows outside
 * the grey branch use the darker or the grey text color depends on canSeeBack.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaProgramBean;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;
import java.util.Map;

public class MixMediaLiveProgramAdapter extends BaseAdapter {
    private Context mContext;
    private List<MixMediaProgramBean> list;
    /**
     * -1 matches no position, so no row is shown as playing until setSelectedItem is called.
     */
    private int selectedItem = -1;
    private int buttonColor;
    private boolean canSeeBack = true;

    public MixMediaLiveProgramAdapter(Context mContext, List<MixMediaProgramBean> list, Map<String, String> module_data, boolean canSeeBack) {
        this.mContext = mContext;
        this.list = list;
        this.canSeeBack = canSeeBack;
        // Falls back to "#ef4850" when the module sets no button background color.
        this.buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call without recycling, so each row starts from the
        // layout's default colors and text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_program_list_item, null);
        TextView mTime = (TextView) view.findViewById(R.id.item_time);
        TextView mName = (TextView) view.findViewById(R.id.item_name);
        TextView mMark = (TextView) view.findViewById(R.id.item_mark);
        MixMediaProgramBean bean = list.get(position);
        mTime.setText(bean.getStime());
        mName.setText(bean.getTheme());

        // Date and start time are joined by a space, then reformatted to "yyyy-MM-dd HH:mm" so
        // they can be compared with the current time in the same pattern.
        String time = bean.getDates() + " " + bean.getStart_time();
        // INVISIBLE hides the mark but keeps its space in the layout.
        Util.setVisibility(mMark, View.INVISIBLE);
        // Because || short-circuits, display "0" alone gives the grey style without any time
        // check. Only rows on this branch skip the live and selected styling.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {//过期节目
            mName.setTextColor(0xffb4b4b4);
            mTime.setTextColor(0xffb4b4b4);
        } else {//当前节目
            if ("1".equals(bean.getDisplay()) && "1".equals(bean.getZhi_play())) {//正在直播
                Util.setVisibility(mMark, View.VISIBLE);
                mMark.setText("直播中");
            }
            // Selection is checked after the live mark, so a selected live row shows "正在播放"
            // instead of "直播中". For an unselected row, the mark's color comes from the canSeeBack
            // branch below.
            if (selectedItem == position) {//正在播放
                mMark.setText("正在播放");
                Util.setVisibility(mMark, View.VISIBLE);
                mName.setTextColor(buttonColor);
                mTime.setTextColor(buttonColor);
                mMark.setTextColor(buttonColor);
            } else {//非过期节目
                if (!canSeeBack) {//不能回看
                    mName.setTextColor(0xffb4b4b4);
                    mTime.setTextColor(0xffb4b4b4);
                    mMark.setTextColor(0xffb4b4b4);
                } else {//可回看
                    mName.setTextColor(0xff666666);
                    mTime.setTextColor(0xff666666);
                    mMark.setTextColor(0xff666666);
                }
            }
        }
        return view;
    }

}
