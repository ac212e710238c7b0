/*
 * Builds a settings screen from the user_center_zaker layout, hides each row whose feature
 * ConfigureUtils reports as off, and hands each row tap to UserSettingUtil or Go2Util. onCreate
 * runs bindViews, initView and initData in that order: views must be looked up before
 * UserSettingUtil is created and bound to the font group and night checkbox, and settingUtil must
 * exist before initData asks it for the cache size. The weather row shows a spinner until a
 * Handler callback from WeatherProcessor fills in the city and temperature range. After that, the
 * weatherIsLoad flag decides whether a tap opens the weather page or requests the weather again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class SettingForZakerActivity extends BaseSimpleActivity {
    private LinearLayout setting_weather_btn;
    private TextView setting_weather, tv_weather;
    private ProgressBar pb_loading;
    private LinearLayout setting_faver_btn, setting_brower_btn;
    /**
     * Set true only by a success message (what 1 or 3). It stays false after a failure (what 2),
     * so the next tap on the weather row retries instead of navigating.
     */
    private boolean weatherIsLoad = false;
    private LinearLayout setting_bg_btn, setting_notify_btn;
    private CheckBox setting_push;
    private LinearLayout setting_loadimg_btn;
    private CheckBox setting_loadimg;
    private LinearLayout setting_neight_btn;
    private CheckBox setting_neight;
    private LinearLayout setting_font_btn;
    private RadioGroup font_radiogroup;
    private RadioButton font_small_rb, font_normal_rb, font_big_rb;
    private LinearLayout setting_clear_btn;
    private TextView setting_clear_cache_size;
    private LinearLayout setting_update_btn;
    private LinearLayout setting_feedback_btn;
    private LinearLayout setting_recommend_btn;
    private LinearLayout setting_score_btn;
    private LinearLayout setting_guide;
    private LinearLayout setting_about_btn;

    /**
     * Every view field stays null until this runs, and later methods dereference them, so it must
     * come before initView. Each cast assumes the layout's view type; a mismatch throws
     * ClassCastException.
     */
    private void bindViews() {
        setting_weather_btn = (LinearLayout) findViewById(R.id.setting_weather_btn);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        setting_weather = (TextView) findViewById(R.id.setting_weather);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        setting_faver_btn = (LinearLayout) findViewById(R.id.setting_faver_btn);
        setting_brower_btn = (LinearLayout) findViewById(R.id.setting_brower_btn);
        setting_bg_btn = (LinearLayout) findViewById(R.id.setting_bg_btn);
        setting_notify_btn = (LinearLayout) findViewById(R.id.setting_notify_btn);
        setting_push = (CheckBox) findViewById(R.id.setting_push);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede bindViews, because findViewById searches the content view and would return
        // null without it.
        setContentView(R.layout.user_center_zaker);
        bindViews();
        initView();
        initData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Replaces the title on the inherited actionBar once the base setup has run.
        actionBar.setTitle(getString(R.string.user_setting));
    }

    /**
     * Assigned in initView and null before it; initData and every listener call into it.
     */
    private UserSettingUtil settingUtil;

    private void initView() {
        // mContext, fdb, mSharedPreferenceService and sign are not declared in this class, so they
        // come from BaseSimpleActivity.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.setNewsDetailFont(font_radiogroup);
        settingUtil.setNewsDetailNeight(setting_neight);

        // Each row's visibility follows one ConfigureUtils flag, and GONE also frees its space in
        // the layout. Listeners are still attached to hidden rows, which simply cannot be tapped.
        setting_font_btn.setVisibility(ConfigureUtils.isNewsFont() ? View.VISIBLE : View.GONE);
        setting_neight_btn.setVisibility(ConfigureUtils.isNeightStyle() ? View.VISIBLE : View.GONE);
        setting_weather_btn.setVisibility(ConfigureUtils.isHasWeather() ? View.VISIBLE : View.GONE);
        setting_faver_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        setting_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
        setting_notify_btn.setVisibility(ConfigureUtils.isHasPush() ? View.VISIBLE : View.GONE);
        setting_loadimg_btn.setVisibility(ConfigureUtils.isLoadImg() ? View.VISIBLE : View.GONE);
        setting_clear_btn.setVisibility(ConfigureUtils.isHasClearCache() ? View.VISIBLE : View.GONE);
        setting_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        setting_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        setting_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        setting_score_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        setting_guide.setVisibility(ConfigureUtils.isHasGuide() ? View.VISIBLE : View.GONE);
        setting_about_btn.setVisibility(ConfigureUtils.isHasAboutUs() ? View.VISIBLE : View.GONE);

        // Runs last in initView because every listener uses settingUtil, which is created above.
        setListener();
    }

    private void initData() {
        settingUtil.getCacheSize(setting_clear_cache_size);
        // Checkbox states are read from the static Variable flags, not from settingUtil.
        setting_push.setChecked(Variable.IS_RECEIVE_NOTIFY);
        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);
        initWeather();
    }

    private void initWeather() {
        // The spinner is shown and the temperature hidden on every call, including retries from
        // the weather row.
        pb_loading.setVisibility(View.VISIBLE);
        setting_weather.setVisibility(View.GONE);
        if (ConfigureUtils.isHasWeather()) {
            WeatherProcessor mWeatherProcessor = new WeatherProcessor();
            // A Handler built with no arguments binds to the calling thread's Looper, which is the
            // main thread here, so handleMessage may update views. Each call creates a new
            // processor and handler, so repeated taps can leave several requests in flight.
            mWeatherProcessor.getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Util.logt("MenuFrameRightFragment", "" + msg.what);
                    // Codes 1 and 3 are both handled as success carrying a List<WeatherBean> in
                    // obj, and code 2 as failure carrying a message. Any other code is ignored and
                    // the spinner stays visible.
                    switch (msg.what) {
                        case 1:
                        case 3:
                            pb_loading.setVisibility(View.GONE);
                            setting_weather.setVisibility(View.VISIBLE);
                            // The cast assumes obj holds a list of WeatherBean for both success
                            // codes.
                            List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
                            // A null or empty list leaves the labels unchanged but still marks
                            // weather as loaded. For example, an empty list hides the spinner,
                            // shows the old setting_weather text, and makes the next tap open the
                            // weather page.
                            if (data_list != null && data_list.size() > 0) {
                                WeatherBean bean = data_list.get(0);
                                // Only the first bean is shown: its city name followed by the
                                // user_weather string, with its temperature range in
                                // setting_weather.
                                tv_weather.setText(bean.getCity_name() + getString(R.string.user_weather));
                                setting_weather.setText(bean.getTemp_range());
                            }
                            weatherIsLoad = true;
                            break;
                        // On failure the spinner is hidden, but setting_weather stays GONE from
                        // the start of initWeather and the label becomes the user_get_weather
                        // prompt. weatherIsLoad is not set, so the next tap retries.
                        case 2:
                            pb_loading.setVisibility(View.GONE);
                            tv_weather.setText(getString(R.string.user_get_weather));
                            // msg.obj is concatenated with an empty string, so a null message
                            // would display as the text null.
                            CustomToast.showToast(mActivity, msg.obj + "", 0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void goBack() {
        finish();
        // Called right after finish so the fade-in and slide-out-right animations apply to this
        // activity's closing transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
    }

    /**
     * The notify row and the push checkbox both call setPushSwitcher2, and the image row and its
     * checkbox both call setNoWifiNoPic. Tapping either the row or its box therefore goes through
     * the same setting change.
     */
    private void setListener() {
        setting_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (weatherIsLoad) {
                    // The target is built with Go2Util.join from the inherited sign and the name
                    // Weather.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "Weather", null), "", "", null);
                } else {
                    //尝试重新拉取一次天气
                    initWeather();
                }
            }
        });
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the size label so settingUtil can update the displayed cache size after
                // clearing.
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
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
                // Feedback, favorites and browse history are opened by passing a fixed name as the
                // third argument and an empty second argument.
                Go2Util.goTo(mContext, "", "yijian", "", null);
            }
        });
        setting_update_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Update checks, scoring, sharing, About Us and the guide are all handled inside
                // settingUtil; this activity only forwards the tap.
                settingUtil.goCheckUpdate();
            }
        });
        setting_about_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });
        setting_guide.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goGuide();
            }
        });

        setting_faver_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "shoucang", "", null);
            }
        });
        setting_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "browsehistory", "", null);
            }
        });
    }
}
