/*
 * Wraps the user-center endpoints for registration, login, account binding, password and profile
 * changes: each call builds a request URL from the configured API map, sends it through
 * DataRequestUtil, checks and parses the JSON array reply, and reports back through IMobileLogin
 * or a LoginEvent. The one shared instance keeps a static activity, which every getInstance call
 * replaces; toasts, dialogs and navigation all use it. Sending a code can start a 60-second
 * countdown: a Timer ticks once a second and posts messages to a Handler, which updates the stored
 * mobile or email resend view. Call destory to stop the timer, and use the progress-dialog helpers
 * so that at most one dialog is shown at a time.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.security.Base64;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:手机邮箱登录、绑定处理类
 * 
 */
public class MobileLoginUtil implements IMobileLoginUtil {
	/** OPRATION_TYPE: 操作类型 */
	public static final String OPRATION_TYPE = "opration_type";
	/** 手机号注册 */
	public static final int REGISTER_BY_MOBILE = 1;
	/** 邮箱注册 */
	public static final int REGISTER_BY_EMAIL = 2;
	/** 手机号登录 */
	public static final int LOGIN_BY_MOBILE = 3;
	/** 手机号绑定 */
	public static final int BIND_BY_MOBILE = 4;
	/** 邮箱绑定 */
	public static final int BIND_BY_EMAIL = 5;
	/** 忘记密码—根据邮箱 */
	public static final int FORGET_BY_EMAIL = 6;
	/** 忘记密码—根据手机 */
	public static final int FORGET_BY_MOBILE = 7;
	/** 重置密码 */
	public static final int RESET_PASSWORD = 8;
	/** 手机重新绑定 */
	public static final int RESET_BY_MOBILE = 9;
	/** 邮箱重新绑定 */
	public static final int RESET_BY_EMAIL = 10;
	/** 修改绑定的密码 */
	public static final int UPDATE_PASSWORD = 11;
	/** 手机号忘记密码，旧版兼容 **/
	public static final int FORGET_BY_MOBILE_OLD = 12;
	/** 验证码倒计时状态 */
	public static final int MOBILE_COUNTDOW = 1;
	/**
	 * Handler message codes: the two COUNTDOW codes carry the seconds left in arg1 and redraw the
	 * view on each tick, while the two _OVER codes restore the resend view at once, ignoring arg1.
	 */
	public static final int EMAIL_COUNTDOW = 2;
	public static final int MOBILE_COUNTDOW_OVER = 3;
	public static final int EMAIL_COUNTDOW_OVER = 4;

	private static final String TAG = "login";
	public final String TIP_EMPTY_CODE = "请输入邮箱验证码";
	/**
	 * Static and overwritten by every getInstance call, so callbacks that run later show toasts
	 * and dialogs on whichever activity was passed last.
	 */
	private static Activity mContext;
	private static MobileLoginUtil mInstance;
	private DataRequestUtil mDataRequestUtil;
	/**
	 * Static database handle, used only by getLoginPlat to cache the platform list response.
	 */
	private static FinalDb fdb;
	/** 用户名 */
	public static final String _NAME = "name";
	/** 手机号 */
	public static final String _MOBILE = "mobile";
	/** 邮箱 */
	public static final String _EMAIL = "email";
	/** 验证码 */
	public static final String _CODE = "code";
	/** 密码 */
	public static final String _PASSWORD = "password";
	/** 第三方登录平台 */
	public static final String _TYPE = "type";

	/**
	 * main_color is read from the template config only in the constructor. TIME is the seconds
	 * left in the current countdown. gray_color is the ARGB color used while the resend view is
	 * disabled.
	 */
	private int main_color = 0, TIME, gray_color = 0xff999999;

	/**
	 * Builds the singleton on the first call. Later calls only swap the database when a non-null
	 * one is passed, so passing null keeps the earlier handle.
	 */
	public static MobileLoginUtil getInstance(Activity _mContext, FinalDb _fdb) {
		mContext = _mContext;
		if (mInstance == null) {
			mInstance = new MobileLoginUtil(_mContext, _fdb);
		} else {
			if (_fdb != null) {
				fdb = _fdb;
			}
		}
		return mInstance;
	}

	/**
	 * Creates the singleton without a database and never touches fdb, so a handle set by the other
	 * overload stays in place.
	 */
	public static MobileLoginUtil getInstance(Activity _mContext) {
		mContext = _mContext;
		if (mInstance == null) {
			mInstance = new MobileLoginUtil(_mContext);
		}
		return mInstance;
	}

	private MobileLoginUtil(Activity mContext) {
		this(mContext, null);
	}

	/**
	 * main_color defaults to white when the template has no "colorScheme/main" entry. Because it
	 * is read only here, it keeps the value read when the singleton was first built.
	 */
	private MobileLoginUtil(Activity _mContext, FinalDb _fdb) {
		MobileLoginUtil.mContext = _mContext;
		mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		main_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff");
		fdb  = _fdb;
	}

	@Override
	public void checkBind(String mobile, String email, final IMobileLogin listener) {
		// Mobile takes precedence: email is appended only when mobile is empty. The values are
		// concatenated into the query without encoding.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_mobile_bind");
		if (!TextUtils.isEmpty(mobile)) {
			url += ("&tel=" + mobile);
		} else {
			url += ("&email=" + email);
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						JSONArray jsonArray = new JSONArray(response);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						// The listener receives the raw "is_bind" string from the first array
						// element. An invalid reply or a JSON error produces no callback at all.
						String isBind = JsonUtil.parseJsonBykey(jsonObject, "is_bind");
						if (listener != null) {
							listener.callBack(isBind);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});
	}

	public static final int MOBILE_REQUEST_CODE = 11;
	public static final int EMAIL_REQUEST_CODE = 12;

	@Override
	public void sendMobileCode(String tel, final int action, BindPlatBean bean, final IMobileLogin listener, final TextView view, String api) {
		// FORGET_BY_MOBILE skips the phone-format check because it identifies the account by the
		// bean's member_id and type rather than by tel. For other actions, a bad number makes
		// judgeMobile show a toast and nothing is sent.
		if (action == FORGET_BY_MOBILE || judgeMobile(tel)) {
			// The countdown starts only when a view is given. The view is stored first so that the
			// Handler can find it on the first tick.
			if (view != null) {
				mobile_view = view;
				countDown(MOBILE_COUNTDOW);
			}
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, api);
			// The action chooses the extra query parameters. Actions not listed, such as email
			// ones, add none and go to the API path unchanged.
			switch (action) {
			case REGISTER_BY_MOBILE:
				url += ("&mobile=" + tel + "&action=register");
				break;
			case RESET_BY_MOBILE:
			case BIND_BY_MOBILE:// 绑定手机：获取验证码
				url += ("&action=bind&mobile=" + tel);
				break;
			case LOGIN_BY_MOBILE:
				url += ("&action=login&mobile=" + tel);
				break;
			case FORGET_BY_MOBILE:
				url += ("&action=forget&member_id=" + bean.getMember_id() + "&type=" + bean.getType());
				break;
			case FORGET_BY_MOBILE_OLD:
				url += ("&action=forget&mobile=" + tel);
				break;
			default:
				break;
			}
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String t) {
					// Only failure is handled here. A reply that is not valid posts
					// MOBILE_COUNTDOW_OVER, cancels the timer and calls back with null. This
					// happens only when a listener exists. A successful send gives no callback.
					if (!ValidateHelper.isHogeValidData(mContext, t)) {
						if (listener != null) {
							if (view != null) {
								Message msg = new Message();
								msg.what = MOBILE_COUNTDOW_OVER;
								handler.sendMessage(msg);
								if (timer != null) {
									timer.cancel();
								}
							}
							listener.callBack(null);
						}
					}

				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					showErrorToast();
				}
			});
		}
	}

	@Override
	public void sendMobileCode(String tel, final int action, BindPlatBean bean, final IMobileLogin listener, final TextView view) {
		// Uses the default send-code endpoint.
		sendMobileCode(tel, action, bean, listener, view, "userInfo/m_mobile_sendcode");
	}

	@Override
	public void onValidateCodeAction(String mobile, String email, String verifyCode, int action, final IMobileLogin listener) {
		// Passes a null bean, so the forget actions, which read member_id and type from the bean,
		// must use the six-argument overload.
		onValidateCodeAction(mobile, email, verifyCode, action, null, listener);
	}

	@Override
	public void onValidateCodeAction(String mobile, String email, String verifyCode, int action, BindPlatBean bean, final IMobileLogin listener) {
		Map<String, String> map = new HashMap<String, String>();
		// Only verifycode goes through getUrl's parameter map. The mobile, email and bean values
		// below are concatenated into the query as they are.
		map.put("verifycode", verifyCode);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_verifycode", map);
		// Bind and both rebind actions send action=bind. Register sends action=register. In both
		// cases mobile is used when non-empty, otherwise email.
		switch (action) {
		case BIND_BY_MOBILE:
		case BIND_BY_EMAIL:
		case RESET_BY_MOBILE:
		case RESET_BY_EMAIL:
			url += "&action=bind";
			if (!TextUtils.isEmpty(mobile)) {
				url += ("&mobile=" + mobile);
			} else {
				url += ("&email=" + email);
			}
			break;
		case REGISTER_BY_MOBILE:
		case REGISTER_BY_EMAIL:
			url += "&action=register";
			if (!TextUtils.isEmpty(mobile)) {
				url += ("&mobile=" + mobile);
			} else {
				url += ("&email=" + email);
			}
			break;
		case FORGET_BY_MOBILE:
		case FORGET_BY_EMAIL:
			url += ("&action=forget&member_id=" + bean.getMember_id() + "&type=" + bean.getType());
			break;
		case FORGET_BY_MOBILE_OLD:
			url += ("&action=forget" + "&mobile=" + mobile);
			break;
		case LOGIN_BY_MOBILE:
			url += "&action=login";
			url += ("&mobile=" + mobile);
			break;
		default:
			break;
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				if (ValidateHelper.isHogeValidData(mContext, t)) {
					try {
						JSONArray jsonArray = new JSONArray(t);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String s = JsonUtil.parseJsonBykey(jsonObject, "result");
						// The server's "result" must equal "1" for the code to be accepted. Any
						// other value shows the wrong-code toast and skips the listener. Parse
						// failures are only logged.
						if ("1".equals(s)) {
							if (listener != null) {
								listener.callBack(null);
							}
						} else {
							showToast("验证码输入不正确", 100);
						}
					} catch (Exception e) {
						Util.log(TAG, "MonileLoginUtil--onValidateCodeAction:接口异常");
						e.printStackTrace();
					}

				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});
	}

	@Override
	public void sendEmailCode(String email, int action, boolean needCountDown, final TextView view, BindPlatBean bean) {
		// email_view is stored even when null, and before countDown, so the Handler's email branch
		// uses this view.
		email_view = view;
		// getUrl is given a null map and the email is appended to the query. FORGET_BY_EMAIL then
		// needs a non-null bean.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mail_sendcode", null) + "&email=" + email;
		switch (action) {
		case BIND_BY_EMAIL:
		case RESET_BY_EMAIL:
			url += ("&action=bind");
			break;
		case REGISTER_BY_EMAIL:
			url += "&action=register";
			break;
		case FORGET_BY_EMAIL:
			url += ("&action=forget&member_id=" + bean.getMember_id() + "&type=" + bean.getType());
			break;
		default:
			break;
		}
		if (needCountDown) {
			countDown(EMAIL_COUNTDOW);
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				// Uses isValidData rather than isHogeValidData. Success only shows a toast.
				// Failure cancels the countdown and restores the email view. No listener is
				// involved.
				if (ValidateHelper.isValidData(mContext, t)) {
					showToast("验证码发送成功", 0);
				} else {
					Message msg = new Message();
					msg.what = EMAIL_COUNTDOW_OVER;
					handler.sendMessage(msg);
					if (timer != null) {
						timer.cancel();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});

	}

	@Override
	public void onBindAction(String name, String type, String verifycode, final IMobileLogin listener) {
		// Code-based bind with no avatar or third-party name. It ends in the full overload with
		// needNext true.
		onBindAction(name, type, null, null, verifycode, listener);
	}

	/**
	 * 不带验证码的绑定
	 */
	@Override
	public void onBindAction(String name, String type, String avatar, String third_name, final IMobileLogin listener) {
		onBindAction(name, type, avatar, third_name, null, listener);
	}

	/**
	 * Third-party bind: no verify code, OAuth data from ThirdBean, and needNext true.
	 */
	public void onBindAction(String name, String type, String avatar, String third_name, final IMobileLogin listener, ThirdBean third) {
		onBindAction(name, type, avatar, third_name, null, third, listener, true);
	}

	@Override
	public void onBindAction(String name, String type, String avatar, final String third_name, String verifycode, final IMobileLogin listener) {
		onBindAction(name, type, avatar, third_name, verifycode, listener, true);

	}

	/**
	 * 
	 * @param name
	 *     绑定账号
	 * @param type
	 *     绑定类型
	 * @param avatar
	 *     头像
	 * @param third_name
	 *     第三方名
	 * @param verifycode
	 *     验证码
	 * @param needNext
	 *    是否需要执行下一步，且走监听 
	 */
	public void onBindAction(final String name, final String type, String avatar, final String third_name, final String verifycode, final IMobileLogin listener, boolean needNext) {
		// Adds a null ThirdBean, so no OAuth fields are sent.
		onBindAction(name, type, avatar, third_name, verifycode, null, listener, needNext);
	}
	
	/**
	 * 
	 * @param third
	 *    第三方数据
	 * @param needNext
	 *    是否需要执行下一步，且走监听 
	 */
	public void onBindAction(final String name, final String type, String avatar, final String third_name, final String verifycode, ThirdBean third, final IMobileLogin listener, final boolean needNext) {
		// platform_id carries the account name. The code parameter's key depends on type: "email"
		// sends email_verifycode, "shouji" sends mobile_verifycode, and any other type sends no
		// code.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform_id", name);
		params.put(_TYPE, type);
		if ("email".equals(type)) {
			params.put("email_verifycode", verifycode);
		} else if ("shouji".equals(type)) {
			params.put("mobile_verifycode", verifycode);
		}
		if (!TextUtils.isEmpty(avatar)) {
			params.put("avatar_url", avatar);
		}
		if (!TextUtils.isEmpty(third_name)) {
			params.put("third_name", third_name);
		}
		// The OAuth fields are added only when ThirdBean data is present, and each getter value is
		// passed as it is.
		if (third != null) {
			params.put("openid", third.getOpenid());
			params.put("oauth2_access_token", third.getAccess_token());
			params.put("oauth2_expires_in", third.getExpires_in());
			params.put("oauth2_refresh_token", third.getRefresh_token());
			params.put("unionid", third.getUnionid());
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind", params);
		// When offline, no request is made. Any open dialog is closed and a no-connection toast is
		// shown, with no callback.
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
		} else {
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					if (ValidateHelper.isHogeValidData(mContext, response)) {
						showToast("绑定成功", 0);
						// With needNext false, the listener only gets a status string: "success",
						// "error" on an invalid reply, or "fail" on a request error. In this mode
						// listener is called without a null check, so callers must pass one.
						if (!needNext) {
							listener.callBack("success");
						} else {
							try {
								JSONArray jsonArray = new JSONArray(response);
								JSONObject jsonObject = jsonArray.getJSONObject(0);
								String is_exist_password = JsonUtil.parseJsonBykey(jsonObject, "is_exist_password");
								// With needNext true: if the account already has a password, or
								// this is a third-party bind, the login stack is cleared and
								// BIND_SUCCESS is posted. Otherwise the user is sent to
								// PasswordSettingForNew with the name, code and RESET_PASSWORD so
								// that a password gets set. Either way, the listener then gets
								// null.
								if ("1".equals(is_exist_password) || !TextUtils.isEmpty(third_name)) {// 已经有了密码，或者是第三方绑定
									LoginConstant.clearAll();
									if (LoginUtil.getInstance(mContext).needCallback()) {
										LoginUtil.getInstance(mContext).post(new LoginEvent("绑定成功", LoginEvent.LOGIN_STATE.BIND_SUCCESS));
									}
								} else {
									Bundle bundle = new Bundle();
									bundle.putString(_NAME, name);
									bundle.putString(_CODE, verifycode);
									bundle.putInt(OPRATION_TYPE, RESET_PASSWORD);
									Go2Util.goTo(mContext, Go2Util.join("userInfo", "PasswordSettingForNew", null), null, null, bundle);
								}
								if (listener != null) {
									listener.callBack(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						showToast("绑定失败", 0);
						// With needNext true, an invalid reply only shows the failure toast and a
						// request error is silent. No callback is made in either case.
						if (!needNext) {
							listener.callBack("error");
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					if (!needNext) {
						listener.callBack("fail");
					}
				}
			});
		}
	}

	/**
	 * 修改手机绑定:新手机绑定
	 */
	@Override
	public void onMobileRebindAction(String mobile, String verifycode, final IMobileLogin listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("new_mobile", mobile);
		params.put("verifycode", verifycode);
		// The old number comes from the global Variable.SETTING_USER_MOBILE, so it must hold the
		// current user's mobile before this call.
		params.put("old_mobile", Variable.SETTING_USER_MOBILE);//旧手机
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_rebind", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
		} else {
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					if (ValidateHelper.isHogeValidData(mContext, response)) {
						if (listener != null) {
							// The listener gets the raw response before LoginConstant.clearAll
							// runs. An invalid reply gives no callback.
							listener.callBack(response);
						}
						LoginConstant.clearAll();
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					showErrorToast();
				}
			});
		}

	}

	/**
	 * 修改邮箱绑定:新邮箱绑定
	 */
	@Override
	public void onEmailRebindAction(String email, String verifycode, final IMobileLogin listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("new_email", email);
		params.put("verifycode", verifycode);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mail_rebind", params);

		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
		} else {
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					if (ValidateHelper.isHogeValidData(mContext, response)) {
						// Unlike the mobile rebind, this clears only the login activities and
						// passes null rather than the response.
						LoginConstant.clearLoginActivities();
						if (listener != null) {
							listener.callBack(null);
						}
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					showErrorToast();
				}
			});
		}

	}

	/**
	 * 账号密码登录
	 */
	public void onLoginAction(final UserBean bean, final IMobileLogin listener) {
		// A null bean does nothing: no dialog, no request and no callback.
		if (bean != null) {
			createDialog(mContext.getString(R.string.logining));
			Map<String, String> map = new HashMap<String, String>();
			map.put("member_name", bean.getMember_name());
			map.put("type", bean.getMark());
			map.put("platform_id", bean.getPlatform_id());
			map.put("nick_name", bean.getNick_name());
			try {
				// type_name is UTF-8 encoded. If encoding throws, the key is left out and the
				// login still proceeds.
				map.put("type_name", Util.enCodeUtf8(bean.getName()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// The password travels in the POST body, while every other field goes into the URL
			// query.
			HashMap<String, Object> body = new HashMap<>();
			body.put("password", bean.getPassword());
			// The push installation id is sent only when one is known.
			if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
				map.put("client_id_android", Variable.GETUI_INSTALLATIONID);
			}
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", map);
			if (!Util.isConnected()) {
				dismissDialog();
				showToast(R.string.no_connection, 100);
			} else {
				mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						dismissDialog();
						try {
							if (ValidateHelper.isHogeValidData(mContext, response)) {
								SharedPreferenceService spf = SharedPreferenceService.getInstance(mContext);
								// The name and password are saved as the last login before the
								// reply is parsed. The first UserBean's member_id becomes the
								// global user id. An empty or unparsable list ends in the catch,
								// so the listener is not called.
								UserSettingUtil.saveLastLoginPwd(spf, bean.getMember_name(), bean.getPassword());
								ArrayList<UserBean> list = JsonUtil.getSettingList(response);
								UserBean user = list.get(0);
								Variable.SETTING_USER_ID = user.getMember_id();
								if (listener != null) {
									listener.callBack(user);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						dismissDialog();
						showErrorToast();
					}
				}, body);
			}
		}

	}

	@Override
	public void onLoginAction(final String name, String verifyCode) {
		createDialog(mContext.getString(R.string.logining));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member_name", name);
		params.put("mobile_verifycode", verifyCode);
		if (!TextUtils.isEmpty(Variable.GETUI_INSTALLATIONID)) {
			params.put("client_id_android", Variable.GETUI_INSTALLATIONID);
		}
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
		if (!Util.isConnected()) {
			dismissDialog();
			showToast(R.string.no_connection, 100);
		} else {
			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					dismissDialog();
					try {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							SharedPreferenceService spf = SharedPreferenceService.getInstance(mContext);
							UserSettingUtil.saveLastLoginPwd(spf, name, null);
							ArrayList<UserBean> list = JsonUtil.getSettingList(response);
							UserBean bean = list.get(0);
							Util.saveUserInfo(bean);
							LoginConstant.clearLoginActivities();
							if (LoginUtil.getInstance(mContext).needCallback()) {
								LoginUtil.getInstance(mContext).post(new LoginEvent("登录成功", LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					dismissDialog();
					showErrorToast();
				}
			});
		}

	}

	@Override
	public void getUserInfo(final IMobileLogin listener) {
		// Unlike the other calls, the reply is not validated first. Any parse or empty-list
		// failure is swallowed and no callback is made.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {
					ArrayList<UserBean> list = JsonUtil.getSettingList(response);
					UserBean bean = list.get(0);
					if (listener != null) {
						listener.callBack(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});
	}

	@Override
	public void getValidatePlat(String name, final IMobileLogin listener) {
		// member_name is appended without encoding. The reply's first element is itself an array
		// of platform objects, and each becomes one BindPlatBean in order.
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_select_verificationmode") + "&member_name=" + name;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						List<BindPlatBean> list = new ArrayList<BindPlatBean>();
						JSONArray jsonArray = new JSONArray(response);
						JSONArray jsonObject = jsonArray.getJSONArray(0);
						int length = jsonObject.length();
						for (int i = 0; i < length; i++) {
							BindPlatBean bean = new BindPlatBean();
							bean.setType(JsonUtil.parseJsonBykey(jsonObject.getJSONObject(i), _TYPE));
							bean.setMember_id(JsonUtil.parseJsonBykey(jsonObject.getJSONObject(i), "member_id"));
							bean.setPlatform_id(JsonUtil.parseJsonBykey(jsonObject.getJSONObject(i), "platform_id"));
							list.add(bean);
						}
						listener.callBack(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// An invalid reply calls back with null, so callers can tell "no platforms"
					// from success with a list.
					if (listener != null) {
						listener.callBack(null);
					}
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});
	}

	@Override
	public void resetPassword(String password, String code, BindPlatBean bean, final IMobileLogin listener) {
		// The new password goes in the POST body. Type and member_id come from the chosen
		// BindPlatBean, typically one returned by getValidatePlat, so bean must be non-null.
		// Success calls back with an empty string.
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, Object> body = new HashMap<>();
		body.put(_PASSWORD, password);
		map.put(_TYPE, bean.getType());
		map.put("verifycode", code);
		map.put("member_id", bean.getMember_id());
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_reset_forgetpassword", map);
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					listener.callBack("");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		}, body);
	}

	@Override
	public void onUnbindAction(String type, String platform_id, final IMobileLogin listener) {
		// Shows a progress dialog that both callbacks dismiss before anything else.
		createDialog("正在解绑...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(_TYPE, type);
		map.put("platform_id", platform_id);
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_third_unbind", map);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// Success needs both a valid reply and the literal text "success" somewhere in
					// the raw response. Otherwise it is silent.
					if (response.contains("success")) {
						showToast("解绑成功", 0);
						if (listener != null) {
							listener.callBack(null);
						}
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	@Override
	public void getLoginPlat(final IMobileLogin listener) {
		// The URL is final so that the inner class can use it as the cache key. The raw response
		// is saved to fdb as a DBListBean before it is parsed.
		final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plant");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isValidData(mContext, response)) {
					Util.save(fdb, DBListBean.class, response,url);
					try {
						ArrayList<UserBean> list = JsonUtil.getSettingList(response);
						if (listener != null) {
							listener.callBack(list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (listener != null) {
						listener.callBack(null);
					}
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showErrorToast();
			}
		});
	}

	@Override
	public void setPassword(String password) {
		// The password is URL-encoded into the query. On success the global IS_EXIST_PASSWORD is
		// set to "1", the login activities are cleared and LOGIN_SUCCESS is posted, so no listener
		// is needed.
		createDialog("正在设置...");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_third_band_modify");
		try {
			url += "&password=" + URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				dismissDialog();
				if (ValidateHelper.isValidData(mContext, response)) {
					showToast("密码设置成功", 0);
					LoginConstant.clearLoginActivities();
					Variable.IS_EXIST_PASSWORD = "1";
					if (LoginUtil.getInstance(mContext).needCallback()) {
						LoginUtil.getInstance(mContext).post(new LoginEvent("登录成功", LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	/**
	 * Only non-empty fields are sent, and the nickname is UTF-8 encoded first. The password pair
	 * goes into the POST body only when both old and new values are given, so an empty body means
	 * no password change.
	 */
	public void changeUserInfo(String nickName, String sex, String brithday, String oldPwd, String pwd, final IMobileLogin listener) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(nickName)) {
			try {
				nickName = Util.enCodeUtf8(nickName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			params.put("nick_name", nickName);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!TextUtils.isEmpty(brithday)) {
			params.put("brithday", brithday);
		}
		HashMap<String, Object> body = new HashMap<>();
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(oldPwd)) {
			body.put("password", pwd);
			body.put("old_password", oldPwd);
		}
		createDialog("正在修改...");
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", params);
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				dismissDialog();
				// On a valid reply, the first returned UserBean is stored through
				// Util.saveUserInfo and the listener gets null. If copywriting_credit is present
				// and not "false" or "0", a score animation shows that value.
				boolean isValid = ValidateHelper.isHogeValidData(mContext, response);
				try {
					if (isValid) {
						ArrayList<UserBean> list = JsonUtil.getSettingList(response);
						UserBean bean = list.get(0);
						if (bean != null) {
							Util.saveUserInfo(bean);
							showToast("修改成功", 102);
						} else {
							showToast("修改失败", 101);
						}
						if (listener != null) {
							listener.callBack(null);
						}
						if (!TextUtils.isEmpty(bean.getCopywriting_credit()) && !"false".equals(bean.getCopywriting_credit()) && !"0".equals(bean.getCopywriting_credit())) {
							ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(),"", 0,true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			// The same connectivity-based message choice as showErrorToast, inlined after closing
			// the dialog.
			@Override
			public void errorResponse(String error) {
				dismissDialog();
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				} else {
					showToast(R.string.no_connection, 100);
				}
			}
		}, body);

	}

	@Override
	public void getIndentifyImg(final IMobileLogin listener) {
		createDialog("正在获取验证码...");
		String url = "";
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String t) {
				dismissDialog();
				if (ValidateHelper.isHogeValidData(mContext, t)) {
					String imgUrl = "";
					if (listener != null) {
						listener.callBack(getIdentifyBitmap(imgUrl));
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				dismissDialog();
				showErrorToast();
			}
		});
	}

	@Override
	public Bitmap getIdentifyBitmap(String imgUrl) {
		byte[] bytes = Base64.decode(imgUrl);
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		return bitmap;
	}

	@Override
	public boolean valideJudge(String mobile, String code) {
		boolean flag = false;
		if (judgeMobile(mobile)) {
			if (TextUtils.isEmpty(code)) {
				showToast("验证码不能为空", 0);
			} else {
				flag = true;
			}
		}
		return flag;

	}

	@Override
	public boolean judgeMobile(String mobile) {
		boolean bo = false;
		if (TextUtils.isEmpty(mobile) || !CheckUtil.checkTEL(mobile)) {
			showToast("请输入正确的手机号", 0);
		} else {
			bo = true;
		}
		return bo;
	}

	@Override
	public boolean judgeEmail(String email) {
		boolean bo = false;
		// Same pattern as judgeMobile, with CheckUtil.checkEMAIL deciding the format.
		if (TextUtils.isEmpty(email) || !CheckUtil.checkEMAIL(email)) {
			showToast("请输入正确的邮箱", 0);
		} else {
			bo = true;
		}
		return bo;
	}

	/**
	 * Uses the template's main color with Util.toDip(5) as the size argument. The stroke variants
	 * below pass the same value.
	 */
	public void setSolideBg(View view) {
		setSolideBg(view, main_color);
	}

	public void setSolideBg(View view, int color) {
		ThemeUtil.setSolideBg(view, color, Util.toDip(5));
	}

	public void setStrokeBg(View view) {
		setStrokeBg(view, main_color);
	}

	public void setStrokeBg(View view, int color) {
		ThemeUtil.setStrokeBg(view, color, Util.toDip(5));
	}

	/**
	 * 对输入框添加监听，全部有内容时按钮才可点
	 */
	public void listenEditView(final Button view, final EditText... editTexts) {
		// Each field gets its own watcher, but every watcher checks all fields. For example, with
		// two fields, typing into the first while the second is empty gives false, so the button
		// is disabled. The button keeps its current state until the first text change.
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The check starts from field 0, so at least one EditText must be passed.
					boolean b = !TextUtils.isEmpty(editTexts[0].getText().toString());
					for (int i = 1; i < editTexts.length; i++) {
						b &= (!TextUtils.isEmpty(editTexts[i].getText().toString()));
					}
					enableButton(view, b);
				}
			});
		}
	}

	/**
	 * 切换按钮的可点状态
	 */
	public void enableButton(View view, boolean flag) {
		// Acts only when the state really changes, so repeated calls with the same flag do not
		// reset the background. A disabled button is drawn at 60% opacity.
		if (flag != view.isEnabled()) {
			setSolideBg(view);
			view.setEnabled(flag);
			if (flag) {
				view.setAlpha(1.0f);
			} else {
				view.setAlpha(0.6f);
			}
		}
	}

	private TextView mobile_view, email_view;

	/**
	 * Each call resets TIME to 60 and starts a new Timer whose task runs at once and then every
	 * 1000 ms. The first tick sends 59, and the sixtieth tick sends 0 and cancels the timer.
	 * Nothing happens when handler is null.
	 */
	public void countDown(final int what) {
		if (handler != null) {
			try {
				TIME = 60;
				timer = new Timer();
				task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = what;
						// TIME is changed on the timer thread. The Handler only reads the value
						// copied into arg1, so UI code never touches TIME.
						TIME--;
						if (TIME <= 0) {
							msg.arg1 = 0;
							timer.cancel();
						} else {
							msg.arg1 = TIME;
						}
						// Posting hands each tick to the Handler's thread, where the view can be
						// changed.
						handler.sendMessage(msg);
					}

				};
				timer.schedule(task, 0, 1000);

			} catch (Exception e) {
				e.printStackTrace();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}
	}

	private Timer timer;
	private TimerTask task;

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * created the singleton. The mobile and email branches mirror each other, but the email stroke
	 * is redrawn only when the view has a tag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int time = msg.arg1;
			switch (msg.what) {
			case MOBILE_COUNTDOW:
				if (time != 0) {
					// 59 is the value sent by the first tick, so graying out and disabling the
					// view happens once per countdown rather than every second.
					if (time == 59) {
						mobile_view.setTextColor(gray_color);
						mobile_view.setClickable(false);
						setStrokeBg(mobile_view, gray_color);
					}
					mobile_view.setText("重新发送(" + time + ")");
				} else {
					mobile_view.setTextColor(main_color);
					mobile_view.setText("重新发送");
					mobile_view.setClickable(true);
					setStrokeBg(mobile_view, main_color);
				}
				break;
			case EMAIL_COUNTDOW:
				if (time != 0) {
					if (time == 59) {
						email_view.setTextColor(gray_color);
						email_view.setClickable(false);
						// A tagged email view gets the stroke background. An untagged one only
						// changes its text color and clickability.
						if (email_view.getTag() != null) {
							setStrokeBg(email_view, gray_color);
						}
					}
					email_view.setText(mContext.getString(R.string.new_email_send_again) + "(" + time + ")");
				} else {
					email_view.setTextColor(main_color);
					email_view.setText(mContext.getString(R.string.new_email_send_again));
					email_view.setClickable(true);
					if (email_view.getTag() != null) {
						setStrokeBg(email_view, main_color);
					}

				}
				break;
			// Sent when a send fails. It restores the view just as the 0 tick would, without
			// waiting for the countdown to finish.
			case MOBILE_COUNTDOW_OVER:
				mobile_view.setTextColor(main_color);
				mobile_view.setText("重新发送");
				mobile_view.setClickable(true);
				setStrokeBg(mobile_view, main_color);
				break;
			case EMAIL_COUNTDOW_OVER:
				email_view.setTextColor(main_color);
				email_view.setText(mContext.getString(R.string.new_email_send_again));
				email_view.setClickable(true);
				if (email_view.getTag() != null) {
					setStrokeBg(email_view, main_color);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Cancels the timer and task but sends no _OVER message, so the resend view keeps whatever
	 * countdown text it last showed.
	 */
	public void destory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	private ProgressDialog mDialog;

	/**
	 * Any existing dialog is closed first, so at most one is tracked. If showing the new one
	 * throws, mDialog stays null.
	 */
	private void createDialog(String msg) {
		if (mDialog != null) {
			dismissDialog();
		}
		try {
			mDialog = CustomDialog.showProgressDlg(mContext, "", msg, false, true, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no dialog is tracked, so callbacks can call it whether or not a dialog was
	 * created.
	 */
	private void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * The message is chosen from connectivity at the moment of the error, not when the request was
	 * sent.
	 */
	public void showErrorToast() {
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			showToast(R.string.error_connection, 100);
		}
	}

	public void showToast(int resId, int type) {
		CustomToast.showToast(mContext, resId, 0, type);
	}

	public void showToast(String resId, int type) {
		CustomToast.showToast(mContext, resId, 0, type);
	}

	/**
	 * Single-method callback whose argument type depends on the call: a status string, a UserBean,
	 * a list of UserBean or BindPlatBean, a Bitmap, the raw response, or null.
	 */
	public static interface IMobileLogin {
		public void callBack(Object obj);
	}

}
