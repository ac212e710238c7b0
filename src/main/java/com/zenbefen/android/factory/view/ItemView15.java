/*
 * A list row from view_15 with a white title over a header image whose height is half its width,
 * no default side or top spacing and default_logo_loading_400 as placeholder; it reports items as
 * not read and leaves listener recolouring empty.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 *  白色标题文字，头图宽高比2:1
 */
public class ItemView15 extends BaseItemView {

	public ItemView15(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_15,null);
		addView(view);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        default_title_color = "#ffffff" ;
        default_sideDistance = 0; //设置的距两侧的距离
        default_topDistance = 0;//设置距顶部的距离。
        placeIndexpic = R.drawable.default_logo_loading_400;
	}

	public static ItemView15 getInstance(Context context){
		return new ItemView15(context);
	}
	/**
	 * Integer halving of the width, so an odd width rounds down: 1001 gives 500.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Variable.WIDTH - Util.dip2px(outSideDistance + sideDistance) * 2;
	    index_pic_height = index_pic_width / 2;
	}
	@Override
	protected boolean isReaded() {
		return false;
	}

	@Override
	public void changeTextColorOfListener(TextView textView, int color) { }
}
