/*
 * Fills a grid of related videos on the player page, one video per cell, with every image sized
 * from the screen width at construction. Each bound cell captures its bean and, when tapped, opens
 * the MixMediaVodPlayer screen with the bean's id and the serialized bean.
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
 * 播放页面相关视频
 *
 */

public class MixMediaVodPlayerGridAdapter extends DataListAdapter {

    private Context mContext;
    private int width, hight;
    private LinearLayout.LayoutParams params;
    private Map<String, String> module_data;
    private String sign;

    public MixMediaVodPlayerGridAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        // sign defaults to an empty string when the module data has none.
        sign = ConfigureUtils.getMultiValue(module_data, "sign", "");
        // Each cell is half the screen width after a 31 dip inset, and its height is 0.7526 of
        // that width; one LayoutParams is shared by all cells.
        width = (Variable.WIDTH - Util.toDip(31)) / 2;
        hight = (int) (width * 0.7526);
        params = new LinearLayout.LayoutParams(width, hight);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_vod_play_header_grid_item, null);
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            // Applied once per inflated view; recycled cells already carry the size.
            holder.image_iv.setLayoutParams(params);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VodBean bean = (VodBean) items.get(position);
        holder.title_tv.setText(bean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.image_iv, Util.toDip(width), Util.toDip(hight));

        // Rebinding replaces the listener, so a recycled cell opens the bean it now shows.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodPalyer(bean);

            }
        });
        return convertView;
    }

    //跳转播放
    protected void goVodPalyer(VodBean bean) {
        // A null bean opens nothing.
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            bundle.putSerializable("vod_bean", bean);
            Go2Util.startDetailActivity(mContext, sign, "MixMediaVodPlayer", null, bundle);
        }
    }

    static class ViewHolder {
        private ImageView image_iv;
        private TextView title_tv;
    }
}
