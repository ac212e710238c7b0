/*
 * An Activity base class that puts a HogeActionBar at the top of a RelativeLayout root and places
 * content views below it. onCreate builds the root and the bar, then reads the module config from
 * the intent's "extra" bundle before styling the bar. That order matters because the colours and
 * status-bar setup depend on module_data and sign. The activity is the bar's click listener and
 * finishes when the back icon is clicked.
 */
package com.zenbefen.android.factory.actionbar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * 带HogeActionBar的Activity，如果界面不需要ActionBar，请继承BaseActivity
 *
 */
public class HogeActionBarActivity extends BaseFragmentActivity implements HogeActionBar.OnMenuClickListener{
	
	protected HogeActionBar actionBar;
	protected Context mContext;
	protected Activity mActivity;
	protected Bundle bundle;
	/**
	 * Used as the bar's view id so that the content and the progress bar can be placed BELOW it.
	 */
	protected final int ACTIONBAR_ID = 1;//HogeActionBar的id
	protected Map<String, String> module_data,api_data;
	protected SystemBarTintManager tintManager = null;
	protected RelativeLayout layout_4 = null;
	protected String sign = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		mActivity=this;
		layout_4 = new RelativeLayout(this);
		// super.setContentView is used here because this class's own setContentView adds views
		// into layout_4, which is not the content view yet.
		super.setContentView(layout_4);
		actionBar=new HogeActionBar(mContext, null);
		actionBar.setMenuClickListener(this);
		actionBar.setId(ACTIONBAR_ID);
		layout_4.addView(actionBar);
		// Must run before initActionBar, which reads module_data and sign.
		getModuleData();
		initActionBar();
	}
	
	protected void initActionBarProgressBar(){
		ProgressBar bar = actionBar.initActionBarProgressBar();
		// The params were built as RelativeLayout.LayoutParams by
		// HogeActionBar.initActionBarProgressBar, so the cast holds.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bar.getLayoutParams();
		if(lp!=null){
			lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
			bar.setLayoutParams(lp);
			layout_4.addView(bar);
		}
	}
	
	/**
	 * 可重写 , 注意ActionBar的高度设置
	 */
	protected void initActionBar(){
		actionBar.setBackView(R.drawable.nav_back_selector);
		initActionBarColor();
		// The background is the colour drawable set by initActionBarColor, so the alpha applies to
		// that colour.
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		tintManager = Util.initBarForLollipop(this, 0, layout_4, sign);  
		int gra = ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"navBarTitlePosition", 0);
		// A configured value of 1 puts the title on the left and 2 on the right; any other value
		// leaves the bar's default.
		switch (gra) {
		case 1:
			actionBar.setTitleGravity(Gravity.LEFT);
			break;
		case 2:
			actionBar.setTitleGravity(Gravity.RIGHT);
			break;
		}
	}
	
	protected void initActionBarColor() {
		// Module attrs take priority over template values, with white as the last fallback for
		// both the background and the title.
		actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarBackground",ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"navBarBackground", "#ffffff")));
		actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data,"attrs/navBarTitleColor",ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"moduleNavTitleColor", "#ffffff")));
		 actionBar.setDividerColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"navbarDividerColor", "#00000000"));

	}
	/**
	 * 可重写
	 */
	protected void getModuleData(){
		bundle = getIntent().getBundleExtra("extra");
		// With no extras, sign is "" rather than null.
		sign = bundle !=null ? bundle.getString("sign") : "";
		module_data = ConfigureUtils.getModuleData(sign);
		api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		// Module data is passed to JsonUtil only if the share title, brief or link attr is
		// non-empty; otherwise null is passed.
		JsonUtil.setModuleData(!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,"attrs/shareSetTitle",""))
				|| !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,"attrs/shareSetBrief",""))
				|| !TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data,"attrs/shareSetLink",""))
						? module_data : null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Util.showFloatView(sign, null);
		Util.showFloatViewActivity(sign, mContext);
		Util.showSwitchFontFloatView(null);
	}
	
	/**
	 * ActionBar下面显示此布局文件
	 * @param layoutResID
	 */
	@Override
	public void setContentView(int layoutResID) {
		setContentView(layoutResID, true);
	}
	
	public void setContentView(int layoutResID, boolean isBelowActionBar){
		View v = mLayoutInflater.inflate(layoutResID, null);
		setContentView(v, isBelowActionBar);
	}
	
	/**
	 * ActionBar下面显示此View
	 * @param view
	 */
	@Override
	public void setContentView(View view) {
		setContentView(view, true);
	}
	
	public void setContentView(View view, boolean isBelowActionBar){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if(isBelowActionBar){
			lp.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
		}
		// The view is inserted at index 0 so the bar and progress bar are drawn on top of it. With
		// isBelowActionBar false, it fills the whole root behind the bar.
		layout_4.addView(view, 0, lp);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// ACTIONBAR_ICON is the id of the back view set in initActionBar. Subclasses override this
		// method to handle their own menu ids.
		switch (mid) {
		case HogeActionBar.ACTIONBAR_ICON:
			finish();
			break;

		default:
			break;
		}
	}

	public void enabledActionBar(boolean enable){
		actionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls hideProgress(true), which hides the bar's progress view and drops its reference.
		actionBar.hideProgress();
	}
	
}
