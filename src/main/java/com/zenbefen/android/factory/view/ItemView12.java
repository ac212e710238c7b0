/*
 * A list row from view_12 with a wide header image and white title text, no default side or top
 * spacing, and default_logo_loading_400 as placeholder. Dates use the yyyy/M/dd pattern, items are
 * reported as not read, and listener recolouring is left empty.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 *  白色标题文字
 */
public class ItemView12 extends BaseItemView {
	public ItemView12(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_12,null,false);
		addView(view);	
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
		
        default_title_color = "#fffFFF";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView12 getInstance(Context context){
		return new ItemView12(context);
	}

	/**
	 * The image spans Variable.WIDTH less both side gaps from Util.dip2px(outSideDistance +
	 * sideDistance), and its height is width / 1.9 truncated to int: a width of 1000 gives 526.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
	    index_pic_height = (int) (index_pic_width / 1.9);
	}
	
	/**
	 * Formats with the yyyy/M/dd pattern; if DataConvertUtil throws NumberFormatException the raw
	 * string is returned unchanged.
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

	@Override
	protected boolean isReaded() {
		return false;
	}

	/**
	 * Left empty, so listener callbacks do not recolour text in this view.
	 */
	@Override
	public void changeTextColorOfListener(TextView textView, int color) { }
}
