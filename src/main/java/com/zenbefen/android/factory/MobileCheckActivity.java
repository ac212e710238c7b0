/*
 * Asks for a phone number, checks it, and asks MobileLoginUtil.checkBind whether it is bound, then
 * routes to the send-code screen or the password login screen. Two bundle flags pick the route:
 * IS_FROM_BIND for binding and LoginBaseActivity.IS_FROM_FORGET for password reset. When binding
 * is forced and the user has no bound mobile, goBack shows an alert instead of closing the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.LoginBaseActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.CheckUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * @desc : 手机号码检查
 */
public class MobileCheckActivity extends BaseSimpleActivity {
    private Button mOkBtn;
    private EditText mPhoneEt;
    /**
     * Bundle key read here and passed on to MobileSendCode, so the next screen knows whether it is
     * part of the binding flow.
     */
    public static String IS_FROM_BIND = "from";
    private boolean isFromBind = false;
    private boolean isFromForget = false;
    private UserBean bean;
    private MobileLoginUtil mobileLoginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in LoginConstant.login_activities together with the other login
        // screens.
        LoginConstant.login_activities.add(this);

        setContentView(R.layout.mobile_check_layout);

        mobileLoginUtil = MobileLoginUtil.getInstance(this,fdb);
        isFromBind = bundle.getBoolean(IS_FROM_BIND, false);
        isFromForget = bundle.getBoolean(LoginBaseActivity.IS_FROM_FORGET, false);
        // telBean from the caller describes the login type. Without it a default phone bean is
        // built, and it is later handed to MobileLogin.
        bean = (UserBean) bundle.getSerializable("telBean");
        if (bean == null) {
            bean = new UserBean();
            bean.setMark("shouji");
            bean.setName(getString(R.string.user_mobile));
        }
        if (!isFromBind) {
            actionBar.setTitle(getString(R.string.user_login_mobile));
        } else {
            actionBar.setTitle(getString(R.string.bind_mobile));
        }
        initView();

        // mCanL2R is false only in the case where goBack shows the alert: no bound mobile, binding
        // forced and the screen opened for binding.
        mCanL2R = Variable.IS_BIND_MOBILE || !Variable.IS_FORCE_MOBILE_BIND || !isFromBind;
    }

    private void initView() {
        mPhoneEt = (EditText) findViewById(R.id.tel_login_input_et);
        mOkBtn = (Button) findViewById(R.id.tel_login_ok_btn);
        mOkBtn.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,
                "colorScheme/main", "#ffffff"));
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.hideSoftInput(mOkBtn);
                final String tel = mPhoneEt.getText().toString().trim();
                // Checks run in order: connectivity, then empty input, then phone format. Only
                // input that passes all three reaches checkBind.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                } else if (TextUtils.isEmpty(tel)) {
                    showToast(R.string.user_input_mobile, 0);
                } else if (!CheckUtil.checkPHONE(tel)) {
                    showToast(R.string.user_mobile_error, 0);
                } else {
                    checkBind(tel);
                }
            }
        });
    }

    private void checkBind(final String tel) {
        mobileLoginUtil.checkBind(tel, null, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object result) {
                String is_bind = (String) result;
                // "0" leads to the send-code screen in every flow. Any other result, null
                // included, takes the else branch.
                if (TextUtils.equals("0", is_bind)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(IS_FROM_BIND, isFromBind);
                    bundle.putString("tel", tel);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "MobileSendCode", null), "", "", bundle);
                } else {
                    // In the binding flow any other result is refused with a toast. A password
                    // reset still goes to send-code with the reset flag, and a plain login goes to
                    // password login with telBean.
                    if (isFromBind) {
                        showToast(R.string.user_mobile_binded, 0);
                    } else if (isFromForget) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(IS_FROM_BIND, isFromBind);
                        bundle.putString("tel", tel);
                        bundle.putBoolean(LoginBaseActivity.IS_FROM_FORGET, isFromForget);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileSendCode", null), "", "", bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("telBean", bean);
                        bundle.putString("tel", tel);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileLogin", null), "", "", bundle);
                    }
                }
            }
        });
    }

    //=============================== 实现物理返回键和 返回箭头的功能=================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        switch (keyCode) {
            // The back key is always consumed here and routed through goBack; other keys keep
            // their default handling.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                handle = super.onKeyDown(keyCode, event);
                break;
        }

        return handle;
    }

    @Override
    public void goBack() {
        // The alert's callbacks do nothing, so under forced binding with no bound mobile the
        // screen stays open.
        if (!Variable.IS_BIND_MOBILE && Variable.IS_FORCE_MOBILE_BIND && isFromBind) {
            MMAlert.showAlert(mContext, null, getString(R.string.user_bind_mobile), getString(R.string.user_tips),
                    getString(R.string.user_i_know), null, new MMAlert.OnDialogClick() {

                        @Override
                        public void onOkListener(String input) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true, false);
        } else {
            // Every other case closes the screen with the left-to-right slide.
            finish();
            //退出动画
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
