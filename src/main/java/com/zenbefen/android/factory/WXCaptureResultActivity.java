/*
 * Shows the result of a barcode scan by filling the base class's hooks for URL, Wi-Fi, product,
 * plain text and contact results. initCaptureResultViews themes the header. initData or
 * setUrlLayoutDate can pass the scanned data straight to navigation and finish without showing
 * anything. Links are tried in order: an out-link key split on '#', then a hoge_outLink: prefix,
 * then an in-app web activity found by reflection, falling back to a system ACTION_VIEW intent.
 * The scanned string is kept in the inherited oriData field, and type-specific values in mBundle.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureResultActivity;
import com.google.zxing.client.android.LocaleManager;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.scan.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class WXCaptureResultActivity extends CaptureResultActivity implements HogeActionBar.OnMenuClickListener {
	RelativeLayout view;

	@SuppressLint("InflateParams") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout becomes the content view before super.onCreate runs, so it is already in
		// place during the base class's setup.
		view = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.ewm_capture_result, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initCaptureResultViews() {
		super.initCaptureResultViews();

		TextView titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText("扫描结果");
		// Colors come from the template map, with white as the default; the header background then
		// gets the shared action bar alpha.
		titleTv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.header_layout);	
		layout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "navBarBackground", "#ffffff"));
		layout.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
}

	@Override
	protected void setUrlLayoutDate(View view) {
		// replace removes every "url:" occurrence, not just the prefix; for example,
		// "url:example.com" becomes "example.com". The activity then finishes, so a URL result is
		// opened and never displayed.
		if(oriData.startsWith("url:")){
			oriData = oriData.replace("url:","");
		}
		openWebUrlAction(oriData);
		finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		try {
			// Data containing the hoge_outLink: marker is forwarded as an out-link and the
			// activity finishes. If the marker has no // after it, the string is passed on
			// unchanged.
			if (!TextUtils.isEmpty(oriData) && oriData.contains("hoge_outLink:")) {
				String outlink = oriData.replace("hoge_outLink://", "");
				Go2Util.goTo(mContext, "", outlink, "", null);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void webSearch(String query) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra("query", query);
		launchIntent(intent);
	}

	@Override
	protected void openProductSearch(String upc) {
		String url = "http://www.google." + LocaleManager.getProductSearchCountryTLD() + 
				"/m/products?q=" + upc + "&source=zxing";
		
		try {
			// Prefers the app's own web activity, resolved by name through reflection, with the
			// URL in an "extra" bundle. If the class is null nothing is launched; only an
			// exception falls back to the system viewer.
			Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("Web"));
			if(clazz != null){
				Intent it = new Intent(this, clazz);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);		
				it.putExtra("extra", bundle);
				launchIntent(it);
			}
		} catch (Exception e) {
			Uri uri = Uri.parse(url);
			launchIntent(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	@SuppressLint("InflateParams") @Override
	protected void setWifiLayoutDate(View view) {
		LinearLayout wifi = (LinearLayout)view.findViewById(R.id.ewm_capture_result_wifi_container);
		final String ssid = mBundle.getString("ssid");
		final String networkEncryption = mBundle.getString("networkEncryption");
		final String password = mBundle.getString("password");
		
		// Each value is wrapped in a grey font tag and parsed as HTML; a null value is
		// concatenated as the text null.
		TextView tv1 =(TextView)mInflater.inflate(R.layout.ewm_capture_result_addressbook_list_item, null);
		tv1.setText(Html.fromHtml("SSID："+"<font color=#808080>" + ssid+ "</font>"));
		tv1.setBackgroundResource(R.drawable.card_list_item_selected_bg);
		
		TextView tv2 =(TextView)mInflater.inflate(R.layout.ewm_capture_result_addressbook_list_item,null);
		tv2.setText(Html.fromHtml("密码："+"<font color=#808080>" + password + "</font>"));
		tv2.setBackgroundResource(R.drawable.card_list_item_selected_bg);
		
		TextView tv3 =(TextView)mInflater.inflate(R.layout.ewm_capture_result_addressbook_list_item,null);
		tv3.setText(Html.fromHtml("加密类型："+"<font color=#FF6347>" + networkEncryption + "</font>"));
		tv3.setBackgroundResource(R.drawable.card_list_item_selected_bg);
		
		// Thin 1 px dividers go between rows, and a thicker, darker 2 px line closes the block,
		// matching the contact list.
		TextView h1= Util.getNewTextView(mContext);
		h1.setHeight(1);
		h1.setBackgroundColor(Color.parseColor("#dddddd"));	
		TextView h2= Util.getNewTextView(mContext);
		h2.setHeight(1);
		h2.setBackgroundColor(Color.parseColor("#dddddd"));
		TextView h3= Util.getNewTextView(mContext);
		h3.setHeight(2);
		h3.setBackgroundColor(Color.parseColor("#cbcbcb"));

		wifi.addView(tv1);
		wifi.addView(h1);
		wifi.addView(tv2);
		wifi.addView(h2);
		wifi.addView(tv3);
		wifi.addView(h3);
		// The connect button is wired to wifiConnect and then hidden with GONE.
		findViewById(R.id.wifi_connect_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wifiConnect(ssid, networkEncryption, password);
			}
		});
		findViewById(R.id.wifi_connect_btn).setVisibility(View.GONE);
	}
	
	@Override
	protected void setProductLayoutDate(View view) {
		final String productId = mBundle.getString("NormalizedProductID");
		TextView tv = (TextView)view.findViewById(R.id.addressbook_text);
		tv.setText(Html.fromHtml("条形码："+"<u><font color=#808080>" + productId + "</font></u>"));
		tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
		// Both buttons search by the normalized product ID, one through a system web search and
		// one through the product search URL.
		findViewById(R.id.search_in_web_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webSearch(productId);
			}
		});
		findViewById(R.id.search_product_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openProductSearch(productId);
			}
		});
	}

	@Override
	protected void setTextLayoutDate(View view) {
		TextView tv = (TextView)view.findViewById(R.id.addressbook_text);
		tv.setText(Html.fromHtml("<u><font color=#808080>" + oriData + "</font></u>"));
		tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
		// For plain text, the two product-search buttons are reused as SMS and email share
		// buttons, both in the theme's main color.
		Button btn1 = (Button) findViewById(R.id.search_in_web_btn);
		Button btn2 = (Button) findViewById(R.id.search_product_btn);
		btn2.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));

		btn1.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));
		btn1.setText("短信分享");
		btn2.setText("邮件分享");

		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from sending is printed and otherwise ignored.
				try {
					sendMsg("", oriData);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				try {
					sendEmail("", oriData);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void setAddressBookLayoutDate(View view) {
		// names must be non-null with at least one entry, since names[0] is read without a check;
		// the other fields are passed on as read.
		final String[] names = mBundle.getStringArray("names");
		String 	 pronunciation = mBundle.getString("pronunciation"); 
		final String[] phoneNumbers = mBundle.getStringArray("phoneNumbers");
		final String[] emails = mBundle.getStringArray("emails");
		final String note = mBundle.getString("note");
		final String[] addresses = mBundle.getStringArray("addresses");
		final String org = mBundle.getString("org");
		String birthday  = mBundle.getString("birthday");
		final String title = mBundle.getString("title");
		String url = mBundle.getString("url");

		addressbookList = new ArrayList<>();
		// The order of these calls sets the display order. Single values and arrays go in separate
		// arguments, and the last flag is true only for the phone, email, homepage and address
		// rows.
		setDataToList(names[0], null, addressbookList, "姓名", false);
		setDataToList(pronunciation, null, addressbookList, "拼音", false);
		setDataToList(birthday, null, addressbookList, "生日", false);
		setDataToList(org, null, addressbookList, "公司", false);
		setDataToList(title, null, addressbookList, "职务", false);

		setDataToList(null, phoneNumbers, addressbookList, "电话", true);
		setDataToList(null, emails, addressbookList, "邮箱", true);
		setDataToList(url, null, addressbookList, "主页", true);
		setDataToList(null, addresses, addressbookList, "地址", true);
		setDataToList(note, null, addressbookList, "备注", false);

		LinearLayout lin = (LinearLayout)view.findViewById(R.id.addressbook_linearlayout);
		int l = addressbookList.size();
		// Each row is followed by a 1 px divider, except the last, which gets the 2 px closing
		// line; three rows give row, thin, row, thin, row, thick. An empty list adds nothing.
		for(int i = 0 ; i < l ; i ++){
			TextView item = createAddressItem(i,l,addressbookList.get(i));
			lin.addView(item);
			TextView h= Util.getNewTextView(mContext);
			h.setHeight(1);
			h.setBackgroundColor(Color.parseColor("#dddddd"));
			if(i == l-1){
				TextView h2= Util.getNewTextView(mContext);
				h2.setHeight(2);
				h2.setBackgroundColor(Color.parseColor("#cbcbcb"));
				lin.addView(h2);
			}else{
				lin.addView(h);
			}
		}

		findViewById(R.id.addressbook_addcontacts_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addContact(names,phoneNumbers, emails, 
						note, addresses, org,title);
			}
		});

	}
	
	@Override
	protected void openWebUrlAction(String d) {

		if(!d.startsWith("http://")  && !d.startsWith("https://") && !d.startsWith("hoge_outLink:")){
			d = "http://"+d;
	    }
		try {
			// Splits at the first '#': the key is the part before it and the out-link the part
			// after. Without a '#', indexOf returns -1, substring throws, and the catch moves on
			// to the next check.
			String key = d.substring(0, d.indexOf("#"));
			String outlink = d.substring(d.indexOf("#")+1, d.length());
			// The out-link is followed only when the key contains the ewm_outlink_key string
			// resource and the part after '#' is not empty.
			if(!TextUtils.isEmpty(key) && key.contains(getResources().getString(R.string.ewm_outlink_key)) && !TextUtils.isEmpty(outlink)){
				Bundle bundle = new Bundle();
				bundle.putString("sign", "sign");
				Go2Util.goTo(mContext, "", outlink, "", bundle);
				return;
			}
		
		} catch (Exception e) {
		}
		try {
			if (!TextUtils.isEmpty(d) && d.contains("hoge_outLink:")) {
				String outlink = d.replace("hoge_outLink://", "");
				Go2Util.goTo(mContext, "", outlink, "", null);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The last route works like openProductSearch: the in-app web activity found by
		// reflection, and the system viewer only when that lookup throws.
		try {
			Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("Web"));
			if(clazz != null){
				Intent it = new Intent(this, clazz);
				Bundle bundle = new Bundle();
				bundle.putString("url", d);		
				it.putExtra("extra", bundle);
				launchIntent(it);
			}
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(d));
			launchIntent(intent);
		}
	}
	
	@Override
	protected void setBackgroundRes(int index,int size,final String s,TextView tv){
		// Every branch applies the same background; only whether s contains a <u> tag changes
		// clickability, so index and size do not change the result.
		if(index == 0){
			if(s.contains("<u>")){
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(true);
			}else{
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(false);
			}
		}else if(index == size - 1){
			if(s.contains("<u>")){
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(true);
			}else{
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(false);
			}
		}else{
			if(s.contains("<u>")){
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(true);
			}else{
				tv.setBackgroundResource(R.drawable.card_list_item_selected_bg);
				tv.setClickable(false);
			}
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClickAction(s);
			}
		});
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		// -2 closes the screen; other menu ids are ignored.
		switch (mid) {
		case -2:
			finish();
			break;
		}
	}

}
