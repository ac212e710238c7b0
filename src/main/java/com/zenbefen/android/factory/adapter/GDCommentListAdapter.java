/*
 * Binds comment rows: avatar, name, publish time, text and a useful count. Each inflated row keeps
 * its views in a ViewHolder stored as its tag. Items come from the inherited list as CommentBean.
 */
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

public class GDCommentListAdapter extends DataListAdapter {

    private Context         mContext;
    private LayoutInflater  mInflater;
    private String          sign;


    public GDCommentListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.comment_list_item, null);
            holder.item_header = (CircleImageView) convertView.findViewById(R.id.item_header);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
            holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            holder.item_zan = (TextView) convertView.findViewById(R.id.item_zan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentBean bean = (CommentBean) items.get(position);

        // Falls back to the user name when the nickname is empty.
        if (!Util.isEmpty(bean.getNickName())) {
            holder.item_name.setText(bean.getNickName());
        } else {
            holder.item_name.setText(bean.getUserName());
        }

        String time;
        // An empty pubTime shows no time. Otherwise the seconds string gets "000" appended,
        // turning it into milliseconds as text, so "12" becomes "12000". A non-numeric value makes
        // parseLong throw.
        if (TextUtils.isEmpty(bean.getPubTime())) {
            time = "";
        } else {
            time = DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm");
        }
        holder.item_time.setText(time);
        holder.item_content.setText(bean.getContent());
        // An empty useful count is shown as "0".
        holder.item_zan.setText(Util.isEmpty(bean.getUseful()) ? "0" : bean.getUseful());
        // An avatar URL is loaded at 39dip square; without one, ThemeUtil sets the default
        // drawable.
        if(!TextUtils.isEmpty(bean.getAvatar())){
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.item_header, Util.toDip(39), Util.toDip(39));
        }else{
            ThemeUtil.setImageResource(mContext,holder.item_header,R.drawable.comment_user_default);
        }


        return convertView;
    }

    class ViewHolder {

        CircleImageView item_header;
        TextView        item_name;
        TextView        item_content;
        TextView        item_time;
        TextView        item_zan;
    }

}
