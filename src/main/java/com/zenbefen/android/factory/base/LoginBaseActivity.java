/*
 * Runs a login screen that supports account-and-password login, third-party platform login through
 * ThirdPlatUtil, and navigation to the register, forgot-password and mobile-check pages. onCreate
 * creates the presenter and the platform helper, registers the activity with LoginUtil, and reads
 * the last saved credentials and the register style. getPlatData fills in those credentials and
 * asks the presenter for platform settings, which come back through initLoginPlat and
 * handlerPlatConfig. Every login path ends in loginPresenter.goLogin, and a success goes through
 * loginSuccessBack. Leaving the screen posts a cancel LoginEvent when LoginUtil reports that a
 * caller needs a callback.
 */
package com.zenbefen.android.factory.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginBaseActivity extends BaseSimpleActivity implements
        ThirdPlatUtil.IThirdPlat, ILoginView {
    protected final int RIGHT_MENU = 11;
    /**
     * Key of the boolean extra that forgetPwdAction sets to true, so the MobileCheck page can tell
     * the forgot-password entry apart from loginOfShouji.
     */
    public static String IS_FROM_FORGET = "flag";

    /**
     * These view fields may stay null because the layout is not built here; every listener and
     * config handler checks them for null before use.
     */
    protected TextView mobile_quick_login;
    protected LoginGridView mGridLayout;
    protected LinearLayout mM2oLayout, mLoginLayout, mEditLayout;
    protected EditText mNameEt, mPwdEt;
    protected Button mLoginBtn, mRegisterBtn;
    protected TextView forgot_psw;

    protected View mLoginLine;
    protected LoginPresenter loginPresenter;

    protected ProgressDialog mDialog;
    protected ThirdPlatUtil platUtil;
    /**
     * Sent as the "telBean" extra by forgetPwdAction; this class never assigns it, so it is null
     * unless a subclass sets it.
     */
    protected UserBean telBean;
    /**
     * 登录页面上次登录的用户名密码
     */
    private String last_login_name, last_login_pwd;
    /**
     * When this equals "1", the register button opens RegisterForStyle3 instead of Register or the
     * configured URL.
     */
    protected String userRegisterStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before it is passed to the presenter and to LoginUtil below.
        mContext = this;

        // Joins the shared list that loginSuccessBack clears when a callback is pending.
        LoginConstant.login_activities.add(this);

        platUtil = new ThirdPlatUtil(mActivity, this);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);

        // Paired with unregister in onDestroy so the activity stops receiving after it is
        // destroyed.
        LoginUtil.getInstance(mContext).register(this);

        // Both values default to the empty string; getPlatData only copies them into the fields
        // when they are non-empty.
        last_login_name = mSharedPreferenceService.get("last_login_name", "");
        last_login_pwd = mSharedPreferenceService.get("last_login_pwd", "");

        userRegisterStyle = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "registerStyle", "");
    }

    protected void initView() {
        initBaseViews();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Menu id -2 is handled as the back action; every other id is ignored.
            case -2: {
                goBackFI_SR();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void goBackFI_SR() {
        // The cancel event is posted before super closes the screen, so a waiting caller learns
        // the login was abandoned.
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginEvent loginEvent = new LoginEvent(getString(R.string.user_login_cancel));
            loginEvent.setState(LoginEvent.LOGIN_STATE.LOGIN_CANCEL);
            LoginUtil.getInstance(mContext).post(loginEvent);
        }
        super.goBackFI_SR();
    }

    @Override
    protected void left2Right() {
        super.left2Right();
        // super.left2Right runs first, then the same cancel-and-close path as the back key.
        goBackFI_SR();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key triggers goBackFI_SR. There is no super call and
        // every key returns false, which reports the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackFI_SR();
        }
        return false;
    }

    protected void setListener() {
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handlerPlatConfig puts a URL in this tag when the built-in form is turned
                    // off, so the click opens that URL and skips validation.
                    if (mLoginBtn.getTag() != null) {
                        String url = mLoginBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", url, "",
                                null);
                    } else {
                        Util.hideSoftInput(mLoginBtn);
                        String name = mNameEt.getText().toString();
                        String pwd = mPwdEt.getText().toString();
                        // The name is checked before the password, so only one toast shows even
                        // when both are empty.
                        if (TextUtils.isEmpty(name)) {
                            showToast(getString(R.string.user_name_isnot_empty), 100);
                        } else if (TextUtils.isEmpty(pwd)) {
                            showToast(getString(R.string.user_pwd_isnot_empty), 100);
                        } else {
                            loginOfM2o(name, pwd);
                        }
                    }
                }
            });
        }
        if (mRegisterBtn != null) {
            mRegisterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.hideSoftInput(mRegisterBtn);
                    if (mRegisterBtn.getTag() != null) {
                        // With style "1" the configured URL in the tag is ignored and
                        // RegisterForStyle3 opens instead.
                        if(TextUtils.equals("1",userRegisterStyle)){
                            Go2Util.goTo(mContext,
                                    Go2Util.join(sign, "RegisterForStyle3", null), "",
                                    "", null);
                        }else {
                            String url = mRegisterBtn.getTag().toString();
                            Go2Util.goTo(mContext, "", url, "", null);
                        }
                    } else {
                        // With no tag, the page is chosen by style: "1" opens RegisterForStyle3
                        // and any other value opens Register.
                        Go2Util.goTo(mContext,
                                Go2Util.join(sign, TextUtils.equals("1",userRegisterStyle)  ? "RegisterForStyle3" : "Register", null), "",
                                "", null);
                    }
                }
            });
        }

        if (forgot_psw != null) {
            forgot_psw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forgetPwdAction();
                }
            });
        }
        if (mobile_quick_login != null) {
            mobile_quick_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mobileLoginQiuck();
                }
            });
        }
    }


    @Override
    public void showLoginProgress() {
        // The dialog is created on the UI thread, so this can be called from any thread. The null
        // check keeps a second dialog from stacking, and errors are printed and swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog == null) {
                        mDialog = MMProgress.showProgressDlg(mContext, null,
                                getString(R.string.logining), false, true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideLoginProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            // Clearing the field lets the next showLoginProgress create a fresh dialog.
            mDialog = null;
        }
    }

    @Override
    public void initLoginPlat(String plats) {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        // A null or empty platform string hides the divider line. The request layout is hidden in
        // every case.
        if (TextUtils.isEmpty(plats)) {
            if (mLoginLine != null) {
                mLoginLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> plats) {
        // Config is applied only when all five of these views exist; otherwise, and when plats is
        // null, the method does nothing.
        if (mEditLayout != null && mLoginBtn != null && mNameEt != null && mPwdEt != null && mM2oLayout != null) {
            if (plats != null) {
                for (UserConfigBean userConfigBean : plats) {
                    //登录
                    if (TextUtils.equals("login", userConfigBean.getType())) {
                        // Opened "0" keeps the form and sets hints. The name hint falls back to
                        // the existing hint and then to a default string, while the password hint
                        // falls back straight to the default. Any other value hides the form and
                        // either hides the login button (no URL) or stores the URL in its tag.
                        if (TextUtils.equals("0", userConfigBean.getOpened())) {
                            mNameEt.setHint(TextUtils.isEmpty(userConfigBean.getMember_name_hint()) ?
                                    (TextUtils.isEmpty(mNameEt.getHint()) ? getString(R.string.user_login_account2) : mNameEt.getHint()) :
                                    userConfigBean.getMember_name_hint());
                            mPwdEt.setHint(TextUtils.isEmpty(userConfigBean.getPassword_hint()) ?
                                    getString(R.string.user_password2) :
                                    userConfigBean.getPassword_hint());
                        } else {
                            mEditLayout.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                                mLoginBtn.setVisibility(View.GONE);
                            } else {
                                mLoginBtn.setTag(userConfigBean.getUrl());
                            }
                        }

                        // The button text is applied in both branches and falls back to the
                        // default login label.
                        mLoginBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? getString(R.string.login) : userConfigBean
                                .getText());
                    }
                    //注册
                    if (mRegisterBtn != null && TextUtils.equals("register", userConfigBean.getType())) {
                        if (mRegisterBtn != null) {
                            // The text is set before the opened check, so a "0" entry still
                            // renames the button. It then stays visible and untagged, which makes
                            // a click open the built-in register page.
                            mRegisterBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? getString(R.string.user_register)
                                    : userConfigBean.getText());
                            if (TextUtils.equals("0", userConfigBean.getOpened())) {
                                continue;
                            }
                            if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                                mRegisterBtn.setVisibility(View.GONE);
                            } else {
                                // A register URL containing "shouji_login" also reveals the
                                // forgot-password link.
                                if (userConfigBean.getUrl().contains("shouji_login")) {
                                    addForgetMenu();
                                }
                                mRegisterBtn.setTag(userConfigBean.getUrl());
                            }
                        }
                    }
                }
                // A missing register button counts as hidden. For example, a login entry with
                // opened "1" and no URL, plus a register entry with opened "1" and an empty URL,
                // hides both buttons and so the whole layout.
                if ((null == mRegisterBtn || mRegisterBtn.getVisibility() == View.GONE) && mLoginBtn.getVisibility() == View.GONE) {
                    mM2oLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    public void getPlatData() {
        if (mNameEt != null && !TextUtils.isEmpty(last_login_name)) {
            mNameEt.setText(last_login_name);
        }
        if (mPwdEt != null && !TextUtils.isEmpty(last_login_pwd)) {
            mPwdEt.setText(last_login_pwd);
        }
        // Saved credentials are filled in before the presenter call, whose results arrive in
        // initLoginPlat and handlerPlatConfig.
        loginPresenter.getPlatDataToShow();
    }

    public void loginOfM2o(String name, String pwd) {
        // The check is repeated because this method is public and can be reached without the
        // button listener.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.ucenter_name_empty, 100);
            return;
        }
        // The name is passed to goLogin separately; the bean carries only mark "m2o" and the
        // password. Avatar and bind are empty and there is no ThirdBean.
        UserBean user = new UserBean();
        user.setMark("m2o");
        user.setPassword(pwd);
        loginPresenter.goLogin(name, "", user, "", null);
    }

    public void loginOfSina(UserBean user) {
        // The bean is stored first so the platform helper can use it when its data returns.
        // platUtil was given this activity as its IThirdPlat, and the five-argument callBack
        // forwards to goLogin.
        platUtil.setUserBean(user);
        platUtil.getSinaData();
    }

    public void loginOfQQ(UserBean user) {
        platUtil.setUserBean(user);
        platUtil.getQQData();
    }

    public void loginOfWeixin(UserBean user) {
        platUtil.setUserBean(user);
        platUtil.bindOfWeixin();
    }

    protected void loginOfShouji(UserBean user) {
        Bundle b = new Bundle();
        // Uses the same "telBean" key as forgetPwdAction but leaves out IS_FROM_FORGET.
        b.putSerializable("telBean", user);
        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileCheck", null), "", "",
                b);
    }

    @Override
    public void hideRequestLayout() {
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    @Override
    public void loginSuccessToView(UserBean user) {
        loginSuccessBack();
    }

    protected void loginSuccessBack(){
        // When a callback is pending, all tracked login activities are cleared and a success event
        // is posted; otherwise only this activity finishes.
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginConstant.clearLoginActivities();
            LoginEvent loginEvent = new LoginEvent(getString(R.string.user_login_success));
            loginEvent.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
            LoginUtil.getInstance(mContext).post(loginEvent);
        } else {
            finish();
        }
    }

    /**
     * Each button first does its own action and then completes the login through loginSuccessBack.
     * The "don't remind" option is left out when goBindConstant is "2".
     */
    protected void showBindChoice(String goBindConstant) {
        CustomDialog d = new CustomDialog(mContext);
        d.setTitle(getString(R.string.user_bind_phonenum_ornot));
        //绑定手机
        d.addButton(getString(R.string.user_goto_bind), 13, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Go2Util.goBindActivity(mContext, "my");
                loginSuccessBack();
            }
        });
        //稍后
        d.addButton(getString(R.string.user_bind_later), 13, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginSuccessBack();
            }
        });
        if (!"2".equals(goBindConstant)) {
            d.addButton(getString(R.string.user_nomore_remind), 13, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores false under "goBindAfterLogin" before the login completes.
                    mSharedPreferenceService.put("goBindAfterLogin", false);
                    loginSuccessBack();
                }
            });
        }
        d.show();
    }

    /**
     * The four-argument platform callback is accepted and ignored; only the variant below starts a
     * login.
     */
    @Override
    public void callBack(String name, String uid, String bind, String gender, ThirdBean thirdBean) {

    }

    @Override
    public void callBack(String name, String avatar, UserBean user, String bind,
                         ThirdBean thirdBean) {
        loginPresenter.goLogin(name, avatar, user, bind, thirdBean);
    }

    /**
     * Empty hook called by the quick mobile login view; this class gives it no behavior.
     */
    protected void mobileLoginQiuck() {
    }

    protected void forgetPwdAction() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("telBean", telBean);
        bundle.putBoolean(IS_FROM_FORGET, true);
        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileCheck", null), "", "", bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Any String delivered on the main thread is handed to platUtil as a code.
        platUtil.getCode(str);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only the weixin "weixin_entry_action" event is used, and its object is cast to String
        // before being passed on as the code.
        if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
            platUtil.getCode((String) event.object);
        }
    }

    protected void addForgetMenu() {
        // Called from handlerPlatConfig when the register URL contains "shouji_login".
        if (forgot_psw != null) {
            forgot_psw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Platform results are forwarded after the base handling so that platUtil can finish its
        // login flow.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
