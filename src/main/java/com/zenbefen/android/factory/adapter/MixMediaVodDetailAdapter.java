/*
 * Shows video beans two per row, each row holding two cells whose image size is computed once from
 * the screen width. getCount folds the item list into rows. getView maps row position to item
 * indices position*2 and position*2+1, fills one or both cells, and stores each cell's bean in
 * that cell's tag. The click handlers read the tag back and, through goVodPalyer, open the player
 * screen with the bean's id and the bean itself in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 视频的列表，每行两列，用线性布局来做，高度是计算好的
 *
 */

public class MixMediaVodDetailAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Cell size in pixels, fixed at construction and shared by every row through params.
     */
    private int width, hight;
    private LinearLayout.LayoutParams params;
    private Map<String, String> module_data;
    private String sign;

    public MixMediaVodDetailAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        // sign is passed along when the player screen is opened; it is null when the module data
        // has no sign.
        sign = ConfigureUtils.getMultiValue(module_data, "sign", null);
        // Half of the screen width after a 31 dip inset. With a WIDTH of 1080 and an inset of 93
        // px, a cell is (1080-93)/2 = 493 wide and (int)(493*0.7526) = 371 tall.
        width = (Variable.WIDTH - Util.toDip(31)) / 2;
        hight = (int) (width * 0.7526);
        // One LayoutParams instance is reused for both images in every inflated row.
        params = new LinearLayout.LayoutParams(width, hight);
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 5 items give (5-1)/2+1 = 3 rows, 4 items give 2, and an empty
        // list gives 0 rather than 1.
        return items.size() == 0 ? 0 : (items.size() - 1) / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // kept in the view's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_detail_list_item, null);
            holder.mixmedia_vod_detail_list_item_layout01 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            holder.mixmedia_vod_detail_list_item_image01 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            holder.mixmedia_vod_detail_list_item_title01 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title01);

            holder.mixmedia_vod_detail_list_item_layout02 = (LinearLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            holder.mixmedia_vod_detail_list_item_image02 = (ImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            holder.mixmedia_vod_detail_list_item_title02 = (TextView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_title02);

            holder.mixmedia_vod_detail_list_item_image01.setLayoutParams(params);
            holder.mixmedia_vod_detail_list_item_image02.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int index01 = position * 2;
        int index02 = position * 2 + 1;

        // A row shows one cell when it is the extra row of an odd count or when the list has a
        // single item. With 5 items, row 2 equals 5/2 and shows item 4 alone. With 4 items, 4/2 =
        // 2 is never a row index, so both rows are full pairs.
        if (position == items.size() / 2 || items.size() / 2 == 0) {
            //最后的一行
            //如果只有一个，一行显示一个
            try {
                VodBean bean01 = (VodBean) items.get(index01);
                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                // The lone cell stays at half width because the hidden cell still takes up its
                // space in the layout.
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE); //占位
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                // Recycled rows need the cleared tag: a click on the hidden cell then yields null
                // and goVodPalyer does nothing, instead of opening a bean left there by an earlier
                // binding.
                holder.mixmedia_vod_detail_list_item_layout02.setTag(null);

            } catch (Exception e) {
            }
        } else {
            try {
                VodBean bean01 = (VodBean) items.get(index01);
                VodBean bean02 = (VodBean) items.get(index02);

                holder.mixmedia_vod_detail_list_item_title01.setText(bean01.getTitle());
                holder.mixmedia_vod_detail_list_item_title02.setText(bean02.getTitle());

                ImageLoaderUtil.loadingImg(mContext, bean01.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                ImageLoaderUtil.loadingImg(mContext, bean02.getIndexpic(), holder.mixmedia_vod_detail_list_item_image02, Util.toDip(width), Util.toDip(hight));

                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean01);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(bean02);
            } catch (Exception e) {
            }
        }

        // Listeners are set on every bind but read the bean from the clicked view's tag, so they
        // follow whatever bean the row shows now.
        holder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                VodBean bean = (VodBean) view.getTag();
                goVodPalyer(bean);
            }
        });

        holder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                VodBean bean = (VodBean) view.getTag();
                goVodPalyer(bean);
            }
        });

        return convertView;
    }

    //跳转播放
    protected void goVodPalyer(VodBean bean) {
        // Null beans, such as the one in a hidden cell's tag, are ignored.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putSerializable("vod_bean", bean);
            // Opens the MixMediaVodPlayer screen under this module's sign, passing the id and the
            // serialized bean.
            Go2Util.startDetailActivity(mContext, sign, "MixMediaVodPlayer", null, bundle);
        }
    }

    /**
     * Holds a row's six views: the layout, image and title of the left (01) and right (02) cells.
     */
    static class ViewHolder {

        private LinearLayout mixmedia_vod_detail_list_item_layout01;
        private ImageView mixmedia_vod_detail_list_item_image01;
        private TextView mixmedia_vod_detail_list_item_title01;

        private LinearLayout mixmedia_vod_detail_list_item_layout02;
        private ImageView mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia_vod_detail_list_item_title02;
    }
}
