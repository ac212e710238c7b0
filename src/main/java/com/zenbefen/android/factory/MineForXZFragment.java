/*
 * Builds a user-center screen as a fragment that shows the signed-in user's nickname, avatar,
 * points, check-in state and phone-binding state, plus a set of menu rows whose visibility comes
 * from configuration. getContentView inflates the layout, binds the views, reads two config
 * values, then initView lays out rows and attaches click listeners that hand off to
 * UserSettingUtil or Go2Util. onResume branches on the global token: when signed in it shows the
 * cached database user and then refreshes from the network, otherwise it resets the header. A
 * minute-tick broadcast receiver, registered at creation and removed in onDestroy, calls onResume
 * so the header is redrawn periodically.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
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

@SuppressLint("InflateParams")
public class MineForXZFragment extends BaseSimpleFragment {
    /**
     * Id passed to actionBar.addMenu in initActionBar and matched in onMenuClick, so both must use
     * this same value.
     */
    public final int MENU_SETTINGS = 102;
    private LinearLayout video_cache_btn;
    private View video_cache_btn_line;//视频缓存
    private LinearLayout setting_version_support_layout;
    private TextView setting_support_name, setting_version_name;

    //++++++++++++++++++++++UserCenter+++++++++++++++++++++++
    private ParallaxScrollView content_layout;
    private ImageView avatar_bg;


    private RelativeLayout user_photo_rl;
    private CircleImageView user_photo;
    private ImageView user_login_unbind;
    private ImageView user_login_bind;
    private TextView login_account;

    private LinearLayout user_jifen_layout;
    private TextView user_info_jifen, user_info_duihuan;
    private TextView user_center_check_tv;

    private LinearLayout info_web_layout, info_myfavor_btn, info_brower_btn, info_pingfen_btn, info_feedback_btn, info_recommend_btn, info_invite_btn, info_logout_btn, info_recommendpeople_btn;
    private View info_myfavor_btn_line, info_brower_btn_line, info_pingfen_btn_line, info_feedback_btn_line, info_recommend_btn_line, info_recommendpeople_btn_line;

    /**
     * Created in initView; every click listener set in setListeners calls through it, so listeners
     * must not be attached before initView runs.
     */
    private UserSettingUtil settingUtil;


    private int isSign;//0 签到 1 已签到

    /**
     * Last user loaded, first from the local database and then replaced by the network result;
     * passed to the profile-edit and phone-binding actions. It is not cleared when onResume finds
     * no token.
     */
    private UserBean setbean;

    /***
     * true 用新接口 提交修改
     * false 用老接口提交修改
     */
    private boolean isUseNewUpdateInfo = false;

    private String replacePhoneNumber;//0接口不可进入手机号码修改页面，1接口可进入页面

    /**
     * Registers the tick receiver before the view exists, so a tick's onResume may run while the
     * fragment is still being set up. bindViews must run before initView, which dereferences the
     * bound fields.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        registerTimeTickReceiver();
        mContentView = inflater.inflate(R.layout.usercenter_xz, null);
        bindViews();

        // Read once per view creation; chooses between goUpdateInfoNew and goUpdateInfo2 when the
        // avatar area is clicked.
        isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "use_updateinfo_new", ""));
        // Only the exact string "1" makes the bound-phone icon clickable; any other value,
        // including an absent key, leaves that click doing nothing.
        replacePhoneNumber = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/replacePhoneNumber", "");

        initView();
        GuideDialog.checkNeedGuide(module_data, mContext, Util.getClassName(getClass().getName()));
        return mContentView;
    }

    /**
     * Pure lookup of views from mContentView; the casts must match the widget types in the
     * usercenter_xz layout or a ClassCastException is thrown here.
     */
    private void bindViews() {
        setting_version_support_layout = (LinearLayout) mContentView.findViewById(R.id.setting_version_support_layout);
        setting_support_name = (TextView) mContentView.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) mContentView.findViewById(R.id.setting_version_name);

        content_layout = (ParallaxScrollView) mContentView.findViewById(R.id.content_layout);
        avatar_bg = (ImageView) mContentView.findViewById(R.id.avatar_bg);


        user_photo_rl = (RelativeLayout) mContentView.findViewById(R.id.user_photo_rl);
        user_photo = (CircleImageView) mContentView.findViewById(R.id.user_photo);
        user_login_unbind = (ImageView) mContentView.findViewById(R.id.user_login_unbind);
        user_login_bind = (ImageView) mContentView.findViewById(R.id.user_login_bind);
        login_account = (TextView) mContentView.findViewById(R.id.login_account);

        user_jifen_layout = (LinearLayout) mContentView.findViewById(R.id.user_jifen_layout);
        user_info_jifen = (TextView) mContentView.findViewById(R.id.user_info_jifen);
        user_info_duihuan = (TextView) mContentView.findViewById(R.id.user_info_duihuan);
        user_center_check_tv = (TextView) mContentView.findViewById(R.id.user_center_check_tv);

        info_web_layout = (LinearLayout) mContentView.findViewById(R.id.info_web_layout);
        info_myfavor_btn = (LinearLayout) mContentView.findViewById(R.id.info_myfavor_btn);
        info_myfavor_btn_line = (View) mContentView.findViewById(R.id.info_myfavor_btn_line);
        info_brower_btn = (LinearLayout) mContentView.findViewById(R.id.info_brower_btn);
        info_brower_btn_line = (View) mContentView.findViewById(R.id.info_brower_btn_line);
        video_cache_btn = (LinearLayout) mContentView.findViewById(R.id.video_cache_btn);
        video_cache_btn_line = (View) mContentView.findViewById(R.id.video_cache_btn_line);
        info_pingfen_btn = (LinearLayout) mContentView.findViewById(R.id.info_pingfen_btn);
        info_pingfen_btn_line = (View) mContentView.findViewById(R.id.info_pingfen_btn_line);
        info_feedback_btn = (LinearLayout) mContentView.findViewById(R.id.info_feedback_btn);
        info_feedback_btn_line = (View) mContentView.findViewById(R.id.info_feedback_btn_line);
        info_recommend_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommend_btn);
        info_recommend_btn_line = (View) mContentView.findViewById(R.id.info_recommend_btn_line);
        info_recommendpeople_btn = (LinearLayout) mContentView.findViewById(R.id.info_recommendpeople_btn);
        info_recommendpeople_btn_line = (View) mContentView.findViewById(R.id.info_recommendpeople_btn_line);
        info_invite_btn = (LinearLayout) mContentView.findViewById(R.id.info_invite_btn);
        info_logout_btn = (LinearLayout) mContentView.findViewById(R.id.info_logout_btn);
    }

    /**
     * The avatar background is registered as the parallax image of the scroll view, so it moves as
     * the content scrolls.
     */
    private void initView() {
        content_layout.setImageViewToParallax(avatar_bg);
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);

        settingUtil.getVersion(setting_version_name);
        settingUtil.getTechnicalSupport(setting_support_name);

        settingUtil.getMenuFrameWebContentData(info_web_layout, R.layout.mine_xz_weblayout_item, 60);

        //底栏高度
        int menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuHeight", 0));

        LinearLayout.LayoutParams versionpar = (android.widget.LinearLayout.LayoutParams) setting_version_support_layout
                .getLayoutParams();
        versionpar.setMargins(0, 0, 0, Util.toDip(menuHight + 10));
        setting_version_support_layout.setLayoutParams(versionpar);
        //按配置显示各项及其分隔线
        info_myfavor_btn.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        info_myfavor_btn_line.setVisibility(ConfigureUtils.isCanFaver() ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
        info_brower_btn_line.setVisibility(ConfigureUtils.isHasBrowerHistory() ? View.VISIBLE : View.GONE);
        info_pingfen_btn.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        info_pingfen_btn_line.setVisibility(ConfigureUtils.isHasScore() ? View.VISIBLE : View.GONE);
        info_feedback_btn.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        info_feedback_btn_line.setVisibility(ConfigureUtils.isHasFeedback() ? View.VISIBLE : View.GONE);
        info_recommend_btn.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        info_recommend_btn_line.setVisibility(ConfigureUtils.isHasRecommend() ? View.VISIBLE : View.GONE);
        user_jifen_layout.setVisibility(ConfigureUtils.isHasJiFen() ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);
        info_recommendpeople_btn_line.setVisibility(ConfigureUtils.isHasRecommendUser() ? View.VISIBLE : View.GONE);

        video_cache_btn.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);
        video_cache_btn_line.setVisibility(ConfigureUtils.isHasVideoCache() ? View.VISIBLE : View.GONE);


        setListeners();
    }

    /**
     * Adds a 35dp settings icon as an extra action-bar menu under MENU_SETTINGS after the base
     * class has built the bar.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(35), Util.toDip(35));
        ImageView img = new ImageView(mContext);
        img.setLayoutParams(params);
        ThemeUtil.setImageResource(mContext, img, R.drawable.xz_usercenter_settings);
        actionBar.addMenu(MENU_SETTINGS, img, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case MENU_SETTINGS:
                Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForCZ", null), "", "", null);
                break;
        }
    }

    /**
     * Shows cached data immediately, then always calls getUserInfo, even when no row matches, so
     * the network result can overwrite it.
     */
    private void getUserFromDB() {
        // Single quotes in the token are doubled so the token stays inside the SQL string literal;
        // e.g. token a'b becomes access_token='a''b'. Only the first matching row is used.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            if (bean != null) {
                setbean = bean;
                login_account.setText("" + bean.getNick_name());
                // Publishes the mobile number to a global so other screens can read it without
                // querying again.
                Variable.SETTING_USER_MOBILE = bean.getMobile();
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, 200, 200);
                }
                setLoginType(bean);
            }
        }

        getUserInfo();
    }

    /**
     * The bound icon appears only when the login type is non-empty and is_bind_mobile is exactly
     * "1"; any other combination shows the unbound icon. INVISIBLE rather than GONE keeps both
     * icons' space, so swapping them does not shift the layout.
     */
    private void setLoginType(UserBean bean) {
        if (!TextUtils.isEmpty(bean.getType()) && "1".equals(bean.getIs_bind_mobile())) {
            user_login_bind.setVisibility(View.VISIBLE);
            user_login_unbind.setVisibility(View.INVISIBLE);
        } else {
            user_login_bind.setVisibility(View.INVISIBLE);
            user_login_unbind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asynchronous refresh through Util.getUserInfo; error() is empty, so a failed request leaves
     * whatever getUserFromDB already displayed.
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    setbean = bean;
                    login_account.setText("" + bean.getNick_name());
                    // When isSign is empty the check-in label keeps its previous text and isSign
                    // keeps its previous value.
                    if (!TextUtils.isEmpty(bean.getIsSign())) {
                        try {
                            // A non-numeric value falls to 0, which shows the sign-in label; any
                            // non-zero number such as 1 or 2 shows the signed label dimmed to 30%
                            // opacity.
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
                    // Points text is updated only when both the grade name and credit are present;
                    // otherwise the label keeps its earlier text, e.g. the bare title set by
                    // onResume when logged out.
                    if (!TextUtils.isEmpty(bean.getGraname()) && !TextUtils.isEmpty(bean.getCredit1())) {
                        user_info_jifen.setText(getString(R.string.my_integration) + " " + bean.getCredit1());
                    }
                    Variable.SETTING_USER_MOBILE = bean.getMobile();
                    if (!TextUtils.isEmpty(bean.getAvatar())) {
                        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, R.drawable.info_user_avatar_right, 200, 200);
                    }

                    setLoginType(bean);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * Also called from the minute tick and after logout, so it must be safe to repeat; the
     * signed-in branch starts a new database read and network request each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            getUserFromDB();
            user_center_check_tv.setVisibility(ConfigureUtils.isHasCheckIn() ? View.VISIBLE : View.GONE);
            info_invite_btn.setVisibility(ConfigureUtils.isHasInviteUser() ? View.VISIBLE : View.GONE);
            info_logout_btn.setVisibility(View.VISIBLE);
        } else {
            // Logged-out branch resets header, avatar and points text and hides the check-in,
            // invite and logout entries; setbean is left as it was.
            login_account.setText(getResources().getString(R.string.info_login_account_xz));
            ThemeUtil.setImageResource(mContext, user_photo, R.drawable.info_user_avatar_right);
            user_center_check_tv.setVisibility(View.GONE);
            info_invite_btn.setVisibility(View.GONE);
            info_logout_btn.setVisibility(View.GONE);

            user_info_jifen.setText(getString(R.string.my_integration));
        }

    }

    /**
     * Listeners read isSign, setbean and the global token at click time, not at registration, so
     * they act on the latest loaded state.
     */
    private void setListeners() {
        video_cache_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Go2Util.goTo(mContext, "", "mycache", "", null);
            }
        });
        user_center_check_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //签到
                settingUtil.goCheckIn(isSign, user_center_check_tv, new UserSettingUtil.CheckInActionListener() {

                    @Override
                    public void checkInAction() {
                        getUserInfo();
                    }
                });
            }
        });

        info_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //退出登录
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

                    @Override
                    public void loginOutExtraAction() {
                        onResume();
                    }
                });
            }
        });

        user_photo_rl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View arg0) {
                // Both a token and a loaded user are required to open profile editing; otherwise
                // the login screen opens, which also covers the window before the first load
                // completes.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && setbean != null) {
                    if (isUseNewUpdateInfo) {
                        settingUtil.goUpdateInfoNew(setbean, setbean.getType());
                    } else {
                        settingUtil.goUpdateInfo2(setbean, setbean.getType());
                    }
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                }
            }
        });

        user_login_unbind.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View arg0) {
                // Only the token is checked here, so setbean may still be null if no user has
                // loaded yet.
                if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    settingUtil.goBindPhone(setbean);
                }
            }
        });

        user_login_bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other rows, this uses a plain listener and is gated by the
                // replacePhoneNumber config rather than the login state.
                if (TextUtils.equals("1", replacePhoneNumber)) {
                    settingUtil.goBindPhone(setbean);
                }
            }
        });

        user_info_jifen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "jifen", "", null);
            }
        });
        user_info_duihuan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", "duihuan", "", null);
            }
        });
        info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //我的收藏
                Go2Util.goTo(mContext, "", "shoucang", "", null);
            }
        });
        info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //浏览记录
                Go2Util.goTo(mContext, "", "browsehistory", "", null);
            }
        });

        info_pingfen_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //评分
                settingUtil.goScoreAction();
            }
        });
        info_feedback_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //意见反馈
                Go2Util.goTo(mContext, "", "yijian", "", null);
            }
        });
        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //推荐
                settingUtil.goRecommendbyShare();
            }
        });
        info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //推荐的人
                settingUtil.goRecommendPersonActivity();
            }
        });
        info_invite_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //邀请
                settingUtil.goInvite();
            }
        });

    }

    /**
     * Tells the base class to place this content below the action bar rather than under it.
     */
    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes the receiver registered in getContentView so the tick no longer calls onResume on a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterTimeTickReceiver();
    }

    /**
     * Non-null only between registration and unregistration; nulling it after unregistering makes
     * a second call a no-op.
     */
    private TimeTickReceiver mTimeTickReceiver;

    /**
     * ACTION_TIME_TICK is broadcast by the system once a minute and is delivered only to receivers
     * registered in code, so it is registered on mContext here rather than in the manifest.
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

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * the catch keeps onDestroy from crashing in that case.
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
