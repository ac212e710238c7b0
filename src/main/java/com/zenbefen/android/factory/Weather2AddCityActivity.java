/*
 * Shows the stored weather cities in a draggable grid and lets the user reorder them, delete them,
 * pick one or go back. Clicks and delete requests become messages on mHandler. That handler
 * reloads the database rows, deletes a row, or calls myBack and then finish. adaptercities holds
 * the city order taken in init. myBack compares it with the adapter's current list and, when they
 * differ, rewrites the database before posting an event with the exit state. A city returned by
 * another activity is saved, its weather is requested, and the reply reloads the list through
 * message 3.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CityDragAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherDBNewBean;
import com.zenbefen.android.factory.bean.WeatherNewDataBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherCommonUtil;
import com.zenbefen.android.factory.util.WeatherDBUtil;
import com.zenbefen.android.factory.util.WeatherRequestUtil;
import com.zenbefen.android.factory.util.event.EventBean;
import com.zenbefen.android.factory.util.event.EventUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.CityDragGridView;
import com.zenbefen.android.factory.weather2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Weather2AddCityActivity extends BaseSimpleActivity {
	/**
	 * Handled in mHandler; msg.obj must be the Integer position of the city in
	 * adapter.getTabList().
	 */
	public static final int DELET_CITY = 11;
	/**
	 * Sent by the item click listener with msg.obj set to the clicked position.
	 */
	public static final int STATE = 12;
	private CityDragGridView mGridView;
	private CityDragAdapter adapter;
	private LayoutInflater mInflater;
	private List<WeatherDBNewBean> cities;
	private ImageView mBackIV;
	private ImageView mBgIV;
	/**
	 * Baseline city order from init; myBack compares the adapter's list against it to decide
	 * whether to rewrite the database.
	 */
	private List<WeatherNewDataBean> adaptercities = new ArrayList<WeatherNewDataBean>();
	/**
	 * Built by a second call from the same rows and passed to the adapter, while adaptercities
	 * stays the baseline.
	 */
	private List<WeatherNewDataBean> old_cities;

	private TextView city_add_finish;
	private String bundle_cityName = "";
	private String currentBgUrl;



	/**
	 * What 1 and 3 reload the grid from the database. Message 3 is what onActivityResult passes to
	 * WeatherRequestUtil.getWeather.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
				case 3:
					cities = fdb.findAll(WeatherDBNewBean.class);
					if (cities != null && cities.size() > 0) {
						adapter.append(WeatherDBUtil.getWeatherNewDataBeanList(cities), false);
					}
					break;

				// 切换城市
				case STATE:
					// Appending "" turns the Integer position into the state string, so position 2
					// posts the state "2".
					myBack(msg.obj + "");
					finish();
					break;

				// 删除城市
				case DELET_CITY:
					// Unboxes the Integer the sender put in obj; any other type fails with a cast
					// error.
					int p = (int) msg.obj;
					WeatherNewDataBean dataBean = adapter.getTabList().get(p);
					// Both guard branches return from handleMessage, so no database change and no
					// delete event happen. The grid is only refreshed.
					if (dataBean.getCity_name().equals(Variable.CITY_NAME)) {
						showToast(Variable.CITY_NAME + "不允许删除", 0);
						adapter.notifyDataSetChanged();
						return;
					} else if (cities.size() == 1) {
						showToast("列表不可为空", 0);
						adapter.notifyDataSetChanged();
						return;
					}

					// The list is reloaded only when the delete reports 1, but the delete event
					// below is posted either way.
					int res = WeatherDBUtil.delWeatherDBNewBean(fdb, dataBean.getCity_name());
					if (res == 1) {
						cities = fdb.findAll(WeatherDBNewBean.class);
						if (cities != null && cities.size() > 0) {
							adapter.append(WeatherDBUtil.getWeatherNewDataBeanList(cities), true);
						}
					}

					// 以下为事件上传
					EventUtil.getInstance().post(sign, "delete", dataBean.getCity_name());

					break;
			}
		}
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather2_city_layout);
		Util.setVisibility(actionBar, View.GONE);
		bundle_cityName = bundle.getString("current_city");
		EventUtil.getInstance().register(this);
		initViews();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	private void initViews() {
		city_add_finish = findViewById(R.id.city_add_finish);
		mGridView = findViewById(R.id.city_manage_gridView);
		mGridView.setPreviouspoition(0);
		mGridView.setLastFixpoition(1);

		mGridView.setOnDragDeleteListener(new CityDragGridView.IDragDeleteListener() {
			@Override
			public void dragDelete(ViewGroup deletedItem, int position) {
			}
		});
		//长按事件
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long press shows the finish button and turns on drag and delete marks. Returning
				// true consumes the press, so no click follows.
				Util.setVisibility(city_add_finish, View.VISIBLE);
				mGridView.setDragEnable(true);
				adapter.setShowDelete(true);
				return true;
			}
		});
		//点击事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last cell is excluded: with a count of 4, only positions 0 to 2 send a STATE
				// message.
				if (position != adapter.getCount() - 1) {
					Message msg = new Message();
					msg.what = STATE;
					msg.obj = position;
					mHandler.sendMessage(msg);
				}
			}
		});

		mBgIV = findViewById(R.id.city_manage_background_iv);
		mBackIV = findViewById(R.id.city_manage_back_iv);
		mBackIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon behaves like the back key, exiting with the state "update".
				myBack("update");
				finish();
			}
		});
		city_add_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the delete marks and this button; drag stays enabled.
				adapter.setShowDelete(false);
				Util.setVisibility(city_add_finish, View.GONE);
			}
		});
	}

	private void init() {
		// When findAll returns null or an empty list, adapter stays null. setDataToView and myBack
		// check for that.
		cities = fdb.findAll(WeatherDBNewBean.class);
		mInflater = getLayoutInflater();

		if (cities != null && cities.size() > 0) {
			adaptercities = WeatherDBUtil.getWeatherNewDataBeanList(cities);
			old_cities = WeatherDBUtil.getWeatherNewDataBeanList(cities);
			adapter = new CityDragAdapter(mContext, mInflater, old_cities, sign, mHandler);
		}
		mGridView.setAdapter(adapter);

		// The background is set only when the starting intent carried "current_city".
		if (!TextUtils.isEmpty(bundle_cityName)) {
			WeatherDBNewBean weatherDBNewBean = WeatherDBUtil
					.findWeatherDBNewBean(fdb, bundle_cityName);
			setDataToView(WeatherDBUtil.getWeatherNewDataBean(weatherDBNewBean));
		}
	}

	private void setDataToView(WeatherNewDataBean dataBean) {
		// The image view is sized to Variable.WIDTH by Variable.HEIGHT before either load.
		mBgIV.getLayoutParams().width = Variable.WIDTH;
		mBgIV.getLayoutParams().height = Variable.HEIGHT;

		// A background object with an empty URL loads nothing. A missing background loads
		// weather.png from Variable.FILE_PATH, with weather2_bg as the resource argument.
		if (dataBean.getBackground() != null) {
			if (!TextUtils.isEmpty(dataBean.getBackground().getUrl())) {
				currentBgUrl = dataBean.getBackground().getUrl();
				if (adapter != null){
					adapter.setBgUrl(currentBgUrl);
				}
				ImageLoaderUtil.loadingImgWithOutAnim(
						mContext,
						currentBgUrl,
						mBgIV,
						Variable.WIDTH,
						Variable.HEIGHT);
			}
		} else {
			ImageLoaderUtil.loadingImg(mContext, new File(Variable.FILE_PATH, "weather.png"), mBgIV, R.drawable.weather2_bg);
		}
	}

	@Override
	protected void left2Right() {
	}

	@Override
	protected void right2Left() {
	}

	@Override
	public void finish() {
		// Every exit (back key, back icon, city click) passes through here and gets the fade-in
		// and slide-out-right animation.
		super.finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first down event of a held key. Returning true
		// keeps super from handling the key too.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			myBack("update");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 发送状态事件，城市顺序有变化时回写数据库 */
	private void myBack(final String state) {
		// With no adapter, no event is posted and the database is left alone.
		if (adapter == null) {
			return;
		}
		List<WeatherNewDataBean> new_list = adapter.getTabList();
		// 用拿到adapterv数据进行比较，看是否有数据更变
		boolean compare = WeatherCommonUtil.compareWeatherCityNameList(adaptercities, new_list);
		// 有数据更变;进行回写操作
		if (compare) {
			List<WeatherDBNewBean> unSort_dblist = fdb.findAll(WeatherDBNewBean.class);
			if (unSort_dblist != null && unSort_dblist.size() > 0) {
				// The new order is written back using the unsorted rows read from the database.
				WeatherDBUtil.reSaveToDB(fdb, new_list, unSort_dblist);
			}
			// RESULT_OK is set only when the order changed; the state event is posted in both
			// branches.
			setResult(RESULT_OK);
			EventUtil.getInstance().post(new EventBean(sign, state,null));
		} else {
			EventUtil.getInstance().post(new EventBean(sign, state,null));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects a "city_name" extra. The city is stored with an empty string and 0L, then its
		// weather is requested with what 3, so mHandler reloads the grid.
		if (resultCode == RESULT_OK) {
			String city_name = data.getStringExtra("city_name");
			WeatherDBUtil.saveWeatherDBNewBean(fdb, city_name, "", 0L);
			WeatherRequestUtil.getWeather(fdb, city_name, mHandler, mContext,
					3, api_data);
		}
	}
}
