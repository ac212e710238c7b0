/*
 * A list row built from view_10 plus the same two line layouts as the other item views, with the
 * default line colour taken from Variable.DividerColor and a thumbnail of fixed size.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView10 extends BaseItemView {

	public static ItemView10 getInstance(Context context){
		return new ItemView10(context);
	}
	public ItemView10(Context context) {
		super(context);
		init();
	}
	@SuppressLint("InflateParams") 
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_10,null);
		addView(view);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        default_line_color = Variable.DividerColor;
	}

	/**
	 * Fixed thumbnail of 86 by 69, each through Util.toDip, independent of Variable.WIDTH, unlike
	 * the full-width variants in this package.
	 */
	@Override
	public void setImageSize() {
	    index_pic_width = Util.toDip(86);
	    index_pic_height = Util.toDip(69);
	}
}
