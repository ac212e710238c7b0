/*
 * Phone-number registration screen where the user enters a mobile number, requests an SMS code,
 * sets and repeats a password, optionally gives an inviter number, then submits. Tapping "send
 * code" first asks loginUtil.checkBind whether the number is free, then starts a 60-second
 * countdown and requests the code. The countdown runs on a Timer thread whose ticks reach the UI
 * only through the main-thread handler. Submitting runs emptyJudge, then loginUtil's code
 * validation, then the registration POST; a valid response saves credentials and user info, posts
 * events and fires the invite request.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.CheckUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterForStyle3Activity extends BaseSimpleActivity {
    private String invitationCode;
    private EditText userPhoneEt, userRecommendPhone, userPwdEt, userAgainPwdEt, userCodeEt;
    private TextView userSendCode;
    private TextView registerNextBtn;
    private MobileLoginUtil loginUtil;
    /**
     * Seconds left on the send-code countdown: startTimeTask sets it to 60, the timer thread
     * decrements it, and the handler reads it for the label.
     */
    private int TIME = 0;
    private TimerTask task;
    /**
     * startTimeTask replaces this Timer on each call; sendMobileCode cancels whichever one is
     * current.
     */
    private Timer timer = new Timer();
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_haibo_layout);

        // loginUtil and invitationCode must be set before assignViews and setListener, because
        // assignViews pre-fills the inviter field from invitationCode and the listeners call
        // loginUtil.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb);
        invitationCode = bundle.getString("invitationCode");
        // The activity joins the shared login_activities list; the registration success path later
        // calls LoginConstant.clearAll.
        LoginConstant.login_activities.add(this);
        // This registration is paired with the unregister call in onDestroy.
        EventUtil.getInstance().register(this);
        assignViews();
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    private void assignViews() {
        userPhoneEt = (EditText) findViewById(R.id.user_phone_et);
        userCodeEt = (EditText) findViewById(R.id.user_code_et);
        userSendCode = (TextView) findViewById(R.id.user_send_code);
        userPwdEt = (EditText) findViewById(R.id.user_pwd_et);
        userAgainPwdEt = (EditText) findViewById(R.id.user_again_pwd_et);
        userRecommendPhone = (EditText) findViewById(R.id.user_recommend_phone);
        registerNextBtn = (TextView) findViewById(R.id.register_next_btn);
        // The send-code button uses the template's main colour (default white) with a radius of 5;
        // handler case 0 restores this same drawable when the countdown ends.
        userSendCode.setBackgroundDrawable(getDrawableOfSolide(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"), Util.toDip(5)));
        // The button colour comes from the module's button_backgroundcolor attribute, falling back
        // to the template main colour and then to white.
        registerNextBtn.setBackgroundDrawable(getDrawableOfSolide(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#ffffff")), Util.toDip(3)));
        if(!TextUtils.isEmpty(invitationCode)){
            userRecommendPhone.setText(invitationCode);
        }
    }

    /**
     * setCornerRadii takes eight values, an x/y pair for each of the four corners, so one corner
     * value rounds every corner equally; for example, corner 10 gives a solid rectangle with all
     * corners of radius 10.
     */
    public Drawable getDrawableOfSolide(int color, int corner) {
        GradientDrawable normal_drawable = new GradientDrawable();
        normal_drawable.setColor(color);
        normal_drawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        return normal_drawable;
    }

    private void setListener() {
        userSendCode.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                final String mobile = userPhoneEt.getText().toString();
                // Nothing is requested unless judgeMobile accepts the number.
                if (loginUtil.judgeMobile(mobile)) {
                    loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            // Only a checkBind result of "0" starts the countdown and sends the
                            // code; any other result shows the "already registered" toast. The
                            // countdown starts before the request so the button is disabled at
                            // once.
                            if (TextUtils.equals("0", o.toString())) {
                                startTimeTask();
                                sendMobileCode(mobile);
                            } else {
                                showToast(R.string.user_mobile_registed, 0);
                            }
                        }
                    });
                }

            }
        });

        registerNextBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                final String mobile = userPhoneEt.getText().toString();
                final String pwd = userPwdEt.getText().toString();
                String repwd = userAgainPwdEt.getText().toString();
                final String verifyCode = userCodeEt.getText().toString();
                // Registration is reached only from the validation callback, so a failed
                // emptyJudge or code check stops the flow before anything is posted.
                if (emptyJudge(mobile, pwd, repwd, verifyCode)) {
                    loginUtil.onValidateCodeAction(mobile, null, verifyCode, 1, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object o) {
                            // The registration type is always "shouji" on this screen.
                            onRegistAction(mobile, pwd, "shouji", verifyCode);
                        }
                    });
                }
            }
        });
    }

    private void startTimeTask() {
        // The first tick fires with no delay, so TIME drops 60→59 at once and the label shows
        // "(59)"; the 60th tick brings it to 0, which sends what=0 and cancels the timer.
        TIME = 60;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // Runs on the Timer thread, so it only builds a message; all view changes happen
                // in the handler.
                Message message = new Message();
                TIME--;
                if (TIME == 0) {
                    message.what = 0;
                    timer.cancel();
                } else {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
        // Clicks stay disabled until handler case 0 turns them back on.
        userSendCode.setClickable(false);
    }

    /**
     * Created when the activity is constructed, so the handler runs on the main thread and may
     * touch views. Case 0 restores the idle button, and case 1 greys it and shows the count, such
     * as "重新获取(42)".
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    userSendCode.setClickable(true);
                    userSendCode.setText("获取验证码");
                    userSendCode.setBackgroundDrawable(getDrawableOfSolide(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"), Util.toDip(5)));
                    break;
                case 1:
                    userSendCode.setText("重新获取(" + TIME + ")");
                    userSendCode.setBackgroundDrawable(getDrawableOfSolide(Color.parseColor("#999999"), Util.toDip(5)));
                    break;
            }
        }
    };

    //请求发送验证码返回
    private void sendMobileCode(String mobile) {
        // The mobile number and action=register are appended as query parameters to the configured
        // send-code endpoint.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode")
                + "&mobile=" + mobile + "&action=register";
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // An invalid response stops the countdown early: the timer is cancelled and what=0
                // makes the button usable again.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {

                    Message message = new Message();
                    if (timer != null) {
                        message.what = 0;
                        timer.cancel();
                    }
                    handler.sendMessage(message);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request only shows a toast, telling "no connection" apart from other
                // errors; the countdown keeps running.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * The null check is needed because mDialog is created lazily in onRegistAction.
     */
    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    private void onRegistAction(final String mobile, final String pwd, String type, String code) {
        // The dialog is created on the first attempt and reused afterwards.
        if (mDialog == null) {
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_registing, false, true, null);
        }

        // These fields go into the URL query through getUrl, while the password travels in the
        // POST body.
        Map<String, String> map = new HashMap<>();
        map.put("member_name", mobile);
        map.put("type", type);
        map.put("mobile_verifycode", code);
        HashMap<String, Object> body = new HashMap<>();
        body.put("password", pwd);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_register", map);
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                dismissDialog();
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, t)) {
                        // On a valid response the password is saved as the last login, and the
                        // first parsed bean is stored as the user.
                        UserSettingUtil.saveLastLoginPwd(mSharedPreferenceService, mobile, pwd);
                        List<?> beans = JsonUtil.getSettingList(t);
                        // An empty or unexpected list throws here, and the catch below only prints
                        // the exception; the dialog is already dismissed.
                        UserBean bean = (UserBean) beans.get(0);
                        Util.saveUserInfo(bean);
                        Variable.IS_EXIST_PASSWORD = "1";
                        LoginConstant.clearAll();
                        // If a caller is waiting for a login result, it receives a LOGIN_SUCCESS
                        // event; otherwise only the slide transition is applied.
                        if (LoginUtil.getInstance(mContext).needCallback()) {
                            LoginUtil.getInstance(mContext).post(new LoginEvent(getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                        } else {
                            overridePendingTransition(R.anim.slide_in_left,
                                    R.anim.slide_out_right);
                        }
                        // The registerSuccess event goes out before the invite request, which does
                        // not wait for any result.
                        EventUtil.getInstance().post(sign, "registerSuccess", null);
                        sendInvitePersonAction();
                    }
                } catch (Exception e) {
                    // Any exception during parsing or saving ends the handler without a message to
                    // the user.
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissDialog();
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }
            }
        }, body);

    }

    private void sendInvitePersonAction() {
        String tel = userRecommendPhone.getText().toString();
        // The invite is sent only when the inviter field is non-empty and passes
        // CheckUtil.checkTEL; the same value is sent as both spreadcode and invite_code.
        if (!TextUtils.isEmpty(tel) && CheckUtil.checkTEL(tel)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("spreadcode", tel);
            map.put("invite_code", tel);
            map.put("a", "commit_code");
            map.put("m", "Apiinvitation");
            map.put("c", "index");
            String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "inviterUserUpdateUrl", map);
            // Fire-and-forget: no success or error listeners are passed.
            mDataRequestUtil.request(url, null, null);
        }
    }

    /**
     * The checks run in this order: mobile, then code, then both passwords present, then a length
     * of 6–12 inclusive, then equality. A five-character password, for example, shows the hint,
     * clears the field and refocuses it.
     */
    private boolean emptyJudge(String mobile,
                               String pwd, String repwd, String code) {
        if (loginUtil.judgeMobile(mobile)) {
            if (TextUtils.isEmpty(code)) {
                showToast(R.string.confirm_hint, 0);
                return false;
            } else if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(repwd)) {
                if (pwd.length() < 6 || pwd.length() > 12) {
                    showToast(R.string.user_hb_hint_pwd, 0);
                    userPwdEt.setText("");
                    userPwdEt.setFocusable(true);
                    userPwdEt.setFocusableInTouchMode(true);
                    userPwdEt.requestFocus();
                    return false;
                } else if (!pwd.equals(repwd)) {
                    showToast(R.string.user_pwd_differ, 100);
                    return false;
                }
                return true;
            } else {
                // Reached when either password field is empty.
                showToast(R.string.pwd_hint, 0);
                return false;
            }
        } else {
            // This branch shows no toast of its own; any message comes from judgeMobile.
            return false;
        }
    }

}
