package com.zenbefen.android.factory;

import android.os.Bundle;

/**
 * The "RegisterForNew" page that Go2Util.goBindActivity (userLoginType login2.0) and the bind
 * screen open to bind or change the account's mobile number: MobileCheck in its bind mode.
 */
public class RegisterForNewActivity extends MobileCheckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            extra.putBoolean(IS_FROM_BIND, true);
        }
        super.onCreate(savedInstanceState);
    }
}
