/*
 * Binds personal message rows: each row shows a MessageBean's display time, title and content, and
 * tapping the row opens that bean's outlink through Go2Util. The divider color is read once in the
 * constructor from module data, with white as the default, so every row uses the same color. A row
 * view is inflated only when no recycled view is passed in, and its child views are looked up
 * through the ViewHolder utility on every bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ViewHolder;

import java.util.Map;

public class PersonalMessageAdapter extends DataListAdapter{
	private LayoutInflater mInflater;
	private Map<String,String> module_data;
	private Context context;
	private int listBackColor;
	
	public PersonalMessageAdapter(Context context,Map<String,String> moudle_data){
		this.module_data=moudle_data;
		this.context=context;
		this.mInflater=LayoutInflater.from(context);
		// The color is resolved once here and then reused for every row.
		listBackColor= ConfigureUtils.getMultiColor(moudle_data, "attrs/listBackground", "#ffffff");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.personal_message_item, null);
		}
		// items is the list held by DataListAdapter; every entry must be a MessageBean, or this
		// cast throws.
		final MessageBean bean=(MessageBean)items.get(position);
		LinearLayout  message_divider=(LinearLayout) ViewHolder.getView(convertView, R.id.message_divider);
		TextView message_date=(TextView) ViewHolder.getView(convertView, R.id.message_date);
		TextView message_title=(TextView) ViewHolder.getView(convertView,R.id.message_title);
		TextView message_content=(TextView) ViewHolder.getView(convertView, R.id.message_content);
		message_date.setText(bean.getCreate_time_show());
		message_title.setText(bean.getTitle());
		message_content.setText(bean.getContent());
		message_divider.setBackgroundColor(listBackColor);
		
		// A new listener replaces the previous one on every bind, so a recycled row opens the
		// message it now shows.
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View view) {
				// Only the bean's outlink is passed; the other string arguments are empty and the
				// last one is null.
				Go2Util.goTo(context, "",bean.getOutlink(), "", null);
			}
		});
		return convertView;
	}

}
