/*
 * Sends the login screen's requests through DataRequestUtil and reports each outcome to
 * ILoginView. getPlatDataToShow asks for the offered platforms and hands the view their marks
 * joined by commas. goLogin builds query parameters and a post body, shows progress and posts the
 * login. When the answer carries an access token, it stores the token and member id in Variable
 * and calls getUserInfo. getUserInfo passes either the fetched profile or the login answer to
 * loggedIn, which saves it and hands it to the view. After showLoginProgress, every path through
 * the callbacks hides the progress again: refusal, missing token, network error or success.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The requests of the login screen (LoginBaseActivity): the sign-in platforms the server offers
 * (userInfo/m_plant) and the login itself (userInfo/m_login), followed, as MobileLoginActivity
 * does, by the member's profile (userInfo/m_member) that Util.saveUserInfo keeps. The screen only
 * hears the outcome through ILoginView; a refused login shows the server's ErrorText.
 */
public class LoginPresenter {

    private final ILoginView mView;
    private final FinalDb fdb;
    private final DataRequestUtil mDataRequestUtil;
    private final Context mContext;

    public LoginPresenter(ILoginView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context) {
        mView = view;
        this.fdb = fdb;
        mDataRequestUtil = dataRequestUtil;
        mContext = context;
    }

    /** Asks which platforms the server offers and hands their marks to the screen. */
    public void getPlatDataToShow() {
        // The platform request carries no parameters; the path key alone selects the endpoint in
        // api_map.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response leaves this builder empty, so the view receives "" just as
                // it does on a network error.
                StringBuilder plats = new StringBuilder();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    for (UserBean plat : JsonUtil.getSettingList(response)) {
                        // A comma goes before every mark but the first, so marks A, B and C become
                        // "A,B,C" with no leading or trailing comma.
                        if (plats.length() > 0) {
                            plats.append(',');
                        }
                        plats.append(plat.getMark());
                    }
                }
                // The view is called on every success callback, so initLoginPlat runs once per
                // request whether the data was valid or not.
                mView.initLoginPlat(plats.toString());
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request reports no platforms rather than leaving the screen waiting.
                mView.initLoginPlat("");
            }
        });
    }

    /**
     * Logs in as name: with user.password for the "m2o" (account) login, or with the grant of a
     * third-party sign-in (user.mark = its platform, thirdBean = its OAuth data).
     */
    public void goLogin(final String name, String avatar, final UserBean user, String bind, ThirdBean thirdBean) {
        // Without a connection the method returns before showLoginProgress, so there is no
        // progress to hide and nothing is sent.
        if (!Util.isConnected()) {
            ValidateHelper.showFailureError(mContext, null);
            return;
        }
        // params end up in the URL's query through getUrl, while body is posted; the password and
        // both OAuth tokens go in the body, and everything else goes in the query.
        Map<String, String> params = new HashMap<>();
        HashMap<String, Object> body = new HashMap<>();
        params.put("member_name", name);
        params.put("type", user.getMark());
        // An empty password is left out entirely, which is the case for a third-party login.
        if (!TextUtils.isEmpty(user.getPassword())) {
            body.put("password", user.getPassword());
        }
        if (!TextUtils.isEmpty(user.getPlatform_id())) {
            params.put("platform_id", user.getPlatform_id());
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar_url", avatar);
        }
        // Only a third-party login has a ThirdBean: its openid, expiry and unionid go in the
        // query, its access and refresh tokens in the body.
        if (thirdBean != null) {
            params.put("openid", thirdBean.getOpenid());
            body.put("oauth2_access_token", thirdBean.getAccess_token());
            params.put("oauth2_expires_in", thirdBean.getExpires_in());
            body.put("oauth2_refresh_token", thirdBean.getRefresh_token());
            params.put("unionid", thirdBean.getUnionid());
        }
        // The push installation id is sent only once it has been set; otherwise the parameter is
        // absent.
        if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
            params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
        }
        // Progress is shown only after all early returns, so each callback below is responsible
        // for hiding it.
        mView.showLoginProgress();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails this check only hides the progress here; no further
                // message is shown by this method.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    mView.hideLoginProgress();
                    return;
                }
                ArrayList<UserBean> list = JsonUtil.getSettingList(response);
                // A valid answer with no rows, or whose first row lacks an access token, still
                // counts as a failed login and shows the failure with the raw response.
                if (list.isEmpty() || TextUtils.isEmpty(list.get(0).getAccess_token())) {
                    mView.hideLoginProgress();
                    ValidateHelper.showFailureError(mContext, response);
                    return;
                }
                // The last login name and password are kept before the session globals change. For
                // a third-party login the password passed here is whatever the UserBean holds,
                // possibly empty.
                UserSettingUtil.saveLastLoginPwd(SharedPreferenceService.getInstance(mContext), name, user.getPassword());
                // The token and member id are set globally before getUserInfo is called, so they
                // are in place when the profile request is made.
                Variable.SETTING_USER_TOKEN = list.get(0).getAccess_token();
                Variable.SETTING_USER_ID = list.get(0).getMember_id();
                getUserInfo(list.get(0));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A transport error hides the progress and shows the failure with the error text;
                // nothing is saved.
                mView.hideLoginProgress();
                ValidateHelper.showFailureError(mContext, error);
            }
        }, body);
    }

    /** Reads the member's whole profile; should it fail, the login answer itself is kept. */
    private void getUserInfo(final UserBean login) {
        // The profile request sends no parameters of its own.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid profile response is treated like an empty list, which makes the code
                // below fall back to the login answer.
                ArrayList<UserBean> list = ValidateHelper.isValidData(mContext, response, false)
                        ? JsonUtil.getSettingList(response) : new ArrayList<UserBean>();
                // The profile's first row is preferred when present. The token is passed
                // separately because loggedIn writes the login token onto whichever bean is used,
                // so the saved user carries it either way.
                loggedIn(list.isEmpty() ? login : list.get(0), login.getAccess_token());
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed profile request still completes the login, using the login answer as
                // the user.
                loggedIn(login, login.getAccess_token());
            }
        });
    }

    /**
     * The token is set before saveUserInfo so the stored user carries it. The progress is hidden
     * before loginSuccessToView so the screen is idle when it reacts.
     */
    private void loggedIn(UserBean user, String token) {
        user.setAccess_token(token);
        Util.saveUserInfo(user);
        mView.hideLoginProgress();
        mView.loginSuccessToView(user);
    }
}
