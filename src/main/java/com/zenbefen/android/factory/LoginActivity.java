package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.LoginBaseActivity;
import com.zenbefen.android.factory.usercenter.R;

/**
 * The "Login" page that Go2Util.goLoginActivity opens for userLoginType login_ordinary (and for an
 * unknown or missing type): the account name and password form of LoginBaseActivity, its register
 * and forgot-password buttons, and a link to the mobile-number login. It has no third-party grid,
 * as no sign-in SDK is bundled.
 */
public class LoginActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        actionBar.setTitle(getString(R.string.login));
        // The fields LoginBaseActivity works on are bound here; initView, setListener and
        // getPlatData all run after this and use them.
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mRegisterBtn = (Button) findViewById(R.id.login_register_btn);
        forgot_psw = (TextView) findViewById(R.id.login_forgot_psw);
        mobile_quick_login = (TextView) findViewById(R.id.login_mobile_quick);
        mLoginLine = findViewById(R.id.login_line);
        initView();
        setListener();
        getPlatData();
    }

    /** The mobile-number login: MobileCheck with its default "shouji" platform. */
    @Override
    protected void mobileLoginQiuck() {
        // A null platform lets MobileCheck use its default "shouji".
        loginOfShouji(null);
    }
}
