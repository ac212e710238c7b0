package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.Map;

/**
 * Sharing to Sina Weibo, through the Weibo SDK's share handler (a stand-in in stubs/java: the SDK
 * cannot be had, so the share is reported not done). The share screens hand the SDK's answer,
 * which comes back as a new intent, to the handler with this platform as its callback.
 */
public class SinaWeibo implements IShare, WbShareCallback {
    /**
     * One handler serves the whole app. It is made on the first share and reached by the share
     * screens through getShareHandler, so they can pass it the SDK's answer.
     */
    private static WbShareHandler sShareHandler;
    private Activity mActivity;

    public static WbShareHandler getShareHandler() {
        return sShareHandler;
    }

    @Override
    public String getKey() {
        return SharePlatform.SHARE_SINA;
    }

    @Override
    public int getIcon(Map<String, Integer> icons) {
        Integer icon = icons.get(getKey());
        return icon == null ? 0 : icon;
    }

    @Override
    public String getName() {
        return "新浪微博";
    }

    @Override
    public boolean share(Activity activity, Bundle bundle) {
        // Kept for the callbacks' toasts, which arrive after this method has returned.
        mActivity = activity;
        if (sShareHandler == null) {
            sShareHandler = new WbShareHandler();
        }
        sShareHandler.shareMessage(this);
        // Always false here. Success or failure is known only later, through the callbacks.
        return false;
    }

    @Override
    public void onWbShareSuccess() {
        CustomToast.showToast(mActivity, "分享成功", 0);
    }

    @Override
    public void onWbShareCancel() {
        CustomToast.showToast(mActivity, ShareUtils.SHARE_NOT_DONE, 0);
    }

    @Override
    public void onWbShareFail() {
        CustomToast.showToast(mActivity, ShareUtils.SHARE_NOT_DONE, 0);
    }
}
