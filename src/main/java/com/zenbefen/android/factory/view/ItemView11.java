/*
 * A list row from view_11 that uses the same 86 by 69 thumbnail size as ItemView10 and also forces
 * its index image container to that size after the base reset. It adds the two line layouts after
 * the content, sets cornerPicLocationInt to 3 and takes the default line colour from
 * Variable.DividerColor.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 *  类似ItemView10
 */
public class ItemView11 extends BaseItemView {

	public static ItemView11 getInstance(Context context) {
		return new ItemView11(context);
	}
	public ItemView11(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_11,null);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(view);
		addView(lineView);
		View lineTop = LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null);
		addView(lineTop);
        cornerPicLocationInt = 3;
        default_line_color = Variable.DividerColor;
	}

    @Override
    public void setImageSize() {
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }

    /**
     * After the base reset runs, the index layout, when the holder has one, is resized to the
     * width and height from setImageSize, so any size the base or the layout gave it is replaced.
     */
    @SuppressWarnings("all")
    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        if(holder.index_layout != null){
            RelativeLayout.LayoutParams ilp = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            ilp.width = index_pic_width;
            ilp.height = index_pic_height;
            holder.index_layout.setLayoutParams(ilp);
        }
    }
}
