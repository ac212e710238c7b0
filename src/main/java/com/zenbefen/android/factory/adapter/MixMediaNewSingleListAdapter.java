/*
 * Binds a list of video-on-demand items, one per row, with title, update time, image and optional
 * click and comment counts. Display flags come from module_data once in the constructor.
 * appendData adds beans and refreshes the list. getView inflates or reuses a row through a
 * ViewHolder, fills it from the bean at that position, and attaches a click handler. The click
 * handler passes the bean to goVodPalyer, which opens the player screen with the configured sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.mixmedia.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixMediaNewSingleListAdapter extends DataListAdapter {	

	private Context mContext;
	private boolean showVodCommentNum;
	private boolean showVodPayNum;
	/**
	 * Backing list owned by this adapter; getCount and getSize both report its size, so appendData
	 * and clearData are the only ways rows change.
	 */
	private List<VodBean> items=new ArrayList<VodBean>();
	private String sign;
	private Map<String,String> module_data;
	
	public MixMediaNewSingleListAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext=mContext;
		this.module_data=module_data;
		// sign falls back to null when absent and is passed unchanged to Go2Util on every click.
		sign = ConfigureUtils.getMultiValue(module_data, "sign",null);
		// Both count flags fall back to the string "1" when the attribute is missing, and are read
		// once, so changing module_data later has no effect.
		showVodCommentNum= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodCommentNum", "1"));
		showVodPayNum=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showVodPayNum", "1"));
	}
	

	@Override
	public void appendData(ArrayList data) {
		// Appends without removing duplicates, then refreshes so the new rows render right away.
		items.addAll(data);
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public void clearData() {
		// Drops every item, so a following appendData starts from an empty list.
		items.clear();
	}
	
	
	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.vod_detail_single_list_item,null);
			holder.vod_newdetail_list_item_image=(ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_image);
			holder.vod_newdetail_list_right_image=(GifView) convertView.findViewById(R.id.vod_newdetail_list_right_image);
			holder.vod_newdetail_list_item_title=(TextView) convertView.findViewById(R.id.vod_newdetail_list_item_title);
			holder.vod_newdetail_list_item_playnum = (TextView) convertView
					.findViewById(R.id.vod_newdetail_list_item_playnum);
			holder.vod_newdetail_list_item_commentnum = (TextView) convertView
					.findViewById(R.id.vod_newdetail_list_item_commentnum);
			
			holder.vod_newdetail_list_item_commentnum_img=(ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_commentnum_img);
			holder.vod_newdetail_list_item_playnum_img=(ImageView) convertView.findViewById(R.id.vod_newdetail_list_item_playnum_img);
			
			
			
			holder.vod_newdetail_list_item_time=(TextView) convertView.findViewById(R.id.vod_newdetail_list_item_time);
			// The time field's visibility is fixed per inflated row because module_data does not
			// change; INVISIBLE keeps its space, so row height stays the same when hidden.
			Util.setVisibility(holder.vod_newdetail_list_item_time, ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "1"))?View.VISIBLE:View.INVISIBLE);
			// The right-hand GIF is shown in a 36dp square and scaled with COVER.
			holder.vod_newdetail_list_right_image.setShowDimension(Util.dip2px(36), Util.dip2px(36));
			holder.vod_newdetail_list_right_image.setGifImageType(GifView.GifImageType.COVER);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VodBean bean=items.get(position);
	    // A null bean leaves the recycled row's old content in place, but a click handler is still
	    // attached below.
	    if (bean!=null) {
	    	holder.vod_newdetail_list_item_title.setText(bean.getTitle());
	    	holder.vod_newdetail_list_item_time.setText("最近更新："+bean.getPublish_time());
	    	// The comment icon and text are shown only if the flag is on and the count is
	    	// non-empty and not exactly "0"; a value such as "00" would still show.
	    	Util.setVisibility(holder.vod_newdetail_list_item_commentnum_img, showVodCommentNum&&!TextUtils.isEmpty(bean.getComment_num())&&!TextUtils.equals("0", bean.getComment_num())?View.VISIBLE:View.GONE);
	    	Util.setVisibility(holder.vod_newdetail_list_item_commentnum,showVodCommentNum&&!TextUtils.isEmpty(bean.getComment_num())&&!TextUtils.equals("0", bean.getComment_num())?View.VISIBLE:View.GONE);
			// The click count is wrapped in a fixed label prefix and suffix; an empty or "0" count
			// collapses the view with GONE.
			if (showVodPayNum&&(!TextUtils.isEmpty(bean.getClick_num())&&!TextUtils.equals("0", bean.getClick_num()))) {
				holder.vod_newdetail_list_item_playnum.setText("点击"+bean.getClick_num()+"次");
				holder.vod_newdetail_list_item_playnum.setVisibility(View.VISIBLE);
			}else {
				holder.vod_newdetail_list_item_playnum.setVisibility(View.GONE);
			}
			if (showVodCommentNum&&(!TextUtils.isEmpty(bean.getComment_num())&&!TextUtils.equals("0", bean.getComment_num()))) {
				// Text is set only when the view is visible, so stale text left on a recycled row
				// stays hidden.
				holder.vod_newdetail_list_item_commentnum.setText(bean.getComment_num());
			}
			// The thumbnail is requested at 78 by 58 dip.
			ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.vod_newdetail_list_item_image,
					Util.toDip(78), Util.toDip(58));
			SharedPreferenceService.getInstance(mContext).get("vod_play_program", "");
		}
	   // The listener is reattached on every bind so a recycled row opens the bean now at this
	   // position, not the one it first showed.
	   convertView.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				goVodPalyer(bean);
			}
		});	
		return convertView;
	}
	
	
	
	/**
	 * Does nothing for a null bean; otherwise passes the id and the whole serializable bean to the
	 * "MixMediaVodPlayer" screen.
	 */
	protected void goVodPalyer(VodBean bean){
		if(bean!=null){
			Bundle bundle=new Bundle();
			 bundle.putString("id", bean.getId());
			 bundle.putSerializable("vod_bean",bean);
			 Go2Util.startDetailActivity(mContext, sign, "MixMediaVodPlayer", null, bundle);
		}
	}
	
	/**
	 * Holds the row's child views so getView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		private ImageView vod_newdetail_list_item_image;
		private GifView vod_newdetail_list_right_image;
		private TextView vod_newdetail_list_item_title;
		private TextView vod_newdetail_list_item_playnum;
		private TextView vod_newdetail_list_item_commentnum;
		private ImageView vod_newdetail_list_item_playnum_img;
		private ImageView vod_newdetail_list_item_commentnum_img;
		private TextView vod_newdetail_list_item_time;
		private RelativeLayout vod_newdetail_list_item_rl;
	}

}
