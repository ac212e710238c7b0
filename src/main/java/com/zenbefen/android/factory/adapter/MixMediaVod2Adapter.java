/*
 * Renders one video or audio program per row, using the item list inherited from DataListAdapter.
 * The constructor reads card spacing, divider color and card color from module_data.
 * notifyDataSetChanged also reloads the name of the program currently playing from shared
 * preferences. getView compares that name with each bean's name to pick a play, headphone or
 * playing-headphone mark, and a row click opens the program's detail screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MixMediaVod2Adapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private Map<String,String> module_data;
	private String column_name;
	private int card_Horizontal_Space = 0;
	private int card_Vertical_Space = 0;
	private int dividerColor = 0;
	
	public MixMediaVod2Adapter(Context mContext,String sign,Map<String, String> module_data) {
		this.mContext = mContext;
		this.sign = sign;
		this.module_data = module_data;
		
		// Spacing values are converted with Util.toDip and fall back to the Variable defaults when
		// the attribute is missing.
		this.card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space",Variable.Card_Horizontal_Space));
		this.card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space",Variable.Card_Vertical_Space));
		this.dividerColor = ConfigureUtils.getMultiColor(module_data,"attrs/dividerColor",Variable.DividerColor);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The refresh runs after super, so column_name is updated before the next round of getView
		// calls that compare it with bean names.
		column_name = SharedPreferenceService.getInstance(mContext).get("vod_play_name", "");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia_list_item2, null);
			holder.mLogo = (ImageView) convertView.findViewById(R.id.item_logo);
			holder.mName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mProgram = (TextView) convertView.findViewById(R.id.item_program);
			holder.mMark = (ImageView) convertView.findViewById(R.id.video_item_mark);
			holder.mVodLayout = (LinearLayout) convertView.findViewById(R.id.vod_layout);
			holder.mLine = convertView.findViewById(R.id.item_layout_line);
			// Padding is applied only if either spacing is positive: horizontal spacing on both
			// sides, vertical spacing at the bottom, and none at the top.
			if(this.card_Horizontal_Space > 0 || card_Vertical_Space > 0){
				convertView.setPadding(this.card_Horizontal_Space, 0, this.card_Horizontal_Space, this.card_Vertical_Space);
			}
			holder.mLine.setBackgroundColor(dividerColor);
			holder.mVodLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", Variable.Card_Color));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each element of the inherited items list is cast to VodBean, so callers must fill it
		// only with VodBean instances.
		final VodBean bean = (VodBean) items.get(position);
		holder.mName.setText(bean.getName());
		// Unlike the single-list adapter, the time is off by default and shown only when the value
		// is exactly "1".
		if(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0").equals("1")){
			holder.mProgram.setVisibility(View.VISIBLE);
			try {
				// content_update_time is in seconds and is multiplied by 1000 for Date; a null or
				// non-numeric value makes parseLong throw, which leaves the text blank.
				holder.mProgram.setText("最新更新："+new SimpleDateFormat("MM月dd日").format(new Date(Long.parseLong(bean.getContent_update_time())*1000)));
			} catch (Exception e) {
				holder.mProgram.setText("");
			}
			
		}else{
			holder.mProgram.setVisibility(View.INVISIBLE);
		}
		
		ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.mLogo, Util.toDip(80), Util.toDip(50));
		// is_audio "0" gets the plain play mark; any other value gets a headphone mark, using the
		// playing variant when the name matches the stored playing name.
		if("0".equals(bean.getIs_audio())){
			ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.mixmedia_icon_play_l_2x);
		}else{
			if(column_name.equals(bean.getName())){
				ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.mixmedia_icon_headphone_l_playing_2x);
			}else{
				ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.mixmedia_icon_headphone_l_2x);
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goVodDetail(bean);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		NoScrollGridView mGrid;
		ImageView mMark;
		LinearLayout mVodLayout;
		View mLine;
		
		ImageView mLogo;
		TextView mName;
		TextView mProgram;
		ImageView mArrow;
		
		FrameLayout mLayout03;
		LinearLayout mLayout01;
		LinearLayout mLayout02;
	}
	
	/**
	 * Sends the id and name to the "MixMediaVodDetail" screen under this adapter's sign.
	 */
	private void goVodDetail(VodBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("name", bean.getName());
		Go2Util.startDetailActivity(mContext, sign, "MixMediaVodDetail",null, bundle);
	}
}
