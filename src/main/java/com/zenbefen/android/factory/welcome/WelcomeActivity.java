package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * The launcher. It loads the configuration, runs the app's own setup (which reads that
 * configuration: the device report and the stored user's refresh need its addresses), then opens
 * the main screen that the configuration's template names, handing on the push "extra" it was
 * started with (Go2Util.go2Welcome).
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The push extra is read here, before the asynchronous configuration load, so the callback
        // can hand it on unchanged.
        final Bundle extra = getIntent().getBundleExtra("extra");
        ConfigureUtils.init(new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String result) {
                // A non-empty result is an error text; an empty or null result means the
                // configuration loaded.
                if (!TextUtils.isEmpty(result)) {
                    // Without a configuration there is no main screen to open.
                    CustomToast.showToast(WelcomeActivity.this, result, Toast.LENGTH_LONG);
                    finish();
                    return;
                }
                // This runs only after a successful load, because the setup reads the
                // configuration's addresses.
                InitUtil.init(getApplicationContext());
                Intent intent = new Intent(WelcomeActivity.this, ConfigureUtils.getMainActivity());
                if (extra != null) {
                    intent.putExtra("extra", extra);
                }
                startActivity(intent);
                // Finishing takes the launcher off the back stack, so back from the main screen
                // leaves the app.
                finish();
            }
        });
    }
}
