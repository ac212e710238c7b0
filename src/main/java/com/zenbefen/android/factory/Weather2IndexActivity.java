/*
 * Shows one weather index in a full-width window anchored to the bottom of the screen. The name,
 * hint, description and image URL come from intent extras. When an image URL is given it is loaded
 * and the name code is ignored. Otherwise the code "0" to "5" picks a title and a local icon.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.weather2.R;

public class Weather2IndexActivity extends BaseActivity {
	private TextView mNameTv, mHintTv, mDesTv;
	private ImageView mImageIv;
	private String mName, mHint, mDes, mImgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The enter animation is set in onCreate; goBack sets the matching exit animation.
		overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);

		setContentView(R.layout.weather2_index_layout);

		setFullScreen();// 设置全屏状态
		getIntentData();
		initViews();
		showDataToViews();
	}

	private void setFullScreen() {
		// Only width and gravity are changed; the window's height keeps its existing value.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = Variable.WIDTH;// 宽为全屏
		lp.gravity = Gravity.BOTTOM;// 从底部显示
		getWindow().setAttributes(lp);
	}

	private void getIntentData() {
		Intent it = getIntent();
		// Any extra may be absent and then stays null; showDataToViews checks each before use.
		mName = it.getStringExtra("name");
		mHint = it.getStringExtra("hint");
		mDes = it.getStringExtra("des");
		mImgUrl = it.getStringExtra("img");
	}

	private void initViews() {
		mNameTv = (TextView) findViewById(R.id.weather_index_name);
		mHintTv = (TextView) findViewById(R.id.weather_index_hint);
		mDesTv = (TextView) findViewById(R.id.weather_index_des);

		mImageIv = (ImageView) findViewById(R.id.weather_index_img);
	}

	private void showDataToViews() {
		// A null hint or description leaves the text the layout already has.
		if (mHint != null) {
			mHintTv.setText(mHint);
		}
		if (mDes != null) {
			mDesTv.setText(mDes);
		}
		// With a non-empty URL, mNameTv is never set, so only the image changes.
		if (!TextUtils.isEmpty(mImgUrl)) {
			ImageLoaderUtil.loadingImg(mContext, mImgUrl, mImageIv,
					R.drawable.weather2_icon_loading);
		} else {
			// Codes map to clothing "0", car washing "1", cold "2", ultraviolet "3", sports "4"
			// and travel "5". Any other value, including null, changes neither title nor image.
			if (TextUtils.equals(mName, "0")) {
				mNameTv.setText("穿衣指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_shirt_2x);
			} else if (TextUtils.equals(mName, "1")) {
				mNameTv.setText("洗车指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_car_washing_2x);
			} else if (TextUtils.equals(mName, "5")) {
				mNameTv.setText("出行指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_traffic_2x);
			} else if (TextUtils.equals(mName, "4")) {
				mNameTv.setText("运动指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_sports_2x);
			} else if (TextUtils.equals(mName, "2")) {
				mNameTv.setText("感冒指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_capsule_2x);
			} else if (TextUtils.equals(mName, "3")) {
				mNameTv.setText("紫外线指数");
				ThemeUtil.setImageResource(mContext,mImageIv,R.drawable.weather2_index_sunshine_2x);
			}
		}
	}

	@Override
	public void goBack() {
		// Finishes, then replaces the close animation with a bottom slide-out.
		finish();
		overridePendingTransition(R.anim.slide_null, R.anim.anim_bottom_out);
	}

}
