package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoNative;

/**
 * Loads the Youdao native ads of the cards (items with a youdao_ad_id): first the ad, then its
 * picture. A card hides its slot on failed(), which is what the SDK stand-in always reports.
 */
public class YouDaoAdUtil {

    /**
     * Answers of loadYoudaoAdData; success hands over the SDK's response for loadYoudaoAdImage.
     */
    public interface YouDaoAdDataListener {
        void success(NativeResponse nativeResponse);

        void failed();
    }

    /**
     * Answers of loadYoudaoAdImage, which only ever calls failed().
     */
    public interface YouDaoAdImageListener {
        void success(Bitmap bitmap);

        void failed();
    }

    public static void loadYoudaoAdData(Context mContext, String adId, ImageView imageView, final YouDaoAdDataListener listener) {
        // The listener hears success with the loaded ad, or failed() after the SDK's reason is
        // logged.
        new YouDaoNative(mContext, adId, new YouDaoNative.NativeListener() {
            @Override
            public void onNativeLoad(NativeResponse response) {
                listener.success(response);
            }

            @Override
            public void onNativeFail(String reason) {
                LogUtil.d("youdao ad: " + reason);
                listener.failed();
            }
        }).makeRequest();
    }

    /**
     * The SDK answer carries no picture that could be fetched here, so the image is reported as
     * failed.
     */
    public static void loadYoudaoAdImage(Context mContext, NativeResponse nativeResponse, YouDaoAdImageListener listener) {
        listener.failed();
    }
}
