/*
 * Backs one bridge-enabled WebView inside a fragment. It registers named JavaScript bridge
 * handlers that let page scripts ask the app for user and device data, navigation, login, payment,
 * sharing and app launches, and it supplies the chrome client and download listener for the view.
 * It also injects JavaScript strings through loadUrl to hide page elements, read share metadata
 * and rewire file inputs and form submits. Share fields come from bridge calls through
 * showShareBtn, from query parameters that updateShareData parses on each non-script load, and
 * from the page's own title and description via getShareDataJs. File picks start through the
 * fragment's startActivityForResultByChild, and the results complete in handlResuleDataBySystem or
 * handlerResultData. Payment helpers are looked up by class name through reflection, so a build
 * without them only prints the exception.
 */
package com.zenbefen.android.factory.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.OutLinkMenuActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.jsbridge.BridgeHandler;
import com.zenbefen.android.factory.jsbridge.CallBackFunction;
import com.zenbefen.android.factory.jsbridge.MyBridgeWebView;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.HandlerImage;
import com.zenbefen.android.factory.util.ui.ImagePathUtil;
import com.zenbefen.android.factory.utils.AccessTokenKeeper;
import com.zenbefen.android.factory.utils.WXPayUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.web.R;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMProgress;
import com.tencent.connect.auth.QQAuth;
import com.youzan.sdk.web.plugin.YouzanChromeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class WebViewUtil {

	private Context mContext;
	private Activity mActivity;
	private BaseSimpleFragment mFragment;
	private MyBridgeWebView mWebView;
	private Handler handler;
	/**
	 * Module sign passed to login, the user center, the image viewer, map navigation and the
	 * Alipay helper; login and the user center use the literal "sign" when it is empty.
	 */
	private String sign;
	/**
	 * Instance of the UnionpayUtil class, created by reflection in the constructor; it stays null
	 * if that lookup or construction fails.
	 */
	private Object unionpayUtil;
	/**
	 * Request code for the OutLinkMenuActivity that goShare starts.
	 */
	public static final int CHANGESIZE_RESULTCODE = 2;
	/**
	 * Message codes sent to the host handler: SHOW_DATA after a form response that mentions
	 * feedback_id, and SHOW_TOAST with the toast text in obj.
	 */
	public static final int SHOW_DATA = 11;
	public static final int SHOW_TOAST = 12;
	public static final int GET_SHARE_IMG = 13;
	/**
	 * Request code shared by all three system file choosers below, so a result carrying it belongs
	 * to whichever upload callback is pending.
	 */
	public static final int FILECHOOSER_RESULTCODE_SYSTEM = 14;

	/**
	 * Set by the clearHistory bridge call and exposed through isClearHistory.
	 */
	private boolean clearHistory = false;
	/**
	 * Last non-empty, non-script URL recorded by updateShareData; pay also passes it to the
	 * reflected PayApi.openUrl.
	 */
	public String currentUrl = "";
	/** The first page given to this web view; only pages of its host are told who is signed in. */
	private String pageUrl;
	public String currentClickImg;//当前点击的图片
	/**
	 * Key under which handlerResultData stores the picked file's path in fileMap, so each input
	 * keeps only its latest pick.
	 */
	public String currentClickTag;//当前点击的图片处理后的标签
	private ProgressBar progressBar;
	/**
	 * Starts true and is cleared by showShareBtn once the page supplies share data.
	 */
	public boolean hideShare = true;
	/**
	 * True while the current URL carries none of the share parameters; goShare hides sharing only
	 * when both the caller's flag and this one are true.
	 */
	private boolean hideShareByUrl = true;
	private HogeActionBar actionBar;
	/**
	 * When true, onReceivedTitle leaves the action bar title alone.
	 */
	private boolean isMenuFramLeftWebFragment;

	/**
	 * Share data handed to goShare callers; each field is replaced only by a non-empty value, from
	 * showShareBtn or from the URL parameters in updateShareData.
	 */
	public String share_title;
	public String share_content;
	public String share_content_url;
	public String share_imgurl;
	public String page_share_title;
	public String page_share_content;
	public String page_share_content_url;
	public String page_share_imgurl;

	/**
	 * String flag: "1" stops loadFormJs from injecting its script, and "0" stops both single-Uri
	 * system file choosers from opening.
	 */
	private String removeInputfileEvent;
	/**
	 * Absolute form target computed by getFormValue and used by uploadFormData, so getFormValue
	 * must run first.
	 */
	private String actionUrl;

	/**
	 * Pending callback from the single-Uri file-chooser path; it is answered once and then
	 * cleared.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending callback from onShowFileChooser; handlResuleDataBySystem serves mUploadMessage first
	 * when both are set.
	 */
	private ValueCallback<Uri[]> mUploadMessageFor5;

	private FinalDb fdb;
	private DataRequestUtil mDataRequestUtil;
	private SharedPreferenceService mSharedPreferenceService;

	/**
	 * Selects ImagePathUtil for resolving content URIs on API 19 and up in handlerResultData.
	 */
	private final boolean mIsKitKat= Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	/**
	 * Kept as a field so the finally block in handlerResultData can close it even when reading the
	 * row fails.
	 */
	private Cursor cursor;
	/**
	 * Maps an input tag to a local path; uploadFormData turns every entry into a File part of the
	 * request.
	 */
	private Map<String , String> fileMap = new HashMap<>();//表单中提交的文件
	/**
	 * True when the "showWebTitle" template value is "0" or missing (the default is "0"), which
	 * lets onReceivedTitle copy page titles into the action bar.
	 */
	private boolean showWebTitle;

	/**
	 * Stores the collaborators and styles the progress bar. The progress argument must be
	 * non-null, because the constructor sets its drawable directly.
	 */
	public WebViewUtil(Context mContext, Activity mActivity, BaseSimpleFragment mFragment, String sign, MyBridgeWebView webView,
			Handler handler, ProgressBar progress, HogeActionBar actionBar, boolean isMenuFramLeftWebFragment, FinalDb fdb) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.mFragment = mFragment;
		this.sign = sign;
		this.mWebView = webView;
		this.handler = handler;
		this.fdb = fdb;
		this.mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
		// UnionpayUtil is loaded by name, so a build without it still constructs this object; a
		// failure only prints the trace and leaves unionpayUtil null.
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Constructor<?> constructor = clazz.getConstructor(Context.class);
			this.unionpayUtil = constructor.newInstance(mContext);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.mDataRequestUtil = DataRequestUtil.getInstance(mContext);
		this.progressBar = progress;
		this.actionBar = actionBar;
		this.isMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
		// The main colour scheme, or white when absent, is clipped from the left, so the bar fills
		// horizontally in proportion to the progress level.
		ClipDrawable d = new ClipDrawable(new ColorDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main",
				"#ffffff")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
		showWebTitle = "0".equals(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "showWebTitle", "0"))?true:false;
		progressBar.setProgressDrawable(d);

		removeInputfileEvent = "1";//默认form表单提交  file事件是启用的
	}

	public boolean isClearHistory() {
		return clearHistory;
	}

	public void setClearHistory(boolean clearHistory) {
		this.clearHistory = clearHistory;
	}

	/**
	 * Maps each bridge name a page can call to one of the inner handler classes below. The default
	 * handler accepts messages without a registered name and does nothing with them.
	 */
	public void registerHandler() {
		// 设置默认接收JS回调类
		mWebView.setDefaultHandler(new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
			}

		});
		mWebView.registerHandler("getUserInfo", new UserInfoHandler());
		mWebView.registerHandler("getSystemInfo", new SystemInfoHandler());
		mWebView.registerHandler("linkTo", new GoToLinkHandler());
		mWebView.registerHandler("goLogin", new GoLoginHandler());
		mWebView.registerHandler("makeCall", new MakeTelephoneHandler());
		mWebView.registerHandler("getLocation", new GetLocationHandler());
		mWebView.registerHandler("sendMail", new SendMailHandler());
		mWebView.registerHandler("sendSMS", new SendSMSHandler());
		mWebView.registerHandler("goUcenter", new GoUCenterHandler());
		mWebView.registerHandler("goBack", new GoBackHandler());
		mWebView.registerHandler("goRoot", new GoRootHandler());
		mWebView.registerHandler("appALiPay", new AppALiPayHandler());
		mWebView.registerHandler("appWXPay", new AppWXPayHandler());
		mWebView.registerHandler("appUnionPay", new AppUnionHandler());
		mWebView.registerHandler("goMap", new GoMapHandler());
		mWebView.registerHandler("shareTo", new GoShareHandler());
		mWebView.registerHandler("openApp", new OpenAppHandler());
		mWebView.registerHandler("hideTopView", new HideTopViewAction());
		mWebView.registerHandler("showShareBtn", new ShowShareBtnAction());
		mWebView.registerHandler("clickImage", new ClickImageAction());
		mWebView.registerHandler("fullScreenPlay", new FullScreenPlayHandler());
		mWebView.registerHandler("appCommonPay", new AppBCPayHandler());
		mWebView.registerHandler("clearHistory", new ClearHistoryHandler());
		mWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());
		mWebView.registerHandler("openHardwareSpeed", new OpenHardwareSpeedHandler());
		mWebView.registerHandler("logout", new LogoutHandler());
		mWebView.registerHandler("quickCreate", new QuickCreateHandler());
		mWebView.registerHandler("openPay", new PayHandle());
	}


	public String RecursionJson(JSONObject json,String key){
		String value = JsonUtil.parseJsonBykey(json, key);
		try {
			if(!TextUtils.isEmpty(value) && value.startsWith("[")){
				return RecursionJson(json.getJSONObject(key),key);
			}else if(!TextUtils.isEmpty(value) && value.startsWith("{")){
				JSONArray array = json.getJSONArray(key);
				for(int i = 0, l = array.length(); i<l ;i++ ){

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key;
	}
	/**
	 * Uses the configured useragent_username. When that is empty it takes the text after the last
	 * dot of the package name, so a package a.b.shop gives "shop"; if that step throws, it returns
	 * the literal "appname_en".
	 */
	public String getAppName() {
		String appname_en = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "useragent_username", "");
		if (TextUtils.isEmpty(appname_en)) {
			try {
				appname_en = mContext.getPackageName().substring(mContext.getPackageName().lastIndexOf(".") + 1,
						mContext.getPackageName().length());
			} catch (Exception e) {
				e.printStackTrace();
				appname_en = "appname_en";
			}
		}
		return appname_en;
	}

	/**
	 * Appends the app name, the version name and a fixed marker to the WebView's default agent,
	 * giving "<default> shop <version> (m2oapp 1.0.0)".
	 */
	public String getUserAgentString() {
		return mWebView.getSettings().getUserAgentString() + " " + getAppName() + " " + Util.getVersionName(mContext)
				+ " (m2oapp 1.0.0)";
	}

	/**
	 * Reads textsize from the "extra" bundle of a result intent: 1 selects smaller text, 3 larger,
	 * and 2 or any other value normal. The bundle must be present, because its getInt is called
	 * without a check.
	 */
	public void setWebViewFont(Intent data) {
		int textSize = data.getBundleExtra("extra").getInt("textsize");
		switch (textSize) {
		case 1:
			mWebView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 3:
			mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
			break;

		default:
			mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
	}

	/**
	 * 加载美团js
	 */
	public void loadMeituanJs() {
		// 1.隐藏header
		// 2.隐藏广告位
		
		String js = "javascript:(function(){ " +
				"var header = document.getElementsByTagName('header')[0];" +
				"var footer = document.getElementsByTagName('footer')[0];" +
				"header.style.display = 'none';" +
				"footer.style.display = 'none';" +
				"var title = document.getElementsByTagName('title')[0];" +
				"if(title){" +
				"title.innerHTML='电影票'}" +
				"var pop = document.getElementById('pop');" +
				"if(pop){pop.style.display = 'none';}" +
				"var agreement = document.getElementsByClassName('agreement')[0];" +
				"if(agreement){agreement.style.display = 'none';}" +
				"var campaign = document.getElementsByClassName('campaign-tip')[0];" +
				"if(campaign){campaign.style.display = 'none';}" +
				"var deal = document.getElementById('deal-feedback');" +
				"if(deal){deal.style.display = 'none';}" +
				"var recommand = document.getElementById('recommand');" +
				"if(recommand){recommand.style.display = 'none';}" +
				"var changebuy = document.getElementsByClassName('change-buy')[0];" +
				"var appdown = document.getElementsByClassName('p-appdown-3')[0];" +
				"var flexbtn = document.getElementsByClassName('flex1');" +
				"if( changebuy ){changebuy.style.display = 'none';}" +
				"if( appdown ){appdown.style.display = 'none';}" +
				"if( flexbtn ){" +
					"for(i=0;i<flexbtn.length;i++){" +
						"if( flexbtn[i].getAttribute(\"gaevent\") == \"imt/home\" ){" +
							"flexbtn[i].style.display = 'none';" +
						"}" +
					"}"+
				"}" +
		"})()";
		// The script hides header and footer without null checks, so it needs a page that has
		// both; the later elements are each checked before they are hidden, and the title is
		// replaced.
		loadUrl(js);
	}
	
	//美团顶部广告位
	public void loadMeituanJsOfCs_Header(){
		// Posted with a 200 ms delay on the host handler, so the script runs after the current
		// work rather than at once; it does nothing when no cs-header element exists.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String js = "javascript:(function(){" +
							"var csheader = document.getElementsByClassName('cs-header')[0];" +
							"if(csheader){csheader.style.display = 'none';}" +
						"})()";
				loadUrl(js);
			}
		}, 200);
	}
	
	public void removeMeituanTextJs(){
		// Re-applies the fixed page title after 100 ms on the host handler; a page without a title
		// element is left unchanged.
		handler.postDelayed(new Runnable(){
			
			@Override
			public void run() {
				String js = "javascript:(function(){var title = document.getElementsByTagName('title')[0];if(title){title.innerHTML='电影票'}})()";
				loadUrl(js);
			}
		}, 100);
	}

	/**
	 * Injects only when removeInputfileEvent is not "1", and the constructor sets "1". The script
	 * turns each submit into a plain button that calls window.android.uploadFormFile with the form
	 * action. After each file input it adds a hidden preview box named by the input's index plus
	 * "_img", so the first file input gets "0_img", and it routes the input's click to
	 * window.android.chooseFile. This runs on the page through jQuery, and after 2 s on forms
	 * inside iframes.
	 */
	public void loadFormJs(){
		if( !"1".equals(removeInputfileEvent) ){

			String js = "javascript:(function(){ var MC = $('body'), f =MC.find('form');" +
						"setTimeout(function(){" +
							"var wid = document.getElementsByTagName('iframe');" +
							"for(k=0 ; k<wid.length ; k++){" +
								"var form = wid[k].contentWindow.document.getElementsByTagName('form');" +
								"for(a=0 ; a<form.length ; a++){" +
									"var action = form[a].action;" +
									"for ( i=0; i<form[a].length; i++){" +
										"if (form[a][i].type=='file') {" +
											"var name = form[a][i].name;" +
											"var img_name = i + '_img';" +
											"form[a][i].onclick = function(){" +
												"window.android.chooseFile( name, img_name );" +
											"};" +
											"var ss = '<div id=\"box_'+ img_name +'\" class=\"'+ img_name +'\" onclick=\"window.android.deleteImg()\" style=\"display:none;width:25vw;height:25vw;position:relative;margin:15px 15px 15px 0px;\">" +
														"<div class=\"display:block;width:25vw;height:25vw;position:absolute;top:0;left:0;background:rgba(244,174,164,0.6);\">轻触删除</div>" +
														"<img id=\"'+ img_name +'\" style=\"width:25vw;height:25vw;\" /></div>';" +
											"var newNode = document.createElement('div');" +
											"newNode.innerHTML = ss;" +
											"form[a].insertBefore( newNode , form[a][i].nextSibling );" +
										"}" +
										"if (form[a][i].type=='submit') {" +
											"form[a][i].type = 'button';" +
											"form[a][i].onclick = function(){" +
												"window.android.uploadFormFile( action );" +
											"};" +
										"}" +
									"}" +
								"}" +
							"}" +
						"},'2000');" +
						"if(f){" +
						"var type_f = MC.find(\"input[type='file']\");" +
						"if( type_f.length > 0 ){ " +
							"var type_s = MC.find(\"[type='submit']\");" +
							"if(type_s){" +
		    				"    var ac = f.attr('action'); " +
		    				"	type_s.attr('type','button');" +
		    				"    type_s.attr('onclick','window.android.uploadFormFile(\"'+ac+'\")');" +
		    				"}" +
		    				"type_f.map(function( k , v ){" +
	    					"var name = $(this).attr('name');" +
	    					"var img_name = k + '_img';" +
	    					"var ss = '<div class=\"'+ img_name +'\" onclick=\"window.android.deleteImg()\" style=\"display:none;width:25vw;height:25vw;position:relative;margin:15px 15px 15px 0px;\">" +
	    							"<div class=\"display:block;width:25vw;height:25vw;position:absolute;top:0;left:0;background:rgba(244,174,164,0.6);\">轻触删除</div>" +
	    							"<img style=\"width:25vw;height:25vw;\" /></div>';" +
	    					"$(this).after( ss );" +
	    					"$(this).attr(\"onclick\" , \"window.android.chooseFile('\"+ name +\"', '\"+ img_name +\"')\");" +
	    					"}" +
	    				")}" +
	    			"}" +
	    		"})()";

			loadUrl(js);
		}
	}

	/**
	 * Chooses a hardware layer when the HTML seems to hold video and a software layer otherwise.
	 * Layer changes apply only on API levels above HONEYCOMB.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void loadVideoJs(String data) {
		//判断网页有没有视频
		boolean isHashVideo = false;
		try {
			// The plain contains check matches "video" anywhere in the text, including script
			// text. Each select call parses the HTML again. A parse failure leaves the flag false,
			// which selects software rendering.
			if (data.contains("video") || Jsoup.parse(data).select("embed").size() > 0 ||
					Jsoup.parse(data).select("object").size() > 0 || Jsoup.parse(data).select("video").size() > 0) {
				isHashVideo = true;
			} else {
				isHashVideo = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			if (isHashVideo) {
				mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			} else {
				mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}

	/**
	 * Asks the page for share data only while at least one of the four share fields is empty. The
	 * script sends the page title, its address and its meta description, falling back to the
	 * title, to window.android.getShareData.
	 */
	public void getShareDataJs(){
		if( TextUtils.isEmpty( share_title ) || TextUtils.isEmpty( share_content ) || TextUtils.isEmpty( share_content_url ) || TextUtils.isEmpty( share_imgurl ) ){
			String js = "javascript:(function(){ " +
							"var share_title = (document.getElementsByTagName('title'))[0].innerText;" +
							"var share_url = document.location.href;" +
							"var meta = document.getElementsByTagName('meta'),share_content;" +
							"for(i=0;i<meta.length;i++){" +
								"if( meta[i].name==\"description\"){" +
									"share_content = meta[i].content;" +
									"	}" +
									"if( !share_content ){share_content = share_title;}" +
								"}" +
							"window.android.getShareData(share_title,share_url,share_content);" +
						"})()";
			loadUrl(js);
		}
	}

	/**
	 * Stores the single-Uri callback and opens an image-only picker through the fragment. The
	 * result has to reach handlResuleDataBySystem, which answers the stored callback. Nothing
	 * opens when removeInputfileEvent is "0".
	 */
	private void openFileChooserOfSystem(ValueCallback<Uri> uploadMsg) {//<input type='file' accept='image/*>
		if( !"0".equals( removeInputfileEvent ) ){
			mUploadMessage = uploadMsg;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.addCategory(Intent.CATEGORY_OPENABLE);
	        i.setType("image/*");
	        mFragment.startActivityForResultByChild(Intent.createChooser(i , "File Chooser") , FILECHOOSER_RESULTCODE_SYSTEM);
		}
	}
	private void openFileChooserOfSystem3(ValueCallback<Uri> uploadMsg) {//<input type='file'>
		if( !"0".equals( removeInputfileEvent ) ){
			mUploadMessage = uploadMsg;
	        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
	        i.addCategory(Intent.CATEGORY_OPENABLE);
	        i.setType("*/*");
        	mFragment.startActivityForResultByChild( Intent.createChooser(i , "File Browser") , FILECHOOSER_RESULTCODE_SYSTEM);
		}
	}

	/**
	 * Path used by onShowFileChooser on API 21 and up. It stores the array callback and wraps an
	 * image picker in an explicit chooser; removeInputfileEvent does not gate this path.
	 */
	private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
		mUploadMessageFor5 = uploadMsg;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		mFragment.startActivityForResultByChild(chooserIntent, FILECHOOSER_RESULTCODE_SYSTEM);

	}

	/**
	 * 适配web表单提交功能
	 */
	public void getFormValue(String url){
		if(TextUtils.isEmpty(url)){
			Util.log("web",mContext.getString(R.string.web_feedback_link_empty));
		}else {
			actionUrl = url.startsWith("/") && mWebView.getUrl() != null ? URI.create(mWebView.getUrl()).resolve(url).toString()
					: (!url.startsWith("http://") && !url.startsWith("https://") ? "http://"+url : url);
			String js = "javascript:(function(){" +
					"window.android.getSerializValue($('form').serialize())})()";
			loadUrl(js);
		}
	}
	/**
	 * Posts to actionUrl with the serialized fields appended as a query string, so params
	 * "a=1&b=2" become actionUrl + "?a=1&b=2". Each picked file in fileMap becomes a File part. A
	 * progress dialog stays up until either listener runs.
	 */
	public void uploadFormData(String params){
		String url = actionUrl + "?" + params;

		HashMap<String, Object> prams = new HashMap<>();

		Set<String> keys = fileMap.keySet();

		for( String s:keys ){
			prams.put( s , new File( fileMap.get(s) ) );
		}
		final ProgressDialog mDialog = MMProgress.showProgressDlg(mContext, null,
				mContext.getString(R.string.web_submit_and_wait), true, false, null);

		DataRequestUtil.getInstance(mContext).post(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {

				// The dialog is closed first on both the success and the error path, so no outcome
				// leaves it showing.
				if (mDialog != null) {
					mDialog.cancel();
					mDialog.dismiss();
				}

				// A valid response is treated as script: script tags are stripped and the rest
				// runs in the page. A body that mentions feedback_id also sends SHOW_DATA to the
				// host handler.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					String s = response.replace("<script>","").replace("</script>","");
					loadUrl("javascript:(function(){"+ s +"})()");
					if( s.contains("feedback_id") ){
						handler.sendEmptyMessage(SHOW_DATA);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {

				if (mDialog != null) {
					mDialog.cancel();
					mDialog.dismiss();
				}
				// When offline, the host shows the no-connection text; other failures are shown
				// only when the error text is non-empty.
				if (!Util.isConnected()) {
					Message msg = new Message();
					msg.what = SHOW_TOAST;
					msg.obj = mContext.getString(R.string.no_connection);
					handler.sendMessage(msg);
				} else if (!TextUtils.isEmpty(error)) {
					Message msg = new Message();
					msg.what = SHOW_TOAST;
					msg.obj = error;
					handler.sendMessage(msg);
				}
			}
		}, prams);

	}

	/**
	 * Completes a pick made for the form-upload flow. It records the file's local path in fileMap
	 * under currentClickTag, then renders a small PNG of the file as base64 into the preview box
	 * named by currentClickImg, both in the page and inside each iframe. If no URI came back, it
	 * returns with nothing changed.
	 */
	public void handlerResultData(Intent data){
		ContentResolver cr = mContext.getContentResolver();
		if (data == null || data.getData() == null) {
			// 没有选择图片直接返回
			return;
		}
		try {
			Uri uri = data.getData();
			String[] filePath = {MediaStore.Images.Media.DATA};

			String fileUrl;

			if (data.getData() != null && data.getData().toString().startsWith("file:///")) {
				fileUrl = data.getData().toString().split("///")[1];
				fileMap.put( currentClickTag, fileUrl );

			} else if (mIsKitKat) {
				fileUrl = ImagePathUtil.getPath(mContext, uri);
				fileMap.put( currentClickTag, fileUrl );
			} else {
				cursor = cr.query(uri, filePath, null, null, null);
				cursor.moveToFirst();
				fileUrl = cursor.getString(cursor.getColumnIndex(filePath[0]));
				fileMap.put( currentClickTag, fileUrl );
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			Bitmap bitmap = HandlerImage.getSmallBitmap(fileUrl);

			// When the file cannot be decoded as an image, a video thumbnail of the same path is
			// tried.
			if (bitmap == null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(fileUrl, 2);
			}

			// Any failure from here on is caught below after fileMap was already updated, so the
			// upload still includes the file while the preview stays unchanged.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			String base = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			// currentClickImg is inserted as both the class selector for the page and the element
			// id inside iframes, matching the names that loadFormJs gives its preview boxes.
			String js = "javascript:(function(){ " +

					"var img_name = '" + currentClickImg + "'; " +

					"$('.'+img_name).find('img').attr('src', 'data:image/png;base64," + base + "'); " +
					"$('.'+img_name).show();" +

					"var wid = document.getElementsByTagName('iframe');" +
					"if(wid.length){" +
					"for(k=0 ; k<wid.length ; k++){" +
					"wid[k].contentWindow.document.getElementById(img_name).src='data:image/png;base64," + base + "';" +
					"wid[k].contentWindow.document.getElementById('box_' + img_name).style.display='block';" +
					"}" +
					"}" +

					"})()";
			loadUrl(js);

		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// The cursor exists only on the pre-KitKat query path, so this close runs only for
			// that path.
			if(cursor!=null){
				cursor.close();
			}
		}
	}

	/**
	 * 处理系统文件选择器返回的结果
	 */
	public void handlResuleDataBySystem(int resultCode, Intent data){
		if (mUploadMessage == null && mUploadMessageFor5 == null) {
			return;
		}
		Uri result = data == null || mActivity.RESULT_OK != resultCode ? null : data.getData();
		// 处理图片选择
		// logic: if is for  5.0+ and mUploadMessage be empty ,then use mUploadMessageFor5

		if (mUploadMessage != null) {//5以下版本的,包括4.4,版本
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}else {//5.0+ 的 api 版本
			mUploadMessageFor5.onReceiveValue(result == null ? null : new Uri[]{result});
			mUploadMessageFor5 = null;
		}
	}

	/** 调用银联的方法 */
	public void unionPayInvoke(String serialnumber) {
		// Looks up goUnionpay by name on each call and runs it on the instance made in the
		// constructor; each reflective failure caught here is printed and dropped.
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Method method = clazz.getMethod("goUnionpay", String.class);
			method.invoke(unionpayUtil, serialnumber);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes a payment result intent to UnionpayUtil.handleUnionpayBack with a null callback, so
	 * no page URL is opened from here afterwards.
	 */
	public void handlerPayInvoke(Intent data){
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.UnionpayUtil");
			Method method = clazz.getMethod("handleUnionpayBack", Intent.class, OrderPayCallBack.class);
			method.invoke(unionpayUtil, data, null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh AliPayUtil for the activity and has it fetch and run the order. The outcome
	 * picks one of three URLs saved in preferences, successUrl, errorUrl or cancelUrl, and opens
	 * it through goPayCallBack, which does nothing when that URL is empty.
	 */
	public void aliPayInvoke(String order_id) {
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.AliPayUtil");
			Object object = clazz.getConstructor(Activity.class).newInstance(mActivity);
			Method method = clazz.getMethod("getAlipayOrderFromNet", String.class, String.class, DataRequestUtil.class, OrderPayCallBack.class);
			method.invoke(object, order_id, sign, mDataRequestUtil, new OrderPayCallBack() {

				@Override
				public void paySuccessListener() {
					String url = mSharedPreferenceService.get("successUrl", "");
					goPayCallBack(url);

				}

				@Override
				public void payFailListener() {
					String url = mSharedPreferenceService.get("errorUrl", "");
					goPayCallBack(url);
				}

				@Override
				public void payCancleListener() {
					String url = mSharedPreferenceService.get("cancelUrl", "");
					goPayCallBack(url);
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Passes currentUrl to the static PayApi.openUrl when that library is present; otherwise the
	 * failure is only printed.
	 */
	public void pay(){
		try {
			Class<?> clazz = Class.forName("com.maywide.uap.api.PayApi");
			Method method = clazz.getMethod("openUrl",Context.class,String.class);
			method.invoke(null,mActivity,currentUrl);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Parses channel, name, price and orderNumber from the page's JSON and calls
	 * BeeCloudUtil.goAlipay for "alipay" or goWeiXinPay for "weixin". Any other channel, or JSON
	 * that fails to parse and so leaves channel empty, does nothing. Each outcome shows a toast
	 * and parses params again to open its "success" or "error" URL; a cancel also uses "error".
	 */
	public void bcAliPayInvoke(final String params) {
		String channel = "";
		String alititle = "";
		String aliprice = "";
		String alitrade_no = "";

		try {
			JSONObject obj = new JSONObject(params);
			channel = JsonUtil.parseJsonBykey(obj, "channel");
			alititle = JsonUtil.parseJsonBykey(obj, "name");
			aliprice = JsonUtil.parseJsonBykey(obj, "price");
			alitrade_no = JsonUtil.parseJsonBykey(obj, "orderNumber");
			alititle = JsonUtil.parseJsonBykey(obj, "name");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ("alipay".equals(channel)) {
			invoke("goAlipay", new Class[] { String.class, String.class, String.class, Map.class, OrderPayCallBack.class }, alititle,
					aliprice, alitrade_no, null, new OrderPayCallBack() {

						@Override
						public void paySuccessListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_success), 102);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "success"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void payFailListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_fail), 101);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void payCancleListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_cancel), 100);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		} else if ("weixin".equals(channel)) {
			invoke("goWeiXinPay", new Class[] { String.class, String.class, String.class, Map.class, OrderPayCallBack.class }, alititle,
					aliprice, alitrade_no, null, new OrderPayCallBack() {

						@Override
						public void paySuccessListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_success), 102);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "success"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void payFailListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_fail), 101);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void payCancleListener() {
							CustomToast.showToast(mActivity, mContext.getString(R.string.web_pay_cancel), 100);
							try {
								JSONObject obj = new JSONObject(params);
								goPayCallBack(JsonUtil.parseJsonBykey(obj, "error"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}

	}

	private void goPayCallBack(String url) {
		// An empty URL means the page gave no follow-up, so nothing opens.
		if (Util.isEmpty(url)) {
			return;
		}
		Go2Util.goTo(mContext, "", url, "", null);
	}

	public void goWxPay(String param) {
		WXPayUtil wxHandler = new WXPayUtil(mContext);
		wxHandler.goWXPay(param);
	}

	/**
	 * A true argument shows the action bar, and false hides it with GONE so it takes no layout
	 * space.
	 */
	public void hideTopView(boolean isShow) {
		Util.setVisibility(actionBar, isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Enables sharing and overwrites each share field only with a non-empty argument, so an empty
	 * brief keeps the earlier share_content. It then parses currentUrl again, so share parameters
	 * in the URL take precedence over these values.
	 */
	public void showShareBtn(String title, String brief, String content_url, String imgUrl) {
		hideShare = false;
		share_title = TextUtils.isEmpty(title) ? share_title : title;
		share_content = TextUtils.isEmpty(brief) ? share_content : brief;
		share_content_url = TextUtils.isEmpty(content_url) ? share_content_url : content_url;
		share_imgurl = TextUtils.isEmpty(imgUrl) ? share_imgurl : imgUrl;

		updateShareData(currentUrl);
	}

	/**
	 * Records the URL as currentUrl. When the URL holds any hgWebShare parameter or
	 * showOutlinkMenu=1, sharing by URL is enabled and each non-empty parameter value is copied
	 * into its share field; title and brief are URL-decoded, while the image and content URLs are
	 * kept as they are. An empty URL changes nothing.
	 */
	public void updateShareData(String _currentUrl) {
		if (!TextUtils.isEmpty(_currentUrl)) {
			currentUrl = _currentUrl;
			if (!currentUrl.contains("hgWebShareTitle=") && !currentUrl.contains("hgWebShareBrief=") && !currentUrl.contains("hgWebShareImgUrl=")
					&& !currentUrl.contains("hgWebShareContentUrl=") && !currentUrl.contains("showOutlinkMenu=1")) {
				hideShareByUrl = true;// url签名隐藏分享
			} else {
				hideShareByUrl = false;
				// The trailing & lets the lazy patterns also end the last parameter: for
				// "...?hgWebShareTitle=Hi%20there" the match is "Hi%20there", which decodes to "Hi
				// there".
				String currentUrl = _currentUrl + "&";
				Pattern p = Pattern.compile("hgWebShareTitle=(.*?)&");
				Matcher m = p.matcher(currentUrl);
				if (m.find() && !TextUtils.isEmpty(m.group(1))) {
					try {
						// 给分享链接decode
						share_title = URLDecoder.decode(m.group(1), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// If decoding fails, the raw matched text is kept.
						share_title = m.group(1);
					}
				}
				Pattern p1 = Pattern.compile("hgWebShareBrief=(.*?)&");
				Matcher m1 = p1.matcher(currentUrl);
				if (m1.find() && !TextUtils.isEmpty(m1.group(1))) {
					try {
						// 给分享链接decode
						share_content = URLDecoder.decode(m1.group(1), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						share_content = m1.group(1);
					}
				}
				Pattern p2 = Pattern.compile("hgWebShareImgUrl=(.*?)&");
				Matcher m2 = p2.matcher(currentUrl);
				if (m2.find() && !TextUtils.isEmpty(m2.group(1))) {
					share_imgurl = m2.group(1);
				}
				Pattern p3 = Pattern.compile("hgWebShareContentUrl=(.*?)&");
				Matcher m3 = p3.matcher(currentUrl);
				if (m3.find() && !TextUtils.isEmpty(m3.group(1))) {
					share_content_url = m3.group(1);
				}
			}
		}
	}

	/**
	 * 增加快捷方式字段参数
	 */
	public String quick_title;
	public String quick_link;
	public String quick_logo;
	/**
	 * Starts OutLinkMenuActivity for CHANGESIZE_RESULTCODE with the given share data. Sharing is
	 * hidden only when the caller asks for it and the URL has no share parameters. The shortcut
	 * extras are added only when QuickCreateHandler has set all three values.
	 */
	public void goShare(String title, String brief, String content_url, String imgUrl, boolean _hideShare) {
		Intent intent = new Intent(mActivity, OutLinkMenuActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", brief);
		intent.putExtra("pic_url", imgUrl);
		intent.putExtra("content_url", content_url);
		intent.putExtra("hide_share", _hideShare && hideShareByUrl);
		if(!TextUtils.isEmpty(quick_title) && !TextUtils.isEmpty(quick_link) & !TextUtils.isEmpty(quick_logo)){
			intent.putExtra("quick_title", quick_title);
			intent.putExtra("quick_link", quick_link);
			intent.putExtra("quick_logo", quick_logo);
		}
		mFragment.startActivityForResultByChild(intent, CHANGESIZE_RESULTCODE);
	}

	public void openImage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// Opens the ImageViewer module under this sign, with the image URL in the bundle.
		Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
	}

	/**
	 * Single entry point for both page loads and injected scripts, and each call sends the app's
	 * request headers. Non-script URLs, and null, update the share state, and the first of them
	 * becomes pageUrl, which UserInfoHandler checks the current page against.
	 */
	public void loadUrl(String url) {
		if (url == null || !url.startsWith("javascript:")) {
			updateShareData(url);
			if (pageUrl == null) {
				pageUrl = url;
			}
		}
		mWebView.loadUrl(url, Util.getRequestHeader(mContext));

	}

	/**
	 * Calls the named method on the BeeCloudUtil instance for the activity. It returns null in
	 * every case and logs only the exception message when the call fails.
	 */
	public Object invoke(String methodName, Class<?>[] types, Object... args) {
		try {
			Class<?> clazz = Class.forName("com.zenbefen.android.factory.util.pay.BeeCloudUtil");
			Method method = clazz.getMethod("getInstance", Activity.class);
			Object instance = method.invoke(null, mActivity);
			Method method1 = clazz.getMethod(methodName, types);
			method1.invoke(instance, args);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}

	/**
	 * Answers "{}" when no user token exists or Util.isSameHost rejects the current URL against
	 * pageUrl. Otherwise it returns {"userInfo":{...}} with name, avatar, id, token, mobile and
	 * m2ouid, which joins the app name to the user id, so "shop" and id 42 give "shop42".
	 */
	class UserInfoHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !Util.isSameHost(mWebView.getUrl(), pageUrl)) {
				function.onCallBack("{}");
			} else {
				Map<String, String> map = new HashMap<String, String>();
				map.put("username", Variable.SETTING_USER_NAME);
				map.put("picurl", Variable.SETTING_USER_AVATAR);
				map.put("userid", Variable.SETTING_USER_ID);
				map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
				map.put("telephone", Variable.SETTING_USER_MOBILE);
				map.put("m2ouid", getAppName() + Variable.SETTING_USER_ID);
				String userinfo = "{\"userInfo\":" + BaseJsonUtil.map2json(map) + "}";
				function.onCallBack(userinfo);
			}
		}

	}

	/**
	 * Waits for a location attempt before it answers, so the reply is asynchronous. On success it
	 * sends device info built from the stored Variable.LAT and Variable.LNG rather than the
	 * location argument; on failure it sends device info with a failure note.
	 */
	class SystemInfoHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			LocationUtil.getLocation(mContext, new CurrentLocationListener() {
				@Override
				public void onReceiveLocationFail() {
					String info = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, "get location failure") + "}";
					function.onCallBack(info);
				}

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					try {
						String info = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
						function.onCallBack(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * Opens the innerLink value through Go2Util; JSON that fails to parse is printed and ignored.
	 */
	class GoToLinkHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String param = JsonUtil.parseJsonBykey(obj, "innerLink");
					Go2Util.goTo(mContext, null, param, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Starts login only when no token exists, and reloads the current page after success so that
	 * it sees the new session. A signed-in user gets neither an action nor a reply.
	 */
	class GoLoginHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						loadUrl(mWebView.getUrl());
					}
				});
			}
		}

	}

	/**
	 * Shows a dialog with the number; only the second button's listener places the call, with
	 * ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	class MakeTelephoneHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					final String tel = JsonUtil.parseJsonBykey(obj, "tel");
					CustomDialog dialog = new CustomDialog(mContext);
					dialog.show(mContext.getString(R.string.web_dial_tel), tel,
							new String[] { mContext.getString(R.string.web_cancel), mContext.getString(R.string.web_dial) }, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
									mActivity.startActivity(dialIntent);
								}
							}, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * After a location attempt, replies with latitude and longitude from Variable, or with both as
	 * empty strings when it fails.
	 */
	class GetLocationHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			LocationUtil.getLocation(mContext, new CurrentLocationListener() {
				@Override
				public void onReceiveLocationFail() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("latitude", "");
					map.put("longitude", "");
					function.onCallBack(BaseJsonUtil.map2json(map));
				}

				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("latitude", Variable.LAT);
					map.put("longitude", Variable.LNG);
					function.onCallBack(BaseJsonUtil.map2json(map));
				}
			});
		}
	}

	/**
	 * Passes the mailto value to Util.sendEmail with no subject or body.
	 */
	class SendMailHandler implements BridgeHandler {
		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String mail = JsonUtil.parseJsonBykey(obj, "mailto");
					Util.sendEmail(mContext, mail, null, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the sms value to Util.sendMsg; empty data is ignored.
	 */
	class SendSMSHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String sms = JsonUtil.parseJsonBykey(obj, "sms");
					Util.sendMsg(mContext, sms, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * A signed-out user goes to login, and the page then reloads; a signed-in user opens the user
	 * center for this sign.
	 */
	class GoUCenterHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
					@Override
					public void onLoginSuccess(Context mContext) {
						loadUrl(mWebView.getUrl());
					}
				});
			} else {
				Go2Util.goUserCenterActivity(mContext, Util.isEmpty(sign) ? "sign" : sign);
			}
		}

	}

	/**
	 * Steps back in the WebView history. With no history left, it finishes the activity only when
	 * that activity is a WebActivity, so other hosts stay open.
	 */
	class GoBackHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				if (mActivity instanceof WebActivity) {
					mActivity.finish();
				}
			}
		}

	}

	/**
	 * Requires the activity to implement HomeEvent; otherwise the ClassCastException is printed
	 * and nothing happens.
	 */
	class GoRootHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				((HomeEvent) mActivity).toHome();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Uses the "params" string as the order id for aliPayInvoke.
	 */
	class AppALiPayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String params = JsonUtil.parseJsonBykey(obj, "params");
					aliPayInvoke(params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Passes the "params" string unchanged to WXPayUtil through goWxPay.
	 */
	class AppWXPayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String param = JsonUtil.parseJsonBykey(obj, "params");
					goWxPay(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Passes the "params" string as the serial number to the reflected goUnionpay.
	 */
	class AppUnionHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String params = JsonUtil.parseJsonBykey(obj, "params");
					unionPayInvoke( params );
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Copies name, address, lat and lng into the bundle for the DiscountDetailMap module; the
	 * coordinates stay strings.
	 */
	class GoMapHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					Bundle bundle = new Bundle();
					bundle.putString("name", JsonUtil.parseJsonBykey(obj, "name"));
					bundle.putString("address", JsonUtil.parseJsonBykey(obj, "address"));
					bundle.putString("lat", JsonUtil.parseJsonBykey(obj, "lat"));
					bundle.putString("lng", JsonUtil.parseJsonBykey(obj, "lng"));
					Go2Util.goTo(mContext, Go2Util.join(sign, "DiscountDetailMap", null), "", "",bundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Requires a non-empty title and contentURL, and passes false for hiding, so the menu shows
	 * sharing whatever the URL holds.
	 */
	class GoShareHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				try {
					JSONObject obj = new JSONObject(data);
					String title = JsonUtil.parseJsonBykey(obj, "title");
					String content_url = JsonUtil.parseJsonBykey(obj, "contentURL");
					String brief = JsonUtil.parseJsonBykey(obj, "brief");
					String imgUrl = JsonUtil.parseJsonBykey(obj, "imageLink");
					if (!Util.isEmpty(title) && !Util.isEmpty(content_url)) {
						goShare(title, brief, content_url, imgUrl, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Replies "true" or "false" for whether packageName is installed, and opens that app with
	 * mainActivity and params when it is.
	 */
	class OpenAppHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String packageName = JsonUtil.parseJsonBykey(obj, "packageName");
				String mainActivity = JsonUtil.parseJsonBykey(obj, "mainActivity");
				String params = JsonUtil.parseJsonBykey(obj, "params");
				boolean isInstalled = Util.getAppState(packageName, mContext);
				if (isInstalled) {
					if (TextUtils.isEmpty(packageName)) {
						return;
					}
					Util.openApp(mContext, packageName, mainActivity, params);
				}
				function.onCallBack(isInstalled + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * An isShow of "1" shows the bar; any other value, or a missing key, hides it.
	 */
	class HideTopViewAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String isShow = JsonUtil.parseJsonBykey(obj, "isShow");
				hideTopView(TextUtils.equals("1", isShow));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Unlike shareTo, accepts empty fields; only the non-empty ones replace the stored share data.
	 */
	class ShowShareBtnAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String title = JsonUtil.parseJsonBykey(obj, "title");
				String content_url = JsonUtil.parseJsonBykey(obj, "contentURL");
				String brief = JsonUtil.parseJsonBykey(obj, "brief");
				String imgUrl = JsonUtil.parseJsonBykey(obj, "imageLink");
				showShareBtn(title, brief, content_url, imgUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens the image from the "url" key in the image viewer through openImage.
	 */
	class ClickImageAction implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				String url = JsonUtil.parseJsonBykey(jsonObject, "url");
				openImage(url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens the VideoPlayer module under the fixed "video" sign rather than this page's sign,
	 * passing the play URL and title.
	 */
	class FullScreenPlayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			try {
				JSONObject obj = new JSONObject(data);
				String url = JsonUtil.parseJsonBykey(obj, "playURL");
				String title = JsonUtil.parseJsonBykey(obj, "playTitle");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", title);
				Go2Util.goTo(mContext, Go2Util.join("video", "VideoPlayer", null), null, null, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Passes the whole JSON string to bcAliPayInvoke, which parses it again.
	 */
	class AppBCPayHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (!TextUtils.isEmpty(data)) {
				bcAliPayInvoke(data);
			}
		}

	}

	/**
	 * Clears the WebView back stack at once and sets the flag that isClearHistory exposes.
	 */
	class ClearHistoryHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (mWebView != null) {
				setClearHistory(true);
				mWebView.clearHistory();
			}
		}

	}

	/**
	 * Ignores the data and sends currentUrl to the reflected PayApi.
	 */
	class PayHandle implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			pay();
		}

	}
	
	/**
	 * Returns, as a JSON object, the same headers that loadUrl attaches to every load.
	 */
	class GetRequestHeaderHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			Map<String, String> map = Util.getRequestHeader(mContext);
			function.onCallBack(BaseJsonUtil.map2json(map));
		}

	}
	
	/**
	 * Switches the view to a hardware layer, replacing a software layer that loadVideoJs may have
	 * set.
	 */
	class OpenHardwareSpeedHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			if (mWebView != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		}

	}

	/**
	 * Signs the user out locally. It deletes stored UserBean rows, resets the message flags in
	 * preferences, clears the third-party session that matches SETTING_USER_TYPE, and logs out of
	 * the Youzan SDK when present. It then blanks the user globals, so later getUserInfo calls
	 * answer "{}".
	 */
	class LogoutHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {
			// 清数据库
			fdb.deleteByWhere(UserBean.class, null);
			mSharedPreferenceService.put("MSGNUM", 0);
			mSharedPreferenceService.put("MSGCHECKED", true);
			mSharedPreferenceService.put("ISFIRSTIN", true);
			mSharedPreferenceService.put("READALL", true);

			// 清其他第三方数据
			if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "sina".equals(Variable.SETTING_USER_TYPE)) {
				AccessTokenKeeper.clear(mContext);
			} else if (!TextUtils.isEmpty(Variable.SETTING_USER_TYPE) && "tencent".equals(Variable.SETTING_USER_TYPE)) {
				com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
			} else if (TextUtils.equals("qq", Variable.SETTING_USER_TYPE)) {
				QQAuth mQQAuth = QQAuth.createInstance(Variable.TENCENT_ZONE_APP_ID, mContext);
				if (mQQAuth != null && mQQAuth.isSessionValid()) {
					mQQAuth.logout(mContext);
				}
			}
			// Reflection lets a build without the Youzan SDK skip this step silently.
			try {
				Class<?> clazz = Class.forName("com.youzan.sdk.YouzanSDK");
				Method method = clazz.getMethod("userLogout", Context.class);
				method.invoke(null, mContext);
			} catch (Exception e) {
			}
			Variable.SETTING_USER_NAME = "";
			Variable.SETTING_USER_TOKEN = "";
			Variable.SETTING_USER_ID = "";
			Variable.SETTING_USER_MOBILE = "";
			Variable.SETTING_USER_AVATAR = "";
			Variable.SETTING_USER_TYPE = "";
			Variable.IS_EXIST_PASSWORD = "";
			// The toast reports success even when some of the clearing steps above failed
			// silently.
			CustomToast.showToast(mContext, mContext.getString(R.string.web_exit_success), 0);
		}

	}
	
	/**
	 * Stores the shortcut title, link and logo for the next goShare; a later call replaces all
	 * three, even with empty values.
	 */
	class QuickCreateHandler implements BridgeHandler {

		@Override
		public void handler(String data, CallBackFunction function) {

			try {
				JSONObject obj = new JSONObject(data);
				quick_title = JsonUtil.parseJsonBykey(obj, "mTitle");
				quick_link = JsonUtil.parseJsonBykey(obj, "mLink");
				quick_logo = JsonUtil.parseJsonBykey(obj, "mLogo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Chrome client for the view. It grants geolocation, shows page alerts as native dialogs,
	 * drives the progress bar and can copy page titles into the action bar.
	 */
	public class GeoClient extends YouzanChromeClient{

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
			// Grants the origin without retaining the grant (retain false), so each new prompt is
			// answered the same way again.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, final String message,final JsResult result) {
			// The dialog cannot be cancelled, so the page's alert stays blocked until the button
			// confirms the JsResult; returning true tells the WebView that the alert was handled
			// here.
			super.onJsAlert(view, url, message, result);
			AlertDialog.Builder b2 = new AlertDialog.Builder(mActivity)
					.setTitle(mContext.getString(R.string.web_tips)).setMessage(message)
					.setPositiveButton(mContext.getString(R.string.web_knowed),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									result.confirm();
								}
							});
			b2.setCancelable(false);
			b2.create();
			b2.show();
			return true;
		};
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar is shown on every update and hidden at 100, so a progress of 35 keeps it
			// visible with a 35 percent fill.
			progressBar.setProgress(newProgress);
			progressBar.setVisibility(View.VISIBLE);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles are copied only when showWebTitle is on, the title is non-empty and this view
			// is not the menu-left web fragment.
			if (showWebTitle && !TextUtils.isEmpty(title) && !isMenuFramLeftWebFragment) {
				actionBar.setTitle(title);
			}
		}

	}

	/**
	 * Adds the API 21 file chooser hook and routes it to openFileChooserImplForAndroid5; returning
	 * true means the result must later reach handlResuleDataBySystem.
	 */
	public class GeoClient2 extends GeoClient{

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			openFileChooserImplForAndroid5(filePathCallback);
			return true;
		}

	}
	/**
	 * Passes each download URL to any app that can view it, instead of downloading inside the
	 * WebView; an exception, such as no matching app, is swallowed.
	 */
	public class MyDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

}
