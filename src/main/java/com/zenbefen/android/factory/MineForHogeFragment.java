/*
 * A user-center screen that inflates its layout, binds the widgets, and shows or hides each menu
 * row according to template configuration flags. Each resume fetches weather for the current city.
 * If a user token is set, it shows the user cached in the local database and then asks the server
 * for fresh data; without a token it shows the logged-out state. A minute-tick broadcast receiver,
 * registered while the content view is built and released in onDestroy, calls onResume again, so
 * weather and user data refresh about once a minute. Logout re-runs onResume the same way, and row
 * clicks hand off to Go2Util.goTo or UserSettingUtil actions.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.GuideDialog;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

@SuppressLint("InflateParams")
public class MineForHogeFragment extends BaseSimpleFragment {
	public final int MENU_SETTINGS = 102;

	private LinearLayout setting_version_support_layout;
	private TextView setting_support_name;
	private TextView setting_version_name;
	private ParallaxScrollView content_layout;
	private ImageView avatar_bg;
	private RelativeLayout user_photo_rl;
	private CircleImageView user_photo;
	private TextView login_account;
	private LinearLayout info_weather_btn;
	private ImageView info_weather_iv;
	private TextView info_weather_tv;

	private LinearLayout info_web_layout;

	private LinearLayout info_myfavor_btn;

	private View info_brower_btn_line;
	private LinearLayout info_brower_btn;

	private View video_cache_btn_line;
	private LinearLayout video_cache_btn;
	
	private LinearLayout info_pingfen_btn;
	private View info_pingfen_btn_line;
	private LinearLayout info_recommend_btn;
	private View info_recommend_btn_line;
	private LinearLayout info_recommendpeople_btn;
	private View info_recommendpeople_btn_line;
	private LinearLayout info_invite_btn;
	private View info_invite_btn_line;
	private LinearLayout info_setting_btn;
	private LinearLayout info_logout_btn;
	private UserSettingUtil settingUtil;
	private UserBean setbean;
	/**
	 * Kept so onDestroy can unregister the same instance; it is nulled afterwards so a second
	 * unregister call does nothing.
	 */
	private TimeTickReceiver mTimeTickReceiver;

	/**
	 * Read once from the template config in getContentView; it picks which profile-edit method the
	 * avatar click calls.
	 */
	private boolean isUseNewUpdateInfo = false;

	@Override
	protected View getContentView(LayoutInflater inflater) {

		// Registered before the views exist, but ticks come later on the main thread, after
		// bindViews and initView have filled the fields that onResume uses.
		registerTimeTickReceiver();

		mContentView = inflater.inflate(R.layout.usercenter_hoge, null);
		bindViews(mContentView);

		isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
				ConfigureUtils.template_map,"use_updateinfo_new", ""));

		// Must follow bindViews, because initView dereferences the bound fields and attaches the
		// click listeners.
		initView();

		GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));

		return mContentView;
	}

	/**
	 * Looks up each widget once; every later method relies on these fields. findViewById returns
	 * null for an id missing from the layout, which would fail at first use.
	 */
	private void bindViews(View view) {
		setting_version_support_layout = (LinearLayout) view.findViewById(R.id.setting_version_support_layout);
		setting_support_name = (TextView) view.findViewById(R.id.setting_support_name);
		setting_version_name = (TextView) view.findViewById(R.id.setting_version_name);
		content_layout = (ParallaxScrollView) view.findViewById(R.id.content_layout);
		avatar_bg = (ImageView) view.findViewById(R.id.avatar_bg);
		user_photo_rl = (RelativeLayout) view.findViewById(R.id.user_photo_rl);
		user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
		login_account = (TextView) view.findViewById(R.id.login_account);
		info_weather_btn = (LinearLayout) view.findViewById(R.id.info_weather_btn);
		info_weather_iv = (ImageView) view.findViewById(R.id.info_weather_iv);
		info_weather_tv = (TextView) view.findViewById(R.id.info_weather_tv);

		info_web_layout = (LinearLayout) view.findViewById(R.id.info_web_layout);

		info_myfavor_btn = (LinearLayout) view.findViewById(R.id.info_myfavor_btn);

		info_brower_btn_line = view.findViewById(R.id.info_brower_btn_line);
		info_brower_btn = (LinearLayout) view.findViewById(R.id.info_brower_btn);

		video_cache_btn_line = view.findViewById(R.id.video_cache_btn_line);
		video_cache_btn = (LinearLayout) view.findViewById(R.id.video_cache_btn);

		info_pingfen_btn = (LinearLayout) view.findViewById(R.id.info_pingfen_btn);
		info_pingfen_btn_line = view.findViewById(R.id.info_pingfen_btn_line);
		info_recommend_btn = (LinearLayout) view.findViewById(R.id.info_recommend_btn);
		info_recommend_btn_line =view.findViewById(R.id.info_recommend_btn_line);
		info_recommendpeople_btn = (LinearLayout) view.findViewById(R.id.info_recommendpeople_btn);
		info_recommendpeople_btn_line = view.findViewById(R.id.info_recommendpeople_btn_line);
				
		info_invite_btn = (LinearLayout) view.findViewById(R.id.info_invite_btn);
		info_invite_btn_line = view.findViewById(R.id.info_invite_btn_line);
		
		info_setting_btn = (LinearLayout) view.findViewById(R.id.info_setting_btn);
		info_logout_btn = (LinearLayout) view.findViewById(R.id.info_logout_btn);

	}

	private void initView() {
		actionBar.setVisibility(View.GONE);

		content_layout.setImageViewToParallax(avatar_bg);

		// Created once and reused by the click handlers and logout; it writes the version, the
		// support text and the web menu rows (item height 44) into the given views.
		settingUtil = new UserSettingUtil(mContext, fdb,mSharedPreferenceService, sign);
		settingUtil.getVersion(setting_version_name);
		settingUtil.getTechnicalSupport(setting_support_name);
		settingUtil.getMenuFrameWebContentData(info_web_layout, R.layout.mine_bx_weblayout_item, 44);
		
		
		// Uses menuActualHeight if it is configured, else menuHeight, else 0. The version/support
		// block gets that plus 10 as its bottom margin through Util.toDip, e.g. menuHeight 50 with
		// no actual height gives toDip(60).
		int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"menuActualHeight",ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"menuHeight",0));
		  
		  LinearLayout.LayoutParams versionpar = (LinearLayout.LayoutParams) setting_version_support_layout.getLayoutParams();
		  versionpar.setMargins(0, 0, 0, Util.toDip(menuHight+10));
		  setting_version_support_layout.setLayoutParams(versionpar);
		
		//	我的收藏
		info_myfavor_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
		
		// 浏览记录
		info_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
		// Each divider line follows the same flag as its row, so a hidden row leaves no stray
		// divider; the same pairing repeats for the rows below.
		info_brower_btn_line.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
		
		//	评分
		info_pingfen_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		info_pingfen_btn_line.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		//	推荐给朋友
		info_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		info_recommend_btn_line.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		//	推荐看帖的人
		info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
		info_recommendpeople_btn_line.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
		
		video_cache_btn.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);
		video_cache_btn_line.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);
		// Listeners go on every row, including hidden ones; GONE rows cannot receive clicks.
		setListeners();
	}

	/**
	 * Offline, it only shows a toast and leaves the weather row as it was. Online, it UTF-8
	 * encodes Variable.CITY_NAME, builds the URL with ConfigureUtils.getWeatherUrl and requests
	 * it; if encoding throws, the request still goes out with city left empty.
	 */
	private void getWeather() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			String city = "";
			try {
				city = Util.enCodeUtf8(Variable.CITY_NAME);
			} catch (UnsupportedEncodingException e1) {
			}
			String url = ConfigureUtils.getWeatherUrl(city);
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					List<WeatherBean> data_list = null;
					try {
						data_list = BaseJsonUtil.getWeatherList(response);
						// The row appears only when more than one entry is parsed, and then only
						// entry 0 is shown. A list of zero or one entries sets INVISIBLE, which
						// keeps the row's space in the layout.
						if (data_list != null && data_list.size() > 1) {
							info_weather_btn.setVisibility(View.VISIBLE);
							WeatherBean weather = data_list.get(0);
							info_weather_tv.setText(""+ weather.getTemp_range());

							// The icon is loaded only when entry 0 has at least one image URL,
							// with icon_weather passed to the loader.
							if (weather.getImage_url_list() != null && weather.getImage_url_list().size() > 0) {
								ImageLoaderUtil.loadingImg(mContext,weather.getImage_url_list().get(0),info_weather_iv, R.drawable.icon_weather);
							}
						} else {
							info_weather_btn.setVisibility(View.INVISIBLE);
						}
					} catch (Exception e) {
						// A parse or view failure is printed and leaves whatever visibility and
						// text were already set.
						e.printStackTrace();
					}
				}

			}, null);
		}
	}

	/**
	 * Shows the stored user matching the current token first, then always calls getUserInfo. Both
	 * paths set setbean, the nick name, the global mobile and the avatar in the same way, so the
	 * server result overwrites the cached one when it arrives.
	 */
	private void getUserFromDB() {
		// quotes in the token are doubled so it stays inside the SQL string literal
		List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
		// If several rows match, the first is used; no match leaves setbean and the display from
		// earlier calls untouched.
		if (list != null && list.size() > 0) {
			UserBean bean = list.get(0);
			if (bean != null) {
				setbean = bean;
				// Concatenating with "" turns a null nick name into the text "null" instead of
				// throwing.
				login_account.setText("" + bean.getNick_name());
				Variable.SETTING_USER_MOBILE = bean.getMobile();

				if (!TextUtils.isEmpty(bean.getAvatar())) {
					// Loaded at 200x200 with info_user_avatar_right as the default; an empty
					// avatar URL keeps whatever image the view already shows.
					ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo,R.drawable.info_user_avatar_right,200, 200);
				}
			}
		}
		getUserInfo();
	}

	private void getUserInfo() {
		Util.getUserInfo(mContext, new LoadUserInfoListener() {

			@Override
			public void success(UserBean bean) {
				if (bean != null) {
					setbean = bean;
					login_account.setText("" + bean.getNick_name());
					Variable.SETTING_USER_MOBILE = bean.getMobile();

					if (!TextUtils.isEmpty(bean.getAvatar())) {
						ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo,R.drawable.info_user_avatar_right, 200, 200);
					}
				}
			}

			@Override
			public void error() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		getWeather();
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			getUserFromDB();
			info_logout_btn.setVisibility(View.VISIBLE);
			
			// The invite row needs both a token and the config flag.
			info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
			info_invite_btn_line.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);

		} else {
			login_account.setText(getResources().getString(R.string.info_login_account_bx));
			ThemeUtil.setImageResource(mContext, user_photo,R.drawable.info_user_avatar_right);
			info_invite_btn.setVisibility(View.GONE);
			info_invite_btn_line.setVisibility(View.GONE);

			info_logout_btn.setVisibility(View.GONE);
		}

	}

	private void setListeners() {
		//	视频下载
		video_cache_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goTo(mContext, "", "mycache", "", null);
			}
		});
		info_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				// The callback re-runs onResume so the screen shows the token state left after
				// logout.
				settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
					@Override
					public void loginOutExtraAction() {
						onResume();
					}
				});
			}
		});

		info_setting_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The target is built by joining sign with a module name; the weather click below
				// follows the same pattern.
				Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForCZ", null), "", "", null);
			}
		});

		info_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "Weather", null), "", "", null);
			}
		});

		user_photo_rl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {

				// Profile editing opens only when a token exists and a user bean has been loaded
				// from the database or the server; otherwise the click goes to login, even for a
				// logged-in user whose data has not arrived yet.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && setbean != null) {
					if (isUseNewUpdateInfo) {
						settingUtil.goUpdateInfoNew(setbean, setbean.getType());
					} else {
						settingUtil.goUpdateInfo2(setbean, setbean.getType());
					}
				}else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});

		// 我的收藏
		info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "shoucang", "", null);
			}
		});
		
		//浏览历史
		info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "browsehistory", "", null);
			}
		});

		// 评分
		info_pingfen_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				settingUtil.goScoreAction();
			}
		});

		// 推荐给朋友
		info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				settingUtil.goRecommendbyShare();
			}
		});

		// 推荐看贴的人
		info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				settingUtil.goRecommendPersonActivity();
			}
		});
		
		// 邀请
		info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {
			public void onClickEffective(View v) {
				settingUtil.goInvite();
			}
		});
	}

	@Override
	protected boolean isBelowActionBar() {
		// Tells the base class the content is not placed below the action bar, which initView
		// hides.
		return false;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Releases the receiver registered in getContentView so it stops calling onResume after
		// the fragment is gone.
		unregisterTimeTickReceiver();
	}

	/**
	 * TIME_TICK is broadcast once a minute and can only be received by a receiver registered in
	 * code. The listener calls onResume directly, so that refresh also runs while the fragment is
	 * paused.
	 */
	private void registerTimeTickReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {

			@Override
			public void isTimeTick() {
				onResume();
			}
		});
		mContext.registerReceiver(mTimeTickReceiver, filter);
	}

	private void unregisterTimeTickReceiver() {
		// Unregistering a receiver that is not registered throws; the exception is caught and
		// printed, so onDestroy still completes.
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
