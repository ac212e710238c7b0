package com.zenbefen.android.factory;

import android.os.Bundle;

/**
 * The "RetrievePasswordNextStep" page that RetrievePassword opens with the user's name: the same
 * code-and-new-password step as MobileSendCode's forgot-password mode, for that name.
 */
public class RetrievePasswordNextStepActivity extends MobileSendCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The name the previous page passed becomes the "tel" of the code-and-new-password step,
        // and "flag" selects its forgot-password mode. Without an extra bundle the parent page
        // runs unchanged.
        Bundle extra = getIntent().getBundleExtra("extra");
        if (extra != null) {
            extra.putString("tel", extra.getString("name"));
            extra.putBoolean("flag", true);
        }
        // Runs only after the extra has been filled in, so the parent's setup sees "tel" and
        // "flag" whenever it reads the extra.
        super.onCreate(savedInstanceState);
    }
}
