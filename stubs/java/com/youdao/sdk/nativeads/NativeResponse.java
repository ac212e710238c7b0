package com.youdao.sdk.nativeads;

import android.view.View;

/**
 * Stand-in for the Youdao native-ad SDK's ad answer (the SDK is served by no registry, and an ad
 * service is not rebuilt). No request ever yields one (see YouDaoNative), so these members are
 * only what the app's code calls on an ad it got: its title, and the click and impression
 * reports, which do nothing here.
 */
public class NativeResponse {
    private final String mTitle;

    public NativeResponse(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void handleClick(View view) {
    }

    public void recordImpression(View view) {
    }
}
