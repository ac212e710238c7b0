/*
 * Drives a slide-out settings and user-center panel. It inflates its layout once, binds the
 * widgets, hides each row whose ConfigureUtils flag is off, and wires click handlers that hand
 * most work to a UserSettingUtil. Every onResume reloads state: the stored user record for the
 * current token is shown, a fresh copy is requested and written back, login-only rows are toggled
 * by whether Variable.SETTING_USER_TOKEN is empty, and the version, support, cache, font, night,
 * push, image and weather rows are refreshed. A receiver registered at first view creation re-runs
 * onResume on every minute tick until onDestroy unregisters it. The fields bean, isSign and
 * weatherIsLoad carry state between loads and click handlers, and settingUtil must be built in
 * initView before initData or any handler uses it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

/**
 * Uses mContentView, mContext, mLayoutInflater, fdb, mSharedPreferenceService and module_data from
 * BaseFragment. onCreateView must run before onResume so that the widget fields and settingUtil
 * are set.
 */
public class MineRightForDefaultFragment extends BaseFragment {
    /*** 技术支持布局 ***/
    private LinearLayout setting_version_support_layout;
    /*** 技术支持名 ***/
    private TextView setting_support_name;
    /*** 版本号 **/
    private TextView setting_version_name;
    /*** 用户中心 ***/
    private RelativeLayout setting_user_center;
    /*** 用户头像 ***/
    private CircleImageView user_center_head_img;
    /*** 用户名称 ***/
    private TextView user_center_name;
    /*** 退出登录按钮 **/
    private Button user_center_logout_btn;
    /*** 用户签到布局 ***/
    private LinearLayout settings_checkin_btn;
    /*** 用户签到图片 **/
    private ImageView user_center_checkin_img;
    /*** 用户签到文字 **/
    private TextView user_center_checkin_tv;
    /*** 用户登陆标识布局 ***/
    private LinearLayout settings_login_mark_btn;
    /*** 用户登陆标识图片 ***/
    private ImageView user_center_login_mark_img;
    /*** 用户登陆标识文字 ***/
    private TextView user_center_login_mark;
    /*** 绑定手机号布局 ***/
    private LinearLayout settings_user_bind_layout;
    /*** 绑定手机号码 ***/
    private TextView user_center_bind_tel_tv;
    /*** 天气布局 **/
    private LinearLayout setting_weather_btn;
    /*** 当前城市 **/
    private TextView tv_weather;
    /*** 当前城市气温 **/
    private TextView setting_weather;
    /*** 获取城市信息等待 **/
    private ProgressBar pb_loading;
    /*** 我的收藏 ***/
    private LinearLayout setting_faver_btn;
    /*** 浏览记录 **/
    private LinearLayout info_brower_btn;
    /*** 推送开关布局 **/
    private LinearLayout setting_notify_btn;
    /**
     * Reflects Variable.IS_RECEIVE_NOTIFY on each initData and is toggled through settingUtil,
     * whether the tap lands on it or on its row.
     */
    private CheckBox setting_push;
    /*** 无图模式布局 **/
    private LinearLayout setting_loadimg_btn;
    /**
     * Reflects Variable.NO_WIFI_NO_PIC on each initData and is toggled through settingUtil,
     * whether the tap lands on it or on its row.
     */
    private CheckBox setting_loadimg;
    /*** 夜间模式布局 **/
    private LinearLayout setting_neight_btn;
    /**
     * Its checked state is set by settingUtil.setNewsDetailNeight on each initData.
     */
    private CheckBox setting_neight;
    /*** 字体大小布局 **/
    private LinearLayout setting_font_btn;
    /**
     * Handed to setNewsDetailFont. The three buttons below are checked from the stored size code
     * in initData.
     */
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb;
    private RadioButton font_normal_rb;
    private RadioButton font_big_rb;
    /*** 清除缓存布局 ***/
    private LinearLayout setting_clear_btn;
    /*** 缓存大小 **/
    private TextView setting_clear_cache_size;
    /*** 升级布局 **/
    private LinearLayout setting_update_btn;
    /*** 意见反馈布局 **/
    private LinearLayout setting_feedback_btn;
    /*** 推荐给好友布局 **/
    private LinearLayout setting_recommend_btn;
    /*** 打分布局 **/
    private LinearLayout setting_score_btn;
    /*** 引导页布局 ***/
    private LinearLayout setting_guide;
    /*** 关于布局 ***/
    private LinearLayout setting_about_btn;

    /**
     * Created once in initView with the context, database, preference service and sign, then
     * shared by initData and all click handlers.
     */
    private UserSettingUtil settingUtil;
    /**
     * The user record last shown, whether it came from the local database or from the network
     * refresh, whichever arrived last.
     */
    private UserBean bean;
    /**
     * Parsed from the user's sign value in showData2View: 0 means not signed, any other number
     * means signed, and an unparsable value counts as 0. It is passed to goCheckIn on click.
     */
    private int isSign;// 是否签到

    /**
     * Passed as it stands to UserSettingUtil, Go2Util.join and Go2Util.goLoginActivity.
     */
    private String sign = "MineRightForWX";
    /**
     * Set only when a result with code 1 or 3 arrives. While it is false, tapping the weather row
     * fetches again instead of opening the weather screen.
     */
    private boolean weatherIsLoad = false;

    public MineRightForDefaultFragment() {
        super();
    }

    public MineRightForDefaultFragment(SlidingMenu mMenu) {

    }

    /**
     * Looks up every widget in mContentView. It must run after inflation and before initView,
     * which reads these fields.
     */
    private void bindViews() {
        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);

        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);
        setting_user_center = (RelativeLayout) mContentView.findViewById(R.id.setting_user_center);

        user_center_head_img = (CircleImageView) mContentView.findViewById(R.id.user_center_head_img);
        user_center_name = (TextView) mContentView.findViewById(R.id.user_center_name);

        user_center_logout_btn = (Button) mContentView.findViewById(R.id.user_center_logout_btn);

        settings_checkin_btn = (LinearLayout) mContentView.findViewById(R.id.settings_checkin_btn);
        user_center_checkin_img = (ImageView) mContentView.findViewById(R.id.user_center_checkin_img);

        user_center_checkin_tv = (TextView) mContentView.findViewById(R.id.user_center_checkin_tv);
        settings_login_mark_btn = (LinearLayout) mContentView.findViewById(R.id.settings_login_mark_btn);

        user_center_login_mark_img = (ImageView) mContentView.findViewById(R.id.user_center_login_mark_img);
        user_center_login_mark = (TextView) mContentView.findViewById(R.id.user_center_login_mark);

        settings_user_bind_layout = (LinearLayout) mContentView.findViewById(R.id.settings_user_bind_layout);
        user_center_bind_tel_tv = (TextView) mContentView.findViewById(R.id.user_center_bind_tel_tv);

        setting_weather_btn = (LinearLayout) mContentView.findViewById(R.id.setting_weather_btn);
        tv_weather = (TextView) mContentView.findViewById(R.id.tv_weather);
        setting_weather = (TextView) mContentView.findViewById(R.id.setting_weather);
        pb_loading = (ProgressBar) mContentView.findViewById(R.id.pb_loading);

        setting_faver_btn = (LinearLayout) mContentView.findViewById(R.id.setting_faver_btn);

        info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
        setting_notify_btn = (LinearLayout) mContentView.findViewById(R.id.setting_notify_btn);
        setting_push = (CheckBox) mContentView.findViewById(R.id.setting_push);

        setting_loadimg_btn = (LinearLayout) mContentView.findViewById(R.id.setting_loadimg_btn);
        setting_loadimg = (CheckBox) mContentView.findViewById(R.id.setting_loadimg);

        setting_neight_btn = (LinearLayout) mContentView.findViewById(R.id.setting_neight_btn);
        setting_neight = (CheckBox) mContentView.findViewById(R.id.setting_neight);

        setting_font_btn = (LinearLayout) mContentView.findViewById(R.id.setting_font_btn);
        font_radiogroup = (RadioGroup) mContentView.findViewById(R.id.font_radiogroup);
        font_small_rb = (RadioButton) mContentView.findViewById(R.id.font_small_rb);
        font_normal_rb = (RadioButton) mContentView.findViewById(R.id.font_normal_rb);
        font_big_rb = (RadioButton) mContentView.findViewById(R.id.font_big_rb);

        setting_clear_btn = (LinearLayout) mContentView.findViewById(R.id.setting_clear_btn);
        setting_clear_cache_size = (TextView) mContentView.findViewById(R.id.setting_clear_cache_size);

        setting_update_btn = (LinearLayout) mContentView.findViewById(R.id.setting_update_btn);

        setting_feedback_btn = (LinearLayout) mContentView.findViewById(R.id.setting_feedback_btn);

        setting_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.setting_recommend_btn);

        setting_score_btn = (LinearLayout) mContentView.findViewById(R.id.setting_score_btn);

        setting_guide = (LinearLayout) mContentView.findViewById(R.id.setting_guide);

        setting_about_btn = (LinearLayout) mContentView.findViewById(R.id.setting_about_btn);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so inflation, binding, listener setup
        // and receiver registration happen only the first time. This keeps a single time-tick
        // receiver, matching the single unregister in onDestroy.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.user_center_slide,
                    null);
            bindViews();
            initView();
            registerTimeTickReceiver();
        }
        // A cached view may still be attached to the container from an earlier creation. Detaching
        // it first avoids the IllegalStateException Android throws when a view that already has a
        // parent is added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        // Runs on every view creation, passing the module data, the context and a name taken from
        // this class to the guide check.
        GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));

        return mContentView;
    }

    /**
     * Toggles login-dependent rows by token alone. With no token, the mark, logout and check-in
     * rows hide and the name and avatar return to their logged-out defaults. With a token, the
     * mark and logout rows show, and the check-in row shows only if configured; user data itself
     * is filled by showData2View.
     */
    private void checkLogin() {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            settings_login_mark_btn.setVisibility(View.GONE);
            user_center_logout_btn.setVisibility(View.GONE);
            settings_checkin_btn.setVisibility(View.GONE);
            user_center_name.setText(getString(R.string.user_login_account));
            ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.info_user_avatar);
        } else {
            settings_login_mark_btn.setVisibility(View.VISIBLE);
            user_center_logout_btn.setVisibility(View.VISIBLE);
            settings_checkin_btn.setVisibility(ConfigureUtils.isHasCheckIn() ? View.VISIBLE : View.GONE);
        }
    }

    private void getUserFromDB() {
        // Looks up the stored user by the current access token and uses only the first match. A
        // null or empty result leaves the view as it was.
        List<UserBean> beans = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN + "'");
        if (beans != null && beans.size() > 0) {
            UserBean bean2 = beans.get(0);
            if (bean2 != null) {
                bean = bean2;
                showData2View(bean);
            } else {
                settings_login_mark_btn.setVisibility(View.GONE);
            }
        }

        // Runs whether or not a stored copy was found, so the stored copy shows first and the
        // network copy replaces it when the listener fires.
        getUserInfo();
    }

    private void getUserInfo() {
        // On success the fresh bean replaces both the field and the view. On error nothing
        // changes, so any stored copy stays on screen.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean user_bean) {
                if (user_bean != null) {
                    bean = user_bean;
                    showData2View(user_bean);
                    try {
                        // The token is stamped onto the bean so the saved row matches the
                        // access_token lookup in getUserFromDB on the next resume.
                        user_bean.setAccess_token(Variable.SETTING_USER_TOKEN);
                        // Stored UserBean rows are cleared through deleteByWhere before the fresh
                        // bean is saved. Any database exception is ignored here, after the view
                        // has already been updated.
                        fdb.deleteByWhere(UserBean.class, null);
                        fdb.save(user_bean);
                    } catch (Exception e) {

                    }
                } else {
                    // A null user hides the login mark row, as getUserFromDB does for a null
                    // stored entry.
                    settings_login_mark_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Sets the login-mark icon through ThemeUtil and sets the label to the given text.
     */
    private void initLoginMark(int id, String name) {
        ThemeUtil.setImageResource(mContext, user_center_login_mark_img, id);
        user_center_login_mark.setText(name);
    }

    @SuppressLint("NewApi")
    private void showData2View(UserBean bean) {
        // An empty member name leaves the current name text unchanged.
        if (!TextUtils.isEmpty(bean.getMember_name())) {
            user_center_name.setText(bean.getMember_name());
        }

        // Copies the account's password flag into the global Variable store each time a user is
        // displayed.
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();

        // Picks the login-mark icon and label from the account type. Each of the five listed type
        // strings has its own pair, and any other value, null included, falls to the last pair.
        if (TextUtils.equals("sina", bean.getType())) {
            initLoginMark(R.drawable.settings_icon_sina, getString(R.string.user_login_by_sina));
        } else if (TextUtils.equals("tencent", bean.getType())) {
            initLoginMark(R.drawable.settings_icon_tengxun, getString(R.string.user_login_by_tencent));
        } else if (TextUtils.equals("shouji", bean.getType())) {
            initLoginMark(R.drawable.user_icon_info_phone_2x, getString(R.string.user_login_by_mobile));
        } else if (TextUtils.equals("qq", bean.getType())) {
            initLoginMark(R.drawable.user_icon_info_qq_2x, getString(R.string.user_login_by_qq));
        } else if (TextUtils.equals("weixin", bean.getType())) {
            initLoginMark(R.drawable.user_icon_info_weixin_2x, getString(R.string.user_login_by_weixin));
        } else {
            initLoginMark(R.drawable.user_icon_info_m2o_2x, getString(R.string.user_login_by_m2o));
        }

        // With no avatar URL the current image is kept, since the logged-out default is set only
        // by checkLogin. The 200 by 200 size is passed to the loader.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_center_head_img, 200, 200);
        }

        // With an empty sign value, both isSign and the label keep their previous state. For "1",
        // isSign becomes 1 and the label shows the signed text at 0.3 alpha. For "0", or an
        // unparsable value such as "x", isSign is 0 and the sign text shows at full alpha.
        if (!TextUtils.isEmpty(bean.getIsSign())) {
            try {
                isSign = Integer.valueOf(bean.getIsSign());
            } catch (Exception e) {
                isSign = 0;
            }
            if (isSign == 0) {
                user_center_checkin_tv.setText(getString(R.string.user_sign));
                user_center_checkin_tv.setAlpha(1.0F);
                user_center_checkin_tv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                user_center_checkin_tv.setText(getString(R.string.user_signed));
                user_center_checkin_tv.setAlpha(0.3F);
                user_center_checkin_tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on each return to the fragment and also once a minute from the time-tick receiver.
        super.onResume();
        // User data is drawn first and checkLogin runs after it. With no token, checkLogin's
        // default name and avatar therefore overwrite any stored data drawn just before.
        getUserFromDB();
        checkLogin();
        initData();
    }

    /**
     * Each row is shown only when its ConfigureUtils flag is true. The weather flag is checked
     * again in initWeather before any fetch.
     */
    private void initView() {
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        setting_weather_btn.setVisibility(ConfigureUtils.isHasWeather() ? View.VISIBLE : View.GONE);
        setting_faver_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
        setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
        setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);
        setting_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
        setting_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        setting_score_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        setting_guide.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
        setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
        setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);
        setting_font_btn.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);
        // Listeners are attached once here, because initView runs only on first inflation.
        setListener();
    }

    /**
     * Refreshes the settings rows from settingUtil and from global flags on each resume. It needs
     * settingUtil, which initView creates.
     */
    private void initData() {
        settingUtil.getVersion(setting_version_name);
        settingUtil.getTechnicalSupport(setting_support_name);
        settingUtil.getCacheSize(setting_clear_cache_size);
        settingUtil.setNewsDetailFont(font_radiogroup, new UserSettingUtil.ISetFont() {

            @Override
            public void setFont(String font_size) {
                // Font code "0" checks small, "2" checks big, and any other value, null included,
                // checks normal; for example, "1" gives normal.
                if (TextUtils.equals("0", font_size)) {
                    font_small_rb.setChecked(true);
                } else if (TextUtils.equals("2", font_size)) {
                    font_big_rb.setChecked(true);
                } else {
                    font_normal_rb.setChecked(true);
                }
            }
        });
        settingUtil.setNewsDetailNeight(setting_neight);

        // Checkbox states come from global flags, so changes made elsewhere appear on the next
        // resume or minute tick.
        setting_push.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        initWeather();
    }

    @SuppressLint("HandlerLeak")
    private void initWeather() {
        // The spinner shows and the temperature hides until a result arrives. If weather is not
        // configured, no request is made and the row stays hidden from initView.
        pb_loading.setVisibility(View.VISIBLE);
        setting_weather.setVisibility(View.GONE);
        if (ConfigureUtils.isHasWeather()) {
            // A Handler built without a Looper binds to the calling thread's looper. initWeather
            // is called from lifecycle, click and broadcast callbacks, which run on the main
            // thread, so handleMessage can update views.
            new WeatherProcessor().getWeather(mContext, new Handler() {
                public void handleMessage(Message msg) {
                    Util.logt("MenuFrameRightFragment", msg.what + "");
                    // 1 and 3 carry weather data, 2 means the weather could not be loaded
                    switch (msg.what) {
                        case 1:
                        case 3:
                            pb_loading.setVisibility(View.GONE);
                            setting_weather.setVisibility(View.VISIBLE);
                            @SuppressWarnings("unchecked")
                            List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                            // Only the first entry is shown: its city name plus the user_weather
                            // suffix, and its temperature range. An empty list still sets
                            // weatherIsLoad but leaves the old text in place.
                            if (data_list != null && data_list.size() > 0) {
                                WeatherBean bean = data_list.get(0);
                                tv_weather.setText(bean.getCity_name()
                                        + getString(R.string.user_weather));
                                setting_weather.setText(bean.getTemp_range());
                            }
                            weatherIsLoad = true;
                            break;
                        // Failure hides the spinner and shows the user_get_weather text, but
                        // leaves weatherIsLoad as it was. If no load has succeeded yet, the next
                        // tap on the row fetches again.
                        case 2:
                            pb_loading.setVisibility(View.GONE);
                            tv_weather.setText(getString(R.string.user_get_weather));
                            break;

                        // Any other code is ignored and leaves the spinner visible.
                        default:
                            break;
                    }
                }

                ;
            });
        }
    }

    private void setListener() {

        // Shows a toast when no user center is configured. Otherwise it opens login when there is
        // no token, and the user center screen when there is one.
        user_center_head_img.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (!ConfigureUtils.isHasUserCenter()) {
                    CustomToast.showToast(mContext, R.string.no_user_center, 0);
                } else {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Go2Util.goLoginActivity(mContext, sign);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "UserCenter", null), "", "", null);
                    }
                }
            }
        });

        user_center_logout_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // After settingUtil logs out, the callback re-runs checkLogin so login-only rows
                // hide and the defaults return without waiting for a resume.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

                    @Override
                    public void loginOutExtraAction() {
                        checkLogin();
                    }
                });
            }
        });

        setting_weather_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Opens the weather screen only after a successful load; otherwise the tap starts
                // a new fetch.
                if (weatherIsLoad) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "Weather", null), "", "", null);
                } else {
                    initWeather();
                }
            }
        });

        settings_login_mark_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // 用户登陆后第三方登陆标识点击事件
            }
        });

        settings_user_bind_layout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // 手机绑定
            }
        });

        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // settingUtil is given the size text view along with the clear request.
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        setting_score_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goScoreAction();
            }
        });

        setting_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });

        setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Feedback, favourites and browse history open through Go2Util.goTo, with a fixed
                // key in the third argument and empty strings elsewhere.
                Go2Util.goTo(mContext, "", "yijian", "", null);
            }
        });

        setting_update_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goCheckUpdate();
            }
        });

        setting_about_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });

        setting_faver_btn.setOnClickListener(new OnClickEffectiveListener() {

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

        setting_guide.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.goGuide();
            }
        });

        settings_checkin_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // Passes the current isSign and the label view to goCheckIn. When check-in
                // completes, user info is fetched again, and showData2View redraws the label from
                // the new sign value.
                settingUtil.goCheckIn(isSign, user_center_checkin_tv, new UserSettingUtil.CheckInActionListener() {

                    @Override
                    public void checkInAction() {
                        getUserInfo();
                    }
                });
            }
        });

        // The checkbox and its row both call setPushSwitcher2 with the checkbox, so a tap on
        // either one goes through the same toggle.
        setting_push.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_push);
            }
        });

        setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_push);
            }
        });

        // The row and its checkbox both call setNoWifiNoPic with the checkbox, so a tap on either
        // one goes through the same toggle.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration made on first inflation.
        unregisterTimeTickReceiver();
    }

    private TimeTickReceiver mTimeTickReceiver;

    private void registerTimeTickReceiver() {
        // Android broadcasts ACTION_TIME_TICK once a minute and delivers it only to receivers
        // registered in code.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {

            @Override
            public void isTimeTick() {
                // Each tick re-runs the whole resume path, including the database read, the user
                // info request and the weather fetch.
                onResume();
            }
        });
        // Registered on mContext, so unregistering must use the same context.
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }

    private void unregisterTimeTickReceiver() {
        // The null check and reset make a second call do nothing, as does a call when the view was
        // never created.
        if (mTimeTickReceiver != null) {
            mContext.unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiver = null;
        }
    }
}
