/*
 * Shows an editable profile form prefilled from the UserBean in the launch bundle, and posts the
 * changes to the user-info endpoint. onCreate reads the bean and a type string, then finds the
 * views, wires the avatar tap and fills the fields, in that order, because setData writes into
 * fields that initView looks up. The submit menu item runs onUpdateAction, which checks
 * connectivity, phone, email and emptyJudge before it opens a progress dialog that the request
 * listeners close. One UserSettingUtil handles both picking and uploading the avatar. Back asks
 * for confirmation before leaving.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.CheckUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;
import java.util.Map;

public class UpdateInfoActivity extends BaseSimpleActivity {
	private UserSettingUtil settingUtil;
	private CircleImageView mHeadImg;
	private EditText mNameEt;
	private EditText mEmailEt;
	private EditText mPhoneEt;
	private EditText mPwdEt;
	private EditText mRePwdEt;
	private EditText mOldPwdEt;
	private LinearLayout mHeadLayout;
	private LinearLayout mPwdLayout;
	private ProgressDialog mDialog;
	private UserBean bean;
	/**
	 * Starts empty and is replaced from the bundle in onCreate; initView uses it only to decide
	 * whether the password section is shown.
	 */
	private String type = "";
	/**
	 * The same id is used in initActionBar and in onMenuClick, so a click can be matched to the
	 * menu item that was added.
	 */
	private final int MENU_SUBMIT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginConstant.login_activities.add(this);
		setContentView(R.layout.user_update_info);
		// bundle is inherited from the base class; setData still works when no bean was passed.
		bean = (UserBean) bundle.getSerializable("bean");

		type = bundle.getString("type");
		initView();
		setListener();
		setData();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.update_info));
		actionBar.addMenu(MENU_SUBMIT, R.drawable.navbar_icon_sure_selector);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
			case MENU_SUBMIT:
				Util.hideSoftInput(v);
				onUpdateAction();
				break;
		}
	}

	private void initView() {
		settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
		mHeadImg = (CircleImageView) this.findViewById(R.id.update_head_img);
		mNameEt = (EditText) this.findViewById(R.id.update_nick_et);
		mEmailEt = (EditText) this.findViewById(R.id.update_email_et);
		mPhoneEt = (EditText) this.findViewById(R.id.update_phone_et);
		mPwdEt = (EditText) this.findViewById(R.id.update_pwd_et);
		mRePwdEt = (EditText) this.findViewById(R.id.update_repwd_et);
		mOldPwdEt = (EditText) this.findViewById(R.id.update_old_pwd_et);
		mHeadLayout = (LinearLayout) this.findViewById(R.id.update_head_layout);
		mPwdLayout = (LinearLayout) this.findViewById(R.id.user_update_pwd_layout);

		// The password section is shown only when type is exactly "m2o"; null, empty or any other
		// value hides it.
		if (!TextUtils.isEmpty(type) && "m2o".equals(type) && !"shouji".equals(type)) {
			mPwdLayout.setVisibility(View.VISIBLE);
		} else {
			mPwdLayout.setVisibility(View.GONE);
		}
	}

	private void setData() {

		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getNick_name())) {
				mNameEt.setText(bean.getNick_name());
			}
			if (!TextUtils.isEmpty(bean.getEmail())) {
				mEmailEt.setText(bean.getEmail());
			}
			// The extension number comes first; when it is empty, the phone field falls back to
			// the "shouji" entry of the bind map, if there is one.
			if (!TextUtils.isEmpty(bean.getExtensionTel())) {
				mPhoneEt.setText(bean.getExtensionTel());
			} else {
				if (bean.getBindMap() != null && bean.getBindMap().size() > 0 && !TextUtils.isEmpty(bean.getBindMap().get("shouji"))) {
					mPhoneEt.setText(bean.getBindMap().get("shouji"));
				}
			}
			if (!TextUtils.isEmpty(bean.getAvatar())) {
				ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), mHeadImg, 200, 200);
			}
		}

	}

	/**
	 * Returns true only when every check passes; each failure shows one toast and returns false.
	 * The password fields are checked only if any of the three is filled, in this order: old, new,
	 * repeat, match, length.
	 */
	private boolean emptyJudge(String name, String pwd, String repwd, String oldPwd) {
		boolean result = false;
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.user_name_unempty, 0);
		} else {
			if (!TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(repwd) || !TextUtils.isEmpty(oldPwd)) {
				if (TextUtils.isEmpty(oldPwd)) {
					showToast(R.string.user_input_old_pwd, 0);
					return result;
				}
				if (TextUtils.isEmpty(pwd)) {
					showToast(R.string.user_input_new_pwd, 0);
					return result;
				}
				if (TextUtils.isEmpty(repwd)) {
					showToast(R.string.user_input_pwd_again, 0);
					return result;
				}
				if (!TextUtils.equals(pwd, repwd)) {
					showToast(R.string.user_pwd_differ, 0);
					return result;
				}

				// The accepted range is 6 to 20 inclusive, so 5 characters fail and 20 pass; on
				// failure both new-password fields are cleared and focus moves back to the first.
				if (pwd.length() < 6 || pwd.length() > 20) {
					showToast(R.string.user_pwd_rule, 0);
					mPwdEt.setText("");
					mRePwdEt.setText("");
					mPwdEt.setFocusable(true);
					mPwdEt.setFocusableInTouchMode(true);
					mPwdEt.requestFocus();
					return result;
				}
			}

			// Chinese characters count as two units of the nickname length
			String chinese = "[\u4e00-\u9fa5]";
			// For example, "中文ab" counts as 2+2+1+1 = 6 and is accepted, while "abc" counts as 3
			// and is rejected by the 4 to 14 range.
			int len = name.length();
			int leng = 0;
			for (int i = 0; i < len; i++) {
				String temp = name.substring(i, i + 1);
				if (temp.matches(chinese)) {
					leng += 2;
				} else {
					leng += 1;
				}
			}
			if (leng >= 4 && leng <= 14) {
				result = true;
			} else {
				showToast(R.string.user_name_rule, 0);
			}
		}

		return result;
	}

	private void onUpdateAction() {

		// Connectivity is checked first, so nothing is validated or sent while offline.
		if (!Util.isConnected()) {
			showToast(getResources().getString(R.string.no_connection), 100);
			return;
		}

		String newName = mNameEt.getText().toString().trim();
		String newEmail = mEmailEt.getText().toString().trim();
		String newPhone = mPhoneEt.getText().toString().trim();
		String newPwd = mPwdEt.getText().toString().trim();
		String newRepwd = mRePwdEt.getText().toString().trim();
		String oldPwd = mOldPwdEt.getText().toString().trim();

		// An empty phone is allowed; a non-empty one must pass either the mobile check or the
		// landline check. Email follows the same empty-or-valid rule.
		if (!TextUtils.isEmpty(newPhone) && !CheckUtil.checkPHONE(newPhone) && !CheckUtil.checkTEL(newPhone)) {
			showToast(R.string.error_tel, 0);
		} else if (!TextUtils.isEmpty(newEmail) && !CheckUtil.checkEMAIL(newEmail)) {
			showToast(R.string.user_email_error, 0);
		} else if (emptyJudge(newName, newPwd, newRepwd, oldPwd)) {

			// The dialog is stored in a field so that both the success and error listeners can
			// close it.
			mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
			changeUserInfo2(newName, newEmail, oldPwd, newPwd);
		}
	}

	private void changeUserInfo2(String nickName, String email, String oldPwd, String pwd) {
		// The avatar upload is started through settingUtil before the profile request is built.
		settingUtil.uploadPhoto(null, false);// 上传头像

		Map<String, String> params = new HashMap<>();
		params.put("nick_name", nickName);
		// An unchanged email is sent as an empty string; for example, typing the same address as
		// bean.getEmail() sends "".
		params.put("email", TextUtils.equals(email, bean.getEmail()) ? "" : email);
		HashMap<String, Object> body = new HashMap<>();
		// The passwords go in the POST body rather than the URL, and they are empty strings when
		// the user left them blank.
		body.put("password", pwd);
		body.put("old_password", oldPwd);
		// The nickname and email travel as URL parameters built by ConfigureUtils.getUrl.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.cancel();
							mDialog.dismiss();
						}
						try {
							if (ValidateHelper.isHogeValidData(mContext, response)) {
								// This local bean shadows the field and holds the first item
								// parsed from the response, which is then saved through
								// Util.saveUserInfo.
								UserBean bean = (UserBean) JsonUtil.getSettingList(response).get(0);
								if (bean != null) {
									Util.saveUserInfo(bean);
									showToast(R.string.update_success, 102);
								} else {
									showToast(R.string.update_failed, 101);
								}
								// After any valid response the screen closes, whether or not a
								// bean was parsed; an invalid response leaves the form open.
								finish();
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								// The credit animation plays only when the credit text is
								// non-empty and is neither "false" nor "0".
								if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
									ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(),
											"", 0, true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},

				new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.cancel();
							mDialog.dismiss();
						}
						// Connectivity is checked again so the toast can tell a lost connection
						// apart from a failed request.
						if (Util.isConnected()) {
							showToast(R.string.error_connection, 100);
						} else {
							showToast(R.string.no_connection, 100);
						}
					}
				}, body);
	}

	private void setListener() {
		mHeadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens avatar selection; the chosen image comes back through onActivityResult.
				settingUtil.goSelectUserAvatar();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to settingUtil along with mHeadImg, and settingUtil decides by
		// requestCode whether it concerns the avatar.
		settingUtil.goHandelAvatarFile(mHeadImg, requestCode, resultCode, data, null, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and sent to goBack, so the user must confirm before
		// leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void goBack() {
		// Confirming closes the screen with the same slide animation used after a successful
		// update; cancelling does nothing and keeps the form.
		MMAlert.showAlert(mContext, null, getString(R.string.user_giveup_update), getString(R.string.user_tips), null,
				null, new MMAlert.OnDialogClick() {
					@Override
					public void onOkListener(String content) {
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}

					@Override
					public void onCancelListener(EditText et) {
					}


					@Override
					public void onClickPreListener(EditText et) {

					}
				}, true);
	}
}
