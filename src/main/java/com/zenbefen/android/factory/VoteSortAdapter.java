/*
 * Lays out vote items in a list where each row holds one, two or three cells, depending on the
 * per-row count given at construction. The constructor computes one cell size and a single
 * LayoutParams object that all rows share. getCount turns the flat item list into a row count.
 * getView fills a row through the setLayout method for that count, which maps the row index back
 * to list indexes. Each filled cell keeps its bean as its view tag, and the cell's click listener
 * reads that tag to open the vote list for that item.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.vote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoteSortAdapter extends DataListAdapter{
	private ArrayList<VoteSortBean> list = new ArrayList<VoteSortBean>();
	/**
	 * Built-in icons used instead of downloaded images when type is 0. An item picks one by its
	 * absolute list index modulo the array length, so the item at index 5 reuses the first icon.
	 */
	private int[] indexs = new int[]{
		R.drawable.vote_column_icon_0,
		R.drawable.vote_column_icon_1,
		R.drawable.vote_column_icon_2,
		R.drawable.vote_column_icon_3,
		R.drawable.vote_column_icon_4	
	};
	private int showNumRow ; //一排显示几个
	/**
	 * One LayoutParams object shared by every cell of every row, so a change made to it for one
	 * cell also affects every later cell it is applied to.
	 */
	private LinearLayout.LayoutParams params;
	private Context mContext;
	private String sign;
	private int type;
	private int width;
	private int height;
	/**
	 * Example with num 2, Variable.WIDTH 1080, DESITY 3 and vote_rate 1.5: width is (1080 -
	 * 60*3)/2 = 450 and height is 450/1.5 + 15 = 315. For num 1 the cell spans the full width,
	 * with no extra height and no top margin.
	 */
	public VoteSortAdapter(Context context,String sig,int num,float vote_rate,int type){
		this.showNumRow = num;
		this.mContext = context;
		this.sign = sig;
		this.type = type;
		if(num == 1){
			width = Variable.WIDTH;
			height = (int)(width/vote_rate);
			params = new LinearLayout.LayoutParams(width,height);
		}else {
			width = (int)(Variable.WIDTH - (20*num+20)*Variable.DESITY)/num;
			height = (int)(width/vote_rate)+(int)(5*Variable.DESITY);
			params = new LinearLayout.LayoutParams(width,height);
			
			params.topMargin = (int)(5*Variable.DESITY);
		}
		params.leftMargin = (int)(10*Variable.DESITY);
		params.rightMargin = (int)(10*Variable.DESITY);
		params.gravity = Gravity.CENTER;
	}

	@Override
	public void appendData(ArrayList data) {
		list.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public void clearData() {
		list.clear();
	}
	
	@Override
	public int getCount() {
		// Rounds up so that a partly filled last row still counts; for example, 7 items at 3 per
		// row give 7/3 + 1 = 3 rows.
		return list.size() % showNumRow == 0 ? list.size() / showNumRow : list.size() / showNumRow + 1;
	}
	
	public int getListSize(){
		return list == null ? 0 : list.size();
	}
	
	public void addMoreData(ArrayList<VoteSortBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null ) {
			// type picks the row layout only when the view is first inflated, and the shared
			// params are applied then only for type 0; a recycled view keeps both.
			if(type == 0){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_sort_item, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_sort2_item, null);
			}
			holder = new ViewHolder();
			holder.mLayout1 = (RelativeLayout)convertView.findViewById(R.id.vote_sort_layout_1);
			holder.mLayout2 = (RelativeLayout)convertView.findViewById(R.id.vote_sort_layout_2);
			holder.mLayout3 = (RelativeLayout)convertView.findViewById(R.id.vote_sort_layout_3);
			holder.mImg1 = (ImageView)convertView.findViewById(R.id.vote_sort_img_1);
			holder.mImg2 = (ImageView)convertView.findViewById(R.id.vote_sort_img_2);
			holder.mImg3 = (ImageView)convertView.findViewById(R.id.vote_sort_img_3);
			holder.mText1 = (TextView)convertView.findViewById(R.id.vote_sort_text_1);
			holder.mText2 = (TextView)convertView.findViewById(R.id.vote_sort_text_2);
			holder.mText3 = (TextView)convertView.findViewById(R.id.vote_sort_text_3);
			
			convertView.setTag(holder);
			
			if(type == 0){
				holder.mLayout1.setLayoutParams(params);
				holder.mLayout2.setLayoutParams(params);
				holder.mLayout3.setLayoutParams(params);
			}
			
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		convertView.setBackgroundColor(Color.WHITE);
		// Slots beyond the per-row count are hidden with GONE so they take no space; any count
		// other than 1 or 2 uses all three slots.
		switch (showNumRow) {
		case 1://一排显示1个
			holder.mLayout2.setVisibility(View.GONE);
			holder.mLayout3.setVisibility(View.GONE);
			setLayout1(position,holder);
			break;
		case 2://一排显示2个
			holder.mLayout3.setVisibility(View.GONE);
			setLayout2(position,holder);
			break;
		default: //一排显示三个
			setLayout3(position,holder);
			break;
		}
		
		// The listener reads the bean that a setLayout method stored as this cell's tag, so the
		// tag must be set before a click. The bean's id and title become the parameters of the
		// VoteList target built from sign.
		holder.mLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean b = (VoteSortBean) v.getTag();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", b.getId());
				map.put("title", b.getText());
				Go2Util.goTo(mContext, Go2Util.join(sign, "VoteList", map), "",
						"", null);
			}
		});
		
		holder.mLayout2.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean b = (VoteSortBean) v.getTag();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", b.getId());
				map.put("title", b.getText());
				Go2Util.goTo(mContext, Go2Util.join(sign, "VoteList", map), "",
						"", null);
			}
		});
		
		
		holder.mLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoteSortBean b = (VoteSortBean) v.getTag();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", b.getId());
				map.put("title", b.getText());
				Go2Util.goTo(mContext, Go2Util.join(sign, "VoteList", map), "",
						"", null);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the three cell containers, images and labels of one row so that recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		RelativeLayout mLayout1,mLayout2,mLayout3;
		ImageView mImg1,mImg2,mImg3;
		TextView mText1,mText2,mText3;
	}
	
	private void setLayout1(int position,ViewHolder holder){
		VoteSortBean b = list.get(position   );
		
		// Clears the margins on the shared params and sets the width to the screen width minus 14
		// dip on each side; every later user of params sees these values too.
		params.leftMargin = 0;
		params.rightMargin =0;
		params.width = Variable.WIDTH - Util.toDip(14)*2;
		holder.mText1.setText(b.getText());
		holder.mLayout1.setTag(b);
		holder.mImg1.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.mLayout1.setLayoutParams(params);
		setImageResource(holder.mImg1,position,b.getIndexpic());
	}
	
	private void setLayout2(int position,ViewHolder holder){
		// Row n shows items 2n and 2n+1; for row 3 that is items 6 and 7.
		int p1 = position * 2;
		int p2 = position * 2 + 1;
		VoteSortBean b1 = null ;
		// An index past the end of the list throws, and the exception is swallowed; the bean stays
		// null and the slot is treated as empty.
		try {
			b1 = list.get(p1);
		} catch (Exception e) {
		}
		VoteSortBean b2 = null ;
		try {
			b2 = list.get(p2);
		} catch (Exception e) {
		}
		
		if(b1 != null){
			holder.mText1.setText(b1.getText());
			holder.mLayout1.setTag(b1);
			setImageResource(holder.mImg1,p1,b1.getIndexpic());
		}
		
		
		if(b2 != null){
			holder.mLayout2.setVisibility(View.VISIBLE);
			setImageResource(holder.mImg2,p2,b2.getIndexpic());
			holder.mText2.setText(b2.getText());
			holder.mLayout2.setTag(b2);
		}else{
			// INVISIBLE rather than GONE keeps the empty slot's space, so a lone item in the last
			// row stays in its column.
			holder.mLayout2.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setLayout3(int position,ViewHolder holder){
		VoteSortBean b1 = null;
		try {
			// Row n covers items 3n to 3n+2; with 7 items, row 2 finds only item 6, so slots two
			// and three become invisible.
			b1 = list.get(position * 3);
		} catch (Exception e) {
		}
		VoteSortBean b2 = null;
		try {
			b2 = list.get(position * 3  + 1);
		} catch (Exception e) {
		}
		
		VoteSortBean b3 = null;
		try {
			b3 = list.get(position * 3  + 2);
		} catch (Exception e) {
		}
		
		if(b1 != null){
			holder.mText1.setText(b1.getText());
			holder.mLayout1.setTag(b1);
			setImageResource(holder.mImg1,position*3,b1.getIndexpic());
		}
		
		if(b2 != null ){
			holder.mLayout2.setVisibility(View.VISIBLE);
			holder.mText2.setText(b2.getText());
			holder.mLayout2.setTag(b2);
			setImageResource(holder.mImg2,position*3 + 1,b2.getIndexpic());
		}else {
			holder.mLayout2.setVisibility(View.INVISIBLE);
		}
		
		if(b3 != null){
			holder.mLayout3.setVisibility(View.VISIBLE);
			holder.mText3.setText(b3.getText());
			holder.mLayout3.setTag(b3);
			setImageResource(holder.mImg3,position*3 + 2,b3.getIndexpic());
		}else {
			holder.mLayout3.setVisibility(View.INVISIBLE);
		}
	}
	
	private void setImageResource(ImageView image,int position,String url){
		// For type 0 the icon ignores url and depends only on the item index. An OutOfMemoryError
		// while setting it is dropped, which leaves the previous image in place.
		if(type == 0){
			try {
				
				ThemeUtil.setImageResource(mContext, image, indexs[position%indexs.length]);
			} catch (OutOfMemoryError e) {
			}
			return;
		}
		
		// Other types download url into a square target of the cell width less 12 dip, with a
		// placeholder while it loads.
		ImageLoaderUtil.loadingImg(mContext, url, image, ImageLoaderUtil.loading_50, width-Util.toDip(12), width-Util.toDip(12));
	}
}
