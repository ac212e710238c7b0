/*
 * Shows a list of user messages, each row with a title and a formatted time and colored by whether
 * it has been read. The list passed to the constructor is held by reference and grown by
 * appendData. getView binds one bean per row and attaches a click handler. That handler opens the
 * message detail screen with the bean, then records the id as read in the FinalDb store and
 * redraws the list so the row's color is worked out again.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.MessageDetailActivity;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.factorywidgetlibrary.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.db.FinalDb;

@SuppressWarnings("deprecation")
public class MessageAdapter extends DataListAdapter {

    /**
     * Held by reference, so appendData also grows the list the caller passed in, and getCount
     * follows its size.
     */
    private ArrayList<UserMessageBean> list;
    private Context mContext;
    private FinalDb fdb;
    private String sign;


    public MessageAdapter(Context mContext, FinalDb fdb, ArrayList<UserMessageBean> list, String sign) {
        this.mContext = mContext;
        this.fdb = fdb;
        this.list = list;
        this.sign = sign;
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is given, and the holder stored as
        // its tag saves the findViewById lookups on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.message_title);
            holder.mTime = (TextView) convertView
                    .findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserMessageBean bean = list.get(position);
        // A row counts as read if the bean says so or if its id is in the shared
        // Variable.READED_ITEM_IDS collection. Both colors are set on every bind because a
        // recycled view keeps the previous row's color.
        if (bean.isRead() || Variable.READED_ITEM_IDS.contains(bean.getId())) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        } else {
            holder.mTitle.setTextColor(0xff333333);
        }
        if (bean != null) {
            holder.mTitle.setText(bean.getTitle());
            String time = "";
            try {
                // The time is taken as seconds since the epoch and multiplied by 1000 for Date,
                // e.g. "60" becomes 60000 ms. A non-numeric value makes parseLong throw, and the
                // raw string is shown instead.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                        new Date(Long.parseLong(bean.getTime()) * 1000)).toString();
            } catch (Exception e) {
                time = bean.getTime();
            }
            holder.mTime.setText(time);
        }
        // The listener is set on every bind so that a recycled row opens the bean it now shows,
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle build = new Bundle();
                build.putSerializable(MessageDetailActivity.MSGBEAN, bean);
                // The route is built from sign and "MessageDetail" with no arguments, and the bean
                // travels in the Bundle under MessageDetailActivity.MSGBEAN.
                Go2Util.goTo(mContext, Go2Util.join(sign, "MessageDetail",
                        null), "", "", build);

                // Saving and redrawing are posted to a Handler on the current thread's looper, so
                // they run after this click event returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ReadedUtil.saveReaded(fdb,"usermessage",bean.getId());
                        notifyDataSetChanged();
                    }
                });

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTitle, mTime;
    }

}
