/*
 * Collects a username as the first step of password retrieval and hands it to the next screen. The
 * next button starts disabled and MobileLoginUtil watches the text field to switch it, while a
 * click checks the text again before sending it in a Bundle under "name" to the route built from
 * sign and "RetrievePasswordNextStep".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;

/*
 * 找回密码：输入用户名后进入下一步
 */
public class RetrievePasswordActivity extends BaseSimpleActivity {
    private EditText user_name_et;
    private Button next_btn;
    MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd);
        bindViews();

        LoginConstant.login_activities.add(this);
        // loginUtil must be set here, before initView and setListener, since both call it.
        loginUtil = MobileLoginUtil.getInstance(mActivity);
        actionBar.setTitle(getString(R.string.user_get_pwd));

        initView();
        setListener();
    }

    private void bindViews() {
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        next_btn = (Button) findViewById(R.id.next_btn);
    }

    private void initView() {
        // Disabled at start so the button waits for the field watcher to enable it.
        loginUtil.enableButton(next_btn, false);
    }

    private void setListener() {
        loginUtil.listenEditView(next_btn, user_name_et);
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                nextStep();
            }
        });
    }

    private void nextStep() {
        String name = user_name_et.getText().toString();
        // Only zero-length text is rejected, so a name made of spaces is passed on unchanged.
        if(TextUtils.isEmpty(name)){
            showToast(R.string.user_input_username, 0);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            Go2Util.goTo(mContext, Go2Util.join(sign, "RetrievePasswordNextStep", null), null, null, bundle);
        }
    }

}
