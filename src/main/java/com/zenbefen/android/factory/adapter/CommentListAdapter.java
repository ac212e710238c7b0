package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.comment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * The plain comment list of the default comment style: avatar, name, time, text and the number of
 * likes the server counts. It offers no like, reply or report of its own; those belong to the
 * "newCommentStyle" rows.
 */
public class CommentListAdapter extends DataListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	public CommentListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every field below is set on each bind, so a reused row keeps nothing of the previous
		// comment.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
		}
		// The rows must be CommentBean, or this cast throws. Below, "000" turns seconds into
		// milliseconds, for example "1500000000" becomes 1500000000000. A non-numeric pubTime
		// makes parseLong throw. An empty "useful" count shows as "0".
		CommentBean bean = (CommentBean) items.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(
				Util.isEmpty(bean.getNickName()) ? bean.getUserName() : bean.getNickName());
		// pubTime is in seconds, as the new-style rows read it.
		((TextView) convertView.findViewById(R.id.item_time)).setText(TextUtils.isEmpty(bean.getPubTime()) ? ""
				: DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.item_content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.item_zan)).setText(Util.isEmpty(bean.getUseful()) ? "0" : bean.getUseful());
		CircleImageView header = (CircleImageView) convertView.findViewById(R.id.item_header);
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), header, Util.toDip(39), Util.toDip(39));
		} else {
			// Set every time, so a recycled row does not keep another reader's picture.
			ThemeUtil.setImageResource(mContext, header, R.drawable.comment_user_default);
		}
		return convertView;
	}
}
