package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Go2Util {
	/**
	 * Maps the configured userLoginType values to login activity name stems. goLoginActivity falls
	 * back to "Login" when a type has no entry here. The double-brace initializer creates an
	 * anonymous HashMap subclass, which is why it declares a serialVersionUID.
	 */
	public static Map<String, String> login_activities = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;
		{
			put("login_ordinary", "Login");
			put("login_gz", "LoginForGZ");
			put("login_wx", "LoginForWX");
			put("login2.0", "LoginForNew");
			put("login_eline", "ELogin");
			put("login_tj", "LoginForTJ");
		}
	};

	/**
	 * 跳转到指定界面(主要用于Web界面及广告界面)
	 * 会根据不同的模式跳转到不同的页面
	 *
	 * @param c               上下文
	 * @param defaulOutLink   默认跳转路径
	 * @param outLink         跳转路径
	 * @param configOutLink   配置中的跳转路径
	 * @param bundle          携带的参数
	 */
	public static void goTo(Context c, String defaulOutLink, String outLink, String configOutLink, Bundle bundle) {
		LogUtil.d("defaulOutLink>>>" + defaulOutLink + "   outLink>>>" + outLink + "   configOutLink>>>" + configOutLink);
		String target;
		// The non-empty outLink wins. If it is empty, configOutLink is used, and then
		// defaulOutLink. Only the configured and dynamic links pass through parseOldOutLink; the
		// default link is used exactly as given.
		if (TextUtils.isEmpty(outLink)) {
			if (TextUtils.isEmpty(configOutLink)) {
				//配置值为空 使用defaultLink
				target = defaulOutLink;
			} else {
				String configLink = configOutLink;
				//配置值不为空，使用配置值，并添加默认链接中需要传递的参数
				String params = "";
				//defaultLink包含要传递的参数,先取出要传递的参数
				if (defaulOutLink.contains("?") && !defaulOutLink.endsWith("?")) {//defaultOutLink中有参数时才需要追加
					params = defaulOutLink.substring(defaulOutLink.indexOf("?") + 1);
				}
				//configOutLink不为空，判断内容
				if (configLink.contains("?")) {//config 包含 ？
					if (configLink.endsWith("?")) {//以？结尾
						configLink += params;
					} else {//拼接 default
						if (!TextUtils.isEmpty(params)) {//如果params非空，拼接
							configLink += "&" + params;
						}
					}
				} else {//不含有 ？， 需要拼接
					if (!TextUtils.isEmpty(params)) {//如果params非空，拼接
						configLink += "?" + params;
					}
				}
				target = parseOldOutLink(configLink);

			}
		} else {//动态数据
			String trimmedLink = outLink.trim();
			if (trimmedLink.startsWith("scswitchapp://")) {
				Util.openApp(c, trimmedLink);
				return;
			}
			target = parseOldOutLink(trimmedLink);
		}
		// "goToLogin/xyz" re-enters goTo with "xyz" as the dynamic link. Without a user token it
		// first registers LoginUtil and asks for login. It continues only in onLoginSuccess, then
		// unregisters the listener.
		if (target.startsWith("goToLogin/")) {//元素拥有跳转到登录界面的功能
			final String loginLink = target.replace("goToLogin/", "");
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {//没有登录
				LoginUtil.getInstance(c).register(c);
				//去登录
				LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						//登录成功后继续跳转
						Go2Util.goTo(c, "", loginLink, "", null);
						LoginUtil.getInstance(c).unregister(c);
					}
				});
			} else {//已经是登录状态
				Go2Util.goTo(c, "", loginLink, "", null);
			}
		} else if (target.startsWith("goApp/")) {
			String packagename = target.replace("goApp/", "");
			appUrl = null;
			if (packagename.contains("{_appurl}")) {
				// The braces are escaped because split takes a regex. If the marker appears more
				// than once, any parts after urls[1] are ignored.
				String[] urls = packagename.split("\\{_appurl\\}", -1);
				packagename = urls[0];
				// The -1 limit keeps a trailing empty string, so urls[1] exists even when
				// nothing follows the marker.
				appUrl = urls[1];
			}
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launch activity. In that case a download prompt is offered when a download URL
			// exists, and otherwise a toast is shown.
			Intent intent = c.getPackageManager().getLaunchIntentForPackage(packagename);
			if (intent != null) {
				c.startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(appUrl)) {
					new CustomDialog(c).setTitle("您还没有下载该客户端，" + "\n是否立即下载？").addButton("取消", null)
							.addButton("下载", new OnClickEffectiveListener() {

								@Override
								public void onClickEffective(View v) {
									// appUrl is read from the static field when the button is
									// clicked, and is then routed through goTo as a dynamic link.
									Go2Util.goTo(c, null, appUrl, null, null);
								}
							}).show();
				} else {
					CustomToast.showToast(c, "应用未安装", 0, 101);
				}

			}
		} else {
			// goBuiltInLink returns true for every keyword it recognises, even when the feature is
			// switched off and only a toast appears. In those cases none of the URL handling below
			// runs.
			if ((!goBuiltInLink(c, target))) {
				//非指定outlink，尝试添加http://
				if (target.startsWith("www.")) {
					target = "http://" + target;
				}
				if (target.startsWith("ue://")) {//打开外部软件
					String uePath = target.replace("ue://", "");
					if (!uePath.startsWith("http://") && !uePath.startsWith("https://")) {//如果不含有http://或https://，加上
						uePath = "http://" + uePath;
					}
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(uePath);
					intent.setData(uri);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK. The same guard appears wherever this class starts
					// screens from an arbitrary Context.
					if (!(c instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					c.startActivity(intent);
				} else if (target.startsWith("tel:")) { //打开dial框 之后用户点击后会自动给 tel拨打
					// substring(4) strips "tel:". After the user confirms, ACTION_DIAL opens the
					// dialer with the number filled in; it does not place the call.
					final String tel = target.substring(4, target.length());
					MMAlert.showAlert(c, "确认拨打" + tel + "?", "拨打电话",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//拨打该电话
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
									c.startActivity(intent);
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				} else {
					//检查路径是否为http链接，如果是，跳转至Web页面，或在默认链接为Web模块时使用默认链接
					if (target.startsWith("http://") || target.startsWith("https://")) {
						if (bundle == null) {
							bundle = new Bundle();
						}
						bundle.putString("url", target);
						bundle.putString("sign", "web");
						if (TextUtils.isEmpty(defaulOutLink) || !isWebModule(defaulOutLink)
								|| ConfigureUtils.mainUI == MainUI.tabbed) {
							try {
								// The Web activity class is looked up by name. If it is missing,
								// nothing starts, and the return still prevents falling through to
								// parseOutLink.
								String actName = getActivityName("Web");
								Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(actName);
								if (clazz != null) {
									Intent intent = new Intent(c, clazz);
									intent.putExtra("extra", bundle);
									if (!(c instanceof Activity)) {
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									}
									c.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return;
						}
						target = defaulOutLink;
					}
					//解析outlink
					if (!TextUtils.isEmpty(target)) {
						Go2Util.parseOutLink(c, target, bundle);
					}
				}
			}
		}

	}

	/**
	 * Opens the reflected Web activity with the caller's bundle as given. Unlike goTo, it adds no
	 * url, no sign and no new-task flag.
	 */
	public static void goOutLink(Context c, Bundle bundle) {
			String actName = getActivityName("Web");
			Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(actName);
			if (clazz != null) {
				Intent intent = new Intent(c, clazz);
				intent.putExtra("extra", bundle);
				c.startActivity(intent);
			}
	}

	/**
	 * Shared between the goApp branch of goTo, which overwrites it on each goApp link, and the
	 * download button's listener, which reads it when clicked.
	 */
	private static String appUrl = null;

	/**
	 * 跳转到几个内置功能
	 *
	 * @param c
	 * @param outLink
	 * @return
	 */
	private static boolean goBuiltInLink(Context c, String outLink) {
		// Keywords are matched exactly, except qrScanList, which only needs to be a prefix. result
		// stays true for every recognised keyword, including those that end in a "not enabled"
		// toast.
		boolean result = true;
		Bundle bundle = null;
		if (TextUtils.equals("RightSlideList", outLink)) {//侧滑菜单
			gotoRightSlideList(c);
		} else if (outLink.startsWith("qrScanList")) {//二维码更多
			gotoEWM(c);
		} else if (TextUtils.equals("duihuan", outLink)) {//积分商城
			// The credits-shop URL comes from the API config. It is sent back through goTo as a
			// dynamic link so it receives the full dispatch, with its title carried in the bundle.
			String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/creditsshopurl");
			bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putSerializable("title", "积分商城");
			goTo(c, "", url, "", bundle);
		} else if (TextUtils.equals("yijian", outLink)) {//意见反馈
			if (!ConfigureUtils.isHasFeedback()) {
				showToast(c, "意见反馈配置未开启");
			} else {
				UmengUtil.goFeedbackAgent(c);
			}
		} else if (TextUtils.equals("message", outLink)) {//消息
			if (!ConfigureUtils.isHasMessage()) {
				showToast(c, "消息配置未开启");
			} else {
				Go2Util.startDetailActivity(c, "user", "UserMessage", null, null);
			}
		} else if (TextUtils.equals("renwu", outLink)) {//任务
			// renwu, pinglun and jifen use the same pattern: open the user page immediately when a
			// token exists, or register a login listener and open it after a successful login.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(c).register(c);
				LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						Go2Util.startDetailActivity(c, "user", "MyMission", null, null);
						LoginUtil.getInstance(c).unregister(c);
					}
				});
			} else {//已经登陆
				Go2Util.startDetailActivity(c, "user", "MyMission", null, null);
			}
		} else if (TextUtils.equals("pinglun", outLink)) {//我的评论
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) { //未登陆
				LoginUtil.getInstance(c).register(c);
				LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						Go2Util.startDetailActivity(c, "user", "MyComment", null, null);
						LoginUtil.getInstance(c).unregister(c);
					}
				});
			} else {
				Go2Util.startDetailActivity(c, "user", "MyComment", null, null);
			}
		} else if (TextUtils.equals("jifen", outLink)) {//积分
			if (!ConfigureUtils.isHasJiFen()) {
				showToast(c, "积分配置未开启");
			} else {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					LoginUtil.getInstance(c).register(c);
					LoginUtil.getInstance(c).goLogin("sign", new ILoginListener() {
						@Override
						public void onLoginSuccess(Context mContext) {
							Go2Util.startDetailActivity(c, "user", "JiFenCenter", null, null);
							LoginUtil.getInstance(c).unregister(c);
						}
					});
				} else {
					Go2Util.startDetailActivity(c, "user", "JiFenCenter", null, null);
				}
			}
		} else if (TextUtils.equals("meitu", outLink)) {
			if (!ConfigureUtils.isHasMeiTu()) {
				showToast(c, "今日美图配置未开启");
			} else {
				// Today's image needs a cached "AD_IMG" preference. The link "user/TodayImg" from
				// join is passed as the default link, so goTo reaches it through parseOutLink and
				// startDetailActivity.
				String cache_image = SharedPreferenceService.getInstance(c).get("AD_IMG", "");
				if (!TextUtils.isEmpty(cache_image)) {
					goTo(c, join("user", "TodayImg", null), "", "", null);
				} else {
					showToast(c, c.getResources().getString(R.string.no_ad));
				}
			}
		} else if (TextUtils.equals("browsehistory", outLink)) {
			if (!ConfigureUtils.isHasBrowerHistory()) {
				showToast(c, "浏览记录配置未开启");
			} else {
				Go2Util.startDetailActivity(c, "user", "BrowseHistory", null, null);
			}
		} else if (TextUtils.equals("mycache", outLink)) {
			if (!ConfigureUtils.isHasVideoCache()) {
				showToast(c, "视频缓存配置未开启");
			} else {
				Go2Util.startDetailActivity(c, "user", "MyCache", null, null);
			}
		} else if (TextUtils.equals("shoucang", outLink)) {
			if (!ConfigureUtils.isCanFaver()) {
				showToast(c, "我的收藏配置未开启");
			} else {
				Go2Util.startDetailActivity(c, "user", "Favorite", null, null);
			}
		} else {
			// Any other string is left for goTo to treat as a URL or a module link.
			result = false;
		}
		return result;
	}

	/**
	 * 如果链接指向WEB类型模块，返回true
	 *
	 * @param outLink
	 * @return
	 */
	private static boolean isWebModule(String outLink) {
		// Reduces the link to its module id and checks mAppList for a matching WEB-type module.
		// For example, "web12/Detail?id=3" becomes "web12/Detail" and then "web12". The type
		// comparison ignores case.
		boolean result = false;
		String websign = "";
		if (outLink.contains("?")) {
			String[] array = outLink.split("\\?");
			websign = array[0];
		} else {
			websign = outLink;
		}
		if (websign.contains("/")) {
			String[] array = websign.split("/");
			websign = array[0];
		}
		for (ModuleBean b : ConfigureUtils.mAppList) {
			if (websign.equals(b.getModule_id()) && "WEB".equalsIgnoreCase(b.getType_name())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * outlink,但需要添加Bundle
	 *
	 * @param c
	 * @param outLink
	 * @param bundle
	 */
	public static void parseOutLink(Context c, String outLink, Bundle bundle) {
		// The -1 limit keeps the empty part after a trailing '?', so "news?" gives array[1] = ""
		// instead of a one-element array. An empty query with no bundle goes to the two-argument
		// parseModule. If there is more than one '?', only the text between the first two is
		// parsed.
		if (outLink.contains("?")) {
			String[] array = outLink.split("\\?", -1);
			if (!TextUtils.isEmpty(array[1]) || bundle != null) {
				parseModule(c, array[0], parseParams(array[1]), bundle);
			} else {
				parseModule(c, array[0]);
			}
		} else {
			parseModule(c, outLink, null, bundle);
		}
	}

	/**
	 * 模块跳转
	 *
	 * @param c
	 * @param module 模块名
	 */
	public static void parseModule(Context c, String module) {
		// "user/Favorite" opens the detail page "Favorite" of module "user". "news/" has an empty
		// page part, so the whole string "news/", slash included, is used as the module sign.
		if (module.contains("/")) {
			String[] array = module.split("/", -1);
			if (!TextUtils.isEmpty(array[1])) {
				startDetailActivity(c, array[0], array[1], null, null);
			} else {
				startModule(c, module, null);
			}
		} else {
			startModule(c, module, null);
		}
	}

	/**
	 * 将Map内容放入bundle中传递值
	 *
	 * @param c       上下文
	 * @param module  模块
	 * @param params  参数
	 * @param oldBund
	 */
	public static void parseModule(Context c, String module, Map<String, String> params, Bundle oldBund) {
		// An "index" parameter goes straight into the bundle and is removed from the caller's map
		// so that the copy loops below do not add it again.
		Bundle bundle = oldBund;
		if (params != null && params.containsKey("index")) {
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("index", params.get("index"));
			params.remove("index");
		}
		if (module.contains("/")) {
			String[] array = module.split("/", -1);
			// A trailing slash means no page. The module is started with its query parameters
			// copied into the bundle as strings.
			if (TextUtils.isEmpty(array[1])) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				if (params != null) {
					for (String key : params.keySet()) {
						bundle.putString(key, params.get(key));
					}
				}
				Go2Util.startModule(c, module, bundle);
			} else {
				// Detail pages get the params map itself; startDetailActivity copies its entries
				// into the bundle.
				Go2Util.startDetailActivity(c, array[0], array[1], params, bundle);
			}
		} else {
			if (bundle == null) {
				bundle = new Bundle();
			}
			if (params != null) {
				for (String key : params.keySet()) {
					bundle.putString(key, params.get(key));
				}
			}
			startModule(c, module, bundle);
		}
	}

	/**
	 * 参数拆分
	 *
	 * @param params
	 * @return
	 */
	public static Map<String, String> parseParams(String params) {
		// "id=5&type=2" gives {id=5, type=2}. Pairs without a value, such as "a" or "a=", are
		// dropped, because split drops trailing empty strings. A value containing '=' keeps only
		// its first segment, so "a=b=c" gives a -> b. Duplicate keys keep the last value. A null
		// input throws inside the try block and yields null, while "" gives an empty map.
		Map<String, String> map;
		try {
			map = new HashMap<String, String>();
			if (params.contains("&")) {
				String[] array = params.split("&");
				for (String s : array) {
					String[] kv = s.split("=");
					if (kv != null && kv.length > 1) {
						map.put(kv[0], kv[1]);
					}
				}
			} else {
				String[] array = params.split("=");
				if (array != null && array.length > 1) {
					map.put(array[0], array[1]);
				}
			}
		} catch (Exception e) {
			map = null;
			LogUtil.e(e.getMessage());
		}
		return map;
	}

	/**
	 * 普通模块根据当前UI模式跳转
	 *
	 * @param c
	 * @param sign
	 * @param bundle
	 */
	public static void startModule(Context c, String sign, Bundle bundle) {
		//module页面
		if (bundle == null) {
			bundle = new Bundle();
		}
		// ispush is read before anything is written to the bundle. The checks run in a fixed
		// order. Level-2 modules, pushes and the new-font setting go to ModuleActivity. "showMenu"
		// in drawer2 mode and any context that is not a HomeEvent go to the main activity. In
		// tabbed mode, "more" modules go to ModuleActivity and the rest go to the main activity.
		// Any other UI mode switches the home screen in place.
		boolean ispush = bundle.getBoolean("ispush", false);
		bundle.putString("sign", sign);
		// The module's attrs/moduleIsLevel2 value defaults to "0" when it is absent, before
		// ConvertUtils.toBoolean reads it.
		String moduleIsLevel2 = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/moduleIsLevel2", "0");
		//2级模块页面跳转，判断上级页面是否支持当前请求
		if (ConvertUtils.toBoolean(moduleIsLevel2) || ispush || Variable.HAS_NEW_FONT) {//2级页面跳转 or 推送 or 配置为新字体，直接在module页面上跳转
			startExtraModule(c, bundle);
			return;
		}
		if (TextUtils.equals("showMenu", sign)
				&& ConfigureUtils.getMainUI() == MainUI.drawer2) {//大屏头部个人中心，抽屉式0.2独立界面
			startModuleByMain(c, sign, bundle);
			return;
		}
		if (!(c instanceof HomeEvent)) {//主页面不支持点击事件,或者自定义跳转, 以新activity形式打开
			startModuleByMain(c, sign, bundle);
			return;
		}
		//根据UI配置以及其他配置跳转
		if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
			//底部Tab
			boolean isOnTabbed = true;
			if (ConfigureUtils.isMoreModule(sign)) {
				isOnTabbed = false;
			}
			if (isOnTabbed) {
				startModuleByMain(c, sign, bundle);//底部Tab在这里跳转
			} else {
				startExtraModule(c, bundle);
			}
		} else {
			((HomeEvent) c).gotoChild(bundle);//切换主页面
		}
	}

	/**
	 * The main activity is started before the clear-all broadcast is sent, so second-level screens
	 * that listen for the broadcast close behind it.
	 */
	public static void startModuleByMain(Context c, String sign, Bundle bundle) {
		Intent intent = new Intent(c, ConfigureUtils.getMainActivity());
		intent.putExtra("extra", bundle);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
		clearAllSecondActivity(c);
	}

	/**
	 * 清楚所有二级页面
	 *
	 * @param c
	 */
	public static void clearAllSecondActivity(Context c) {
		Intent intent = new Intent();
		// This action string has to match whatever receivers listen for the clear-all broadcast.
		intent.setAction("com.zenbefen.android.app.clearall");
		c.sendBroadcast(intent);
	}

	/**
	 * 打开ModuleActivity
	 *
	 * @param c
	 * @param bundle
	 */
	public static void startExtraModule(Context c, Bundle bundle) {
		// bundle must be non-null because its sign is read for the UmengUtil event. startModule
		// always passes a bundle with the sign already set.
		UmengUtil.onEvent(c, bundle.getString("sign"));
		Intent intent = new Intent(c, ModuleActivity.class);
		intent.putExtra("extra", bundle);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 跳转到详细页面
	 *
	 * @param c
	 * @param sign   模块名
	 * @param name   连接名
	 * @param params 参数列表
	 */
	public static void startDetailActivity(Context c, String sign, String name, Map<String, String> params, Bundle bundle) {
		// ("user", "Favorite") resolves to GENERAL_PACKAGE_NAME + "FavoriteActivity". When that
		// class is not found, the same bundle, now holding the sign and params, is passed to
		// startModule instead. Any exception is only logged, and no screen opens.
		try {
			String actName = getActivityName(name);
			Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(actName);
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("sign", sign);
			if (params != null) {
				for (String key : params.keySet()) {
					bundle.putString(key, params.get(key));
				}
			}
			if (clazz == null) {
				startModule(c, sign, bundle);
			} else {
				Intent intent = new Intent(c, clazz);
				intent.putExtra("extra", bundle);
				if (!(c instanceof Activity)) {
					// setFlags replaces any flags already on the intent, which is harmless here
					// because the intent is newly created.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				c.startActivity(intent);
			}
		} catch (Exception e) {
			Util.log("startDetailActivity", e.getMessage() + "");
		}
	}

	/**
	 * 跳转到detail界面, 支持 {@link Activity#startActivityForResult(Intent, int)};
	 *
	 * @param c           context
	 * @param sign        模块名
	 * @param name        连接名
	 * @param params      参数列表
	 * @param bundle      bundle对象
	 * @param requestCode requestCode
	 */
	public static void startDetailActivityForResult(Context c, String sign, String name, Map<String, String> params,
	                                                Bundle bundle, int requestCode) {
		// Passes a null fragment, so the result is always requested through the Activity cast of
		// c.
		startDetailActivityForResult(c, null, sign, name, params, bundle, requestCode);
	}

	/**
	 * 跳转到detail界面, 支持 {@link Activity#startActivityForResult(Intent,int)};
	 *
	 * @param c           activity
	 * @param fragment    fragement
	 * @param sign        模块名
	 * @param name        连接名
	 * @param params      参数列表
	 * @param bundle      bundle对象
	 * @param requestCode requestCode
	 */
	public static void startDetailActivityForResult(Context c, Fragment fragment, String sign, String name,
	                                                Map<String, String> params, Bundle bundle, int requestCode) {
		// Unlike startDetailActivity, this method has no module fallback. When no
		// BaseSimpleFragment is given, c must be an Activity; otherwise the cast fails, and the
		// exception is caught and only logged.
		try {
			String actName = getActivityName(name);
			Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(actName);
			Intent intent = new Intent(c, clazz);
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("sign", sign);
			if (params != null) {
				for (String key : params.keySet()) {
					bundle.putString(key, params.get(key));
				}
			}
			intent.putExtra("extra", bundle);
			// Going through BaseSimpleFragment.startActivityForResultByChild lets the fragment,
			// rather than only its activity, receive the result.
			if (fragment != null && fragment instanceof BaseSimpleFragment) {
				((BaseSimpleFragment) fragment).startActivityForResultByChild(intent, requestCode);
			} else {
				((Activity) c).startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			Util.log("startDetailActivityForResult", e.getMessage() + "");
		}
	}

	/**
	 * 拼接outlink
	 *
	 * @param sign
	 * @param page
	 * @param args 参数Map
	 * @return
	 */
	public static String join(String sign, String page, Map<String, String> args) {
		// join("user", "Favorite", {id=3}) gives "user/Favorite?id=3". With an empty page and
		// non-null args, the sign is first mapped through module_go_map, falling back to the sign
		// itself. With null args the sign is used as is. An empty sign gives "". content_fromid is
		// copied into "id" in the caller's map for every sign except news, vod and tuji.
		String outLink = "";
		if (!TextUtils.isEmpty(sign)) {
			if (args != null && !Util.isEmpty(args.get("content_fromid"))
					&& !TextUtils.equals("news",sign)
					&& !TextUtils.equals("vod",sign)
					&& !TextUtils.equals("tuji",sign)) {//如果content_fromid非空，对应上id
				args.put("id", args.get("content_fromid"));
			}
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(page)) {
				sb.append(sign);
				sb.append("/").append(page);
			} else {
				if (args != null) {
					sb.append(ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, sign));
				} else {
					sb.append(sign);
				}
			}
			// Parameters appear in the map's iteration order. Cutting off the last character
			// removes the final "&". For an empty map it removes the lone "?", leaving just the
			// path.
			if (args != null) {
				sb.append("?");
				Set<String> set = args.keySet();
				Iterator<String> iterator = set.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = args.get(key);
					sb.append(key).append("=").append(value).append("&");
				}
				outLink = sb.toString();
				outLink = outLink.substring(0, outLink.length() - 1);//删除最后一个字符
			} else {
				outLink = sb.toString();
			}
		}
		return outLink;
	}

	/**
	 * 获取完整的outlink
	 * 例如newsWeekOutLink:newsxh#+ "xxxxx?id=11111&outlink=xxxxxxxx"
	 *
	 * @param outLink
	 * @return
	 */
	public static String parseOldOutLink(String outLink) {
		// http/https links and links without '#' are returned unchanged. Suppose module_go_map
		// maps "newsxh" to "news/Detail". Then "newsxh#" gives "news" and "newsxh#123" gives
		// "news/Detail?id=123". When a key has no mapping, both forms give "newsxh". On an
		// exception, newLink keeps whatever value it held at that point.
		String newLink = outLink;
		if (!outLink.startsWith("http://") && !outLink.startsWith("https://")) {//判断是否为http或https outlink
			try {
				if (outLink.contains("#")) {//旧版outlink解析
					if (outLink.endsWith("#")) {//tuijianOutLink = newsxh#
						String sign = outLink.replace("#", "");
						newLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, sign, "");//获取具体指向标识
						if (TextUtils.isEmpty(newLink)) {
							newLink = sign;
						} else if (newLink.contains("/")) {
							newLink = newLink.split("/")[0];
						}
					} else {
						String[] array = outLink.split("#");//取#前面的  xxxxx?id=11111
						newLink = ConfigureUtils.getMultiValue(ConfigureUtils.module_go_map, array[0], "");
						if (TextUtils.isEmpty(newLink)) {
							newLink = array[0];
						} else {
							newLink += "?id=" + array[1];
						}
					}
				}
			} catch (Exception e) {
				LogUtil.e("e = " + e.getMessage());
			}
		}
		return newLink;
	}

	/**
	 * 根据点击的按钮
	 *
	 * @param sign
	 * @param page
	 * @param buttonNum
	 * @return
	 */
	public static String parseConfigOutLink(String sign, String page, int buttonNum) {
		// Reads the module's "button_go" config as a map and looks up the key page + "/" +
		// buttonNum, for example "Detail/2". It returns "" when there is no entry.
		Map<String, String> buttonGoMap = getConfigButtonGoMap(sign);
		return ConfigureUtils.getMultiValue(buttonGoMap, page + "/" + buttonNum, "");
	}

	private static Map<String, String> getConfigButtonGoMap(String sign) {
		String menuStr = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "button_go", "");
		Map<String, String> result = ConfigureUtils.toMap(menuStr);
		return result;
	}

	/**
	 * The three name helpers prefix GENERAL_PACKAGE_NAME. For example, getFragmentName("News")
	 * gives that prefix followed by "NewsFragment". The resulting names are what
	 * ReflectUtil.getClass resolves.
	 */
	public static String getFragmentName(String arg) {
		return Variable.GENERAL_PACKAGE_NAME + arg + "Fragment";
	}

	public static String getActivityName(String arg) {
		// The invite buttons (UserSettingUtil) open "InvitePerson"; its screen is InvitePersonNewActivity.
		arg = "InvitePerson".equals(arg) ? "InvitePersonNew" : arg;
		return Variable.GENERAL_PACKAGE_NAME + arg + "Activity";
	}

	public static String getClassName(String arg) {
		return Variable.GENERAL_PACKAGE_NAME + arg;
	}

	/**
	 * Starts an implicit intent whose action is prefixed with the app's own package name, so some
	 * activity in the manifest has to declare that action. The same holds for gotoRightSlideList.
	 */
	public static void gotoEWM(Context c) {
		Intent intent = new Intent();
		intent.setAction(c.getPackageName() + ".STARTEWM");
		c.startActivity(intent);
	}

	/**
	 * 跳转侧滑列表
	 */
	private static void gotoRightSlideList(Context c) {
		Intent intent = new Intent();
		intent.setAction(c.getPackageName() + ".rightslide");
		c.startActivity(intent);
	}

	/**
	 * 如果没有登录，跳转到登录界面
	 *
	 * @param mContext
	 * @param sign
	 */
	public static void goLoginActivity(Context mContext, String sign) {
		goLoginActivity(mContext, sign, null);
	}

	public static void goLoginActivity(Context c, String sign, Intent intent) {
		// Does nothing when a token exists. The login stem comes from userLoginType through
		// login_activities, defaulting to Login. Without that setting, templateset2 gives
		// LoginForWX and templateset3 gives LoginForGZ. A link such as "user/LoginForWX" is passed
		// as the default link, so goTo reaches startDetailActivity through parseOutLink.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			Intent it = intent;
			if (it == null) {
				it = new Intent();
			}
			String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userLoginType", "");
			String className = "";
			if (!TextUtils.isEmpty(userLoginType)) {
				//使用配置中的userLoginType
				className = login_activities.get(userLoginType);
				if (TextUtils.isEmpty(className)) {
					className = "Login";
				}
			} else {
				//使用配置中的userTemplateSet
				String userTemplateSet = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userTemplateSet", "");
				if ("templateset2".equals(userTemplateSet)) {
					className = "LoginForWX";
				} else if ("templateset3".equals(userTemplateSet)) {
					className = "LoginForGZ";
				} else {
					className = "Login";
				}
			}
			String targetLink = join(sign, className, null);
			goTo(c, targetLink, "", "", null);
		}
	}

	/**
	 * @param c
	 * @param sign
	 */
	public static void goBindActivity(Context c, String sign) {
		// "login2.0" opens RegisterForNew with opration_type 4; every other login type opens
		// MobileCheck with "from" set to true. The bundle reaches the page because the link has no
		// '?', so parseModule passes it on to startDetailActivity.
		String userLoginType = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userLoginType", "");
		String className = "";
		Bundle bundle = new Bundle();
		if (TextUtils.equals("login2.0", userLoginType)) {
			className = "RegisterForNew";
			bundle.putInt("opration_type", 4);//检查绑定
		} else {
			bundle.putBoolean("from", true);
			className = "MobileCheck";
		}
		String link = join(sign, className, null);
		goTo(c, link, "", "", bundle);
	}

	/**
	 * 跳到用户中心界面
	 *
	 * @param c
	 * @param sign
	 */
	public static void goUserCenterActivity(Context c, String sign) {
		// When logged in, the first module in mModuleMap's iteration order whose "ui" equals
		// userCenterType is opened by its sign. If none matches, userCenterType itself is used as
		// the activity stem. An empty userCenterType does nothing.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			goLoginActivity(c, sign);
		} else {
			String userCenterType = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "userCenterType", "");
			if (!TextUtils.isEmpty(userCenterType)) {
				for (String key : ConfigureUtils.mModuleMap.keySet()) {
					Map<String, String> map = ConfigureUtils.mModuleMap.get(key);
					if (userCenterType.equals(ConfigureUtils.getMultiValue(map, "ui", ""))) {
						String targetLink = join(ConfigureUtils.getMultiValue(map, "sign", ""), "", null);
						goTo(c, targetLink, "", "", null);
						return;
					}
				}
				startDetailActivity(c, sign, userCenterType, null, null);
			}
		}
	}

	public static void goToComment(Context c, String mSign, boolean is_create, Bundle bundle) {
		Class<? extends Activity> clazz;
		String name = "";
		// The name resolves to CreateCommentActivity or CommentListActivity. If the class cannot
		// be found, no screen opens.
		if (is_create) {
			name = "CreateComment";
		} else {
			name = "CommentList";
		}
		clazz = (Class<? extends Activity>) ReflectUtil.getClass(getActivityName(name));
		if (clazz != null) {
			Intent intent = new Intent(c, clazz);
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("sign", mSign);
			intent.putExtra("extra", bundle);
			c.startActivity(intent);
		}
	}

	/**
	 * 分享
	 *
	 * @param mSign
	 */
	public static void goShareActivity(Context c, String mSign, Bundle bundle, Map<String, String> moreInfo) {
		// shareTypeForNew selects the share screen: "new" gives ShareNew, "mxu_base" gives
		// ShareMXU, and anything else gives ShareOld. If reading the config throws, the "old"
		// default stays.
		String shareStyle = "old";
		try {
			shareStyle = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "shareTypeForNew", "old");
		} catch (Exception e) {

		}

		Class<? extends Activity> clazz;
		if (TextUtils.equals("new", shareStyle)) {
			clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("ShareNew"));
		} else if (TextUtils.equals("mxu_base", shareStyle)) {
			clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("ShareMXU"));
		} else {
			clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("ShareOld"));
		}
		if (clazz != null) {
			Intent intent = new Intent(c, clazz);
			if (bundle == null) {
				bundle = new Bundle();
			}

			// moreInfo only fills content, title and content_url where the bundle's value is null
			// or empty, so values the caller already supplied win.
			if (moreInfo != null && moreInfo.size() > 0) {
				if (TextUtils.isEmpty(bundle.getString("content"))) {
					bundle.putString("content", moreInfo.get("content"));
				}
				if (TextUtils.isEmpty(bundle.getString("title"))) {
					bundle.putString("title", moreInfo.get("title"));
				}
				if (TextUtils.isEmpty(bundle.getString("content_url"))) {
					bundle.putString("content_url", moreInfo.get("content_url"));
				}
			}
			bundle.putString("sign", mSign);
			intent.putExtra("extra", bundle);
			c.startActivity(intent);
		}
	}

	/**
	 * 应push的跳转
	 *
	 * @param c
	 * @param sign
	 */
	public static void goToForPush(Context c, String sign, String contentId, String outLink) {
		// ispush makes startModule open ModuleActivity directly. An empty app_id sends the bundle
		// to WelcomeActivity. Otherwise the push outLink is the dynamic link and wins when it is
		// non-empty. For example, sign "news" with id "42" and no outLink opens the mapped "news"
		// link plus "?id=42".
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		bundle.putString("id", contentId);
		bundle.putString("outLink", outLink);
		bundle.putBoolean("ispush", true);
		if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "app_id", ""))) {
			go2Welcome(c, bundle);
		} else {
			Map<String, String> args = null;
			if (!TextUtils.isEmpty(contentId)) {
				args = new HashMap<String, String>();
				args.put("id", contentId);
			}
			goTo(c, join(sign, "", args), outLink, null, bundle);
		}
	}

	private static void go2Welcome(Context c, Bundle bundle) {
		Intent it = new Intent();
		Class<? extends Activity> mClass = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.welcome.WelcomeActivity");
		if (mClass != null) {
			it.setClass(c, mClass);
			// NEW_TASK lets a non-Activity context start the screen. CLEAR_TOP removes any
			// activities above an existing WelcomeActivity in that task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bundle != null) {
				it.putExtra("extra", bundle);
			}
			c.startActivity(it);
		}
	}

	public static void go2ImagesSelection(Context c, Bundle bundle) {
		Intent it = new Intent();
		// The image screens are looked up by their full class name; if a class is missing, nothing
		// starts.
		Class<? extends Activity> mClass = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesSelectionActivity");
		if (mClass != null) {
			it.setClass(c, mClass);
			if (bundle != null) {
				it.putExtra("extra", bundle);
			}
			c.startActivity(it);
		}
	}

	public static void go2ImagesPreview(Context c, Bundle bundle) {
		Intent it = new Intent();
		Class<? extends Activity> mClass = (Class<? extends Activity>) ReflectUtil.getClass("com.zenbefen.android.factory.images.ImagesPreviewActivity");
		if (mClass != null) {
			it.setClass(c, mClass);
			if (bundle != null) {
				it.putExtra("extra", bundle);
			}
			c.startActivity(it);
		}
	}

	/**
	 * 去支付
	 *
	 * @param c
	 * @param fragment
	 * @param sign
	 * @param title
	 * @param info
	 * @param price
	 * @param ordernum
	 * @param pay_url  支付地址
	 * @param payList  支付方式列表
	 */
	public static void goPayOrder(Context c, Fragment fragment, String sign, String title, String info, String price, String ordernum, String pay_url, ArrayList<OrderPayBean> payList) {
		Bundle bundle = new Bundle();
		bundle.putString("ORDER_PAY_TITLE", title);
		bundle.putString("ORDER_INFO", info);
		bundle.putString("ORDER_PRICE", price);
		bundle.putString("ORDER_NUMBER", ordernum);
		bundle.putString("ORDER_PAY_URL", pay_url);
		bundle.putSerializable("ORDER_PAY_TYPE_LIST", payList);
		// Request code 1001 lets the caller's result handler recognise the payment screen's
		// result.
		startDetailActivityForResult(c, fragment, sign, "GoPay", null, bundle, 1001);
	}

	/**
	 * 这是打开相机
	 *
	 * @param c                      context
	 * @param sign                   module_sign
	 * @param pictureNum             最大图片个数
	 * @param video_max_time         视频 最大时间
	 * @param audio_max_time         语音 最大时间
	 * @param show_picture           可拍照
	 * @param show_video             可录制视频
	 * @param show_audio             可录制语音
	 * @param default_selected       0 照片  1 视频 2 语音
	 * @param with_filter            是否显示滤镜
	 * @param nextClassName          选择完成后传递的类名
	 * @param onlyAttachment         只附件
	 * @param onlyStreamingMedia     只流媒体
	 */
	public static void goCamera(Context c, String sign, int pictureNum, int video_max_time, int audio_max_time,
	                            boolean show_picture, boolean show_video, boolean show_audio, int default_selected, boolean with_filter,
	                            String nextClassName, boolean onlyAttachment, boolean onlyStreamingMedia) {
		// Camera settings go under the CameraConfig keys. The link "sign/Camera" is sent through
		// goTo as the default link, so this bundle reaches the Camera activity through parseModule
		// and startDetailActivity.
		Bundle bundle = new Bundle();
		bundle.putInt(CameraConfig.camera_image_max_num, pictureNum);
		bundle.putInt(CameraConfig.camera_video_max_time, video_max_time);
		bundle.putInt(CameraConfig.camera_audio_max_time, audio_max_time);

		bundle.putBoolean(CameraConfig.camera_show_picture, show_picture);
		bundle.putBoolean(CameraConfig.camera_show_video, show_video);
		bundle.putBoolean(CameraConfig.camera_show_audio, show_audio);

		bundle.putInt(CameraConfig.camera_default_selected, default_selected);

		bundle.putBoolean(CameraConfig.camera_with_filter, with_filter);
		bundle.putString(CameraConfig.camera_next_className, nextClassName);
		bundle.putBoolean(CameraConfig.camera_only_attachment, onlyAttachment);
		bundle.putBoolean(CameraConfig.camera_only_streamingMedia, onlyStreamingMedia);
		goTo(c, join(sign, "Camera", null), "", "", bundle);
	}

	/**
	 * 这是打开相机
	 *
	 * @param c                  context
	 * @param sign               module_sign
	 * @param pictureNum         最大图片个数
	 * @param show_audio         可录制语音
	 * @param default_selected   0 照片  1 视频 2 语音
	 * @param with_filter        是否显示滤镜
	 * @param nextClassName      选择完成后传递的类名
	 */
	public static void goCamera(Context c, String sign, int pictureNum, boolean show_audio, int default_selected, boolean with_filter, String nextClassName, boolean onlyAttachment) {
		// Shorthand that fixes the video limit at 10 and the audio limit at 60, allows both photos
		// and video, and sets onlyStreamingMedia to true.
		goCamera(c, sign, pictureNum, 10, 60, true, true, show_audio, default_selected, with_filter, nextClassName, onlyAttachment, true);
	}

	public static void showToast(Context c, String msg) {
		CustomToast.showToast(c, msg, 0, 0);
	}
}
