package com.youdao.sdk.nativeads;

import android.content.Context;

/**
 * Stand-in for the Youdao native-ad SDK's ad request: there is no ad service to ask, so every
 * request reports that no ad was had, and the cards hide their ad slots.
 */
public class YouDaoNative {

    /** Told the outcome of one request. */
    public interface NativeListener {
        void onNativeLoad(NativeResponse response);

        void onNativeFail(String reason);
    }

    private final NativeListener mListener;

    /**
     * Unlike Youdao's SDK, the context and adId are ignored.
     */
    public YouDaoNative(Context context, String adId, NativeListener listener) {
        mListener = listener;
    }

    public void makeRequest() {
        mListener.onNativeFail("no ad");
    }
}
