/*
 * Builds the app's settings screen. onCreate inflates the layout, then caches every view, then
 * builds a UserSettingUtil and seeds the toggles, then hides rows by feature flag. Listeners are
 * wired during initView, so they only exist once settingUtil is assigned. Most actions are handed
 * to UserSettingUtil along with the widget it should read or update. The feedback action goes
 * through Go2Util instead, and the profile action chooses between Go2Util routes. Toggle states
 * come from static Variable flags, which this screen shares with the rest of the app. Row
 * visibility comes from ConfigureUtils.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

public class SettingForNewActivity extends BaseSimpleActivity {

	/**
	 * Each toggle row pairs a clickable LinearLayout container with its CheckBox. setListener
	 * gives both the same action, so tapping the row or the box has the same effect.
	 */
	private LinearLayout setting_notify_btn;
	private CheckBox setting_notify;
	private LinearLayout setting_loadimg_btn;
	private CheckBox setting_loadimg;
	private LinearLayout setting_neight_btn;
	private CheckBox setting_neight;
	private LinearLayout setting_font_btn;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb;
	private RadioButton font_normal_rb;
	private RadioButton font_big_rb;
    private LinearLayout setting_clear_btn;
	private TextView setting_clear_cache_size;
	private Button setting_userinfo_btn;
    private Button setting_new_lead_btn;
	private Button setting_about_btn;
    private LinearLayout settinig_update_version;
    private Button setting_feedback_btn;
	private Button setting_score_btn;
	private Button setting_recommend_btn;

	private boolean isFromWx = false;

	/**
	 * Created in initView. Every click handler dereferences it, so it must be assigned before the
	 * listeners can fire.
	 */
	private UserSettingUtil settingUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		
		// The order matters. bindViews fills the fields that initView and initData dereference,
		// and running either one first would throw a NullPointerException.
		bindViews();
		initView();
		initData();
	}
	
	private void bindViews() {
		setting_notify_btn = (LinearLayout) findViewById(R.id.setting_notify_btn);
		setting_notify = (CheckBox) findViewById(R.id.setting_notify);
		setting_loadimg_btn = (LinearLayout) findViewById(R.id.setting_loadimg_btn);
		setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
		setting_neight_btn = (LinearLayout) findViewById(R.id.setting_neight_btn);
		setting_neight = (CheckBox) findViewById(R.id.setting_neight);
		setting_font_btn = (LinearLayout) findViewById(R.id.setting_font_btn);
		font_radiogroup = (RadioGroup) findViewById(R.id.font_radiogroup);
		font_small_rb = (RadioButton) findViewById(R.id.font_small_rb);
		font_normal_rb = (RadioButton) findViewById(R.id.font_normal_rb);
		font_big_rb = (RadioButton) findViewById(R.id.font_big_rb);
		setting_clear_btn = (LinearLayout) findViewById(R.id.setting_clear_btn);
		setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
		setting_userinfo_btn = (Button) findViewById(R.id.setting_userinfo_btn);
		setting_new_lead_btn = (Button) findViewById(R.id.setting_new_lead_btn);
		setting_about_btn = (Button) findViewById(R.id.setting_about_btn);
		settinig_update_version = (LinearLayout) findViewById(R.id.settinig_update_version);
		setting_feedback_btn = (Button) findViewById(R.id.setting_feedback_btn);
		setting_score_btn = (Button) findViewById(R.id.setting_score_btn);
		setting_recommend_btn = (Button)findViewById(R.id.setting_recommend_btn);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		// actionBar is not declared here. It is prepared by the super call, which must come first.
		actionBar.setTitle(getString(R.string.user_setting));
	}

	private void initView(){
		// mContext, fdb, mSharedPreferenceService and sign are not declared in this class. They
		// are handed straight to the helper, which therefore depends on that state already being
		// set up by the time onCreate calls initView.
		settingUtil = new UserSettingUtil(mContext,fdb,mSharedPreferenceService,sign);
		// The helper receives the views themselves rather than returning values. Here it gets the
		// size label, and in the next two lines the font group and night checkbox.
		settingUtil.getCacheSize(setting_clear_cache_size);
		settingUtil.setNewsDetailFont(font_radiogroup);
		settingUtil.setNewsDetailNeight(setting_neight);
		// These two boxes are seeded from static flags held in Variable. They show whatever those
		// flags hold when the screen is created.
		setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);
		setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);

		// Called last so that the initial setChecked calls above run before any click handler is
		// attached.
		setListener();
	}

	private void initData() {
		// Hidden unconditionally, unlike every following row, whose visibility depends on a
		// ConfigureUtils flag.
		setting_userinfo_btn.setVisibility(View.GONE);
		// Each ternary maps a flag to VISIBLE or GONE. GONE also removes the row's layout space,
		// so disabled features leave no gaps.
		setting_font_btn.setVisibility(ConfigureUtils.isNewsFont()?View.VISIBLE:View.GONE);
		setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle()?View.VISIBLE:View.GONE);
		setting_notify_btn.setVisibility(ConfigureUtils.isHasPush()?View.VISIBLE:View.GONE);
		setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs()?View.VISIBLE:View.GONE);
		setting_new_lead_btn.setVisibility(ConfigureUtils.isHasGuide()?View.VISIBLE:View.GONE);
		setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback()?View.VISIBLE:View.GONE);
		setting_score_btn.setVisibility(ConfigureUtils.isHasScore()?View.VISIBLE:View.GONE);
		settinig_update_version.setVisibility(ConfigureUtils.isHasUpdate()?View.VISIBLE:View.GONE);
		setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg()?View.VISIBLE:View.GONE);
		setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend()?View.VISIBLE:View.GONE);
		setting_clear_btn.setVisibility(ConfigureUtils.isHasClearCache()?View.VISIBLE:View.GONE);
	}
	
	private void setListener(){
		// The container and the checkbox both pass the same CheckBox to setNoWifiNoPic, so the
		// helper works on one widget whichever one was tapped.
		setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.setNoWifiNoPic(setting_loadimg);
			}
		});

		setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.setNoWifiNoPic(setting_loadimg);
			}
		});

		// The notification row mirrors the image row: both the container and the box call
		// setPushSwitcher2 with the same CheckBox.
		setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.setPushSwitcher2(setting_notify);
			}
		});

		setting_notify.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.setPushSwitcher2(setting_notify);
			}
		});

		setting_userinfo_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The checks run in order. If the user-center feature is off, a toast is shown and
				// nothing else happens. If there is no stored token, the login screen opens.
				// Otherwise the user-center route is opened.
				if (!ConfigureUtils.isHasUserCenter()) {
					CustomToast.showToast(mContext, R.string.no_user_center, 100);
					return;
				}
				// TextUtils.isEmpty treats both null and "" as logged out.
				if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
					Go2Util.goLoginActivity(mContext,sign);
					return;
				}else {
					// The target is built by Go2Util.join from sign and the fixed name, with no
					// extra argument.
					Go2Util.goTo( mContext,Go2Util.join(sign,"UserCenterForWX",null),"","",null);
				}
			}
		});

		setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The label is passed in so the helper can refresh the displayed size after
				// clearing.
				settingUtil.clearCacheSize(setting_clear_cache_size);
			}
		});

		setting_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Recommend, guide, about and update each delegate to a single helper call with no
				// arguments.
				settingUtil.goRecommendbyShare();
			}
		});

		setting_new_lead_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goGuide();
			}
		});

		setting_about_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goAboutUs();
			}
		});

		settinig_update_version.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goCheckUpdate();
			}
		});

		setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Feedback goes straight through Go2Util with the literal as the third argument,
				// instead of through the helper.
				Go2Util.goTo( mContext,"","yijian","",null);
			}
		});

		setting_score_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Scoring is delegated to the helper.
				settingUtil.goScoreAction();
			}
		});
	}
}
