/*
 * Reuses MobileCheckActivity and sets the mode before the parent's onCreate runs. It marks the
 * extras as coming from a bind screen and reads the operation type. If the parent sets its layout
 * during onCreate, the setContentView override already sees the type and swaps in the e-mail form.
 * For the two e-mail types it then retitles the screen and wires the send-code and confirm
 * buttons. Any other type keeps the parent's screen as it is.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;

/**
 * The "RegisterForNew" page that Go2Util.goBindActivity (userLoginType login2.0) and the bind
 * screen open to bind or change the account's mobile number or e-mail, by "opration_type":
 * a mobile number is MobileCheck in its bind mode; an e-mail (BIND_BY_EMAIL, RESET_BY_EMAIL) is
 * typed here with the code that MobileLoginUtil sends to it, then bound or changed.
 */
public class RegisterForNewActivity extends MobileCheckActivity {
    private int mOprationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are edited and the type is read before super.onCreate, so both are in place
        // when the parent runs. Without extras, mOprationType stays at int's default of 0.
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            extra.putBoolean(IS_FROM_BIND, true);
            mOprationType = extra.getInt(MobileLoginUtil.OPRATION_TYPE);
        }
        super.onCreate(savedInstanceState);
        if (isEmail()) {
            // Only BIND_BY_EMAIL gets the bind title; RESET_BY_EMAIL gets the change-e-mail title.
            actionBar.setTitle(getString(mOprationType == MobileLoginUtil.BIND_BY_EMAIL ? R.string.bind_email
                    : R.string.user_update_email));
            initEmailView();
        }
    }

    private boolean isEmail() {
        return mOprationType == MobileLoginUtil.BIND_BY_EMAIL || mOprationType == MobileLoginUtil.RESET_BY_EMAIL;
    }

    /** MobileCheck's layout, or for an e-mail the form that keeps its field and button ids. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(isEmail() ? R.layout.register_email_layout : layoutResID);
    }

    private void initEmailView() {
        // One MobileLoginUtil instance serves both buttons.
        final MobileLoginUtil mobileLoginUtil = MobileLoginUtil.getInstance(this, fdb);
        // The e-mail is typed into the field with the phone input's id, which the e-mail layout
        // keeps.
        final EditText emailEt = (EditText) findViewById(R.id.tel_login_input_et);
        final EditText codeEt = (EditText) findViewById(R.id.email_code_et);
        final Button sendBtn = (Button) findViewById(R.id.email_send_code_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEt.getText().toString().trim();
                if (mobileLoginUtil.judgeEmail(email)) {
                    // The send button is passed to MobileLoginUtil along with the address and
                    // operation type.
                    mobileLoginUtil.sendEmailCode(email, mOprationType, true, sendBtn, null);
                }
            }
        });
        findViewById(R.id.tel_login_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                final String email = emailEt.getText().toString().trim();
                final String code = codeEt.getText().toString().trim();
                // An address that judgeEmail rejects stops the confirm here, before the code is
                // checked.
                if (!mobileLoginUtil.judgeEmail(email)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(mobileLoginUtil.TIP_EMPTY_CODE);
                    return;
                }
                // The code is validated first, and the bind or change runs only in the callback.
                // BIND_BY_EMAIL binds the address as an e-mail login; the other e-mail type,
                // RESET_BY_EMAIL, rebinds it.
                mobileLoginUtil.onValidateCodeAction(null, email, code, mOprationType, new MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object o) {
                        if (mOprationType == MobileLoginUtil.BIND_BY_EMAIL) {
                            mobileLoginUtil.onBindAction(email, LoginConstant._EMAIL, code, null);
                        } else {
                            mobileLoginUtil.onEmailRebindAction(email, code, null);
                        }
                    }
                });
            }
        });
    }
}
