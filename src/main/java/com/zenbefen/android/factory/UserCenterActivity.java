/*
 * Shows the signed-in user's profile screen with avatar, name, login-source badge and bound phone
 * number, plus buttons to log out, edit the profile and bind a phone. onCreate binds the views,
 * reads two config switches, builds the UserSettingUtil helper and wires the click handlers before
 * loading data. Data comes first from the local row whose access_token matches the current token,
 * then from a network refresh. Both paths store the user in bean and type and render it through
 * showData2View. The edit and bind buttons pass whichever bean was loaded last to the helper.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.TopZoomScrollView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * The header zoom target, button colour and phone-row visibility are set once in onCreate, while
 * user data is reloaded on every resume.
 */
public class UserCenterActivity extends BaseSimpleActivity {

    private UserSettingUtil settingUtil;
    private TopZoomScrollView scrollView;
    private RelativeLayout setting_user_center;
    private CircleImageView user_center_head_img;
    private TextView user_center_name;
    private ImageView user_center_update_info_btn;
    private LinearLayout settings_login_mark_btn;
    private ImageView user_center_login_mark_img;
    private TextView user_center_login_mark;
    private TextView user_center_bind_tel;
    private LinearLayout user_center_bind_tel_btn;
    private Button btn_logoff;
    /**
     * The last user rendered, from the DB or the network. It stays null until one load succeeds
     * and is passed as it stands to the edit and bind-phone handlers.
     */
    private UserBean bean;
    private String type;
    /**
     * Chosen once in onCreate from the template setting use_updateinfo_new, with "0" as the
     * fallback value.
     */
    private boolean isUseNewUpdateInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_zaker_info);
        bindViews();
        isUseNewUpdateInfo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "use_updateinfo_new", "0"));
        // Shared by all three click handlers set up in setListener.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        setListener();
        getUserFromDB();
        scrollView.setTargetView(setting_user_center);//设置要放大的view
    }

    private void bindViews() {
        scrollView = (TopZoomScrollView) findViewById(R.id.scrollView);
        setting_user_center = (RelativeLayout) findViewById(R.id.setting_user_center);
        user_center_head_img = (CircleImageView) findViewById(R.id.user_center_head_img);
        user_center_name = (TextView) findViewById(R.id.user_center_name);
        user_center_update_info_btn = (ImageView) findViewById(R.id.user_center_update_info_btn);
        settings_login_mark_btn = (LinearLayout) findViewById(R.id.settings_login_mark_btn);
        user_center_login_mark_img = (ImageView) findViewById(R.id.user_center_login_mark_img);
        user_center_login_mark = (TextView) findViewById(R.id.user_center_login_mark);
        user_center_bind_tel_btn = (LinearLayout) findViewById(R.id.user_center_bind_tel_btn);
        user_center_bind_tel = (TextView) findViewById(R.id.user_center_bind_tel);
        btn_logoff = (Button) findViewById(R.id.btn_logoff);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_center));
    }

    private void setListener() {
        btn_logoff.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));
        // Only the exact value "1" shows the bind-phone row; a missing setting falls back to "0"
        // and hides it.
        if("1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "baseset/showPhone", "0"))){
            user_center_bind_tel_btn.setVisibility(View.VISIBLE);
        }else{
            user_center_bind_tel_btn.setVisibility(View.GONE);
        }
        btn_logoff.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // finish() is the extra action handed to the helper, so this screen closes when
                // goLoginOut calls it back.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        finish();
                    }
                });
            }
        });
        user_center_update_info_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Both branches receive bean and type as they stand, which are still null if no
                // user has loaded yet.
                if (isUseNewUpdateInfo) {
                    settingUtil.goUpdateInfoNew(bean, type);
                } else {
                    settingUtil.goUpdateInfo2(bean, type);
                }
            }
        });
        user_center_bind_tel_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goBindPhone(bean);
            }
        });
    }

    /**
     * 更新用户头像、姓名、登录标识
     */
    private void getUserFromDB() {
        // 转义单引号，避免拼接进查询条件时出错
        String token = String.valueOf(Variable.SETTING_USER_TOKEN).replace("'", "''");
        // For a token ab'c the where clause becomes access_token='ab''c'.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + token + "'");
        // With no matching row nothing is drawn here, but the network refresh below still runs.
        if (list != null && list.size() > 0) {
            // Only the first matching row is used.
            UserBean bean = list.get(0);
            if (bean != null) {
                this.bean = bean;
                type = bean.getType();
                showData2View(bean);
            }
        }
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first show the DB read and the network
        // refresh each happen twice; later resumes pick up any stored changes.
        getUserFromDB();
    }

    /**
     * 更新用户信息
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {

            @Override
            public void success(final UserBean bean1) {
                // A null result leaves the current fields and views unchanged.
                if (bean1 != null) {
                    bean = bean1;
                    type = bean.getType();
                    showData2View(bean1);
                }
            }

            @Override
            public void error() {
            }
        });
    }

    /**
     * 初始化 用户类型
     *
     * @param installId 图标资源id
     * @param typeName  用户类型名称
     */
    private void initLoginMark(int installId, String typeName) {
        ThemeUtil.setImageResource(mContext, user_center_login_mark_img, installId);
        user_center_login_mark.setText(typeName);
    }

    /**
     * 更新用户信息展示
     */
    private void showData2View(final UserBean bean) {
        // An empty name leaves the TextView with its previous text rather than clearing it.
        if (!TextUtils.isEmpty(bean.getMember_name())) {
            user_center_name.setText(bean.getMember_name());
        }
        // Every render copies the password flag into the global Variable, so other code reading it
        // sees the latest user's value.
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
        // TextUtils.equals is null-safe, so a null type or any unlisted string falls through to
        // the m2o badge; "qq", for example, picks the QQ icon and string.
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
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // The remote avatar is requested at 200 by 200; with no URL the themed default icon is
            // set instead.
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), user_center_head_img, 200, 200);
        } else {
            ThemeUtil.setImageResource(mContext, user_center_head_img, R.drawable.user_default_icon);
        }

        // Like the name, an empty mobile keeps the last shown number.
        if (!TextUtils.isEmpty(bean.getMobile())) {
            user_center_bind_tel.setText(bean.getMobile());
        }
    }
}
