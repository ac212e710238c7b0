/*
 * Builds a comment bar: a light grey one-pixel divider above an inflated row with an area for
 * writing a comment and an area leading to the comment list, which has a count label. Taps reach
 * the listener from setCallBackListener as comment() or goCommentList(), and nothing happens while
 * that listener is null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

public class DetailBottomLayout6 extends LinearLayout{
	private LinearLayout comment_create_layout;
	private RelativeLayout comment_list_layout;
	private TextView comment_num;
	private ImageView comment_left_img;
	private View line;
	private View view;
	private MixFooterViewLayout.MixFooterLayoutListener listener;
	private Context context;

	public DetailBottomLayout6(Context context) {
		super(context);
		init(context);
	}

	public DetailBottomLayout6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DetailBottomLayout6(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Looks up the four child views before adding the row and wiring listeners, because
	 * setListener and the public setters use them.
	 */
	private void init(Context context){
		this.context = context;
		setOrientation(VERTICAL);
		line = new View(context);
		line.setBackgroundColor(0xffd9d9d9);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		addView(line);
		view = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom6_layout, null);
		comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
		comment_list_layout = (RelativeLayout) view.findViewById(R.id.comment_list_layout);
		comment_num = (TextView) view.findViewById(R.id.comment_num);
		comment_left_img = (ImageView) view.findViewById(R.id.comment_left_img);
		addView(view);
		setListener();
	}

	/**
	 * Dark style: near-black row and divider, a black rounded background for the write area and
	 * the black edit icon.
	 */
	public void initPhotoView(){
		view.setBackgroundColor(0xff030303);
		line.setBackgroundColor(0xff030303);
		comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
		ThemeUtil.setImageResource(context, comment_left_img, R.drawable.edit_tab_2x_black);
	}

	private void setListener() {
		comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.comment();
				}
			}
		});

		comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.goCommentList();
				}
			}
		});

	}

	public void setCallBackListener(MixFooterViewLayout.MixFooterLayoutListener listener){
		this.listener = listener;
	}


	/**
	 * A null or empty count leaves the label unchanged, so an earlier number stays on screen. A
	 * value such as "12" makes the label visible and shows that text. This method never hides the
	 * label.
	 */
	public void setCommentNum(String num) {
		if(!TextUtils.isEmpty(num)){
			Util.setVisibility(comment_num, View.VISIBLE);
			comment_num.setText(num);
		}
	}

}
