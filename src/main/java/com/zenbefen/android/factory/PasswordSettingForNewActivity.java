/*
 * The form checks the two password fields in order: both filled, the trimmed first entry 6 to 12
 * characters long, and both equal. Only a password that passes all three goes to MobileLoginUtil.
 * Adding the screen to LoginConstant.login_activities lets it be closed together with the other
 * login screens.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;

/**
 * The "PasswordSettingForNew" page that MobileLoginUtil.onBindAction opens when the account just
 * bound has no password yet: the user sets one (MobileLoginUtil.setPassword), which closes the
 * login screens.
 */
public class PasswordSettingForNewActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_setting_layout);
        actionBar.setTitle(getString(R.string.user_set_pwd));
        LoginConstant.login_activities.add(this);
        final EditText pwdEt = (EditText) findViewById(R.id.password_setting_pwd_et);
        final EditText againEt = (EditText) findViewById(R.id.password_setting_again_et);
        findViewById(R.id.password_setting_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any tip is shown.
                Util.hideSoftInput(v);
                String pwd = pwdEt.getText().toString().trim();
                String again = againEt.getText().toString().trim();
                // Only the first entry's length is checked; the second must simply match it.
                // "abc12" (5 characters) is refused, while "abc123" typed twice is accepted.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(again)) {
                    showToast(R.string.pwd_hint, 0);
                } else if (pwd.length() < 6 || pwd.length() > 12) {
                    showToast(R.string.user_hb_hint_pwd, 0);
                } else if (!pwd.equals(again)) {
                    showToast(R.string.user_pwd_differ, 0);
                } else {
                    MobileLoginUtil.getInstance(mActivity, fdb).setPassword(pwd);
                }
            }
        });
    }
}
