/*
 * Builds a simpler footer: a light grey one-pixel divider above an inflated row holding comment,
 * share and favourite image buttons. Each tap is forwarded to the listener given in
 * setCallBackListener and is ignored while none is set. The host changes the favourite icon, the
 * background and which buttons appear through the public setters.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

public class DetailBottomLayout3 extends LinearLayout {
	private ImageView detail_footer_comment_layout, detail_footer_share_btn, detail_footer_favor_btn;
	private View line;
	private View view;
	private MixFooterViewLayout.MixFooterLayoutListener listener;
	private Context context;
	private void bindViews(View view) {
		detail_footer_comment_layout = (ImageView) view.findViewById(R.id.detail_footer_comment_layout);
		detail_footer_share_btn = (ImageView) view.findViewById(R.id.detail_footer_share_btn);
		detail_footer_favor_btn = (ImageView) view.findViewById(R.id.detail_footer_favor_btn);
	}

	public DetailBottomLayout3(Context context) {
		super(context);
		init(context);
	}

	public DetailBottomLayout3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DetailBottomLayout3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Shared by all constructors. The divider is added first so it stays on top, and the views are
	 * bound before setListener uses them.
	 */
	private void init(Context context){
		this.context = context;
		setOrientation(VERTICAL);
		line = new View(context);
		line.setBackgroundColor(0xffd9d9d9);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		addView(line);
		view = LayoutInflater.from(context).inflate(R.layout.detail_footer_2, null);
		bindViews(view);
		addView(view);
		setListener();
	}

	/**
	 * Only the background and divider turn near-black; the icons keep their current images.
	 */
	public void initPhotoView(){
		view.setBackgroundColor(0xff030303);
		line.setBackgroundColor(0xff030303);
	}

	private void setListener() {
		detail_footer_comment_layout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.comment();
				}
			}
		});

		detail_footer_share_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.share();
				}
			}
		});

		detail_footer_favor_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.goFaver();
				}
			}
		});
	}

	public void setCallBackListener(MixFooterViewLayout.MixFooterLayoutListener listener){
		this.listener = listener;
	}

	/**
	 * Unlike the five-button footer, this one has a single unselected icon; true shows
	 * tabbar_icon_favorite_selected_2.
	 */
	public void setFavorState(boolean isFavor){
		ThemeUtil.setImageResource(context, detail_footer_favor_btn, isFavor ? R.drawable.tabbar_icon_favorite_selected_2 : R.drawable.footer2_favor_btn_selected_bg);
	}

	/**
	 * Colors only the button row; the divider keeps its own color.
	 */
	public void setViewBackground(int color){
		view.setBackgroundColor(color);
	}

	/**
	 * Visibility is set on the buttons themselves. Favourite follows ConfigureUtils.isCanFaver()
	 * and share follows configHasShare, and each goes back to VISIBLE when its condition is true.
	 */
	public void resetView(boolean configHasShare){
		Util.setVisibility(detail_footer_favor_btn, ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
		Util.setVisibility(detail_footer_share_btn, configHasShare ? View.VISIBLE : View.GONE);
	}

}
