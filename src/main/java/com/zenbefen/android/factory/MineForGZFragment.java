/*
 * Builds the user-center screen, which shows the signed-in user's profile, a row of personal
 * counters and a list of settings and service rows, each of which can be switched on or off by app
 * configuration. getContentView inflates the layout, binds the views, then initView fills in the
 * settings and sets their visibility, and setListener wires every row to UserSettingUtil or
 * Go2Util. onResume switches the screen between its logged-in and logged-out states. For a
 * signed-in user, it shows the cached UserBean from the local database at once and then replaces
 * it with a fresh copy fetched asynchronously. A minute-tick broadcast receiver, registered when
 * the view is created and removed in onDestroy, calls onResume every minute so the profile keeps
 * refreshing.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.UserBean;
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
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.GuideDialog;

import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

public class MineForGZFragment extends BaseSimpleFragment {

	public static final int TIMEDELAY = 2000;

	private RelativeLayout frame_layout;
	private ImageView avatar_bg;
	private TextView user_center_name_tv, user_center_jifen_tv,
			user_center_settings_tv, user_center_check_tv,
			setting_clear_cache_size, setting_version_name, setting_support_name;
	private LinearLayout setting_version_support_layout, user_center_mymodule_layout,
			info_about_btn, info_update_btn, info_feedback_btn, info_pingfen_btn,
			info_recommend_btn, info_guide_btn,info_invite_btn, info_clear_btn, setting_font_btn,
			setting_neight_btn,
			setting_loadimg_btn, setting_notify_btn, info_brower_btn, video_cache_btn, info_launchimage_btn,
			info_erweima_btn, info_myfavor_btn, info_recommendpeople_btn, info_web_layout;
	private View setting_neight_btn_line,setting_font_btn_line, setting_loadimg_btn_line,
			setting_notify_btn_line, info_about_btn_line, info_update_btn_line, info_feedback_btn_line,
			info_pingfen_btn_line, info_recommend_btn_line, info_invite_btn_line, info_clear_btn_line,
			video_cache_btn_line, info_launchimage_btn_line,
			info_erweima_btn_line, info_myfavor_btn_line, info_recommendpeople_btn_line, user_center_mymodule_layout_topline;
	private CheckBox setting_neight, setting_loadimg, setting_notify;
	private RadioGroup font_radiogroup;
	private RadioButton font_normal_rb, font_big_rb, font_small_rb;
	/**
	 * Latest profile for the current token, set from either the database or the network; it stays
	 * null until one of them succeeds, and the profile-edit click checks for that.
	 */
	private UserBean bean;
	private Button user_center_exit_btn;
	private CircleImageView user_center_head_img;
	private String type = "";
	private UserSettingUtil settingUtil;
	/**
	 * Parsed sign-in flag from the profile: 0 means not yet signed in today, and any other number
	 * means signed in; it is handed back to goCheckIn.
	 */
	private int isSign; // 签到标志
	/**
	 * Read once from the template configuration in getContentView; it chooses which profile-edit
	 * screen the settings link opens.
	 */
	private boolean isUseNewUpdateInfo = false;
	/**
	 * Optional host hook; when set, it replaces the base class's back behaviour in goBack.
	 */
	private OnBackBtnListener mOnBackBtnListener;
	private ParallaxScrollView content_layout;
	/**
	 * When true, initActionBar always shows the back arrow, whatever the module configuration
	 * says.
	 */
	private boolean isDrawer;
	/**
	 * Kept so that onDestroy can unregister the same instance; it is nulled afterwards, which
	 * makes a second unregister call a no-op.
	 */
	private TimeTickReceiver mTimeTickReceiver;

	public MineForGZFragment() {
	}

	/**
	 * Used when the fragment is hosted as a drawer; the no-argument constructor leaves isDrawer
	 * false.
	 */
	public MineForGZFragment(boolean isDrawer) {
		this.isDrawer = isDrawer;
	}

	/**
	 * Looks up every view once from the inflated layout, so it must run after mContentView is set
	 * and before initView, which reads these fields.
	 */
	private void bindViews() {

		frame_layout = (RelativeLayout) mContentView.findViewById(R.id.frame_layout);
		avatar_bg = (ImageView) mContentView.findViewById(R.id.avatar_bg);

		user_center_head_img = (CircleImageView) mContentView.findViewById(R.id.user_center_head_img);
		user_center_name_tv = (TextView) mContentView.findViewById(R.id.user_center_name_tv);
		user_center_jifen_tv = (TextView) mContentView.findViewById(R.id.user_center_jifen_tv);
		user_center_settings_tv = (TextView) mContentView.findViewById(R.id.user_center_settings_tv);
		user_center_check_tv = (TextView) mContentView.findViewById(R.id.user_center_check_tv);
		user_center_mymodule_layout_topline = mContentView.findViewById(R.id.user_center_mymodule_layout_topline);

		user_center_mymodule_layout = (LinearLayout) mContentView.findViewById(R.id.user_center_mymodule_layout);
		setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
		setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);// 技术支持
		setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);// 当前版本

		content_layout = (ParallaxScrollView) mContentView
				.findViewById(R.id.content_layout);

		info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);

		info_myfavor_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfavor_btn);
		info_myfavor_btn_line = mContentView.findViewById(R.id.info_myfavor_btn_line);
		info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
		video_cache_btn_line = mContentView.findViewById(R.id.video_cache_btn_line);
		video_cache_btn = (LinearLayout) mContentView.findViewById(R.id.video_cache_btn);
		info_erweima_btn_line = mContentView.findViewById(R.id.info_erweima_btn_line);
		info_erweima_btn = (LinearLayout) mContentView.findViewById(R.id.info_erweima_btn);
		info_launchimage_btn_line = mContentView.findViewById(R.id.info_launchimage_btn_line);
		info_launchimage_btn = (LinearLayout) mContentView.findViewById(R.id.info_launchimage_btn);

		setting_notify_btn_line = mContentView.findViewById(R.id.setting_notify_btn_line);
		setting_notify_btn = (LinearLayout) mContentView.findViewById(R.id.setting_notify_btn);
		setting_notify = (CheckBox) mContentView.findViewById(R.id.setting_notify);// 消息推送

		setting_loadimg_btn_line = mContentView.findViewById(R.id.setting_loadimg_btn_line);
		setting_loadimg_btn = (LinearLayout) mContentView.findViewById(R.id.setting_loadimg_btn);
		setting_loadimg = (CheckBox) mContentView.findViewById(R.id.setting_loadimg);// 加载图片

		setting_neight_btn_line = mContentView.findViewById(R.id.setting_neight_btn_line);
		setting_neight_btn = (LinearLayout) mContentView.findViewById(R.id.setting_neight_btn);
		setting_neight = (CheckBox) mContentView.findViewById(R.id.setting_neight);// 夜间模式

		setting_font_btn_line = mContentView.findViewById(R.id.setting_font_btn_line);
		setting_font_btn = (LinearLayout) mContentView.findViewById(R.id.setting_font_btn);
		font_radiogroup = (RadioGroup) mContentView.findViewById(R.id.font_radiogroup);
		font_small_rb = (RadioButton) mContentView.findViewById(R.id.font_small_rb);
		font_normal_rb = (RadioButton) mContentView.findViewById(R.id.font_normal_rb);
		font_big_rb = (RadioButton) mContentView.findViewById(R.id.font_big_rb);

		info_clear_btn_line = mContentView.findViewById(R.id.info_clear_btn_line);
		info_clear_btn = (LinearLayout) mContentView.findViewById(R.id.info_clear_btn);
		setting_clear_cache_size = (TextView) mContentView.findViewById(R.id.setting_clear_cache_size);// 清除缓存，文件大小

		info_invite_btn_line = mContentView.findViewById(R.id.info_invite_btn_line);
		info_invite_btn = (LinearLayout) mContentView.findViewById(R.id.info_invite_btn);
		info_guide_btn = (LinearLayout) mContentView.findViewById(R.id.info_guide_btn);
		info_recommendpeople_btn_line = mContentView.findViewById(R.id.info_recommendpeople_btn_line);
		info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
		info_recommend_btn_line = mContentView.findViewById(R.id.info_recommend_btn_line);
		info_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);

		info_pingfen_btn_line = mContentView.findViewById(R.id.info_pingfen_btn_line);
		info_pingfen_btn = (LinearLayout) mContentView.findViewById(R.id.info_pingfen_btn);
		info_feedback_btn_line = mContentView.findViewById(R.id.info_feedback_btn_line);
		info_feedback_btn = (LinearLayout) mContentView.findViewById(R.id.info_feedback_btn);
		info_update_btn_line = mContentView.findViewById(R.id.info_update_btn_line);
		info_update_btn = (LinearLayout) mContentView.findViewById(R.id.info_update_btn);
		info_about_btn_line = mContentView.findViewById(R.id.info_about_btn_line);
		info_about_btn = (LinearLayout) mContentView.findViewById(R.id.info_about_btn);

		user_center_exit_btn = (Button) mContentView.findViewById(R.id.user_center_exit_btn);
	}

	/**
	 * Sets the fragment up in a fixed order: the tick receiver is registered, the layout is
	 * inflated and bound, the update flag is read, and only then does initView run, because it
	 * uses both the bound views and the flag.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected View getContentView(LayoutInflater inflater) {
		registerTimeTickReceiver();
		mContentView = inflater.inflate(R.layout.user_center_gz, null);
		bindViews();
		// A missing key falls back to an empty string, which ConvertUtils turns into the boolean
		// used to pick between goUpdateInfoNew and goUpdateInfo2.
		isUseNewUpdateInfo = ConvertUtils
				.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "use_updateinfo_new", ""));
		initView();
		// The status bar is tinted only when the fragment sits inside a ModuleActivity; other
		// hosts keep their own bar styling.
		if (getActivity() instanceof ModuleActivity) {
			tintManager = Util.initBarForLollipop(getActivity(), 0, layout_4, sign);
		}
		// Runs last, once the view tree exists, keyed by this class's simple name.
		GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));
		return mContentView;
	}

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	/**
	 * Styles the bar as transparent with a white title over the parallax header, and adds the back
	 * arrow only when the fragment can be navigated away from.
	 */
	@Override
	protected void initActionBar() {
		actionBar.hideDivider();
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		actionBar.setTitle(getString(R.string.user_center));
		actionBar.setTitleColor(Color.WHITE);
		// Returns early with no back arrow only when all of these hold: not a drawer, module data
		// present, not the "more" module, and the tabar_navi attribute is false (default "0"). If
		// any one fails, the arrow is set.
		if (!isDrawer && module_data != null && !ConfigureUtils.isMoreModule(sign) && !ConvertUtils
				.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/tabar_navi", "0"))) {
			return;
		}
		actionBar.setBackView(R.drawable.nav_back_reversed_selector);

	}

	/**
	 * Only menu id -2 is handled and is sent to goBack; any other id is ignored.
	 */
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
			case -2:
				goBack();
				break;

			default:
				break;
		}
	}

	/**
	 * Fills in state that does not depend on login: the version, support text, cache size, web
	 * rows, font and night settings, and the two checkboxes taken from the global Variable flags.
	 * The invite and check-in rows are left to onResume because they depend on the token.
	 */
	private void initView() {

		// Ties the header background image to the scroll view so it moves with scrolling.
		content_layout.setImageViewToParallax(avatar_bg);

		// One helper instance is shared by the fill-in calls below and by every click handler in
		// setListener.
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);// 初始化这个类的实例
		settingUtil.getVersion(setting_version_name);// 版本号
		settingUtil.getTechnicalSupport(setting_support_name);// 技术支持（板权所有）
		settingUtil.getCacheSize(setting_clear_cache_size);// 缓存大小
		settingUtil.getMenuFrameWebContentData(info_web_layout, R.layout.mine_gz_weblayout_item, 40);
		settingUtil.setNewsDetailFont(font_radiogroup);
		settingUtil.setNewsDetailNeight(setting_neight);
		// The checkboxes are set from process-wide flags, so they show whatever the last toggle
		// stored, even a toggle made on another screen.
		setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
		setting_notify.setChecked(Variable.IS_RECEIVE_NOTIFY);

		// Each row and its divider line are switched by a configuration flag that is checked
		// separately at each call; the values are read only here, so a configuration change shows
		// up only when the view is rebuilt.
		info_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
		video_cache_btn_line.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);

		setting_font_btn.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);
		setting_font_btn_line.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);

		info_clear_btn_line.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);

		setting_neight_btn_line.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);
		setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);

		user_center_jifen_tv.setVisibility(ConfigureUtils.isHasGlod() ? View.VISIBLE : View.GONE);

		info_erweima_btn.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);
		info_erweima_btn_line.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);

		info_launchimage_btn.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);
		info_launchimage_btn_line.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);

		info_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
		setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
		setting_notify_btn_line.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);

		info_guide_btn.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
		info_recommendpeople_btn_line.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
		info_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
		info_recommend_btn_line.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);

		info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);

		info_pingfen_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
		info_pingfen_btn_line.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);

		info_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
		info_feedback_btn_line.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);

		info_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
		info_update_btn_line.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);

		info_about_btn_line.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
		info_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);

		setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);
		setting_loadimg_btn_line.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);

		video_cache_btn.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);

		// Listeners are attached only after settingUtil exists, because almost every handler calls
		// into it.
		setListener();
	}

	/**
	 * Wires every row to its action; most actions are handed to settingUtil or to Go2Util.goTo
	 * with a route name.
	 */
	private void setListener() {

		video_cache_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Go2Util.goTo opens a screen by route name; here and in the other rows, only the
				// third argument changes.
				Go2Util.goTo(mContext, "", "mycache", "", null);

			}
		});

		// The row and its checkbox both call the same toggle, so tapping either one flips the
		// no-picture setting and updates the checkbox.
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

		info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendPersonActivity();
			}
		});

		// 我的收藏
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

		info_erweima_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "qrScanList", "", null);
			}
		});

		info_launchimage_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "meitu", "", null);
			}
		});

		// Tapping the avatar or the name opens the login flow.
		user_center_head_img.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goLoginActivity(mContext, sign);
			}
		});

		user_center_name_tv.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goLoginActivity(mContext, sign);
			}
		});

		// 修改用户信息
		user_center_settings_tv.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// Opens profile editing only when a token exists and a bean has been loaded;
				// otherwise, including while the first load is still pending, it falls back to the
				// login screen.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && bean != null) {
					if (isUseNewUpdateInfo)
						settingUtil.goUpdateInfoNew(bean, bean.getType());
					else
						settingUtil.goUpdateInfo2(bean, bean.getType());
				} else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});

		// 签到
		user_center_check_tv.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// Passes the current isSign so the helper can tell the signed state; after a
				// successful check-in, getUserInfo fetches the profile again so the label and
				// credit update.
				settingUtil.goCheckIn(isSign, user_center_check_tv, new UserSettingUtil.CheckInActionListener() {

					@Override
					public void checkInAction() {
						getUserInfo();
					}
				});
			}
		});

		// 清除缓存
		info_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.clearCacheSize(setting_clear_cache_size);
			}
		});

		// 接受推送
		setting_notify.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.setPushSwitcher2(setting_notify);
			}
		});

		setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.setPushSwitcher2(setting_notify);
			}
		});

		// 新手导读
		info_guide_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goGuide();
			}
		});

		// 分享推荐
		info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goRecommendbyShare();
			}
		});

		// 分享邀请
		info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goInvite();
			}
		});

		// 去评分
		info_pingfen_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goScoreAction();
			}
		});

		// 用户反馈
		info_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "yijian", "", null);
			}
		});

		// 检查更新
		info_update_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goCheckUpdate();
			}
		});

		// 关于我们
		info_about_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				settingUtil.goAboutUs();
			}
		});
		// 退出登录
		user_center_exit_btn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// After logout, onResume is called again; with the token then empty, it takes the
				// logged-out branch and resets the header and the rows.
				settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

					@Override
					public void loginOutExtraAction() {
						onResume();
					}
				});
			}
		});

	}

	/**
	 * Runs on every resume, once a minute from the tick receiver, and after logout; an empty token
	 * is how the logged-out state is detected.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 已登录时显示用户相关入口
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			// Shows the cached profile at once and starts a network refresh.
			getUserFromDB();
			user_center_exit_btn.setVisibility(View.VISIBLE);
			user_center_settings_tv.setVisibility(View.VISIBLE);
			// The invite and check-in rows need both a token and their configuration flag; if
			// either is missing, they stay hidden.
			info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
			info_invite_btn_line.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
			user_center_check_tv.setVisibility(ConfigureUtils.isHasCheckIn() ? View.VISIBLE : View.GONE);
		} else {
			// 设置默认头像
			ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.user_icon_info_avatar_default);
			// Resets the header to the default avatar, a login prompt and an empty credit line,
			// and hides the personal counter row and its divider.
			user_center_name_tv.setText(mContext.getResources().getString(R.string.info_login_account));
			user_center_jifen_tv.setText("");
			user_center_exit_btn.setVisibility(View.GONE);
			info_invite_btn.setVisibility(View.GONE);
			info_invite_btn_line.setVisibility(View.GONE);
			user_center_check_tv.setVisibility(View.GONE);
			user_center_settings_tv.setVisibility(View.GONE);
			user_center_mymodule_layout.setVisibility(View.GONE);
			user_center_mymodule_layout_topline.setVisibility(View.GONE);

		}

	}

	/**
	 * Finds the stored profile for the current token and shows the first match. A network refresh
	 * is always started, even if no row is found.
	 */
	private void getUserFromDB() {
		// Single quotes in the token are doubled so that it stays one SQL string literal; for
		// example, a token ab'c becomes access_token='ab''c'.
		List<UserBean> list = fdb.findAllByWhere(UserBean.class,
				"access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
		if (list != null && list.size() > 0) {
			UserBean bean = list.get(0);
			if (bean != null) {
				this.bean = bean;
				type = bean.getType();
				showData2View(bean);
			}
		}
		// Called even when the database gave a bean, so a stale cached profile is replaced once
		// the response arrives.
		getUserInfo();// 异步获取
	}

	/**
	 * Fetches the profile asynchronously. On success, it replaces the bean, stamps the current
	 * token onto it and redraws the header.
	 */
	private void getUserInfo() {
		Util.getUserInfo(mContext, new LoadUserInfoListener() {

			@Override
			public void success(UserBean bean) {
				if (bean != null) {
					MineForGZFragment.this.bean = bean;
					// The current global token is stored on the returned bean, which keeps it
					// matching the value used for the database lookup.
					bean.setAccess_token(Variable.SETTING_USER_TOKEN);
					type = bean.getType();
					showData2View(bean);
				}
			}

			// On failure, nothing changes: the header keeps whatever the cache or an earlier
			// response last drew.
			@Override
			public void error() {

			}
		});
	}

	/**
	 * Copies the bean's fields into the header. An empty field leaves the existing text in place
	 * instead of clearing it, except for the avatar, which falls back to the default image.
	 */
	@SuppressLint("NewApi")
	private void showData2View(UserBean bean) {
		// Updates the process-wide mobile value on every redraw, from either the cache or the
		// network.
		Variable.SETTING_USER_MOBILE = bean.getMobile();

		if (!TextUtils.isEmpty(bean.getNick_name()))
			user_center_name_tv.setText(bean.getNick_name());
		// The credit line is written as a localized label, a full-width colon and the value, for
		// example label + "：" + "120".
		if (!TextUtils.isEmpty(bean.getCredit1())) {
			user_center_jifen_tv.setText(getString(R.string.user_score2) + "：" + bean.getCredit1());
		}
		// A value that is not numeric, such as "yes", makes Integer.valueOf throw, and isSign
		// becomes 0, so the label shows as not signed in. If the field is empty, isSign and the
		// label keep their previous values.
		if (!TextUtils.isEmpty(bean.getIsSign())) {
			try {
				isSign = Integer.valueOf(bean.getIsSign());
			} catch (Exception e) {
				isSign = 0;
			}
			// Both states use white text; only the label and the alpha differ, with full opacity
			// for "sign in" and 0.3 for "signed".
			if (isSign == 0) {
				user_center_check_tv.setText(getString(R.string.user_sign));
				user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
				// setAlpha needs API 14 or higher; on older devices, only the label changes.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					user_center_check_tv.setAlpha(1.0f);
				}
			} else {
				user_center_check_tv.setText(getString(R.string.user_signed));
				user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					user_center_check_tv.setAlpha(0.3f);
				}
			}
		}
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			// Loads the avatar URL at 200 by 200, with the default avatar as the placeholder.
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_center_head_img,
					R.drawable.user_icon_info_avatar_default, 200, 200);
		} else {
			ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.user_icon_info_avatar_default);
		}

		// The personal counter row is rebuilt only when the list has entries; with an empty list,
		// any row already drawn stays as it is.
		if (bean.getMyDate() != null && bean.getMyDate().size() > 0) {
			loadMyDate();
		}
	}

	/**
	 * 加载用户数据中的个人中心栏目内容，最多显示4项
	 */
	@SuppressLint("InflateParams")
	private void loadMyDate() {
		// Reads from the bean field, not from a parameter, so showData2View must assign the field
		// before calling this; both callers do.
		user_center_mymodule_layout.setVisibility(View.VISIBLE);
		user_center_mymodule_layout_topline.setVisibility(View.VISIBLE);
		// Clears the old items first; without this, each refresh, including the one every minute,
		// would add another set of items.
		user_center_mymodule_layout.removeAllViews();
		// The number of items is capped at 4; for example, 6 entries give showsize 4, and 3
		// entries give 3. This method is only reached with a non-empty list, so the divisor below
		// is at least 1.
		final int showsize = bean.getMyDate().size() <= 4 ? bean.getMyDate().size() : 4;
		// Splits the current width evenly; for example, a 1080-pixel row with 4 items gives 270
		// pixels per item.
		int itemwidth = user_center_mymodule_layout.getWidth() / showsize;
		for (int i = 0, j = showsize; i < j; i++) {
			// Each entry in the list is cast to MineRemindBean, so an entry of any other type
			// throws a ClassCastException here.
			final MineRemindBean mineBean = (MineRemindBean) bean.getMyDate().get(i);
			LinearLayout mydateitemview = (LinearLayout) LayoutInflater.from(mContext).inflate(
					R.layout.user_center_mydate_item, null);
			View itemline = mydateitemview.findViewById(R.id.user_center_gz_item_line);
			TextView itemnum = (TextView) mydateitemview.findViewById(R.id.user_center_gz_item_num);
			TextView itemtitle = (TextView) mydateitemview.findViewById(R.id.user_center_gz_item_title);
			// The first item hides its leading divider, so separators appear only between items.
			if (i == 0) {
				itemline.setVisibility(View.GONE);
			} else {
				itemline.setVisibility(View.VISIBLE);
			}
			itemnum.setText(mineBean.getTotal());
			itemtitle.setText(mineBean.getTitle());
			// The entry is final so that the click handler can open that entry's URL as a Go2Util
			// route.
			mydateitemview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Go2Util.goTo(mContext, "", mineBean.getUrl(), "", null);
				}
			});
			LinearLayout.LayoutParams itemPar = new LinearLayout.LayoutParams(itemwidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Items are inserted at index i, which keeps the list order in the row.
			user_center_mymodule_layout.addView(mydateitemview, i, itemPar);
		}
	}

	/**
	 * Lets a host replace the default back action, for example when the fragment is embedded.
	 */
	public interface OnBackBtnListener {
		public void onClick();
	}

	public void setOnBackBtnListener(OnBackBtnListener onBackBtnListener) {
		this.mOnBackBtnListener = onBackBtnListener;
	}

	/**
	 * A registered listener takes priority; only when none is set does the base class handle back.
	 */
	@Override
	public void goBack() {
		if (mOnBackBtnListener != null) {
			mOnBackBtnListener.onClick();
		} else {
			super.goBack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters after the base cleanup; the receiver was registered on mContext, so it must
		// be removed from the same context.
		unregisterTimeTickReceiver();
	}

	/**
	 * Listens for the system minute tick, sent once per minute, and calls onResume on each tick so
	 * login state and profile data are refreshed while the fragment exists.
	 */
	private void registerTimeTickReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
			@Override
			public void isTimeTick() {
				onResume();
			}
		});
		// Registered on mContext, not on the activity's lifecycle, so it keeps firing until
		// onDestroy unregisters it.
		mContext.registerReceiver(mTimeTickReceiver, filter);
	}

	private void unregisterTimeTickReceiver() {
		// The null check and the reset on the next lines make repeated calls harmless;
		// unregistering a receiver that is no longer registered throws an
		// IllegalArgumentException.
		if (mTimeTickReceiver != null) {
			mContext.unregisterReceiver(mTimeTickReceiver);
			mTimeTickReceiver = null;
		}
	}
}
