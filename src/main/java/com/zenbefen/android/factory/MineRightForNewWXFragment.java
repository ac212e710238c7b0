/*
 * Builds the right-hand personal menu panel: it inflates the layout once, binds its views, and
 * shows or hides each entry from ConfigureUtils switches. On every resume it refreshes version,
 * support, cache size and weather, then the current user's nickname, avatar, credits and check-in
 * state. User data arrives in two passes, first from the local database row matching the access
 * token and then from the network through Util.getUserInfo; both pass through showData2View and
 * share the bean and isSign fields. Weather is fetched through WeatherProcessor and a Handler,
 * with weatherIsLoad stopping repeat fetches once one succeeds. A TIME_TICK receiver registered in
 * onCreate reruns the resume refresh each minute until onDestroy unregisters it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;
import java.util.Map;

/**
 * The lint suppressions cover inflating with a null parent in onCreateView and the anonymous
 * Handler subclass in initWeather.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MineRightForNewWXFragment extends BaseFragment {

	private LinearLayout user_layout;
	private LinearLayout user_info_layout;
	private CircleImageView user_photo;
	private TextView login_account, login_account_lv, login_extra_jifen, login_extra_jifenmall, setting_clear_cache_size,
			setting_version_name, setting_support_name, share_with_f;
	private ImageView login_extra_newmsg, info_checkin_image;
	private LinearLayout info_recommendpeople_btn, info_qrcode_btn, info_myfavor_btn, info_checkin_btn,
			info_launchimage_btn, setting_clear_btn, info_recommend_btn, info_invitepeople_btn,
			login_extra_ll, info_web_layout, info_settings_btn, setting_weather_btn, info_brower_btn,
			setting_version_support_layout;
	private ProgressBar pb_loading;
	// Becomes true only after a weather message with what 1 or 3; while false, every initWeather
	// call and every weather tap starts a new fetch.
	private boolean weatherIsLoad = false;
	private TextView setting_weather, tv_weather, tv_yaoqingpeople, tv_recommendpeople, tv_myfavor, tv_clear, tv_qrcode,
			tv_recommend, tv_launchimage, tv_setting, info_checkin_text;
	private boolean isNewStyle;// 是否使用新版个人中心
	private boolean needLogin = false;//二维码扫码是否需要登录
	// Created in initView, so it is non-null only after the first onCreateView; onResume's
	// initData relies on the fragment lifecycle running onCreateView before onResume.
	private UserSettingUtil settingUtil;
	private LinearLayout slist;
	// Kept so onDestroy can unregister the same instance that onCreate registered.
	private TimeTickReceiver mTimeTickReceiver;
	// Holds whichever user record was shown last, from the database or the network, so a later
	// network reply replaces the database copy.
	private UserBean bean;
	// 0 shows the sign-in prompt and any other value the signed state; it is also handed to
	// goCheckIn, and stays 0 when the record has no usable value.
	private int isSign;
	// Source tag passed to Go2Util.join and goLoginActivity so the opened screens know they came
	// from this menu.
	private String sign = "MineRightForNewWX";

	// Android recreates fragments through the public no-argument constructor, so it must stay.
	public MineRightForNewWXFragment() {
	}

	public MineRightForNewWXFragment(SlidingMenu sm) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userTemplateKey = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userTemplateSet", "");
		// Only the exact value "templateset2" selects the new style; a missing key yields "" and
		// the old style.
		isNewStyle = "templateset2".equals(userTemplateKey);
		// A missing key defaults to "false", so the QR entry then shows whether or not the user is
		// logged in.
		needLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/show_qrcode_need_login", "false"));
		isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "isCloudServicesWeather", ""));
		// Registered in onCreate rather than onResume, so ticks keep arriving while the fragment
		// is paused, until onDestroy.
		registerTimeTickReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached in mContentView across view recreations; inflating, binding and
		// initView run only the first time, so listeners and visibility setup are not repeated.
		if (mContentView == null) {
			mContentView = mLayoutInflater.inflate(R.layout.menu_frame_right_layout, null);
			bindViews(mContentView);
			initView();
		}
		// A reused view may still be attached to the previous container; removing it avoids the
		// IllegalStateException Android throws when a child that already has a parent is added
		// again.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Runs on every onCreateView, keyed by the class name that Util.getClassName extracts.
		GuideDialog.checkNeedGuide(module_data, mContext,
				Util.getClassName(this.getClass().getName()));
		return mContentView;
	}

	// Every lookup is cast directly to its widget type; an ID missing from the layout leaves the
	// field null and fails on first use in initView.
	private void bindViews(View mContentView) {
		setting_version_support_layout=(LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
		setting_support_name=(TextView) mContentView.findViewById(R.id.setting_support_name);
		setting_version_name=(TextView) mContentView.findViewById(R.id.setting_version_name);
		
		user_layout = (LinearLayout) mContentView.findViewById(R.id.user_layout);
		user_info_layout = (LinearLayout) mContentView.findViewById(R.id.user_info_layout);
		user_photo = (CircleImageView) mContentView.findViewById(R.id.user_photo);
		login_account = (TextView) mContentView.findViewById(R.id.login_account);
		login_account_lv = (TextView) mContentView.findViewById(R.id.login_account_lv);
		share_with_f = (TextView) mContentView.findViewById(R.id.share_with_f);
		login_extra_ll = (LinearLayout) mContentView.findViewById(R.id.login_extra_ll);
		login_extra_jifen = (TextView) mContentView.findViewById(R.id.login_extra_jifen);
		login_extra_newmsg = (ImageView) mContentView.findViewById(R.id.login_extra_newmsg);
		login_extra_jifenmall = (TextView) mContentView.findViewById(R.id.login_extra_jifenmall);
		slist = (LinearLayout) mContentView.findViewById(R.id.slist);
		info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
		info_checkin_btn = (LinearLayout) mContentView.findViewById(R.id.info_checkin_btn);
		info_checkin_image = (ImageView) mContentView.findViewById(R.id.info_checkin_image);
		info_checkin_text = (TextView) mContentView.findViewById(R.id.info_checkin_text);
		setting_weather_btn = (LinearLayout) mContentView.findViewById(R.id.setting_weather_btn);
		tv_weather = (TextView) mContentView.findViewById(R.id.tv_weather);
		setting_weather = (TextView) mContentView.findViewById(R.id.setting_weather);
		pb_loading = (ProgressBar) mContentView.findViewById(R.id.pb_loading);
		info_myfavor_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfavor_btn);
		tv_myfavor = (TextView) mContentView.findViewById(R.id.tv_myfavor);
		info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
		info_launchimage_btn = (LinearLayout) mContentView.findViewById(R.id.info_launchimage_btn);
		tv_launchimage = (TextView) mContentView.findViewById(R.id.tv_launchimage);
		info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
		tv_recommendpeople = (TextView) mContentView.findViewById(R.id.tv_recommendpeople);
		info_invitepeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_invitepeople_btn);
		tv_yaoqingpeople = (TextView) mContentView.findViewById(R.id.tv_yaoqingpeople);
		setting_clear_btn = (LinearLayout) mContentView.findViewById(R.id.setting_clear_btn);
		tv_clear = (TextView) mContentView.findViewById(R.id.tv_clear);
		setting_clear_cache_size = (TextView) mContentView.findViewById(R.id.setting_clear_cache_size);
		info_qrcode_btn = (LinearLayout) mContentView.findViewById(R.id.info_qrcode_btn);
		tv_qrcode = (TextView) mContentView.findViewById(R.id.tv_qrcode);
		info_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);
		tv_recommend = (TextView) mContentView.findViewById(R.id.tv_recommend);
		info_settings_btn = (LinearLayout) mContentView.findViewById(R.id.info_settings_btn);
		tv_setting = (TextView) mContentView.findViewById(R.id.tv_setting);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs both the invite switch and a non-empty token; recomputed on each resume so it
		// follows logging in and out.
		info_invitepeople_btn.setVisibility(
				(ConfigureUtils.isHasInviteUser() && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))? View.VISIBLE : View.GONE);
		// Three cases: QR off gives GONE; QR on with needLogin shows it only with a token; QR on
		// without needLogin always shows it.
		if (ConfigureUtils.isHasQrcode()){
			if (needLogin){
				info_qrcode_btn.setVisibility(
						(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
								? View.VISIBLE
								: View.GONE);
			}else {
				info_qrcode_btn.setVisibility(View.VISIBLE);
			}
		}else {
			info_qrcode_btn.setVisibility(View.GONE);
		}

		// checkLogin runs last, so in the logged-out case its default name and avatar overwrite
		// whatever the synchronous database pass just displayed.
		initData();
		getUserFromDB();
		checkLogin();
	}

	private void initData() {
		// Each settingUtil call writes straight into the TextView it receives; initWeather
		// afterwards does nothing once weather has loaded.
		settingUtil.getVersion(setting_version_name);
		settingUtil.getTechnicalSupport(setting_support_name);
		settingUtil.getCacheSize(setting_clear_cache_size);
		initWeather();
	}

	private void checkLogin() {
		// TextUtils.isEmpty treats both a null and an empty token as logged out, hiding every
		// account extra and showing the share line instead.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			login_account.setText(getString(R.string.info_login_account));
			ThemeUtil.setImageResource(mContext, user_photo, R.drawable.info_user_avatar2);
			login_extra_ll.setVisibility(View.GONE);
			login_account_lv.setVisibility(View.GONE);
			login_extra_jifen.setVisibility(View.GONE);
			login_extra_jifenmall.setVisibility(View.GONE);
			info_checkin_btn.setVisibility(View.GONE);
			login_extra_newmsg.setVisibility(View.GONE);
			share_with_f.setVisibility(View.VISIBLE);
		} else {
			// The share line appears only when gold, message and credits shop are all disabled;
			// for example, if only gold is enabled it is hidden.
			share_with_f.setVisibility((!ConfigureUtils.isHasGlod() && !ConfigureUtils.isHasMessage()
							&& !ConfigureUtils.isHasCreditsShop())
									? View.VISIBLE : View.GONE);
			login_extra_ll.setVisibility(View.VISIBLE);
			login_extra_jifen.setVisibility(ConfigureUtils.isHasGlod() ? View.VISIBLE : View.GONE);
			login_extra_jifenmall.setVisibility(ConfigureUtils.isHasCreditsShop() ? View.VISIBLE : View.GONE);
			login_extra_newmsg.setVisibility(ConfigureUtils.isHasMessage() ? View.VISIBLE : View.GONE);

			// The level line shows only in the new style, and the check-in button only in the old
			// style with check-in enabled.
			login_account_lv.setVisibility(isNewStyle ? View.VISIBLE : View.GONE);
			if (!isNewStyle) {
				info_checkin_btn.setVisibility(!ConfigureUtils.isHasCheckIn() ? View.GONE : View.VISIBLE);
			} else {
				info_checkin_btn.setVisibility(View.GONE);
			}
		}
	}

	// 获取用户信息
	private void getUserFromDB() {
		// 转义单引号，避免拼接进查询条件时被截断
		String token = Variable.SETTING_USER_TOKEN == null ? null : Variable.SETTING_USER_TOKEN.replace("'", "''");
		// The escaped token is placed between single quotes in the WHERE clause; only the first
		// matching row is used.
		List<UserBean> beans = fdb.findAllByWhere(UserBean.class,
				"access_token='" + token + "'");
		// A null or empty result leaves the current bean and views untouched, and the network
		// fetch below still runs.
		if (beans != null && beans.size() > 0) {
			UserBean bean = beans.get(0);
			if (bean != null) {
				this.bean = bean;
				showData2View(bean);
			}
		}
		getUserInfo();// 从接口获取信息
	}

	// 从接口获取信息
	private void getUserInfo() {
		// The callback updates the shared bean and the views; error does nothing, so the database
		// values stay on screen.
		Util.getUserInfo(mContext, new LoadUserInfoListener() {
			@Override
			public void success(UserBean bean) {
				if (bean != null) {
					MineRightForNewWXFragment.this.bean = bean;
					showData2View(bean);
				}
			}

			@Override
			public void error() {

			}
		});
	}

	// 显示用户数据
	@SuppressLint("NewApi")
	private void showData2View(UserBean bean) {
		// Each field is written only when non-empty, so a blank value keeps whatever text the view
		// already had.
		if (!TextUtils.isEmpty(bean.getNick_name())) {
			login_account.setText(bean.getNick_name());
		}

		// Copied into the global flag on every call, even when the other fields are blank.
		Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Loaded at 200 by 200 without animation; an empty avatar leaves the image set by
			// checkLogin or an earlier call.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, 200, 200);
		}

		// Credits are written here only with gold enabled; the new-style branch below writes them
		// again without checking that switch.
		if (!TextUtils.isEmpty(bean.getCredit1()) && ConfigureUtils.isHasGlod()) {
			login_extra_jifen.setText("" + bean.getCredit1());
		}

		if (isNewStyle) {
			if (!TextUtils.isEmpty(bean.getDigitalname())) {
				login_account_lv.setText(bean.getDigitalname());
			}
			// In the new style the message dot follows the "MSGCHECKED" preference, shown when it
			// is unset, replacing the visibility checkLogin set from the message switch.
			if (mSharedPreferenceService.get("MSGCHECKED", true)) {
				login_extra_newmsg.setVisibility(View.VISIBLE);
			} else {
				login_extra_newmsg.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(bean.getCredit1())) {
				login_extra_jifen.setText(bean.getCredit1());
			}
		} else {
			// An empty value leaves both isSign and the check-in views as they were.
			if (!TextUtils.isEmpty(bean.getIsSign())) {
				try {
					isSign = Integer.valueOf(bean.getIsSign());
				} catch (Exception e) {
					// An unparsable value such as "yes" falls back to 0, which shows the sign-in
					// prompt; "1" would show the signed state at 0.3 alpha.
					isSign = 0;
				}
				if (isSign == 0) {
					info_checkin_text.setText(getString(R.string.user_sign));
					ThemeUtil.setImageResource(mContext, info_checkin_image, R.drawable.icon_checkin);
					info_checkin_text.setAlpha(1);
					info_checkin_text.setTextColor(Color.parseColor("#ffffff"));
				} else {
					info_checkin_text.setText(getString(R.string.user_signed));
					ThemeUtil.setImageResource(mContext, info_checkin_image, R.drawable.icon_hascheckin);
					info_checkin_text.setAlpha(0.3f);
					info_checkin_text.setTextColor(Color.parseColor("#ffffff"));
				}
			}
		}

	}

	private void initView() {
		// A 3dp border with a translucent colour around the round avatar.
		user_photo.setBorderWidth(Util.dip2px(3));
		user_photo.setBorderColor(Color.parseColor("#30000000"));
		// Every later settingUtil call, including those in onResume and the click listeners,
		// depends on this construction.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, "");
		settingUtil.getMenuFrameWebContentData(info_web_layout, R.layout.mine_wx_weblayout_item, 50);
		// The avatar is square with a side of 12% of Variable.HEIGHT, truncated to int: a height
		// of 1920 gives 230.4, so 230 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Variable.HEIGHT * 0.12),
				(int) (Variable.HEIGHT * 0.12));
		user_photo.setLayoutParams(params);
		share_with_f.setText(getString(R.string.user_share_with_friend) + Variable.APP_NAME_ZH);
		// These switches are applied only once per view creation, unlike the invite and QR
		// entries, which onResume rechecks.
		info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
		login_extra_jifen.setVisibility(ConfigureUtils.isHasGlod() ? View.VISIBLE : View.GONE);
		login_extra_jifenmall.setVisibility(ConfigureUtils.isHasCreditsShop() ? View.VISIBLE : View.GONE);
		info_myfavor_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
		info_brower_btn.setVisibility((ConfigureUtils.isHasBrowerHistory()) ? View.VISIBLE : View.GONE);
		setting_weather_btn.setVisibility(!ConfigureUtils.isHasWeather() ? View.GONE : View.VISIBLE);
		setting_clear_btn.setVisibility(!ConfigureUtils.isHasClearCache() ? View.GONE : View.VISIBLE);
		info_recommend_btn.setVisibility(!ConfigureUtils.isHasRecommend() ? View.GONE : View.VISIBLE);
		info_launchimage_btn.setVisibility(!ConfigureUtils.isHasMeiTu() ? View.GONE : View.VISIBLE);

		// One configured colour, white by default, for the menu labels; showData2View later sets
		// the check-in text to white regardless.
		int normalColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "rightmenuTextNormalColor", "#ffffff");
		info_checkin_text.setTextColor(normalColor);
		tv_weather.setTextColor(normalColor);
		tv_myfavor.setTextColor(normalColor);
		login_account.setTextColor(normalColor);
		tv_recommendpeople.setTextColor(normalColor);
		tv_yaoqingpeople.setTextColor(normalColor);
		tv_setting.setTextColor(normalColor);
		tv_clear.setTextColor(normalColor);
		tv_qrcode.setTextColor(normalColor);
		tv_recommend.setTextColor(normalColor);
		setting_weather.setTextColor(normalColor);
		setting_clear_cache_size.setTextColor(normalColor);

		setListener();
	}

	private void initWeather() {
		if (!weatherIsLoad) {
			// The spinner replaces the temperature until a reply arrives; both stay this way if
			// weather is disabled.
			pb_loading.setVisibility(View.VISIBLE);
			setting_weather.setVisibility(View.INVISIBLE);
			if (ConfigureUtils.isHasWeather()) {
				// new Handler() binds to the calling thread's looper; initWeather is called from
				// onResume and click handlers, so handleMessage runs on the UI thread and may
				// touch views.
				new WeatherProcessor().getWeather(mContext, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Util.logt("MenuFrameRightFragment2", msg.what + "");
						switch (msg.what) {
							// Codes 1 and 3 are handled alike; only the first list entry is shown,
							// and the flag is set even when the list is empty.
							case 1:
							case 3:
								pb_loading.setVisibility(View.GONE);
								setting_weather.setVisibility(View.VISIBLE);
								List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
								if (data_list != null && data_list.size() > 0) {
									WeatherBean bean = data_list.get(0);
									tv_weather.setText(bean.getCity_name() + getString(R.string.user_weather));
									setting_weather.setText(bean.getTemp_range());
								}
								weatherIsLoad = true;
								break;
							// On code 2 the temperature stays invisible and weatherIsLoad stays
							// false, so the next resume or tap retries; other codes are ignored.
							case 2:
								pb_loading.setVisibility(View.GONE);
								tv_weather.setText(getString(R.string.user_get_weather));
								break;
						}
					}
				});
			}
		}
	}

	private void setListener() {
		// No user center gives a toast; no token opens login tagged with sign; otherwise the user
		// center matching the template style opens.
		user_info_layout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				if (!ConfigureUtils.isHasUserCenter()) {
					CustomToast.showToast(mContext, R.string.no_user_center, 0);
				} else if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					Go2Util.goLoginActivity(mContext, sign);
				} else {
					if (isNewStyle) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "UserCenterForNewWX", null), "", "", null);
					} else {
						Go2Util.goTo(mContext, Go2Util.join(sign, "UserCenterForWX", null), "", "", null);
					}
				}
			}
		});
		login_extra_jifen.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "jifen", "", null);
			}
		});
		login_extra_jifenmall.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "duihuan", "", null);
			}
		});
		setting_weather_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// In both branches a tap before weather has loaded only retries the fetch; once
				// loaded, Weather2 opens when a local module uses the "WeatherTypeTwo" ui, Weather
				// otherwise.
				if (isCloudWeatherUi()) {
					if (!weatherIsLoad) {
						initWeather();
						return;
					}
					Go2Util.goTo(mContext, Go2Util.join(sign, "Weather2", null), "", "", null);
				} else {
					if (!weatherIsLoad) {
						initWeather();
						return;
					}
					Go2Util.goTo(mContext, Go2Util.join(sign, "Weather", null), "", "", null);
				}

			}
		});

		info_settings_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The settings screen opened depends on whether the user center is enabled.
				if (ConfigureUtils.isHasUserCenter()) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForNew", null), "", "", null);
				} else {
					Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForZaker", null), "", "", null);
				}
			}
		});

		setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// The size TextView is passed in so the clear action can update the displayed
				// size.
				settingUtil.clearCacheSize(setting_clear_cache_size);
			}
		});

		info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendbyShare();
			}
		});

		info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "shoucang", "", null);
			}
		});
		info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "browsehistory", "", null);

			}
		});
		info_launchimage_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "meitu", "", null);
			}
		});

		info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendPersonActivity();
			}
		});

		info_invitepeople_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				settingUtil.goInvite();
			}
		});
		info_qrcode_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "qrScanList", "", null);
			}
		});

		info_checkin_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// After the check-in action, getUserInfo refetches the user so showData2View
				// redraws the check-in state from the new isSign.
				settingUtil.goCheckIn(isSign, info_checkin_text, new UserSettingUtil.CheckInActionListener() {
					@Override
					public void checkInAction() {
						getUserInfo();
					}
				});
			}
		});

	}

	// 是否为云服务中的天气
	boolean isCloudServicesWeather = false;

	// 是否为云平台天气界面
	private boolean isCloudWeatherUi() {
		// Scanned on every weather tap; the first module whose "ui" is "WeatherTypeTwo" returns
		// true, and an empty list returns false.
		for (Map<String, String> map : ConfigureUtils.module_list_local) {
			String ui = map.get("ui");
			// TextUtils.equals accepts a null ui, so modules without that key are skipped.
			if (TextUtils.equals("WeatherTypeTwo", ui)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so ticks stop with the fragment.
		unregisterTimeTickReceiver();
	}

	private void registerTimeTickReceiver() {
		IntentFilter filter = new IntentFilter();
		// Android sends TIME_TICK once a minute, and only to receivers registered in code, as
		// here.
		filter.addAction("android.intent.action.TIME_TICK");
		mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
			@Override
			public void isTimeTick() {
				// Each tick reruns the whole resume refresh: visibility checks, cache size,
				// database read and network fetch.
				onResume();
			}
		});
		// Registered on mContext, so it must be unregistered through that same context.
		mContext.registerReceiver(mTimeTickReceiver, filter);
	}

	private void unregisterTimeTickReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; nulling
		// the field after success stops a second attempt.
		try {
			if (mTimeTickReceiver != null) {
				mContext.unregisterReceiver(mTimeTickReceiver);
				mTimeTickReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
