/*
 * Screen for entering a new address: the user picks a region on a separate selection screen opened
 * for a result, then types the detailed part. The chosen region is stored in province, city and
 * area and shown in create_address. Tapping Save checks both inputs, posts an "updateAddress"
 * event carrying the joined address through EventUtil, and closes the screen. The screen registers
 * with EventUtil in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;

public class UpdateInfoCreateAddressActivity extends BaseSimpleActivity {
	private RelativeLayout create_address_selectaddress;
	private TextView create_address_tv;
	private TextView create_address;
	/**
	 * Request code passed when opening the selection screen and matched again in onActivityResult.
	 */
	public static final int ADDRESSCALLBACK = 222;
	private ImageView create_address_go;
	private EditText create_address_detail;
	/**
	 * Set only in onActivityResult. Save checks the shown region text, which is set in the same
	 * step as these fields.
	 */
	private String province, city, area;

	private void bindViews() {
		create_address_selectaddress = (RelativeLayout) findViewById(R.id.create_address_selectaddress);
		create_address_tv = (TextView) findViewById(R.id.create_address_tv);
		create_address = (TextView) findViewById(R.id.create_address);
		create_address_go = (ImageView) findViewById(R.id.create_address_go);
		create_address_detail = (EditText) findViewById(R.id.create_address_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_address_layout);
		bindViews();
		EventUtil.getInstance().register(this);
		setListener();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.user_create_address));
		TextView saveView = Util.getNewTextView(mContext);
		saveView.setText(getString(R.string.user_save));
		saveView.setPadding(0, 0, Util.toDip(15), 0);
		saveView.setGravity(Gravity.CENTER);
		saveView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
		saveView.setTextSize(15);
		// Id 105 is the one onMenuClick matches to run the save.
		actionBar.addMenu(105, saveView, false);

	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case 105:
			if (Util.isEmpty(create_address.getText().toString())) {
				showToast(getString(R.string.user_add_location));
				return;
			}
			if (Util.isEmpty(create_address_detail.getText().toString())) {
				showToast(getString(R.string.user_add_detail_location));
				return;
			}
			// Parts are joined with no separator. For example, province "P", city "C", area "" and
			// detail "No.5" give "PCNo.5".
			String address = province + city + area + create_address_detail.getText().toString();
			// The event is tagged with this screen's sign and the "updateAddress" key, then posted
			// on the shared bus before finish closes the screen.
			EventBean addressbean = new EventBean(sign, "updateAddress", address);
			EventUtil.getInstance().post(addressbean);
			finish();
			break;
		}
	}

	private void setListener() {
		create_address_selectaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard so it does not stay over the selection screen.
				Util.hideSoftInput(create_address_detail);
				Go2Util.startDetailActivityForResult(mContext, null, sign, "UpdateInfoSelectAddress", null, null, ADDRESSCALLBACK);
			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case ADDRESSCALLBACK:
				if (data != null) {
					// Address comes back as "province,city[,area]"
					String address = data.getExtras().getString("address", "");
					if (!TextUtils.isEmpty(address)) {
						// For example, "P,C,D" splits into three parts and is shown unchanged,
						// while "P,C" splits into two, gets an empty area and is shown as "P,C".
						String[] place = address.split(",");
						province = place[0];
						city = place[1];
						if (place != null && place.length > 2) {
							area = place[2];
							create_address.setText(address);
						} else {
							// Clears any area kept from an earlier three-part pick.
							area = "";
							create_address.setText(province + "," + city);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate.
		EventUtil.getInstance().unregister(this);
	}
}
