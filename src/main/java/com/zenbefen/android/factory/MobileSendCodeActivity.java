/*
 * Runs one SMS-code screen in one of three modes, chosen once in onCreate from the opener's
 * extras: bind wins over forgot, and forgot wins over plain login. The send button calls sendCode
 * and the OK button calls submit. In forgot mode sendCode must succeed first, because it fills
 * mBindPlat, which submit and the password reset need. The shared MobileLoginUtil instance from
 * getInstance does every request and is handed back through destory in onDestroy. The screen adds
 * itself to LoginConstant's login and mobile activity lists, and clearMobileLoginActivities is
 * called after a successful reset.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.LoginBaseActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * The "MobileSendCode" page that MobileCheck and MobileLogin open: an SMS code is sent to tel and
 * checked, then, by the opener's extras,
 * <ul>
 * <li>"from" (bind): the number is bound to the logged-in account (MobileLoginUtil.onBindAction);</li>
 * <li>"flag" (forgot): a new password is set for the account that owns the number
 * (getValidatePlat, then resetPassword);</li>
 * <li>neither: the user logs in with number and code (MobileLoginUtil.onLoginAction).</li>
 * </ul>
 * MobileLoginUtil does the requests; this screen only gathers the input.
 */
public class MobileSendCodeActivity extends BaseSimpleActivity {
    protected String tel;
    private boolean isFromBind, isFromForget;
    /**
     * One of BIND_BY_MOBILE, FORGET_BY_MOBILE or LOGIN_BY_MOBILE; it is passed to every send and
     * validate call.
     */
    private int mAction;
    /** The account's mobile entry, for a password reset (member_id and type). */
    private BindPlatBean mBindPlat;
    private EditText mCodeEt, mPwdEt;
    private Button mSendBtn, mOkBtn;
    private MobileLoginUtil mobileLoginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_send_code_layout);
        LoginConstant.login_activities.add(this);
        LoginConstant.mobile_activities.add(this);
        mobileLoginUtil = MobileLoginUtil.getInstance(this, fdb);
        tel = bundle.getString("tel");
        isFromBind = bundle.getBoolean(MobileCheckActivity.IS_FROM_BIND, false);
        isFromForget = bundle.getBoolean(LoginBaseActivity.IS_FROM_FORGET, false);
        // When both extras are true the screen still binds, because isFromBind is tested first
        // here and in the title.
        mAction = isFromBind ? MobileLoginUtil.BIND_BY_MOBILE
                : isFromForget ? MobileLoginUtil.FORGET_BY_MOBILE : MobileLoginUtil.LOGIN_BY_MOBILE;
        actionBar.setTitle(getString(isFromBind ? R.string.bind_mobile
                : isFromForget ? R.string.user_get_pwd : R.string.user_login_mobile));
        ((TextView) findViewById(R.id.send_code_tel_tv)).setText(tel);
        mCodeEt = (EditText) findViewById(R.id.send_code_code_et);
        mPwdEt = (EditText) findViewById(R.id.send_code_pwd_et);
        mSendBtn = (Button) findViewById(R.id.send_code_btn);
        mOkBtn = (Button) findViewById(R.id.send_code_ok_btn);
        // The new-password field matters only in forgot mode, so it is hidden otherwise. submit
        // still reads it but checks it only in that mode.
        mPwdEt.setVisibility(isFromForget ? View.VISIBLE : View.GONE);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(mOkBtn);
                submit();
            }
        });
    }

    private void sendCode() {
        // In bind and login mode the code is sent straight to tel, with no account lookup.
        if (mAction != MobileLoginUtil.FORGET_BY_MOBILE) {
            mobileLoginUtil.sendMobileCode(tel, mAction, null, null, mSendBtn);
            return;
        }
        // A reset code goes to the account's own number, found by name or number.
        mobileLoginUtil.getValidatePlat(tel, new MobileLoginUtil.IMobileLogin() {
            @Override
            @SuppressWarnings("unchecked")
            public void callBack(Object result) {
                // mBindPlat is cleared before each lookup, so a failed second attempt does not
                // keep the account found by an earlier one.
                mBindPlat = null;
                if (result != null) {
                    for (BindPlatBean plat : (List<BindPlatBean>) result) {
                        // Only entries of type _SHOUJI qualify; if several match, the last one in
                        // the list is kept.
                        if (TextUtils.equals(LoginConstant._SHOUJI, plat.getType())) {
                            mBindPlat = plat;
                        }
                    }
                }
                if (mBindPlat == null) {
                    showToast(R.string.user_no_bind_plat, 0);
                } else {
                    // The code goes to the entry's platform_id rather than to the typed text, so
                    // it reaches the number stored for the account.
                    mobileLoginUtil.sendMobileCode(mBindPlat.getPlatform_id(), mAction, mBindPlat, null, mSendBtn);
                }
            }
        });
    }

    private void submit() {
        final String code = mCodeEt.getText().toString().trim();
        final String pwd = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.confirm_hint, 0);
            return;
        }
        // In forgot mode mBindPlat stays null until sendCode has found the account. Pressing OK
        // before that stops here with confirm_hint; an empty password gives pwd_hint.
        if (isFromForget && (TextUtils.isEmpty(pwd) || mBindPlat == null)) {
            showToast(mBindPlat == null ? R.string.confirm_hint : R.string.pwd_hint, 0);
            return;
        }
        // The mode's next step runs only inside this callback, after the code has been validated.
        // code and pwd are final so the nested callbacks can read them.
        mobileLoginUtil.onValidateCodeAction(tel, null, code, mAction, mBindPlat, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object o) {
                if (isFromBind) {
                    mobileLoginUtil.onBindAction(tel, LoginConstant._SHOUJI, code, null);
                } else if (isFromForget) {
                    mobileLoginUtil.resetPassword(pwd, code, mBindPlat, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object result) {
                            showToast(R.string.user_reset_pwd_success, 0);
                            LoginConstant.clearMobileLoginActivities();
                        }
                    });
                } else {
                    mobileLoginUtil.onLoginAction(tel, code);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mobileLoginUtil.destory();
    }
}
