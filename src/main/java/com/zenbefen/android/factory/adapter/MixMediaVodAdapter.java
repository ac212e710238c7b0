/*
 * Lays out programs two per row as fixed-size cards. Each element of the inherited items list is
 * itself a list of one or two VodBeans. The constructor derives the card image size from the
 * screen width. getView fills the left card from the first bean and the right card from the second
 * when present. Each card's click opens that program's detail screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MixMediaVodAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private Map<String,String> module_data;
	private int width,height;
	
	public MixMediaVodAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
		// sign falls back to an empty string here, not null.
		this.sign = ConfigureUtils.getMultiValue(module_data, "sign", "");
		// Two cards share the screen width after a fixed 29.5dp margin, and the height is about
		// 0.7 of the width; for example, if WIDTH is 1080 and the margin is 90 px, width = 990/2 =
		// 495 and height = (int) (495 * 0.695652) = 344.
		width = (Variable.WIDTH-Util.dip2px(29.5f))/2;
		height = (int) (width*0.695652);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_list_item, null);
			
			holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_list_item4_audio_layout1);
			holder.mixmedia_list_item4_audio_image1 = (ImageView) convertView.findViewById(R.id.mixmedia_list_item4_audio_image1);
			holder.mixmedia_list_item4_audio_name1 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_name1);
			holder.mixmedia_list_item4_audio_biref1 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_biref1);
			
			holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_list_item4_audio_layout2);
			holder.mixmedia_list_item4_audio_image2 = (ImageView) convertView.findViewById(R.id.mixmedia_list_item4_audio_image2);
			holder.mixmedia_list_item4_audio_name2 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_name2);
			holder.mixmedia_list_item4_audio_biref2 = (TextView) convertView.findViewById(R.id.mixmedia_list_item4_audio_biref2);
			// Both images get the same width by height, so the two cards line up even when their
			// source images differ in size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
			holder.mixmedia_list_item4_audio_image1.setLayoutParams(params);
			holder.mixmedia_list_item4_audio_image2.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An element of items here is a list of one or two beans, not a single bean.
		final List<VodBean> itemlist = (List<VodBean>) items.get(position);
		if(itemlist==null){
			return null;
		}
		// The first bean always fills the left card, so each row list must hold at least one bean.
		final VodBean bean01 = itemlist.get(0);
		ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), holder.mixmedia_list_item4_audio_image1,width, height);
		holder.mixmedia_list_item4_audio_name1.setText(bean01.getName());
		// The update time in seconds is converted to milliseconds and formatted as month and day
		// after a fixed label.
		holder.mixmedia_list_item4_audio_biref1.setText("更新至:"+new SimpleDateFormat("MM月dd日").format(new Date(ConvertUtils.toLong(bean01.getContent_update_time())*1000)));
		// Listeners are reassigned on every bind so recycled cards open their current bean.
		holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				goVodDetail(bean01);
			}
		});
		
		// The right card is filled only when the row holds exactly two beans.
		if(itemlist.size()==2){
			Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
			final VodBean bean02 = itemlist.get(1);
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), holder.mixmedia_list_item4_audio_image2,width, height);
			holder.mixmedia_list_item4_audio_name2.setText(bean02.getName());
			holder.mixmedia_list_item4_audio_biref2.setText("更新至:"+new SimpleDateFormat("MM月dd日").format(new Date(ConvertUtils.toLong(bean02.getContent_update_time())*1000)));
			holder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					goVodDetail(bean02);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a lone left card stays
			// at half width.
			Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder {
		RelativeLayout mixmedia_list_item4_audio_layout1,mixmedia_list_item4_audio_layout2;
		ImageView mixmedia_list_item4_audio_image1, mixmedia_list_item4_audio_image2;
		TextView mixmedia_list_item4_audio_name1,
		mixmedia_list_item4_audio_name2, mixmedia_list_item4_audio_biref1,
		mixmedia_list_item4_audio_biref2;
	}
	
	/**
	 * Sends the id and name to the "MixMediaVodDetail" screen under the configured sign.
	 */
	private void goVodDetail(VodBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("name", bean.getName());
		Go2Util.startDetailActivity(mContext, sign, "MixMediaVodDetail",null, bundle);
	}
}
