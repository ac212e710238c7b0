/*
 * Builds a settings screen with rows for image loading, cache clearing, about and logout, and
 * reads the user's UserBean from the base-class bundle. onCreate inflates the layout, reads
 * "bean", binds the views and runs initView. initView creates the UserSettingUtil, fills in the
 * cache size and the image checkbox, and creates an ImageView for each bound platform entry.
 * onResume shows or hides the logout row from Variable.SETTING_USER_TOKEN each time the screen
 * resumes. All click actions go through settingUtil, and logout passes a callback that hides its
 * own row.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * 用户中心設置Activity
 */
public class SettingForFlagShipActivity extends BaseSimpleActivity {
    private UserSettingUtil settingUtil;
    /**
     * May be null when the bundle holds nothing under "bean"; initView checks for that before
     * reading the bound platforms.
     */
    private UserBean bean;

    private LinearLayout setting_loadimg_btn;
    private TextView setting_loadimg_text;
    private CheckBox setting_loadimg;
    private View setting_loadimg_btn_line;

    private LinearLayout setting_clear_btn_layout;
    private LinearLayout setting_clear_btn;
    private TextView setting_clear_cache_text;
    private TextView setting_clear_cache_size;

    private LinearLayout setting_aboutus_btn_layout;
    private TextView setting_aboutus_btn;

    private TextView setting_pwd_tv;

    private LinearLayout setting_logout_btn;
    private View setting_logout_line;


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        setContentView(R.layout.set_activity_flagship);
        // Read before initView, which uses it; the cast fails if a different Serializable type is
        // stored under "bean".
        bean = (UserBean) bundle.getSerializable("bean");
        bindViews();
        initView();
    }

    private void bindViews() {
        setting_loadimg_btn = (LinearLayout) findViewById(R.id.setting_loadimg_btn);
        setting_loadimg_text = (TextView) findViewById(R.id.setting_loadimg_text);
        setting_loadimg = (CheckBox) findViewById(R.id.setting_loadimg);
        setting_loadimg_btn_line = findViewById(R.id.setting_loadimg_btn_line);

        setting_clear_btn_layout = (LinearLayout) findViewById(R.id.setting_clear_btn_layout);
        setting_clear_btn = (LinearLayout) findViewById(R.id.setting_clear_btn);
        setting_clear_cache_text = (TextView) findViewById(R.id.setting_clear_cache_text);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);

        setting_aboutus_btn_layout = (LinearLayout) findViewById(R.id.setting_aboutus_btn_layout);
        setting_aboutus_btn = (TextView) findViewById(R.id.setting_aboutus_btn);

        setting_pwd_tv = (TextView) findViewById(R.id.setting_pwd_tv);

        setting_logout_btn = (LinearLayout) findViewById(R.id.setting_logout_btn);
        setting_logout_line= findViewById(R.id.setting_logout_line);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_setting));
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every later resume, so the logout row follows a token that
        // was set or cleared while this screen was in the background.
        if(!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            setting_logout_btn.setVisibility(View.VISIBLE);
        }else{
            setting_logout_btn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);

        setting_loadimg.setChecked(Variable.NO_WIFI_NO_PIC);

        // The separator's visibility is set only once here, while onResume keeps updating the
        // logout row.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            setting_logout_line.setVisibility(View.GONE);
        }

        if(bean!=null){
            List<BindPlatBean> plats = bean.getBindPlats();
            // A null or empty list skips the loop, so no ImageView is created.
            if(plats!=null && plats.size()>0 ){
                for (BindPlatBean bindPlatBean : plats) {
                    ImageView imageView = new ImageView(mContext);
                    // The type checks are separate case-sensitive equals tests, not else-if. A
                    // type outside sina, weixin, qq, shouji and email, or one that differs only in
                    // case such as "QQ", gets an ImageView with no image.
                    if("sina".equals(bindPlatBean.getType())){
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_sina);
                    }
                    if("weixin".equals(bindPlatBean.getType())){
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_weixin);
                    }
                    if("qq".equals(bindPlatBean.getType())){
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_qq);
                    }
                    if("shouji".equals(bindPlatBean.getType())){
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_mobile);
                    }
                    if("email".equals(bindPlatBean.getType())){
                        ThemeUtil.setImageResource(mContext, imageView, R.drawable.bind_email);
                    }
                }
            }
        }


        setListener();
    }

    /**
     * Like the other settings screen, the load-image action is bound to both the row and its
     * checkbox; about is bound to the layout, not to the inner text view.
     */
    private void setListener() {
        setting_loadimg_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        setting_loadimg.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.setNoWifiNoPic(setting_loadimg);
            }
        });
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });
        setting_aboutus_btn_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goAboutUs();
            }
        });
        setting_logout_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The callback hides the logout row only when the utility calls
                // loginOutExtraAction; until then the row stays visible.
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {
                    @Override
                    public void loginOutExtraAction() {
                        setting_logout_btn.setVisibility(View.GONE);
                    }
                });
            }
        });

    }

}
