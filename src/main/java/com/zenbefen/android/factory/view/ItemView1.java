/*
 * Builds a list row from the view_1 layout, adding it first, then an h_line_e0 rule and an
 * h_line_transparent line, on top of the inherited BaseItemView behaviour, and sets the default
 * line colour to Variable.DividerColor.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView1 extends BaseItemView {

    public ItemView1(Context context) {
		super(context);
		init();
	}
    @SuppressLint("InflateParams")
	private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_1, null);
        addView(view);
        View linView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(linView);
        View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(lineTop);
        default_line_color = Variable.DividerColor;
	}

	/**
	 * Factory that returns a new instance on each call.
	 */
	public static ItemView1 getInstance(Context context){
		return new ItemView1(context);
	}
}
