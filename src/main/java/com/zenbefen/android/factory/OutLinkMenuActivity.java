/*
 * Shows a bottom menu for an external web page, with a row of page actions (open in browser, copy
 * link, refresh, and a shortcut when a title is given) and a row of share platforms. onCreate
 * reads the page's title, text, link, picture URL and shortcut data from the launching intent,
 * getDatas builds the item lists, initViews inflates one item per entry, and setListener wires the
 * fixed buttons. Each item image gets an id: share platforms use their list index and actions use
 * the platform count plus their index, so one ImageViewListener tells them apart by that count.
 * Results go back through setResult code 2, either bare for refresh or with a "textsize" extra.
 * onNewIntent passes a Weibo callback intent to the share handler when the last chosen platform
 * was Weibo.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ShortCutUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.utils.IShare;
import com.zenbefen.android.factory.utils.share.ShareUtils;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.web.R;
import com.zenbefen.android.factory.widget.CustomToast;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 /** 
 * 外链的菜单模块 
 */
 @SuppressLint("InflateParams")
public class OutLinkMenuActivity extends BaseActivity {
	/**
	 * share_layout holds the share row, which is shown only when the caller passes hide_share as
	 * false.
	 */
	private LinearLayout mPopLayout,share_layout;
	private Button mMenuButtonCancel;
	private LinearLayout mOutlinkMenuHorizontalItemLayout;
	private LinearLayout mOutlinkshareHorizontalItemLayout;
	/**
	 * menu_list and menu_bit are parallel lists: initViews reads entry i of both together, so
	 * getDatas must add to them in pairs.
	 */
	private List<String> menu_list = new ArrayList<String>();
	private List<Bitmap> menu_bit = new ArrayList<Bitmap>();
	private Context mContext;
	/**
	 * The share picture loaded from img_url in onCreate. When it is non-null, each share sends it
	 * as PNG bytes.
	 */
	Bitmap bitmap;
	/**
	 * Every item takes a fifth of Variable.WIDTH, so five items fill a row; with WIDTH 1080, each
	 * item is 216 pixels wide.
	 */
	LinearLayout.LayoutParams params;
	private ImageView mChangeSizeSmall;
	private ImageView mChangeSizeNormal;
	private ImageView mChangeSizeLarge;
	private LinearLayout mChangeSizeLayout;
	public String quick_link;
	public String quick_logo;
	public String quick_title;
	private SsoHandler mSsoHandler;
	/**
	 * The last platform chosen, kept so that onNewIntent can route a Weibo result back to it.
	 */
	private IShare share;
	private WbShareHandler shareHandler;
	private ArrayList<IShare> sharePlatsList = null;
	protected String content = "";
	protected String content_url = "";
	protected String img_url = "";
	protected String title = "";
	/**
	 * Defaults to true, so the share row stays hidden unless the intent asks for it.
	 */
	private boolean hide_share = true;
	
	/**
	 * Icon table handed to each platform's getIcon in initViews to pick its drawable.
	 */
	Map<String, Integer> map = new HashMap<String, Integer>() {
		{
			put(SharePlatform.SHARE_SINA, R.drawable.outlink_share_icon_sina);
			put(SharePlatform.SHARE_TENXUN, R.drawable.outlink_share_icon_tencent);
			put(SharePlatform.SHARE_MESSAGE, R.drawable.outlink_share_icon_message);
			put(SharePlatform.SHARE_EMAIL, R.drawable.outlink_share_icon_email);
			put(SharePlatform.SHARE_QQ, R.drawable.outlink_share_icon_qq);
			put(SharePlatform.SHARE_QQZONE, R.drawable.outlink_share_icon_qzone);
			put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.outlink_share_icon_wechat);
			put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.outlink_share_icon_wechatmoments);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.outlink_menu_layout);
		content = getIntent().getStringExtra("content");
		content_url = getIntent().getStringExtra("content_url");
		img_url = getIntent().getStringExtra("pic_url");
		title = getIntent().getStringExtra("title");
		params = new LinearLayout.LayoutParams(Variable.WIDTH / 5, LinearLayout.LayoutParams.WRAP_CONTENT); 
		hide_share = getIntent().getBooleanExtra("hide_share", true);
		quick_link = getIntent().getStringExtra("quick_link");
		quick_logo = getIntent().getStringExtra("quick_logo");
		quick_title = getIntent().getStringExtra("quick_title");
		
		// getDatas must run after quick_title is read, since that decides whether the shortcut
		// entry exists. It must also run before initViews, which needs both lists and
		// sharePlatsList.
		getDatas();
		initViews();
		// This may give null, in which case shares go out without picture bytes.
		bitmap = ShareUtils.displayImg(this, img_url, null);
		setListener();
	}
	
	private void setListener() {
		mMenuButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The size buttons do not finish the activity. Each tap replaces the pending result, so
		// the last size tapped is what the caller receives.
		mChangeSizeSmall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("textsize", 1);
				intent.putExtra("extra", bundle);
				// Refresh also returns code 2 but with no data, so only the "extra" bundle marks a
				// size change.
				setResult(2, intent);
			}
		});

		mChangeSizeNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("textsize", 2);
				intent.putExtra("extra", bundle);
				setResult(2, intent);
			}
		});

		mChangeSizeLarge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("textsize", 3);
				intent.putExtra("extra", bundle);
				setResult(2, intent);
			}
		});
	}

	private void getDatas() {
		// The order fixes each action's position: 0 is browser, 1 is copy, 2 is refresh and 3 is
		// shortcut. These match the switch cases in ImageViewListener.
		menu_list.add(getString(R.string.web_open_by_brower));
		menu_list.add(getString(R.string.web_copy_link));
		menu_list.add(getString(R.string.web_refresh));
		
		menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_openurl));
		menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_copyurl));
		menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_refresh));

		// The shortcut entry is added only for a non-null, non-empty quick_title.
		if (!TextUtils.isEmpty(quick_title)) {
			menu_list.add(getString(R.string.web_quick_create));
			menu_bit.add(Util.getBitMapFromResource(mContext, R.drawable.outlink_menu_function_shortcut));
		}

		// Must be set before initViews, because action ids are offset by its size.
		sharePlatsList = ShareUtils.getSharePlats((Activity) mContext);
	}

	private void initViews() {
		setFullScreen();
		mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
		mChangeSizeLayout = (LinearLayout) findViewById(R.id.pop_changesize_layout);
		// The menu opens on the main panel; the size panel is shown only by switch case 4.
		mPopLayout.setVisibility(View.VISIBLE);
		mChangeSizeLayout.setVisibility(View.GONE);

		mOutlinkMenuHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_menu_horizontal_item_layout);
		mOutlinkshareHorizontalItemLayout = (LinearLayout) findViewById(R.id.outlink_share_horizontal_item_layout);

		mMenuButtonCancel = (Button) findViewById(R.id.menu_button_cancel);
		mChangeSizeSmall = (ImageView) findViewById(R.id.changesize_small);
		mChangeSizeNormal = (ImageView) findViewById(R.id.changesize_normal);
		mChangeSizeLarge = (ImageView) findViewById(R.id.changesize_large);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		Util.setVisibility(share_layout, hide_share ? View.GONE : View.VISIBLE);
		
		// Clearing first keeps a repeated build from duplicating items.
		if (mOutlinkMenuHorizontalItemLayout.getChildCount() > 0) {
			mOutlinkMenuHorizontalItemLayout.removeAllViews();
		}
		
		for (int i = 0; i < menu_list.size(); i++) {

			LinearLayout menuhorItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.outlink_menu_layout_shareitem, null);
			menuhorItemLayout.setLayoutParams(params);
			TextView shareitem_text = (TextView) menuhorItemLayout.findViewById(R.id.shareitem_text);
			ImageView shareitem_image = (ImageView) menuhorItemLayout.findViewById(R.id.shareitem_image);
			
			shareitem_image.setImageBitmap(menu_bit.get(i));
			shareitem_text.setText(menu_list.get(i));

			mOutlinkMenuHorizontalItemLayout.addView(menuhorItemLayout);
			// With 8 platforms, copy link (i = 1) gets id 9, and the listener maps 9 - 8 = 1 to
			// the copy case.
			shareitem_image.setId(sharePlatsList.size()+i);
			shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image));
		}

		if (mOutlinkshareHorizontalItemLayout.getChildCount() > 0) {
			mOutlinkshareHorizontalItemLayout.removeAllViews();
		}

		for (int i = 0; i < sharePlatsList.size(); i++) {
			
			LinearLayout horItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.outlink_menu_layout_shareitem, null);
			horItemLayout.setLayoutParams(params);
			TextView shareitem_text = (TextView) horItemLayout.findViewById(R.id.shareitem_text);
			ImageView shareitem_image = (ImageView) horItemLayout.findViewById(R.id.shareitem_image);
			
			shareitem_image.setImageBitmap(Util.getBitMapFromResource(mContext, sharePlatsList.get(i).getIcon(map)));
			shareitem_text.setText(sharePlatsList.get(i).getName());
			
			mOutlinkshareHorizontalItemLayout.addView(horItemLayout);
			// Share ids run from 0 to size - 1, below every action id.
			shareitem_image.setId(i);
			shareitem_image.setOnClickListener(new ImageViewListener(shareitem_image));
		}
	}

	/**
	 * Swipe gestures do nothing here; only goBack closes the menu.
	 */
	@Override
	public void left2Right() {

	}

	@Override
	public void right2Left() {

	}

	@Override
	public void goBack() {
		finish();
	}

	@SuppressWarnings("deprecation")
	private void setFullScreen() {
		WindowManager manager = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		// Only the width is changed, to the full screen width; the height is left as the layout
		// sets it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = metrics.widthPixels;
		getWindow().setAttributes(lp);
	}

	/**
	 * Listener for ImageView 分享点击监听
	 * 
	 * @ClassName: ImageViewListener
	 * 
	 */
	class ImageViewListener implements View.OnClickListener {
		/**
		 * The listener reads the id of the view it was built for, not the clicked view passed in.
		 */
		private ImageView imgaview = null;

		private ImageViewListener(ImageView imgaview) {
			this.imgaview = imgaview;
		}

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			// An id below the platform count is a share target.
			if(imgaview.getId() < sharePlatsList.size()){
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("content_url", content_url);
				bundle.putString("pic_url", img_url);
				// The chosen platform is remembered in share so that onNewIntent can deliver a
				// Weibo result to it.
				share = sharePlatsList.get(imgaview.getId());

				if(bitmap != null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					//将位图信息压缩到指定的输出流中  
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					//指定的位图信息转化成字节数组在存储  
			        byte[] bitmapByte = baos.toByteArray();
			        // The compressed picture is stored under the "bitmap" key. PNG is lossless, so
			        // the quality of 100 does not change the bytes.
			        bundle.putByteArray("bitmap", bitmapByte);
				}
				
				ShareUtils.startShare(OutLinkMenuActivity.this,sign, share, bundle, null);
			}else{
				// Subtracting the platform count turns the id back into the action's index in
				// menu_list.
				switch (imgaview.getId()-sharePlatsList.size()) {
				case 0:
					Intent intent = new Intent();
					// A VIEW intent with the link lets the system choose an app to open it, after
					// which the menu closes.
					intent.setAction("android.intent.action.VIEW");
					// content_url is the share link, or the page's own address when the page gives none.
					Uri currentUrl = Uri.parse(content_url);
					intent.setData(currentUrl);
					startActivity(intent);
					finish();
					break;
				case 1:
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies content_url as plain text, shows a confirmation toast and closes the
					// menu.
					ClipData clip = ClipData.newPlainText("simple text", content_url);
					cmb.setPrimaryClip(clip);
					CustomToast.showToast(mContext, getString(R.string.web_copylink_success), 0);
					finish();
					break;
				case 2:
					// Refresh returns code 2 with no intent data.
					setResult(2);
					finish();
					break;
				case 3:
					// The shortcut launches WebActivity with ACTION_MAIN, carrying quick_link as
					// "shortcut_url". ShortCutUtil labels it with quick_title and quick_logo.
					Intent shortCutIntent = new Intent(mContext, WebActivity.class);
					shortCutIntent.setAction(Intent.ACTION_MAIN);
					shortCutIntent.putExtra("shortcut_url", quick_link);
					ShortCutUtil.createShortCut(mContext, shortCutIntent,quick_title, quick_logo);
					finish();
					break;
				case 4:
					// 字体切换，调字体
					mPopLayout.setVisibility(View.GONE);
					mChangeSizeLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A Weibo share result arrives here as a new intent. It is handed on only when SinaWeibo
		// has a handler and the last platform chosen was Weibo; the instanceof check guards the
		// cast.
		shareHandler = SinaWeibo.getShareHandler();
		if (shareHandler != null && share != null && share instanceof SinaWeibo) {
			shareHandler.doResultIntent(intent, (SinaWeibo) share);
		}
	}
}
