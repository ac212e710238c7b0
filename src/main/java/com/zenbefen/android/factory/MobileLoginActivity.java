/*
 * Logs in with a phone number passed in the bundle and a typed password, then loads the user's
 * profile and saves it. onLoginAction sends the credentials through MobileLoginUtil; its callback
 * stores the access token in Variable.SETTING_USER_TOKEN and calls getUserInfo. getUserInfo
 * attaches the token to the profile, saves it and calls LoginConstant.clearAll. The forget link
 * opens the send-code screen with the same number.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * @desc : 手机号码登录
 */
public class MobileLoginActivity extends BaseSimpleActivity {
    private EditText mPwdEt;
    private Button mLoginEt;
    private LinearLayout mForgetLayout;
    private String tel = "";
    private MobileLoginUtil mobileLoginUtil;
    private UserBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile_login_layout);
        actionBar.setTitle(getString(R.string.user_login_mobile));
        LoginConstant.login_activities.add(this);
        // Registered in both LoginConstant lists, login_activities and mobile_activities.
        LoginConstant.mobile_activities.add(this);
        tel = bundle.getString("tel");
        // telBean supplies the mark and name for the login request. Without it, onLoginAction does
        // nothing.
        bean = (UserBean) bundle.getSerializable("telBean");
        mobileLoginUtil = MobileLoginUtil.getInstance(this);
        initView();
        setListener();
    }

    private void initView() {
        mPwdEt = (EditText) findViewById(R.id.login_tel_pwd_et);
        mLoginEt = (Button) findViewById(R.id.login_tel_login_btn);
        mLoginEt.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,
                "colorScheme/main", "#ffffff"));
        mForgetLayout = (LinearLayout) findViewById(R.id.login_tel_forgte_layout);
    }

    private void setListener() {
        mLoginEt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.hideSoftInput(mLoginEt);
                final String pwd = mPwdEt.getText().toString().trim();
                // The password is trimmed, so input made only of spaces counts as empty and shows
                // the hint.
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.pwd_hint, 0);
                } else {
                    onLoginAction(pwd);
                }
            }
        });

        mForgetLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.hideSoftInput(mForgetLayout);
                Bundle bundle = new Bundle();
                // Passes "flag" set to true along with the number, which is the pair this screen
                // sends to MobileSendCode.
                bundle.putBoolean("flag", true);
                bundle.putString("tel", tel);
                Go2Util.goTo(mContext, Go2Util.join(sign, "MobileSendCode", null), "", "", bundle);
            }
        });
    }

    /**
     * A null profile leaves everything unchanged. Otherwise the token from login is set on the
     * profile before Util.saveUserInfo, so the stored user carries it.
     */
    private void getUserInfo(final String access_token) {
        mobileLoginUtil.getUserInfo(new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                UserBean kbUser = (UserBean) result;
                if (kbUser != null) {
                    kbUser.setAccess_token(access_token);
                    Util.saveUserInfo(kbUser);
                    LoginConstant.clearAll();

                    // If LoginUtil reports a pending callback, success is posted as a LoginEvent;
                    // otherwise only the slide transition is applied here.
                    if (LoginUtil.getInstance(mContext).needCallback()) {
                        LoginUtil.getInstance(mContext)
                                .post(new LoginEvent(getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                    } else {
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
        });
    }

    private void onLoginAction(final String pwd) {
        if (bean != null) {
            // The phone number fills the member name, platform id and nick name; mark and name
            // come from telBean.
            UserBean kbUser = new UserBean();
            kbUser.setMember_name(tel);
            kbUser.setMark(bean.getMark());
            kbUser.setPlatform_id(tel);
            kbUser.setNick_name(tel);
            kbUser.setPassword(pwd);
            kbUser.setName(bean.getName());
            mobileLoginUtil.onLoginAction(kbUser, new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object result) {
                    UserBean userBean = (UserBean) result;
                    // The token is stored in Variable.SETTING_USER_TOKEN before the profile
                    // request and is also passed to getUserInfo.
                    Variable.SETTING_USER_TOKEN = userBean.getAccess_token();
                    getUserInfo(userBean.getAccess_token());
                }
            });
        }
    }
}
