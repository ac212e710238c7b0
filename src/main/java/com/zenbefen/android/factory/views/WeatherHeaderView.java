/*
 * Pull-to-refresh header whose inner container height is driven by the list's drag distance. While
 * the user pulls, setVisiableHeight resizes the container and picks one frame from a shared
 * sequence of loading pictures according to how far the pull has gone. setState swaps the hint
 * text and, in the refreshing state, shows the last frame and spins it continuously. The frame
 * list is static and loaded once for all instances, and the density comes from the hosting
 * Activity's display.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class WeatherHeaderView extends LinearLayout {

	/**
	 * Header states; setState moves between them, and setVisiableHeight changes frames only in the
	 * first two.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ImageView mADImageView;
	private ImageView mArrowImageView;
	private TextView mHintTextView;
	private TextView mTimeTextView;

	private Animation mRotateAnim;

	private int mState = STATE_NORMAL;
	private float DESITY;
	private Context context;
	public WeatherHeaderView(Context context, int loadingpic_type) {
		super(context);
		initView(context, loadingpic_type);
	}

	public WeatherHeaderView(Context context) {
		super(context);
		initView(context, -1);
	}
	public WeatherHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, -1);
	}
	/**
	 * Shared across all instances and filled by the first initView; later instances reuse it, even
	 * with a different loadingpic_type.
	 */
	public static Integer[] loadingpics;
	private void initView(Context context, int loadingpic_type) {
		this.context = context;
		if(loadingpics == null) {
			List<Integer> list = UIUtil.getLoadingPicPath(context, "refresh_weather");
			loadingpics = list.toArray(new Integer[list.size()]);
		}

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		DESITY = dm.density;
		// The container starts with a height of 0 and grows through setVisiableHeight. Bottom
		// gravity keeps its content pinned to the lower edge while it grows.
		LayoutParams lp = new LayoutParams(-1, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
		mArrowImageView =  (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
		mHintTextView.setTextColor(Color.WHITE);
		mTimeTextView.setTextColor(Color.WHITE);
		// One full turn around the view's centre every 750 ms, at constant speed, repeating until
		// clearAnimation.
		mRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnim.setInterpolator(new LinearInterpolator());
		mRotateAnim.setDuration(750);
		mRotateAnim.setFillAfter(false);
		mRotateAnim.setRepeatCount(Animation.INFINITE);
	}

	/**
	 * Shows the ad image at a height of 30% of Variable.WIDTH, and loads it only when an ad URL is
	 * set.
	 */
	private void initADImage(){
		if(Variable.HAS_REFRESH_AD){
			Util.setVisibility(mADImageView, View.VISIBLE);
			LinearLayout.LayoutParams adimgpar = (LayoutParams) mADImageView.getLayoutParams();
			adimgpar.height = (int) (Variable.WIDTH * 0.3);
			mADImageView.setLayoutParams(adimgpar);
			if(!TextUtils.isEmpty(Variable.PULL_DOWN_AD)){
				ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.3));
			}
		}
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so the animation is not restarted on every
		// drag event.
		if (state == mState) {
			return ;
		}
		if (state == STATE_REFRESHING) {
			ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[loadingpics.length-1]);

			mArrowImageView.startAnimation(mRotateAnim);
		} else {
			mArrowImageView.clearAnimation();
		}

		switch (state) {
		case STATE_NORMAL:
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		if(mState==STATE_NORMAL || mState==STATE_READY){
			// Below 45 density-scaled pixels the first frame is shown. Beyond that, every
			// loadingpics.length*3 extra pixels advance one frame. Example: density 2, 10 frames,
			// height 150 gives t=60 and d=60/30=2, so frame 2. A height of 1000 gives d=30,
			// clamped to frame 9.
			if(height < DESITY*45){
				ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[0]);
			}else{
				int t = (int) (height - DESITY*45);
				int d = t/(loadingpics.length*3);
				if(d>=loadingpics.length-1){
					d = loadingpics.length-1;
				}
				ThemeUtil.setImageResource(context, mArrowImageView, loadingpics[d]);
			}
		}
	}

	public int getVisiableHeight() {
		// Returns this view's laid-out height, not the height last set on the container.
		return getHeight();
	}

}
