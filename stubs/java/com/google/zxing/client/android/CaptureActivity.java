package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Stand-in for zxing-android's scanner screen. The camera scanner is a device and is not rebuilt:
 * this screen answers the app's scan action (<package>.STARTEWM) and takes the decoded text from
 * the intent extra "SCAN_RESULT", as a scanner hands it on; with none (no camera here) it says so
 * and closes. The text goes to the app's result screen ("WXCaptureResult") with its kind, as
 * CaptureResultActivity reads it.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike zxing's scanner, which decodes camera frames, this only takes text already in the
        // intent.
        String code = getIntent().getStringExtra("SCAN_RESULT");
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "未找到摄像头，无法扫描", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + ".WXCaptureResultActivity");
        intent.putExtra(CaptureResultActivity.EXTRA_RESULT, code);
        intent.putExtra(CaptureResultActivity.EXTRA_TYPE, CaptureResultActivity.typeOf(code));
        intent.putExtra(CaptureResultActivity.EXTRA_BUNDLE, CaptureResultActivity.fieldsOf(code));
        startActivity(intent);
        finish();
    }
}
