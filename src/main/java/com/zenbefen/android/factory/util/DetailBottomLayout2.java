/*
 * Builds a news-detail footer bar: a one-pixel divider above an inflated row of five image
 * buttons, plus a pop-up with three radio buttons for choosing text size. Taps on the share,
 * comment, favourite and download buttons are forwarded to the listener set through
 * setCallBackListener, and the fourth button toggles the size pop-up instead. Choosing a size
 * stores it through Util.save under "myFontUrl" and reports it to the callback from
 * setFontListener, which must be given before any choice is stored. setFontSize, setFavorState,
 * resetView and initPhotoView let the host screen keep the bar in step with the article's state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.newdetail.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MixFooterViewLayout;

import net.tsz.afinal.db.FinalDb;

public class DetailBottomLayout2 extends LinearLayout{
	/**
	 * Buttons 01 to 05 are share, comment, favourite, font size and picture download, as wired in
	 * setListener. Each sits in the frame of the same number, and visibility is switched on the
	 * frames so the whole slot disappears.
	 */
	private ImageView detail_footer_btn_01, detail_footer_btn_02, detail_footer_btn_03, detail_footer_btn_04,detail_footer_btn_05;
	private FrameLayout detail_footer_layout_01, detail_footer_layout_02, detail_footer_layout_03, detail_footer_layout_04,detail_footer_layout_05;
	private View view;
	private View line;
	private MixFooterViewLayout.MixFooterLayoutListener listener;
	/**
	 * Receives size codes 0 (small), 1 (normal) or 2 (big). It may stay null, and then a radio
	 * choice only closes the pop-up.
	 */
	private NewsDetailUtil.INewsDetailCallBack fontListener;
	private PopupWindow fontPopupWindow;
	private View popView;
	private RadioGroup fontRadioGroup;
	private RadioButton smallRadioButton,middleRadioButton,bigRadioButton;
	/**
	 * Database handed in together with the font listener; the chosen size is written to it on each
	 * radio change.
	 */
	private FinalDb fdb;
	private Context context;

	public DetailBottomLayout2(Context context) {
		super(context);
		init(context);
	}

	public DetailBottomLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DetailBottomLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * All three constructors run this, so the divider is always child 0 and the footer row child
	 * 1. Every field the listeners use is bound before setListener runs.
	 */
	private void init(Context context){
		this.context = context;
		setOrientation(VERTICAL);
		line = new View(context);
		line.setBackgroundColor(0xffa5a5a5);
		// Full width and exactly 1 pixel high, whatever the screen density.
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lp);
		addView(line);
		// Inflated without a parent, so the layout root's layout_ attributes are not applied;
		// addView then gives it this LinearLayout's default params.
		view = LayoutInflater.from(context).inflate(R.layout.detail_footer, null);
		bindViews(view);
		addView(view);
		
		popView = LayoutInflater.from(context).inflate(R.layout.font_select_layout, null);
		fontRadioGroup = (RadioGroup) popView.findViewById(R.id.font_radiogroup);
		smallRadioButton = (RadioButton) popView.findViewById(R.id.font_small_rb);
		middleRadioButton = (RadioButton) popView.findViewById(R.id.font_normal_rb);
		bigRadioButton = (RadioButton) popView.findViewById(R.id.font_big_rb);	
		
		// The size is in density-independent units scaled by Variable.DESITY; with a value of 2
		// the window is 420 by 94 pixels.
		fontPopupWindow = new PopupWindow(popView, (int) (210 * Variable.DESITY), (int) (47 * Variable.DESITY));
		fontPopupWindow.setContentView(popView);
		fontPopupWindow.setOutsideTouchable(true);
		// The literal 00000000 is octal zero, so the background is a fully transparent color.
		fontPopupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
		fontPopupWindow.setFocusable(true);
		
		
		setListener();
	}

	private void bindViews(View view) {
		detail_footer_layout_01 = (FrameLayout) view.findViewById(R.id.detail_footer_layout_01);
		detail_footer_btn_01 = (ImageView) view.findViewById(R.id.detail_footer_btn_01);
		detail_footer_layout_02 = (FrameLayout) view.findViewById(R.id.detail_footer_layout_02);
		detail_footer_btn_02 = (ImageView) view.findViewById(R.id.detail_footer_btn_02);
		detail_footer_layout_03 = (FrameLayout) view.findViewById(R.id.detail_footer_layout_03);
		detail_footer_btn_03 = (ImageView) view.findViewById(R.id.detail_footer_btn_03);
		detail_footer_layout_04 = (FrameLayout) view.findViewById(R.id.detail_footer_layout_04);
		detail_footer_btn_04 = (ImageView) view.findViewById(R.id.detail_footer_btn_04);
		detail_footer_layout_05 = (FrameLayout) view.findViewById(R.id.detail_footer_layout_05);
		detail_footer_btn_05 = (ImageView) view.findViewById(R.id.detail_footer_btn_05);
	}
	
	/**
	 * Switches the bar to a dark style for picture browsing: near-black background and divider,
	 * white share, comment and favourite icons, the download slot shown and the font-size slot
	 * hidden. resetView and setFavorState can still change the favourite slot and icon afterwards.
	 */
	public void initPhotoView(){
		view.setBackgroundColor(0xff030303);
		line.setBackgroundColor(0xff030303);
		ThemeUtil.setImageResource(context, detail_footer_btn_01, R.drawable.tabbar_icon_share_white_2x);
		ThemeUtil.setImageResource(context, detail_footer_btn_02, R.drawable.tabbar_icon_comment_white_2x);
		ThemeUtil.setImageResource(context, detail_footer_btn_03, R.drawable.tabbar_icon_favor_white_2x);
		Util.setVisibility(detail_footer_layout_05, View.VISIBLE);
		Util.setVisibility(detail_footer_layout_04, View.GONE);
	}

	private void setListener() {
		detail_footer_btn_02.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.comment();
				}
			}
		});

		detail_footer_btn_01.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.share();
				}
			}
		});

		detail_footer_btn_03.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.goFaver();
				}
			}
		});

		detail_footer_btn_04.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				showFontPop();
			}
		});
		
		detail_footer_btn_05.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if(listener != null){
					listener.downloadPic();
				}
			}
		});
		
		// Fires only when the checked button actually changes, including changes made through
		// setFontSize, so a programmatic sync also saves the value and calls the font listener.
		// The pop-up is dismissed in every case.
		fontRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(fontListener != null){
					// The stored string matches the code sent to the listener; for example, the
					// big button saves "2" and calls setFontSize(2).
					if(checkedId == R.id.font_small_rb){
						Util.save(fdb, DBDetailBean.class, "0", "myFontUrl");	
						fontListener.setFontSize(0);
					}
					if(checkedId == R.id.font_normal_rb){
						Util.save(fdb, DBDetailBean.class, "1", "myFontUrl");	
						fontListener.setFontSize(1);
					}
					if(checkedId == R.id.font_big_rb){						
						Util.save(fdb, DBDetailBean.class, "2", "myFontUrl");	
						fontListener.setFontSize(2);
					}					
				}	
				if(fontPopupWindow != null){
					fontPopupWindow.dismiss();
				}
			}
		});
		
	}
	
	
	/**
	 * Toggles the pop-up, so a second tap on the font button closes it instead of showing it
	 * again. It opens below that button, 10 pixels to the left and 5 pixels down.
	 */
	private void showFontPop(){
		if(fontPopupWindow.isShowing()){
			fontPopupWindow.dismiss();
		}else{
			fontPopupWindow.showAsDropDown(detail_footer_btn_04, -10, 5);
		}
	}
	
	/**
	 * Checks the radio button for a stored size code: 0 is small and 2 is big. Any other value,
	 * such as 1 or -1, falls back to middle.
	 */
	public void setFontSize(int num){
		switch (num) {
		case 0:
			smallRadioButton.setChecked(true);
			break;

		case 2:
			bigRadioButton.setChecked(true);
			break;
		default:
			middleRadioButton.setChecked(true);
			break;
		}
	}
	
	public void setCallBackListener(MixFooterViewLayout.MixFooterLayoutListener listener){
		this.listener = listener;
	}
	
	/**
	 * Both values are kept together; the radio handler saves and reports a size only when
	 * fontListener is non-null.
	 */
	public void setFontListener(FinalDb fdb,NewsDetailUtil.INewsDetailCallBack fontListener){
		this.fdb = fdb;
		this.fontListener = fontListener;
	}

	/**
	 * The selected icon is the same either way. isTuji only decides the unselected icon: the white
	 * one used by initPhotoView, or footer_collection_bt_selected_bg.
	 */
	public void setFavorState(boolean isTuji,boolean isFavor){
		if(isTuji){
			ThemeUtil.setImageResource(context, detail_footer_btn_03, isFavor ? R.drawable.tabbar_icon_favor_selected_2x : R.drawable.tabbar_icon_favor_white_2x);
		}else{
			ThemeUtil.setImageResource(context, detail_footer_btn_03, isFavor ? R.drawable.tabbar_icon_favor_selected_2x : R.drawable.footer_collection_bt_selected_bg);
		}
	}
	
	/**
	 * Hides the favourite slot when ConfigureUtils.isCanFaver() is false and the share slot when
	 * configHasShare is false. Otherwise each is made visible, so this call can undo earlier
	 * hiding.
	 */
	public void resetView(boolean configHasShare){
		Util.setVisibility(detail_footer_layout_03, ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
		Util.setVisibility(detail_footer_layout_01, configHasShare ? View.VISIBLE : View.GONE);
	}

}
