/*
 * A list row from view_14 with a full-width header image, white title, time shown and an extra
 * line view. initView must run before setImageSize and the colour methods, since it looks up
 * img_layout and line_view from the bound view; setImageSize then applies the computed size
 * straight to img_layout. The read state and listener setup tint the time text and the line with
 * list_item_dark_after_click.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 *  白色标题文字，分割线，时间
 */
public class ItemView14 extends BaseItemView {
	private RelativeLayout img_layout;
	private View line_view;
    public ItemView14(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_14,null,false);
		addView(view);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        default_showTime = 1;
		default_title_color = "#ffffff";
        default_sideDistance =0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
	}
	/**
	 * Runs the base lookup first, then finds the two extra views this layout adds; both stay null
	 * until this is called.
	 */
	@Override
	public void initView(ListViewHolder holder, View view, FinalDb fdb) {
		super.initView(holder, view, fdb);
		img_layout = (RelativeLayout) view.findViewById(R.id.index_img_layout);
		line_view = view.findViewById(R.id.line_view);
	}

	public static ItemView14 getInstance(Context context){
		return new ItemView14(context);
	}

	/**
	 * Same 1.9 ratio as the other wide rows; the size is written into a new LayoutParams for
	 * img_layout, which replaces any rules it had before.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
	    index_pic_height = (int) (index_pic_width / 1.9);
		RelativeLayout.LayoutParams ril = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
		img_layout.setLayoutParams(ril);
	}

	/**
	 * Month and day only, in the MM月dd日 pattern; on NumberFormatException the raw time is
	 * returned.
	 */
	@Override
	protected String getFormatTime(String time) {
		try {
		    time = DataConvertUtil.formatTime(time, "MM月dd日");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Keeps the line colour in step with the text: read items get the after-click colour on both,
	 * otherwise both take title_color.
	 */
	@Override
	public void changeOtherColorAfterClick(TextView textView, boolean isReaded) {
		if(isReaded){
            textView.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
            line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }else{
        	textView.setTextColor(title_color);
        	line_view.setBackgroundColor(title_color);
        }
		
	}
	/**
	 * After the base sets up listeners, the time text and the line are tinted with the after-click
	 * colour; each is checked for null first.
	 */
	@Override
	public void setListener(ListViewHolder holder) {
		super.setListener(holder);
		if(holder.time_tv != null)
			holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
		if(line_view != null)
			line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
	}
	@Override
	protected boolean isReaded() {
		return false;
	}

	@Override
	public void changeTextColorOfListener(TextView textView, int color) { }
}
