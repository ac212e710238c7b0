/*
 * A list row from view_13 with a full-width header image, time shown by default,
 * cornerPicLocationInt set to 3 and default_logo_loading_400 as placeholder, followed by the usual
 * two line layouts.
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

public class ItemView13 extends BaseItemView {

	public ItemView13(Context context) {
		super(context);
		init();
	}
	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_13,null,false);
		addView(view);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        default_showTime = 1;//是否显示时间
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView13 getInstance(Context context){
		return new ItemView13(context);
	}
	
	/**
	 * Same 1.9 ratio as ItemView12: a width of 1000 yields a height of 526.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
	    index_pic_height = (int) (index_pic_width / 1.9);
	}

	/**
	 * Uses DataConvertUtil.getRefrshTime with yyyy-MM-dd instead of formatTime; a
	 * NumberFormatException leaves the input string as the result.
	 */
	@Override
	protected String getFormatTime(String time) {
		try {
			time = DataConvertUtil.getRefrshTime(time, "yyyy-MM-dd");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return time;
	}

}
