/*
 * Builds the user-center screen: a parallax header with avatar, nickname, login-type badge,
 * group/credit line and sign-in button, a grid of reminder entries, an optional weather row, and a
 * list of feature rows that open other screens. getContentView inflates the layout, binds the
 * views, reads the template flags, decides which rows are shown, wires the click handlers and then
 * registers a minute-tick receiver. onResume is the refresh path. The fragment lifecycle, the tick
 * receiver and the logout callback all call it, and it either loads the cached user from the
 * database and then from the network, or resets the header to the logged-out state. The network
 * user callback stores the bean in setbean, updates the header and rebuilds the reminder grid
 * through loadRemind.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MineRemindBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.appkraft.parallax.ParallaxScrollView;

/**
 * Most fields below are views looked up once in bindViews. setbean, isSign and the three template
 * flags hold state that click handlers and refreshes read later.
 */
@SuppressLint("InflateParams")
public class MineForCZFragment extends BaseSimpleFragment {

    /**
     * Scroll container that moves avatar_bg with a parallax effect, set up in initView.
     */
    private ParallaxScrollView content_layout;
    private LinearLayout user_info_layout;
    private CircleImageView user_photo;

    private ImageView user_login_type;
    private TextView login_account, user_info_group, user_center_check_tv;
    private ImageView avatar_bg;
    /**
     * Wrapper around the reminder grid. loadRemind shows it when the user bean carries reminder
     * items and makes it GONE when there are none.
     */
    private LinearLayout mine_gridview_content;
    private GridView menu_frame_gridview;
    private GridAdapter adapter;
    private LinearLayout slist;
    /**
     * Feature rows. The matching *_line views declared next are dividers, and initView and
     * onResume toggle each one together with its row. The bind, settings and logout rows have no
     * divider.
     */
    private LinearLayout info_myfav_btn, info_brower_btn,video_cache_btn, info_recommendpeople_btn, info_invite_btn,
            info_launchimage_btn, info_qrcode_btn, info_bind_btn,
            info_update_btn, info_settings_btn, info_logout_btn;
    private View info_myfav_btn_line, info_brower_btn_line,video_cache_btn_line, info_recommendpeople_btn_line, info_invite_btn_line,
            info_launchimage_btn_line, info_qrcode_btn_line, info_update_btn_line;
    private TextView info_phone;
    private UserSettingUtil settingUtil;
    private TextView setting_version_name, setting_support_name;
    private LinearLayout setting_version_support_layout,info_web_layout;
    /**
     * Template flag from the global template map that selects goUpdateInfoNew instead of
     * goUpdateInfo2 when a logged-in user taps the header.
     */
    private boolean isUseNewUpdateInfo = false;
    /**
     * Module flag. When it is false, a logged-in tap on the header does nothing.
     */
    private boolean isJumpToUpdateInfo;
    /**
     * Sign-in state parsed from the bean's isSign string. A value of 0, which is also used when
     * parsing fails, shows the sign text at full opacity; any other value shows the signed text at
     * 0.3 alpha. The value is handed to goCheckIn.
     */
    private int isSign;
    /**
     * Registered in getContentView and unregistered in onDestroy; each tick re-runs onResume.
     */
    private TimeTickReceiver mTimeTickReceiver;
    /**
     * Latest user bean, first taken from the database row and then replaced by the network result.
     * It stays null until one of these succeeds, and while it is null a header tap opens the login
     * screen.
     */
    private UserBean setbean;
    private LinearLayout info_weather_btn;
    private ImageView info_weather_iv;
    private TextView info_weather_tv;
    /**
     * Module flag. When it is true, every onResume issues a weather request.
     */
    private boolean isShowWeather;

    /**
     * Builds the view in a fixed order. The views must be bound before initView reads them. The
     * tick receiver is registered last because its callback runs onResume, which needs the
     * settingUtil that initView creates.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.usercenter_cz, null);
        bindViews();
        initTemplate();
        initView();
        registerTimeTickReceiver();
        GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));
        return mContentView;
    }

    /**
     * Looks up every view the fragment uses from mContentView; it must run before any other method
     * touches these fields.
     */
    private void bindViews() {
        content_layout = (ParallaxScrollView) mContentView.findViewById(R.id.content_layout);
        avatar_bg = (ImageView) mContentView.findViewById(R.id.avatar_bg);

        info_weather_btn = (LinearLayout) mContentView.findViewById(R.id.info_weather_btn);
        info_weather_iv = (ImageView) mContentView.findViewById(R.id.info_weather_iv);
        info_weather_tv = (TextView) mContentView.findViewById(R.id.info_weather_tv);

        user_info_layout = (LinearLayout) mContentView.findViewById(R.id.user_info_layout);
        user_photo = (CircleImageView) mContentView.findViewById(R.id.user_photo);
        user_login_type = (ImageView) mContentView.findViewById(R.id.user_login_type);
        login_account = (TextView) mContentView.findViewById(R.id.login_account);
        user_info_group = (TextView) mContentView.findViewById(R.id.user_info_group);
        user_center_check_tv = (TextView) mContentView.findViewById(R.id.user_center_check_tv);
        mine_gridview_content = (LinearLayout) mContentView.findViewById(R.id.mine_gridview_content);
        menu_frame_gridview = (GridView) mContentView.findViewById(R.id.menu_frame_gridview);
        slist = (LinearLayout) mContentView.findViewById(R.id.slist);
        info_myfav_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfav_btn);
        info_myfav_btn_line = mContentView.findViewById(R.id.info_myfav_btn_line);
        info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
        info_brower_btn_line = mContentView.findViewById(R.id.info_brower_btn_line);

        video_cache_btn = (LinearLayout) mContentView.findViewById(R.id.video_cache_btn);
        video_cache_btn_line = mContentView.findViewById(R.id.video_cache_btn_line);

        info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
        info_recommendpeople_btn_line = mContentView.findViewById(R.id.info_recommendpeople_btn_line);
        info_invite_btn = (LinearLayout) mContentView.findViewById(R.id.info_invite_btn);
        info_invite_btn_line = mContentView.findViewById(R.id.info_invite_btn_line);
        info_launchimage_btn = (LinearLayout) mContentView.findViewById(R.id.info_launchimage_btn);
        info_launchimage_btn_line = mContentView.findViewById(R.id.info_launchimage_btn_line);
        info_qrcode_btn = (LinearLayout) mContentView.findViewById(R.id.info_qrcode_btn);
        info_qrcode_btn_line = mContentView.findViewById(R.id.info_qrcode_btn_line);
        info_update_btn = (LinearLayout) mContentView.findViewById(R.id.info_update_btn);
        info_update_btn_line = mContentView.findViewById(R.id.info_update_btn_line);

        info_bind_btn = (LinearLayout) mContentView.findViewById(R.id.info_bind_btn);
        info_phone = (TextView) mContentView.findViewById(R.id.info_phone);


        info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
		
		info_settings_btn = (LinearLayout) mContentView.findViewById(R.id.info_settings_btn);
        info_logout_btn = (LinearLayout) mContentView.findViewById(R.id.info_logout_btn);

        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);
    }

    /**
     * Runs only from getContentView, so the three flags are read once per view creation and keep
     * those values until the view is rebuilt.
     */
    private void initTemplate() {
        isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "use_updateinfo_new", ""));
        //是否更新个人资料
        isJumpToUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isJumpToUpdateInfo", ""));
        //天气
        isShowWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowWeather", ""));
    }

    /**
     * Requests weather for Variable.CITY_NAME and fills the weather row. Without a connection it
     * only shows a toast, and the row keeps its previous visibility. The row is changed only
     * inside the success callback.
     */
    private void getWeather() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            String city = "";
            try {
                // The city name is URL-encoded as UTF-8. If encoding throws, the request still
                // goes out with the empty city string set above.
                city = Util.enCodeUtf8(Variable.CITY_NAME);
            } catch (UnsupportedEncodingException e1) {

            }
            String url = ConfigureUtils.getWeatherUrl(city);
            mDataRequestUtil.request(url,
                    new DataRequestUtil.
                            SuccessResponseListener() {
                        public void successResponse(String response) {
                            try {
                                List<WeatherBean> data_list = BaseJsonUtil.getWeatherList(response);
                                // The row is shown only when the parsed list has more than one
                                // entry, and even then only entry 0 is displayed. A null list or a
                                // single entry makes the row INVISIBLE, which keeps its layout
                                // space.
                                if (data_list != null && data_list.size() > 1) {
                                    info_weather_btn.setVisibility(View.VISIBLE);
                                    WeatherBean weather = data_list.get(0);
                                    info_weather_tv.setText("" + weather.getTemp_range());
                                    // When the first entry has no image URL, the icon view is left
                                    // as it was.
                                    if (weather.getImage_url_list() != null && weather.getImage_url_list().size() > 0) {
                                        ImageLoaderUtil.loadingImg(mContext, weather.getImage_url_list().get(0), info_weather_iv, R.drawable.icon_weather);
                                    }
                                } else {
                                    info_weather_btn.setVisibility(View.INVISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, null);
        }
    }

    /**
     * Creates settingUtil, fills the version and support texts, pads the bottom of the version
     * block by the menu height, and shows each feature row only when its configuration switch is
     * on. It then installs the click handlers.
     */
    private void initView() {
        content_layout.setImageViewToParallax(avatar_bg);
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getVersion(setting_version_name);
        settingUtil.getTechnicalSupport(setting_support_name);
        // Uses menuActualHeight when present, else menuHeight, else 0. For example, menuHeight 50
        // with no actual height gives Util.toDip(60) of bottom padding.
        int menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));
        setting_version_support_layout.setPadding(0, 0, 0, Util.toDip(menuHeight + 10));
        info_myfav_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        info_myfav_btn_line.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
        info_brower_btn_line.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);

        info_launchimage_btn.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);
        info_launchimage_btn_line.setVisibility(ConfigureUtils.isHasMeiTu() ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn_line.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
        info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
        info_invite_btn_line.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
        info_qrcode_btn.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);
        info_qrcode_btn_line.setVisibility(ConfigureUtils.isHasQrcode() ? View.VISIBLE : View.GONE);
        info_update_btn.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        info_update_btn_line.setVisibility(ConfigureUtils.isHasUpdate() ? View.VISIBLE : View.GONE);
        // The bind-phone row needs the baseset/showPhone API setting to be exactly the string "1".
        // A missing key yields "0", which hides it.
        info_bind_btn.setVisibility("1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/showPhone", "0")) ? View.VISIBLE : View.GONE);
        video_cache_btn.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);
        video_cache_btn_line.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);
        // Handlers are attached once here. They read setbean, isSign and the flags at click time,
        // so they see the latest loaded values.
        setListeners();

    }

    /**
     * Each row either opens a target through Go2Util.goTo or hands the action to settingUtil. The
     * video-cache row uses a plain OnClickListener; every other handler here is an
     * OnClickEffectiveListener.
     */
    private void setListeners() {
        video_cache_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "", "mycache", "", null);
            }
        });
        user_center_check_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The current isSign goes to settingUtil. After a check-in the user is reloaded,
                // so the button text, alpha and credit line reflect the new state.
                settingUtil.goCheckIn(isSign, user_center_check_tv, new UserSettingUtil.CheckInActionListener() {
                    @Override
                    public void checkInAction() {
                        getUserInfo();
                    }
                });
            }
        });

        info_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "weather", "", null);
            }
        });

        info_launchimage_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "meitu", "", null);

            }
        });
        info_bind_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goBindPhone(setbean);

            }
        });
        info_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // After the logout action, onResume is called directly so the whole screen is
                // rebuilt from the current token.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        onResume();
                    }
                });

            }
        });
        info_update_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goCheckUpdate(true);
            }
        });
        info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendPersonActivity();
            }
        });
        info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {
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
        info_settings_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The settings target is built by joining this module's sign with SettingForCZ and
                // passed as the second argument. The other rows pass a fixed name as the third
                // argument instead.
                Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForCZ", null), "", "", null);
            }
        });
        info_myfav_btn.setOnClickListener(new OnClickEffectiveListener() {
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

        user_info_group.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The group/credit line navigates only when the points feature is enabled;
                // otherwise the tap is ignored.
                if (ConfigureUtils.isHasJiFen()) {
                    Go2Util.goTo(mContext, "", "jifen", "", null);
                }
            }
        });

        user_info_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Profile editing needs both a non-empty token and a loaded bean. If either is
                // missing the login screen opens, even when a token exists but no bean has loaded
                // yet.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && setbean != null) {
                    // When isJumpToUpdateInfo is false, this branch does nothing.
                    if (isJumpToUpdateInfo) {
                        if (isUseNewUpdateInfo) {
                            settingUtil.goUpdateInfoNew(setbean, setbean.getType());
                        } else {
                            settingUtil.goUpdateInfo2(setbean, setbean.getType());
                        }
                    }

                } else {

                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });

    }

    /**
     * Shows the cached user row that matches the current access token at once. It then calls
     * getUserInfo unconditionally, so the network result can overwrite the row; the network call
     * is made even when no row is found.
     */
    private void getUserFromDB() {
        // If several rows match the token, only the first is used.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN + "'");
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            if (bean != null) {
                setbean = bean;
                login_account.setText("" + bean.getNick_name());
                // Publishes the cached mobile number globally before the network refresh replaces
                // it.
                Variable.SETTING_USER_MOBILE = bean.getMobile();
                if (!TextUtils.isEmpty(bean.getAvatar()))
                    ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, 120, 120);
                setLoginType(bean);
            }
        }
        getUserInfo();
    }

    /**
     * Picks the login-type badge from the bean type. "sina" gives the weibo drawable and "tencent"
     * the tencent drawable. Any other value, including null or empty, hides the badge. The image
     * is set through ThemeUtil.
     */
    private void setLoginType(UserBean bean) {
        if (!TextUtils.isEmpty(bean.getType()) && "sina".equals(bean.getType())) {

            user_login_type.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(mContext, user_login_type, R.drawable.user_icon_weibo_2x_type);
        } else if (!TextUtils.isEmpty(bean.getType()) && "tencent".equals(bean.getType())) {

            user_login_type.setVisibility(View.VISIBLE);
            ThemeUtil.setImageResource(mContext, user_login_type, R.drawable.user_icon_tencent_2x_type);
        } else {
            user_login_type.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user through Util.getUserInfo. On success with a non-null bean it refreshes the
     * header, sign button, group line, phone, global user variables and the reminder grid. The
     * error callback and a null bean leave the screen unchanged.
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    setbean = bean;
                    login_account.setText("" + bean.getNick_name());
                    String jifeng = "";
                    // With an empty isSign string, neither isSign nor the button is touched, so
                    // the previous state stays. Example: "1" parses to 1 and shows the signed text
                    // at 0.3 alpha; "x" fails to parse, becomes 0 and shows the sign text at full
                    // alpha.
                    if (!TextUtils.isEmpty(bean.getIsSign())) {
                        try {
                            isSign = Integer.valueOf(bean.getIsSign());
                        } catch (Exception e) {
                            isSign = 0;
                        }
                        if (isSign == 0) {
                            user_center_check_tv.setText(getString(R.string.user_sign));
                            user_center_check_tv.setAlpha(1);
                            user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            user_center_check_tv.setText(getString(R.string.user_signed));
                            user_center_check_tv.setAlpha(0.3f);
                            user_center_check_tv.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                    // The group line is updated only when getGraname is non-empty, and it then
                    // shows the getGroupname value. The text is the group name, three spaces, and
                    // then the credit plus the gold label if gold is enabled and credit1 is
                    // non-empty. For example, credit1 "120" appends "120" followed by the label.
                    // Otherwise the line keeps its previous text and visibility.
                    if (!TextUtils.isEmpty(bean.getGraname())) {
                        if (!TextUtils.isEmpty(bean.getCredit1()) && ConfigureUtils.isHasGlod()) {
                            jifeng = bean.getCredit1() + getString(R.string.user_gold);
                        }
                        user_info_group.setText(bean.getGroupname() + "   " + jifeng);
                        user_info_group.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(bean.getMobile())) {
                        info_phone.setText(bean.getMobile());
                    } else {
                        info_phone.setText("");
                    }
                    // The global mobile and password-exists values are overwritten here even when
                    // the bean's mobile is empty.
                    Variable.SETTING_USER_MOBILE = bean.getMobile();
                    Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();

                    if (!TextUtils.isEmpty(bean.getAvatar()))
                        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, 120, 120);
                    setLoginType(bean);
                    // Runs only after setbean has been assigned above, because loadRemind reads
                    // it.
                    loadRemind();

                }
            }

            @Override
            public void error() {

            }

        });
    }

    /**
     * Builds the two-column reminder grid from the getMyDate list of setbean. A new GridAdapter is
     * made on every call, so badges hidden by earlier taps reappear after each refresh. A null or
     * empty list hides the wrapper with GONE.
     */
    public void loadRemind() {
        if (setbean.getMyDate() != null && setbean.getMyDate().size() > 0) {
            final List<MineRemindBean> mRemindList = setbean.getMyDate();
            if (mRemindList != null && mRemindList.size() >= 1) {
                mine_gridview_content.setVisibility(View.VISIBLE);
                adapter = new GridAdapter(mRemindList);
                menu_frame_gridview.setAdapter(adapter);
                // Rows are the item count divided by two, rounded up: 5 items give 5 / 2 + 1 = 3
                // rows. The grid height is that row count times 50 density-scaled pixels. At
                // density 2 that is 100 px per row, or 300 px for 5 items, so every row fits
                // inside the outer scroll view without the grid scrolling.
                int rows;
                if (mRemindList.size() % 2 == 0) {
                    rows = mRemindList.size() / 2;
                } else {
                    rows = mRemindList.size() / 2 + 1;
                }
                menu_frame_gridview.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, (int) (50 * Variable.DESITY) * rows));
                menu_frame_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the tapped position so its count badge hides, then navigates to
                        // the item's URL. An empty URL is passed on as an empty string, and any
                        // exception during navigation is swallowed.
                        adapter.setClick("" + position);
                        try {
                            String url = mRemindList.get(position).getUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = "";
                            }
                            Go2Util.goTo(mContext, "", url, "", null);

                        } catch (Exception e) {
                        }
                    }
                });

            } else {
                mine_gridview_content.setVisibility(View.INVISIBLE);
            }
        } else {
            mine_gridview_content.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh path, run by the lifecycle, by every time tick and after logout. It re-requests
     * weather when enabled, reloads the web entries into info_web_layout, and then branches on the
     * token.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShowWeather) {
            getWeather();
        }
        settingUtil.getMenuFrameWebContentData(info_web_layout,R.layout.mine_cz_weblayout_item,44);
        // With a token, the rows hidden by the logged-out branch are restored from configuration,
        // and the check-in button is shown only when check-in is enabled.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getUserFromDB();
            info_logout_btn.setVisibility(View.VISIBLE);
            info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
            info_recommendpeople_btn_line.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
            info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
            info_invite_btn_line.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
            info_bind_btn.setVisibility("1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/showPhone", "0")) ? View.VISIBLE : View.GONE);
            user_center_check_tv.setVisibility(ConfigureUtils.isHasCheckIn() ? View.VISIBLE : View.GONE);

        } else {
            /****
             * 如果没有token，代表没有缓存数据，显示初始状态
             */
            login_account.setText(getResources().getString(R.string.info_login_account));
            // Logged-out state: the default avatar is shown and account-specific rows are hidden.
            // The group line is set INVISIBLE rather than GONE, which keeps its layout space.
            user_photo.setImageResource(R.drawable.info_user_avatar_right);
            info_bind_btn.setVisibility(View.GONE);
            user_center_check_tv.setVisibility(View.GONE);
            info_recommendpeople_btn.setVisibility(View.GONE);
            info_recommendpeople_btn_line.setVisibility(View.GONE);
            info_invite_btn.setVisibility(View.GONE);
            info_invite_btn_line.setVisibility(View.GONE);
            user_login_type.setVisibility(View.GONE);
            user_center_check_tv.setVisibility(View.GONE);
            info_logout_btn.setVisibility(View.GONE);
            user_info_group.setVisibility(View.INVISIBLE);
            mine_gridview_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Caches a grid cell's name and count views in the view's tag, so recycled cells skip the
     * findViewById lookups.
     */
    private static class ViewHoler {
        private TextView mName, mNum;
    }

    /**
     * Adapter over the reminder list for the two-column grid. It is used until the next loadRemind
     * replaces it.
     */
    private class GridAdapter extends BaseAdapter {
        private List<MineRemindBean> module;
        // positions (as strings) whose badge has been clicked
        private Map<String, String> clickMap = new HashMap<String, String>();

        public GridAdapter(List<MineRemindBean> module) {
            this.module = module;
        }

        public int getCount() {
            // A null list yields no cells.
            return module == null ? 0 : module.size();
        }

        public Object getItem(int position) {
            return module.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * The key is the position in string form, for example "3", which matches the lookup in
         * getView. Storing the same position twice changes nothing. notifyDataSetChanged redraws
         * the grid so the badge hides at once.
         */
        public void setClick(String position) {
            clickMap.put(position, position);
            notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler mHolder;
            if (convertView == null) {
                mHolder = new ViewHoler();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_frame_gridview_item, null);
                mHolder.mName = (TextView) convertView.findViewById(R.id.menu_frame_gridview_item_name);
                mHolder.mNum = (TextView) convertView.findViewById(R.id.menu_frame_gridview_item_num);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHoler) convertView.getTag();
            }
            MineRemindBean bean = module.get(position);
            if (bean != null) {
                mHolder.mName.setText(bean.getTitle());
                // The count badge shows only for a non-empty total other than "0" whose position
                // has not been tapped. Tapped or zero totals are made INVISIBLE, so the cell keeps
                // its layout space.
                if (!TextUtils.isEmpty(bean.getTotal()) && !"0".equals(bean.getTotal())) {
                    mHolder.mNum.setText((bean.getTotal()));
                    if (clickMap.containsKey("" + position)) {
                        mHolder.mNum.setVisibility(View.INVISIBLE);
                    } else {
                        mHolder.mNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHolder.mNum.setVisibility(View.INVISIBLE);
                }
            }
            // Each cell is half the screen width and 50 density-scaled pixels tall, the same
            // per-row height that loadRemind uses to size the grid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(Variable.WIDTH / 2, (int) (50 * Variable.DESITY)));
            return convertView;
        }
    }

    /**
     * Hides the root view while this fragment is not the visible menu page and shows it again when
     * it becomes one. Before the view exists, only the base call runs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unregisters the tick receiver set up in getContentView, so ticks stop calling onResume once
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeTickReceiver();
    }

    /**
     * Listens for ACTION_TIME_TICK, which the system sends once a minute, and runs onResume on
     * each tick. While registered, this refetches user data, weather and web entries every minute.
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
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }

    /**
     * Clears the field after unregistering, so a second call does nothing. Exceptions from
     * unregisterReceiver are printed and ignored.
     */
    private void unregisterTimeTickReceiver() {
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
