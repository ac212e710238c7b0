/*
 * Declares the mobile and e-mail requests for login, registration, binding, unbinding, rebinding
 * and password reset, plus three checks that return a boolean. Most request methods report back
 * through a MobileLoginUtil.IMobileLogin listener passed with each call. Several come as overloads
 * that differ only by extra arguments, such as api, a BindPlatBean, or avatar and third_name.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;

/**
 * The mobile / e-mail login, registration, binding and password requests that MobileLoginUtil
 * makes for the login screens.
 */
public interface IMobileLoginUtil {

    void checkBind(String mobile, String email, MobileLoginUtil.IMobileLogin listener);

    void sendMobileCode(String tel, int action, BindPlatBean bean, MobileLoginUtil.IMobileLogin listener, TextView view, String api);

    void sendMobileCode(String tel, int action, BindPlatBean bean, MobileLoginUtil.IMobileLogin listener, TextView view);

    void onValidateCodeAction(String mobile, String email, String verifyCode, int action, MobileLoginUtil.IMobileLogin listener);

    void onValidateCodeAction(String mobile, String email, String verifyCode, int action, BindPlatBean bean, MobileLoginUtil.IMobileLogin listener);

    /**
     * Unlike sendMobileCode, it takes no listener, so nothing comes back through IMobileLogin.
     */
    void sendEmailCode(String email, int action, boolean needCountDown, TextView view, BindPlatBean bean);

    void onBindAction(String name, String type, String verifycode, MobileLoginUtil.IMobileLogin listener);

    /**
     * The three overloads differ in what they add to name and type: verifycode, avatar with
     * third_name, or all three.
     */
    void onBindAction(String name, String type, String avatar, String third_name, MobileLoginUtil.IMobileLogin listener);

    void onBindAction(String name, String type, String avatar, String third_name, String verifycode, MobileLoginUtil.IMobileLogin listener);

    void onMobileRebindAction(String mobile, String verifycode, MobileLoginUtil.IMobileLogin listener);

    void onEmailRebindAction(String email, String verifycode, MobileLoginUtil.IMobileLogin listener);

    /**
     * Takes no listener either.
     */
    void onLoginAction(String name, String verifyCode);

    void getUserInfo(MobileLoginUtil.IMobileLogin listener);

    void getValidatePlat(String name, MobileLoginUtil.IMobileLogin listener);

    void resetPassword(String password, String code, BindPlatBean bean, MobileLoginUtil.IMobileLogin listener);

    void onUnbindAction(String type, String platform_id, MobileLoginUtil.IMobileLogin listener);

    void getLoginPlat(MobileLoginUtil.IMobileLogin listener);

    void setPassword(String password);

    void getIndentifyImg(MobileLoginUtil.IMobileLogin listener);

    /**
     * Returns the Bitmap directly, while getIndentifyImg reports through its listener.
     */
    Bitmap getIdentifyBitmap(String imgUrl);

    /**
     * These three return their answer at once and take no listener.
     */
    boolean valideJudge(String mobile, String code);

    boolean judgeMobile(String mobile);

    boolean judgeEmail(String email);
}
