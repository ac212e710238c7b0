package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Stand-in for the third-party sign-in (Sina Weibo, QQ, WeChat). Those SDKs are not served by any
 * registry and sign-in services are not rebuilt here, so every sign-in reports "not authorised"
 * and never calls back: the login and bind screens stay as they are. Unbinding has no SDK session
 * to end.
 */
public class ThirdPlatUtil {

    /** What a finished third-party sign-in hands back to the login or bind screen. */
    public interface IThirdPlat {
        void callBack(String name, String avatar, UserBean user, String bind, ThirdBean thirdBean);

        void callBack(String name, String avatar, String type, String uid, ThirdBean thirdBean);
    }

    /**
     * Kept only to show the not-authorised toast.
     */
    private final Activity mActivity;
    private UserBean mUserBean;

    /**
     * The listener is not kept, so no IThirdPlat callback ever runs and callers wait for nothing.
     */
    public ThirdPlatUtil(Activity activity, IThirdPlat listener) {
        mActivity = activity;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public void getSinaData() {
        notAuthorised();
    }

    public void getQQData() {
        notAuthorised();
    }

    public void bindOfWeixin() {
        notAuthorised();
    }

    /** The WeChat entry's authorisation code: without the SDK there is no grant to redeem. */
    public void getCode(String code) {
        notAuthorised();
    }

    /**
     * No SDK screen is ever started, so there is no result to read.
     */
    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The unbind methods do nothing; whatever the caller clears locally is its own doing.
     */
    public void unBindSina() {
    }

    public void unBindQQ() {
    }

    public void unBindTencent() {
    }

    private void notAuthorised() {
        // Shown on every sign-in attempt; repeated taps each show the toast again.
        CustomToast.showToast(mActivity, R.string.user_not_authorised, Toast.LENGTH_SHORT, 0);
    }
}
