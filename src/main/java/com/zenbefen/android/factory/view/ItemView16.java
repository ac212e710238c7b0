/*
 * A list row from view_16 with a wide header image, time shown by default and
 * default_logo_loading_400 as placeholder; dates use the same yyyy/M/dd pattern as ItemView12.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView16 extends BaseItemView {

	public ItemView16(Context context) {
		super(context);
		init();
	}
	
	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_16,null,false);
		addView(view);	
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        default_showTime = 1;//是否显示时间
        placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView16 getInstance(Context context){
		return new ItemView16(context);
	}
	
	/**
	 * Height is width / 1.786, truncated to int: a width of 1000 gives 559.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
	    index_pic_height = (int) (index_pic_width / 1.786);
	}

	/**
	 * On NumberFormatException the unformatted string is returned.
	 */
	@Override
	protected String getFormatTime(String time) {
		try {
			time = DataConvertUtil.formatTime(time, "yyyy/M/dd");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}
}
