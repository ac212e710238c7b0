/*
 * Builds a settings tab screen that shows the signed-in user's profile, a weather summary and a
 * list of setting rows, each row shown or hidden by a template flag from ConfigureUtils. onCreate
 * binds views, sets up the rows and their click handlers, then loads cache size, switch states and
 * weather. Every onResume reads the user from the local database by access token and asks
 * Util.getUserInfo for fresh data; both results go through showData2View, and checkLogin then
 * shows or hides the signed-in widgets by whether a token exists. The fields bean and type hold
 * the latest user and feed the avatar and edit-profile clicks. Weather arrives through a Handler,
 * and weatherIsLoad decides whether tapping the weather row opens the weather page or retries the
 * request.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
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

import java.util.List;

/**
 * 设置页面，这里是tab页面
 */
public class SettingForTabActivity extends BaseSimpleActivity {
    /**
     * setting_push and setting_loadimg start from global Variable flags in initData;
     * setting_neight is handed to UserSettingUtil in initView.
     */
    private CheckBox setting_push, setting_neight;

    private LinearLayout setting_notify_btn,
            setting_guide, settings_icon_browerhistory,
            setting_clear_btn, setting_update_btn, setting_feedback_btn,
            setting_recommend_btn, setting_score_btn, setting_weather_btn, setting_faver_btn, setting_about_btn;
    private ProgressBar pb_loading;
    private TextView setting_clear_cache_size, setting_weather, tv_weather, user_center_name;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb, font_normal_rb, font_big_rb;

    private CheckBox setting_loadimg;
    private UserSettingUtil settingUtil;
    private RelativeLayout setting_user_center;
    private ImageView user_center_update_info_btn, user_center_login_mark_img;
    private CircleImageView user_center_head_img;
    private Button user_center_logout_btn;

    private TextView user_center_login_mark;
    /**
     * Read once in onCreate; chooses between the two update-info screens in the avatar and
     * edit-button clicks.
     */
    private boolean isUseNewUpdateInfo = false;

    private LinearLayout settings_login_mark_btn, setting_neight_btn, setting_font_btn, setting_loadimg_btn;

    /**
     * Login type copied from the current bean, passed to the update-info screens and used by
     * showData2View to choose the login-mark icon.
     */
    private String type;
    /**
     * Stays null until a user is found in the database or returned by the network; while null,
     * profile clicks open the login screen instead.
     */
    private UserBean bean;
    private ScrollView scrollView;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners, UserSettingUtil and ThemeUtil all use mContext, so it must be set before
        // initView runs.
        mContext = this;
        // Inflated without a parent, which is what the InflateParams suppression covers; the root
        // is kept so its background can be set below.
        View root = mLayoutInflater.inflate(R.layout.user_center_tab, null);
        setContentView(root);
        // The template value, empty by default, is converted to a boolean and decides which
        // update-info screen opens later.
        isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map,
                "use_updateinfo_new", ""));
        // Falls back to "#ffffff" when the template has no globalBackground colour.
        root.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,
                "globalBackground","#ffffff"));
        // Order matters: initView uses the bound views and creates settingUtil, and initData calls
        // settingUtil, so it would fail if run before initView.
        bindViews();
        initView();
        initData();
    }

    private void bindViews() {
        scrollView = findViewById(R.id.scrollView);
        setting_user_center = (RelativeLayout) findViewById(R.id.setting_user_center);
        user_center_head_img = (CircleImageView) findViewById(R.id.user_center_head_img);
        user_center_name = (TextView) findViewById(R.id.user_center_name);
        user_center_logout_btn = (Button) findViewById(R.id.user_center_logout_btn);
        user_center_update_info_btn = (ImageView) findViewById(R.id.user_center_update_info_btn);
        settings_login_mark_btn = (LinearLayout) findViewById(R.id.settings_login_mark_btn);
        user_center_login_mark_img = (ImageView) findViewById(R.id.user_center_login_mark_img);
        user_center_login_mark = (TextView) findViewById(R.id.user_center_login_mark);
        setting_weather_btn = (LinearLayout) findViewById(R.id.setting_weather_btn);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        setting_weather = (TextView) findViewById(R.id.setting_weather);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        setting_faver_btn = (LinearLayout) findViewById(R.id.setting_faver_btn);
        settings_icon_browerhistory = (LinearLayout) findViewById(R.id.settings_icon_browerhistory);
        setting_notify_btn = (LinearLayout) findViewById(R.id.setting_notify_btn);//是否开启推送
        setting_push = (CheckBox) findViewById(R.id.setting_push);//是否开启推送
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
        setting_update_btn = (LinearLayout) findViewById(R.id.setting_update_btn);
        setting_feedback_btn = (LinearLayout) findViewById(R.id.setting_feedback_btn);
        setting_recommend_btn = (LinearLayout) findViewById(R.id.setting_recommend_btn);
        setting_score_btn = (LinearLayout) findViewById(R.id.setting_score_btn);
        setting_guide = (LinearLayout) findViewById(R.id.setting_guide);
        setting_about_btn = (LinearLayout) findViewById(R.id.setting_about_btn);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_setting));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login, logout or profile editing refreshes the
        // header; the database read shows cached data first and then triggers the network refresh.
        getUserFromDB();
        // Runs after the user load so the signed-in widgets match the current token even when no
        // user row was found.
        checkLogin();
    }

    /**
     * 根据配置显示或隐藏各设置项
     */
    private void initView() {
        // fdb, mSharedPreferenceService and sign come from the base activity; this instance is
        // shared by every click handler and by initData.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        // The font radio group and night-mode checkbox are configured only through the util; this
        // class sets no other listener on them.
        settingUtil.setNewsDetailFont(font_radiogroup);
        settingUtil.setNewsDetailNeight(setting_neight);
        // Each row is VISIBLE only when its template flag is true; GONE also removes it from the
        // layout, so hidden rows leave no gap.
        setting_font_btn.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);
        setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);
        setting_weather_btn.setVisibility(ConfigureUtils.isHasWeather() ? View.VISIBLE : View.GONE);
        setting_faver_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
        setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);
        setting_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
        setting_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        setting_score_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        setting_guide.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
        setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);
        setListener();
    }

    private void setListener() {
        user_center_update_info_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // No token or no loaded user leads to login; the avatar click below repeats the
                // same check so both entry points behave alike.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || bean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    if (isUseNewUpdateInfo) {
                        settingUtil.goUpdateInfoNew(bean, type);
                    } else {
                        settingUtil.goUpdateInfo(bean, type);
                    }
                }
            }
        });
        user_center_head_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || bean == null) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    if (isUseNewUpdateInfo) {
                        settingUtil.goUpdateInfoNew(bean, type);
                    } else {
                        settingUtil.goUpdateInfo(bean, type);
                    }
                }
            }
        });
        user_center_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After logout the callback reruns checkLogin so the logout, edit and login-mark
                // widgets hide and the name and avatar reset.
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
                // weatherIsLoad turns true only after a success message, so until then a tap
                // restarts the weather request instead of navigating.
                if (weatherIsLoad) {
                    Go2Util.goTo(mContext, Go2Util.join("MineRightForNewWX", "Weather", null), "", "", null);
                } else {
                    initWeather();
                }
            }
        });
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        // The row and the checkbox both call setPushSwitcher2 with the checkbox, so tapping either
        // one goes through the same util logic.
        setting_notify_btn.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_push);
            }
        });
        setting_push.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                settingUtil.setPushSwitcher2(setting_push);
            }
        });
        setting_score_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goScoreAction();
            }
        });
        // Like the push switch, both the row and the checkbox route to setNoWifiNoPic with the
        // checkbox.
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
        setting_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendbyShare();
            }
        });
        setting_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Navigates by a module key through Go2Util, the same way the favourites row does
                // below.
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
        setting_guide.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goGuide();
            }
        });
    }

    private void initData() {
        // The cache size text is filled by the util, and both checkboxes mirror the global flags
        // at creation time only; later changes go through the util.
        settingUtil.getCacheSize(setting_clear_cache_size);
        setting_push.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        initWeather();
    }

    /**
     * Set only by a success message in initWeather; a failure leaves it false, so the next tap on
     * the weather row retries.
     */
    private boolean weatherIsLoad = false;

    private void initWeather() {
        // The spinner is shown and the weather text hidden before the request; the handler
        // reverses this when a result or an error arrives.
        pb_loading.setVisibility(View.VISIBLE);
        setting_weather.setVisibility(View.GONE);
        // The request is only made when the template enables weather, which is also the flag that
        // makes the weather row visible.
        if (ConfigureUtils.isHasWeather()) {
            WeatherProcessor init = new WeatherProcessor();
            init.getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Util.logt("MenuFrameRightFragment", msg.what + "");
                    // Codes 1 and 3 are handled the same way, as a result carrying a List of
                    // WeatherBean; code 2 carries an error text; any other code is ignored.
                    switch (msg.what) {
                        case 1:
                        case 3:
                            pb_loading.setVisibility(View.GONE);
                            setting_weather.setVisibility(View.VISIBLE);
                            List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                            // Only the first entry is shown; for example a city "X" gives "X"
                            // followed by the user_weather string, with its temperature range
                            // beside it. An empty or null list still marks the weather as loaded
                            // but leaves the old text.
                            if (data_list != null && data_list.size() > 0) {
                                WeatherBean bean = data_list.get(0);
                                tv_weather.setText(bean.getCity_name() + getString(R.string.user_weather));
                                setting_weather.setText(bean.getTemp_range());
                            }
                            weatherIsLoad = true;
                            break;

                        // On failure the spinner hides but setting_weather stays hidden, the label
                        // becomes the retry prompt, and weatherIsLoad stays false.
                        case 2:
                            pb_loading.setVisibility(View.GONE);
                            tv_weather.setText(getString(R.string.user_get_weather));
                            // String concatenation turns whatever object the message carries into
                            // its text form for the toast.
                            CustomToast.showToast(SettingForTabActivity.this, msg.obj + "", 0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void goBack() {
        // The activity is finished first, then the fade-in and slide-out-right animations replace
        // the default transition.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
    }


    /**
     * 从数据库获取UC信息
     */
    private void getUserFromDB() {
        // 转义单引号，避免拼接进查询条件时破坏语句
        String token = Variable.SETTING_USER_TOKEN == null ? null : Variable.SETTING_USER_TOKEN.replace("'", "''");
        // The first row whose access_token matches wins; if nothing matches, the header keeps its
        // current content and the network refresh below still runs.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token" + "=" + "'" + token + "'");
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            // A null first row hides the login-mark row, the same as a null network result.
            if (bean != null) {
                this.bean = bean;
                type = bean.getType();
                showData2View(bean);
            } else {
                settings_login_mark_btn.setVisibility(View.GONE);
            }
        }
        // Called whether or not the database had a row, so the network result can replace the
        // cached user.
        getUserInfo();
    }

    private void getUserInfo() {
        // On success the network user replaces bean and type and redraws the header; error() does
        // nothing, so any data from the database stays on screen.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    SettingForTabActivity.this.bean = bean;
                    type = bean.getType();
                    showData2View(bean);
                } else {
                    settings_login_mark_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    private void initLoginMark(int defaultImage, String name) {
        // The icon goes through ThemeUtil, the same helper used to reset the avatar in checkLogin.
        ThemeUtil.setImageResource(mContext, user_center_login_mark_img, defaultImage);
        user_center_login_mark.setText(name);
    }

    private void showData2View(UserBean bean) {
        // An empty nickname leaves the previous name text in place instead of clearing it.
        if (!TextUtils.isEmpty(bean.getNick_name())) {
            user_center_name.setText(bean.getNick_name());
        }
        // Also writes the password-exists flag into the global Variable, so other screens see this
        // user's value after every header refresh.
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
        // TextUtils.equals accepts null, so a null or unknown type falls through to the last
        // branch and its default icon and label.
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
        // The avatar is loaded at 100 by 100 only when a URL exists; otherwise the current image
        // is kept.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_center_head_img, 100, 100);
        }
    }

    /**
     * 检测登录
     */
    private void checkLogin() {
        // Signed out: the three signed-in widgets hide, the name clears and the avatar resets to
        // the default drawable.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            settings_login_mark_btn.setVisibility(View.GONE);
            user_center_logout_btn.setVisibility(View.GONE);
            user_center_update_info_btn.setVisibility(View.GONE);
            user_center_name.setText("");
            ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.info_user_avatar);
        } else {
            // Signed in: the widgets are only made visible here; the name, avatar and login mark
            // are filled by showData2View.
            settings_login_mark_btn.setVisibility(View.VISIBLE);
            user_center_logout_btn.setVisibility(View.VISIBLE);
            user_center_update_info_btn.setVisibility(View.VISIBLE);
        }
    }
}
