/*
 * Shows the result of a real-name identity check and lets the user retake and upload an ID photo
 * when the check has failed. onCreate reads the status from Variable, lets the stored UserBean for
 * the current token override it, and initView picks one of three screens or closes. On the failed
 * screen, the retake button opens the camera. A successful capture hands the photo path to
 * UserIdentityInfoUploadService. UpLoadReceiver then listens for that service's broadcasts; on
 * success it refreshes user info and reopens this screen so the new status is shown.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.UserIdentityInfoUploadService;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.file.StorageUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 实名认证结果/详情
 *
 */
@SuppressLint("NewApi")
public class UserIdentityVerificationResultActivity extends BaseSimpleActivity {

    /**
     * Request code for the camera intent.
     */
    private static final int IMAGE_CAPTURE_CODE = 12;

    private RelativeLayout identity_verification_layout, identity_verification_tip_iv_layout, identity_verification_status_layout;
    private ImageView identity_verification_icon_iv, identity_verification_status_iv;
    private TextView identity_verification_result_tv;
    private LinearLayout identity_verification_tip_tv_layout;
    private TextView identity_verification_tip_tv, identity_verification_recamera_tv;

    private RelativeLayout identity_verification_success_info_layout;
    private LinearLayout identity_verification_success_info_name_layout;
    private TextView identity_verification_success_info_name_tv;
    private View identity_verification_success_info_divider1;
    private LinearLayout identity_verification_success_info_ID_layout;
    private TextView identity_verification_success_info_ID_tv;
    private View identity_verification_success_info_divider2;

    private View mContentView;
    /**
     * Status code; "1" pending, "2" passed, "3" failed. Any other value makes initView close the
     * activity.
     */
    private String isVerify = "";
    private UserBean userBean;

    private UpLoadReceiver receiver;
    /**
     * Absolute path of the photo the camera is asked to write. It is set before the camera starts
     * and saved across recreation so onActivityResult can still find it.
     */
    private String imgPath;
    private int btnColor;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may cause this activity to be recreated while it is in front. Restoring
        // the path here keeps the upload working after that.
        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("imgPath");
        }
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.identity_verification_result_layout, null);
        }
        bindViews(mContentView);
        setContentView(mContentView);
        btnColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#e73b58"));
        initBaseViews();
        //实名认证状态：  1-待审核，2-审核通过，3-审核未通过
        isVerify = Variable.IDENTITY_VERIFICATION_ISVERIFY;
        // Must run after the Variable value is read so a non-empty status from the database record
        // takes precedence.
        getUserFromDB();
        initView();
        setOnClickListener();
        // Registered for the activity's whole life so upload results arrive even while the camera
        // or progress dialog is showing.
        registerBroadCast();
    }

    private void bindViews(View view) {
        identity_verification_layout = (RelativeLayout) view.findViewById(R.id.identity_verification_layout);
        identity_verification_tip_iv_layout = (RelativeLayout) view.findViewById(R.id.identity_verification_tip_iv_layout);
        identity_verification_status_layout = (RelativeLayout) view.findViewById(R.id.identity_verification_status_layout);

        identity_verification_icon_iv = (ImageView) view.findViewById(R.id.identity_verification_icon_iv);
        identity_verification_status_iv = (ImageView) view.findViewById(R.id.identity_verification_status_iv);

        identity_verification_result_tv = (TextView) view.findViewById(R.id.identity_verification_result_tv);

        identity_verification_tip_tv_layout = (LinearLayout) view.findViewById(R.id.identity_verification_tip_tv_layout);

        identity_verification_tip_tv = (TextView) view.findViewById(R.id.identity_verification_tip_tv);
        identity_verification_recamera_tv = (TextView) view.findViewById(R.id.identity_verification_recamera_tv);

        identity_verification_success_info_layout = (RelativeLayout) view.findViewById(R.id.identity_verification_success_info_layout);
        identity_verification_success_info_name_layout = (LinearLayout) view.findViewById(R.id.identity_verification_success_info_name_layout);
        identity_verification_success_info_name_tv = (TextView) view.findViewById(R.id.identity_verification_success_info_name_tv);

        identity_verification_success_info_divider1 = view.findViewById(R.id.identity_verification_success_info_divider1);

        identity_verification_success_info_ID_layout = (LinearLayout) view.findViewById(R.id.identity_verification_success_info_ID_layout);
        identity_verification_success_info_ID_tv = (TextView) view.findViewById(R.id.identity_verification_success_info_ID_tv);

        identity_verification_success_info_divider2 = view.findViewById(R.id.identity_verification_success_info_divider2);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_trueth_name));
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Clears the field as well, so registerBroadCast's null check would register a fresh
            // receiver.
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    private void initView() {
        mRequestLayout.setVisibility(View.GONE);

        identity_verification_recamera_tv.setBackground(ViewBackGroundUtil.myCustomShape(10, -1557672, 0, 0));
        // Only one branch runs. setData0 and setData1 leave the retake button in its
        // layout-defined visibility; only setData2 shows it.
        if (TextUtils.equals("1", isVerify)) {
            setData0();
        } else if (TextUtils.equals("2", isVerify)) {
            setData1();
        } else if (TextUtils.equals("3", isVerify)) {
            setData2();
        } else {
            finish();
        }
    }

    private void setOnClickListener() {
        identity_verification_recamera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before launching so repeated taps cannot open several cameras. It is
                // re-enabled on a cancelled capture or a failed upload.
                identity_verification_recamera_tv.setEnabled(false);
                goToCamera();
            }
        });
    }

    /**
     * 待审核
     */
    private void setData0() {
        identity_verification_result_tv.setText(getString(R.string.user_id_wait));
        identity_verification_tip_tv.setText(getString(R.string.user_id_upload_success));
        identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_wait_2x);
    }

    /**
     * 审核通过，显示打码后的姓名和证件号
     */
    private void setData1() {
        identity_verification_result_tv.setText(getString(R.string.user_id_passed));
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_passed_2x);
        identity_verification_tip_tv_layout.setVisibility(View.GONE);
        identity_verification_success_info_layout.setVisibility(View.VISIBLE);
        if (userBean != null) {

            try {
                // Keeps only the first character plus one asterisk, e.g. "Wang Li" becomes "W*". A
                // null or empty name throws, and the catch leaves the layout text unchanged.
                identity_verification_success_info_name_tv.setText(userBean.getName().subSequence(0, 1) + "*");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(userBean.getIdentification())) {
                    String ID = userBean.getIdentification();
                    // Keeps the first and last characters around a fixed 16 asterisks whatever the
                    // length, e.g. "110105199001011234" becomes "1****************4". A
                    // one-character ID shows that character twice.
                    String start = ID.substring(0, 1);
                    String end = ID.substring(ID.length() - 1, ID.length());
                    identity_verification_success_info_ID_tv.setText(start + "****************" + end);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 审核未通过，可重新拍照上传
     */
    private void setData2() {
        identity_verification_result_tv.setText(getString(R.string.user_id_unpassed));
        if (userBean != null) {
            // Uses the server's refusal reason when present, otherwise a generic string. With no
            // stored user, the tip text stays as the layout set it.
            identity_verification_tip_tv.setText(!TextUtils.isEmpty(userBean.getVerfy_refuse_desc()) ? userBean.getVerfy_refuse_desc() : getString(R.string.user_id_unpassed_reason));
        }
        ThemeUtil.setImageResource(mContext, identity_verification_icon_iv, R.drawable.identity_verification_header_failed_2x);
        identity_verification_tip_tv_layout.setVisibility(View.VISIBLE);
        identity_verification_recamera_tv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取user表中的user
     */
    private void getUserFromDB() {
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Looks up the user row whose access_token matches the current session token. Only the
            // first match is used.
            List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN + "'");
            if (list != null && list.size() > 0) {
                userBean = list.get(0);
                // An empty stored status keeps the value taken from Variable in onCreate.
                if (!TextUtils.isEmpty(userBean.getIsVerify())) {
                    isVerify = userBean.getIsVerify();
                }
            }
        }
    }

    private void goToCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is a second-resolution timestamp (yyyyMMdd_HHmmss) plus ".jpg" under the
        // app storage path. Two captures within the same second would reuse one name.
        imgPath = StorageUtils.getPath(mContext) + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        File file = new File(imgPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A content Uri of the same file: MediaStore no longer takes a path (_data) to insert.
            Uri uri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Below API 24 a plain file Uri is handed to the camera app directly.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(intent, IMAGE_CAPTURE_CODE);
    }

    private void uploadImage() {
        // The dialog is kept in a field so the receiver can dismiss it when the service reports
        // fail or success.
        dialog = MMProgress.showProgress(mContext, getString(R.string.user_uploading), false);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo");

        Intent intent = new Intent(this, UserIdentityInfoUploadService.class);
        intent.putExtra("uploadUrl", url);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(imgPath);
        // The service receives a one-item list holding the captured photo's local path, along with
        // the endpoint URL.
        intent.putStringArrayListExtra("picUrlList", pics);
        startService(intent);
    }

    private void registerBroadCast() {
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UserIdentityVerification_Updata");
            receiver = new UpLoadReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the start of onCreate.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result with a recorded path starts an upload.
        // On OK the button stays disabled until the service reports a failure.
        if (Activity.RESULT_OK == resultCode) {
            if (!Util.isEmpty(imgPath)) {
                uploadImage();
            }
        } else {
            // A cancelled or failed capture re-enables retaking. No upload is attempted.
            identity_verification_recamera_tv.setEnabled(true);
        }
    }

    /**
     * Receives progress and result broadcasts for the upload. Only "fail" and "success" change the
     * screen.
     */
    private class UpLoadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UserIdentityVerification_Updata")) {
                String state = intent.getStringExtra("upload_state");
                if (TextUtils.equals(state, "update")) {
                    // Progress updates are read but change nothing on screen.
                    intent.getIntExtra("progress", 0);
                } else if (TextUtils.equals(state, "fail")) {
                    identity_verification_recamera_tv.setEnabled(true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (TextUtils.equals(state, "success")) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // On success the dialog closes and user info is reloaded. getUserInfo then
                    // replaces this screen.
                    getUserInfo();
                }
            }
        }
    }

    /**
     * 更新User数据
     */
    private void getUserInfo() {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                // Both outcomes reopen this same screen and finish the current one. The new
                // instance re-reads the status in onCreate and shows the screen for it.
                Go2Util.goTo(mContext, Go2Util.join(sign, "UserIdentityVerificationResult", null), "", "", null);
                finish();
            }

            @Override
            public void error() {
                Go2Util.goTo(mContext, Go2Util.join(sign, "UserIdentityVerificationResult", null), "", "", null);
                finish();
            }
        });
    }
}
