/*
 * Shows a list of NewsBean items as a grid of images inside a card, with an optional top rule
 * line, a bottom rule line and vertical dividers between columns. The constructor reads layout
 * attributes from module_data through setModuleData, then builds the views in initView, which
 * depends on those values. initData picks a column count from the list size, sizes the grid to fit
 * every row, and attaches a GridAdapter that reads the list, columnNum, item_h and line_h from the
 * outer view each time it binds a cell. Tapping a cell opens the item through Go2Util.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.list.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardItemView extends FrameLayout {
	private Context context;
	private Map<String, String> module_data;
	private GridView gridView;
	/*
	 * 初始化列数
	 */
	private int columnNum = 3;
	/**
	 * Spacing values read from module_data under the attrs/ keys, each 0 when absent; they pass
	 * through Util.toDip before use as margins, padding and row height.
	 */
	private int mixCardVerticalDistance,mixCardVerticalTopDistance,mixModuleSingleRowHeight,mixCardContentDistance;
	private String mixModuleBottomLineColor,mixModuleTopLineColor,mixModuleVerticalLineColor;
	private String mixModuleImageType;
	/**
	 * Bottom rule line; it stays hidden until initData receives a non-empty list.
	 */
	private View line;
	private List<NewsBean> list;
	/**
	 * item_h is the height of one grid row; line_h is item_h minus Util.toDip(6) and is the height
	 * given to each vertical divider in GridAdapter.
	 */
	private int item_h;
	private int line_h;
	/*
	 * 默认图片距离卡片垂直方向的距离，防止图片紧挨着上下边显示
	 */
	private int cardPaddingSpace = 7;
	
	
	/**
	 * setModuleData must run before initView, because initView reads the spacing and colour fields
	 * it fills.
	 */
	public CardItemView(Context context, Map<String, String> module_data) {
		super(context);
		this.context = context;
		this.module_data = module_data;
		setModuleData();
		initView(context);
	}

	private void initView(Context context){
		View cardView = LayoutInflater.from(context).inflate(R.layout.card_item_view, null);
		gridView = (GridView) cardView.findViewById(R.id.grid_view);
		addView(cardView);

		line = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
		addView(line);
		// Starts hidden; initData shows it only when there is at least one item, and a later empty
		// list leaves it as it was.
		Util.setVisibility(line, View.GONE);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
		if(lp != null){
			lp.height = 1;
			lp.width = Variable.WIDTH;
			// Sits at the bottom edge, lifted by mixCardVerticalDistance, the same value initData
			// uses as the grid's bottom margin.
			lp.setMargins(0, 0, 0, Util.toDip(mixCardVerticalDistance));
			lp.gravity = Gravity.BOTTOM;
			line.setLayoutParams(lp);
		}
		if (!TextUtils.isEmpty(mixModuleBottomLineColor)) {
			// Color.parseColor throws on a malformed string; the exception is caught and printed,
			// and the line keeps the background from its layout.
			try {
				line.setBackgroundColor(Color.parseColor(mixModuleBottomLineColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A zero row height, which is also the default when the key is absent, falls back to 65
		// before conversion.
		if (mixModuleSingleRowHeight == 0) {
			// 处理异常情况，如果不赋值，默认65dp
			item_h = Util.toDip(65);
		}else {
			item_h = Util.toDip(mixModuleSingleRowHeight);
		}
		line_h = item_h - Util.toDip(6);
		// The top line is optional: with the default empty colour no view is added at all, unlike
		// the bottom line, which always exists.
		if (!TextUtils.isEmpty(mixModuleTopLineColor)) {
			View topLine = LayoutInflater.from(context).inflate(R.layout.h_line_e0,null);
			addView(topLine);
			lp = (FrameLayout.LayoutParams) topLine.getLayoutParams();
			if(lp != null){
				lp.height = 1;
				lp.width = Variable.WIDTH;
				lp.setMargins(0, Util.toDip(mixCardVerticalTopDistance), 0, 0);
				lp.gravity = Gravity.TOP;
				topLine.setLayoutParams(lp);
			}
			try {
				topLine.setBackgroundColor(Color.parseColor(mixModuleTopLineColor));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	// 获取module_data数据
	public void setModuleData() {
		// Each read falls back to the given default when the key is absent: 0 for distances, an
		// empty string for the top line colour and the image type.
		mixCardVerticalDistance = ConfigureUtils.getMultiNum(module_data,"attrs/mixCardVerticalDistance",0);
		mixCardVerticalTopDistance = ConfigureUtils.getMultiNum(module_data,"attrs/mixCardVerticalTopDistance",0);
		mixModuleSingleRowHeight = ConfigureUtils.getMultiNum(module_data,"attrs/mixModuleSingleRowHeight",0);
		mixModuleBottomLineColor = ConfigureUtils.getMultiValue(module_data,"attrs/mixModuleBottomLineColor","#00000000");
		mixModuleTopLineColor = ConfigureUtils.getMultiValue(module_data,"attrs/mixModuleTopLineColor","");
		mixModuleVerticalLineColor = ConfigureUtils.getMultiValue(module_data,"attrs/mixModuleLineColor","#00000000");
		mixModuleImageType = ConfigureUtils.getMultiValue(module_data,"attrs/mixModuleImageType","");
		mixCardContentDistance = ConfigureUtils.getMultiNum(module_data,"attrs/mixCardContentDistance",0);
		// Image type "1" drops the vertical padding around images to 0; this also feeds the grid
		// height computed in initData.
		if ("1".equals(mixModuleImageType)) {
			cardPaddingSpace = 0;
		}
	}
	
	public void initData(List<NewsBean> list){
		this.list = list;
		if (list != null && list.size() > 0) {
			Util.setVisibility(line, View.VISIBLE);
		// Column choice by item count: up to 4 items use one row; above that a multiple of 5 gets
		// 5 columns, else a multiple of 4 gets 4, and 6 gets 3. For example 10 gives 5, 8 gives 4,
		// 12 gives 4. Any other size keeps the current columnNum, which starts at 3 and holds the
		// value from any earlier call.
		if(list.size() <= 4){
				columnNum = list.size();
			}else{
				if(list.size() % 5 == 0){
					columnNum = 5;
				}else if(list.size() % 4 == 0){
					columnNum = 4;
				}else if(list.size() == 6){
					columnNum = 3;
				}
			}
		gridView.setNumColumns(columnNum);
		// Ceiling division: 7 items in 3 columns gives 7 / 3 = 2, plus 1 for the remainder, so 3
		// rows.
		int row_num;
		if(list.size() % columnNum == 0){
			row_num = list.size() / columnNum;
		}else{
			row_num = list.size() / columnNum + 1;
		}
		// Rows of item_h, each padded by cardPaddingSpace above and below, plus the content
		// distance at top and bottom. With 2 rows, the 65 default and padding 7, that is 130 + 28
		// plus twice mixCardContentDistance, each term converted through Util.toDip.
		int height = item_h * row_num + 2 * row_num * Util.toDip(cardPaddingSpace) + Util.toDip(mixCardContentDistance) * 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		lp.setMargins(0, Util.toDip(mixCardVerticalTopDistance), 0, Util.toDip(mixCardVerticalDistance));
		gridView.setPadding(0, Util.toDip(mixCardContentDistance), 0, Util.toDip(mixCardContentDistance));
		gridView.setLayoutParams(lp);

		setData();
		} else {
			// Null or empty list: the adapter is cleared; column count, grid height and the bottom
			// line are left unchanged.
			gridView.setAdapter(null);
		}
	}
	
	private void setData(){
		if(list != null && list.size() > 0){
			GridAdapter adapter = new GridAdapter();
			gridView.setAdapter(adapter);
		}
	}
	
	/**
	 * Adapter over the outer list; it reads list, columnNum, item_h, line_h and the colour fields
	 * straight from CardItemView, so those must be set before the grid binds cells.
	 */
	class GridAdapter extends BaseAdapter{
		RelativeLayout.LayoutParams lp ;
		RelativeLayout.LayoutParams imgLp;
		public GridAdapter(){
			// One LayoutParams object, 1 wide and line_h tall, centred vertically on the right
			// edge, is shared by the divider of every cell.
			lp = new RelativeLayout.LayoutParams(1, line_h);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every position reports id 0.
			return 0;
		}

		@Override
		public View getView(final int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			if(arg1 == null){
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(context).inflate(R.layout.card_grid_item, null);
				holder.view = arg1.findViewById(R.id.card_item_line);
				holder.img = (ImageView) arg1.findViewById(R.id.card_item_img);
				arg1.setTag(holder);
			}else{
				// Recycled cell: the holder stored in its tag is reused instead of looking the
				// views up again.
				holder = (ViewHolder) arg1.getTag();
			}
			final NewsBean bean = list.get(arg0);
			imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
			// Each image takes an equal share of Variable.WIDTH, e.g. 1080 over 3 columns gives
			// 360 wide, and item_h tall.
			imgLp.width = Variable.WIDTH / columnNum;
			imgLp.height = item_h;
			imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			holder.img.setLayoutParams(imgLp);
			// Type "1" crops the image to fill the cell with no padding; any other type fits the
			// whole image inside, with cardPaddingSpace above and below.
			if ("1".equals(mixModuleImageType)) {
				holder.img.setScaleType(ScaleType.CENTER_CROP);
				arg1.setPadding(0, 0, 0, 0);
			}else {
				holder.img.setScaleType(ScaleType.FIT_CENTER);
				arg1.setPadding(0, Util.toDip(cardPaddingSpace), 0, Util.toDip(cardPaddingSpace));
			}
			// An item with an empty image URL makes no load call.
			if(!TextUtils.isEmpty(bean.getImgUrl())){
				ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), holder.img);
			}
			// A divider shows after each cell except the last item and the last cell of a row:
			// with 3 columns, positions 0 and 1 get one, position 2 does not.
			if(arg0 != list.size() -1 && ((arg0 + 1) % columnNum != 0)){
				if (!TextUtils.isEmpty(mixModuleVerticalLineColor)) {
					// A malformed colour string is caught and printed, so the divider keeps its
					// previous background.
					try {
						holder.view.setBackgroundColor(Color.parseColor(mixModuleVerticalLineColor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				holder.view.setLayoutParams(lp);
				holder.view.setVisibility(View.VISIBLE);
			}else{
				holder.view.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind, capturing the bean at this position, so a
			// recycled cell opens its current item.
			arg1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// id, title and content_fromid are passed as parameters joined to the item's
					// module id; the item's outlink goes to Go2Util.goTo alongside.
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", bean.getId());
					map.put("title", bean.getTitle());
					map.put("content_fromid", bean.getContent_fromid());
					Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
				}
			});
			return arg1;
		}
		
		class ViewHolder{
			View view;
			ImageView img;
		}
		
	}
}
