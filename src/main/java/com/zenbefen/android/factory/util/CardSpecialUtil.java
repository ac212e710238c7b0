/*
 * Fills home-screen card views from three sources: weather (two providers), stock quotes from a
 * configured URL, and a paged grid of module entries with a dot indicator. The two weather results
 * are kept in static fields, so the first call fetches and later calls from any card render from
 * that cache. The pager builder splits the item list into pages of rows×columns and builds one
 * grid per page. It sizes the ViewPager from the first page's grid height and keeps a list of dot
 * views that the page-change listener updates.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardGrid_8Adapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.card.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.factory.views.slide.SlideIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardSpecialUtil {
	/**
	 * Cached result for initWeather, shared by every caller; it is only set on a successful fetch
	 * with a non-empty list and is never cleared here.
	 */
	private static WeatherBean bean;
	/**
	 * Cached result for initWeatherCloudInfo; a null message object leaves it null, so the next
	 * call fetches again.
	 */
	private static WeatherCloudBean mCloudBean;
	/**
	 * Indicator drawables: index 0 marks pages that are not shown and index 1 marks the current
	 * page, in both initModulePoint and scrollModulePoint.
	 */
	private static Drawable[] page_indicatorId = { SlideIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
			SlideIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5")) };

	/**
	 * Renders at once from the cached bean, or else fetches through WeatherProcessor and renders
	 * from the reply. Message codes 1 and 3 both count as success, and only the first list entry
	 * is kept. Any other code, an empty list or a failed cast leaves the views as they were. The
	 * anonymous Handler binds to the calling thread's Looper, so this must be called on a thread
	 * that has one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public static void initWeather(final Context mContext, final TextView city, final TextView temperature,
			final TextView brief, final ImageView weathericon, final BaseAdapter adapter) {
		if (bean != null) {
			setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
		} else {
			new WeatherProcessor().getWeather(mContext, new Handler() {
				@SuppressWarnings("unchecked")
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 1:
					case 3:
						try {
							List<WeatherBean> data_list = (List<WeatherBean>) msg.obj;
							if (data_list != null && data_list.size() > 0) {
								bean = data_list.get(0);
								setWeatherView(mContext, city, temperature, brief, weathericon, adapter);
							}
						} catch (Exception e) {
						}
						break;
					}
				};
			});
		}
	}

	/**
	 * 云天气
	 * 
	 * @param mContext
	 * @param city
	 * @param temperature
	 * @param brief
	 * @param weathericon
	 * @param adapter
	 */
	public static void initWeatherCloudInfo(final Context mContext, final TextView city, final TextView temperature,
			final TextView brief, final ImageView weathericon, final BaseAdapter adapter) {
		if (mCloudBean != null) {
			setWeatherCloudView(mContext, city, temperature, brief, weathericon, adapter);
		} else {
			new WeatherProcessor().getCloudWeather(mContext, new Handler() {
				@SuppressWarnings("unchecked")
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case 3:
						// Only message code 3 is handled here; the object is cast straight to
						// WeatherCloudBean.
						mCloudBean = (WeatherCloudBean) msg.obj;
						if (mCloudBean != null) {
							setWeatherCloudView(mContext, city, temperature, brief, weathericon, adapter);
						}
						break;
					}
				};
			});
		}
	}

	/**
	 * 设置云天气
	 * 
	 * @param mContext
	 * @param city
	 * @param temperature
	 * @param brief
	 * @param weathericon
	 * @param adapter
	 */
	private static void setWeatherCloudView(Context mContext, TextView city, TextView temperature, TextView brief,
			ImageView weathericon, BaseAdapter adapter) {
		// Reads the static cache, so callers must only reach this after mCloudBean is set.
		city.setText(mCloudBean.getCity_name());
		if (mCloudBean.getNowICon() != null) {
			ImageLoaderUtil.loadingImg(mContext, mCloudBean.getNowICon().getUrl(), weathericon,
					R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
		}
		// Today's entry in the daily list wins: minimum 12 and maximum 20 gives "12°C~20°C", and
		// the daytime text goes into brief. Only when there is no daily data does the current
		// temperature show, and brief is then left unchanged.
		if (mCloudBean.getDailyBean() != null && mCloudBean.getDailyBean().size() > 0) {
			WeatherCloudDayBean cbean = (WeatherCloudDayBean) mCloudBean.getDailyBean().get(0);
			if (cbean != null) {
				temperature.setText(cbean.getTmpMin() + "°C~" + cbean.getTmpMax() + "°C");
				brief.setText(cbean.getTxt_d());
			}
		} else {
			temperature.setText(!Util.isEmpty(mCloudBean.getNow_tmp()) ? mCloudBean.getNow_tmp() : "");
		}
		// The views belong to a list item, so the hosting adapter is refreshed to redraw them.
		adapter.notifyDataSetChanged();
	}

	private static void setWeatherView(Context mContext, TextView city, TextView temperature, TextView brief,
			ImageView weathericon, BaseAdapter adapter) {
		city.setText(bean.getCity_name());
		temperature.setText(bean.getTemp_range());
		brief.setText(bean.getWeather_brief());
		// The first image URL is the icon; without one the icon is left as it is.
		if (!bean.getImage_url_list().isEmpty()) {
			ImageLoaderUtil.loadingImg(mContext, (String) bean.getImage_url_list().get(0), weathericon,
					R.drawable.card_weather_weather_img, Util.toDip(50), Util.toDip(50));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 请求股票信息
	 * 
	 * @param mContext
	 * @param module_data
	 * @param holder
	 */
	public static void getStackData(final Context mContext, Map<String, String> module_data,
			final CardItemViewHolder holder) {
		// The module's "api" value is parsed into a map and the quote URL is read from its "stock"
		// key. A null module_data gives an empty URL.
		Map<String, String> parserMap = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		String url = ConfigureUtils.getMultiValue(parserMap, "stock", "");
		DataRequestUtil.getInstance(mContext).request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				List<StackBean> stackList = CardJosnUtil.parseStack(response);
				// Only exactly three quotes fill the three fixed rows; any other count leaves them
				// unchanged. No error listener is passed, so a failed request also changes
				// nothing.
				if (stackList != null && stackList.size() == 3) {
					setStockView(holder.card_stock1_name, holder.card_stock1_num, holder.card_stock1_range,
							stackList.get(0));
					setStockView(holder.card_stock2_name, holder.card_stock2_num, holder.card_stock2_range,
							stackList.get(1));
					setStockView(holder.card_stock3_name, holder.card_stock3_num, holder.card_stock3_range,
							stackList.get(2));
				}
			}
		}, null);
	}

	/**
	 * 设置股票信息
	 * 
	 * @param name
	 * @param price
	 * @param range
	 * @param bean
	 */
	private static void setStockView(TextView name, TextView price, TextView range, StackBean bean) {
		name.setText(bean.getName());
		price.setText(bean.getNowPrice());
		range.setText(bean.getRange());
		// The rise flag picks one colour, which is applied to both the price and the range.
		if (bean.getRise()) {
			price.setTextColor(Color.parseColor("#fe3232"));
			range.setTextColor(Color.parseColor("#fe3232"));
		} else {
			price.setTextColor(Color.parseColor("#06a95a"));
			range.setTextColor(Color.parseColor("#06a95a"));
		}
	}

	/**
	 * 轮播模块
	 * 
	 * @param mContext
	 * @param module_data
	 * @param cardWidth
	 * @param hv
	 * @param data_list
	 * @param moduleIconPercent
	 * 
	 */
	public static void initModulePagerGridViews(final Context mContext, Map<String, String> module_data, int cardWidth, int card_content_top_distance, final CardItemViewHolder hv, ArrayList<Object> data_list, float moduleIconPercent, int cssid) {
		List<View> mModuleViews = new ArrayList<View>();
		final ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
		// The style is "rows,columns", for example "3,5" gives 15 items per page; a value without
		// a comma is replaced by the default "2,4".
		String style = ConfigureUtils.getMultiValue(module_data, "attrs/modulePagerStyle", "2,4");
		if(!style.contains(",")){
			style = "2,4";
		}
		int row = ConvertUtils.toInt(style.split(",")[0], 2);
		int column = ConvertUtils.toInt(style.split(",")[1], 4);
		//分页分组
		List<List> pagerList = Util.splitList(data_list,   row * column);
		final int tCount = pagerList != null ? pagerList.size() : 0;
		// With a single page the row count shrinks to ceil(items/columns): 6 items in 4 columns
		// gives 2 rows, and 8 gives 2.
		if(tCount == 1){
			//分组只有一页时，按实际数据显示行数
			if(pagerList.get(0).size() % column == 0){
				row = pagerList.get(0).size() / column;
			}else{
				row = pagerList.get(0).size() / column + 1;
			}
		}
		// Taken once from the first page (item height × row) because the ViewPager has one height
		// for all pages.
		int grid_height = 0;
		for (int i = 0, l = pagerList.size(); i < l; i++) {
			// Captured per page, so a click position indexes only this page's items.
			final ArrayList<Object> item_list = (ArrayList<Object>) pagerList.get(i);
			View view = LayoutInflater.from(mContext).inflate(R.layout.home_modulegrid_pager, null);
			NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.home_modulegrid_grid);
			gridView.setNumColumns(column);
			final CardGrid_8Adapter mCardModuleAdapter = new CardGrid_8Adapter(mContext, module_data, row, column, cardWidth, moduleIconPercent, cssid, (i == 0));
			mCardModuleAdapter.appendData(item_list);
			gridView.setAdapter(mCardModuleAdapter);
			if (grid_height == 0) {
				grid_height = mCardModuleAdapter.getItemLayoutHeight() * row;
			}
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object object = item_list.get(position);
					if(object instanceof ChannelItem){
						ChannelItem channel = (ChannelItem)object;
						ModuleBean bean = null;
						// "life" and "moreItem" open the module registered under MORE_LINK. If
						// none is registered, a bean is built from the
						// template/modularCustomizationLink config value.
						if(TextUtils.equals("life", channel.getModule_id()) || TextUtils.equals("moreItem", channel.getModule_id())){
							bean = ConfigureUtils.getModuleBeanBySign(Variable.MORE_LINK);
							if (bean == null) {
								bean = new ModuleBean();
								String configLink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
										"template/modularCustomizationLink", "");
								bean.setModule_id(configLink);
							}
						}else{
							// Other ids are looked up in mCusAppMap; an unknown id yields null and
							// the click does nothing.
							bean = Variable.mCusAppMap.get(channel.getModule_id());
						}
						if(bean != null){
							Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
							if (TextUtils.equals(Variable.MORE_LINK, bean.getModule_id())) {
								// Posted so the flag is stored and this page's adapter redrawn
								// after the current click handling returns.
								new Handler().post(new Runnable() {
									public void run() {
										SharedPreferenceService.getInstance(mContext).put("isMoreClick", true);
										mCardModuleAdapter.notifyDataSetChanged();

									}
								});
							}
						}
					}else{
						// Any item that is not a ChannelItem is cast to CardPicBean and opens its
						// outlink.
						CardPicBean bean = (CardPicBean)object;
						Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
					}
				}
			});

			mModuleViews.add(view);
		}

		// Applies the shared grid height computed above to the pager.
		RelativeLayout.LayoutParams layoutpar = (RelativeLayout.LayoutParams) hv.card_pagerview.getLayoutParams();
		layoutpar.height = grid_height;
		hv.card_pagerview.setLayoutParams(layoutpar);
		hv.card_pagerview.setAdapter(new MyPagerAdapter(mModuleViews));
		hv.card_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				scrollModulePoint(hv, position, mPointViews);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Dots are built after the pages, one per page; the listener above indexes the same list.
		initModulePoint(mContext, hv, tCount, mPointViews);
	}

	/**
	 * 初始化轮播模块点点
	 * 
	 * @param mContext
	 * @param totle_count
	 * @param hv
	 */
	private static void initModulePoint(Context mContext, CardItemViewHolder hv, int totle_count,
			ArrayList<ImageView> mPointViews) {
		// Old dots are removed first because the holder can be reused. The layout is hidden when
		// there are 0 or 1 pages.
		hv.indicator_layout.removeAllViews();
		mPointViews.clear();
		Util.setVisibility(hv.indicator_layout, totle_count <= 1 ? View.GONE : View.VISIBLE);
		if (totle_count <= 1) {
			return;
		}
		for (int count = 0; count < totle_count; count++) {
			ImageView pointView = new ImageView(mContext);
			LinearLayout.LayoutParams pointpar = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
			pointpar.leftMargin = Util.toDip(3);
			pointpar.rightMargin = Util.toDip(3);
			// The first dot created gets the current-page drawable, matching page 0, which is
			// shown first.
			pointView.setBackgroundDrawable(mPointViews.isEmpty() ? page_indicatorId[1] : page_indicatorId[0]);
			mPointViews.add(pointView);
			hv.indicator_layout.addView(pointView, pointpar);
		}
	}

	/**
	 * 设置点点
	 * 
	 * @param hv
	 * @param new_position
	 * @param mPointViews
	 */
	private static void scrollModulePoint(CardItemViewHolder hv, int new_position, ArrayList<ImageView> mPointViews) {
		// The dot at new_position gets the current drawable and all others the plain one; a
		// position out of range leaves every dot plain.
		for (int i = 0; i < mPointViews.size(); i++) {
			if (new_position != i) {
				mPointViews.get(i).setBackgroundDrawable(page_indicatorId[0]);
			} else {
				mPointViews.get(new_position).setBackgroundDrawable(page_indicatorId[1]);
			}
		}
	}
}
